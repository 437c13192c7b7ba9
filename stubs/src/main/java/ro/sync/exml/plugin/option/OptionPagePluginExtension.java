/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.option;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.exml.workspace.api.PluginWorkspace;

public abstract class OptionPagePluginExtension {
  public abstract void apply(PluginWorkspace pluginWorkspace);
  public abstract void restoreDefaults();
  public abstract String getTitle();
  public abstract JComponent init(PluginWorkspace pluginWorkspace);
  public String getKey() { return null; }
  public String[] getProjectLevelOptionKeys() { return null; }
}
