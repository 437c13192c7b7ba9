package com.valtevik.terminology.checker;

import ro.sync.exml.plugin.Plugin;
import ro.sync.exml.plugin.PluginDescriptor;

/**
 * The descriptor for this plugin.
 */
public class HighlightIncorrectTermsPluginDescriptor extends Plugin {
  
  private static HighlightIncorrectTermsPluginDescriptor instance = null;

  /**
   * Construct the plugin descriptor.
   * 
   * @param descriptor The descriptor.
   */
  public HighlightIncorrectTermsPluginDescriptor(PluginDescriptor descriptor) {
    super(descriptor);
    // The constructor publishes itself as the shared instance, so getInstance returns null until
    // the platform has created this descriptor.
    instance = this;
  }

  /**
   * @return The instance of this plugin.
   */
  public static HighlightIncorrectTermsPluginDescriptor getInstance(){
    return instance;
  }
}
