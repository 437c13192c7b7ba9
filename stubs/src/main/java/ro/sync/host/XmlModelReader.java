/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Builds the document model from XML text with the JDK's SAX parser (not namespace-aware, no
 * external DTD or entity is loaded) and, for every offset of the model content, finds the place
 * in the text that gives it: the '&lt;' of a start or end tag, the '/' of an empty element tag,
 * the character itself, or the '&amp;' of an entity or character reference.
 */
public final class XmlModelReader {

  /**
   * A document read from XML text.
   */
  public static final class Result {
    /** The document model. */
    public final HostDocument document;
    /** For every offset of the model content, the index in the text it comes from. */
    public final int[] sourcePositions;

    Result(HostDocument document, int[] sourcePositions) {
      this.document = document;
      this.sourcePositions = sourcePositions;
    }
  }

  private XmlModelReader() {
  }

  /**
   * Reads a document.
   *
   * @param text The XML text (a leading byte order mark is ignored).
   * @param systemID The URL of the document, as text, may be null.
   * @return The document and the text position of each offset.
   * @throws IOException When the text is not well-formed XML; the message tells where.
   */
  public static Result read(String text, String systemID) throws IOException {
    if (text.startsWith("\uFEFF")) {
      text = text.substring(1);
    }
    HostDocument doc = new HostDocument(systemID);
    Handler handler = new Handler(text, doc);
    handler.record(0);
    parse(text, systemID, handler);
    handler.record(text.length());
    doc.prolog = text.substring(0, Math.max(0, handler.rootStartPos));
    doc.epilog = handler.rootEndPos >= 0 ? text.substring(Math.min(text.length(), handler.rootEndPos)) : "";
    doc.attach(null, doc);
    return new Result(doc, Arrays.copyOf(handler.positions, handler.count));
  }

  /**
   * Reads a fragment of XML content: text and elements.
   *
   * @param xml The fragment.
   * @return Its items: {@link HostText}s and {@link HostElement}s, not in any document.
   * @throws IOException When the fragment is not well-formed.
   */
  public static List<Object> readFragment(String xml) throws IOException {
    String text = "<fragment>" + xml + "</fragment>";
    HostDocument doc = new HostDocument(null);
    parse(text, null, new Handler(text, doc));
    List<Object> items = new ArrayList<>(((HostElement) doc.getRootElement()).children);
    for (Object item : items) {
      if (item instanceof HostElement) {
        ((HostElement) item).attach(null, null);
      }
    }
    return items;
  }

  private static void parse(String text, String systemID, Handler handler) throws IOException {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(false);
      factory.setValidating(false);
      setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
      setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
      XMLReader reader = factory.newSAXParser().getXMLReader();
      reader.setContentHandler(handler);
      reader.setErrorHandler(handler);
      reader.setEntityResolver(handler);
      reader.setProperty("http://xml.org/sax/properties/declaration-handler", handler);
      InputSource source = new InputSource(new StringReader(text));
      source.setSystemId(systemID);
      reader.parse(source);
    } catch (SAXParseException e) {
      throw new IOException((systemID != null ? systemID + ":" : "") + e.getLineNumber() + ":"
          + e.getColumnNumber() + ": " + e.getMessage(), e);
    } catch (SAXException | ParserConfigurationException e) {
      throw new IOException(e.getMessage(), e);
    }
  }

  private static void setFeature(SAXParserFactory factory, String feature, boolean value) {
    try {
      factory.setFeature(feature, value);
    } catch (Exception e) {
      // The parser does not know the feature: nothing to turn off.
    }
  }

  /**
   * Builds the model from the SAX events and follows them in the text. A reference to a declared
   * general entity gives as many positions (all at its '&amp;') as its replacement text makes
   * characters and sentinels, counted from the declaration: the parser may report the characters
   * after an entity together with those inside it.
   */
  private static final class Handler extends DefaultHandler2 {
    private static final int START = 0;
    private static final int END = 1;
    private static final int CHAR = 2;
    private static final Set<String> PREDEFINED = Set.of("amp", "lt", "gt", "apos", "quot");

    private final String src;
    private final int len;
    /** The scanning position in the text. */
    private int p;
    private final Deque<HostNode> stack = new ArrayDeque<>();
    /** For each open element, the position of the '/' of its empty tag, or -1. */
    private final Deque<Integer> emptyTagSlash = new ArrayDeque<>();
    private int[] positions = new int[256];
    private int count;
    private boolean inCdata;
    /** The replacement texts of the internal general entities. */
    private final Map<String, String> entities = new HashMap<>();
    /** Positions still to give to the entity reference being expanded, and where it is. */
    private int entityRemaining;
    private int entityPos;
    private boolean lastFromEntity;
    /** Characters still to come from a character reference (surrogate pairs). */
    private int pendingRefChars;
    private int pendingRefPos;
    private int rootStartPos = -1;
    private int rootEndPos = -1;

    Handler(String src, HostDocument doc) {
      this.src = src;
      this.len = src.length();
      stack.push(doc);
    }

    void record(int pos) {
      if (count == positions.length) {
        positions = Arrays.copyOf(positions, count * 2);
      }
      positions[count++] = pos;
    }

    private boolean at(String s) {
      return src.startsWith(s, p);
    }

    private void skipTo(String end) {
      int i = src.indexOf(end, p);
      p = i < 0 ? len : i + end.length();
    }

    /**
     * @return The position in the text of the next start sentinel, end sentinel or character.
     */
    private int position(int kind, int emptySlash) {
      lastFromEntity = false;
      if (entityRemaining > 0) {
        entityRemaining--;
        lastFromEntity = true;
        return entityPos;
      }
      if (kind == CHAR && pendingRefChars > 0) {
        pendingRefChars--;
        return pendingRefPos;
      }
      if (kind == END && emptySlash >= 0) {
        return emptySlash;
      }
      while (true) {
        skipMarkup(kind != CHAR && stack.size() == 1, kind == CHAR);
        if (p >= len) {
          return len;
        }
        if (!inCdata && src.charAt(p) == '&' && !at("&#")) {
          int semi = src.indexOf(';', p);
          String name = semi > p ? src.substring(p + 1, semi) : "";
          if (!PREDEFINED.contains(name)) {
            int n = expandedLength(name, 0);
            int pos = p;
            p = semi < 0 ? len : semi + 1;
            if (n > 0) {
              entityPos = pos;
              entityRemaining = n - 1;
              lastFromEntity = true;
              return pos;
            }
            continue;
          }
        }
        break;
      }
      int pos = p;
      if (kind == END) {
        skipTag();
      } else if (kind == CHAR) {
        char c = src.charAt(p);
        if (!inCdata && c == '&') {
          int semi = src.indexOf(';', p);
          semi = semi < 0 ? p : semi;
          String ref = src.substring(p + 1, semi);
          p = semi + 1;
          if (ref.startsWith("#")) {
            pendingRefChars = Math.max(0, charRefLength(ref) - 1);
            pendingRefPos = pos;
          }
        } else if (c == '\r') {
          p++;
          if (p < len && src.charAt(p) == '\n') {
            p++;
          }
        } else {
          p++;
        }
      }
      return pos;
    }

    /**
     * Skips comments and processing instructions, and the ends of CDATA sections; in text, steps
     * into CDATA sections, elsewhere skips (empty) ones; outside the root element also skips the
     * XML declaration, the DOCTYPE and white space.
     */
    private void skipMarkup(boolean outsideRoot, boolean text) {
      while (p < len) {
        if (inCdata) {
          if (at("]]>")) {
            p += 3;
            inCdata = false;
            continue;
          }
          return;
        }
        if (at("<!--")) {
          skipTo("-->");
        } else if (at("<?")) {
          skipTo("?>");
        } else if (at("<![CDATA[")) {
          if (text) {
            p += 9;
            inCdata = true;
          } else {
            skipTo("]]>");
          }
        } else if (outsideRoot && at("<!DOCTYPE")) {
          skipDoctype();
        } else if (outsideRoot && Character.isWhitespace(src.charAt(p))) {
          p++;
        } else {
          return;
        }
      }
    }

    private void skipDoctype() {
      int brackets = 0;
      int i = p + 2;
      while (i < len) {
        char c = src.charAt(i);
        if (c == '"' || c == '\'') {
          int q = src.indexOf(c, i + 1);
          i = q < 0 ? len : q + 1;
        } else if (src.startsWith("<!--", i)) {
          int q = src.indexOf("-->", i + 4);
          i = q < 0 ? len : q + 3;
        } else {
          if (c == '[') {
            brackets++;
          } else if (c == ']') {
            brackets--;
          } else if (c == '>' && brackets <= 0) {
            i++;
            break;
          }
          i++;
        }
      }
      p = i;
    }

    /**
     * Skips a tag from its '&lt;'.
     *
     * @return The position of the '/' when it is an empty element tag, else -1.
     */
    private int skipTag() {
      int end = tagEnd(src, p);
      int slash = end > 0 && end < len && src.charAt(end - 1) == '/' ? end - 1 : -1;
      p = Math.min(len, end + 1);
      return slash;
    }

    /**
     * @return The number of characters and sentinels the entity's replacement text makes; 0 for
     * an undeclared or external entity (not loaded).
     */
    private int expandedLength(String name, int depth) {
      String v = entities.get(name);
      if (v == null || depth > 20) {
        return 0;
      }
      int n = 0;
      int i = 0;
      while (i < v.length()) {
        if (v.startsWith("<!--", i)) {
          i = after(v, "-->", i);
        } else if (v.startsWith("<?", i)) {
          i = after(v, "?>", i);
        } else if (v.startsWith("<![CDATA[", i)) {
          int e = v.indexOf("]]>", i + 9);
          e = e < 0 ? v.length() : e;
          n += e - i - 9;
          i = e + 3;
        } else if (v.charAt(i) == '<') {
          int e = tagEnd(v, i);
          n += v.charAt(i + 1) != '/' && v.charAt(e - 1) == '/' ? 2 : 1;
          i = e + 1;
        } else if (v.charAt(i) == '&') {
          int semi = v.indexOf(';', i);
          semi = semi < 0 ? v.length() : semi;
          String ref = v.substring(i + 1, semi);
          n += ref.startsWith("#") ? charRefLength(ref) : PREDEFINED.contains(ref) ? 1 : expandedLength(ref, depth + 1);
          i = semi + 1;
        } else {
          n++;
          i++;
        }
      }
      return n;
    }

    private static int after(String s, String end, int from) {
      int i = s.indexOf(end, from);
      return i < 0 ? s.length() : i + end.length();
    }

    /**
     * @return The index of the '&gt;' that ends the tag starting at the index (quotes skipped).
     */
    private static int tagEnd(String s, int from) {
      int i = from + 1;
      while (i < s.length()) {
        char c = s.charAt(i);
        if (c == '"' || c == '\'') {
          int q = s.indexOf(c, i + 1);
          i = q < 0 ? s.length() : q + 1;
        } else if (c == '>') {
          return i;
        } else {
          i++;
        }
      }
      return s.length();
    }

    private static int charRefLength(String ref) {
      try {
        int cp = ref.startsWith("#x") ? Integer.parseInt(ref.substring(2), 16) : Integer.parseInt(ref.substring(1));
        return Character.charCount(cp);
      } catch (RuntimeException e) {
        return 1;
      }
    }

    @Override
    public void internalEntityDecl(String name, String value) {
      if (!name.startsWith("%")) {
        entities.putIfAbsent(name, value);
      }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
      int pos = position(START, -1);
      int slash = lastFromEntity ? -1 : skipTag();
      Map<String, String> attributes = new LinkedHashMap<>();
      for (int i = 0; i < atts.getLength(); i++) {
        attributes.put(atts.getQName(i), atts.getValue(i));
      }
      HostElement element = new HostElement(qName, attributes);
      if (stack.size() == 1) {
        rootStartPos = pos;
      }
      stack.peek().children.add(element);
      stack.push(element);
      emptyTagSlash.push(slash);
      record(pos);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
      int pos = position(END, emptyTagSlash.pop());
      stack.pop();
      if (stack.size() == 1) {
        rootEndPos = p;
      }
      record(pos);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
      if (length == 0) {
        return;
      }
      for (int i = 0; i < length; i++) {
        record(position(CHAR, -1));
      }
      HostNode node = stack.peek();
      Object last = node.children.isEmpty() ? null : node.children.get(node.children.size() - 1);
      if (last instanceof HostText) {
        ((HostText) last).text.append(ch, start, length);
      } else {
        node.children.add(new HostText(new String(ch, start, length)));
      }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
      characters(ch, start, length);
    }

    @Override
    public void fatalError(SAXParseException e) throws SAXException {
      throw e;
    }

    @Override
    public void error(SAXParseException e) {
      // Validity errors do not matter: the stand-in does not validate.
    }

    @Override
    public void warning(SAXParseException e) {
      // Nothing to report.
    }

    @Override
    public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) {
      // No external DTD or entity is loaded.
      return new InputSource(new StringReader(""));
    }
  }
}
