/*
 * A combo box that shows its items capitalized and keeps a fixed size. The renderer installed at
 * construction wraps the look-and-feel's default renderer, so only the displayed text changes
 * while the model keeps the original objects. The size overrides pin the minimum and maximum to
 * the preferred size from UiUtil.getHiDPIDimension(50, 20).
 */
package com.valtevik.terminology.checker.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Combo box.
 * 
 */
public class ComboBox<E> extends JComboBox {
  /**
   * The serialVersionUID.
   */
  private static final long serialVersionUID = -1055060541858132703L;
  
  /**
   * Constructor with specified model object.
   * 
   * @param model Combo box data model.
   */
  public ComboBox(Object[] model) {
    super(model);
    
    // The default renderer is captured before it is replaced; calling getRenderer inside the new
    // renderer would return the wrapper itself and recurse.
    ListCellRenderer delegate = getRenderer();
    setRenderer(new ListCellRenderer() {
      
      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
          boolean cellHasFocus) {
        // String.valueOf turns a null item into "null", so the delegate always gets a String,
        // never the model object.
        value = UiUtil.capitalize(String.valueOf(value));
        return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
    });
  }

  /**
   * Override to return the preferred size. 
   */
  @Override
  public Dimension getPreferredSize() {
    return UiUtil.getHiDPIDimension(50, 20);
  }

  /**
   * @see javax.swing.JComponent#setMaximumSize(java.awt.Dimension)
   */
  @Override
  public void setMaximumSize(Dimension maximumSize) {
    super.setMaximumSize(getPreferredSize());
  }

  /**
   * @see javax.swing.JComponent#setMinimumSize(java.awt.Dimension)
   */
  @Override
  public void setMinimumSize(Dimension minimumSize) {
    super.setMinimumSize(getPreferredSize());
  }
}
