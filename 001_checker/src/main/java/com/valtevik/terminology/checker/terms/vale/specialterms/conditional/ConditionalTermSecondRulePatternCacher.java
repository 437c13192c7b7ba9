package com.valtevik.terminology.checker.terms.vale.specialterms.conditional;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.ValeTermProperties;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cacher for "conditional" extension.
 * 
 * Caches the matcher obtained from
 * {@link ValeIncorrectTerm#getProperty(String)} using the value under the
 * {@link ValeTermProperties#SECOND} for obtaining the a corresponding matcher.
 */
public class ConditionalTermSecondRulePatternCacher {

  private static ConditionalTermSecondRulePatternCacher instance;

  private ConditionalTermSecondRulePatternCacher() {
    // Singleton
  }

  /**
   * Gets the instance of ConditionalTermSecondRulePatternCacher.
   * 
   * @return The pattern cacher.
   */
  public static ConditionalTermSecondRulePatternCacher getInstance() {
    if (instance == null) {
      instance = new ConditionalTermSecondRulePatternCacher();
    }
    return instance;
  }

  /**
   * Cache for second conditional patterns.
   */
  private static final Cache<String, Matcher> cache = CacheBuilder.newBuilder().build();

  /**
   * A matcher obtained from the second regex stored in the term for the given
   * "conditional" extension Vale term.
   * 
   * @param term The given Vale term.
   * 
   * @return The matcher for the second rule regex, or <code>null</code> if the
   *         term defines no second rule.
   */
  public Matcher getCachedDefaultMatcher(ValeIncorrectTerm term) {
    String secondRule = getRegExToCache(term);
    if (secondRule != null) {
      Matcher matcher = cache.getIfPresent(secondRule);
      if (matcher == null) {
        // Compiled without flags, so the second rule is case-sensitive whatever ignorecase says.
        // The matcher starts on empty input and must be reset before use.
        matcher = Pattern.compile(secondRule).matcher("");
        cache.put(secondRule, matcher);
      }
      return matcher;
    }
    return null;
  }

  private static String getRegExToCache(ValeIncorrectTerm term) {
    // A missing "second" property gives null. Any other value is converted to text.
    return term.getStringProperty(ValeTermProperties.SECOND);
  }

  /**
   * Purge the cache
   */
  public void purgeCache() {
    // After invalidateAll no entry is left, and later calls compile the second rule again.
    cache.cleanUp();
    cache.invalidateAll();
  }
}
