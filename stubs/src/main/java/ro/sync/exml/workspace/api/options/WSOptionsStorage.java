/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.options;

/**
 * The option storage of the host.
 */
public interface WSOptionsStorage {
  void addOptionListener(WSOptionListener l);
  /**
   * @return The value, or the default when the option is not set.
   */
  String getOption(String key, String defaultValue);
  void setOption(String key, String value);
}
