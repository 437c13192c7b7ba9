/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.css;

import ro.sync.exml.view.graphics.Font;

/**
 * The computed styles of a node. The stand-in has no CSS engine: the host computes plain defaults
 * from the element names.
 */
public class Styles {
  private final String display;
  private final String whitespace;
  private final Font font;
  private final boolean editable;

  /**
   * @param display The CSS display: "block", "inline", "list-item", "table-cell", "table-row",
   * "table-header-group"...
   * @param whitespace The CSS white-space: "normal", "pre"...
   * @param font The font.
   * @param editable <code>true</code> when the content can be edited.
   */
  public Styles(String display, String whitespace, Font font, boolean editable) {
    this.display = display;
    this.whitespace = whitespace;
    this.font = font;
    this.editable = editable;
  }

  public String getDisplay() {
    return display;
  }

  public String getWhitespace() {
    return whitespace;
  }

  public Font getFont() {
    return font;
  }

  public boolean isInline() {
    return "inline".equals(display);
  }

  public boolean isEditable() {
    return editable;
  }

  public boolean isListItem() {
    return "list-item".equals(display);
  }

  public boolean isTableCell() {
    return "table-cell".equals(display);
  }

  public boolean isTableRow() {
    return "table-row".equals(display);
  }

  public boolean isTableHeaderGroup() {
    return "table-header-group".equals(display);
  }

  @Override
  public String toString() {
    return "display: " + display + "; white-space: " + whitespace + "; font: " + font;
  }
}
