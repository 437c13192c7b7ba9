package com.valtevik.terminology.checker.headless;

/**
 * Retrieves the matched text.
 *
 */
public interface MatchedTermTextProvider {
  /**
   * @return The text covered by the terminology match.
   */
  CharSequence getText();
}
