package com.valtevik.terminology.checker.highlight.customizer;

import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.icons.Icons;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.page.OpenTerminologyOptionsPanelAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.options.WSOptionChangedEvent;
import ro.sync.exml.workspace.api.options.WSOptionListener;
import ro.sync.exml.workspace.api.standalone.ToolbarComponentsCustomizer;
import ro.sync.exml.workspace.api.standalone.ToolbarInfo;

/**
 * Adds a button for show/hide for menu.
 */
public class HighlightToolbarCustomizer implements ToolbarComponentsCustomizer {
  /**
   * If you know that you have this toolbar extension point then you know this ID. If you do not know this ID then
   * try to find out the ID of the toolbar where you want to insert the button of the plugin.
   * You can find the id by debugging. 
   */
  private static final String SHOW_HIDE_HIGHLIGHTS_TOOLBAR_ID = "OnAndOffButtonForPlugin";

  /**
   * Add a button to show/hide highlights.
   * 
   * @param toolbarInfo Info.
   */
  public void customizeToolbar(final ToolbarInfo toolbarInfo) {
    // Only the toolbar with this ID is changed. All other toolbars pass through untouched.
    if (SHOW_HIDE_HIGHLIGHTS_TOOLBAR_ID.equals(toolbarInfo.getToolbarID())) {
      MessageBundle message = MessageBundle.getInstance();
      // Create the button that switches highlights on / off.
      final JCheckBoxMenuItem showHideHighlightsButton = new JCheckBoxMenuItem(
          new AbstractAction(message.getTranslation("Check_Terminology")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
              // A JCheckBoxMenuItem toggles its own selection before firing the action, so
              // isSelected() already holds the new state.
              JCheckBoxMenuItem button = ((JCheckBoxMenuItem) e.getSource());
              OptionsManager.getInstance().saveHighlightDisplayStatus(button.isSelected());
            }
        });
      showHideHighlightsButton.setToolTipText(message.getTranslation("Show/Hide_Terminology_Highlights"));
      
      // Initialize from current options state.
      showHideHighlightsButton.setSelected(OptionsManager.getInstance().isDisplayHighlights());
      
      // Keep it synchronized.
      Optional.ofNullable(PluginWorkspaceProvider.getPluginWorkspace())
      .map(PluginWorkspace::getOptionsStorage)
      .ifPresent(os -> 
        os.addOptionListener(new WSOptionListener("show.hide.highlights.status") {
          public void optionValueChanged(WSOptionChangedEvent event) {
            showHideHighlightsButton.setSelected(Boolean.parseBoolean(String.valueOf(event.getNewValueObject())));
          }
        })
      );

      // Add it to the toolbar.
      List<JComponent> comps = new ArrayList<>();
      JComponent[] originalComps = toolbarInfo.getComponents();
      // Existing components keep their place and the menu is appended after them. A null or empty
      // array just yields the menu alone.
      boolean hasInitialComponents = originalComps != null && originalComps.length > 0;
      if(hasInitialComponents) {
        Collections.addAll(comps, originalComps);
      }
      
      // The JMenu serves as an icon dropdown on the toolbar. Making it non-opaque lets the toolbar
      // background show through.
      JMenu menu = new JMenu();
      menu.setIcon(Icons.loadIcon("/img/TerminologyCheck24.png"));
      menu.setOpaque(false);
      menu.add(showHideHighlightsButton);
      menu.setToolTipText(message.getTranslation("Terminology_Checker"));
      
      // Menu item that opens the plugin's options page.
      JMenuItem terminologyOptionPage = new JMenuItem(new OpenTerminologyOptionsPanelAction((message.getTranslation("Settings"))));
      terminologyOptionPage.setToolTipText(message.getTranslation("Open_Terminology_Checker_preferences_page"));
      menu.add(terminologyOptionPage);
      
      comps.add(menu);
      
      toolbarInfo.setComponents(comps.toArray(new JComponent[]{}));
    }
  }
}
