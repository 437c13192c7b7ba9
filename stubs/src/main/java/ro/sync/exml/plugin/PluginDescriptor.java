/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin;

import java.io.File;

/**
 * Describes an installed plug-in.
 */
public class PluginDescriptor {
  private final File baseDir;

  /**
   * @param baseDir The folder of the plug-in.
   */
  public PluginDescriptor(File baseDir) {
    this.baseDir = baseDir;
  }

  /**
   * @return The folder of the plug-in.
   */
  public File getBaseDir() {
    return baseDir;
  }
}
