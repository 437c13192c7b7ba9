/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone;

import javax.swing.JComponent;

/**
 * A toolbar being built: its ID and its components.
 */
public class ToolbarInfo {
  private final String toolbarID;
  private JComponent[] components;

  /**
   * @param toolbarID The ID of the toolbar.
   * @param components Its initial components.
   */
  public ToolbarInfo(String toolbarID, JComponent[] components) {
    this.toolbarID = toolbarID;
    this.components = components;
  }

  public JComponent[] getComponents() {
    return components;
  }

  public String getToolbarID() {
    return toolbarID;
  }

  public void setComponents(JComponent[] comps) {
    this.components = comps;
  }
}
