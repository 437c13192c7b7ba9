/*
 * Keys for the additional properties stored on a ValeIncorrectTerm.
 */
package com.valtevik.terminology.checker.terms.vale;

/**
 * Vale term properties.
 */
public interface ValeTermProperties {

  String LINK = "link";
  String APPEND = "append";
  String EXTENDS = "extends";
  /**
   * Regex whose detected texts suppress matching conditional reports.
   */
  String SECOND = "second";
  String FIRST = "first";
  String NONWORD = "nonword";
  /**
   * Matched texts listed here are not reported.
   */
  String EXCEPTIONS = "exceptions";
  String RAW = "raw";
  String MAX = "max";
  String MIN = "min";
  String SCOPE = "scope";
  /**
   * Read by the tooltip to show where the term was loaded from.
   */
  String FILE_NAME = "location";

  /**
   * The severity level.
   */
  String LEVEL = "level";

  /**
   * @see ValeIncorrectTerm#getMessage()
   */
  String MESSAGE = "message";

  /**
   * @see ValeIncorrectTerm#getIgnorecase()
   */
  String IGNORECASE = "ignorecase";

  /**
   * Alpha.
   */
  String ALPHA = "alpha";
}
