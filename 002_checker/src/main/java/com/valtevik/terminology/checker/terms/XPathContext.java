package com.valtevik.terminology.checker.terms;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Where in a document an incorrect term is looked for: the <code>xpath-context</code> element of
 * the XML term files, for example <code>&lt;xpath-context include="//p" exclude="//codeph"/&gt;</code>.
 * Each value is a comma-separated list of simple XPath expressions; a blank value counts as absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XPathContext {

  /**
   * The term is looked for only in the nodes that these expressions cover.
   */
  @XmlAttribute(name = "include")
  private String includeXPath;

  /**
   * The term is not looked for in the nodes that these expressions cover.
   */
  @XmlAttribute(name = "exclude")
  private String excludeXPath;

  /**
   * @return The expressions of the nodes the term is looked for in. May be <code>null</code>.
   */
  public String getIncludeXPath() {
    return includeXPath;
  }

  /**
   * @return The expressions of the nodes the term is not looked for in. May be <code>null</code>.
   */
  public String getExcludeXPath() {
    return excludeXPath;
  }

  @Override
  public int hashCode() {
    return Objects.hash(includeXPath, excludeXPath);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    XPathContext other = (XPathContext) obj;
    return Objects.equals(includeXPath, other.includeXPath) && Objects.equals(excludeXPath, other.excludeXPath);
  }
}
