/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class ViewInfo {
  public String getViewID() { return null; }
  public void setComponent(JComponent c) { }
  public void setIcon(Icon icon) { }
  public void setTitle(String title) { }
}
