/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.editor.page.author.tooltip;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class TooltipInformation {
  public int getMouseX() { return 0; }
  public int getMouseY() { return 0; }
  public void setDescription(String d) { }
}
