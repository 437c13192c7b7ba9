package com.valtevik.terminology.checker.painter.options;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * One color for each severity: warning, information and error. The colors are packed RGB values,
 * as given by {@link java.awt.Color#getRGB()}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HighlightsColor {

  /**
   * The color of the warnings.
   */
  @XmlElement(name = "warning")
  private int warningColor;

  /**
   * The color of the information messages.
   */
  @XmlElement(name = "info")
  private int infoColor;

  /**
   * The color of the errors.
   */
  @XmlElement(name = "error")
  private int errorColor;

  /**
   * Constructor, for JAXB.
   */
  public HighlightsColor() {
    // Nothing.
  }

  /**
   * Constructor.
   * 
   * @param warningColor The color of the warnings.
   * @param infoColor    The color of the information messages.
   * @param errorColor   The color of the errors.
   */
  public HighlightsColor(int warningColor, int infoColor, int errorColor) {
    this.warningColor = warningColor;
    this.infoColor = infoColor;
    this.errorColor = errorColor;
  }

  /**
   * @return The color of the warnings.
   */
  public int getWarningColor() {
    return warningColor;
  }

  /**
   * @return The color of the information messages.
   */
  public int getInfoColor() {
    return infoColor;
  }

  /**
   * @return The color of the errors.
   */
  public int getErrorColor() {
    return errorColor;
  }
}
