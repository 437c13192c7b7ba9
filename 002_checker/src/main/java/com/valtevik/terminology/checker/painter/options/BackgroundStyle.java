package com.valtevik.terminology.checker.painter.options;

import javax.xml.bind.annotation.XmlEnum;

/**
 * How the background of a highlighted term is painted.
 */
@XmlEnum
public enum BackgroundStyle {
  /**
   * The background is left as it is.
   */
  NONE {
    @Override
    public String toString() {
      return "none";
    }
  },
  /**
   * The background is filled with the background color of the term's severity.
   */
  COLOR {
    @Override
    public String toString() {
      return "color";
    }
  }
}
