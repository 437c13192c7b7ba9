package com.valtevik.terminology.checker.terms.xml;

import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * xml wrapper for Oxygen named XML Rules file terminology
 */
@XmlRootElement(name = "incorrect-terms")
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLIncorrectTerms {

	/**
	 * xml node representing a term
	 */
	@XmlElement(name = "incorrect-term")
	private Set<XMLIncorrectTerm> terms;

	/**
	 * The locale
	 */
	@XmlAttribute(name = "lang")
	private String lang;

	/**
	 * @return the lang
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * @return the set of xml representations of incorrect terms
	 */
	public Set<XMLIncorrectTerm> getTerms() {
		// Terms that are equal under XMLIncorrectTerm.equals, which ignores lang, are kept only
		// once in this set.
		return terms;
	}
	
	/**
	 * @param terms the set of xml representations of incorrect terms
	 */
	public void setTerms(final Set<XMLIncorrectTerm> terms) {
		this.terms = terms;
	}

}
