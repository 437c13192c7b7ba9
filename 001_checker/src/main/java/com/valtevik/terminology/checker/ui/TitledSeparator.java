/*
 * Lays out a bold title label followed by a horizontal separator in one GridBagLayout row. One
 * constraints object is reused: the label sits in column 0 at its natural width with a 5-pixel
 * right gap, and the separator sits in column 1.
 */
package com.valtevik.terminology.checker.ui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class TitledSeparator extends JPanel {

  /**
   * Serial ID.
   */
  private static final long serialVersionUID = 5959660524462141487L;

  /**
   * Constructor.
   * 
   * @param title
   *          Title.
   */
  public TitledSeparator(String title) {
    super();
    setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.NORTHWEST;

    c.insets = new Insets(0, 0, 0, 5);
    JLabel titleLabel = new JLabel(title);
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
    add(titleLabel, c);

    JSeparator sep = new JSeparator();
    c.gridx++;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;
    // This is the only nonzero weight, so all extra width goes to the separator.
    c.weightx = 2;
    // Reset so the 5-pixel gap applies only after the label.
    c.insets = new Insets(0, 0, 0, 0);
    add(sep, c);
  }
}
