package com.valtevik.terminology.checker.ui;

import com.valtevik.terminology.checker.util.Strings;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.sync.basic.io.IOUtil;
import ro.sync.basic.util.URLUtil;

/**
 * Custom table cell renderer. Displays a better file path.
 */
public class AddonsTermsTableRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // The marker file of the terms.
    URL markerFileURL = URLUtil.convertToURL(String.valueOf(value));
    // The description that will be displayed as a tooltip and default value of the cell.
    String toPresent;
    // The value's string form is read as the marker file URL. On an IOException the label keeps
    // the text set by the superclass.
    try {
      // The tooltip always shows the parent folder, and the cell text falls back to it when the
      // marker file is empty.
      toPresent = URLUtil.getDescription(URLUtil.getParentURL(markerFileURL));
      label.setToolTipText(toPresent);
      String markerFileContent = IOUtil.readURL(markerFileURL, "UTF-8").trim();
      if (!markerFileContent.isEmpty()) {
        toPresent = markerFileContent;
      }
      // The text is shortened to fit the current table width.
      label.setText(
          Strings.getURLToFitInWidth(toPresent, label.getFontMetrics(label.getFont()), table.getWidth()));
    } catch (IOException e) {
      // Nothing to do.
    }
    return label;
  }

}
