package com.valtevik.terminology.checker.painter.options;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The thickness of the line that decorates a highlighted term.
 */
@XmlEnum
public enum TextDecorationSize {
  /**
   * One pixel.
   */
  SMALL(1) {
    @Override
    public String toString() {
      return "small";
    }
  },
  /**
   * Two pixels.
   */
  MEDIUM(2) {
    @Override
    public String toString() {
      return "medium";
    }
  },
  /**
   * Three pixels.
   */
  LARGE(3) {
    @Override
    public String toString() {
      return "large";
    }
  };

  /**
   * The line thickness, in pixels.
   */
  private final int thickness;

  /**
   * Constructor.
   * 
   * @param thickness The line thickness, in pixels.
   */
  private TextDecorationSize(int thickness) {
    this.thickness = thickness;
  }

  /**
   * @return The line thickness, in pixels.
   */
  public int getThickness() {
    return thickness;
  }
}
