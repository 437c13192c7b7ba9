/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api;

/**
 * Holds the workspace of the running host.
 */
public class PluginWorkspaceProvider {
  private static volatile PluginWorkspace pluginWorkspace;

  /**
   * @return The workspace, null before the host installs it.
   */
  public static PluginWorkspace getPluginWorkspace() {
    return pluginWorkspace;
  }

  /**
   * Installs the workspace. Called by the host.
   *
   * @param workspace The workspace, null to remove it.
   */
  public static void setPluginWorkspace(PluginWorkspace workspace) {
    pluginWorkspace = workspace;
  }
}
