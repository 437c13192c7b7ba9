package com.valtevik.terminology.checker.terms.vale.sentence;

import java.text.CharacterIterator;

/**
 * A {@link CharacterIterator} over a {@link CharSequence}, which reads the characters from the
 * sequence as it goes, without copying them into a string.
 */
public class CharacterIteratorOverCharSequence implements CharacterIterator {

  /**
   * The iterated characters.
   */
  private final CharSequence sequence;

  /**
   * The current index.
   */
  private int index;

  /**
   * Constructor.
   * 
   * @param sequence The characters to iterate over.
   */
  public CharacterIteratorOverCharSequence(CharSequence sequence) {
    this.sequence = sequence;
    this.index = 0;
  }

  @Override
  public char first() {
    index = 0;
    return current();
  }

  @Override
  public char last() {
    int length = sequence.length();
    // For an empty sequence the index stays at the end index.
    index = length > 0 ? length - 1 : 0;
    return current();
  }

  @Override
  public char current() {
    return index >= 0 && index < sequence.length() ? sequence.charAt(index) : DONE;
  }

  @Override
  public char next() {
    int length = sequence.length();
    if (index < length - 1) {
      index++;
      return sequence.charAt(index);
    }
    index = length;
    return DONE;
  }

  @Override
  public char previous() {
    if (index <= 0) {
      return DONE;
    }
    index--;
    return sequence.charAt(index);
  }

  @Override
  public char setIndex(int position) {
    if (position < 0 || position > sequence.length()) {
      throw new IllegalArgumentException("Invalid index: " + position);
    }
    index = position;
    return current();
  }

  @Override
  public int getBeginIndex() {
    return 0;
  }

  @Override
  public int getEndIndex() {
    return sequence.length();
  }

  @Override
  public int getIndex() {
    return index;
  }

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }
}
