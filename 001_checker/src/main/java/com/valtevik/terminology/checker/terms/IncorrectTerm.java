/*
 * Holds one incorrect-term entry read from XML through JAXB: the matched text, its suggested
 * replacements, a case flag, severity and message, plus further settings such as scope,
 * exceptions, min and max, and where the term came from. Equality and hashing look only at the
 * match, suggestions, message, severity and case flag, so sets of terms treat entries that agree
 * on those as one. getToolTipText turns the stored values into an HTML tooltip, one labelled line
 * per field, with every suggestion wrapped in a shared coloured span.
 */
package com.valtevik.terminology.checker.terms;

import com.valtevik.terminology.checker.painter.options.DefaultColors;
import com.valtevik.terminology.checker.terms.vale.ValeScopeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A representation for a incorrect term and its suggestions. 
 * 
 * See incorrectTerms.xsd
 */
@XmlRootElement(name = "incorrect-term")
@XmlAccessorType(XmlAccessType.FIELD)
public class IncorrectTerm {
  
  /**
   * No annotation is needed: with field access JAXB binds every non-static, non-transient field as
   * an element named after the field, down to termSystemID and type below.
   */
  private String link;
  
  private String valeExtension = "";
  
  private String secondCondition;
  
  private String eitherMatch;
  
  /**
   * Starts at Integer.MIN_VALUE while min starts at Integer.MAX_VALUE, so until the setters or the
   * XML give values the pair holds these extremes, with max below min.
   */
  private int max = Integer.MIN_VALUE;
  
  private int min = Integer.MAX_VALUE;
  
  private boolean append = false;
  
  private List<String> exceptions;
  
  private ValeScopeType scope;
  
  private boolean nonword = false;
  
  /**
   * The current incorrect term is stored in this terms file.
   */
  private String termSystemID;
  
  /**
   * The type of the current incorrect term. 
   */
  private IncorrectTermType type;

  /**
   * Being static, JAXB skips it. It only opens a span, so each use in getToolTipText is followed
   * by a closing span tag, and its inline colour wins over the grey that the tooltip stylesheet
   * sets for span.
   */
  private static final String SUGGESTION_COLOR = "<span style=\"color:"
      + DefaultColors.formatAsRGB(DefaultColors.SUCCESS) + "\">";
  /**
   * List of suggestions.
   */
  @XmlElement(name = "suggestion")
  private List<Suggestion> suggestions;
  
  /**
   * Original element.
   */
  @XmlElement(name = "match")
  private Match match;
  
  /**
   * Ignore case.
   */
  @XmlAttribute(name = "ignorecase")
  private String ignorecase = "false";
  
  /**
   * JAXB builds the object with the no-argument constructor and overwrites this field only when
   * the attribute is present, so an entry without severity stays WARNING.
   */
  @XmlAttribute(name = "severity")
  private SeverityType severity = SeverityType.WARNING;
  
  @XmlElement(name = "message")
  private String message;
  
  /**
   * Needed by JAXB to create instances while unmarshalling; each field keeps its initializer until
   * the XML supplies a value.
   */
  public IncorrectTerm() {
  }
  
  /**
   * Constructor.
   * 
   * @param match The original element.
   * @param suggestions The list of suggestions.
   */
  public IncorrectTerm(Match match, List<Suggestion> suggestions) {
    this.match = match;
    this.suggestions = suggestions;
  }
  
  /**
   * @return The list of suggestions.
   */
  public List<Suggestion> getSuggestions() {
    return suggestions;
  }
  
  /**
   * @return The original element.
   */
  public Match getMatch() {
    return match;
  }

  public void setMatch(Match match) {
    this.match = match;
  }

  public void setSuggestions(List<Suggestion> suggestions) {
    this.suggestions = suggestions;
  }

  /**
   * Indicates if this correction it applied no matter case.
   * @return <code>"true"</code> if the case is ignored, <code>"false"</code> otherwise.
   */
  public String getIgnorecase() {
    return ignorecase;
  }

  public void setIgnorecase(String ignorecase) {
    this.ignorecase = ignorecase;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
  
  public SeverityType getSeverity() {
    return severity;
  }

  public void setSeverity(SeverityType severity) {
    this.severity = severity;
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares. Changing any of them while the term sits
    // in a hash-based set leaves it under its old hash.
    return Objects.hash(ignorecase, match, message, severity, suggestions);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    IncorrectTerm other = (IncorrectTerm) obj;
    // Objects.equals accepts null on either side, so two terms that both lack a message or
    // suggestions still match. Suggestions compare as lists, so the same values in another order
    // make the terms differ. type, termSystemID, link and the other settings are ignored, so two
    // terms that differ only in those are equal.
    return Objects.equals(ignorecase, other.ignorecase) && Objects.equals(match, other.match)
        && Objects.equals(message, other.message) && Objects.equals(severity, other.severity)
        && Objects.equals(suggestions, other.suggestions);
  }

  @Override
  public String toString() {
    return "IncorrectTerm [suggestions=" + suggestions + ", match=" + match + ", ignorecase=" + ignorecase
        + ", severity=" + severity + ", message=" + message + "]";
  }
  
  /**
   * @return The type of the incorrect term. 
   */
  public IncorrectTermType getType() {
    return type;
  }
  
  /**
   * Set the type of the incorrect term.
   * 
   * @param type Type of the incorrect term.
   */
  public void setType(IncorrectTermType type) {
    this.type = type;
  }
  
  /**
   * @return The name of the file where this incorrect term is stored.
   */
  public String getTermSystemID() {
    return termSystemID;
  }
  
  /**
   * The source where this term was loaded from.
   * 
   * @param termLoadedLocation The source where this term was loaded from.
   */
  public void setTermSystemID(String termLoadedLocation) {
    this.termSystemID = termLoadedLocation;
  }

  public boolean isNonword() {
    return nonword;
  }

  public void setNonword(boolean nonword) {
    this.nonword = nonword;
  }

  public ValeScopeType getScope() {
    return scope;
  }

  public void setScope(ValeScopeType scope) {
    this.scope = scope;
  }

  public List<String> getExceptions() {
    return exceptions;
  }

  public void setExceptions(List<String> exceptions) {
    this.exceptions = exceptions;
  }
  
  public boolean isAppend() {
    return append;
  }

  public void setAppend(boolean append) {
    this.append = append;
  }

  public int getMax() {
    return max;
  }

  public void setMax(int max) {
    this.max = max;
  }

  public int getMin() {
    return min;
  }

  public void setMin(int min) {
    this.min = min;
  }

  public String getSecondCondition() {
    return secondCondition;
  }

  public void setSecondCondition(String secondCondition) {
    this.secondCondition = secondCondition;
  }

  public String getEitherMatch() {
    return eitherMatch;
  }

  public void setEitherMatch(String eitherMatch) {
    this.eitherMatch = eitherMatch;
  }

  public String getValeExtension() {
    return valeExtension;
  }

  public void setValeExtension(String valeExtension) {
    this.valeExtension = valeExtension;
  }
  
  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  /**
   * Give the Tooltip Text.
   * 
   * @return The Tooltip Text.
   */
  public String getToolTipText() {
    // Labels go in grey monospace span elements and each value follows on its own line after a br.
    StringBuilder toolTipPresenter = new StringBuilder();
    toolTipPresenter.append("<html><head><style>");
    toolTipPresenter.append("p {color: black;}");
    toolTipPresenter.append("span {color: #808080; font-family: monospace;}");
    toolTipPresenter.append("ul {margin-top:0; margin-bottom:0;list-style-type: none;}");
    toolTipPresenter.append("</style></head><p>");
    
    // getMatch() must not be null here or this throws NullPointerException. The match value and
    // message are appended as they are, while suggestion values pass through
    // escapeSuggestionValueForHtml.
    toolTipPresenter.append("<span>Match term:</span>  ").append(this.getMatch().getValue());

    toolTipPresenter.append("<br><span>Match type:</span>  ");
    // A match without a type is shown as WHOLE_WORD.
    if (this.getMatch().getType() != null) {
      toolTipPresenter.append(this.getMatch().getType().toString());
    } else {
      toolTipPresenter.append(MatchType.WHOLE_WORD.toString());
    }

    toolTipPresenter.append("<br><span>Message:</span>  ");
    if (this.message != null) {
      toolTipPresenter.append(this.message);
    } else {
      toolTipPresenter.append("<span>No message</span>");
    }
    
    // Copying into a fresh list turns a null suggestion list into an empty one, so the branches
    // below need no null check.
    List<Suggestion> suggestions = new ArrayList<>();
    if (this.getSuggestions() != null) {
      suggestions.addAll(this.getSuggestions());
    }

    toolTipPresenter.append("<br><span>Suggestions:</span>  ");
    // One suggestion sits inline after the label. Two suggestions A and B give <ul><li>span
    // A</li><li>span B</li></ul>, each in the coloured span, and the stylesheet removes the
    // bullets and vertical margins.
    if (suggestions.isEmpty()) {
      toolTipPresenter.append("<span>No suggestions</span>");
    } else if (suggestions.size() == 1) {
      toolTipPresenter.append(SUGGESTION_COLOR);
      toolTipPresenter.append(suggestions.get(0).escapeSuggestionValueForHtml());
      toolTipPresenter.append("</span>");
    } else {
      toolTipPresenter.append("<ul>");
      for (Suggestion s : suggestions) {
        toolTipPresenter.append("<li>").append(SUGGESTION_COLOR);
        toolTipPresenter.append(s.escapeSuggestionValueForHtml());
        toolTipPresenter.append("</span>");
        toolTipPresenter.append("</li>");
      }
      toolTipPresenter.append("</ul>");
    }
    
    // The Loaded from and Link lines are added only when their values are non-null, so a term
    // without them gets a shorter tooltip.
    String termLoadedLocation = this.getTermSystemID();
    if (termLoadedLocation != null) {
      toolTipPresenter.append("<br><span>Loaded from:</span>  ");
      toolTipPresenter.append(termLoadedLocation);
    }

    String link = this.getLink();
    if (link != null) {
      toolTipPresenter.append("<br><span>Link:</span>  ");
      toolTipPresenter.append(link);
    }

    toolTipPresenter.append("</p></html>");
    return toolTipPresenter.toString();
  }
}
