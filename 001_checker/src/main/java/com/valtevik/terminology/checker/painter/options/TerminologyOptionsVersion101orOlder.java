package com.valtevik.terminology.checker.painter.options;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import ro.sync.basic.util.Equaler;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * Contains the options for terminology plugin
*/
@XmlRootElement(name = "Options")
@XmlAccessorType(XmlAccessType.FIELD)
public class TerminologyOptionsVersion101orOlder {
  /**
   * The style of the background
   */
  @XmlElement(name = "backgroundStyle")
  private BackgroundStyle backgroundStyle;
  
  /**
   * The background color for the text decoration.
   */
  @XmlElement(name = "bgColor")
  private int bgColor;
  
  /**
   * The generated text decoration color.
   */
  @XmlElement(name = "textDecorationColor")
  private int textDecorationColor;

  /**
   * The text decoration type.
   */
  @XmlElement(name = "textDecorationType")
  private TextDecorationType textDecorationType;

  /**
   * The stroke style for the text decoration.
   */
  @XmlElement(name = "textDecorationStrokeType")
  private TextDecorationStrokeStyle textDecorationStrokeType;

  /**
   * The text decoration size.
   */
  @XmlElement(name = "textDecorationSize")
  private TextDecorationSize textDecorationSize;
  
  /**
   * Path of the folder used to load the terms
   */
  @XmlElement(name="termsDir")
  private String termsDir;

  /**
   * Constructor
   */
  public TerminologyOptionsVersion101orOlder() {
  }
  
  /**
   * Constructor.
   * 
   * @param backgroundStyle The background style.
   * @param bgColor The background color for the text decoration.
   * @param textDecorationColor The text decoration color.
   * @param textDecorationType The text decoration type.
   * @param textDecorationStrokeType The stroke type of text decoration.
   * @param textDecorationSize The text decoration size.
   * @param termsDir Path of the folder used to load the terms.
   */
  public TerminologyOptionsVersion101orOlder(BackgroundStyle backgroundStyle,
      int bgColor, int textDecorationColor,
      TextDecorationType textDecorationType,
      TextDecorationStrokeStyle textDecorationStrokeType,
      TextDecorationSize textDecorationSize,
      String termsDir) {
    this.backgroundStyle = backgroundStyle;
    // Colors are stored as plain ints with no range check, so any value is accepted.
    this.bgColor = bgColor;
    this.textDecorationColor = textDecorationColor;
    this.textDecorationType = textDecorationType;
    this.textDecorationStrokeType = textDecorationStrokeType;
    this.textDecorationSize = textDecorationSize;
    this.termsDir = termsDir;
  }
  
  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal options hash equally. A new
    // field must be added to both methods.
    return Objects.hash(backgroundStyle, bgColor, textDecorationColor, textDecorationSize,
        textDecorationStrokeType, textDecorationType, termsDir);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Comparing exact classes means an instance of a subclass never equals an instance of this
    // class, which keeps equals symmetric.
    if (getClass() != obj.getClass())
      return false;
    TerminologyOptionsVersion101orOlder other = (TerminologyOptionsVersion101orOlder) obj;
    // Every field except termsDir is compared with ==, which for reference fields means the same
    // instance. termsDir goes through Equaler instead.
    return backgroundStyle == other.backgroundStyle && bgColor == other.bgColor
        && textDecorationColor == other.textDecorationColor
        && textDecorationSize == other.textDecorationSize
        && textDecorationStrokeType == other.textDecorationStrokeType
        && textDecorationType == other.textDecorationType
        && Equaler.verifyEquals(termsDir, other.termsDir);
  }

  /**
   * Gives the background style.
   * 
   * @return Background style.
   */
  public BackgroundStyle getBackgroundStyle() {
    return backgroundStyle;
  }

  /**
   * Set the background style.
   * 
   * @param backgroundStyle A background style.
   */
  public void setBackgroundStyle(BackgroundStyle backgroundStyle) {
    this.backgroundStyle = backgroundStyle;
  }

  /**
   * @return The background color for the text decoration.
   */
  public int getBgColor() {
    return bgColor;
  }
  
  /**
   * Set the bg color for the text decoration.
   * 
   * @param bgColor The background color for the text decoration.
   */
  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
  }

  /**
   * @return The text decoration color.
   */
  public int getTextDecorationColor() {
    return textDecorationColor;
  }

  /**
   * Sets the text decoration color.
   * 
   * @param textDecorationColor Text decoration color
   */
  public void setTextDecorationColor(int textDecorationColor) {
    this.textDecorationColor = textDecorationColor;
  }

  /**
   * @return The text decoration type.
   */
  public TextDecorationType getTextDecorationType() {
    return textDecorationType;
  }

  /**
  * Sets the text decoration type.
  * 
  * @param textDecorationType text decoration type.
  */
  public void setTextDecorationType(TextDecorationType textDecorationType) {
    this.textDecorationType = textDecorationType;
  }

  /**
   * @return The stroke type of text decoration.
   */
  public TextDecorationStrokeStyle getTextDecorationStrokeType() {
    return textDecorationStrokeType;
  }

  /**
   * Sets the stroke type of text decoration.
   * 
   * @param textDecorationStrokeType Stroke type.
   */
  public void setTextDecorationStrokeType(TextDecorationStrokeStyle textDecorationStrokeType) {
    this.textDecorationStrokeType = textDecorationStrokeType;
  }

  /**
   * @return The text decoration size.
   */
  public TextDecorationSize getTextDecorationSize() {
    return textDecorationSize;
  }
  
  /**
   * Set the text decoration size.
   * 
   * @param textDecorationSize Size.
   */
  public void setTextDecorationSize(TextDecorationSize textDecorationSize) {
    this.textDecorationSize = textDecorationSize;
  }
  
  /**
   * @return Path of the folder used to load the terms
   */
  public String getTermsDir() {
    return termsDir;
  }
  
  /**
   * @return Path of the folder used to load the terms. Expands editor variables.
   */
  public String getExpandedTermsDir() {
    // Only a non-blank path is expanded. A null, empty or whitespace-only value is returned
    // exactly as stored and is not trimmed.
    if (getTermsDir() != null && !getTermsDir().trim().isEmpty()) {
      return PluginWorkspaceProvider.getPluginWorkspace().getUtilAccess()
          .expandEditorVariables(TerminologyOptionsVersion101orOlder.this.getTermsDir(),
              null);
    }
    return getTermsDir(); // the string is either null or blank
  }

  /**
   * Sets the path of the folder used to load the terms
   * @param termsDir Path of the folder used to load the terms
   */
  public void setTermsDir(String termsDir) {
    this.termsDir = termsDir;
  }

  /**
   * Generate a string representation.
   * @return a <String> object containing all the TerminologyOptions fields and their values 
   */
  @Override
  public String toString() {
    // The prefix is the literal "TerminologyOptions", so this text does not tell which options
    // class produced it.
    return "TerminologyOptions [backgroundStyle=" + backgroundStyle + ""
        + ", bgColor=" + bgColor + ", textDecorationColor="
        + textDecorationColor 
        + ", textDecorationType="
        + textDecorationType + ", textDecorationStrokeType="
        + textDecorationStrokeType + ", textDecorationSize=" + textDecorationSize
        + ", termsDir=" + termsDir 
        + "]";
  }
}
