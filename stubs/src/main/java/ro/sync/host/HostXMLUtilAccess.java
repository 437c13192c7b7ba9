/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import ro.sync.exml.workspace.api.util.XMLUtilAccess;

/**
 * XML escaping. {@link #unescapeAttributeValue(String)} undoes both escape methods.
 */
public class HostXMLUtilAccess implements XMLUtilAccess {

  /**
   * Escapes &amp;, &lt;, &gt;, the double quote and the apostrophe.
   */
  @Override
  public String escapeAttributeValue(String s) {
    return escape(s, true);
  }

  /**
   * Escapes &amp;, &lt; and &gt;.
   */
  @Override
  public String escapeTextValue(String s) {
    return escape(s, false);
  }

  /**
   * Replaces the predefined entity references and the character references by their characters.
   */
  @Override
  public String unescapeAttributeValue(String s) {
    if (s == null || s.indexOf('&') < 0) {
      return s;
    }
    StringBuilder sb = new StringBuilder(s.length());
    int i = 0;
    while (i < s.length()) {
      char c = s.charAt(i);
      int semi = c == '&' ? s.indexOf(';', i) : -1;
      String replacement = semi > i ? resolve(s.substring(i + 1, semi)) : null;
      if (replacement != null) {
        sb.append(replacement);
        i = semi + 1;
      } else {
        sb.append(c);
        i++;
      }
    }
    return sb.toString();
  }

  private static String resolve(String ref) {
    switch (ref) {
      case "amp": return "&";
      case "lt": return "<";
      case "gt": return ">";
      case "quot": return "\"";
      case "apos": return "'";
      default:
        try {
          if (ref.startsWith("#x") || ref.startsWith("#X")) {
            return new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
          }
          if (ref.startsWith("#")) {
            return new String(Character.toChars(Integer.parseInt(ref.substring(1))));
          }
        } catch (IllegalArgumentException e) {
          // Not a character reference: kept as it is.
        }
        return null;
    }
  }

  private static String escape(String s, boolean attribute) {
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
        case '"': sb.append(attribute ? "&quot;" : "\""); break;
        case '\'': sb.append(attribute ? "&apos;" : "'"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
