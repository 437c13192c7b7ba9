/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.ui;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class OxygenUIComponentsFactory {
  public static Menu createMenu(String name) { return null; }
  public static JMenuItem createMenuItem(Action action) { return null; }
  public static TextField createTextField() { return null; }
  public static JTable createTable(javax.swing.table.TableModel model) { return null; }
}
