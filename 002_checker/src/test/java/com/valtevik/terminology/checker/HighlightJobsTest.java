package com.valtevik.terminology.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import org.junit.Test;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.plugin.ai.ExternalAIFunction;
import ro.sync.exml.plugin.validator.ValidatorPluginExtension;
import ro.sync.exml.workspace.api.standalone.ViewInfo;
import ro.sync.host.HostEditor;
import ro.sync.host.HostHighlight;

/**
 * Jobs 1, 2, 3, 5, 15 and 18: start, live highlights, term sources, tooltips, reload, part of speech.
 */
public class HighlightJobsTest extends Fixture {
  static final String UTILIZE = "<incorrect-term severity=\"error\"><match>utilize</match>"
      + "<suggestion>use</suggestion><message>Prefer a simpler word.</message>"
      + "<link>https://example.com/utilize</link></incorrect-term>";

  /** Job 1: applicationStarted registers the side view, toolbar, popups, validator and AI functions. */
  @Test
  public void startRegistersWhatTheUserMeets() throws Exception {
    ViewInfo view = ws.buildView("SideViewHelper");
    assertEquals("Terminology Checker", view.getTitle());
    assertSame(sideView, view.getComponent());
    JComponent[] toolbar = ws.buildToolbar("OnAndOffButtonForPlugin").getComponents();
    assertEquals(1, toolbar.length);
    assertEquals(List.of("Check Terminology", "Settings..."), items(toolbar[0]));
    assertEquals(List.of("Check Terminology"), items(ws.createProjectPopupMenu()));
    assertEquals(List.of("Terminology Checker"), ws.getPluginExtensions("DocumentValidator").stream()
        .map(v -> ((ValidatorPluginExtension) v).getEngineName()).collect(Collectors.toList()));
    assertEquals(List.of("term_check_document_content", "term_check_current_document"),
        ws.getAIFunctions().stream().map(ExternalAIFunction::getName).collect(Collectors.toList()));
    // The AI functions got the terms loader, the Author popup its customizer.
    project("t.xml", terms(UTILIZE));
    HostEditor editor = open("a.xml", topic("<p>We utilize it.</p>"));
    assertTrue(ws.runAIFunction("term_check_document_content", "{\"url\":\"a.xml\"}").contains("utilize"));
    assertEquals(List.of("Replace with \"use\"", "Replace all with \"use\"", "Correct all matching highlights"),
        items(popupAt(editor, "utilize", 0)));
  }

  /** Job 2: terms from the project folder and the plug-in's builtin-terms, by severity; an edit is re-checked. */
  @Test
  public void documentIsHighlightedBySeverityAndRecheckedOnEdit() throws Exception {
    File builtin = new File(pluginDir, "builtin-terms");
    write(new File(builtin, "b.xml"), terms("<incorrect-term severity=\"info\"><match>builtinword</match></incorrect-term>"));
    try {
      project("t.xml", terms(UTILIZE, "<incorrect-term><match>leverage</match></incorrect-term>"));
      HostEditor editor = open("a.xml", topic("<p>We utilize and leverage a builtinword.</p><p>Fine.</p>"));
      assertEquals("[utilize=Error, leverage=Warning, builtinword=Info]", marks(editor).toString());
      type(editor, offset(editor, "Fine", 0), "Never leverage. ");
      waitForMarks(editor, "[utilize=Error, leverage=Warning, builtinword=Info, leverage=Warning]");
    } finally {
      delete(builtin);
    }
  }

  /** Job 3: XML term files and Vale rules are both read; a file that fails shows in the add-on tab. */
  @Test
  public void xmlAndValeTermsAreLoadedAndLoadErrorsListed() throws Exception {
    project("t.xml", terms(UTILIZE),
        "v.yml", "extends: existence\nmessage: Avoid '%s'.\nlevel: suggestion\ntokens: [simply]\n",
        "broken.xml", "<incorrect-terms>\n<incorrect-term>");
    HostEditor editor = open("a.xml", topic("<p>We simply utilize it.</p>"));
    assertEquals("[simply=Info, utilize=Error]", marks(editor).toString());
    List<DocumentPositionedInfo> errors = results(ADDON_TAB);
    assertEquals(1, errors.size());
    DocumentPositionedInfo error = errors.get(0);
    assertEquals(DocumentPositionedInfo.SEVERITY_FATAL, error.getSeverity());
    assertTrue(error.getSystemID(), error.getSystemID().endsWith("/oxygen-term-checker/broken.xml"));
    assertEquals(2, error.getLine());
    assertTrue(error.getMessage(), error.getMessage().contains("must start and end within the same entity"));
  }

  /** Job 5: the tooltip of a highlight shows its severity icon, link and message. */
  @Test
  public void tooltipShowsMessageSeverityAndLink() throws Exception {
    project("t.xml", terms(UTILIZE));
    HostEditor editor = open("a.xml", topic("<p>We utilize it.</p>"));
    String tooltip = editor.getAuthorPage().getTooltipTextAtOffset(offset(editor, "utilize", 0) + 2);
    assertTrue(tooltip, tooltip.contains("TooltipError12.png"));
    assertTrue(tooltip, tooltip.contains("<a href=\"https://example.com/utilize\">"));
    assertTrue(tooltip, tooltip.contains("Prefer a simpler word."));
    assertNull(editor.getAuthorPage().getTooltipTextAtOffset(offset(editor, "We", 0)));
  }

  /**
   * Job 15: a new file in the terms folder, a project switch and a created terms folder reload the
   * terms; the side view counts the current topic's problems although a map is open beside it.
   */
  @Test
  public void termsAreReloadedOnFolderChangesAndProjectSwitch() throws Exception {
    File first = project();
    HostEditor editor = open("a.xml", topic("<p>We leverage and utilize it.</p>"));
    open("m.ditamap", "<map><topicref href=\"a.xml\"/></map>");
    onEdt(() -> ws.selectEditor(url(editor)));
    assertEquals("[]", marks(editor).toString());
    waitForWatcher(new File(first, "oxygen-term-checker"));
    write(new File(first, "oxygen-term-checker/new.xml"), terms("<incorrect-term><match>leverage</match></incorrect-term>"));
    waitForMarks(editor, "[leverage=Warning]");
    settle();
    assertEquals("1", problemsCount());
    // Another project, without a terms folder: its terms are those of no folder.
    File second = new File(root, "second-project");
    second.mkdirs();
    File xpr = write(new File(second, "p.xpr"), "<project/>");
    // A document validated right after the switch is checked with the new project's terms.
    assertEquals(List.of(), onEdt(() -> {
      ws.openProject(xpr);
      return ws.validate(url(editor));
    }));
    waitForMarks(editor, "[]");
    // Its terms folder appears (moved in whole, as a copy from elsewhere would).
    File staged = new File(root, "staged");
    write(new File(staged, "t.xml"), terms(UTILIZE));
    waitForWatcher(second);
    Files.move(staged.toPath(), new File(second, "oxygen-term-checker").toPath(), StandardCopyOption.ATOMIC_MOVE);
    waitForMarks(editor, "[utilize=Error]");
  }

  /** Job 18: a term with a part of speech matches only where the English model gives it. */
  @Test
  public void partOfSpeechTermMatchesOnlyThatPartOfSpeechInEnglish() throws Exception {
    project("pos.xml", terms("<incorrect-term part-of-speech=\"verb\"><match>impact</match>"
        + "<suggestion>affect</suggestion></incorrect-term>"));
    HostEditor editor = open("a.xml", topic("<p>The impact is large. We must impact the market.</p>"
        + "<p xml:lang=\"fr\">Nous must impact the market.</p>"));
    List<HostHighlight> highlights = highlights(editor);
    assertEquals("[impact=Warning]", marks(editor).toString());
    assertEquals(offset(editor, "impact", 1), highlights.get(0).getStartOffset());
    assertTrue(sideEntries().get(0), sideEntries().get(0).startsWith("impact (verb) affect"));
  }
}
