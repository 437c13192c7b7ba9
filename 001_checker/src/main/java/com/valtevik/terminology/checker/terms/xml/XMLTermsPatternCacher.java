package com.valtevik.terminology.checker.terms.xml;

import com.valtevik.terminology.checker.terms.MatchType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handle possible terms patterns that appear into the source document and can
 * be associated with a correct or incorrect phrase. It's a Singleton with
 * public access to it's only instance. Aims to avoid as possible to recompile
 * the existing regular expressions.
 *
 */
public class XMLTermsPatternCacher {

	/**
	 * When the term represents a whole word like "text" word boundary is appended.
	 */
	private static final String WORD_BOUNDARY = "\\b";

	/**
	 * Maps the match value present in the document <-> Matcher
	 */
	private static final Map<String, Matcher> patternsMatcherCache = new ConcurrentHashMap<>();

	/**
	 * The instance.
	 */
	private static XMLTermsPatternCacher instance;

	/**
	 * Private constructor.
	 */
	private XMLTermsPatternCacher() {

	}

	/**
	 * @return The current instance.
	 */
	public static XMLTermsPatternCacher getInstance() {
		// The matcher cache is static, so it is shared by every instance this method may create.
		if(instance == null) {
			instance = new XMLTermsPatternCacher();
		}
		return instance;
	} 

	/**
	 * @return The pre-compiled matcher associated with the build-in incorrect term based on the <b>match</b> 
	 * field of the term.
	 */
	public Matcher getDefaultMatcher(final XMLIncorrectTerm term) {
		final String matchValue = getValueMatcedInDocument(term);
		// The key is the ignorecase flag and the final regex, so terms that differ only in case
		// sensitivity get their own matcher.
		final String cacheKey = Boolean.valueOf(term.getIgnorecase()) + matchValue;
		Matcher matcher = patternsMatcherCache.get(cacheKey);
		if (matcher == null) {

			final String ignorecase = term.getIgnorecase();
			Pattern pattern = null;
			if (ignorecase != null && Boolean.valueOf(ignorecase)) {
				pattern = Pattern.compile(matchValue, Pattern.CASE_INSENSITIVE);
			} else {
				pattern = Pattern.compile(matchValue);
			}
			// The matcher is bound to an empty string so it can be cached before any document text
			// exists. Callers reset it with their input.
			matcher = pattern.matcher("");
			patternsMatcherCache.put(cacheKey, matcher);
		}
		return matcher;

	}

	/**
	 * @param term
	 *          xml representation of a term
	 * @return the match value present in a document
	 */
	private static String getValueMatcedInDocument(final XMLIncorrectTerm term) {
		String matchValue = term.getMatch().getValue();
		final MatchType type = term.getMatch().getType();
		// For a whole-word or untyped match, the value is quoted to be literal and then wrapped in
		// word boundaries. "e.g." becomes \b\Qe.g.\E\b. Any other type uses the value as a raw
		// regex.
		if (type == null || type == MatchType.WHOLE_WORD) {
			matchValue = Pattern.quote(matchValue);
			matchValue = WORD_BOUNDARY + matchValue + WORD_BOUNDARY;
		}
		return matchValue;
	}

	/**
	 * Purge the cache.
	 */
	public void purgeCache() {
		// Later calls then recompile the patterns, which picks up changed ignorecase values.
		patternsMatcherCache.clear();
	}

}
