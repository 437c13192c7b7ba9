package com.valtevik.terminology.checker.terms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * The Phase
 * 
 * 
 */
@XmlEnum
public enum Phase {

  /**
   * Option for run "always".
   */
  @XmlEnumValue("always")
  ALWAYS {
    // Each toString returns the same lowercase text as the XML value. Enum.valueOf still needs the
    // uppercase constant name.
    @Override
    public String toString() {
      return "always";
    }
  },

  /**
   * Option for run for "editing".
   */
  @XmlEnumValue("editing")
  EDITING {
    @Override
    public String toString() {
      return "editing";
    }
  },
  /**
   * Option for run for "validation".
   */
  @XmlEnumValue("validation")
  VALIDATION {
    @Override
    public String toString() {
      return "validation";
    }
  };
}
