package com.valtevik.terminology.checker.terms;

import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Provides a pattern for this term.
 * 
 */
public interface PatternProvider {
  /**
   * Build and return the pattern or an empty {@link Optional} if the pattern cannot be built.
   * 
   * @return The pattern or an empty {@link Optional} if the pattern cannot be built.
   */
  Optional<Pattern> getPattern();
}
