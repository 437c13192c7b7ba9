/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.xml;

/**
 * XML text helpers.
 */
public class BasicXmlUtil {

  /**
   * Escapes the characters that have a meaning in XML and HTML text: &amp;, &lt;, &gt; and the
   * double quote.
   *
   * @param s The text, may be null.
   * @return The escaped text, null for null.
   */
  public static String escape(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
