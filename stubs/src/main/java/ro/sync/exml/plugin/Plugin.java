/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin;

/**
 * The base of a plug-in class; the host creates it with the plug-in descriptor.
 */
public abstract class Plugin {
  private final PluginDescriptor descriptor;

  /**
   * @param descriptor The descriptor of the plug-in.
   */
  public Plugin(PluginDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  public PluginDescriptor getDescriptor() {
    return descriptor;
  }
}
