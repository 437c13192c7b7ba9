/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class ToolbarInfo {
  public JComponent[] getComponents() { return null; }
  public String getToolbarID() { return null; }
  public void setComponents(JComponent[] comps) { }
}
