package com.valtevik.terminology.checker.terms.vale.sentence;

/**
 * An interval of character offsets: from the start offset, included, to the end offset, excluded.
 */
public class OffsetInterval {

  /**
   * The start offset, included.
   */
  private final int start;

  /**
   * The end offset, excluded.
   */
  private final int end;

  /**
   * Constructor.
   * 
   * @param start The start offset, included.
   * @param end   The end offset, excluded.
   */
  public OffsetInterval(int start, int end) {
    this.start = start;
    this.end = end;
  }

  /**
   * @return The start offset, included.
   */
  public int getStart() {
    return start;
  }

  /**
   * @return The end offset, excluded.
   */
  public int getEnd() {
    return end;
  }

  /**
   * @return The number of characters in the interval.
   */
  public int getLength() {
    return end - start;
  }

  /**
   * @return <code>true</code> if the interval holds at least one character.
   */
  public boolean isValid() {
    return start < end;
  }
}
