/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.Arrays;
import java.util.Map;

/**
 * Writes the document model back to XML text: the text before and after the root element as it
 * was read, the elements and text of the model (comments and processing instructions inside the
 * root element are not part of the model). For every offset of the model content it also gives the
 * place in the written text, the same way {@link XmlModelReader} does.
 */
public final class XmlModelWriter {

  /**
   * A document written as XML text.
   */
  public static final class Result {
    /** The XML text. */
    public final String text;
    /** For every offset of the model content, the index in the text it is written at. */
    public final int[] sourcePositions;

    Result(String text, int[] sourcePositions) {
      this.text = text;
      this.sourcePositions = sourcePositions;
    }
  }

  private final StringBuilder out = new StringBuilder();
  private int[] positions = new int[256];
  private int count;

  private XmlModelWriter() {
  }

  /**
   * @param doc The document.
   * @return Its XML text and the text position of each offset.
   */
  public static Result write(HostDocument doc) {
    XmlModelWriter w = new XmlModelWriter();
    w.record(0);
    w.out.append(doc.prolog);
    for (Object c : doc.children) {
      if (c instanceof HostElement) {
        w.writeElement((HostElement) c);
      }
    }
    w.out.append(doc.epilog);
    w.record(w.out.length());
    return new Result(w.out.toString(), Arrays.copyOf(w.positions, w.count));
  }

  private void record(int pos) {
    if (count == positions.length) {
      positions = Arrays.copyOf(positions, count * 2);
    }
    positions[count++] = pos;
  }

  private void writeElement(HostElement e) {
    record(out.length());
    out.append('<').append(e.getName());
    for (Map.Entry<String, String> a : e.getAttributes().entrySet()) {
      out.append(' ').append(a.getKey()).append("=\"");
      escape(a.getValue(), true);
      out.append('"');
    }
    if (e.children.isEmpty()) {
      record(out.length());
      out.append("/>");
      return;
    }
    out.append('>');
    for (Object c : e.children) {
      if (c instanceof HostText) {
        String text = ((HostText) c).getText();
        for (int i = 0; i < text.length(); i++) {
          record(out.length());
          escape(text.charAt(i), false);
        }
      } else {
        writeElement((HostElement) c);
      }
    }
    record(out.length());
    out.append("</").append(e.getName()).append('>');
  }

  private void escape(String s, boolean attribute) {
    for (int i = 0; i < s.length(); i++) {
      escape(s.charAt(i), attribute);
    }
  }

  private void escape(char c, boolean attribute) {
    switch (c) {
      case '&': out.append("&amp;"); break;
      case '<': out.append("&lt;"); break;
      case '>': out.append("&gt;"); break;
      case '\r': out.append("&#13;"); break;
      case '"': out.append(attribute ? "&quot;" : "\""); break;
      case '\n': out.append(attribute ? "&#10;" : "\n"); break;
      case '\t': out.append(attribute ? "&#9;" : "\t"); break;
      default:
        // Characters XML does not allow are written as spaces.
        out.append(c < 0x20 ? ' ' : c);
    }
  }
}
