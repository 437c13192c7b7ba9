/*
 * Binds the incorrect-terms root element, gathering each incorrect-term child element into one set
 * of IncorrectTerm objects.
 */
package com.valtevik.terminology.checker.terms;

import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The representation for the list of incorrect terms and suggestions.
 * 
 * See incorrectTerms.xsd
 */
@XmlRootElement(name = "incorrect-terms")
@XmlAccessorType(XmlAccessType.FIELD)
public class IncorrectTerms {
  /**
   * Being a Set, it keeps one entry per IncorrectTerm.equals, which compares only match,
   * suggestions, message, severity and ignorecase, so terms that differ only elsewhere count as
   * one.
   */
  @XmlElement(name = "incorrect-term")
  private Set<IncorrectTerm> terms;

  public Set<IncorrectTerm> getTerms() {
    return terms;
  }

  public void setTerms(Set<IncorrectTerm> terms) {
    this.terms = terms;
  }
}
