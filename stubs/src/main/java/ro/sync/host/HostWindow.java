/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import ro.sync.basic.util.URLUtil;
import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.component.validation.AuthorDocumentPositionedInfo;
import ro.sync.exml.plugin.ai.ExternalAIFunction;
import ro.sync.exml.plugin.option.OptionPagePluginExtension;
import ro.sync.exml.workspace.api.OperationStatus;
import ro.sync.exml.workspace.api.listeners.WSEditorChangeListener;
import ro.sync.exml.workspace.api.results.ResultsManager.ResultType;
import ro.sync.exml.workspace.api.standalone.ToolbarInfo;
import ro.sync.exml.workspace.api.standalone.ViewInfo;

/**
 * The window of the host: the project on the left, the editors in the middle, the plug-in's
 * views on the right, the results below, the plug-in's toolbars on top and a status bar. It
 * drives the {@link HostWorkspace} as the tests do, and answers its user interface requests.
 */
public class HostWindow extends JFrame implements HostUi {
  private static final long serialVersionUID = 1L;
  /** The results tab of manual validation. */
  public static final String VALIDATION_TAB = "Validation";

  private final transient HostWorkspace workspace;
  private final transient HostPlugin plugin;
  private final JTabbedPane editorTabs = new JTabbedPane();
  private final Map<String, Component> editorComponents = new LinkedHashMap<>();
  private final DefaultTreeModel projectModel = new DefaultTreeModel(new DefaultMutableTreeNode("(no project)"));
  private final JTree projectTree = new JTree(projectModel);
  private final JTabbedPane viewTabs = new JTabbedPane();
  private final JTabbedPane resultTabs = new JTabbedPane();
  private final Map<String, DefaultListModel<DocumentPositionedInfo>> resultLists = new LinkedHashMap<>();
  private final JLabel status = new JLabel(" ");
  private final JToolBar toolbar = new JToolBar();
  private boolean selectingTab;

  /**
   * Builds the window over a workspace whose plug-in has started: places the plug-in's views and
   * toolbars and plugs itself in as the workspace's user interface.
   */
  public HostWindow(HostWorkspace workspace, HostPlugin plugin) {
    super("XML editor (host stand-in)");
    this.workspace = workspace;
    this.plugin = plugin;
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
    setJMenuBar(createMenus());

    toolbar.setFloatable(false);
    for (String id : plugin.getToolbarIDs()) {
      ToolbarInfo info = workspace.buildToolbar(id);
      for (JComponent c : info.getComponents() != null ? info.getComponents() : new JComponent[0]) {
        if (c instanceof JMenu) {
          // A menu works inside a menu bar.
          JMenuBar bar = new JMenuBar();
          bar.setBorder(BorderFactory.createEtchedBorder());
          bar.setOpaque(false);
          bar.add(c);
          toolbar.add(bar);
        } else {
          toolbar.add(c);
        }
      }
    }
    for (String id : plugin.getViewIDs()) {
      ViewInfo info = workspace.buildView(id);
      if (info.getComponent() != null) {
        viewTabs.addTab(info.getTitle() != null ? info.getTitle() : id, info.getIcon(), info.getComponent());
        viewTabs.putClientProperty(id, info.getComponent());
      }
    }

    projectTree.setCellRenderer(new DefaultTreeCellRenderer() {
      private static final long serialVersionUID = 1L;

      @Override
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Object o = ((DefaultMutableTreeNode) value).getUserObject();
        return super.getTreeCellRendererComponent(tree, o instanceof File ? ((File) o).getName() : o, sel, expanded,
            leaf && !(o instanceof File && ((File) o).isDirectory()), row, hasFocus);
      }
    });
    projectTree.addTreeSelectionListener(e -> workspace.getHostProjectController().setSelectedFiles(selectedProjectFiles()));
    projectTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        projectMouse(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        projectMouse(e);
      }
    });
    JPanel project = titled("Project", new JScrollPane(projectTree));
    project.setPreferredSize(new Dimension(220, 400));

    editorTabs.addChangeListener(e -> {
      Component c = editorTabs.getSelectedComponent();
      if (!selectingTab && c != null) {
        workspace.selectEditor((URL) ((JComponent) c).getClientProperty(URL.class));
      }
    });
    viewTabs.setPreferredSize(new Dimension(360, 400));
    resultTabs.setPreferredSize(new Dimension(800, 170));

    JSplitPane middle = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editorTabs, viewTabs);
    middle.setResizeWeight(1);
    JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, project, middle);
    JSplitPane all = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, titled("Results", resultTabs));
    all.setResizeWeight(1);
    status.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    getContentPane().add(toolbar, BorderLayout.NORTH);
    getContentPane().add(all, BorderLayout.CENTER);
    getContentPane().add(status, BorderLayout.SOUTH);
    setSize(1300, 820);

    workspace.addEditorChangeListener(new WSEditorChangeListener() {
      @Override
      public void editorOpened(URL location) {
        addEditorTab(location);
      }

      @Override
      public void editorSelected(URL location) {
        selectEditorTab(location);
      }

      @Override
      public void editorClosed(URL location) {
        Component c = editorComponents.remove(location.toExternalForm());
        if (c != null) {
          editorTabs.remove(c);
        }
      }
    }, HostWorkspace.MAIN_EDITING_AREA);
    workspace.getProjectManager().addProjectChangeListener((oldURL, newURL) -> onEdt(this::fillProjectTree));
    workspace.getHostResultsManager().addResultsListener(tab -> onEdt(() -> showResults(tab)));
    for (String tab : workspace.getHostResultsManager().getTabs()) {
      showResults(tab);
    }
    workspace.setUi(this);
  }

  private static JPanel titled(String title, JComponent c) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(" " + title), BorderLayout.NORTH);
    panel.add(c, BorderLayout.CENTER);
    return panel;
  }

  // ---------------------------------------------------------------- menus

  private JMenuBar createMenus() {
    JMenuBar bar = new JMenuBar();
    JMenu file = new JMenu("File");
    file.setMnemonic(KeyEvent.VK_F);
    file.add(item("Open...", KeyStroke.getKeyStroke("ctrl O"), this::chooseAndOpen));
    file.add(item("Close", KeyStroke.getKeyStroke("ctrl W"), () -> {
      HostEditor editor = workspace.getCurrentEditor();
      if (editor != null) {
        workspace.closeEditor(editor.getEditorLocation());
      }
    }));
    file.addSeparator();
    file.add(item("Open Project...", null, this::chooseAndOpenProject));
    file.addSeparator();
    file.add(item("Exit", KeyStroke.getKeyStroke("ctrl Q"), this::exit));
    bar.add(file);

    JMenu document = new JMenu("Document");
    document.add(item("Validate", KeyStroke.getKeyStroke("ctrl shift V"), this::validateCurrent));
    bar.add(document);

    JMenu tools = new JMenu("Tools");
    tools.add(item("AI functions...", null, this::showAIFunctions));
    bar.add(tools);

    JMenu options = new JMenu("Options");
    options.add(item("Preferences...", null, () -> showPreferencesPages(null, null, false)));
    bar.add(options);
    return bar;
  }

  private static JMenuItem item(String name, KeyStroke key, Runnable action) {
    JMenuItem item = new JMenuItem(name);
    item.setAccelerator(key);
    item.addActionListener(e -> action.run());
    return item;
  }

  // ---------------------------------------------------------------- project

  /**
   * Opens a project: the workspace tells the project change listeners, the tree shows its folder.
   */
  public void openProject(File projectFile) {
    try {
      workspace.openProject(projectFile.getCanonicalFile());
      fillProjectTree();
    } catch (IOException e) {
      error("Cannot open the project " + projectFile, e);
    }
  }

  private void chooseAndOpenProject() {
    JFileChooser chooser = new JFileChooser(currentDir());
    chooser.setFileFilter(new FileNameExtensionFilter("Project files (*.xpr)", "xpr"));
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      openProject(chooser.getSelectedFile());
    }
  }

  private void fillProjectTree() {
    File dir = workspace.getHostProjectController().getProjectDir();
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(dir != null ? dir : "(no project)");
    if (dir != null) {
      addFiles(root, dir);
    }
    projectModel.setRoot(root);
    for (int i = 0; i < projectTree.getRowCount() && i < 200; i++) {
      projectTree.expandRow(i);
    }
  }

  private static void addFiles(DefaultMutableTreeNode node, File dir) {
    File[] files = dir.listFiles(f -> !f.isHidden());
    if (files == null) {
      return;
    }
    Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareTo(b.getName()));
    for (File f : files) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(f);
      node.add(child);
      if (f.isDirectory()) {
        addFiles(child, f);
      }
    }
  }

  private File[] selectedProjectFiles() {
    List<File> files = new ArrayList<>();
    TreePath[] paths = projectTree.getSelectionPaths();
    if (paths != null) {
      for (TreePath p : paths) {
        Object o = ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
        if (o instanceof File) {
          files.add((File) o);
        }
      }
    }
    return files.toArray(new File[0]);
  }

  private void projectMouse(MouseEvent e) {
    TreePath path = projectTree.getPathForLocation(e.getX(), e.getY());
    if (e.isPopupTrigger()) {
      if (path != null && !projectTree.isPathSelected(path)) {
        projectTree.setSelectionPath(path);
      }
      JPopupMenu menu = workspace.createProjectPopupMenu();
      if (menu.getComponentCount() > 0) {
        menu.show(projectTree, e.getX(), e.getY());
      }
    } else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && path != null) {
      Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
      if (o instanceof File && ((File) o).isFile()) {
        open((File) o);
      }
    }
  }

  private File currentDir() {
    File dir = workspace.getHostProjectController().getProjectDir();
    return dir != null ? dir : new File(".");
  }

  // ---------------------------------------------------------------- editors

  /**
   * Opens a document in an editor (a DITA map in the DITA map page, other XML in the Author page).
   */
  public void open(File file) {
    try {
      workspace.openEditor(URLUtil.correct(file.getCanonicalFile()));
    } catch (IOException | RuntimeException e) {
      error("Cannot open " + file, e);
    }
  }

  private void chooseAndOpen() {
    JFileChooser chooser = new JFileChooser(currentDir());
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      open(chooser.getSelectedFile());
    }
  }

  private void addEditorTab(URL location) {
    HostEditor editor = workspace.getEditor(location);
    if (editor == null || editorComponents.containsKey(location.toExternalForm())) {
      return;
    }
    JComponent c;
    if (editor.getAuthorPage() != null) {
      c = new JScrollPane(new HostAuthorView(workspace, editor));
    } else {
      c = new JScrollPane(ditaMapList(editor));
    }
    c.putClientProperty(URL.class, location);
    editorComponents.put(location.toExternalForm(), c);
    selectingTab = true;
    try {
      editorTabs.addTab(fileName(location.toExternalForm()), c);
    } finally {
      selectingTab = false;
    }
  }

  private void selectEditorTab(URL location) {
    Component c = editorComponents.get(location.toExternalForm());
    if (c != null && editorTabs.getSelectedComponent() != c) {
      selectingTab = true;
      try {
        editorTabs.setSelectedComponent(c);
      } finally {
        selectingTab = false;
      }
    }
  }

  /**
   * @return The DITA map page: the topic references; the selection answers
   * <code>getCurrentSelectedURLs</code>, right-click shows the DITA map popup, double-click opens.
   */
  private JList<URL> ditaMapList(HostEditor editor) {
    HostDitaMapPage page = editor.getDitaMapPage();
    JList<URL> list = new JList<>(page.getTopicReferences());
    list.setCellRenderer(new DefaultListCellRenderer() {
      private static final long serialVersionUID = 1L;

      @Override
      public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean sel, boolean focus) {
        return super.getListCellRendererComponent(l, "  topicref: " + fileName(value.toString())
            + "   (" + value + ")", index, sel, focus);
      }
    });
    list.addListSelectionListener(e -> page.setSelectedURLs(list.getSelectedValuesList().toArray(new URL[0])));
    list.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        mouse(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        mouse(e);
      }

      private void mouse(MouseEvent e) {
        int index = list.locationToIndex(e.getPoint());
        if (e.isPopupTrigger()) {
          if (index >= 0 && !list.isSelectedIndex(index)) {
            list.setSelectedIndex(index);
          }
          JPopupMenu menu = workspace.createDitaMapPopupMenu(editor.getEditorLocation());
          if (menu.getComponentCount() > 0) {
            menu.show(list, e.getX(), e.getY());
          }
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && index >= 0) {
          try {
            workspace.openEditor(list.getModel().getElementAt(index));
          } catch (IOException | RuntimeException ex) {
            error("Cannot open the topic", ex);
          }
        }
      }
    });
    return list;
  }

  // ---------------------------------------------------------------- results and validation

  private void showResults(String tab) {
    DefaultListModel<DocumentPositionedInfo> model = resultLists.get(tab);
    if (model == null) {
      model = new DefaultListModel<>();
      resultLists.put(tab, model);
      JList<DocumentPositionedInfo> list = new JList<>(model);
      list.setCellRenderer(new DefaultListCellRenderer() {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean sel, boolean focus) {
          return super.getListCellRendererComponent(l, describe((DocumentPositionedInfo) value), index, sel, focus);
        }
      });
      list.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
            goTo(list.getSelectedValue());
          }
        }
      });
      JScrollPane scroll = new JScrollPane(list);
      scroll.setName(tab);
      resultTabs.addTab(tab, scroll);
    }
    model.clear();
    for (DocumentPositionedInfo dpi : workspace.getHostResultsManager().getResults(tab)) {
      model.addElement(dpi);
    }
    for (int i = 0; i < resultTabs.getTabCount(); i++) {
      if (tab.equals(resultTabs.getComponentAt(i).getName())) {
        resultTabs.setSelectedIndex(i);
        resultTabs.setTitleAt(i, tab + " (" + model.size() + ")");
      }
    }
  }

  private static String describe(DocumentPositionedInfo dpi) {
    if (dpi == null) {
      return "(null)";
    }
    StringBuilder sb = new StringBuilder("[").append(dpi.getSeverityAsString()).append("] ");
    sb.append(String.valueOf(dpi.getMessage()).replace("\n", " | "));
    if (dpi.getSystemID() != null) {
      sb.append("   ").append(fileName(dpi.getSystemID()));
    }
    if (dpi.getLine() > 0) {
      sb.append(':').append(dpi.getLine()).append(':').append(dpi.getColumn());
    } else if (dpi.getMessageHighlightOffset() >= 0) {
      sb.append(" @").append(dpi.getMessageHighlightOffset());
    }
    return sb.toString();
  }

  /**
   * Opens the document of a problem and selects its place.
   */
  private void goTo(DocumentPositionedInfo dpi) {
    if (dpi.getSystemID() == null) {
      return;
    }
    try {
      HostEditor editor = workspace.openEditor(new URL(dpi.getSystemID()));
      if (editor.getAuthorPage() == null) {
        return;
      }
      HostEditorAccess access = editor.getAuthorPage().getHostAuthorAccess().getHostEditorAccess();
      int start = dpi instanceof AuthorDocumentPositionedInfo ? ((AuthorDocumentPositionedInfo) dpi).getStartOffset() : -1;
      if (start < 0) {
        start = dpi.getMessageHighlightOffset();
      }
      int end = start >= 0 ? start + Math.max(0, dpi.getLength()) : -1;
      if (start < 0 && dpi.getLine() > 0) {
        start = offsetOf(editor.getDocumentController(), dpi.getLine(), dpi.getColumn());
        end = dpi.getEndLine() > 0 ? offsetOf(editor.getDocumentController(), dpi.getEndLine(), dpi.getEndColumn()) : start;
      }
      if (start >= 0) {
        access.select(start, Math.max(start, end));
      }
    } catch (IOException | RuntimeException e) {
      error("Cannot go to the problem", e);
    }
  }

  /**
   * @return The first model offset at the line (1-based) and column (1-based) of the XML text.
   */
  private static int offsetOf(HostDocumentController controller, int line, int column) {
    int end = controller.getDocument().getEndOffset();
    for (int offset = 0; offset <= end; offset++) {
      int[] lc = controller.getLineColumn(offset);
      if (lc[0] > line || (lc[0] == line && lc[1] >= column - 1)) {
        return offset;
      }
    }
    return -1;
  }

  private void validateCurrent() {
    HostEditor editor = workspace.getCurrentEditor();
    if (editor == null) {
      showStatusMessage("No document to validate", OperationStatus.FAILED);
      return;
    }
    URL url = editor.getEditorLocation();
    showStatusMessage("Validating " + fileName(url.toExternalForm()) + "...", OperationStatus.SUCCESSFUL);
    new SwingWorker<List<DocumentPositionedInfo>, Void>() {
      @Override
      protected List<DocumentPositionedInfo> doInBackground() throws Exception {
        return workspace.validate(url);
      }

      @Override
      protected void done() {
        try {
          List<DocumentPositionedInfo> problems = get();
          workspace.getResultsManager().setResults(VALIDATION_TAB, problems, ResultType.PROBLEM);
          showStatusMessage("Validation: " + problems.size() + " problem(s)",
              problems.isEmpty() ? OperationStatus.SUCCESSFUL : OperationStatus.SUCCESSFUL_WITH_WARNINGS);
        } catch (Exception e) {
          error("Validation failed", e);
        }
      }
    }.execute();
  }

  // ---------------------------------------------------------------- AI functions

  private void showAIFunctions() {
    List<ExternalAIFunction> functions = workspace.getAIFunctions();
    JDialog dialog = new JDialog(this, "AI functions", true);
    JComboBox<String> names = new JComboBox<>();
    functions.forEach(f -> names.addItem(f.getName()));
    JTextArea description = new JTextArea(4, 60);
    description.setEditable(false);
    description.setLineWrap(true);
    description.setWrapStyleWord(true);
    description.setOpaque(false);
    JTextArea parameters = new JTextArea("{}", 5, 60);
    JTextArea result = new JTextArea(16, 60);
    result.setEditable(false);
    result.setLineWrap(true);
    Runnable describe = () -> {
      int i = names.getSelectedIndex();
      if (i >= 0) {
        ExternalAIFunction f = functions.get(i);
        description.setText(f.getUIDecription() + ": " + f.getDescription()
            + "\nParameters: " + f.getParameterDescriptions());
        HostEditor editor = workspace.getCurrentEditor();
        String params = f.getParameterDescriptions() != null && editor != null
            ? "{\"url\": \"" + editor.getEditorLocation() + "\"}" : "{}";
        parameters.setText(params);
      }
    };
    names.addActionListener(e -> describe.run());
    describe.run();
    JButton run = new JButton("Run");
    run.addActionListener(e -> {
      String name = (String) names.getSelectedItem();
      if (name == null) {
        return;
      }
      result.setText("Running " + name + "...");
      String params = parameters.getText();
      new SwingWorker<String, Void>() {
        @Override
        protected String doInBackground() throws Exception {
          return workspace.runAIFunction(name, params);
        }

        @Override
        protected void done() {
          try {
            result.setText(String.valueOf(get()));
          } catch (Exception ex) {
            result.setText("Failed: " + (ex.getCause() != null ? ex.getCause() : ex));
          }
          result.setCaretPosition(0);
        }
      }.execute();
    });
    JPanel north = new JPanel(new BorderLayout(4, 4));
    JPanel pick = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pick.add(new JLabel("Function:"));
    pick.add(names);
    pick.add(run);
    JButton close = new JButton("Close");
    close.addActionListener(e -> dialog.dispose());
    pick.add(close);
    north.add(pick, BorderLayout.NORTH);
    north.add(description, BorderLayout.CENTER);
    north.add(titled("Parameters (JSON)", new JScrollPane(parameters)), BorderLayout.SOUTH);
    dialog.getContentPane().add(north, BorderLayout.NORTH);
    dialog.getContentPane().add(titled("Result", new JScrollPane(result)), BorderLayout.CENTER);
    if (functions.isEmpty()) {
      result.setText("No AI function is registered.");
      run.setEnabled(false);
    }
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
  }

  // ---------------------------------------------------------------- HostUi

  /**
   * Opens the preferences: a tab for each option page (<code>init</code> when shown,
   * <code>apply</code> on OK, <code>restoreDefaults</code> for the page shown).
   */
  @Override
  public void showPreferencesPages(String[] pageKeys, String pageKeyToSelect, boolean showChildrenOfPages) {
    // Every option page the workspace holds gets a tab here: this stub ignores pageKeys and
    // showChildrenOfPages, while the host editor's preferences dialog shows just the pages whose
    // keys are passed.
    onEdt(() -> {
      List<OptionPagePluginExtension> pages = workspace.getOptionPages();
      JDialog dialog = new JDialog(this, "Preferences", true);
      JTabbedPane tabs = new JTabbedPane(JTabbedPane.LEFT);
      for (OptionPagePluginExtension page : pages) {
        tabs.addTab(page.getTitle(), new JScrollPane(page.init(workspace)));
        if (page.getKey().equals(pageKeyToSelect)) {
          tabs.setSelectedIndex(tabs.getTabCount() - 1);
        }
      }
      JButton ok = new JButton("OK");
      ok.addActionListener(e -> {
        pages.forEach(p -> p.apply(workspace));
        dialog.dispose();
      });
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener(e -> dialog.dispose());
      JButton defaults = new JButton("Restore Defaults");
      defaults.addActionListener(e -> {
        if (tabs.getSelectedIndex() >= 0) {
          pages.get(tabs.getSelectedIndex()).restoreDefaults();
        }
      });
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(defaults);
      buttons.add(ok);
      buttons.add(cancel);
      dialog.getContentPane().add(pages.isEmpty() ? new JLabel("  No option pages.") : tabs, BorderLayout.CENTER);
      dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
      dialog.getRootPane().setDefaultButton(ok);
      dialog.setSize(900, 700);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
    });
  }

  @Override
  public File chooseDirectory(File startingDir) {
    File[] chosen = new File[1];
    Runnable choose = () -> {
      JFileChooser chooser = new JFileChooser(startingDir != null ? startingDir : currentDir());
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        chosen[0] = chooser.getSelectedFile();
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      choose.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(choose);
      } catch (Exception e) {
        return null;
      }
    }
    return chosen[0];
  }

  @Override
  public void showView(String viewID, boolean requestFocus) {
    onEdt(() -> {
      if ("Project".equals(viewID)) {
        projectTree.requestFocusInWindow();
      }
      Object c = viewTabs.getClientProperty(viewID);
      if (c instanceof Component) {
        viewTabs.setSelectedComponent((Component) c);
        if (requestFocus) {
          ((Component) c).requestFocusInWindow();
        }
      }
    });
  }

  @Override
  public void openInExternalApplication(URL url, boolean preferAssociatedApp) {
    // This stub ignores preferAssociatedApp and only tries the desktop's browse action; when that
    // action is missing or fails, the URL only goes to the status bar, whereas the host editor
    // opens it in an external application.
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(url.toURI());
        return;
      }
    } catch (Exception e) {
      // Shown below.
    }
    showStatusMessage("Open in an external application: " + url, OperationStatus.SUCCESSFUL);
  }

  @Override
  public void showStatusMessage(String message, OperationStatus s) {
    onEdt(() -> status.setText((s != null && s != OperationStatus.SUCCESSFUL ? "[" + s + "] " : "") + message));
  }

  @Override
  public void newDocument() {
    // No document is created here: this stub only shows a message where the host editor opens its
    // new-document wizard.
    onEdt(() -> JOptionPane.showMessageDialog(this,
        "The stand-in has no new-document wizard: create the file (for example a terms file in the\n"
            + "project's oxygen-term-checker folder) and open it with File > Open."));
  }

  // ---------------------------------------------------------------- the rest

  private void exit() {
    if (plugin.close()) {
      dispose();
      System.exit(0);
    }
  }

  private void error(String what, Exception e) {
    onEdt(() -> JOptionPane.showMessageDialog(this, what + ":\n" + e, "Error", JOptionPane.ERROR_MESSAGE));
  }

  private static String fileName(String url) {
    String path = url.replaceAll("[?#].*$", "");
    return path.substring(path.lastIndexOf('/') + 1);
  }

  private static void onEdt(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  // ---------------------------------------------------------------- start

  /**
   * Starts the host: <code>plugin-folder [project.xpr] [documents...]</code>. It reads
   * plugin.xml, loads the libraries in their own class loader (the context class loader of the
   * main thread and of the Swing event thread), creates the descriptor and the extensions,
   * calls <code>applicationStarted</code>, places the views and toolbars, then opens the project
   * and the documents. The options are kept in <code>~/.host-stand-in/options.properties</code>.
   */
  public static void start(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("Usage: java -jar host-stubs.jar <plug-in folder> [project.xpr] [documents...]");
      System.exit(2);
    }
    HostPlugin plugin = new HostPlugin(new File(args[0]));
    Thread.currentThread().setContextClassLoader(plugin.getClassLoader());
    File optionsDir = new File(System.getProperty("user.home"), ".host-stand-in");
    optionsDir.mkdirs();
    HostWorkspace workspace = new HostWorkspace(new File(optionsDir, "options.properties")).install();
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      Thread.currentThread().setContextClassLoader(plugin.getClassLoader());
      try {
        plugin.start(workspace);
      } catch (Exception e) {
        failure[0] = e;
        return;
      }
      HostWindow window = new HostWindow(workspace, plugin);
      window.setVisible(true);
      for (int i = 1; i < args.length; i++) {
        File f = new File(args[i]);
        if (f.getName().endsWith(".xpr")) {
          window.openProject(f);
        } else {
          window.open(f);
        }
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
  }
}
