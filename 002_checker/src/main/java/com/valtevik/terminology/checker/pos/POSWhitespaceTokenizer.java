package com.valtevik.terminology.checker.pos;

import com.google.common.collect.ImmutableMap;
import com.valtevik.terminology.checker.terms.vale.sentence.CharacterIteratorOverCharSequence;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A Tokenizer similar to the WhitespaceTokenizer which removes the punctuation from between the words.
 * <p>
 * From the perspective of the POS tagger, an abstraction shouldn't contain punctuation characters. These 
 * characters will alter the POS tagging process of our term.
 * <p>
 * For example: "Added value" shouldn't be tagged as NN (Noun) if "Added value" will receive NN.
 *
 */
public class POSWhitespaceTokenizer {
  /**
   * maps the {@link POSTaggerLangs} to a valid {@link Locale} for a 1 - 1 match.
   */
  private static final Map<POSTaggerLangs, Locale> POS_TAGGING_LANG_TO_LOCALE = ImmutableMap.<POSTaggerLangs, Locale> builder()
          .put(POSTaggerLangs.EN, Locale.ENGLISH)
          .put(POSTaggerLangs.DE, Locale.GERMAN)
          .put(POSTaggerLangs.FR, Locale.FRENCH)
          .put(POSTaggerLangs.IT, Locale.ITALIAN)
          .put(POSTaggerLangs.NL, Locale.forLanguageTag("nl"))
          .build();

  /**
   * Map the spans to words.
   * 
   * @param spans   Spans (start and end offsets which define a word) to map to words.
   * @param content The original content of where the spans were calculated.
   * @return The mapped words.
   */
  public static String[] mapToWords(List<WordSpan> spans, CharSequence content) {
    // The token array keeps the span order, so token i belongs to span i.
    String[] tokens = new String[spans.size()];
    for (int si = 0, sl = spans.size(); si < sl; si++) {
      WordSpan currentSpan = spans.get(si);
      // The end offset is exclusive, matching subSequence.
      tokens[si] = content.subSequence(currentSpan.getStart(), currentSpan.getEnd()).toString();
    }
    return tokens;
  }
  
  /**
   * Identifies start and end offsets of words from the input text
   * <p>
   * This implementation is a lighter version of the {@code opennlp.tools.tokenize.WhitespaceTokenizer} class, 
   * but which doesn't include the punctuation characters inside the start - end span.
   * 
   * @param content         Content that should be tokenized.
   * @param currentLang     The current language.
   * @return List containing the WordSpans of the {@code content}.
   */
  public static List<WordSpan> tokenize(CharSequence content, POSTaggerLangs currentLang) {
    // Languages without a locale entry, such as UNKNOWN, use English word-break rules.
    Locale locale = POS_TAGGING_LANG_TO_LOCALE.getOrDefault(currentLang, Locale.ENGLISH);
    BreakIterator breakIterator = BreakIterator.getWordInstance(locale);

    breakIterator.setText(new CharacterIteratorOverCharSequence(content));

    List<WordSpan> spans = new ArrayList<>();

    // Each pair of consecutive boundaries is one segment: a word, whitespace or punctuation.
    int lastIndex = breakIterator.first();
    while (BreakIterator.DONE != lastIndex) {
      int firstIndex = lastIndex;
      lastIndex = breakIterator.next();
      
      // DONE is checked first because the final boundary equals the text length, where charAt
      // would throw. A segment is kept only if it starts with a letter or digit, which drops
      // whitespace and punctuation. Example: "Added value." has boundaries 0,5,6,11,12, giving
      // spans [0,5) and [6,11).
      if (lastIndex != BreakIterator.DONE
          && Character.isLetterOrDigit(content.charAt(firstIndex))) {
        spans.add(new WordSpan(firstIndex, lastIndex));
      }
    }

    return spans;
  }
}
