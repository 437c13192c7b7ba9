package com.valtevik.terminology.checker.painter.options;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * The options that tell how the incorrect terms are highlighted, and the additional terminology
 * folder. Saved as XML (see {@link OptionsManager}).
 */
@XmlRootElement(name = "terminologyHighlightOptions")
@XmlAccessorType(XmlAccessType.FIELD)
public class TerminologyHighlightOptions {

  /**
   * The style of the background.
   */
  @XmlElement(name = "backgroundStyle")
  private BackgroundStyle backgroundStyle;

  /**
   * The background colors, by severity.
   */
  @XmlElement(name = "textBackgroundColor")
  private HighlightsColor textBackgroundColor;

  /**
   * The text decoration colors, by severity.
   */
  @XmlElement(name = "textDecorationColor")
  private HighlightsColor textDecorationColor;

  /**
   * The text decoration type.
   */
  @XmlElement(name = "textDecorationType")
  private TextDecorationType textDecorationType;

  /**
   * The stroke style of the text decoration.
   */
  @XmlElement(name = "textDecorationStrokeType")
  private TextDecorationStrokeStyle textDecorationStrokeType;

  /**
   * The size of the text decoration.
   */
  @XmlElement(name = "textDecorationSize")
  private TextDecorationSize textDecorationSize;

  /**
   * Path of the additional folder with terms. May hold editor variables.
   */
  @XmlElement(name = "termsDir")
  private String termsDir;

  /**
   * Constructor, for JAXB.
   */
  public TerminologyHighlightOptions() {
    // Nothing.
  }

  /**
   * Constructor.
   * 
   * @param backgroundStyle          The background style.
   * @param textBackgroundColor      The background colors, by severity.
   * @param textDecorationColor      The text decoration colors, by severity.
   * @param textDecorationType       The text decoration type.
   * @param textDecorationStrokeType The stroke style of the text decoration.
   * @param textDecorationSize       The size of the text decoration.
   * @param termsDir                 Path of the additional folder with terms. May hold editor
   *                                 variables, may be <code>null</code>.
   */
  public TerminologyHighlightOptions(BackgroundStyle backgroundStyle,
      HighlightsColor textBackgroundColor,
      HighlightsColor textDecorationColor,
      TextDecorationType textDecorationType,
      TextDecorationStrokeStyle textDecorationStrokeType,
      TextDecorationSize textDecorationSize,
      String termsDir) {
    this.backgroundStyle = backgroundStyle;
    this.textBackgroundColor = textBackgroundColor;
    this.textDecorationColor = textDecorationColor;
    this.textDecorationType = textDecorationType;
    this.textDecorationStrokeType = textDecorationStrokeType;
    this.textDecorationSize = textDecorationSize;
    this.termsDir = termsDir;
  }

  /**
   * @return The background style.
   */
  public BackgroundStyle getBackgroundStyle() {
    return backgroundStyle;
  }

  /**
   * @return The background colors, by severity.
   */
  public HighlightsColor getTextBackgroundColor() {
    return textBackgroundColor;
  }

  /**
   * @return The text decoration colors, by severity.
   */
  public HighlightsColor getTextDecorationColor() {
    return textDecorationColor;
  }

  /**
   * @return The text decoration type.
   */
  public TextDecorationType getTextDecorationType() {
    return textDecorationType;
  }

  /**
   * @return The stroke style of the text decoration.
   */
  public TextDecorationStrokeStyle getTextDecorationStrokeType() {
    return textDecorationStrokeType;
  }

  /**
   * @return The size of the text decoration.
   */
  public TextDecorationSize getTextDecorationSize() {
    return textDecorationSize;
  }

  /**
   * @return Path of the additional folder with terms, as set: it may hold editor variables.
   */
  public String getTermsDir() {
    return termsDir;
  }

  /**
   * @return Path of the additional folder with terms, with the editor variables expanded when a
   *         workspace exists. A <code>null</code> or blank path is returned as it is.
   */
  public String getExpandedTermsDir() {
    String dir = termsDir;
    if (dir != null && !dir.trim().isEmpty()) {
      PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
      if (pluginWorkspace != null && pluginWorkspace.getUtilAccess() != null) {
        dir = pluginWorkspace.getUtilAccess().expandEditorVariables(dir, null);
      }
    }
    return dir;
  }
}
