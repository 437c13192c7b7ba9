/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPopupMenu;

import ro.sync.basic.util.Equaler;
import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.standalone.project.ProjectChangeListener;
import ro.sync.exml.workspace.api.standalone.project.ProjectController;
import ro.sync.exml.workspace.api.standalone.project.ProjectPopupMenuCustomizer;

/**
 * The project: its file, the selection of its view, its popup customizers and listeners.
 */
public class HostProjectController implements ProjectController {
  private URL projectURL;
  private File[] selectedFiles = new File[0];
  private final List<ProjectPopupMenuCustomizer> popupCustomizers = new CopyOnWriteArrayList<>();
  private final List<ProjectChangeListener> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void addPopUpMenuCustomizer(ProjectPopupMenuCustomizer c) {
    popupCustomizers.add(c);
  }

  @Override
  public File[] getSelectedFiles() {
    return selectedFiles.clone();
  }

  /**
   * Sets the files and folders selected in the project view.
   */
  public void setSelectedFiles(File... files) {
    this.selectedFiles = files != null ? files.clone() : new File[0];
  }

  @Override
  public void addProjectChangeListener(ProjectChangeListener l) {
    listeners.add(l);
  }

  /**
   * Opens a project; when it is another project than the current one, tells the listeners.
   *
   * @param url The URL of the project file.
   */
  public void openProject(URL url) {
    URL old = projectURL;
    projectURL = url;
    if (!Equaler.verifyEquals(old, url)) {
      for (ProjectChangeListener l : listeners) {
        l.projectChanged(old, url);
      }
    }
  }

  /**
   * @return The folder of the project file, null when no project (or not a local one) is open.
   */
  public File getProjectDir() {
    File file = URLUtil.getAbsoluteFileFromFileUrl(projectURL);
    return file != null ? file.getParentFile() : null;
  }

  /**
   * @return A new popup menu of the project view, customized by each popup customizer.
   */
  public JPopupMenu createPopupMenu() {
    JPopupMenu popup = new JPopupMenu();
    for (ProjectPopupMenuCustomizer c : popupCustomizers) {
      c.customizePopUpMenu(popup);
    }
    return popup;
  }

}
