package com.valtevik.terminology.checker.painter.options.page;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * Action that opens the terminology options panel.
 */
public class OpenTerminologyOptionsPanelAction extends AbstractAction {

  /**
   * Serialization UID.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Options page id.
   */
  private static final String[] OPTIONS_PAGE = new String[] {OptionsPageExtension.OPTIONS_PAGE_EXTENSION_KEY};
  
  /**
   * Constructor.
   * @param actionName The name of the action.
   */
  public OpenTerminologyOptionsPanelAction(String actionName) {
    // Delegates with a null icon, so the action shows only its name.
    this(actionName, null);
  }
  
  /**
   * Constructor.
   * @param actionName The name of the action.
   * @param icon Action icon.
   */
  public OpenTerminologyOptionsPanelAction(String actionName, Icon icon) {
    super(actionName, icon);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    // Without a plugin workspace the action does nothing.
    if (pluginWorkspace != null) {
      // The page array holds only this extension's key, which is also the page to select, so the
      // preferences open directly on the terminology page.
      pluginWorkspace.showPreferencesPages(OPTIONS_PAGE, OPTIONS_PAGE[0], false);
    }
  }

}
