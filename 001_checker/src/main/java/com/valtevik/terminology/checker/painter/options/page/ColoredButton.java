/*
 * Color button with a fixed footprint: preferred, minimum and maximum size all resolve to the same
 * HiDPI-scaled 50 by 20 box, so layout managers can neither grow nor shrink it.
 */
package com.valtevik.terminology.checker.painter.options.page;

import com.valtevik.terminology.checker.ui.UiUtil;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

import ro.sync.basic.util.PlatformDetector;
import ro.sync.exml.workspace.api.standalone.ui.ColorButton;

/**
 * Colored button
 * 
 * 
 */
public class ColoredButton extends ColorButton {
  
  /**
   * Constructor.
   * 
   * @param color
   */
	public ColoredButton(Color color) {
    super(color);
    // On Linux the button gets an etched border; on other platforms it keeps the border set by the
    // superclass.
    if (PlatformDetector.isLinux()) {
      setBorder(BorderFactory.createEtchedBorder());
    }
  }

  @Override
  public Dimension getPreferredSize() {
		// Compute size for HiDPI.
		return UiUtil.getHiDPIDimension(50, 20);
	}
	
  @Override
  public void setMaximumSize(Dimension maximumSize) {
    // The caller's value is discarded.
    super.setMaximumSize(getPreferredSize());
  }
  
  @Override
  public void setMinimumSize(Dimension minimumSize) {
    super.setMinimumSize(getPreferredSize());
  }
}
