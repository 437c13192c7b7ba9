/*
 * Runs the checks that on-demand jobs, the validator and the AI functions start against one error
 * term for "utilize", and compares what each reports. Popup-menu jobs finish asynchronously, so
 * those tests count the status messages first and wait for a new one before reading the problems
 * tab. Problems are flattened to sorted strings through the helpers at the end, so the order of
 * the reports does not matter.
 */
package com.valtevik.terminology.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.workspace.api.OperationStatus;
import ro.sync.host.HostEditor;
import ro.sync.host.HostWorkspace.StatusMessage;

/**
 * Jobs 12, 13, 14, 16 and 17: checking files, map topics, validation and the AI functions.
 */
public class CheckJobsTest extends Fixture {
  /**
   * The message of the term on one line: Fixture.problem and the AI test turn its line breaks into
   * "|".
   */
  static final String PROBLEM = "Prefer a simpler word.|Matched content: utilize|Suggested replacements: use";

  /**
   * Runs before each test, so each one opens a fresh project holding only this term file.
   */
  @Before
  public void termsInProject() throws Exception {
    project("t.xml", terms("<incorrect-term severity=\"error\"><match>utilize</match><suggestion>use</suggestion>"
        + "<message>Prefer a simpler word.</message></incorrect-term>"));
  }

  /** Job 12: "Check Terminology" on a folder of the project view checks its XML files, sub-folders too. */
  @Test
  public void projectPopupChecksSelectedFolder() throws Exception {
    // Columns are 1-based: "<p>We " takes six characters, so "utilize" starts at 1:7.
    write(new File(project, "docs/a.xml"), "<p>We utilize it.</p>");
    write(new File(project, "docs/sub/b.dita"), "<p>\nFine.\nThey utilize it.</p>");
    // Not XML, so the check skips it and it adds no problem.
    write(new File(project, "docs/notes.txt"), "We utilize it.");
    ws.getHostProjectController().setSelectedFiles(new File(project, "docs"));
    // The count taken before the click lets waitForStatus tell the new message from older ones.
    int shown = ws.getStatusMessages().size();
    click(ws.createProjectPopupMenu(), "Check Terminology");
    StatusMessage status = waitForStatus(shown);
    assertEquals("Terminology Checker: problems were found.", status.message());
    assertEquals(OperationStatus.SUCCESSFUL_WITH_WARNINGS, status.status());
    assertEquals(List.of("2 1:7 " + PROBLEM + " a.xml", "2 3:6 " + PROBLEM + " b.dita"), problemsWithFile(results(PROBLEMS_TAB)));
  }

  /** Job 13: "Check Terminology" in the DITA Maps Manager checks the selected topics only. */
  @Test
  public void ditaMapPopupChecksSelectedTopics() throws Exception {
    // The shared topic prefix up to "<p>We " is 42 characters long, which puts the match at column
    // 43.
    URL a = write(new File(project, "a.dita"), topic("<p>We utilize it.</p>")).toURI().toURL();
    URL b = write(new File(project, "b.dita"), topic("<p>Fine.</p>")).toURI().toURL();
    HostEditor map = open("m.ditamap", "<map><topicref href=\"a.dita\"/><topicref href=\"b.dita\"/></map>");
    map.getDitaMapPage().setSelectedURLs(b);
    // Taken again before each click, since every check adds its own status message.
    int shown = ws.getStatusMessages().size();
    click(ws.createDitaMapPopupMenu(url(map)), "Check Terminology");
    assertEquals("Terminology Checker: no problems were found.", waitForStatus(shown).message());
    assertEquals(List.of(), results(PROBLEMS_TAB));
    map.getDitaMapPage().setSelectedURLs(a, b);
    shown = ws.getStatusMessages().size();
    click(ws.createDitaMapPopupMenu(url(map)), "Check Terminology");
    waitForStatus(shown);
    assertEquals(List.of("2 1:43 " + PROBLEM + " a.dita"), problemsWithFile(results(PROBLEMS_TAB)));
  }

  /** Job 14: validating a document reports its terms, from the content being edited, with positions. */
  @Test
  public void validatorReportsTermsOfTheEditedContent() throws Exception {
    HostEditor editor = open("a.xml", "<topic>\n<p>We utilize it.</p>\n</topic>");
    // The first "it" is the word, as "utilize" holds no "it". The line becomes "<p>We utilize
    // utilize it.</p>", with matches at columns 7 and 15, while the file on disk still has one.
    type(editor, offset(editor, "it", 0), "utilize ");
    List<DocumentPositionedInfo> problems = ws.validate(url(editor));
    // Sorted as strings, "2:15" comes before "2:7".
    assertEquals(List.of("2 2:15 " + PROBLEM, "2 2:7 " + PROBLEM), problems(problems));
    assertEquals("Terminology Checker", problems.get(0).getEngineName());
    // The end 2:14 belongs to the match at 2:7, so the validator lists that one first.
    assertEquals(2, problems.get(0).getEndLine());
    assertEquals(14, problems.get(0).getEndColumn());
  }

  /** Job 16: term_check_current_document gives the problems of the open document as JSON. */
  @Test
  public void aiCurrentDocumentGivesJsonProblems() throws Exception {
    HostEditor editor = open("a.xml", "<topic>\n<p>We utilize it.</p>\n</topic>");
    List<Map<String, Object>> problems = json(ws.runAIFunction("term_check_current_document", "{}"));
    assertEquals(1, problems.size());
    Map<String, Object> problem = problems.get(0);
    assertEquals("error", problem.get("severity"));
    assertEquals(PROBLEM, ((String) problem.get("description")).replace('\n', '|'));
    assertEquals(url(editor).toString(), problem.get("systemID"));
    // Line and column come back as JSON strings, not numbers.
    assertEquals(Map.of("start", Map.of("line", "2", "column", "7"), "end", Map.of("line", "2", "column", "14")),
        problem.get("location"));
  }

  /** Job 17: term_check_document_content checks given content, or a document given by its URL. */
  @Test
  public void aiDocumentContentChecksContentOrUrl() throws Exception {
    open("a.xml", topic("<p>Fine.</p>"));
    write(new File(project, "other.xml"), "<p>They utilize\nand utilize it.</p>");
    // When given, the content is checked instead of the open text, so the match is at 1:14 of that
    // content.
    List<Map<String, Object>> problems = json(ws.runAIFunction("term_check_document_content",
        "{\"url\":\"a.xml\",\"content\":\"<topic><p>We utilize it.</p></topic>\"}"));
    assertEquals(List.of("1:14"), locations(problems));
    // With a URL alone the file is read from disk, and its relative name resolves against the
    // project.
    problems = json(ws.runAIFunction("term_check_document_content", "{\"url\":\"other.xml\"}"));
    assertEquals(List.of("1:9", "2:5"), locations(problems));
    assertEquals(new File(project, "other.xml").toURI().toURL().toString(), problems.get(0).get("systemID"));
    // With neither content nor URL the function gives no result.
    assertNull(ws.runAIFunction("term_check_document_content", "{}"));
  }

  /** term_check_document_content checks the content given alone, with no document open. */
  static StatusMessage waitForStatus(int shownBefore) throws Exception {
    // Fails after the ten-second limit of Fixture.waitFor; otherwise returns the newest message.
    waitFor(() -> "a status message", () -> ws.getStatusMessages().size() > shownBefore);
    return ws.getStatusMessages().get(ws.getStatusMessages().size() - 1);
  }

  static List<String> problemsWithFile(List<DocumentPositionedInfo> dpis) {
    // Strips everything up to the last "/" of the system ID, leaving the bare file name.
    return dpis.stream().map(d -> problem(d) + " " + d.getSystemID().replaceAll(".*/", ""))
        .sorted().collect(Collectors.toList());
  }

  @SuppressWarnings("unchecked")
  static List<Map<String, Object>> json(String text) throws Exception {
    // Jackson turns each JSON object of the array into a map, which the unchecked cast exposes.
    return new ObjectMapper().readValue(text, List.class);
  }

  @SuppressWarnings("unchecked")
  static List<String> locations(List<Map<String, Object>> problems) {
    // Keeps only the start position as "line:column", sorted as text.
    return problems.stream().map(p -> (Map<String, Map<String, String>>) p.get("location"))
        .map(l -> l.get("start").get("line") + ":" + l.get("start").get("column")).sorted().collect(Collectors.toList());
  }
}
