package com.valtevik.terminology.checker.terms.xml;

import com.valtevik.terminology.checker.terms.MatchType;
import com.valtevik.terminology.checker.util.DPIUtils;
import com.valtevik.terminology.checker.util.ResultsManagerUtil;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Utility class that is used to return patterns for different terms.
 * The class uses a cache in order to avoid computing them for the terms
 * inserted in the table each time.
 * 
 */
public class XMLTermsPatternCacher {
  /**
   * Regex token that matches a word boundary.
   */
  private static final String WORD_BOUNDARY = "\\b";
  /**
   * The cached patterns/Optional.Empty and their corresponding phrase from the files. 
   */
  private static final Map<String, Optional<Pattern>> patternsCache = new ConcurrentHashMap<>();
  /**
   * The instance.
   */
  private static XMLTermsPatternCacher instance;

  /**
   * Private constructor.
   */
  private XMLTermsPatternCacher() {
    // Nothing.
  }
  
  /**
   * @return the instance of {@link XMLTermsPatternCacher}.
   */
  public static XMLTermsPatternCacher getInstance() {
    if(instance == null) {
      instance = new XMLTermsPatternCacher();
    }
    return instance;
  }
  
  /**
   * Returns the pattern from cache or, if it doesn't yet exist, compiles and caches it.
   * If a compilation error occurred, the {@link ResultsManagerUtil} is updated with an error result.
   * The "compile and put" operation can be done for the same pattern by multiple threads.
   * 
   * @param term The corresponding term. Cannot be <code>null</code>.
   * 
   * @return The corresponding pattern or {@link Optional#empty()}. Cannot be <code>null</code>.
   */
  public Optional<Pattern> getPattern(XMLIncorrectTerm term) {
    String matchValue = getValueMatcedInDocument(term);
    // The key is the case flag and the final regex text, so a whole-word term and a regex term
    // with the same raw value, or two terms that differ in case sensitivity, get separate entries.
    String cacheKey = Boolean.valueOf(term.getIgnorecase()) + matchValue;
    Optional<Pattern> pattern = patternsCache.get(cacheKey);
    // A failed compilation is cached as empty too, so later calls skip compiling and reporting it
    // again until purgeCache.
    if (pattern == null) {
      try {
        String ignorecase = term.getIgnorecase();
        // Boolean.valueOf is true only for "true" in any letter case, so a value such as "yes"
        // stays case-sensitive.
        if(ignorecase != null && Boolean.valueOf(ignorecase)) {
          // Case insensitive matching.
          pattern = Optional.of(Pattern.compile(matchValue, Pattern.CASE_INSENSITIVE));
        } else {  
          pattern = Optional.of(Pattern.compile(matchValue));
        }
      } catch (PatternSyntaxException e) {
        // Keep an empty/invalid pattern.
        pattern = Optional.empty();
        ResultsManagerUtil.addResult(
            DPIUtils.newPatternSytaxErrorDPI(term));
      }
      patternsCache.put(cacheKey, pattern);
    }
    
    return pattern;
  }
  
  /**
   * @return Gets the value matched in the document.
   */
  private static String getValueMatcedInDocument(XMLIncorrectTerm term) {
    String matchValue = term.getMatch().getValue();
    // If no match type is specified, the value is matched as a whole word.
    MatchType type = term.getMatch().getType();
    if(type == null || type == MatchType.WHOLE_WORD) {
      // Quoting makes regex characters literal. For example "C++" becomes \b\QC++\E\b.
      matchValue = Pattern.quote(matchValue);
      matchValue = WORD_BOUNDARY + matchValue + WORD_BOUNDARY;
    }
    return matchValue;
  }

  /**
   * Remove the stored patterns.
   */
  public void purgeCache() {
    // The cache is static, so this clears it for every caller. Invalid patterns are then compiled
    // and reported again.
    patternsCache.clear();
  }
}
