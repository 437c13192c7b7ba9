/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.workspace;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;

public interface WorkspaceAccessPluginExtension {
  void applicationStarted(StandalonePluginWorkspace pluginWorkspaceAccess);
  boolean applicationClosing();
}
