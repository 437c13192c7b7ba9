/*
 * Combo box with a fixed footprint: getPreferredSize returns a HiDPI-scaled 50 by 20 box, and
 * setMinimumSize and setMaximumSize discard their argument and pin both bounds to that size, so
 * the item widths never resize it.
 */
package com.valtevik.terminology.checker.painter.options.page;

import com.valtevik.terminology.checker.ui.UiUtil;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box
 * 
 * 
 */
public class ComboBox<E> extends JComboBox {
  
  /**
   * Constructor.
   * 
   * @param items Items
   */
	public ComboBox(Object[] items) {
		super(items);
	}

	@Override
	public Dimension getPreferredSize() {
		// Compute size for HiDPI.
		return UiUtil.getHiDPIDimension(50, 20);
	}
	
  @Override
  public void setMaximumSize(Dimension maximumSize) {
    super.setMaximumSize(getPreferredSize());
  }
  
  @Override
  public void setMinimumSize(Dimension minimumSize) {
    super.setMinimumSize(getPreferredSize());
  }
}
