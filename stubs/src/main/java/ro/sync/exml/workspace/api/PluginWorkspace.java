/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api;

import java.io.File;
import java.io.Reader;
import java.net.URL;

import ro.sync.ecss.extensions.api.node.AuthorDocumentProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;
import ro.sync.exml.workspace.api.images.ImageUtilities;
import ro.sync.exml.workspace.api.listeners.WSEditorChangeListener;
import ro.sync.exml.workspace.api.options.WSOptionsStorage;
import ro.sync.exml.workspace.api.results.ResultsManager;
import ro.sync.exml.workspace.api.util.ColorThemeUtilities;
import ro.sync.exml.workspace.api.util.UtilAccess;
import ro.sync.exml.workspace.api.util.XMLUtilAccess;

/**
 * The workspace of the host as plug-ins see it.
 */
public interface PluginWorkspace extends ColorThemeUtilities {
  /** The main editing area, where the documents are edited. */
  int MAIN_EDITING_AREA = 0;

  ImageUtilities getImageUtilities();
  /**
   * Builds a document model without an editor.
   *
   * @param url The URL of the document.
   * @param reader The content, or null to use the open editor's content or else the URL's.
   * @param allowStylesFilteringEvenIfClusterSubsetIsNull Not used by the stand-in.
   */
  AuthorDocumentProvider createAuthorDocumentProvider(URL url, Reader reader, boolean allowStylesFilteringEvenIfClusterSubsetIsNull);
  Object getGlobalObjectProperty(String key);
  WSEditor getCurrentEditorAccess(int editingArea);
  WSEditor getEditorAccess(URL location, int editingArea);
  URL[] getAllEditorLocations(int editingArea);
  void addEditorChangeListener(WSEditorChangeListener l, int editingArea);
  UtilAccess getUtilAccess();
  XMLUtilAccess getXMLUtilAccess();
  ResultsManager getResultsManager();
  WSOptionsStorage getOptionsStorage();
  /**
   * @return The chosen folder, null when cancelled.
   */
  File chooseDirectory(File startingDir);
  void showPreferencesPages(String[] pagesKeys, String pageKeyToSelect, boolean showChildrenOfPages);
  void showStatusMessage(String message, OperationStatus status);
}
