package com.valtevik.terminology.checker;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ro.sync.host.HostEditor;

/**
 * Jobs 6 to 9: the corrections of the Author popup menu.
 */
public class CorrectionJobsTest extends Fixture {
  @Before
  public void termsWithSuggestions() throws Exception {
    project("t.xml", terms(
        "<incorrect-term><match>utilize</match><suggestion>use</suggestion></incorrect-term>",
        "<incorrect-term><match>leverage</match><suggestion>apply</suggestion><suggestion>use</suggestion></incorrect-term>",
        "<incorrect-term><match>very</match><suggestion/></incorrect-term>"));
  }

  /** Job 6: the popup replaces the term at the caret with the chosen suggestion; the rest is re-checked. */
  @Test
  public void replaceCurrentReplacesOnlyTheTermAtTheCaret() throws Exception {
    HostEditor editor = open("a.xml", topic("<p>We utilize it. They utilize it.</p>"));
    click(popupAt(editor, "utilize", 1), "Replace with \"use\"");
    assertEquals(topic("<p>We utilize it. They use it.</p>"), xml(editor));
    waitForMarks(editor, "[utilize=Warning]");
    // With several suggestions they are offered in a submenu.
    editor = open("b.xml", topic("<p>We leverage it.</p>"));
    click(popupAt(editor, "leverage", 0), "\"use\"");
    assertEquals(topic("<p>We use it.</p>"), xml(editor));
  }

  /** Job 7: "Replace all" replaces every occurrence of that term, and only of that term. */
  @Test
  public void replaceAllReplacesEveryOccurrenceOfTheTerm() throws Exception {
    HostEditor editor = open("a.xml", topic("<p>We utilize it.</p><p>They utilize and leverage it.</p>"));
    click(popupAt(editor, "utilize", 0), "Replace all with \"use\"");
    assertEquals(topic("<p>We use it.</p><p>They use and leverage it.</p>"), xml(editor));
    waitForMarks(editor, "[leverage=Warning]");
  }

  /** Job 8: "Correct all matching highlights" applies the first suggestion of every term. */
  @Test
  public void correctAllAppliesFirstSuggestionEverywhere() throws Exception {
    HostEditor editor = open("a.xml", topic("<p>We utilize it.</p><p>They leverage and utilize it.</p>"));
    click(popupAt(editor, "utilize", 1), "Correct all matching highlights");
    assertEquals(topic("<p>We use it.</p><p>They apply and use it.</p>"), xml(editor));
    assertEquals(List.of(), results(CONFLICTS_TAB));
    waitForMarks(editor, "[]");
  }

  /** Job 9: an empty suggestion offers removing the term, at the caret or everywhere. */
  @Test
  public void removeTermAtCaretAndEverywhere() throws Exception {
    HostEditor editor = open("a.xml", topic("<p>A very big and very old and very odd cat.</p>"));
    assertEquals(List.of("Remove term", "Remove all occurrences of term", "Correct all matching highlights"),
        items(popupAt(editor, "very", 1)));
    click(popupAt(editor, "very", 1), "Remove term");
    assertEquals(topic("<p>A very big and old and very odd cat.</p>"), xml(editor));
    waitForMarks(editor, "[very=Warning, very=Warning]");
    click(popupAt(editor, "very", 0), "Remove all occurrences of term");
    assertEquals(topic("<p>A big and old and odd cat.</p>"), xml(editor).replaceAll(" +", " "));
  }
}
