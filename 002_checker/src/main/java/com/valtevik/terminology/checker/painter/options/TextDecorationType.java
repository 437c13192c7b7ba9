package com.valtevik.terminology.checker.painter.options;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The decoration drawn under a highlighted term.
 */
@XmlEnum
public enum TextDecorationType {
  /**
   * No decoration.
   */
  NONE {
    @Override
    public String toString() {
      return "none";
    }
  },
  /**
   * A straight line under the term.
   */
  UNDERLINE {
    @Override
    public String toString() {
      return "underline";
    }
  },
  /**
   * A wavy line under the term.
   */
  WAVY_UNDERLINE {
    @Override
    public String toString() {
      return "wavy underline";
    }
  }
}
