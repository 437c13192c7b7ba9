package com.valtevik.terminology.checker.ui;

import javax.swing.JSeparator;

public class JMenuSeparator extends JSeparator {
  private static final long serialVersionUID = 1L;

  public JMenuSeparator() {
    super(JSeparator.HORIZONTAL);
  }

  /**
   * Returns the name of the L&F class that renders this component.
   * 
   * @return the string "PopupMenuSeparatorUI"
   * @see JComponent#getUIClassID
   * @see UIDefaults#getUI
   */
  @Override
  public String getUIClassID() {
    // Using the popup menu separator UI makes this separator look like menu separators under the
    // current look and feel.
    return "PopupMenuSeparatorUI";
  }
}
