/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.option;

import javax.swing.JComponent;

import ro.sync.exml.workspace.api.PluginWorkspace;

/**
 * A page of the host's preferences contributed by a plug-in.
 */
public abstract class OptionPagePluginExtension {
  /**
   * Saves the values shown in the page.
   */
  public abstract void apply(PluginWorkspace pluginWorkspace);
  /**
   * Shows the default values in the page.
   */
  public abstract void restoreDefaults();
  public abstract String getTitle();
  /**
   * @return The component of the page.
   */
  public abstract JComponent init(PluginWorkspace pluginWorkspace);

  /**
   * @return The key of the page; the class name unless overridden.
   */
  public String getKey() {
    return getClass().getName();
  }

  /**
   * @return The keys of the options that may be stored in the project; none unless overridden.
   */
  public String[] getProjectLevelOptionKeys() {
    return null;
  }
}
