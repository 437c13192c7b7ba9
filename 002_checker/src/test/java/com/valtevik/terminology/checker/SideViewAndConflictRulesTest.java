/*
 * Exercises the side view's text and severity filters, its hint when no terms are found, and the
 * conflict report of "Correct all matching highlights", all through the inherited Fixture helpers.
 * Each test loads terms with project(...), opens a topic, then reads highlights, side entries or a
 * results tab. clearFilters runs after each test, so the side view, which the static helpers
 * share, starts the next test unfiltered.
 */
package com.valtevik.terminology.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;

import com.valtevik.terminology.checker.ui.sideview.list.filter.FilterTextField;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.host.HostEditor;

/**
 * The side view filters and hints, a document without terms, and overlapping highlights.
 */
public class SideViewAndConflictRulesTest extends Fixture {
  /**
   * Both messages contain "word" but the severities differ, so a text filter on "word" keeps both
   * entries and only the Error severity filter separates them.
   */
  static final String TERMS = terms(
      "<incorrect-term severity=\"error\"><match>utilize</match><message>A simpler word.</message></incorrect-term>",
      "<incorrect-term severity=\"info\"><match>leverage</match><message>Another word.</message></incorrect-term>");

  @After
  public void clearFilters() throws Exception {
    // The text filter is reset first. A severity filter still selected is then cleared by clicking
    // Error again, because a second click on the same button turns it off, as the ViewJobsTest
    // side view test shows. This assumes Error is the only severity filter these tests select.
    filter("");
    if (sideList().getHighligtsListModel().getNewSelectedFilter() != null) {
      ViewJobsTest.clickSide("Error");
    }
  }

  /** An empty filter text, or one of separators only, hides nothing. */
  @Test
  public void emptyFilterTextShowsEveryHighlight() throws Exception {
    project("t.xml", TERMS);
    open("a.xml", topic("<p>We utilize and leverage it.</p>"));
    // "zzz" matches no entry, which proves the filter is active before it is cleared.
    filter("zzz");
    assertEquals(0, sideEntries().size());
    filter("");
    assertEquals(2, sideEntries().size());
    // A space and a comma alone count as no filter text, so both entries stay.
    filter(" , ");
    assertEquals(2, sideEntries().size());
  }

  /** The text and severity filters apply together. */
  @Test
  public void textAndSeverityFiltersApplyTogether() throws Exception {
    project("t.xml", TERMS);
    open("a.xml", topic("<p>We utilize and leverage it.</p>"));
    // Error alone leaves the utilize entry and "word" alone leaves both entries; only the two
    // together leave one.
    ViewJobsTest.clickSide("Error");
    filter("word");
    assertEquals(List.of("utilize A simpler word."), sideEntries());
  }

  /** Without terms the side view says where terms are looked for; nothing is reported. */
  @Test
  public void documentWithoutTerms() throws Exception {
    // A project with no term files. The path of its terms folder appears in the hint.
    File dir = project();
    HostEditor editor = open("a.xml", topic("<p>We utilize it.</p>"));
    assertEquals("[]", marks(editor).toString());
    String hint = sideHint();
    assertTrue(hint, hint.startsWith("No terminology rules detected."));
    assertTrue(hint, hint.contains(new File(dir, "oxygen-term-checker").getPath()));
    // With no terms, validation gives no problems and the AI function returns null rather than a
    // text.
    assertEquals(List.of(), ws.validate(url(editor)));
    assertNull(ws.runAIFunction("term_check_current_document", "{}"));
    // A project that has no terms folder at all gets a different hint than one whose folder is
    // empty.
    File noFolder = new File(root, "no-folder-project");
    noFolder.mkdirs();
    openProject(noFolder);
    assertTrue(sideHint(), sideHint().startsWith("No terminology configuration folders detected."));
  }

  /** "Correct all" leaves overlapping highlights alone and lists them in "Highlight Conflicts". */
  @Test
  public void overlappingHighlightsAreListedAsConflicts() throws Exception {
    project("t.xml", terms("<incorrect-term><match>user interface</match><suggestion>UI</suggestion></incorrect-term>",
        "<incorrect-term><match>interface</match><suggestion>surface</suggestion></incorrect-term>",
        "<incorrect-term><match>utilize</match><suggestion>use</suggestion></incorrect-term>"));
    HostEditor editor = open("a.xml", topic("<p>The user interface we utilize.</p>"));
    // "interface" lies inside "user interface", so two of the three warnings overlap.
    assertEquals("[user interface=Warning, interface=Warning, utilize=Warning]", marks(editor).toString());
    // Correcting all from the utilize popup changes only utilize. The two overlapping terms stay
    // as written, and one conflict is reported for the pair.
    click(popupAt(editor, "utilize", 0), "Correct all matching highlights");
    assertEquals(topic("<p>The user interface we use.</p>"), xml(editor));
    List<DocumentPositionedInfo> conflicts = results(CONFLICTS_TAB);
    assertEquals(1, conflicts.size());
    assertEquals("The term \"interface\" overlaps the term \"user interface\": neither was corrected.",
        conflicts.get(0).getMessage());
    assertEquals(url(editor).toString(), conflicts.get(0).getSystemID());
    // A term inside a longer one conflicts with it; a highlight of another painter, with no term, is
    // no conflict.
    project("t.xml", terms("<incorrect-term><match>user interface kit</match><suggestion>toolkit</suggestion></incorrect-term>",
        "<incorrect-term><match>interface</match><suggestion>surface</suggestion></incorrect-term>",
        "<incorrect-term><match>utilize</match><suggestion>use</suggestion></incorrect-term>"));
    HostEditor other = open("b.xml", topic("<p>A user interface kit we utilize.</p>"));
    // Adds a highlight with no term and a painter that draws nothing. It spans from "we" into the
    // first two letters of "utilize", so it overlaps a term highlight.
    onEdt(() -> other.getAuthorPage().getHostAuthorAccess().getHostEditorAccess().getHostHighlighter()
        .addHighlight(offset(other, "we", 0), offset(other, "utilize", 0) + 2, (g, r) -> { }, null));
    click(popupAt(other, "utilize", 0), "Correct all matching highlights");
    assertEquals(topic("<p>A user interface kit we use.</p>"), xml(other));
    // There is exactly one message, and it names the new pair. So the foreign highlight over
    // utilize raised no conflict, and the first document's conflict is no longer listed.
    assertEquals(List.of("The term \"interface\" overlaps the term \"user interface kit\": neither was corrected."),
        results(CONFLICTS_TAB).stream().map(DocumentPositionedInfo::getMessage).collect(Collectors.toList()));
  }

  static void filter(String text) throws Exception {
    // The predicate accepts any component, so the first FilterTextField found is the one used.
    FilterTextField field = find(sideView, FilterTextField.class, f -> true);
    // The text is set on the event thread. The callable returns null because no value is needed.
    onEdt(() -> {
      field.setText(text);
      return null;
    });
  }
}
