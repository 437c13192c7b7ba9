package com.valtevik.terminology.checker.terms;

/**
 * The type of an incorrect term.
 */
public enum IncorrectTermType {
  /**
   * YAML term.
   */
  YAML,
  
  /**
   * XML term.
   */
  XML
}
