package com.valtevik.terminology.checker.painter.options;

import java.awt.Color;

/**
 * The default colors of the terminology highlights, and the color of the suggestions.
 */
public final class DefaultColors {

  /**
   * Default color of the warning highlights.
   */
  public static final Color WARNING = new Color(245, 166, 35);

  /**
   * Default color of the information highlights.
   */
  public static final Color INFO = new Color(52, 130, 230);

  /**
   * Default color of the error highlights.
   */
  public static final Color ERROR = new Color(228, 38, 38);

  /**
   * Color of the suggestions.
   */
  public static final Color SUCCESS = new Color(87, 176, 45);

  /**
   * Private constructor.
   */
  private DefaultColors() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Formats a color as a CSS value.
   * 
   * @param color The color.
   * 
   * @return The CSS form of the color, for example <code>rgb(87, 176, 45)</code>.
   */
  public static String formatAsRGB(Color color) {
    return String.format("rgb(%s, %s, %s)", color.getRed(), color.getGreen(), color.getBlue());
  }
}
