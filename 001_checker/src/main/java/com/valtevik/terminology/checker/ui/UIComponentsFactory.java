package com.valtevik.terminology.checker.ui;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import ro.sync.exml.workspace.api.standalone.ui.Menu;
import ro.sync.exml.workspace.api.standalone.ui.OxygenUIComponentsFactory;

/**
 * Creates UI components through the Oxygen API
 * instead of creating them directly with the new keyword.
 * 
 *
 */
public final class UIComponentsFactory {
  
  /**
   * <code>Private</code> constructor.
   */
  private UIComponentsFactory() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!"); 
  }
  
  /**
   * Creates an oxygen menu item.
   * 
   * @param action The action of the menu item.
   * 
   * @return A new {@link JMenuItem}.
   */
  public static JMenuItem createMenuItem(AbstractAction action) {
    // Menus and menu items are obtained from OxygenUIComponentsFactory. Callers should use these
    // methods rather than constructing Swing menus themselves.
    return OxygenUIComponentsFactory.createMenuItem(action);
  }
  
  /**
   * Creates an oxygen menu.
   * 
   * @param name The name of the menu.
   * 
   * @return A new instance of {@link Menu}.
   */
  public static Menu createMenu(String name) {
    return OxygenUIComponentsFactory.createMenu(name);
  }
}
