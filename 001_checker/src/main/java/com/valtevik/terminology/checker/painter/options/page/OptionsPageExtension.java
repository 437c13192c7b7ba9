/*
 * Registers the terminology options panel in the host preferences dialog under a fixed key, the
 * same key the open-options action passes when it shows the page. init must run first: it builds
 * the panel from highlight and editing options loaded from disk or defaults, and keeps it in a
 * field that apply and restoreDefaults rely on. apply reads the panel back and saves it through
 * OptionsManager, while restoreDefaults only refills the panel.
 */
package com.valtevik.terminology.checker.painter.options.page;

import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.TerminologyEditingOptions;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.painter.options.TerminologyOptions;

import javax.swing.JComponent;

import ro.sync.exml.plugin.option.OptionPagePluginExtension;
import ro.sync.exml.workspace.api.PluginWorkspace;

/**
 * Extended options page. Here will be updated the terminology support options.
 */
public class OptionsPageExtension extends OptionPagePluginExtension {

  /**
   * Extension's key.
   */
  protected static final String OPTIONS_PAGE_EXTENSION_KEY = "Terminology_Checker_Options_Page_Extension_Key";

  /**
   * The component used in options page.
   */
  private OptionsPageComponent optionsPageComponent = null;

  /**
   * @see ro.sync.exml.plugin.option.OptionPagePluginExtension#apply(ro.sync.exml.workspace.api.PluginWorkspace)
   */
  @Override
  public void apply(PluginWorkspace pluginWorkspace) {
    // Requires init to have run, since the panel field stays null until then.
    TerminologyOptions options = optionsPageComponent.getTerminologyOptions();
    OptionsManager.getInstance().saveOptions(options);
  }

  @Override
  public void restoreDefaults() {
    // Defaults are only shown in the panel here; they reach disk only if apply runs afterwards.
    optionsPageComponent.updateOptions(OptionsManager.getInstance().createDefaultOptions());
  }

  @Override
  public String getTitle() {
    return "Terminology Checker";
  }

  @Override
  public JComponent init(PluginWorkspace pluginWorkspace) {
    TerminologyHighlightOptions highlightOptions = OptionsManager.getInstance()
        .loadHighlightOptionsFromDiskOrDefaults();
    TerminologyEditingOptions editingOptions = OptionsManager.getInstance().loadEditingOptionsFromDiskOrDefaults();
    // The panel is created anew on each init call, replacing the one that apply and
    // restoreDefaults used before.
    optionsPageComponent = new OptionsPageComponent(new TerminologyOptions(highlightOptions, editingOptions));
    return optionsPageComponent;
  }

  @Override
  public String getKey() {
    return OPTIONS_PAGE_EXTENSION_KEY;
  }

  @Override
  public String[] getProjectLevelOptionKeys() {
    return new String[] {"terminology.options.key.new", "terminology.options.key.capitalize.when.performing.replacements"};
  }

}
