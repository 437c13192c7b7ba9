package com.valtevik.terminology.checker.painter.options;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The stroke of the line that decorates a highlighted term.
 */
@XmlEnum
public enum TextDecorationStrokeStyle {
  /**
   * A continuous line.
   */
  NORMAL {
    @Override
    public String toString() {
      return "normal";
    }
  },
  /**
   * A dotted line.
   */
  DOTTED {
    @Override
    public String toString() {
      return "dotted";
    }
  },
  /**
   * A dashed line.
   */
  DASHED {
    @Override
    public String toString() {
      return "dashed";
    }
  }
}
