/*
 * Lists the supported kinds of term matching, each read from its hyphenated XML value and shown by
 * toString as a spaced label.
 */
package com.valtevik.terminology.checker.terms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Matchtypes which are supported.
 */
@XmlEnum()
public enum MatchType {
  /**
   * Matchtype whole word.
   */
  @XmlEnumValue("whole-word")
  WHOLE_WORD {
    @Override
    public String toString() {
      // Tooltips also show this label when a term has no match type.
      return "whole word";
    }
  },
  
  /**
   * Matchtype characters.
   */
  @XmlEnumValue("character")
  CHARACTER {
    // The finder searches CHARACTER terms as plain substrings instead of by regular expression.
    @Override
    public String toString() {
      return "character";
    }
  },
  
  /**
   * Matchtype regular expression.
   */
  @XmlEnumValue("regular-expression")
  REGULAR_EXPRESSION {
    @Override
    public String toString() {
      return "regular expression";
    }
  }
}
