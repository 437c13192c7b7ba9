package com.valtevik.terminology.checker.terms.xml;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.terms.Suggestion;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An incorrect term based on an XML definition of the rule.
 */
@XmlRootElement(name = "incorrect-term")
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLIncorrectTerm implements IIncorrectTerm {

	/**
	 * Suggestions.
	 */
	@XmlElement(name = "suggestion")
	private List<Suggestion> suggestions;

	/**
	 * The match.
	 */
	@XmlElement(name = "match")
	private Match match;

	/**
	 * Ignore case attribute.
	 */
	@XmlAttribute(name = "ignorecase")
	private String ignorecase = "false";

	/**
	 * The severity.
	 */
	@XmlAttribute(name = "severity")
	private SeverityType severity = SeverityType.WARNING;

	/**
	 * The message displayed when an issue is detected.
	 */
	@XmlElement(name = "message")
	private String message;

	/**
	 * The external link that is displayed as a "More details" URI.
	 */
	@XmlElement(name = "link")
	private String link = null;
	
	/**
	 * The language of the terminology rules.
	 */
	private String lang;

	/**
	 * Default constructor.
	 */
	public XMLIncorrectTerm() {
		//Default constructor
	}

	/**
	 * Public constructor,
	 * 
	 * @param match The match.
	 * @param suggestions The suggestions.
	 */
	public XMLIncorrectTerm(final Match match, final List<Suggestion> suggestions) {
		// The ignorecase "false" and WARNING severity defaults come from the field initializers.
		// They also apply when the XML omits those attributes.
		this.match = match;
		this.suggestions = suggestions;
	}

	/**
	 * @return the suggestions.
	 */
	@Override
	public List<Suggestion> getSuggestions() {
		return suggestions;
	}

	/**
	 * @return the match.
	 */
	@Override
	public Match getMatch() {
		return match;
	}

	/**
	 * @return the ignorecase.
	 */
	@Override
	public String getIgnorecase() {
		return ignorecase;
	}

	/**
	 * @param ignorecase the ignorecase to set.
	 */
	@Override
	public void setIgnorecase(final String ignorecase) {
		this.ignorecase = ignorecase;
	}

	/**
	 * @return the message
	 */
	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set.
	 */
	@Override
	public void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * @return the severity.
	 */
	@Override
	public SeverityType getSeverity() {
		return severity;
	}

	/**
	 * @param severity the severity to set.
	 */
	@Override
	public void setSeverity(final SeverityType severity) {
		this.severity = severity;
	}

	/**
	 * @return the lang.
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * @param lang the lang to set.
	 */
	public void setLang(final String lang) {
		this.lang = lang;
	}

	/**
	 * @return The link that is displayed as a "More details" link.
	 */
	@Override
	public String getMoreDetailsLink() {
		return link;
	}


	/**
	 * Uses exactly the fields that equals compares. lang is left out of both, so terms differing
	 * only by language are equal and collapse into one entry in a Set.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(ignorecase, match, message, severity, suggestions, link);
	}


	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class is compared, so an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		XMLIncorrectTerm other = (XMLIncorrectTerm) obj;
		return Objects.equals(ignorecase, other.ignorecase) && 
				Objects.equals(match, other.match) &&
				Objects.equals(message, other.message) && 
				severity == other.severity && 
				Objects.equals(suggestions, other.suggestions) &&
				Objects.equals(link, other.link)
				;
	}


	@Override
	public String toString() {
		return "IncorrectTerm [suggestions=" + suggestions + ", match=" + match + ", ignorecase=" + ignorecase
				+ ", severity=" + severity + ", message=" + message + ", link=" + link
				+ "]";
	}

	@Override
	public IncorrectTermType getType() {
		return IncorrectTermType.XML;
	}

	/**
	 * Terms with the same match value get the same cached Matcher, which is bound to an empty
	 * input. Callers must reset it to their own text before matching.
	 */
	@Override
	public Matcher getDefaultPrecompiledMatcher() {
		return XMLTermsPatternCacher.getInstance().getDefaultMatcher(this);
	}
}
