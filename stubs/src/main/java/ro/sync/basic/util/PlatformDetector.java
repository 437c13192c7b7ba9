/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.util;

import java.util.Locale;

/**
 * Detects the operating system.
 */
public class PlatformDetector {

  private static String osName() {
    return System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
  }

  /**
   * @return <code>true</code> on Linux.
   */
  public static boolean isLinux() {
    return osName().contains("linux");
  }

  /**
   * @return <code>true</code> on macOS.
   */
  public static boolean isMacOS() {
    return osName().contains("mac");
  }
}
