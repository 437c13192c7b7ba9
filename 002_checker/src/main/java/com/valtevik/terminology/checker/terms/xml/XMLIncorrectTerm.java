package com.valtevik.terminology.checker.terms.xml;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.Phase;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.terms.XPathContext;

import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Container for an incorrect term and it's suggestions.
 */
@XmlRootElement(name = "incorrect-term")
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLIncorrectTerm implements IIncorrectTerm {

	/**
	 * The suggestions.
	 */
	@XmlElement(name = "suggestion")
	private List<Suggestion> suggestions;

	/**
	 * The incorrect term.
	 */
	@XmlElement(name = "match")
	private Match match;

	/**
	 * Flag that specifies if the term should be returned with case insensitive
	 * search.
	 */
	@XmlAttribute(name = "ignorecase")
	private String ignorecase = "false";

	/**
	 * Severity.
	 */
	@XmlAttribute(name = "severity")
	private SeverityType severity = SeverityType.WARNING;

	/**
	 * A message.
	 */
	@XmlElement(name = "message")
	private String message;

	/**
	 * Link.
	 */
	@XmlElement(name = "link")
	private String link = null;

	/**
	 * Part of Speech.
	 */
	@XmlAttribute(name = "part-of-speech")
	private String partOfSpeech;
	
	/**
	 * The constraint of the incorrect terminological material is associated with.
	 */
	@XmlElement(name = "xpath-context")
	private XPathContext xpathContext;
	
	/**
	 * The system ID from which the errors come.
	 */
	private URL systemId;

	/**
	 * Language.
	 */
	private String lang;
	
	/**
	 * Phase.
	 */
	private Phase phase = Phase.ALWAYS;

	/**
	 * Default constructor.
	 */
	public XMLIncorrectTerm() {
		// Nothing.
	}

	/**
	 * Constructor
	 * 
	 * @param incorrectTerm The incorrect term.
	 * @param suggestions   The suggestions of the incorrect term.
	 */
	public XMLIncorrectTerm(Match incorrectTerm, List<Suggestion> suggestions) {
		// The list is stored as given. ignorecase stays "false", severity WARNING and phase ALWAYS
		// from the field defaults.
		this.match = incorrectTerm;
		this.suggestions = suggestions;
	}

	/**
	 * @return the suggestions
	 */
	@Override
	public List<Suggestion> getSuggestions() {
		return suggestions;
	}

	/**
	 * @return the incorrectTerm
	 */
	@Override
	public Match getMatch() {
		return match;
	}

	/**
	 * @return the ignoreCase
	 */
	@Override
	public String getIgnorecase() {
		// Kept as text. The pattern is case-insensitive only when Boolean.valueOf accepts it, that
		// is "true" in any letter case.
		return ignorecase;
	}

	/**
	 * @param ignoreCase Ignore the case of the matched word in document.
	 */
	@Override
	public void setIgnorecase(String ignoreCase) {
		this.ignorecase = ignoreCase;
	}

	/**
	 * @return the message
	 */
	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the severity
	 */
	@Override
	public SeverityType getSeverity() {
		return severity;
	}

	@Override
	public void setSeverity(SeverityType severity) {
		this.severity = severity;
	}

	/**
	 * @return the language.
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * @param lang Set language.
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

	@Override
	public String getMoreDetailsLink() {
		return link;
	}
	
  /**
   * Sets the phase when the detection should be done.
   * 
   * @param phase Tells the stage of the document that must contain a word in order to proceed with the checking.
   */
  public void setPhase(Phase phase) {
    this.phase = phase;
  }
  
  /**
   * @return The phase when the detection should be done.
   */
  public Phase getPhase() {
    return phase;
  }

	@Override
	public int hashCode() {
		// hashCode and equals use the same fields. systemId and partOfSpeech are left out, so
		// terms differing only there are equal and collapse into one in a Set.
		return Objects.hash(ignorecase, match, message, severity, suggestions, link, lang, phase, xpathContext);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		XMLIncorrectTerm other = (XMLIncorrectTerm) obj;
		return Objects.equals(ignorecase, other.ignorecase) && Objects.equals(match, other.match)
				&& Objects.equals(message, other.message) && Objects.equals(severity, other.severity)
				&& Objects.equals(suggestions, other.suggestions) && Objects.equals(link, other.link)
        && Objects.equals(lang, other.lang) && Objects.equals(phase, other.phase)
        && Objects.equals(xpathContext, other.xpathContext);
	}

	@Override
	public String toString() {
		return "IncorrectTerm [suggestions=" + suggestions + ", match=" + match + ", ignorecase=" + ignorecase
				+ ", severity=" + severity + ", message=" + message + ", link=" + link + "]";
	}

	@Override
	public IncorrectTermType getType() {
		// Always XML for this class, whatever its content.
		return IncorrectTermType.XML;
	}

	@Override
	public Optional<Pattern> getPattern() {
		// The pattern is built from the match value and type, and it is cached by the resulting
		// regex text.
		return XMLTermsPatternCacher.getInstance().getPattern(this);
	}

	@Override
	public String getPartOfSpeech() {
		return partOfSpeech;
	}

	public void setPartOfSpeech(String partOfSpeech) {
		this.partOfSpeech = partOfSpeech;
	}
	
	/**
	 * @return Gets the located elements context. Can be <code>null</code>. 
	 */
	public XPathContext getXpathContext() {
    // Null when no xpath-context element was read or set.
    return xpathContext;
  }
	
	/**
	 * Sets the XPath context.
	 * 
	 * @param xpathContext Located elements context.
	 */
	public void setXpathContext(XPathContext xpathContext) {
    this.xpathContext = xpathContext;
  }
	
	/**
	 * Sets the systemId.
	 * @param systemId Tested systemId.
	 */
	public void setSystemId(URL systemId) {
    this.systemId = systemId;
  }
	
	@Override
	public URL getSystemId() {
	  // Null until setSystemId is called.
	  return systemId;
	}
}
