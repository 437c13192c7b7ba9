/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.util;

/**
 * Gives the colour theme.
 */
public interface ColorThemeUtilities {
  ColorTheme getColorTheme();
}
