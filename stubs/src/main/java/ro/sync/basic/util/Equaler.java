/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.util;

import java.net.URL;
import java.util.Objects;

/**
 * Null-safe equality.
 */
public class Equaler {

  /**
   * @param o1 The first object, may be null.
   * @param o2 The second object, may be null.
   * @return <code>true</code> when both are null or equal. URLs are compared by their text,
   * with no host name lookup.
   */
  public static boolean verifyEquals(Object o1, Object o2) {
    if (o1 instanceof URL && o2 instanceof URL) {
      return ((URL) o1).toExternalForm().equals(((URL) o2).toExternalForm());
    }
    return Objects.equals(o1, o2);
  }
}
