package com.valtevik.terminology.checker.terms;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * Represents a Suggestion element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Suggestion {

  /**
   * The format of the suggestion value.
   */
  @XmlAttribute
  private SuggestionFormat format;

  /**
   * Replacement value.
   */
  @XmlValue
  private String suggestionReplacementValue = "";
  
  /**
   * Default constructor.
   */
  public Suggestion() {
    // Nothing
  }

  /**
   * Constructor.
   * 
   * @param value   Suggestion value.
   * @param format  The format of the suggestion value.
   */
  public Suggestion(String value, SuggestionFormat format) {
    this.format = format;
    // A null value replaces the empty-string default.
    this.suggestionReplacementValue = value;
  }

  /**
   * Constructor.
   * 
   * @param value   Suggestion value.
   */
  public Suggestion(String value) {
    // format stays null here, and escapeSuggestionValueForHtml treats null like text, returning
    // the value unescaped.
    this.suggestionReplacementValue = value;
  }

  /**
   * @return The format of the suggestion value.
   */
  public SuggestionFormat getFormat() {
    return format;
  }

  /**
   * Sets the format of the suggestion value.
   * 
   * @param format  The format of the suggestion value.
   */
  public void setFormat(SuggestionFormat format) {
    this.format = format;
  }

  /**
   * @return Replacement value.
   */
  public String getValue() {
    return suggestionReplacementValue;
  }

  /**
   * Sets the replacement value.
   *  
   * @param value The replacement value.
   */
  public void setValue(String value) {
    this.suggestionReplacementValue = value;
  }

  @Override
  public int hashCode() {
    // Both fields count, so the same value with a different format is a different suggestion.
    return Objects.hash(format, suggestionReplacementValue);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    Suggestion other = (Suggestion) obj;
    return Objects.equals(format, other.format)
        && Objects.equals(suggestionReplacementValue, other.suggestionReplacementValue);
  }

  @Override
  public String toString() {
    return "Suggestion [format=" + format + ", suggestionReplacementValue=" + suggestionReplacementValue + "]";
  }
  
  /**
   * @return The value of the suggestion, escaped when its format is XML.
   */
  public String escapeSuggestionValueForHtml() {
    if (SuggestionFormat.XML == this.getFormat()) {
      // Only XML-format values go through the plugin workspace's attribute escaping, so this path
      // needs a running workspace. TEXT and null formats return the value unchanged.
      return PluginWorkspaceProvider.getPluginWorkspace().getXMLUtilAccess().escapeAttributeValue(this.getValue());
    }
    
    return this.getValue();
  }
}
