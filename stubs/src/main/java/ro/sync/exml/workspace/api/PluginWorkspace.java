/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.ecss.extensions.api.node.AuthorDocumentProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;
import ro.sync.exml.workspace.api.listeners.WSEditorChangeListener;
import ro.sync.exml.workspace.api.options.WSOptionsStorage;
import ro.sync.exml.workspace.api.results.ResultsManager;
import ro.sync.exml.workspace.api.util.ColorThemeUtilities;
import ro.sync.exml.workspace.api.util.UtilAccess;
import ro.sync.exml.workspace.api.util.XMLUtilAccess;

public interface PluginWorkspace extends ColorThemeUtilities {
  ro.sync.exml.workspace.api.images.ImageUtilities getImageUtilities();
  AuthorDocumentProvider createAuthorDocumentProvider(URL url, Reader reader, boolean allowStylesFilteringEvenIfClusterSubsetIsNull);
  Object getGlobalObjectProperty(String key);
  int MAIN_EDITING_AREA = 0;
  WSEditor getCurrentEditorAccess(int editingArea);
  WSEditor getEditorAccess(URL location, int editingArea);
  URL[] getAllEditorLocations(int editingArea);
  void addEditorChangeListener(WSEditorChangeListener l, int editingArea);
  UtilAccess getUtilAccess();
  XMLUtilAccess getXMLUtilAccess();
  ResultsManager getResultsManager();
  WSOptionsStorage getOptionsStorage();
  File chooseDirectory(File startingDir);
  void showPreferencesPages(String[] pagesKeys, String pageKeyToSelect, boolean showChildrenOfPages);
  void showStatusMessage(String message, OperationStatus status);
}
