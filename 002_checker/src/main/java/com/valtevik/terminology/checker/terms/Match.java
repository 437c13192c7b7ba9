package com.valtevik.terminology.checker.terms;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * The text that an incorrect term matches, and how it is matched: the <code>match</code> element of
 * the XML term files, for example <code>&lt;match type="regular-expression"&gt;e-mail(s?)&lt;/match&gt;</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Match {

  /**
   * How the value is matched. <code>null</code> when the attribute is absent, which means whole word.
   */
  @XmlAttribute(name = "type")
  private MatchType type;

  /**
   * The matched text, or the regular expression.
   */
  @XmlValue
  private String value;

  /**
   * Default constructor, for JAXB.
   */
  public Match() {
    // Nothing.
  }

  /**
   * Constructor.
   * 
   * @param value The matched text, or the regular expression.
   * @param type  How the value is matched.
   */
  public Match(String value, MatchType type) {
    this.value = value;
    this.type = type;
  }

  /**
   * @return The matched text, or the regular expression.
   */
  public String getValue() {
    return value;
  }

  /**
   * @param value The matched text, or the regular expression.
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * @return How the value is matched. <code>null</code> means whole word.
   */
  public MatchType getType() {
    return type;
  }

  /**
   * @param type How the value is matched.
   */
  public void setType(MatchType type) {
    this.type = type;
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, value);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    Match other = (Match) obj;
    return type == other.type && Objects.equals(value, other.value);
  }

  @Override
  public String toString() {
    return "Match [value=" + value + ", type=" + type + "]";
  }
}
