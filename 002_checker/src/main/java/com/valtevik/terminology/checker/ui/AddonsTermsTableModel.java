package com.valtevik.terminology.checker.ui;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model with one column: the marker files of the terminology folders that the
 * add-ons contribute, one a row, as URL strings.
 */
public class AddonsTermsTableModel extends AbstractTableModel {

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The name of the column.
   */
  private final String columnName;

  /**
   * The marker files.
   */
  private final List<URL> markerFiles;

  /**
   * Constructor.
   * 
   * @param columnName  The name of the column.
   * @param markerFiles The marker files of the terminology folders. May be <code>null</code>.
   */
  public AddonsTermsTableModel(String columnName, List<URL> markerFiles) {
    this.columnName = columnName;
    this.markerFiles = markerFiles != null ? new ArrayList<>(markerFiles) : new ArrayList<>();
  }

  @Override
  public int getRowCount() {
    return markerFiles.size();
  }

  @Override
  public int getColumnCount() {
    return 1;
  }

  @Override
  public String getColumnName(int column) {
    return columnName;
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    return String.class;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // The renderer reads the value back as a URL.
    return markerFiles.get(rowIndex).toExternalForm();
  }
}
