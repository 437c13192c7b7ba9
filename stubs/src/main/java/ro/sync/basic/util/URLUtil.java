/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Conversions between files, paths and URLs.
 */
public class URLUtil {

  /**
   * Characters that may stay as they are in a URL.
   */
  private static final String ALLOWED = "-._~:/?#[]@!$&'()*+,;=%";

  /**
   * @param path A URL or a file path.
   * @return The URL, or null when the text is neither.
   */
  public static URL convertToURL(String path) {
    if (path == null || path.isEmpty()) {
      return null;
    }
    try {
      if (path.indexOf(':') > 1) {
        return new URL(path);
      }
    } catch (MalformedURLException e) {
      // Try it as a file below.
    }
    try {
      return correct(new File(path));
    } catch (MalformedURLException e) {
      return null;
    }
  }

  /**
   * @param file A file.
   * @return The URL of the absolute file, with the special characters encoded.
   * @throws MalformedURLException When no URL can be made.
   */
  public static URL correct(File file) throws java.net.MalformedURLException {
    return file.getAbsoluteFile().toURI().toURL();
  }

  /**
   * Corrects the text of a URL: back slashes become slashes, and the characters not allowed in a
   * URL (spaces, characters outside ASCII...) are percent-encoded as UTF-8. Existing escapes are
   * kept. The flag is accepted and not used by the stand-in.
   *
   * @param url The URL text, may be null.
   * @param x Not used.
   * @return The corrected text, null for null.
   */
  public static String correct(String url, boolean x) {
    if (url == null) {
      return null;
    }
    String s = url.replace('\\', '/');
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
      int c = b & 0xFF;
      if (c < 0x80 && (Character.isLetterOrDigit(c) || ALLOWED.indexOf(c) >= 0)) {
        sb.append((char) c);
      } else {
        sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
          .append(Character.toUpperCase(Character.forDigit(c & 0xF, 16)));
      }
    }
    return sb.toString();
  }

  /**
   * @param url A URL.
   * @return The absolute file of a "file" URL, null for other URLs.
   */
  public static File getAbsoluteFileFromFileUrl(URL url) {
    if (url == null || !"file".equalsIgnoreCase(url.getProtocol())) {
      return null;
    }
    try {
      return new File(url.toURI()).getAbsoluteFile();
    } catch (URISyntaxException | IllegalArgumentException e) {
      String path = decode(url.getPath());
      String host = url.getHost();
      if (host != null && !host.isEmpty()) {
        path = "//" + host + path;
      }
      return new File(path).getAbsoluteFile();
    }
  }

  /**
   * @param file A file.
   * @return Its canonical form, or its absolute form when the canonical one cannot be had.
   */
  public static File getCanonicalFile(File file) {
    if (file == null) {
      return null;
    }
    try {
      return file.getCanonicalFile();
    } catch (IOException e) {
      return file.getAbsoluteFile();
    }
  }

  /**
   * @param url A URL.
   * @return The canonical file of a "file" URL, null for other URLs.
   */
  public static File getCanonicalFileFromFileUrl(URL url) {
    return getCanonicalFile(getAbsoluteFileFromFileUrl(url));
  }

  /**
   * @param url A URL.
   * @return A description for the user: the file path of a "file" URL, else the decoded URL
   * without user information.
   */
  public static String getDescription(URL url) {
    if (url == null) {
      return null;
    }
    File file = getAbsoluteFileFromFileUrl(url);
    if (file != null) {
      return file.getPath();
    }
    return decode(clearUserInfo(url.toExternalForm()));
  }

  /**
   * @param name A file name or path.
   * @return The text after the last dot of the last name, or an empty string.
   */
  public static String getExtension(String name) {
    if (name == null) {
      return null;
    }
    int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    int dot = name.lastIndexOf('.');
    return dot > slash ? name.substring(dot + 1) : "";
  }

  /**
   * @param url A URL.
   * @return The URL of the folder that holds it, null for null.
   */
  public static URL getParentURL(URL url) {
    if (url == null) {
      return null;
    }
    try {
      return new URL(url, url.getPath().endsWith("/") ? ".." : ".");
    } catch (MalformedURLException e) {
      return null;
    }
  }

  /**
   * @param s A path, may be null.
   * @return The path with back slashes turned into slashes.
   */
  public static String replaceBackSlash(String s) {
    return s == null ? null : s.replace('\\', '/');
  }

  /**
   * @param url A URL text, may be null.
   * @return The text without the user information ("user:password@") of the URL.
   */
  public static String clearUserInfo(String url) {
    return url == null ? null : url.replaceFirst("^([a-zA-Z][a-zA-Z0-9+.-]*://)[^/@]*@", "$1");
  }

  /**
   * Decodes the percent escapes (UTF-8) of a URL part, leaving '+' as it is.
   */
  private static String decode(String s) {
    if (s == null || s.indexOf('%') < 0) {
      return s;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '%' && i + 2 < s.length()
          && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
        out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      } else {
        byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
      }
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }
}
