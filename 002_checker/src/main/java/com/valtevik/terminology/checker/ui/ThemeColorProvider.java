package com.valtevik.terminology.checker.ui;

import java.awt.Color;
import java.util.Optional;

import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.util.ColorTheme;
import ro.sync.exml.workspace.api.util.ColorThemeUtilities;

/**
 * Color provider for HTML elements.
 *
 */
public class ThemeColorProvider {
  
  /**
   * Lazy initialization.
   */
  private static class Helper {
    /**
     * Created on the first getInstance call. Class initialization runs once, so only one instance
     * is ever made.
     */
    static final ThemeColorProvider instance = new ThemeColorProvider();
  }
  
  /**
   * @return the unique instance.
   */
  public static ThemeColorProvider getInstance() {
    return Helper.instance;
  }
  
  /**
   * Link color.
   */
  private static final int[] LINK_COLOR = new int[] { 0, 0, 178 };
  /**
   * Link color in dark theme.
   */
  private static final int[] LINK_COLOR_DARK_THEME = new int[] {157,206,254};
  
  /**
   * rgb format.
   */
  private static final String RGB_COLOR_FORMAT = "rgb(%s, %s, %s)";
  /**
   * CSS property format example: color: red.
   */
  private static final String CSS_STYLE_COLOR = "color:%s;";
  
  /**
   * The color theme.
   */
  private ColorTheme colorTheme;
  
  /**
   * Constructor.
   */
  private ThemeColorProvider() {
    // The theme is read only once, here. It is null when no plugin workspace exists, and every
    // getter then returns the light-theme color.
    colorTheme = Optional.ofNullable(PluginWorkspaceProvider.getPluginWorkspace())
        .map(ColorThemeUtilities::getColorTheme)
        .orElse(null);
  }

  /**
   * @param color The color components rgb.
   * 
   * @return A string presentation of the rgb color.
   */
  private static final String toRGB(int[] color) {
    // Uses the first three entries as red, green and blue.
    return String.format(RGB_COLOR_FORMAT, color[0], color[1], color[2]);
  }
  
  /**
   * @param color The color components rgb.
   * 
   * @return A string presentation of the rgb color.
   */
  private static final String toRGB(Color color) {
    return String.format(RGB_COLOR_FORMAT, color.getRed(), color.getGreen(), color.getBlue());
  }
  
  /**
   * Create CSS color property.
   * 
   * @param colorFormat The color string rgb, hex, etc.
   * 
   * @return The CSS color property.
   */
  private static final String toCSSColorProperty(final String colorFormat) {
    return String.format(CSS_STYLE_COLOR, colorFormat);
  }
  
  /**
   * @return The link color in RGB.
   */
  public String getLinkColorCSSProperty() {
    // Yields, for example, color:rgb(0, 0, 178); when the theme is light or unknown.
    int[] linkColor = Optional.ofNullable(colorTheme)
        .filter(ColorTheme::isDarkTheme)
        .map(t -> LINK_COLOR_DARK_THEME)
        .orElse(LINK_COLOR);
    
    return toCSSColorProperty(toRGB(linkColor));
  }
  
  /**
   * @return Text color.
   */
  public String getTextColorCSSProperty() {
    // White on a dark theme, otherwise black, including when no theme is known.
    Color color = Optional.ofNullable(colorTheme)
        .filter(ColorTheme::isDarkTheme)
        .map(t -> Color.WHITE)
        .orElse(Color.BLACK);
    
    return toCSSColorProperty(toRGB(color));
  }
  
  /**
   * @return Neutral color css property.
   */
  public String getNeutralColorCSSProperty() {
    Color color = Optional.ofNullable(colorTheme)
        .filter(ColorTheme::isDarkTheme)
        .map(t -> Color.LIGHT_GRAY)
        .orElse(Color.DARK_GRAY);
    
    return toCSSColorProperty(toRGB(color));
  }
}
