package com.valtevik.terminology.checker.terms.vale;

import com.valtevik.terminology.checker.terms.MatchType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pattern for the default match value.
 */
public class ValeTermsPatternCacher {

  private static final String WORD_BOUNDARY = "\\b";

  private static ValeTermsPatternCacher instance;

  private ValeTermsPatternCacher() {
    // Singleton
  }

  /**
   * Gets the instance of ValeTermsPatternCacher.
   * 
   * @return The pattern cacher.
   */
  public static ValeTermsPatternCacher getInstance() {
    if (instance == null) {
      instance = new ValeTermsPatternCacher();
    }
    return instance;
  }

  /**
   * Cache for simple match patterns.
   */
  private static final Map<String, Matcher> compiledPatternsCache = new ConcurrentHashMap<>();

  /**
   * A matcher obtained from the default regex stored in the term, for the given
   * Vale term.
   * 
   * @param term The given Vale term.
   * 
   * @return The matcher for the default match regex, as it is being stored in
   *         {@link com.valtevik.terminology.checker.terms.IIncorrectTerm#getMatch()}
   */
 public Matcher getDefaultMatcher(ValeIncorrectTerm term) {
    String matchValue = getRegExToCache(term);
    // Keyed by the case flag and the regex, so terms that differ only in ignorecase get their own
    // matcher.
    String cacheKey = Boolean.valueOf(term.getIgnorecase()) + matchValue;

    Matcher matcher = compiledPatternsCache.get(cacheKey);
    if (matcher == null) {
      String ignorecase = term.getIgnorecase();
      Pattern pattern = null;
      // Boolean.valueOf accepts only "true", in any case. Any other text, such as "yes", compiles
      // a case-sensitive pattern.
      if (ignorecase != null && Boolean.valueOf(ignorecase)) {
        pattern = Pattern.compile(matchValue, Pattern.CASE_INSENSITIVE);
      } else {
        pattern = Pattern.compile(matchValue);
      }

      // Cache.
      matcher = pattern.matcher("");
      compiledPatternsCache.put(cacheKey, matcher);
    }

    return matcher;
  }

  private static String getRegExToCache(ValeIncorrectTerm term) {
    String matchValue = term.getMatch().getValue();
    MatchType type = term.getMatch().getType();
    // A null match type counts as whole word, so "foo" becomes "\bfoo\b". Other types use the
    // value as a raw regex.
    if (type == null || type == MatchType.WHOLE_WORD) {
      matchValue = WORD_BOUNDARY + matchValue + WORD_BOUNDARY;
    }
    return matchValue;
  }

  /**
   * Purge the cache.
   */
  public void purgeCache() {
    // The map is static, so clearing it affects every caller. Later lookups compile the patterns
    // again.
    compiledPatternsCache.clear();
  }
}
