/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone;

import java.net.URL;

import ro.sync.exml.plugin.PluginExtension;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.standalone.actions.ActionsProvider;
import ro.sync.exml.workspace.api.standalone.actions.MenusAndToolbarsContributorCustomizer;
import ro.sync.exml.workspace.api.standalone.project.ProjectController;

/**
 * The workspace of the stand-alone host application.
 */
public interface StandalonePluginWorkspace extends PluginWorkspace {
  void addMenusAndToolbarsContributorCustomizer(MenusAndToolbarsContributorCustomizer c);
  void addToolbarComponentsCustomizer(ToolbarComponentsCustomizer c);
  void addViewComponentCustomizer(ViewComponentCustomizer c);
  ActionsProvider getActionsProvider();
  ProjectController getProjectManager();
  void openInExternalApplication(URL url, boolean preferAssociatedApp);
  void showView(String viewID, boolean requestFocus);
  /**
   * Registers an extension of a type, for example "DocumentValidator".
   */
  void addPluginExtension(String extensionType, PluginExtension extension);
}
