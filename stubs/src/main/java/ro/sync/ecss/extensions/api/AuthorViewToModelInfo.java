/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

/**
 * The model offset found for a point of the view.
 */
public class AuthorViewToModelInfo {
  private final int offset;

  /**
   * @param offset The model offset.
   */
  public AuthorViewToModelInfo(int offset) {
    this.offset = offset;
  }

  public int getOffset() {
    return offset;
  }
}
