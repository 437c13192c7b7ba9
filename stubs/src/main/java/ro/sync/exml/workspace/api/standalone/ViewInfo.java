/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A view being built: its ID, component, title and icon.
 */
public class ViewInfo {
  private final String viewID;
  private JComponent component;
  private String title;
  private Icon icon;

  /**
   * @param viewID The ID of the view.
   */
  public ViewInfo(String viewID) {
    this.viewID = viewID;
  }

  public String getViewID() {
    return viewID;
  }

  public JComponent getComponent() {
    return component;
  }

  public void setComponent(JComponent c) {
    this.component = c;
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
