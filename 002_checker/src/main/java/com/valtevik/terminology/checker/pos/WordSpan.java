package com.valtevik.terminology.checker.pos;

/**
 * The words are identified by the start point of the word and their end point. 
 *
 */
public class WordSpan {
  private final int start;
  private final int end;

  /**
   * Enforces 0 <= start <= end; the end is exclusive, as used with subSequence.
   */
  public WordSpan(int start, int end) {
    this.start = start;
    this.end = end;

    if (start < 0) {
      throw new IllegalArgumentException("start index must be zero or greater: " + start);
    }
    if (end < 0) {
      throw new IllegalArgumentException("end index must be zero or greater: " + end);
    }
    // Equal start and end is allowed and gives an empty span.
    if (start > end)
      throw new IllegalArgumentException("start index must not be larger than end index: "
          + "start=" + start + ", end=" + end);
  }

  /**
   * @return Returns the start.
   */
  public int getStart() {
    return start;
  }

  /**
   * @return Returns the end.
   */
  public int getEnd() {
    return end;
  }
}
