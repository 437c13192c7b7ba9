package com.valtevik.terminology.checker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;

import com.valtevik.terminology.checker.ai.AIFunctionsPluginExtension;
import com.valtevik.terminology.checker.painter.options.page.OptionsPageExtension;
import com.valtevik.terminology.checker.ui.sideview.list.HighlightsList;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.plugin.PluginDescriptor;
import ro.sync.exml.plugin.option.OptionPagePluginExtension;
import ro.sync.host.HostEditor;
import ro.sync.host.HostHighlight;
import ro.sync.host.HostWorkspace;

/**
 * The host stand-in with the plug-in started once per JVM, as the host starts it, and helpers to
 * use it as a user does. Each test opens a project of its own (a project switch reloads the terms)
 * and leaves no editor open and the options as they were.
 */
public abstract class Fixture {
  static HostWorkspace ws;
  static OptionPagePluginExtension optionsPage;
  /** The side view, shown in a window. */
  static JComponent sideView;
  static File root;
  static File pluginDir;
  /** The folder of the current project. */
  static File project;
  private static int projects;

  static final String ADDON_TAB = "Terminology Add-on";
  static final String PROBLEMS_TAB = "Terminology Checker Problems";
  static final String CONFLICTS_TAB = "Highlight Conflicts";

  @BeforeClass
  public static void startHost() throws Exception {
    if (ws != null) {
      return;
    }
    root = Files.createTempDirectory("term-tests").toFile();
    Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(root)));
    // The plug-in folder: the built libraries and POS model, and a builtin-terms folder of its own.
    pluginDir = new File(root, "plugin");
    pluginDir.mkdirs();
    File lib = new File(System.getProperty("basedir", "."), "target/plugin/lib").getAbsoluteFile();
    Files.createSymbolicLink(new File(pluginDir, "lib").toPath(), lib.toPath());
    ws = new HostWorkspace().install();
    onEdt(() -> {
      new HighlightIncorrectTermsPluginDescriptor(new PluginDescriptor(pluginDir));
      new HighlightIncorrectTermsPluginExtension().applicationStarted(ws);
      optionsPage = new OptionsPageExtension();
      ws.addOptionPage(optionsPage);
      ws.addPluginExtension("AIFunctions", new AIFunctionsPluginExtension());
      sideView = ws.buildView("SideViewHelper").getComponent();
      JFrame frame = new JFrame("Side view");
      frame.add(sideView);
      frame.setSize(900, 700);
      frame.setVisible(true);
      return null;
    });
  }

  /** Closes the editors and puts back the options a test changed. */
  @After
  public void resetHost() throws Exception {
    onEdt(() -> {
      for (HostEditor e : ws.getEditors()) {
        ws.closeEditor(e.getEditorLocation());
      }
      for (String key : new String[] {"terminology.options.key.new", "show.hide.highlights.status",
          "terminology.options.key.capitalize.when.performing.replacements",
          "terminology.options.key.report.unknown.vale.rules"}) {
        ws.getOptionsStorage().setOption(key, null);
      }
      return null;
    });
    settle();
  }

  // ------------------------------------------------------------------ project, files, documents

  /**
   * Opens a new project whose "oxygen-term-checker" folder holds the given files.
   *
   * @param files Name and content pairs.
   */
  static File project(String... files) throws Exception {
    File dir = new File(root, "p" + ++projects);
    File terms = new File(dir, "oxygen-term-checker");
    terms.mkdirs();
    for (int i = 0; i < files.length; i += 2) {
      write(new File(terms, files[i]), files[i + 1]);
    }
    return openProject(dir);
  }

  static File openProject(File dir) throws Exception {
    File xpr = new File(dir, "p.xpr");
    write(xpr, "<project/>");
    project = dir;
    onEdt(() -> {
      ws.openProject(xpr);
      return null;
    });
    settle();
    return dir;
  }

  /**
   * Waits until the plug-in watches a folder (its watcher thread waits for changes), so that a change
   * made then is seen, as a change made by a user some time later is.
   */
  static void waitForWatcher(File dir) throws Exception {
    String name = "file change watcher for dir: " + dir.getPath();
    waitFor(() -> "a watcher of " + dir, () -> Thread.getAllStackTraces().keySet().stream()
        .anyMatch(t -> t.getName().endsWith(name) && t.getState() == Thread.State.TIMED_WAITING));
  }

  static File write(File f, String content) throws IOException {
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  /** An XML term file holding the given terms. */
  static String terms(String... terms) {
    return "<incorrect-terms>" + String.join("", terms) + "</incorrect-terms>";
  }

  /** A DITA topic with the given body content. */
  static String topic(String body) {
    return "<topic id=\"t\"><title>T</title><body>" + body + "</body></topic>";
  }

  /** Writes a document in the project folder and opens it in the Author page. */
  static HostEditor open(String name, String xml) throws Exception {
    URL url = write(new File(project, name), xml).toURI().toURL();
    HostEditor editor = onEdt(() -> ws.openEditor(url));
    settle();
    return editor;
  }

  static URL url(HostEditor editor) {
    return editor.getEditorLocation();
  }

  /** The document as XML text. */
  static String xml(HostEditor editor) {
    return editor.getDocumentController().toXml();
  }

  // ------------------------------------------------------------------ highlights

  /** The highlighted texts, in document order, each with its severity: "text=Error". */
  static List<String> marks(HostEditor editor) {
    String content = editor.getDocumentController().getContent();
    return highlights(editor).stream()
        .map(h -> content.substring(h.getStartOffset(), Math.max(h.getStartOffset(), h.getEndOffset() + 1))
            + "=" + severity(h))
        .collect(Collectors.toList());
  }

  static List<HostHighlight> highlights(HostEditor editor) {
    List<HostHighlight> list = new ArrayList<>(
        editor.getAuthorPage().getHostAuthorAccess().getHostEditorAccess().getHostHighlighter().getHostHighlights());
    list.sort(Comparator.comparingInt(HostHighlight::getStartOffset));
    return list;
  }

  /** The severity of a highlight, as its painter shows it: "Info", "Warning" or "Error". */
  static String severity(HostHighlight h) {
    return h.getPainter().getClass().getSimpleName().replace("HighlightPainter", "");
  }

  /** Waits until the highlights of the editor are the expected ones. */
  static void waitForMarks(HostEditor editor, String expected) throws Exception {
    waitFor(() -> expected + " highlighted, not " + marks(editor), () -> marks(editor).toString().equals(expected));
  }

  /** The offset of the n-th (0-based) occurrence of a text in the document model. */
  static int offset(HostEditor editor, String text, int n) {
    String content = editor.getDocumentController().getContent();
    int at = content.indexOf(text);
    for (int i = 0; i < n && at >= 0; i++) {
      at = content.indexOf(text, at + 1);
    }
    if (at < 0) {
      fail("No " + text + " in the document");
    }
    return at;
  }

  // ------------------------------------------------------------------ user actions

  /** Types text at an offset. */
  static void type(HostEditor editor, int offset, String text) throws Exception {
    onEdt(() -> {
      editor.getDocumentController().insertText(offset, text);
      return null;
    });
  }

  /** The Author popup menu with the caret inside the n-th occurrence of a text. */
  static JComponent popupAt(HostEditor editor, String text, int n) throws Exception {
    int at = offset(editor, text, n) + 1;
    return onEdt(() -> {
      editor.getAuthorPage().getHostAuthorAccess().getHostEditorAccess().setCaretPosition(at);
      return ws.createAuthorPopupMenu(url(editor));
    });
  }

  /** The texts of the items of a menu; those of a submenu as "submenu/item". */
  static List<String> items(Container menu) {
    List<String> texts = new ArrayList<>();
    Component[] children = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
    for (Component c : children) {
      if (c instanceof JMenu) {
        for (String s : items((JMenu) c)) {
          texts.add(((JMenu) c).getText() + "/" + s);
        }
      } else if (c instanceof JMenuItem) {
        texts.add(((JMenuItem) c).getText());
      }
    }
    return texts;
  }

  /** Chooses the item of a menu (or of its submenus) with this text, as a click does. */
  static void click(Container menu, String text) throws Exception {
    AbstractButton item = find(menu, AbstractButton.class,
        b -> b instanceof JMenuItem && !(b instanceof JMenu) && text.equals(b.getText()));
    assertNotNull("No item " + text + " in " + items(menu), item);
    onEdt(() -> {
      item.doClick(0);
      return null;
    });
    settle();
  }

  /** Sets a check box of the options page and applies the page. */
  static void setOptionCheckBox(String text, boolean selected) throws Exception {
    onEdt(() -> {
      JComponent page = optionsPage.init(ws);
      find(page, JCheckBox.class, c -> text.equals(c.getText())).setSelected(selected);
      optionsPage.apply(ws);
      return null;
    });
    settle();
  }

  // ------------------------------------------------------------------ side view

  static HighlightsList sideList() {
    return find(sideView, HighlightsList.class, l -> true);
  }

  /** The problem count at the bottom of the side view. */
  static String problemsCount() throws Exception {
    return onEdt(() -> find(sideView, JLabel.class, l -> l.getText().matches("\\d+")).getText());
  }

  /** The entries of the side view as the user reads them (plain text of each cell). */
  static List<String> sideEntries() throws Exception {
    return onEdt(() -> {
      HighlightsList list = sideList();
      List<String> texts = new ArrayList<>();
      for (int i = 0; i < list.getModel().getSize(); i++) {
        JLabel cell = (JLabel) list.getCellRenderer()
            .getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
        texts.add(plain(cell.getText()));
      }
      return texts;
    });
  }

  /** The text of the hint page the side view shows, or null when it shows the list. */
  static String sideHint() throws Exception {
    return onEdt(() -> {
      for (Component card : sideView.getComponents()) {
        if (card.isVisible()) {
          JEditorPane pane = find((Container) card, JEditorPane.class, p -> true);
          return pane == null ? null : plain(pane.getText());
        }
      }
      return null;
    });
  }

  static String plain(String html) {
    return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&zwnj;", " ").replaceAll("\\s+", " ").trim();
  }

  // ------------------------------------------------------------------ results

  static List<DocumentPositionedInfo> results(String tab) {
    return ws.getHostResultsManager().getResults(tab);
  }

  /** A problem as "severity line:column message" (the message on one line). */
  static String problem(DocumentPositionedInfo d) {
    return d.getSeverity() + " " + d.getLine() + ":" + d.getColumn() + " " + d.getMessage().replace('\n', '|');
  }

  static List<String> problems(List<DocumentPositionedInfo> dpis) {
    return dpis.stream().map(Fixture::problem).sorted().collect(Collectors.toList());
  }

  // ------------------------------------------------------------------ Swing and waiting

  static <T> T onEdt(Callable<T> call) throws Exception {
    if (SwingUtilities.isEventDispatchThread()) {
      return call.call();
    }
    Object[] result = new Object[1];
    Exception[] error = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        result[0] = call.call();
      } catch (Exception e) {
        error[0] = e;
      }
    });
    if (error[0] != null) {
      throw error[0];
    }
    @SuppressWarnings("unchecked")
    T t = (T) result[0];
    return t;
  }

  /** Lets the work the plug-in queued on the Swing thread run. */
  static void settle() throws Exception {
    for (int i = 0; i < 4; i++) {
      SwingUtilities.invokeAndWait(() -> { });
    }
  }

  /** Waits (at most 10 s) for a condition that an edit, a file change or a background task makes true. */
  static void waitFor(java.util.function.Supplier<String> what, BooleanSupplier condition) throws Exception {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      settle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        fail("Timed out waiting: " + what.get());
      }
      Thread.sleep(50);
    }
  }

  @SuppressWarnings("unchecked")
  static <T extends Component> T find(Container parent, Class<T> type, Predicate<T> test) {
    Component[] children = parent instanceof JMenu ? ((JMenu) parent).getMenuComponents() : parent.getComponents();
    for (Component c : children) {
      if (type.isInstance(c) && test.test((T) c)) {
        return (T) c;
      }
      if (c instanceof Container && !(c instanceof JSeparator)) {
        T found = find((Container) c, type, test);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static void delete(File f) {
    File[] children = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
    if (children != null) {
      for (File c : children) {
        delete(c);
      }
    }
    f.delete();
  }
}
