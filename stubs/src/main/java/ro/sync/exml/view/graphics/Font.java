/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.view.graphics;

/**
 * The font of a node, as computed from its styles.
 */
public class Font {
  private final int size;
  private final boolean bold;
  private final boolean italic;

  /**
   * @param size The size in points.
   * @param bold <code>true</code> for bold.
   * @param italic <code>true</code> for italic.
   */
  public Font(int size, boolean bold, boolean italic) {
    this.size = size;
    this.bold = bold;
    this.italic = italic;
  }

  public int getSize() {
    return size;
  }

  public boolean isBold() {
    return bold;
  }

  public boolean isItalic() {
    return italic;
  }

  @Override
  public String toString() {
    return size + (bold ? " bold" : "") + (italic ? " italic" : "");
  }
}
