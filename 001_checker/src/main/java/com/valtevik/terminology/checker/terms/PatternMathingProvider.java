package com.valtevik.terminology.checker.terms;

import java.util.regex.Matcher;

/**
 * Provides the default matcher.
 *
 */
public interface PatternMathingProvider {

  /**
   * Gets the default pre-compiled matcher.
   * 
   * @return  The matcher.
   */
  Matcher getDefaultPrecompiledMatcher();
}
