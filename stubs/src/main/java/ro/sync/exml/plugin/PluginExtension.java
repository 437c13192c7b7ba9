/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin;

import java.util.List;

import ro.sync.exml.plugin.ai.ExternalAIFunction;

/**
 * An extension a plug-in contributes to the host.
 */
public interface PluginExtension {
  /**
   * @return The AI functions this extension contributes, may be null.
   */
  default List<ExternalAIFunction> getExternalAIFunctions() {
    return null;
  }
}
