/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.workspace;

import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * A plug-in extension that gets the workspace when the host starts.
 */
public interface WorkspaceAccessPluginExtension {
  void applicationStarted(StandalonePluginWorkspace pluginWorkspaceAccess);
  /**
   * @return <code>true</code> to let the host close.
   */
  boolean applicationClosing();
}
