package com.valtevik.terminology.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.host.HostEditor;

/**
 * Term files that fail to load, and where their errors show: the "Terminology Add-on" results tab.
 */
public class LoadErrorsTest extends Fixture {
  static final String GOOD_RULE = "extends: existence\nmessage: Avoid.\nlevel: error\ntokens: [simply]\n";

  /** Bad YAML, an unknown rule type and an unknown level are listed with their files; good rules still load. */
  @Test
  public void failingValeFilesAreListedWithTheirFiles() throws Exception {
    project("good.yml", GOOD_RULE, "list.yml", "- a\n- b\n", "empty.yml", "",
        "unknown.yml", "extends: capitalization\nmessage: Title case.\n",
        "level.yml", "extends: existence\nmessage: Bad level.\nlevel: fatal\ntokens: [foo]\n");
    HostEditor editor = open("a.xml", topic("<p>We simply do it.</p>"));
    assertEquals("[simply=Error]", marks(editor).toString());
    assertEquals(List.of("empty.yml: Unable to load terms from", "level.yml: Unknown level type: fatal.",
        "list.yml: Unable to load terms from", "unknown.yml: Unsupported extension \"capitalization\"."), errors());
  }

  /** With "Report unknown Vale rules" off, unknown rule types are skipped without an error. */
  @Test
  public void unknownValeRulesAreSkippedSilentlyWhenOptionIsOff() throws Exception {
    setOptionCheckBox("Report unknown Vale rules", false);
    project("good.yml", GOOD_RULE, "unknown.yml", "extends: spelling\nmessage: Typo.\n", "list.yml", "- a\n");
    HostEditor editor = open("a.xml", topic("<p>We simply do it.</p>"));
    assertEquals("[simply=Error]", marks(editor).toString());
    assertEquals(List.of("list.yml: Unable to load terms from"), errors());
  }

  /** An invalid regular expression is listed when it is used. */
  @Test
  public void invalidRegularExpressionIsListed() throws Exception {
    project("t.xml", terms("<incorrect-term><match type=\"regular-expression\">(unclosed</match></incorrect-term>",
        "<incorrect-term><match>fine</match></incorrect-term>"));
    HostEditor editor = open("a.xml", topic("<p>It is fine (unclosed.</p>"));
    assertEquals("[fine=Warning]", marks(editor).toString());
    assertTrue(errors().toString(), errors().contains("t.xml: Syntax error in the pattern of the term: (unclosed"));
  }

  /** The errors of the add-on tab as "file: first line of the message", sorted. */
  static List<String> errors() {
    return results(ADDON_TAB).stream().map(LoadErrorsTest::error).sorted().collect(Collectors.toList());
  }

  static String error(DocumentPositionedInfo d) {
    String message = d.getMessage().split("\n")[0];
    if (message.startsWith("Unable to load terms from")) {
      message = "Unable to load terms from";
    }
    return d.getSystemID().replaceAll(".*/", "") + ": " + message;
  }
}
