/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.node;

/**
 * The value of an attribute.
 */
public class AttrValue {
  private final String value;

  /**
   * @param value The value.
   */
  public AttrValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return value;
  }
}
