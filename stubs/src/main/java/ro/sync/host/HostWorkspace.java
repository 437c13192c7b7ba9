/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import ro.sync.azcheck.ui.SpellCheckOptions;
import ro.sync.basic.util.URLUtil;
import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.extensions.api.node.AuthorDocumentProvider;
import ro.sync.exml.plugin.PluginExtension;
import ro.sync.exml.plugin.ai.ExternalAIFunction;
import ro.sync.exml.plugin.ai.ExternalServiceException;
import ro.sync.exml.plugin.option.OptionPagePluginExtension;
import ro.sync.exml.plugin.validator.ValidationMode;
import ro.sync.exml.plugin.validator.ValidationType;
import ro.sync.exml.plugin.validator.ValidatorPluginExtension;
import ro.sync.exml.workspace.api.OperationStatus;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;
import ro.sync.exml.workspace.api.images.ImageUtilities;
import ro.sync.exml.workspace.api.listeners.WSEditorChangeListener;
import ro.sync.exml.workspace.api.options.WSOptionsStorage;
import ro.sync.exml.workspace.api.results.ResultsManager;
import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.sync.exml.workspace.api.standalone.ToolbarComponentsCustomizer;
import ro.sync.exml.workspace.api.standalone.ToolbarInfo;
import ro.sync.exml.workspace.api.standalone.ViewComponentCustomizer;
import ro.sync.exml.workspace.api.standalone.ViewInfo;
import ro.sync.exml.workspace.api.standalone.actions.ActionsProvider;
import ro.sync.exml.workspace.api.standalone.actions.MenusAndToolbarsContributorCustomizer;
import ro.sync.exml.workspace.api.standalone.project.ProjectController;
import ro.sync.exml.workspace.api.util.ColorTheme;
import ro.sync.exml.workspace.api.util.UtilAccess;
import ro.sync.exml.workspace.api.util.XMLUtilAccess;

/**
 * The workspace of the host: the editors of the main editing area, the project, the options, the
 * results, and what the plug-ins register. It works without a window; a window plugs its user
 * interface in with {@link #setUi(HostUi)} and drives the same methods as the tests.
 * <p>
 * Editor events, in order: opening a document tells <code>editorOpened</code>, then (as it becomes
 * the current editor) <code>editorSelected</code> and <code>editorActivated</code>; selecting
 * another editor tells <code>editorSelected</code> and <code>editorActivated</code>; switching
 * pages tells <code>editorPageChanged</code>; closing tells <code>editorClosed</code>, then
 * <code>editorSelected</code> and <code>editorActivated</code> for the editor that becomes current.
 * <p>
 * Drive it from one thread (the Swing event thread when there is a window); plug-ins may read
 * the editors and build document models from other threads.
 */
public class HostWorkspace implements StandalonePluginWorkspace {
  /** The extension type of validators. */
  public static final String DOCUMENT_VALIDATOR = "DocumentValidator";
  /** The key of the spell check options global object. */
  public static final String SPELL_CHECK_OPTIONS = "spell.check.options";

  /**
   * A status message shown by a plug-in.
   */
  public record StatusMessage(String message, OperationStatus status) {
  }

  private final HostProjectController projectController = new HostProjectController();
  private final HostUtilAccess utilAccess = new HostUtilAccess(projectController);
  private final HostXMLUtilAccess xmlUtilAccess = new HostXMLUtilAccess();
  private final HostResultsManager resultsManager = new HostResultsManager();
  private final HostOptionsStorage optionsStorage;
  private final Map<String, HostEditor> editors = new LinkedHashMap<>();
  private volatile HostEditor currentEditor;
  private final List<WSEditorChangeListener> editorListeners = new CopyOnWriteArrayList<>();
  private final List<MenusAndToolbarsContributorCustomizer> menuCustomizers = new CopyOnWriteArrayList<>();
  private final List<ToolbarComponentsCustomizer> toolbarCustomizers = new CopyOnWriteArrayList<>();
  private final List<ViewComponentCustomizer> viewCustomizers = new CopyOnWriteArrayList<>();
  private final Map<String, List<PluginExtension>> extensions = new LinkedHashMap<>();
  private final List<OptionPagePluginExtension> optionPages = new CopyOnWriteArrayList<>();
  private final SpellCheckOptions spellCheckOptions = new SpellCheckOptions();
  private final Map<String, Object> globalActions;
  private final List<String> recordedCalls = new CopyOnWriteArrayList<>();
  private final List<StatusMessage> statusMessages = new CopyOnWriteArrayList<>();
  private HostUi ui = new HostUi() { };

  /**
   * A workspace with its options in memory.
   */
  public HostWorkspace() {
    this(null);
  }

  /**
   * @param optionsFile The properties file of the options (loaded when it exists, saved on each
   * change); null to keep them in memory.
   */
  public HostWorkspace(File optionsFile) {
    try {
      optionsStorage = new HostOptionsStorage(optionsFile);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    spellCheckOptions.language = "en_US";
    Map<String, Object> actions = new HashMap<>();
    actions.put("File/File_New", new AbstractAction("New") {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        recordedCalls.add("File/File_New");
        ui.newDocument();
      }
    });
    globalActions = Collections.unmodifiableMap(actions);
  }

  /**
   * Installs this workspace in {@link PluginWorkspaceProvider}.
   *
   * @return This workspace.
   */
  public HostWorkspace install() {
    PluginWorkspaceProvider.setPluginWorkspace(this);
    return this;
  }

  /**
   * @param ui The user interface of a window; null for none.
   */
  public void setUi(HostUi ui) {
    this.ui = ui != null ? ui : new HostUi() { };
  }

  // ---------------------------------------------------------------- project

  /**
   * Opens a project; when it is another project, tells the project change listeners.
   *
   * @param projectFile The project file.
   */
  public void openProject(File projectFile) throws IOException {
    projectController.openProject(URLUtil.correct(projectFile));
  }

  /**
   * @return The project side, with its selection and popup.
   */
  public HostProjectController getHostProjectController() {
    return projectController;
  }

  @Override
  public ProjectController getProjectManager() {
    return projectController;
  }

  /**
   * @return A new popup menu of the project view, customized by the plug-ins.
   */
  public JPopupMenu createProjectPopupMenu() {
    return projectController.createPopupMenu();
  }

  // ---------------------------------------------------------------- editors

  /**
   * Opens a document from its URL (or selects it when it is open already). A ".ditamap" opens
   * in the DITA map page, other documents in the Author page.
   *
   * @return The editor.
   * @throws IOException When the document cannot be read or is not well-formed XML.
   */
  public HostEditor openEditor(URL url) throws IOException {
    HostEditor editor = getEditor(url);
    if (editor == null) {
      URL location = normalize(url);
      return openEditor(location, HostUtilAccess.readText(location, "UTF-8"));
    }
    selectEditor(url);
    return editor;
  }

  /**
   * Opens a document with the given content (or selects it when it is open already).
   *
   * @param url The URL of the document.
   * @param xmlText Its XML text.
   * @return The editor.
   * @throws IOException When the text is not well-formed XML.
   */
  public HostEditor openEditor(URL url, String xmlText) throws IOException {
    HostEditor editor = getEditor(url);
    if (editor == null) {
      URL location = normalize(url);
      boolean ditaMap = "ditamap".equalsIgnoreCase(URLUtil.getExtension(location.getPath()));
      editor = new HostEditor(location, new HostDocumentController(xmlText, location.toExternalForm()), ditaMap);
      synchronized (editors) {
        editors.put(location.toExternalForm(), editor);
      }
      fireEditorEvent(l -> l.editorOpened(location));
    }
    selectEditor(url);
    return editor;
  }

  /**
   * Makes an open editor the current one.
   *
   * @return <code>false</code> when no editor is open at that URL.
   */
  public boolean selectEditor(URL url) {
    HostEditor editor = getEditor(url);
    if (editor == null) {
      return false;
    }
    if (editor != currentEditor) {
      currentEditor = editor;
      fireEditorEvent(l -> l.editorSelected(editor.getEditorLocation()));
      fireEditorEvent(l -> l.editorActivated(editor.getEditorLocation()));
    }
    return true;
  }

  /**
   * Closes an editor. When it was the current one, the last editor opened becomes current.
   *
   * @return <code>false</code> when no editor is open at that URL.
   */
  public boolean closeEditor(URL url) {
    HostEditor editor = getEditor(url);
    if (editor == null) {
      return false;
    }
    boolean wasCurrent = editor == currentEditor;
    synchronized (editors) {
      editors.remove(editor.getEditorLocation().toExternalForm());
      if (wasCurrent) {
        currentEditor = null;
        for (HostEditor e : editors.values()) {
          currentEditor = e;
        }
      }
    }
    fireEditorEvent(l -> l.editorClosed(editor.getEditorLocation()));
    HostEditor next = currentEditor;
    if (wasCurrent && next != null) {
      fireEditorEvent(l -> l.editorSelected(next.getEditorLocation()));
      fireEditorEvent(l -> l.editorActivated(next.getEditorLocation()));
    }
    return true;
  }

  /**
   * @return The editor open at the URL, or null.
   */
  public HostEditor getEditor(URL url) {
    if (url == null) {
      return null;
    }
    synchronized (editors) {
      return editors.get(normalize(url).toExternalForm());
    }
  }

  /**
   * @return The current editor, or null.
   */
  public HostEditor getCurrentEditor() {
    return currentEditor;
  }

  /**
   * @return The open editors, in the order they were opened.
   */
  public List<HostEditor> getEditors() {
    synchronized (editors) {
      return new ArrayList<>(editors.values());
    }
  }

  @Override
  public WSEditor getCurrentEditorAccess(int editingArea) {
    return editingArea == MAIN_EDITING_AREA ? currentEditor : null;
  }

  @Override
  public WSEditor getEditorAccess(URL location, int editingArea) {
    return editingArea == MAIN_EDITING_AREA ? getEditor(location) : null;
  }

  @Override
  public URL[] getAllEditorLocations(int editingArea) {
    if (editingArea != MAIN_EDITING_AREA) {
      return new URL[0];
    }
    synchronized (editors) {
      return editors.values().stream().map(HostEditor::getEditorLocation).toArray(URL[]::new);
    }
  }

  /**
   * Keeps the listeners of the main editing area; the other areas have no editors.
   */
  @Override
  public void addEditorChangeListener(WSEditorChangeListener l, int editingArea) {
    if (editingArea == MAIN_EDITING_AREA) {
      editorListeners.add(l);
    }
  }

  private void fireEditorEvent(Consumer<WSEditorChangeListener> call) {
    for (WSEditorChangeListener l : editorListeners) {
      try {
        call.accept(l);
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * @return The URL in the form the editors are kept under: a "file" URL as made from its file.
   */
  private static URL normalize(URL url) {
    File file = URLUtil.getAbsoluteFileFromFileUrl(url);
    if (file != null) {
      try {
        return URLUtil.correct(file);
      } catch (IOException e) {
        // Kept as it is.
      }
    }
    return url;
  }

  /**
   * @return A new popup menu of an editor's Author page, customized by the plug-ins.
   * @throws IllegalArgumentException When no editor with an Author page is open at the URL.
   */
  public JPopupMenu createAuthorPopupMenu(URL url) {
    HostEditor editor = getEditor(url);
    if (editor == null || editor.getAuthorPage() == null) {
      throw new IllegalArgumentException("No Author page open at " + url);
    }
    JPopupMenu popup = new JPopupMenu();
    for (MenusAndToolbarsContributorCustomizer c : menuCustomizers) {
      c.customizeAuthorPopUpMenu(popup, editor.getAuthorPage().getAuthorAccess());
    }
    return popup;
  }

  /**
   * @return A new popup menu of an editor's DITA map page, customized by the plug-ins.
   * @throws IllegalArgumentException When no DITA map is open at the URL.
   */
  public JPopupMenu createDitaMapPopupMenu(URL url) {
    HostEditor editor = getEditor(url);
    if (editor == null || editor.getDitaMapPage() == null) {
      throw new IllegalArgumentException("No DITA map open at " + url);
    }
    JPopupMenu popup = new JPopupMenu();
    for (MenusAndToolbarsContributorCustomizer c : menuCustomizers) {
      c.customizeDITAMapPopUpMenu(popup, editor.getDitaMapPage());
    }
    return popup;
  }

  /**
   * Builds a document model without an editor. Declared here for the plug-ins that look it up by
   * reflection.
   *
   * @param url The URL of the document.
   * @param reader Its content; when null, the content of the editor open at the URL, else the
   * content of the URL.
   * @throws UncheckedIOException When the content cannot be read or is not well-formed XML.
   */
  @Override
  public AuthorDocumentProvider createAuthorDocumentProvider(URL url, Reader reader, boolean allowStylesFilteringEvenIfClusterSubsetIsNull) {
    try {
      String text;
      if (reader != null) {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[8192];
        for (int n; (n = reader.read(buf)) >= 0; ) {
          sb.append(buf, 0, n);
        }
        text = sb.toString();
      } else {
        text = contentOf(url);
      }
      return new HostDocumentProvider(new HostDocumentController(text, url != null ? url.toExternalForm() : null));
    } catch (IOException e) {
      throw new UncheckedIOException(e.getMessage(), e);
    }
  }

  /**
   * @return The XML text of the editor open at the URL, else the content of the URL.
   */
  private String contentOf(URL url) throws IOException {
    if (url == null) {
      throw new IOException("No document: the URL is null");
    }
    HostEditor editor = getEditor(url);
    return editor != null ? editor.getDocumentController().toXml() : HostUtilAccess.readText(url, "UTF-8");
  }

  // ---------------------------------------------------------------- plug-in registrations

  @Override
  public void addMenusAndToolbarsContributorCustomizer(MenusAndToolbarsContributorCustomizer c) {
    menuCustomizers.add(c);
  }

  @Override
  public void addToolbarComponentsCustomizer(ToolbarComponentsCustomizer c) {
    toolbarCustomizers.add(c);
  }

  @Override
  public void addViewComponentCustomizer(ViewComponentCustomizer c) {
    viewCustomizers.add(c);
  }

  /**
   * Builds a toolbar: each toolbar customizer gets a {@link ToolbarInfo} with the ID and no
   * components.
   *
   * @return The toolbar info as the customizers left it.
   */
  public ToolbarInfo buildToolbar(String toolbarID) {
    ToolbarInfo info = new ToolbarInfo(toolbarID, new JComponent[0]);
    for (ToolbarComponentsCustomizer c : toolbarCustomizers) {
      c.customizeToolbar(info);
    }
    return info;
  }

  /**
   * Builds a view: each view customizer gets a {@link ViewInfo} with the ID.
   *
   * @return The view info as the customizers left it.
   */
  public ViewInfo buildView(String viewID) {
    ViewInfo info = new ViewInfo(viewID);
    for (ViewComponentCustomizer c : viewCustomizers) {
      c.customizeView(info);
    }
    return info;
  }

  @Override
  public void addPluginExtension(String extensionType, PluginExtension extension) {
    extensions.computeIfAbsent(extensionType, k -> new CopyOnWriteArrayList<>()).add(extension);
  }

  /**
   * @return The extensions registered with that type.
   */
  public List<PluginExtension> getPluginExtensions(String extensionType) {
    return List.copyOf(extensions.getOrDefault(extensionType, List.of()));
  }

  /**
   * Registers an options page (from the plug-in's descriptor).
   */
  public void addOptionPage(OptionPagePluginExtension page) {
    optionPages.add(page);
  }

  public List<OptionPagePluginExtension> getOptionPages() {
    return List.copyOf(optionPages);
  }

  // ---------------------------------------------------------------- validation and AI functions

  /**
   * Validates a document with each registered validator that accepts its content type; the
   * content is that of the editor open at the URL, else that of the URL.
   *
   * @return The problems found; those without an engine name get the validator's. A validator
   * that fails adds one fatal problem.
   * @throws IOException When the document cannot be read.
   */
  public List<DocumentPositionedInfo> validate(URL url) throws IOException {
    HostEditor editor = getEditor(url);
    String systemID = (editor != null ? editor.getEditorLocation() : url).toExternalForm();
    String text = contentOf(url);
    String contentType = utilAccess.getContentType(systemID);
    List<DocumentPositionedInfo> problems = new ArrayList<>();
    for (PluginExtension extension : getPluginExtensions(DOCUMENT_VALIDATOR)) {
      if (extension instanceof ValidatorPluginExtension) {
        ValidatorPluginExtension validator = (ValidatorPluginExtension) extension;
        try {
          if (validator.allowsValidation(contentType)) {
            List<DocumentPositionedInfo> found = validator.validate(
                systemID, new StringReader(text), ValidationType.DOCUMENT, ValidationMode.MANUAL);
            if (found != null) {
              for (DocumentPositionedInfo dpi : found) {
                if (dpi != null) {
                  if (dpi.getEngineName() == null) {
                    dpi.setEngineName(validator.getEngineName());
                  }
                  problems.add(dpi);
                }
              }
            }
          }
        } catch (RuntimeException e) {
          problems.add(new DocumentPositionedInfo(DocumentPositionedInfo.SEVERITY_FATAL, String.valueOf(e), systemID));
        }
      }
    }
    return problems;
  }

  /**
   * @return The AI functions of all registered extensions (extensions that give none are skipped).
   */
  public List<ExternalAIFunction> getAIFunctions() {
    List<ExternalAIFunction> functions = new ArrayList<>();
    Set<PluginExtension> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    for (List<PluginExtension> list : extensions.values()) {
      for (PluginExtension extension : list) {
        if (seen.add(extension)) {
          try {
            List<ExternalAIFunction> fromExtension = extension.getExternalAIFunctions();
            if (fromExtension != null) {
              fromExtension.stream().filter(f -> f != null).forEach(functions::add);
            }
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return functions;
  }

  /**
   * Runs an AI function.
   *
   * @param name The name of the function.
   * @param parameters Its parameters, as a JSON object.
   * @return Its result, may be null.
   * @throws IllegalArgumentException When there is no function with that name.
   * @throws ExternalServiceException When the function fails.
   */
  public String runAIFunction(String name, String parameters) throws ExternalServiceException {
    for (ExternalAIFunction function : getAIFunctions()) {
      if (function.getName() != null && function.getName().equals(name)) {
        return function.executeFunction(parameters, new HashMap<>());
      }
    }
    throw new IllegalArgumentException("No AI function named " + name);
  }

  // ---------------------------------------------------------------- services

  @Override
  public UtilAccess getUtilAccess() {
    return utilAccess;
  }

  @Override
  public XMLUtilAccess getXMLUtilAccess() {
    return xmlUtilAccess;
  }

  @Override
  public ResultsManager getResultsManager() {
    return resultsManager;
  }

  /**
   * @return The results, readable by tab.
   */
  public HostResultsManager getHostResultsManager() {
    return resultsManager;
  }

  @Override
  public WSOptionsStorage getOptionsStorage() {
    return optionsStorage;
  }

  /**
   * @return For "spell.check.options", spell check options with the language "en_US"; else null.
   */
  @Override
  public Object getGlobalObjectProperty(String key) {
    return SPELL_CHECK_OPTIONS.equals(key) ? spellCheckOptions : null;
  }

  @Override
  public ImageUtilities getImageUtilities() {
    return url -> {
      if (url == null) {
        return null;
      }
      ImageIcon icon = new ImageIcon(url);
      return icon.getImageLoadStatus() == MediaTracker.COMPLETE ? icon : null;
    };
  }

  /**
   * @return A light theme.
   */
  @Override
  public ColorTheme getColorTheme() {
    return () -> false;
  }

  @Override
  public ActionsProvider getActionsProvider() {
    return () -> globalActions;
  }

  // ---------------------------------------------------------------- user interface requests

  @Override
  public File chooseDirectory(File startingDir) {
    recordedCalls.add("chooseDirectory " + startingDir);
    return ui.chooseDirectory(startingDir);
  }

  @Override
  public void showPreferencesPages(String[] pagesKeys, String pageKeyToSelect, boolean showChildrenOfPages) {
    recordedCalls.add("showPreferencesPages " + pageKeyToSelect);
    ui.showPreferencesPages(pagesKeys, pageKeyToSelect, showChildrenOfPages);
  }

  @Override
  public void showStatusMessage(String message, OperationStatus status) {
    statusMessages.add(new StatusMessage(message, status));
    ui.showStatusMessage(message, status);
  }

  @Override
  public void openInExternalApplication(URL url, boolean preferAssociatedApp) {
    recordedCalls.add("openInExternalApplication " + url);
    ui.openInExternalApplication(url, preferAssociatedApp);
  }

  @Override
  public void showView(String viewID, boolean requestFocus) {
    recordedCalls.add("showView " + viewID);
    ui.showView(viewID, requestFocus);
  }

  /**
   * @return The user interface requests made so far, each as "name argument":
   * "showPreferencesPages key", "chooseDirectory dir", "showView id",
   * "openInExternalApplication url", "File/File_New".
   */
  public List<String> getRecordedCalls() {
    return List.copyOf(recordedCalls);
  }

  /**
   * @return The status messages shown so far.
   */
  public List<StatusMessage> getStatusMessages() {
    return List.copyOf(statusMessages);
  }
}
