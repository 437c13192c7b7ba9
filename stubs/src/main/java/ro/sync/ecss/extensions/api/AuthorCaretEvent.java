/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

/**
 * The caret moved.
 */
public class AuthorCaretEvent {
  private final int offset;

  /**
   * @param offset The new caret offset.
   */
  public AuthorCaretEvent(int offset) {
    this.offset = offset;
  }

  public int getOffset() {
    return offset;
  }
}
