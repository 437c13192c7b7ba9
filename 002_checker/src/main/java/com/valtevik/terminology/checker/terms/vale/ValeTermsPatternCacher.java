package com.valtevik.terminology.checker.terms.vale;

import com.valtevik.terminology.checker.terms.MatchType;
import com.valtevik.terminology.checker.util.DPIUtils;
import com.valtevik.terminology.checker.util.ResultsManagerUtil;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Caches the patterns of the Vale YAML files while visiting the documents to avoid 
 * compiling hundreds of regEx at every document change.
 * 
 *
 */
public class ValeTermsPatternCacher {

  /**
    * Used to match whole word
    */
  private static final String WORD_BOUNDARY = "\\b";
  
  
  private ValeTermsPatternCacher() {
    
  }
  
  private static ValeTermsPatternCacher instance;

  /**
   * 
   * @return the singleton.
   */
  public static ValeTermsPatternCacher getInstance() {
    if (instance == null) {
      instance = new ValeTermsPatternCacher();
    }
    
    return instance;
  }
  
  /**
   * Stores the compiled patterns, keyed by their case flag and regEx.
   */
  private static final Map<String, Optional<Pattern>> patternsCache = new ConcurrentHashMap<>();
  
  /**
   * 
   * Cache regEx 
   * 
   * @param term The term to check.
   * @return the pattern to use.
   */
  public Optional<Pattern> getPattern(ValeIncorrectTerm term) {
    Optional<Pattern> pattern;
    // The patterns are cached by their regEx and the case flag
    String matchValue = getRegExToCache(term);
    String cacheKey = Boolean.valueOf(term.getIgnorecase()) + matchValue;
    pattern = patternsCache.get(cacheKey);
    
    if (pattern == null) {
      Optional<Pattern> compiledPattern;
      try {
        String ignorecase = term.getIgnorecase();
        if (ignorecase != null && Boolean.valueOf(ignorecase)) {
          compiledPattern = Optional.of(Pattern.compile(matchValue, Pattern.CASE_INSENSITIVE));
        } else {
          compiledPattern = Optional.of(Pattern.compile(matchValue));
        }
        
      } catch (PatternSyntaxException e) {
        compiledPattern = Optional.empty();
        
        ResultsManagerUtil.addResult(
            DPIUtils.newPatternSytaxErrorDPI(term)
        );
      }
      
      patternsCache.put(cacheKey, compiledPattern);
      pattern = compiledPattern;
    }
    
    return pattern;
  }

  /**
   * 
   * @param term The term.
   * @return the RegEx to cache based on the term MatchType.
   */
  private static String getRegExToCache(ValeIncorrectTerm term) {
    String matchValue = term.getMatch().getValue();
    MatchType type = term.getMatch().getType();

    if (type == MatchType.WHOLE_WORD) {
      matchValue =  
          WORD_BOUNDARY 
          + matchValue + WORD_BOUNDARY;
    }
    return matchValue;
  }
  
  /**
   * Remove all remembered Strings.
   */
  public void purgeCache() {
    patternsCache.clear();
  }
}
