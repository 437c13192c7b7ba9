/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.util;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class PlatformDetector {
  public static boolean isLinux() { return false; }
  public static boolean isMacOS() { return false; }
}
