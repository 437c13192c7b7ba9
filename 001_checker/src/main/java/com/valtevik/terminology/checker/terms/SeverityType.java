package com.valtevik.terminology.checker.terms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Severity types which are supported.
 */
@XmlEnum()
public enum SeverityType {
  /**
   * Severity type information.
   */
  @XmlEnumValue("info")
  INFO {
    // These display names are separate from the XML values "info", "warning" and "error"; changing
    // one leaves the other unchanged.
    @Override
    public String toString() {
      return "Information";
    }
  },
  
  /**
   * Severity type warning.
   */
  @XmlEnumValue("warning")
  WARNING {
    @Override
    public String toString() {
      return "Warning";
    }
  },
  
  /** Severity type error. */
  @XmlEnumValue("error")
  ERROR {
    @Override
    public String toString() {
      return "Error";
    }
  }
}
