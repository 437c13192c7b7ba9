/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.options;

/**
 * An option changed.
 */
public class WSOptionChangedEvent {
  private final String optionKey;
  private final Object oldValue;
  private final Object newValue;

  /**
   * @param optionKey The key of the option.
   * @param oldValue Its old value.
   * @param newValue Its new value.
   */
  public WSOptionChangedEvent(String optionKey, Object oldValue, Object newValue) {
    this.optionKey = optionKey;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public String getOptionKey() {
    return optionKey;
  }

  public Object getOldValueObject() {
    return oldValue;
  }

  public Object getNewValueObject() {
    return newValue;
  }
}
