package com.valtevik.terminology.checker.pos;

/**
 * The available Part-Of-Speech Tagger languages.
 */
public enum POSTaggerLangs {
  /**
   * UNKNOWN is the fallback when no document language is recognized.
   */
  EN, DE, FR, IT, NL, UNKNOWN;
}
