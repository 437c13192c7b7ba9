/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.ui;

import javax.swing.JMenu;

/**
 * A menu.
 */
public class Menu extends JMenu {
  private static final long serialVersionUID = 1L;

  public Menu(String name) {
    super(name);
  }
}
