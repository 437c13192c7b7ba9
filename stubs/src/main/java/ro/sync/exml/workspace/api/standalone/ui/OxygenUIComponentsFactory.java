/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Creates the host's UI components.
 */
public class OxygenUIComponentsFactory {
  public static Menu createMenu(String name) {
    return new Menu(name);
  }

  public static JMenuItem createMenuItem(Action action) {
    return new JMenuItem(action);
  }

  public static TextField createTextField() {
    return new TextField();
  }

  public static JTable createTable(TableModel model) {
    return new JTable(model);
  }
}
