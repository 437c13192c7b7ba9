/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.util;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class URLUtil {
  public static URL convertToURL(String path) { return null; }
  public static URL correct(File file) throws java.net.MalformedURLException { return null; }
  public static String correct(String url, boolean x) { return null; }
  public static File getAbsoluteFileFromFileUrl(URL url) { return null; }
  public static File getCanonicalFile(File file) { return null; }
  public static File getCanonicalFileFromFileUrl(URL url) { return null; }
  public static String getDescription(URL url) { return null; }
  public static String getExtension(String name) { return null; }
  public static URL getParentURL(URL url) { return null; }
  public static String replaceBackSlash(String s) { return null; }
  public static String clearUserInfo(String url) { return null; }
}
