/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.css;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.exml.view.graphics.Font;

public class Styles {
  public String getDisplay() { return null; }
  public String getWhitespace() { return null; }
  public Font getFont() { return null; }
  public boolean isInline() { return false; }
  public boolean isEditable() { return false; }
  public boolean isListItem() { return false; }
  public boolean isTableCell() { return false; }
  public boolean isTableRow() { return false; }
  public boolean isTableHeaderGroup() { return false; }
}
