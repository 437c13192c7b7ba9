/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.exml.plugin.PluginExtension;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.standalone.actions.MenusAndToolbarsContributorCustomizer;

public interface StandalonePluginWorkspace extends PluginWorkspace {
  void addMenusAndToolbarsContributorCustomizer(MenusAndToolbarsContributorCustomizer c);
  void addToolbarComponentsCustomizer(ToolbarComponentsCustomizer c);
  void addViewComponentCustomizer(ViewComponentCustomizer c);
  ro.sync.exml.workspace.api.standalone.actions.ActionsProvider getActionsProvider();
  ro.sync.exml.workspace.api.standalone.project.ProjectController getProjectManager();
  void openInExternalApplication(URL url, boolean preferAssociatedApp);
  void showView(String viewID, boolean requestFocus);
  void addPluginExtension(String extensionType, PluginExtension extension);
}
