package com.valtevik.terminology.checker.terms.vale;

/**
 * The values of the <code>level</code> key of the Vale rules.
 */
public enum ValeSeverityLevel {
  /**
   * Level "error".
   */
  ERROR {
    @Override
    public String toString() {
      return "error";
    }
  },
  /**
   * Level "suggestion".
   */
  SUGGESTION {
    @Override
    public String toString() {
      return "suggestion";
    }
  },
  /**
   * Level "warning".
   */
  WARNING {
    @Override
    public String toString() {
      return "warning";
    }
  }
}
