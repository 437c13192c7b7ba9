/*
 * Drives the side view, the toolbar's terminology menu and the options page through the Fixture
 * workspace. Each test opens a topic against TERMS, acts, and then checks the highlights, the side
 * entries, the problems count or the stored options. Swing work runs through onEdt, and settle()
 * is called after clicks or applied options before results are read. The static helpers at the end
 * find controls by type and text. paintedColors renders a highlight's painter into an image to
 * read back the colours it draws.
 */
package com.valtevik.terminology.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

import com.valtevik.terminology.checker.painter.options.BackgroundStyle;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.painter.options.TextDecorationType;
import com.valtevik.terminology.checker.ui.sideview.list.HighlightsList;
import com.valtevik.terminology.checker.ui.sideview.list.filter.FilterTextField;

import ro.sync.exml.workspace.api.standalone.ui.ColorButton;
import ro.sync.exml.workspace.api.standalone.ui.TextField;
import ro.sync.host.HostEditor;
import ro.sync.host.HostEditorAccess;
import ro.sync.host.HostHighlight;

/**
 * Jobs 4, 10 and 11: the side view, the toolbar menu and the options page.
 */
public class ViewJobsTest extends Fixture {
  /**
   * utilize is an error with one suggestion and a message. leverage is info with two suggestions
   * and no message, which the side view shows as "use | apply No message".
   */
  static final String TERMS = terms(
      "<incorrect-term severity=\"error\"><match>utilize</match><suggestion>use</suggestion>"
          + "<message>Prefer a simpler word.</message></incorrect-term>",
      "<incorrect-term severity=\"info\"><match>leverage</match><suggestion>use</suggestion>"
          + "<suggestion>apply</suggestion></incorrect-term>");

  /** Job 4: the side view lists the highlights; it filters them, navigates them and moves the caret. */
  @Test
  public void sideViewListsFiltersAndNavigatesHighlights() throws Exception {
    project("t.xml", TERMS);
    HostEditor editor = open("a.xml", topic("<p>We utilize, leverage and utilize.</p>"));
    // There is one entry per highlight in document order, so the repeated utilize appears twice
    // and the count is 3.
    assertEquals(List.of("utilize use Prefer a simpler word.", "leverage use | apply No message",
        "utilize use Prefer a simpler word."), sideEntries());
    assertEquals("3", problemsCount());
    FilterTextField filter = find(sideView, FilterTextField.class, f -> true);
    onEdt(() -> {
      filter.setText("lever");
      return null;
    });
    // "lever" matches only the leverage entry, and the problems count follows the filter, dropping
    // to 1.
    assertEquals(List.of("leverage use | apply No message"), sideEntries());
    assertEquals("1", problemsCount());
    onEdt(() -> {
      filter.setText("");
      return null;
    });
    // The Error button toggles. The first click keeps the two utilize errors and the second
    // restores all three entries.
    clickSide("Error");
    assertEquals(2, sideEntries().size());
    clickSide("Error");
    assertEquals(3, sideEntries().size());
    // Next, next, then previous twice wraps to the last entry; each selects its text in the editor.
    HighlightsList list = sideList();
    HostEditorAccess access = editor.getAuthorPage().getHostAuthorAccess().getHostEditorAccess();
    List<HostHighlight> highlights = highlights(editor);
    // Two nexts land on index 1, the leverage highlight. The editor selection starts at its start
    // offset and ends one past its end offset.
    clickSide("Go to the next highlight");
    clickSide("Go to the next highlight");
    assertEquals(1, list.getSelectedIndex());
    assertEquals(highlights.get(1).getStartOffset(), access.getSelectionStart());
    assertEquals(highlights.get(1).getEndOffset() + 1, access.getSelectionEnd());
    // From index 1, previous goes to 0 and then wraps to 2, the last of the three entries.
    clickSide("Go to the previous highlight");
    clickSide("Go to the previous highlight");
    assertEquals(2, list.getSelectedIndex());
    assertEquals(highlights.get(2).getStartOffset(), access.getSelectionStart());
  }

  /** Job 10: the toolbar toggle hides and shows the highlights (and is saved); Settings opens the page. */
  @Test
  public void toolbarTogglesHighlightsAndOpensSettings() throws Exception {
    project("t.xml", TERMS);
    HostEditor editor = open("a.xml", topic("<p>We utilize it.</p>"));
    JComponent menu = ws.buildToolbar("OnAndOffButtonForPlugin").getComponents()[0];
    AbstractButton toggle = find(menu, AbstractButton.class, b -> "Check Terminology".equals(b.getText()));
    // The toggle starts selected, so highlights are shown by default.
    assertTrue(toggle.isSelected());
    click(menu, "Check Terminology");
    assertEquals("[]", marks(editor).toString());
    // Hiding removes every mark and is stored as the string "false" under the show/hide option
    // key.
    assertEquals("false", ws.getOptionsStorage().getOption("show.hide.highlights.status", null));
    assertTrue(sideHint(), sideHint().startsWith("Terminology highlights are hidden."));
    // The hint's link shows them again, and the toolbar follows.
    JEditorPane hint = onEdt(() -> find(sideView, JEditorPane.class, JComponent::isShowing));
    // Fires an activated hyperlink event on the hint pane, as clicking its link would. This turns
    // the highlights back on: the mark returns, the toggle is selected again and the hint is gone.
    onEdt(() -> {
      hint.fireHyperlinkUpdate(new HyperlinkEvent(hint, HyperlinkEvent.EventType.ACTIVATED,
          new URL("http://enable-highlights-presentation")));
      return null;
    });
    settle();
    assertEquals("[utilize=Error]", marks(editor).toString());
    assertTrue(toggle.isSelected());
    assertNull(sideHint());
    click(menu, "Settings...");
    // The Settings item is checked through the workspace's record of calls, which should contain a
    // request to show the plug-in's preferences page key.
    assertTrue(ws.getRecordedCalls().contains("showPreferencesPages Terminology_Checker_Options_Page_Extension_Key"));
  }

  /** Job 11: the options page shows the options, applies them (re-highlighting) and restores the defaults. */
  @Test
  public void optionsPageAppliesAndRestoresDefaults() throws Exception {
    // A terms folder outside the project. Once its path is entered in the page's editable field
    // and applied, "daily" is highlighted too.
    File extra = new File(root, "extra-terms");
    write(new File(extra, "x.xml"), terms("<incorrect-term severity=\"error\"><match>daily</match></incorrect-term>"));
    project("t.xml", TERMS);
    HostEditor editor = open("a.xml", topic("<p>We utilize and leverage it daily.</p>"));
    assertEquals("[utilize=Error, leverage=Info]", marks(editor).toString());
    JComponent page = onEdt(() -> optionsPage.init(ws));
    onEdt(() -> {
      // All changes and the apply run in one event-thread task: the background style, two colour
      // buttons, the extra folder and both checkboxes.
      find(page, JComboBox.class, c -> c.getItemAt(0) instanceof BackgroundStyle).setSelectedItem(BackgroundStyle.COLOR);
      // Index 2 sets the background and index 5 the underline of the first highlight, the
      // error-severity utilize; paintedColors reads both back below.
      colorButtons(page).get(2).setSelectedColor(Color.MAGENTA);
      colorButtons(page).get(5).setSelectedColor(Color.GREEN);
      editableField(page).setText(extra.getPath());
      checkBox(page, "Preserve case when performing replacements").setSelected(false);
      checkBox(page, "Report unknown Vale rules").setSelected(false);
      optionsPage.apply(ws);
      return null;
    });
    settle();
    assertEquals("[utilize=Error, leverage=Info, daily=Error]", marks(editor).toString());
    assertEquals(List.of(Color.MAGENTA.getRGB(), Color.GREEN.getRGB()), paintedColors(highlights(editor).get(0)));
    // Read where the host's class loader, not the plug-in's, is the context class loader.
    TerminologyHighlightOptions[] read = new TerminologyHighlightOptions[1];
    // join waits for the reader, so read[0] is set before the assert checks that the saved style
    // reads back as COLOR.
    Thread reader = new Thread(() -> read[0] = OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults());
    reader.setContextClassLoader(ClassLoader.getPlatformClassLoader());
    reader.start();
    reader.join();
    assertEquals(BackgroundStyle.COLOR, read[0].getBackgroundStyle());
    // The page opened again shows what was saved; restoring the defaults resets it, unsaved.
    JComponent again = onEdt(() -> optionsPage.init(ws));
    // Each decoration label stands beside its control, not over it.
    JFrame frame = onEdt(() -> {
      // pack lays the page out. Without it every bound would stay empty, and the overlap check
      // below would pass whatever the layout.
      JFrame f = new JFrame();
      f.add(again);
      f.pack();
      return f;
    });
    JLabel typeLabel = find(again, JLabel.class, l -> "Type:".equals(l.getText()));
    assertFalse(typeLabel.getBounds().intersects(
        find(again, JComboBox.class, c -> c.getItemAt(0) instanceof TextDecorationType).getBounds()));
    frame.dispose();
    // The reopened page shows the saved folder path and both checkboxes unchecked.
    assertEquals(extra.getPath(), editableField(again).getText());
    assertFalse(checkBox(again, "Preserve case when performing replacements").isSelected());
    assertFalse(checkBox(again, "Report unknown Vale rules").isSelected());
    onEdt(() -> {
      // Restoring the defaults resets only the controls and applies nothing, so all three marks
      // remain, daily included.
      optionsPage.restoreDefaults();
      return null;
    });
    assertEquals("", editableField(again).getText());
    assertTrue(checkBox(again, "Preserve case when performing replacements").isSelected());
    assertTrue(checkBox(again, "Report unknown Vale rules").isSelected());
    assertEquals(BackgroundStyle.NONE, find(again, JComboBox.class, c -> c.getItemAt(0) instanceof BackgroundStyle).getSelectedItem());
    assertEquals(3, marks(editor).size());
  }

  /** Clicks a button of the side view, found by its text or tooltip. */
  static void clickSide(String textOrTooltip) throws Exception {
    // Either the text or the tooltip may match, so one helper serves "Error" and the navigation
    // buttons alike.
    AbstractButton button = find(sideView, AbstractButton.class,
        b -> textOrTooltip.equals(b.getText()) || textOrTooltip.equals(b.getToolTipText()));
    onEdt(() -> {
      // doClick(0) presses the button with no hold time. settle() follows so callers read the list
      // after the click's effects.
      button.doClick(0);
      return null;
    });
    settle();
  }

  static List<ColorButton> colorButtons(JComponent page) {
    List<ColorButton> buttons = new java.util.ArrayList<>();
    // Collects every colour button, in layout order: background info, warning, error, then decoration ones.
    find(page, ColorButton.class, b -> !buttons.add(b));
    return buttons;
  }

  static TextField editableField(JComponent page) {
    // The first editable TextField on the page, which holds the extra terms folder path.
    return find(page, TextField.class, TextField::isEditable);
  }

  static JCheckBox checkBox(JComponent page, String text) {
    return find(page, JCheckBox.class, c -> text.equals(c.getText()));
  }

  /** The colours a highlight's painter gives the text box: its background and its underline. */
  static List<Integer> paintedColors(HostHighlight h) {
    // Paints into a 20 by 20 box. Row 5 samples the background area, and row 18, near the bottom,
    // samples where the underline is drawn.
    BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    h.getPainter().paint(image.getGraphics(), new java.awt.Rectangle(0, 0, 20, 20));
    return List.of(image.getRGB(10, 5), image.getRGB(10, 18));
  }
}
