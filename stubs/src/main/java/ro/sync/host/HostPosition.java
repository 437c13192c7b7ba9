/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

/**
 * An offset of the document content that moves with the edits, like a Swing position.
 * A position refers to a character: an insertion at or before it moves it forward; when its
 * character is deleted it goes to the next character left (a start position) or to the previous
 * one (an end position, whose character is included in a range).
 */
public class HostPosition {
  private int offset;
  private final boolean endPosition;

  HostPosition(int offset, boolean endPosition) {
    this.offset = offset;
    this.endPosition = endPosition;
  }

  /**
   * @return The current offset.
   */
  public int getOffset() {
    return offset;
  }

  void setOffset(int offset) {
    this.offset = offset;
  }

  void inserted(int at, int length) {
    if (offset >= at) {
      offset += length;
    }
  }

  void removed(int at, int length) {
    if (offset >= at + length) {
      offset -= length;
    } else if (offset >= at) {
      offset = endPosition ? at - 1 : at;
    }
  }
}
