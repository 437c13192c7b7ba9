/*
 * Section header for an options page: a bold title label with, on the same row, a horizontal
 * separator line that takes the remaining width.
 */
package com.valtevik.terminology.checker.painter.options.page;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class TitledSeparator extends JPanel {
  
  public TitledSeparator(String title) {
    this.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0, 0, 0, 5);
    JLabel titleLabel = new JLabel(title);
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
    this.add(titleLabel, c);

    JSeparator sep = new JSeparator();
    // The constraints object is reused, so each field set for the label stays unless overwritten;
    // the insets are reset to drop the label's 5-pixel gap.
    c.gridx ++;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST; 
    c.weightx = 2.0;
    c.insets = new Insets(0, 0, 0, 0);
    this.add(sep, c);
  }
}
