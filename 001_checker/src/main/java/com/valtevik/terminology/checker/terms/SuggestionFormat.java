package com.valtevik.terminology.checker.terms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Suggestion formats defined.
 */
@XmlEnum()
public enum SuggestionFormat {
  
  /**
   * XML format replacement value.
   */
  @XmlEnumValue("xml")
  XML {
    // Returns the same word as the XML value, but the two are defined separately.
    @Override
    public String toString() {
      return "xml";
    }
  },
  
  /**
   * Plain text format replacement value.
   */
  @XmlEnumValue("text")
  TEXT {
    @Override
    public String toString() {
      return "text";
    }
  }
}
