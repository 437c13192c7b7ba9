/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.project;

import java.io.File;

/**
 * The project of the host and its view.
 */
public interface ProjectController {
  void addPopUpMenuCustomizer(ProjectPopupMenuCustomizer c);
  /**
   * @return The files and folders selected in the project view, never null.
   */
  File[] getSelectedFiles();
  void addProjectChangeListener(ProjectChangeListener l);
}
