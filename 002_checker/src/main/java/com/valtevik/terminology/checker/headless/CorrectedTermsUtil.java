package com.valtevik.terminology.checker.headless;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.MatchType;
import com.valtevik.terminology.checker.terms.Suggestion;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilities for processing the correction message and suggestions.
 */
public class CorrectedTermsUtil {

	/**
	 * Throwing here also stops creation through reflection, not just from outside the class.
	 */
	private CorrectedTermsUtil() {
		throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
	}

	/**
	 * The logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(CorrectedTermsUtil.class.getName());
	
	/**
	 * Get the corrected error message.
	 * 
	 * @param term
	 *          The incorrect term.
	 * @param matchedTextProvider 
	 * 			The matched text provider.
	 * 
	 * @return The corrected message.
	 */
	public static String getCorrectedMessage(IIncorrectTerm term, MatchedTermTextProvider matchedTextProvider) {
		// Stays null when the term is null or its message is null or blank. Otherwise the three
		// rewrites below each fail on their own and keep the message from the previous step.
		String message = null;
		if (term != null && term.getMessage() != null && !term.getMessage().trim().isEmpty()) {
			message = term.getMessage();
			MatchType type = term.getMatch().getType();
			String matchValue = term.getMatch().getValue();
			
			try {
				// Literal occurrences of the match value are replaced by the text actually found
				// in the document.
				if (message.contains(matchValue)) {
					message = message.replace(matchValue, matchedTextProvider.getText());
				}
			} catch (RuntimeException e2) {
				if (logger.isDebugEnabled()) {
					logger.debug(e2.getMessage(), e2);
				}
			}
			
			// This runs after the literal replacement, so a stray '%' in the message or the
			// inserted text can make format throw. The previous message is then kept.
			try {
				// The message may refer to the matched value using %s.
				message = String.format(message, matchedTextProvider.getText());
			} catch (RuntimeException e) {
				if (logger.isDebugEnabled()) {
					logger.debug(e.getMessage(), e);
				}
			}
			
			try {
				// It may also contain regular expression capturing group references.
				if (type == MatchType.REGULAR_EXPRESSION && message.contains("$")) {
					Optional<Pattern> patternOptional = term.getPattern();
					if (patternOptional.isPresent()) {
						Pattern inCasePattern = patternOptional.get();
						Matcher inCaseMatcher = inCasePattern.matcher(matchedTextProvider.getText());
						// replaceFirst returns the whole matched text with its first match
						// replaced by the message, with $n expanded. With pattern "colou?r", text
						// "colour" and message "Use $0 here", the result is "Use colour here".
						message = inCaseMatcher.replaceFirst(message);
					}
				}
			}
			catch (RuntimeException e3) {
				if (logger.isDebugEnabled()) {
					logger.debug(e3.getMessage(), e3);
				}
			}
		}
		return message;
	}
	
	/**
	 * Get the suggestion with the references to matched groups resolved for 
	 * regular expressions.
	 * 
	 * @param incorrectTerm	The incorrect term.
	 * @param suggestion	The suggestion.
	 * @param textProvider 	The matched text provider.
	 * 
	 * @return The corrected suggestion.
	 */
	public static String getCorrectedSuggestion(
			IIncorrectTerm incorrectTerm,
			Suggestion suggestion,
			MatchedTermTextProvider textProvider) {
		// Stays null when any argument, the matched text or the term's match is missing. Otherwise
		// it starts as the raw suggestion value.
		String result = null;
		if (incorrectTerm != null && suggestion != null && textProvider != null) {
			CharSequence text = textProvider.getText();
			if (text != null) {
				Match termMatch = incorrectTerm.getMatch();
				if (termMatch != null) {
					result = suggestion.getValue();
					MatchType type = termMatch.getType();
					if (type == MatchType.REGULAR_EXPRESSION || type == MatchType.WHOLE_WORD) {
						Optional<Pattern> patternOptional = incorrectTerm.getPattern();
						if (patternOptional.isPresent()) {
							Matcher matcher = patternOptional.get().matcher(text);
							if (matcher.find()) {
								try {
									// Group references like $1 are expanded against the first
									// match, and text outside the match is kept. A reference to a
									// group the pattern lacks throws; that is logged and the raw
									// suggestion is returned.
									result = matcher.replaceFirst(suggestion.getValue());
								} catch (Throwable t) {
									logger.error(String.valueOf(t), t);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
}
