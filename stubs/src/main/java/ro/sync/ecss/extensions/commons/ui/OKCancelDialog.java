/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.commons.ui;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class OKCancelDialog extends JDialog {
  public OKCancelDialog(java.awt.Frame parentFrame, String title, boolean modal) { }
  public JButton getOkButton() { return null; }
  public JButton getCancelButton() { return null; }
  protected void doCancel() { }
}
