package com.valtevik.terminology.checker;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import ro.sync.host.HostEditor;

/**
 * Where an XML term applies: its phase, its XPath context and its language.
 */
public class ContextRulesTest extends Fixture {

  /** A term of phase "editing" is highlighted, not validated; one of phase "validation" the other way round. */
  @Test
  public void phaseChoosesEditingOrValidation() throws Exception {
    project("always.xml", terms("<incorrect-term><match>alpha</match></incorrect-term>"),
        "editing.xml", terms("<incorrect-term><match>beta</match><phase>editing</phase></incorrect-term>"),
        "validation.xml", "<incorrect-terms phase=\"validation\"><incorrect-term><match>gamma</match>"
            + "<phase>editing</phase></incorrect-term></incorrect-terms>");
    HostEditor editor = open("a.xml", topic("<p>alpha beta gamma</p>"));
    assertEquals("[alpha=Warning, beta=Warning]", marks(editor).toString());
    assertEquals(List.of("alpha", "gamma"), matched(ws.validate(url(editor)).stream().map(d -> d.getMessage())));
    // Checking on demand looks at every phase.
    ws.getHostProjectController().setSelectedFiles(new File(project, "a.xml"));
    int shown = ws.getStatusMessages().size();
    click(ws.createProjectPopupMenu(), "Check Terminology");
    CheckJobsTest.waitForStatus(shown);
    assertEquals(List.of("alpha", "beta", "gamma"), matched(results(PROBLEMS_TAB).stream().map(d -> d.getMessage())));
  }

  /** xpath-context: the term is looked for only inside "include" and never inside "exclude". */
  @Test
  public void xpathContextIncludesAndExcludes() throws Exception {
    project("t.xml", terms(
        "<incorrect-term><match>click</match><xpath-context include=\"//li, //title\" exclude=\"//uicontrol\"/></incorrect-term>",
        "<incorrect-term severity=\"error\"><match>foo</match><xpath-context exclude=\"/topic/body/p\"/></incorrect-term>"));
    HostEditor editor = open("a.xml", "<topic id=\"t\"><title>click</title><body><p>click foo</p>"
        + "<ul><li>click <uicontrol>click</uicontrol> foo</li></ul></body></topic>");
    assertEquals("[click=Warning, click=Warning, foo=Error]", marks(editor).toString());
    assertEquals(offset(editor, "click", 2), highlights(editor).get(1).getStartOffset());
  }

  /** A term with a language applies only where the document language starts with it. */
  @Test
  public void languageFiltersTerms() throws Exception {
    project("de.xml", terms("<incorrect-term><match>Strasse</match><lang>de</lang></incorrect-term>"),
        "fr.xml", "<incorrect-terms lang=\"fr-CA\"><incorrect-term><match>courriel</match><lang>de</lang></incorrect-term></incorrect-terms>",
        "any.xml", terms("<incorrect-term><match>okay</match></incorrect-term>"));
    HostEditor editor = open("a.xml", topic("<p>Strasse courriel okay</p><p xml:lang=\"de-CH\">Strasse courriel okay</p>"
        + "<p lang=\"fr-ca\" xml:lang=\"de\">Strasse courriel okay</p><p xml:lang=\"fr\">courriel</p>"));
    assertEquals("[okay=Warning, Strasse=Warning, okay=Warning, courriel=Warning, okay=Warning]", marks(editor).toString());
  }

  /** The matched texts of problems, sorted. */
  static List<String> matched(java.util.stream.Stream<String> messages) {
    return messages.map(m -> m.replaceAll("(?s).*Matched content: ", "")).sorted().collect(Collectors.toList());
  }
}
