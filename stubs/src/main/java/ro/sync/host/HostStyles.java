/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.view.graphics.Font;

/**
 * The styles of the nodes, without a CSS engine: plain defaults from a small table of common
 * element names (HTML, DITA, DocBook), looked up by local name. White space and font are
 * inherited from the ancestors; <code>xml:space</code> switches white space.
 */
public final class HostStyles {
  /** The font size of the document. */
  public static final int BASE_FONT_SIZE = 12;

  private static final Set<String> INLINE = Set.of(
      // HTML
      "a", "abbr", "b", "big", "br", "cite", "code", "del", "dfn", "em", "i", "img", "ins", "kbd",
      "mark", "q", "s", "samp", "small", "span", "strike", "strong", "sub", "sup", "tt", "u", "var",
      // DITA
      "apiname", "cmdname", "codeph", "data", "filepath", "fn", "image", "keyword", "line-through",
      "menucascade", "option", "overline", "parmname", "ph", "systemoutput", "term", "text", "tm",
      "uicontrol", "userinput", "varname", "wintitle", "xref",
      // DocBook
      "acronym", "citetitle", "command", "computeroutput", "emphasis", "filename", "firstterm",
      "foreignphrase", "glossterm", "guibutton", "guilabel", "guimenu", "inlinegraphic",
      "inlinemediaobject", "link", "literal", "olink", "phrase", "quote", "replaceable",
      "subscript", "superscript", "trademark", "ulink");

  private static final Set<String> PRE = Set.of(
      "pre", "codeblock", "screen", "programlisting", "msgblock", "lines", "literallayout");

  private static final Set<String> BOLD = Set.of("b", "strong");

  private static final Set<String> ITALIC = Set.of("i", "em", "emphasis", "cite", "citetitle");

  private static final Map<String, Integer> HEADING_SIZES = Map.of(
      "title", 18, "h1", 24, "h2", 20, "h3", 18, "h4", 16, "h5", 14, "h6", 13);

  private static final Map<String, String> DISPLAY = Map.ofEntries(
      Map.entry("li", "list-item"),
      Map.entry("entry", "table-cell"), Map.entry("td", "table-cell"), Map.entry("th", "table-cell"),
      Map.entry("stentry", "table-cell"),
      Map.entry("row", "table-row"), Map.entry("tr", "table-row"), Map.entry("strow", "table-row"),
      Map.entry("thead", "table-header-group"), Map.entry("sthead", "table-header-group"));

  private HostStyles() {
  }

  /**
   * @param node A node, may be null.
   * @return Its styles, never null: block for the document and unknown elements.
   */
  public static Styles forNode(AuthorNode node) {
    String name = localName(node);
    String display = INLINE.contains(name) ? "inline" : DISPLAY.getOrDefault(name, "block");
    return new Styles(display, whitespace(node), font(node), true);
  }

  private static String localName(AuthorNode node) {
    if (node instanceof HostElement) {
      return ((HostElement) node).getLocalName().toLowerCase(Locale.ROOT);
    }
    return "";
  }

  private static String whitespace(AuthorNode node) {
    for (AuthorNode n = node; n != null; n = n.getParent()) {
      if (n instanceof AuthorElement) {
        AttrValue space = ((AuthorElement) n).getAttribute("xml:space");
        if (space != null && "preserve".equals(space.getValue())) {
          return "pre";
        }
        if (space != null && "default".equals(space.getValue())) {
          return "normal";
        }
      }
      if (PRE.contains(localName(n))) {
        return "pre";
      }
    }
    return "normal";
  }

  private static Font font(AuthorNode node) {
    Integer size = null;
    boolean bold = false;
    boolean italic = false;
    for (AuthorNode n = node; n != null; n = n.getParent()) {
      String name = localName(n);
      if (size == null) {
        size = HEADING_SIZES.get(name);
      }
      bold |= BOLD.contains(name);
      italic |= ITALIC.contains(name);
    }
    return new Font(size != null ? size : BASE_FONT_SIZE, bold, italic);
  }
}
