/*
 * Swing color button held at a fixed 50 by 20 pixel size: the preferred size is a constant and
 * both size limits are forced to it, so layouts cannot stretch or shrink it.
 */
package com.valtevik.terminology.checker.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

import ro.sync.basic.util.PlatformDetector;
import ro.sync.exml.workspace.api.standalone.ui.ColorButton;

/**
 * Custom button with predefined size.
 */
public class ColoredButton extends ColorButton {
  /**
   * serialVersionUID.
   */
  private static final long serialVersionUID = -5779997109815162464L;

  /**
   * Construct.
   * 
   * @param c The chosen color.
   */
  public ColoredButton(Color c) {
    super(c);
    if (PlatformDetector.isLinux()) {
      // Button decoration on Linux.
      setBorder(BorderFactory.createEtchedBorder());
    }
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(50, 20);
  }

  @Override
  public void setMaximumSize(Dimension maximumSize) {
    // The argument is ignored; the maximum always becomes the preferred size.
    super.setMaximumSize(getPreferredSize());
  }

  @Override
  public void setMinimumSize(Dimension minimumSize) {
    super.setMinimumSize(getPreferredSize());
  }

}
