/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.options;

/**
 * Told when the option with its key changes.
 */
public abstract class WSOptionListener {
  private final String key;

  /**
   * @param key The key of the option to listen to.
   */
  public WSOptionListener(String key) {
    this.key = key;
  }

  /**
   * @return The key of the option listened to.
   */
  public String getKey() {
    return key;
  }

  public abstract void optionValueChanged(WSOptionChangedEvent event);
}
