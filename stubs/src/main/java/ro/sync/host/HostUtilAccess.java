/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.util.UtilAccess;

/**
 * File and URL helpers, content types and editor variables.
 */
public class HostUtilAccess implements UtilAccess {
  private static final Pattern ENCODING = Pattern.compile("encoding\\s*=\\s*[\"']([^\"']+)[\"']");
  private static final Set<String> XML_EXTENSIONS = Set.of(
      "xml", "dita", "ditamap", "ditaval", "xhtml", "dbk", "docbook", "xsl", "xslt", "xsd", "rng",
      "sch", "svg", "xpr", "xlf", "xliff", "fo", "wsdl", "opf", "ncx");

  private final HostProjectController project;

  HostUtilAccess(HostProjectController project) {
    this.project = project;
  }

  @Override
  public URL convertFileToURL(File file) throws MalformedURLException {
    return URLUtil.correct(file);
  }

  @Override
  public String correctURL(String url) {
    return URLUtil.correct(url, false);
  }

  @Override
  public Reader createReader(URL url, String defaultEncoding) throws IOException {
    return new StringReader(readText(url, defaultEncoding));
  }

  /**
   * @return "text/xml" for XML documents (.xml, .dita, .ditamap, .xhtml, .dbk...), "text/html"
   * for HTML, null for other resources.
   */
  @Override
  public String getContentType(String systemID) {
    if (systemID == null) {
      return null;
    }
    String path = systemID.replaceFirst("[?#].*$", "");
    String ext = URLUtil.getExtension(path).toLowerCase(Locale.ROOT);
    if (XML_EXTENSIONS.contains(ext)) {
      return "text/xml";
    }
    if (ext.equals("html") || ext.equals("htm")) {
      return "text/html";
    }
    return null;
  }

  /**
   * Expands ${pd} (project folder), ${pdu} (its URL), ${home} (user folder) and, when a URL is
   * given, ${cfd} (its folder) and ${cfdu} (the folder's URL). Other variables are left as they are,
   * as is ${pd} when no project is open.
   */
  @Override
  public String expandEditorVariables(String pattern, URL currentEditedURL) {
    if (pattern == null) {
      return null;
    }
    String s = pattern;
    File projectDir = project.getProjectDir();
    if (projectDir != null) {
      s = s.replace("${pdu}", trimSlash(projectDir.toURI().toString())).replace("${pd}", projectDir.getPath());
    }
    s = s.replace("${home}", System.getProperty("user.home"));
    if (currentEditedURL != null) {
      URL parent = URLUtil.getParentURL(currentEditedURL);
      if (parent != null) {
        s = s.replace("${cfdu}", trimSlash(parent.toExternalForm()));
        File dir = URLUtil.getAbsoluteFileFromFileUrl(parent);
        if (dir != null) {
          s = s.replace("${cfd}", dir.getPath());
        }
      }
    }
    return s;
  }

  private static String trimSlash(String s) {
    return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
  }

  /**
   * Reads the text of a URL, decoded as its byte order mark or its XML declaration says, else
   * with the default encoding.
   *
   * @param url The URL.
   * @param defaultEncoding The default encoding, UTF-8 when null.
   * @return The text, without byte order mark.
   * @throws IOException When the URL cannot be read.
   */
  public static String readText(URL url, String defaultEncoding) throws IOException {
    byte[] bytes;
    try (InputStream in = url.openStream()) {
      bytes = in.readAllBytes();
    }
    return decode(bytes, defaultEncoding);
  }

  /**
   * Decodes bytes as their byte order mark or XML declaration says, else with the default encoding.
   *
   * @param bytes The bytes.
   * @param defaultEncoding The default encoding, UTF-8 when null.
   * @return The text, without byte order mark.
   */
  public static String decode(byte[] bytes, String defaultEncoding) {
    int b0 = bytes.length > 0 ? bytes[0] & 0xFF : -1;
    int b1 = bytes.length > 1 ? bytes[1] & 0xFF : -1;
    int b2 = bytes.length > 2 ? bytes[2] & 0xFF : -1;
    if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
      return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
    }
    if (b0 == 0xFE && b1 == 0xFF) {
      return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
    }
    if (b0 == 0xFF && b1 == 0xFE) {
      return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16LE);
    }
    if (b0 == 0x3C && b1 == 0x00) {
      return new String(bytes, StandardCharsets.UTF_16LE);
    }
    if (b0 == 0x00 && b1 == 0x3C) {
      return new String(bytes, StandardCharsets.UTF_16BE);
    }
    Charset charset = charset(defaultEncoding, StandardCharsets.UTF_8);
    String head = new String(bytes, 0, Math.min(bytes.length, 200), StandardCharsets.ISO_8859_1);
    if (head.startsWith("<?xml")) {
      int end = head.indexOf("?>");
      Matcher m = ENCODING.matcher(end > 0 ? head.substring(0, end) : head);
      if (m.find()) {
        charset = charset(m.group(1), charset);
      }
    }
    return new String(bytes, charset);
  }

  private static Charset charset(String name, Charset fallback) {
    try {
      return name != null ? Charset.forName(name) : fallback;
    } catch (IllegalArgumentException e) {
      return fallback;
    }
  }
}
