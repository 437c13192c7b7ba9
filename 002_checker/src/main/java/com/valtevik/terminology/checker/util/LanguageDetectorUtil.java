package com.valtevik.terminology.checker.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for handling different operations used for language detection.
 */
public final class LanguageDetectorUtil {

  private LanguageDetectorUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Logger
   */
  private static final Logger logger = LoggerFactory.getLogger(LanguageDetectorUtil.class.getName());
 

  /**
   * Check is the given string contains characters from Japanese (Hiragana, Katakana, Kanji),
   *  Chinese (Kanji) or Korean (Hangul) character sets.
   * @param text - the given string.
   * @return true if the string contains at least one character from Japanese,
   * Chinese or Korean character sets.
   */
  public static boolean  hasJapaneseChineseOrKorean(final String text) {
    // This flag is never set; a match returns true early instead.
    boolean hasJapaneseChineseOrKorean = false;
      try {
          Character.UnicodeBlock unicodeBlock = null;
          int asciiCode = 0;
          int length = text.length();

          for (int index = 0; index < length; index++) {
              char c = text.charAt(index);
              // Characters up to 255 are Latin-1 and skip the block lookup.
              asciiCode = c;
              if (asciiCode <= 255) {
                  continue;
              }
              // The check runs per char, so each half of a surrogate pair falls in a surrogate
              // block. Characters outside the Basic Multilingual Plane therefore never match.
              unicodeBlock = Character.UnicodeBlock.of(c);
              // Fullwidth forms and CJK punctuation also count, so a single fullwidth comma is
              // enough to return true.
              if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                      || unicodeBlock == Character.UnicodeBlock.HIRAGANA
                      || unicodeBlock == Character.UnicodeBlock.KATAKANA
                      || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                      || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                      || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY
                      || unicodeBlock == Character.UnicodeBlock.HANGUL_SYLLABLES
                      || unicodeBlock == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                      || unicodeBlock == Character.UnicodeBlock.HANGUL_JAMO) {
                  return true;
              }
          }
      } catch (IndexOutOfBoundsException e) {
        logger.error(String.valueOf(e), e);
      }
      return hasJapaneseChineseOrKorean;
  }

}
