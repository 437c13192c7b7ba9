/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.xml;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class BasicXmlUtil {
  public static String escape(String s) { return null; }
}
