package com.valtevik.terminology.checker.headless;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.MatchType;
import com.valtevik.terminology.checker.terms.Suggestion;

import java.util.regex.Matcher;

import org.apache.log4j.Logger;

/**
 * Utility class that provides messages and suggestions for the terminology
 * term, adapted to the matched text.
 *
 */
public class CorrectedTermsUtil {
  /**
   * Logger for debugging.
   */
  private static final Logger logger = Logger.getLogger(CorrectedTermsUtil.class.getName());
  
  /**
   * Private constructor.
   */
  private CorrectedTermsUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Get the message for the term.
   *
   * @param term The terminology term.
   * @param matchedTextProvider Provides the text covered by the terminology match.  
   * @return The term message.
   */
  public static String getCorrectedMessage(IIncorrectTerm term, MatchedTermTextProvider matchedTextProvider) {
    // Returns null for a null term or for a null, empty or whitespace-only message.
    if (term != null && term.getMessage() != null && !term.getMessage().trim().isEmpty()) {
      String message = term.getMessage();
      MatchType type = term.getMatch().getType();
      // Only regular-expression and whole-word matches are expanded. For other match types the
      // message is returned unchanged.
      if (type == MatchType.REGULAR_EXPRESSION || type == MatchType.WHOLE_WORD) {
        // Check for patterns such as $name_i in the message and replace them with the text of a capturing found group
        String matchValue = term.getMatch().getValue();
        
        // The raw match value in the message is replaced by the matched text before group
        // references are expanded.
        if (message.contains(matchValue)) {
          message = message.replace(matchValue, matchedTextProvider.getText());
        }
        
        if (message != null) {
          Matcher matcher = term.getDefaultPrecompiledMatcher().reset(matchedTextProvider.getText());
          if (matcher.find()) {
            try {
              // The message is used as a replacement template, so $1 or ${name} take the groups of
              // the first match. The result is the whole matched text with that first match
              // replaced. If a reference is invalid, the exception is logged and the message from
              // the previous step is kept.
              message = matcher.replaceFirst(message);
            } catch (Throwable e) {
              logger.error(e, e);
            }
          }
        }
      }
      return message;
    }
    return null;
  }
  
  /**
   * Get the message for the suggestion of the term.
   *
   * @param incorrectTerm The terminology term.
   * @param suggestion The suggestion for the term.
   * @param textProvider The matched text provider.
   * @return a suggestion for the terminology term, adapted to the matched text.
   */
  public static String getCorrectedSuggestion(IIncorrectTerm incorrectTerm,
      Suggestion suggestion, MatchedTermTextProvider textProvider) {
    String result = null;
    // The result stays null if any argument, the text, or the term's match is null.
    if (incorrectTerm != null && suggestion != null && textProvider != null) {
      CharSequence text = textProvider.getText();
      if (text != null) {
        
        Match termMatch = incorrectTerm.getMatch();
        // Check for patterns such as $name_i in the suggestion and replace them with the text of a capturing found group
        if (termMatch != null) {

          result = suggestion.getValue();

          MatchType type = termMatch.getType();

          if (type == MatchType.REGULAR_EXPRESSION || type == MatchType.WHOLE_WORD) {
              Matcher matcher = incorrectTerm.getDefaultPrecompiledMatcher().reset(text);
              if (matcher.find()) {
                try {
                  // The suggestion is expanded the same way as the message. If expansion fails,
                  // the plain suggestion value is returned.
                  result = matcher.replaceFirst(suggestion.getValue());
                } catch (Throwable e) {
                  logger.error(e, e);
                }
              }
          }
        }
      }
    }
    return result;
  }
}
