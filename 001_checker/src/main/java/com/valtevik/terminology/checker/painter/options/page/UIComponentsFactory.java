package com.valtevik.terminology.checker.painter.options.page;

import com.valtevik.terminology.checker.util.ReflectionUtils;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import ro.sync.exml.workspace.api.standalone.ui.Menu;

/**
 * Provides methods for creating Swing components.
 */
public final class UIComponentsFactory {

  /**
	 * Private constructor so that this class cannot be instantiated.
	 */
	private UIComponentsFactory() {
		// Throwing here also blocks instantiation through reflection, which the private modifier
		// alone would not.
		throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
	}


  public static JMenuItem createMenuItem(AbstractAction abstractAction) {
    // Item creation is left entirely to ReflectionUtils.
    return ReflectionUtils.createMenuItemComponent(abstractAction);
  }

	/**
	 * Creates a menu with the given name.
	 * 
	 * @param menuName Menu name.
	 * @return the menu.
	 */
	public static Menu createMenu(String menuName) {
		return new Menu(menuName);
	}

}
