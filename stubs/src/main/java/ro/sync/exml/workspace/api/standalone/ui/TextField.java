/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.ui;

import javax.swing.JTextField;

/**
 * A text field.
 */
public class TextField extends JTextField {
  private static final long serialVersionUID = 1L;
}
