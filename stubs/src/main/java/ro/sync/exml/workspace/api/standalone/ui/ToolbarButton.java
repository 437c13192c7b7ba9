/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.ui;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A toolbar button.
 */
public class ToolbarButton extends JButton {
  private static final long serialVersionUID = 1L;

  /**
   * @param action The action.
   * @param showText <code>false</code> to show only the icon.
   */
  public ToolbarButton(Action action, boolean showText) {
    super(action);
    setHideActionText(!showText);
    setFocusable(false);
  }
}
