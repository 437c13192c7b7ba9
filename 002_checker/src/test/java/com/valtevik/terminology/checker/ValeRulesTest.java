package com.valtevik.terminology.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import ro.sync.host.HostEditor;

/**
 * The rules of the Vale YAML files: each rule type and its keys.
 */
public class ValeRulesTest extends Fixture {

  /** existence: each token a whole word, ignorecase, level, message with %s, link; no level is a warning. */
  @Test
  public void existenceRule() throws Exception {
    project("e.yml", "extends: existence\nmessage: \"Avoid '%s'.\"\nlevel: error\nignorecase: true\n"
        + "link: https://example.com/e\ntokens: [obviously, simply]\n",
        "nolevel.yml", "extends: existence\nmessage: Vague.\ntokens: ['some\\w+']\n");
    HostEditor editor = open("a.xml", topic("<p>Simply put, it is obviously Simplyfied by something.</p>"));
    assertEquals("[Simply=Error, obviously=Error, something=Warning]", marks(editor).toString());
    assertEquals(List.of("1 1:82 Vague.|Matched content: something", "2 1:40 Avoid 'Simply'.|Matched content: Simply",
        "2 1:58 Avoid 'obviously'.|Matched content: obviously"), problems(ws.validate(url(editor))));
    assertEquals("https://example.com/e", ws.validate(url(editor)).stream().filter(d -> d.getSeverity() == 2)
        .findFirst().get().getAdditionalInfo().toString());
    // A token with dollar signs loads and matches as written.
    project("d.yml", "extends: existence\nmessage: \"Avoid '%s'.\"\nlevel: error\nnonword: true\ntokens: ['\\$\\$']\n");
    assertEquals("[$$=Error]", marks(open("b.xml", topic("<p>It costs $$ here.</p>"))).toString());
    // Two rules with the same token, one ignoring case: each keeps its own case sensitivity.
    project("i.yml", "extends: existence\nmessage: Any case.\nlevel: error\nignorecase: true\ntokens: [simply]\n",
        "c.yml", "extends: existence\nmessage: This case.\nlevel: warning\ntokens: [simply]\n");
    HostEditor cases = open("c.xml", topic("<p>Simply simply.</p>"));
    assertEquals(List.of("1 1:47 This case.|Matched content: simply", "2 1:40 Any case.|Matched content: Simply",
        "2 1:47 Any case.|Matched content: simply"), problems(ws.validate(url(cases))));
  }

  /** substitution: each swap key a term, its "|"-separated values the suggestions, message with both %s. */
  @Test
  public void substitutionRule() throws Exception {
    project("s.yml", "extends: substitution\nmessage: \"Use '%s' instead of '%s'.\"\nlevel: warning\n"
        + "ignorecase: true\nswap:\n  leverage: use | apply\n  in order to: to\n");
    HostEditor editor = open("a.xml", topic("<p>Leverage it in order to win.</p>"));
    assertEquals("[Leverage=Warning, in order to=Warning]", marks(editor).toString());
    assertEquals(List.of("Leverage use | apply Use 'use' instead of 'Leverage'.",
        "in order to to Use 'to' instead of 'in order to'."), sideEntries());
    assertEquals(List.of("Replace with/\"use\"", "Replace with/\"apply\"", "Replace all with/\"use\"",
        "Replace all with/\"apply\"", "Correct all matching highlights"), items(popupAt(editor, "Leverage", 0)));
    click(popupAt(editor, "Leverage", 0), "\"apply\"");
    assertEquals(topic("<p>Apply it in order to win.</p>"), xml(editor));
  }

  /** occurrence with scope sentence: a sentence with more than "max" tokens is reported whole. */
  @Test
  public void occurrenceRuleInSentences() throws Exception {
    project("o.yml", "extends: occurrence\nmessage: Too many commas.\nlevel: error\nscope: sentence\n"
        + "nonword: true\nmax: 3\ntoken: ','\n");
    HostEditor editor = open("a.xml", topic("<p>One, two. A, b, c, d, e. Fine.</p><p>X, y, z.</p>"));
    assertEquals("[A, b, c, d, e.=Error]", marks(editor).toString());
  }

  /** repetition: a token equal to the one before it (ignoring case), alphanumeric only with alpha. */
  @Test
  public void repetitionRule() throws Exception {
    project("r.yml", "extends: repetition\nmessage: \"'%s' is repeated.\"\nlevel: error\nignorecase: true\n"
        + "alpha: true\ntokens: ['[^\\s]+']\n");
    HostEditor editor = open("a.xml", topic("<p>The the end, 3.5 3.5 of it it now.</p>"));
    assertEquals("[the=Error, it=Error]", marks(editor).toString());
  }

  /** conditional: a "first" match not defined by "second" anywhere in the document, nor an exception. */
  @Test
  public void conditionalRule() throws Exception {
    project("c.yml", "extends: conditional\nmessage: \"'%s' has no definition.\"\nlevel: warning\n"
        + "first: '\\b([A-Z]{3,5})\\b'\nsecond: '(?:\\b[A-Z][a-z]+ )+\\(([A-Z]{3,5})\\)'\nexceptions: [XML]\n",
        "noexceptions.yml", "extends: conditional\nmessage: Undefined quarter.\nlevel: error\n"
        + "first: '\\bQ\\d\\b'\nsecond: 'quarter (Q\\d)'\n");
    HostEditor editor = open("a.xml", topic("<p>Use XML and HTML.</p><p>The World Wide Web (WWW) in quarter Q1,"
        + " not Q2.</p><p>More HTML on the WWW.</p>"));
    assertEquals("[HTML=Warning, Q2=Error, HTML=Warning]", marks(editor).toString());
  }

  /** scope: a rule scoped to headings or code reports only there. */
  @Test
  public void scopeRestrictsWhereARuleReports() throws Exception {
    project("h.yml", "extends: existence\nmessage: In a heading.\nlevel: error\nscope: heading\ntokens: [Intro]\n",
        "c.yml", "extends: existence\nmessage: In code.\nlevel: warning\nscope: code\ntokens: [goto]\n");
    HostEditor editor = open("a.xml", "<topic id=\"t\"><title>Intro</title><body><p>Intro: no goto.</p>"
        + "<codeblock>goto end;</codeblock></body></topic>");
    assertEquals("[Intro=Error, goto=Warning]", marks(editor).toString());
    assertEquals(offset(editor, "goto", 1), highlights(editor).get(1).getStartOffset());
  }
}
