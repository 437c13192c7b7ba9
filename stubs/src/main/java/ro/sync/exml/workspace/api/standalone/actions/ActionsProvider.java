/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.actions;

import java.util.Map;

/**
 * The actions of the host.
 */
public interface ActionsProvider {
  /**
   * @return The global actions (javax.swing.Action) by ID, for example "File/File_New".
   */
  Map<String, Object> getGlobalActions();
}
