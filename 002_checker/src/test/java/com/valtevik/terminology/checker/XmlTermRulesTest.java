package com.valtevik.terminology.checker;

import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.swing.JComponent;

import org.junit.Test;

import ro.sync.host.HostEditor;

/**
 * The rules of the XML term files: match types, ignorecase, regular expression groups, case kept on
 * replace, XML suggestions.
 */
public class XmlTermRulesTest extends Fixture {

  /** Whole words (also when untyped), plain characters (also untyped CJK text), regular expressions. */
  @Test
  public void eachMatchTypeFindsWhatItShould() throws Exception {
    project("t.xml", terms(
        "<incorrect-term><match type=\"whole-word\">cat</match></incorrect-term>",
        "<incorrect-term><match>C++ code</match></incorrect-term>",
        "<incorrect-term severity=\"info\"><match type=\"character\">(TM)</match></incorrect-term>",
        "<incorrect-term severity=\"error\"><match type=\"regular-expression\">colou?rs?</match></incorrect-term>",
        "<incorrect-term><match>日本</match></incorrect-term>"));
    HostEditor editor = open("a.xml", topic("<p>A cat, a category, a concat. Write C++ code, not C++ codes.</p>"
        + "<p>Brand(TM)s in colors and colour. 日本語</p>"));
    assertEquals("[cat=Warning, C++ code=Warning, (TM)=Info, colors=Error, colour=Error, 日本=Warning]",
        marks(editor).toString());
  }

  /** ignorecase="true" matches any case; without it only the case written. */
  @Test
  public void ignorecaseMatchesOtherCases() throws Exception {
    project("t.xml", terms(
        "<incorrect-term ignorecase=\"true\"><match>utilize</match></incorrect-term>",
        "<incorrect-term><match>leverage</match></incorrect-term>",
        "<incorrect-term ignorecase=\"true\"><match type=\"character\">foo</match></incorrect-term>"));
    HostEditor editor = open("a.xml", topic("<p>UTILIZE, Utilize. Leverage, leverage. FOObar.</p>"));
    assertEquals("[UTILIZE=Warning, Utilize=Warning, leverage=Warning, FOO=Warning]", marks(editor).toString());
  }

  /** $n in suggestions and messages of regular expressions take the groups of the match, in the popup, the side view and the problems. */
  @Test
  public void regexGroupsFillSuggestionsAndMessages() throws Exception {
    project("t.xml", terms("<incorrect-term><match type=\"regular-expression\">e-mail(s?)</match>"
        + "<suggestion>email$1</suggestion><message>Write email$1.</message></incorrect-term>"));
    HostEditor editor = open("a.xml", topic("<p>Send e-mails, not an e-mail.</p>"));
    assertEquals(List.of("e-mails emails Write emails.", "e-mail email Write email."), sideEntries());
    assertEquals(List.of("1 1:45 Write emails.|Matched content: e-mails|Suggested replacements: emails",
        "1 1:61 Write email.|Matched content: e-mail|Suggested replacements: email"), problems(ws.validate(url(editor))));
    JComponent popup = popupAt(editor, "e-mails", 0);
    assertEquals("Replace with \"emails\"", items(popup).get(0));
    click(popup, "Replace with \"emails\"");
    click(popupAt(editor, "e-mail", 0), "Replace with \"email\"");
    assertEquals(topic("<p>Send emails, not an email.</p>"), xml(editor));
  }

  /** A replacement keeps a capital or all capitals of the replaced text, unless the option is off. */
  @Test
  public void replacementKeepsCaseWhenOptionIsOn() throws Exception {
    project("t.xml", terms("<incorrect-term ignorecase=\"true\"><match>utilize</match><suggestion>make use</suggestion></incorrect-term>"));
    HostEditor editor = open("a.xml", topic("<p>Utilize. UTILIZE. utilize.</p>"));
    click(popupAt(editor, "Utilize", 0), "Replace with \"Make use\"");
    click(popupAt(editor, "UTILIZE", 0), "Replace with \"MAKE USE\"");
    assertEquals(topic("<p>Make use. MAKE USE. utilize.</p>"), xml(editor));
    setOptionCheckBox("Preserve case when performing replacements", false);
    editor = open("b.xml", topic("<p>Utilize.</p>"));
    click(popupAt(editor, "Utilize", 0), "Replace all with \"make use\"");
    assertEquals(topic("<p>make use.</p>"), xml(editor));
  }

  /** A suggestion of format "xml" is inserted as markup. */
  @Test
  public void xmlSuggestionIsInsertedAsMarkup() throws Exception {
    project("t.xml", terms("<incorrect-term><match type=\"character\">(TM)</match>"
        + "<suggestion format=\"xml\">&lt;sup&gt;TM&lt;/sup&gt;</suggestion></incorrect-term>"));
    HostEditor editor = open("a.xml", topic("<p>Brand(TM) and Other(TM).</p>"));
    // The label is shortened to fit the menu.
    click(popupAt(editor, "(TM)", 0), "Replace all with \"<sup>TM</s...\"");
    assertEquals(topic("<p>Brand<sup>TM</sup> and Other<sup>TM</sup>.</p>"), xml(editor));
  }
}
