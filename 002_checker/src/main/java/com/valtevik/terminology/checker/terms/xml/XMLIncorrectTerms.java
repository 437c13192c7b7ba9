package com.valtevik.terminology.checker.terms.xml;

import com.valtevik.terminology.checker.terms.Phase;

import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Container for a set of incorrect terms.
 */
@XmlRootElement(name = "incorrect-terms")
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLIncorrectTerms {

	/**
	 * The incorrect terms.
	 */
	@XmlElement(name="incorrect-term")
	private Set<XMLIncorrectTerm> terms;

	/**
	 * Language of the whole file, and null when the attribute is absent.
	 */
	@XmlAttribute(name="lang")
	private String lang;
	
	/**
	 * Null when the attribute is absent, unlike XMLIncorrectTerm, whose phase defaults to ALWAYS.
	 */
	@XmlAttribute(name="phase")
  private Phase phase;
	
	/**
	 * @return The phase when the detection must be performed.
	 */
	public Phase getPhase() {
    return phase;
  }
	
	/**
	 * @return the language.
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * The default constructor.
	 */
	public XMLIncorrectTerms() {
		// Nothing.
	}

  public Set<XMLIncorrectTerm> getTerms() {
    // Held in a Set, so terms equal under XMLIncorrectTerm.equals are kept only once.
    return terms;
  }

  public void setTerms(Set<XMLIncorrectTerm> terms) {
    this.terms = terms;
  }

}
