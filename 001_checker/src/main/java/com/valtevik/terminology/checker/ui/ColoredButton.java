/*
 * A ColorButton with a fixed size taken from UiUtil.getHiDPIDimension(50, 20): the preferred size
 * is constant, and the minimum and maximum sizes are pinned to it, so a layout can neither stretch
 * nor shrink the button. On Linux it also gets an etched border.
 */
package com.valtevik.terminology.checker.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

import ro.sync.basic.util.PlatformDetector;
import ro.sync.exml.workspace.api.standalone.ui.ColorButton;

/**
 * Colored button.
 * 
 *
 */
public class ColoredButton extends ColorButton {
	/**
	 * Serial version UID.
	 */
  private static final long serialVersionUID = -5779997109815162464L;

  /**
   * Constructor.
   * 
   * @param color Button's initial color.
   */
	public ColoredButton(Color color) {
		super(color);
		
		if (PlatformDetector.isLinux()) {
		  setBorder(BorderFactory.createEtchedBorder());
		}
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
    // The argument is ignored; whatever a layout or caller passes, the maximum becomes the
    // preferred size.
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
