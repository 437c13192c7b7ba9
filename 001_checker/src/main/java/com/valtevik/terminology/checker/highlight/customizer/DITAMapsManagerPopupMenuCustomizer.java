package com.valtevik.terminology.checker.highlight.customizer;

import com.valtevik.terminology.checker.headless.action.ShowTermsAsDPIsAction;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.ui.JMenuSeparator;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.Supplier;

import javax.swing.JPopupMenu;

import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * Customizer of the context popup menu for the DITA Maps Manager.
 * <p>
 * Adds a separator and an action that shows the incorrect terms of the selected resources as DPIs.
 *
 */
public class DITAMapsManagerPopupMenuCustomizer {
  /**
   * Supplier of the incorrect terms.
   */
  private IncorrectTermsSupplier termsLoader;
  /**
   * The access to the plugin workspace.
   */
  private StandalonePluginWorkspace pluginWSAccess;
  /**
   * The current selection made in the DITA Maps Manager.
   */
  private URL[] selection;

  /**
   * Constructor.
   * 
   * @param pluginWSAccess The access to the plugin workspace.
   * @param termsLoader    Supplier of the incorrect terms.
   * @param selection      The current selection made in the DITA Maps Manager.
   */
  public DITAMapsManagerPopupMenuCustomizer(
      StandalonePluginWorkspace pluginWSAccess, IncorrectTermsSupplier termsLoader, URL[] selection) {
    this.pluginWSAccess = pluginWSAccess;
    this.termsLoader = termsLoader;
    this.selection = selection;
  }

  /**
   * Add the actions to be added inside the popup menu.
   * 
   * @param popUp The popup menu that will be displayed.
   */
  public void customizeMenu(JPopupMenu popUp) {
    // Arrays.asList gives a fixed-size view backed by the selection array given at construction,
    // not a copy. The action sees that array each time it asks the supplier.
    Supplier<Collection<URL>> selectedResourcesProvider = () -> Arrays.asList(selection);
    // Both entries are appended after the menu's existing items. The separator keeps the action
    // apart from them.
    popUp.add(new JMenuSeparator());
    popUp.add(new ShowTermsAsDPIsAction(pluginWSAccess, termsLoader, selectedResourcesProvider));
  }
}
