package com.valtevik.terminology.checker.terms.vale.sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for the sentence.
 */
public class SentenceUtil {

  /**
   * Character value 0. splitAtSentinel cuts the text at each one, and trimWhitespaceAndSentinels
   * strips it from both ends.
   */
  private static final int SENTINEL_SYMBOL = 0;
  
  /**
   * Private constructor.
   */
  private SentenceUtil() {
    throw new UnsupportedOperationException(
        "Instantiation of this utility class is not allowed!");
  }
  
  /**
   * @param sentenceText The text to trim. 
   * 
   * @return The character offset interval without leading or trailing white spaces and sentinels.
   */
  public static OffsetInterval trimWhitespaceAndSentinels(CharSequenceWithProcessedSentinels sentenceText) {
    int len = sentenceText.length();
    int st = 0;

    while ((st < len) && isTrimmableCharacter(sentenceText, st)) {
      st++;
    }
    // The st < len guard keeps the two scans from crossing. Text made only of trimmable characters
    // ends with st == len, an empty interval. For example "  ab " gives (2, 4).
    while ((st < len) && isTrimmableCharacter(sentenceText, len - 1)) {
      len--;
    }
    
    int start = 0;
    int end = sentenceText.length();
    if (st > 0 || len < sentenceText.length()) {
      start = st;
      end = len;
    }
    return new OffsetInterval(start, end);

  }
  
  /**
   * @param sentenceText Content.
   * @param index Checked index.
   * 
   * @return <code>true</code> if the corresponding character can be trimmed.
   */
  private static boolean isTrimmableCharacter(CharSequenceWithProcessedSentinels sentenceText, int index) {
    // Only the plain space counts here, unlike trimWhitespace, which drops every character up to '
    // '. Replaced symbols are dropped whatever their value.
    return sentenceText.isReplacedSymbol(index) || sentenceText.charAt(index) == ' ' || sentenceText.charAt(index) == SENTINEL_SYMBOL;
  }
  
  /**
   * @param sequence The character sequence to trim.
   * @return The character offset interval without leading or trailing white spaces.
   */
  public static OffsetInterval trimWhitespace(CharSequence sequence) {
    int len = sequence.length();
    int st = 0;

    // Every character with a value up to ' ' counts, so tabs, line breaks and value 0 are trimmed
    // too, as String.trim does.
    while ((st < len) && (sequence.charAt(st) <= ' ')) {
      st++;
    }
    while ((st < len) && (sequence.charAt(len - 1) <= ' ')) {
      len--;
    }
    
    int start = 0;
    int end = sequence.length();
    if (st > 0 || len < end) {
      start = st;
      end = len;
    }
    return new OffsetInterval(start, end);

  }
  
  /**
   * @param source The {@link CharSequence} that is splitted at terminator symbol.
   * @return The list of {@link OffsetInterval}s that represent the split operation result.
   */
  public static List<OffsetInterval> splitAtSentinel(CharSequenceWithProcessedSentinels source) {
    int off = 0;
    int next = 0;
    
    List<OffsetInterval> list = new ArrayList<>();
    int initialLength = source.length();
    // For example "a", 0, "b", 0 gives (0,1), (2,3), (4,4). Adjacent or trailing sentinels yield
    // empty intervals, and text without a sentinel yields one interval over all of it.
    while ((next = indexOf(source, SENTINEL_SYMBOL, off)) != -1) {
      list.add(new OffsetInterval(off, next));
      off = next + 1;
    }
    list.add(new OffsetInterval(off, initialLength));

    return list;
  }
  
  /**
   * @param source Content.
   * @param ch Character to look for.
   * @param fromIndex Start offset.
   * @return The offset at which the given character was found.
   */
  private static int indexOf(CharSequence source, int ch, int fromIndex) {
    final int max = source.length();
    // A negative start is clamped to 0. A start at or past the end gives -1, which ends the split
    // loop after a trailing sentinel.
    if (fromIndex < 0) {
      fromIndex = 0;
    } else if (fromIndex >= max) {
      return -1;
    }

    if (ch < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
      // handle most cases here (ch is a BMP code point or a
      // negative value (invalid code point))
      for (int i = fromIndex; i < max; i++) {
        if (source.charAt(i) == ch) {
          return i;
        }
      }
      return -1;
    }
    
    return -1;
  }
}
