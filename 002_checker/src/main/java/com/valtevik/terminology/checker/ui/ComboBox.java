/*
 * Combo box that shows each item capitalized and keeps a fixed 50 by 20 pixel size; only the
 * displayed text changes, so the model and the selected item still hold the original objects.
 */
package com.valtevik.terminology.checker.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Simple combobox with elements capitalized and predefined size.
 */
public class ComboBox<E> extends JComboBox {

  private static final long serialVersionUID = -1055060541858132703L;

  /**
   * Constructor
   * 
   * @param items
   *          Items of the combo. The data is capitalized.
   */
  public ComboBox(Object[] items) {
    super(items);

    // The current renderer is captured before it is replaced, so the wrapper can delegate to it
    // and keep its appearance.
    ListCellRenderer delegate = getRenderer();
    setRenderer(new ListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
          boolean cellHasFocus) {
        value = UiUtil.capitalize(String.valueOf(value));
        return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
    });
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(50, 20);
  }

  @Override
  public void setMaximumSize(Dimension maximumSize) {
    // The requested size is ignored in favour of the preferred size.
    super.setMaximumSize(getPreferredSize());
  }

  @Override
  public void setMinimumSize(Dimension minimumSize) {
    super.setMinimumSize(getPreferredSize());
  }
}
