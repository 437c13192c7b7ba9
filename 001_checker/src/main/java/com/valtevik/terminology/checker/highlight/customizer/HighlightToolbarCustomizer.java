/*
 * Adds a terminology menu to one toolbar. When the host asks to customize the toolbar with the
 * matching ID, it builds a menu holding a checkbox that toggles highlight display and an item that
 * opens the terminology settings. It then appends this menu after the toolbar's existing
 * components. The checkbox reads its starting state from the options manager and writes back to it
 * on each click. It is kept in a field so its action can read the current selection.
 */
package com.valtevik.terminology.checker.highlight.customizer;

import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.icons.Icons;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.page.OpenTerminologyOptionsPanelAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import ro.sync.exml.workspace.api.standalone.ToolbarComponentsCustomizer;
import ro.sync.exml.workspace.api.standalone.ToolbarInfo;

/**
 * Customize the author toolbar.
 * <br>Add a toggler button to show/hide highlights.
 * <br/><br/>
 * Terminology checker button
 *
 */
public class HighlightToolbarCustomizer implements ToolbarComponentsCustomizer {
   /**
   * Identifier of the toolbar where this action will be added.
   */
  private static final String SHOW_HIDE_HIGHLIGHTS_TOOLBAR_ID = "OnAndOffButtonForPlugin";

  /**
   * Toggle on/off button for the highlights.
   */
  JCheckBoxMenuItem showHideHighlightsButton = null;
  
	/**
	 * Default constructor.
	 */
	public HighlightToolbarCustomizer() {
	}
	
	@Override
	public void customizeToolbar(ToolbarInfo toolbarInfo) {
		// Toolbars with any other ID are left untouched.
		if (SHOW_HIDE_HIGHLIGHTS_TOOLBAR_ID.equals(toolbarInfo.getToolbarID())) {
      MessageBundle message = MessageBundle.getInstance();
			showHideHighlightsButton = 
			    new JCheckBoxMenuItem(
            new AbstractAction(message.getTranslation("Check_Terminology")) {
              
			          private static final long serialVersionUID = 1L;
  
          @Override
          public void actionPerformed(ActionEvent e) {
            // Swing toggles the checkbox before it fires the action, so isSelected already gives
            // the new state to save.
            OptionsManager.getInstance().saveHighlightDisplayStatus(showHideHighlightsButton.isSelected());
          }
			    });
			
      showHideHighlightsButton.setToolTipText(message.getTranslation("Show/Hide_Terminology_Highlights"));
      // Starting from the saved status keeps the checkbox in line with whether highlights are
      // currently shown.
      showHideHighlightsButton.setSelected(OptionsManager.getInstance().getHighlightDisplayStatus());

			List<JComponent> comps = new ArrayList<>();
			JComponent[] initialComponents = toolbarInfo.getComponents();

			// A null or empty array leaves the list empty, so the menu becomes the toolbar's only
			// component.
			boolean hasInitialComponents = initialComponents != null && initialComponents.length > 0;
      if (hasInitialComponents) {
			  Collections.addAll(comps, initialComponents);
			}
			
			JMenu menu = new JMenu();
			menu.setIcon(Icons.loadIcon("/TerminologyCheck24.png"));
			menu.setOpaque(false);
			menu.add(showHideHighlightsButton);
			menu.setToolTipText(message.getTranslation("Terminology_Checker"));

			/*
			 * Add menu item that opens the terminology settings
			 */
			JMenuItem terminologyOptionPage = new JMenuItem(
			    new OpenTerminologyOptionsPanelAction(message.getTranslation("Settings")));
			terminologyOptionPage.setToolTipText(message.getTranslation("Terminology_Settings"));			
			menu.add(terminologyOptionPage);
			
			comps.add(menu);
			
			// setComponents replaces the toolbar's contents, which is why the existing components
			// were copied first; the menu ends up last.
			toolbarInfo.setComponents(comps.toArray(new JComponent[0]));
		}
	}
}
