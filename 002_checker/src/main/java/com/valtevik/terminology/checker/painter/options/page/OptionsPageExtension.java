/*
 * Plugs the terminology options page into the host's preferences through
 * OptionPagePluginExtension. init builds an OptionsPageComponent from options loaded from disk or
 * from defaults and keeps it. apply and restoreDefaults then work on that same component, so init
 * must run before either of them. apply saves what the page shows through OptionsManager, while
 * restoreDefaults only refills the widgets.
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
 * Extension for options page.
 * @see OptionPagePluginExtension
 */
public class OptionsPageExtension extends OptionPagePluginExtension {

  /**
   * Options page extension key.
   */
  public static final String OPTIONS_PAGE_EXTENSION_KEY = "Terminology_Checker_Options_Page_Extension_Key";
  
  /**
   * Options page component.
   */
  private OptionsPageComponent optionsPageComponent = null;
  
  /**
   * Reads the current widget values and saves them; this needs the component that init created.
   */
  @Override
  public void apply(PluginWorkspace pluginWorkspace) {
    TerminologyOptions options = optionsPageComponent.getTerminologyOptions();
    OptionsManager.getInstance().saveOptions(options);
  }
  
  @Override
  public void restoreDefaults() {
    // Only refreshes the page with default values; nothing is stored until apply runs.
    optionsPageComponent.updateOptions(OptionsManager.getInstance().createDefaultOptions());
  }
  
  @Override
  public String getTitle() {
    return "Terminology Checker";
  }
  
  @Override
  public JComponent init(PluginWorkspace pluginWorkspace) {
    // Initialize the contents of the page based on the current settings provided in OptionManger
    TerminologyHighlightOptions highlightOptions = OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults();
    TerminologyEditingOptions editingOptions = OptionsManager.getInstance().loadEditingOptionsFromDiskOrDefaults();

    optionsPageComponent = new OptionsPageComponent(new TerminologyOptions(highlightOptions, editingOptions));
    return optionsPageComponent;
  }
    
  @Override
  public String getKey() {
    return OPTIONS_PAGE_EXTENSION_KEY;
  }

  /**
   * Keys of the options that may be stored at project level.
   */
  @Override
  public String[] getProjectLevelOptionKeys() {
    return new String[] { 
        "terminology.options.key.new", 
        "terminology.options.key.capitalize.when.performing.replacements",
        "terminology.options.key.report.unknown.vale.rules"};
  }
}
