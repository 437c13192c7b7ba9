package com.valtevik.terminology.checker.util;

import com.valtevik.terminology.checker.painter.options.OptionsManager;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.swing.JLabel;

/**
 * Contains utilities for strings.
 */
public class Strings {

  /**
   * The ellipsis used when truncating text.
   */
  private static final String ELLIPSIS = "...";

  /**
   * The default width, in pixels, of a single line of text.
   */
  private static final int DEFAULT_SINGLE_LINE_TEXT_WIDTH_PX = 110;

  /**
   * Private constructor to forbid instantiation of this utility class.
   */
  private Strings() {
    // Throws even when reached through reflection, so no instance of this utility class can exist.
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Finds the first occurrence of a sub-string in a CharSequence ignoring case
   * 
   * @param source
   *          The sequence to be examined.
   * @param target
   *          The string to be found.
   * 
   * @return the index where the sub-string starts or -1 if it is not found.
   */
  public static int indexOfIgnoreCase(CharSequence source, String target) {
    // Searches from the start of the sequence. A null source or target gives -1.
    return indexOfIgnoreCase(source, target, 0);
  }

  /**
   * Finds the first occurrence of a sub-string in a CharSequence (ignoring case)
   * <br><br>
   * Uses the charAt(int) method of CharSequence.
   * 
   * @param source
   *          The sequence to be examined.
   * @param target
   *          The string to be found.
   * @param start
   *          The index where to start the search.
   * 
   * @return the index where the sub-string starts or -1 if it is not found.
   */
  public static int indexOfIgnoreCase(CharSequence source, String target, int start) {
    int result = -1;

    if (source != null && target != null) {
      // Searches the whole source and the whole target. A null source or target skips the search
      // and returns -1.
      result = indexOfIgnoreCase(source, 0, source.length(), target.toCharArray(), 0, target.toCharArray().length, start);
    }

    return result;
  }

  /**
   * Determines the first position where a character sequence occurs within a specified character sequence ignoring characters case.
   * <br><br>
   * Uses the charAt(int) method of CharSequence.
   * 
   * @param source The characters being searched.
   * @param sourceOffset The offset of the source.
   * @param sourceCount  count of the source
   * @param target The characters being sought.
   * @param targetOffset offset of the target
   * @param targetCount count of the target
   * @param fromIndex  the index to begin searching from
   * 
   * @return The index where first occurrence of target starts or -1 it was not found.
   */
  private static int indexOfIgnoreCase(CharSequence source, int sourceOffset, int sourceCount, char[] target,
          int targetOffset, int targetCount, int fromIndex) {
    // A start at or past the end can still match an empty target, at sourceCount, as
    // String.indexOf does. Any other target gives -1.
    if (fromIndex >= sourceCount) {
      return (targetCount == 0 ? sourceCount : -1);
    }
    // A negative start is treated as the beginning of the sequence.
    if (fromIndex < 0) {
      fromIndex = 0;
    }
    // An empty target matches at the search start.
    if (targetCount == 0) {
      return fromIndex;
    }

    char first = target[targetOffset];
    // Last index where the target can still fit. For example, a source of 10 characters and a
    // target of 3 give max 7.
    int max = sourceOffset + (sourceCount - targetCount);

    for (int i = sourceOffset + fromIndex; i <= max; i++) {
      /* Look for first character. */
      if (differentChars(source.charAt(i), first)) {
        // Advance to the next character equal to the first target character, ignoring case.
        while (++i <= max && differentChars(source.charAt(i), first))
          ;
      }

      /* Found first character, now look at the rest of target */
      if (i <= max) {
        // Compares the remaining target characters. With i = 2 and targetCount = 3, j runs from 3
        // to end = 5, checking source positions 3 and 4.
        int j = i + 1;
        int end = j + targetCount - 1;
        for (int k = targetOffset + 1; j < end && !differentChars(source.charAt(j), target[k]); j++, k++)
          ;

        // j reaches end only if every remaining character matched.
        if (j == end) {
          /* Found whole string. */
          return i - sourceOffset;
        }
      }
    }
    return -1;
  }

  /**
   * Treats uppercase and lowercase characters as one (no locale).
   */
  private static boolean differentChars(char charA, char charB) {
    // Checks both the upper-case and the lower-case mappings, as String.regionMatches with
    // ignoreCase does. Some characters differ in one mapping but agree in the other. No locale is
    // involved.
    return Character.toUpperCase(charA) != Character.toUpperCase(charB) &&
            Character.toLowerCase(charA) != Character.toLowerCase(charB);
  }

  /**
   * Returns a string that fits the specified width according to the given font metrics.
   * <br>
   * If the string is wider, it returns only the substring of it that fits,
   * plus some suspension points at his end.
   * <br>
   * The suspension points are also taken into account when comparing the width of
   * the string with the specified one.
   * 
   * @param initialString
   *          The string that needs to be resized.
   * @param fontMetrics
   *          The font metrics.
   * @param maxWidth
   *          The width in which the string should fit.
   * @return The desired string.
   */
  public static String getWordToFitInWidth(String initialString,
      FontMetrics fontMetrics, int maxWidth) {
    // A null string or null font metrics returns the input unchanged.
    if (fontMetrics != null && initialString != null) {
      int singleRowStringWidth = 0;
      // Strings that already fit are not altered.
      if (fontMetrics.stringWidth(initialString) > maxWidth) {
        char[] charArray = initialString.toCharArray();
        // Reserves the ellipsis width. For example, with maxWidth 110 and an ellipsis 12 px wide,
        // characters are kept while their summed width stays at or below 98.
        int stringWidth = fontMetrics.stringWidth(ELLIPSIS);
        for (int i = 0; i < charArray.length; i++) {
          char character = charArray[i];
          singleRowStringWidth += fontMetrics.charWidth(character);
          // The character at i is the first one that does not fit, so it is dropped. If even the
          // first character overflows, the result is just the ellipsis.
          if (singleRowStringWidth + stringWidth > maxWidth) {
            initialString = initialString.substring(0, i) + ELLIPSIS;
            break;
          }
        }
      }
    }

    return initialString;
  }

  /**
   * Constructs a string that fits the specified width according to the given font metrics.
   * <br>
   * If the string is wider, it returns only the substring of it that fits,
   * plus some suspension points at his end.
   * <br>
   * The suspension points are also taken into account when comparing the width of
   * the string with the specified one.
   * 
   * @param initialString
   *          The string that needs to be resized.
   * @param fontMetrics
   *          The font metrics.
   * @param maxWidth
   *          The width in which the string should fit.
   * @return The desired string.
   */
  public static String getURLToFitInWidth(String initialString, FontMetrics fontMetrics, int maxWidth) {
    if (initialString != null) {
      if (fontMetrics.stringWidth(initialString) > maxWidth) {
        int charsWidth = 0;
        // Defaults to the whole length, used when the per-character widths never exceed maxWidth.
        int noChars = initialString.length();
        for (int i = 0; i < initialString.length(); i++) {
          char character = initialString.charAt(i);
          charsWidth += fontMetrics.charWidth(character);
          if (charsWidth > maxWidth) {
            // Number of characters that fit, without counting any ellipsis.
            noChars = i;
            break;
          }
        }
        // Keep at least 4 characters
        int maxSize = noChars > 4 ? noChars : 4;
        // With true, a name of at most two path components is cut as one piece, not as a path.
        initialString = truncateName(initialString, maxSize, true);
      }
    }
    return initialString;
  }

  /**
   * Truncate a URL string using the ellipsis (...) in the following manner:
   * If the URL has more than two components:
   * "host/firstPathComponent/...trail".
   * 
   * @param name
   *          The name to display.
   * @return The shortened name.
   */
  private static String truncateName(String name, int noCharacters, boolean showOnlyName) {
    // Just in case
    if (name == null) {
      return null;
    }

    StringBuilder buf = new StringBuilder();

    // Names shorter than the limit are kept whole.
    if (name.length() < noCharacters) {
      buf.append(name);
    } else {

      // A single backslash anywhere makes backslash the separator for the whole name.
      String separator = "/";
      // Separator is the '\' for local files.
      if (name.indexOf('\\') != -1) {
        separator = "\\";
      }

      // Remembered because the tokenizer drops empty tokens, so a leading separator would
      // otherwise be lost.
      boolean startsWithSeparator = name.indexOf(separator) == 0;
      StringTokenizer stk;

      // Consecutive separators yield no empty tokens. For example, "/a/b/c/d.xml" gives a, b, c,
      // d.xml.
      stk = new StringTokenizer(name, separator, false);

      List<String> tokens = new ArrayList<String>();
      while (stk.hasMoreTokens()) {
        tokens.add(stk.nextToken());
      }

      int maxTokens = tokens.size();

      if (maxTokens > 2) {
        if (startsWithSeparator) {
          // Add slash\back slash for relative paths
          buf.append(separator);
        }
        // Put the first component and the ellipsis (...).
        // Now, we have something like hostname/firstPathComponent/...
        buf.append(tokens.get(0));

        buf.append(separator);
        buf.append(ELLIPSIS);

        // Put the last components to get a total number of characters < noCharacters
        StringBuilder secondBuf = new StringBuilder();
        // Walks back from the last token down to index 2 and prepends each token while the total
        // stays under noCharacters. Index 1 is always replaced by the ellipsis. The walk stops at
        // the first token that does not fit, so the kept tail is contiguous.
        for (int i = maxTokens - 1; i >= 2; i--) {
          String token = tokens.get(i);
          // The + 1 counts the separator prepended with the token.
          if (buf.length() + secondBuf.length() + token.length() + 1 >= noCharacters) {
            break;
          } else {
            secondBuf.insert(0, token);
            secondBuf.insert(0, separator);
          }
        }
        if (secondBuf.length() == 0) {
          // None of the path tokens after the first and last were appended 
          // => append a part of the last one
          buf.append(separator);
          // Worked case: "/a/b/c/d.xml" with a limit of 10. "d.xml" does not fit after "/a/...",
          // so the result is "/a/.../xml". The remaining budget is clamped at 0.
          buf.append(getSomeTextAtEnd(tokens.get(maxTokens - 1), Math.max(noCharacters - buf.length(), 0)));
        } else {
          buf.append(secondBuf);
        }
      } else {
        // Nothing to shorten, just display what we have
        if (showOnlyName) {
          // Only the last component is shown, cut to noCharacters.
          buf.append(getSomeText(tokens.get(maxTokens - 1), noCharacters));
        }else {
          buf.append(name);
        }
      }
    }

    return buf.toString();
  }

  /**
   * Get some text from a given string with max length.
   * 
   * @param str The input string.
   * @param maxLen The max length.
   * 
   * @return The max length text.
   */
  private static String getSomeText(String str, int maxLen) {
    String toReturn = str;

    if (str != null) {
      if (str.length() > maxLen) {
        // The result is exactly maxLen long. For example, maxLen 10 keeps 6 characters and adds "
        // ...". The only caller passes at least 4, so maxLen - 4 is never negative.
        toReturn = toReturn.substring(0, maxLen - 4) + " " + ELLIPSIS; //$NON-NLS-1$
      }
    }

    return toReturn;
  }

  /**
   * Returns a tail substring from a given string with max length.
   * 
   * @param str
   *          The input string.
   * @param maxLen
   *          The max length.
   * @return The correct length text.
   */
  private static String getSomeTextAtEnd(String str, int maxLen) {
    String toReturn = str;

    // A null string returns null.
    int strLen = (str != null) ? str.length() : 0;
    if (str != null && strLen > maxLen) {
      // Keeps the last maxLen characters.
      toReturn = str.substring(strLen - maxLen, strLen);
      // Let some space for ellipsis
      if (toReturn.length() > 3) {
        // The first three kept characters become the ellipsis, so the length stays maxLen. For
        // example, "document.xml" with maxLen 8 gives "...t.xml".
        toReturn = ELLIPSIS + toReturn.substring(3);
      }
    }

    return toReturn;
  }

  /**
   * Suggestions are expected in lowercase, if the matching text is upper case then the suggestion
   * should be changed in upper case.
   * 
   * @param matchedText
   *          Text to replace.
   * @param suggestionText
   *          Replacement text.
   * @return Suggestion text, converted to upper case if the matching text is upper case.
   */
  public static String capitalizeSuggestionIfRequired(String matchedText, String suggestionText) {
    // Both strings must be non-empty, since charAt(0) and substring(0, 1) are used below.
    if (Strings.isValid(matchedText) && Strings.isValid(suggestionText)) {
      if (Character.isUpperCase(matchedText.charAt(0))) {
        // The option is looked up on every call.
        if (OptionsManager.getInstance().loadEditingOptionsFromDiskOrDefaults().isPreserveCapitalizationAtReplace()) {
          // When all letters of the matched text are uppercase, make the whole suggestion text uppercase
          if (areAllCharactersUpperCase(matchedText)) {
            // Uses the default locale's case rules.
            suggestionText = suggestionText.toUpperCase();
          } else {
            // Make first character in suggestion text uppercase
            String firstChar = suggestionText.substring(0, 1);
            firstChar = firstChar.toUpperCase();
            // Only the first character changes; the rest of the suggestion keeps its case.
            suggestionText = firstChar + suggestionText.substring(1);
          }
        }
      }
    }

    return suggestionText;
  }

  /**
   * Check if the characters in the string are uppercase.
   * 
   * @param stringToVerify
   *          String to verify.
   * @return <code>true</code> if string to be verified contains only uppercase characters.
   */
  private static boolean areAllCharactersUpperCase(String stringToVerify) {
    boolean isAllUpperCase = true;
    boolean containsAtLeastOneLetter = false;
    int len = stringToVerify.length();
    char ch;

    for (int i = 0; i < len; i++) {
      ch = stringToVerify.charAt(i);
      if (Character.isLetter(ch)) {
        containsAtLeastOneLetter = true;
        if (!Character.isUpperCase(ch)) {
          isAllUpperCase = false;
          break;
        }
      }
    }
    // Non-letters are ignored, but at least one letter is required. "ABC-1" is true and "123" is
    // false.
    return containsAtLeastOneLetter && isAllUpperCase;
  }

  /**
   * Returns true if the given string is non-null and non-empty.
   * 
   * @param string String to check.
   * @return string != null && string !=  empty.
   */
  public static boolean isValid(String string) {
    return string != null && !string.isEmpty();
  }

  /**
   * Returns <code>true</code> if the <code>CharSequence</code> is
   * alphanumeric.
   * 
   * @param str The string.
   * 
   * @return <code>true</code> if the string is alphanumeric, <code>false</code> otherwise.
   */
  public static boolean isAlphanumeric(String str) {
    // str must not be null. An empty string returns true.
    int len = str.length();
    char c;
    for (int i = 0; i < len; i++) {
      c = str.charAt(i);
      // Letters from any script count, but only ASCII 0 to 9 count as digits.
      if (!Character.isAlphabetic(c) && !(c >= '0' && c <= '9')) {
        return false;
      }
    }
    return true;
  }

  /**
   * Regex which matches all the chars used to separate a locale in 2 parts: language and country.
   *
   * @see java.util.Locale
   */
  private static final Pattern LANG_ATTR_REGEX_PATTERN = Pattern.compile("_|-");

  /**
   * @param text the text to split (text shouldn't be null)
   * @return a list of languages extracted from the given text.
   * The languages are separated in the text by the <code>LANG_ATTR_REGEX_PATTERN</code>.
   */
  private static List<String> extractLangs(String text) {
    // Splitting an empty string would yield one empty part. Returning an empty list instead means
    // an empty doc language has zero parts.
    return text.isEmpty() ? Collections.emptyList() : Arrays.asList(LANG_ATTR_REGEX_PATTERN.split(text));
  }

  /**
   * Terminology xml can have the language specified as an attribute as well in the header.
   * It could be two-letter or a three-letter language and a two-letter country and a variant separated by underscore
   * or only a two-letter country language.
   * <p>
   * The term language is included in the doc language when each of its parts matches, ignoring case,
   * the part from the same position in the doc language.
   * </p>
   *
   * <p>
   * Example termLang and docLang:
   * <table border="1">
   *   <caption/>
   *   <tr>
   *     <th>Scenario</th>
   *     <th>Term Lang</th>
   *     <th>Doc Lang</th>
   *     <th>Result</th>
   *   </tr>
   *   <tr>
   *     <td>1</td>
   *     <td>fr</td>
   *     <td>fr_CH</td>
   *     <td>true</td>
   *   </tr>
   *   <tr>
   *     <td>2</td>
   *     <td>fr</td>
   *     <td>fr-CH</td>
   *     <td>true</td>
   *   </tr>
   *   <tr>
   *     <td>3</td>
   *     <td>fR</td>
   *     <td>fr_CH</td>
   *     <td>true</td>
   *   </tr>
   *   <tr>
   *     <td>4</td>
   *     <td>fr_CH</td>
   *     <td>fr_CH</td>
   *     <td>true</td>
   *   </tr>
   *   <tr>
   *     <td>5</td>
   *     <td>fr_CH</td>
   *     <td>fr</td>
   *     <td>false</td>
   *   </tr>
   *   <tr>
   *     <td>6</td>
   *     <td>en_US_X_Hunspell_1</td>
   *     <td></td>
   *     <td>false</td>
   *   </tr>
   *   <tr>
   *     <td>7</td>
   *     <td>en_US_X_Hunspell_1</td>
   *     <td>en_US_X_Hunspell_1</td>
   *     <td>true</td>
   *   </tr>
   *   <tr>
   *     <td>8</td>
   *     <td>en_US_X_Hunspell_1</td>
   *     <td>en_US_X_Hunspell_2</td>
   *     <td>false</td>
   *   </tr>
   *   <tr>
   *     <td>9</td>
   *     <td>en_US_X_Hunspell_2</td>
   *     <td>en_US_X_Hunspell_1</td>
   *     <td>false</td>
   *   </tr>
   * </table>
   *
   * <p>
   * Based on the table examples from above:<br/>
   * 1) Term Lang is included in Doc Lang and Doc Lang has country while Term Lang does not have country.<br/>
   * 2) Scenario 1) but Doc Lang uses '-' as separator.<br/>
   * 3) Scenario 1) but Term Lang has mixed case.<br/>
   * 4) Term Lang is included in Doc Lang and both have country.<br/>
   * 5) Term Lang includes the country while Doc Lang is missing it.<br/>
   * 6) Term with language having variants, no doc lang.<br/>
   * 7) Term with language having variants and Doc with the same language.<br/>
   * 8) Term with language variant is not included into doc with the same language but another variant.<br/>
   * 9) Doc with language variant is not included into term with the same language but another variant.<br/>
   *
   * @param termLang the term language
   * @param docLangSupplier the doc language
   *
   * @return true, if the term language is included in the doc language
   */
  public static boolean isTermLangIncludedInDocLang(final String termLang, Supplier<String> docLangSupplier) {
    // A null or empty term language counts as included in any doc language.
    boolean isIncluded = true;
    // The supplier is always called, even when termLang is empty.
    String docLang = docLangSupplier.get();
    if (termLang != null && !termLang.isEmpty()) {
      if (docLang == null) {
        // A missing doc language has zero parts, so any non-empty term language is not included.
        docLang = "";
      }
      List<String> docLangSplit = extractLangs(docLang);
      List<String> termLangSplit = extractLangs(termLang);
      int size = termLangSplit.size();
      // Prefix match on the parts. Extra doc parts, such as a country or variant, are ignored. For
      // example, "fr" against "fr_CH" compares only "fr".
      if (docLangSplit.size() >= size) {
        // Compare the parts found at the same positions
        for (int i = 0; i < size; i++) {
          if (!docLangSplit.get(i).equalsIgnoreCase(termLangSplit.get(i))) {
            isIncluded = false;
            break;
          }
        }
      } else {
        isIncluded = false;
      }
    }
    return isIncluded;
  }

  /**
   * Fit text to fit in default width according to the font.
   *
   * @param originalText original text
   * @return change text so that it can fit on a single line.
   */
  public static String fitToDefaultWidth(String originalText) {
    // The default width is 110 px.
    return fitToWidth(originalText, DEFAULT_SINGLE_LINE_TEXT_WIDTH_PX);
  }

  /**
   * Fit text to fit in a given width according to the font.
   *
   * @param originalText original text
   * @param singleRowTextWidth the width that the text can have
   * @return change text so that it can fit in the give width
   */
  private static String fitToWidth(String originalText, int singleRowTextWidth) {
    // If no font metrics are available, the text is returned unchanged.
    return getWordToFitInWidth(originalText, getFontMetrics(), singleRowTextWidth);
  }

  /**
   * The font metrics used in {@link #fitToDefaultWidth} and {@link #fitToWidth}.
   */
  private static FontMetrics dummyFontMetrics = null;

  /**
   * @return the font metrics used in {@link #fitToDefaultWidth} and {@link #fitToWidth}.
   */
  private static FontMetrics getFontMetrics() {
    // Built once from a default JLabel font. If that font is null, the field stays null and is
    // retried on the next call.
    if (dummyFontMetrics == null) {
      JLabel label = new JLabel();
      Font font = label.getFont();
      if (font != null) {
        dummyFontMetrics = label.getFontMetrics(font);
      }
    }
    return dummyFontMetrics;
  }  
}
