/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.project;

/**
 * Customizes the popup menu of the project view.
 */
public interface ProjectPopupMenuCustomizer {
  /**
   * @param popUp The popup menu, a javax.swing.JPopupMenu.
   */
  void customizePopUpMenu(Object popUp);
}
