/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.util;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class Equaler {
  public static boolean verifyEquals(Object o1, Object o2) { return false; }
}
