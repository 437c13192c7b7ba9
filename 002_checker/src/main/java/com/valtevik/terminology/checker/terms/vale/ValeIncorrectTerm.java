package com.valtevik.terminology.checker.terms.vale;

import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.terms.vale.sentence.SentenceContext;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Holds the information about a bad term loaded from a vale .yml.
 * 
 *
 */
public class ValeIncorrectTerm implements IIncorrectTerm {
  
  /**
   * Additional properties of the term (keys defined in the Vale rule).
   */
  final Map<String, Object> additionalProperties = new HashMap<>();
  
  /**
   * The regular expression used for matching the wrong term.
   */
  private Match match;
  
  /**
   * The list of suggestions.
   */
  private List<Suggestion> suggestions;
  
  /**
   * The severity. A rule without a level is a warning, as an XML term without a severity is.
   */
  private SeverityType severity = SeverityType.WARNING;
  
  /**
   * The message.
   */
  private String message;
  
  /**
   * If we have to ignorecase.
   */
  String ignorecase;
  
  /**
   * Link to more details about this term. 
   */
  String moreDetailsLink = null;
  
  /**
   * The extension point name. 
   * */
  String extensionPoint = null;

  /**
   * Constructor.
   * 
   * @param match The regular expression of the wrong term.
   * @param suggestions The list of suggestions.
   */
  public ValeIncorrectTerm(Match match, List<Suggestion> suggestions) {
    this.match = match;
    this.suggestions = suggestions;
  }

  /**
   * @return the match
   */
  @Override
  public Match getMatch() {
    return match;
  }

  /**
   * @return the suggestions
   */
  @Override
  public List<Suggestion> getSuggestions() {
    return suggestions;
  }

  /**
   * @return the severity
   */
  @Override
  public SeverityType getSeverity() {
    return severity;
  }

  /**
   * @return the ignorecase
   */
  @Override
  public String getIgnorecase() {
    return ignorecase;
  }

  /**
   * @return the message
   */
  @Override
  public String getMessage() {
    return message;
  }

  @Override
  public IncorrectTermType getType() {
    return IncorrectTermType.YAML;
  }
  
  @Override
  public String getAdditionalContentForTooltip() {
    String termLoadedLocation = getStringProperty("location");    
    StringBuilder sb = new StringBuilder();
    
    if (termLoadedLocation != null) {
      sb.append("<br>");
      sb.append("<span>");
      sb.append("Loaded from:");
      sb.append("</span>");
      sb.append("  ");
      sb.append(termLoadedLocation);
    }
    
    String additionalContentForTooltip = IIncorrectTerm.super.getAdditionalContentForTooltip();
    if (additionalContentForTooltip != null) {
      sb.append(additionalContentForTooltip);
    }
    
    return sb.length() > 0 ? sb.toString() : additionalContentForTooltip;
  }

  /**
   * @param ignorecase the ignorecase to set
   */
  @Override
  public void setIgnorecase(String ignorecase) {
    this.ignorecase = ignorecase;
  }

  /**
   * @param message the message to set
   */
  @Override
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Set the severity.
   * 
   * @param severity the severity to set
   */
  @Override
  public void setSeverity(SeverityType severity) {
    this.severity = severity;
  }

  @Override
  public String getMoreDetailsLink() {
    return this.moreDetailsLink;
  }

  /**
   * Set the more details link for a term
   * 
   * @param moreDetailsLink The link
   */
  public void setMoreDetailsLink(String moreDetailsLink) {
    this.moreDetailsLink = moreDetailsLink;
  }

  @Override
  public Optional<Pattern> getPattern() {
    return ValeTermsPatternCacher.getInstance().getPattern(this);
  }
  
  /**
   * Additional properties for a term.
   * 
   * @return a map of key,val. values can be any type
   */
  public Map<String, Object> getAdditionalProperties() {
    return additionalProperties;
  }
  
  @Override
  public int hashCode() {
    return Objects.hash(ignorecase, extensionPoint, message, severity, match, suggestions,
        additionalProperties);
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
    ValeIncorrectTerm other = (ValeIncorrectTerm) obj;
    return Objects.equals(ignorecase, other.ignorecase) 
        && Objects.equals(extensionPoint, other.extensionPoint)
        && Objects.equals(message, other.message)
        && severity == other.severity 
        && Objects.equals(match, other.match)
        && Objects.equals(suggestions, other.suggestions)
        && Objects.equals(additionalProperties, other.additionalProperties);
  }
  
  /**
   * Sets an additional property. Null values are ignored.
   * 
   * @param prop The property key.
   * @param value The property value.
   */
  public void setProperty(String prop, Object value) {
    if (value != null)
      additionalProperties.put(prop, value);
  }
  
  /**
   * @param key the key to search.
   * @return whatever object exists at this key
   */
  public Object getProperty(String key) {
    return additionalProperties.get(key);
  }
  /**
   * 
   * @param key the key to search.
   * @return the associated integer
   */
  public int getIntegerProperty(String key) {
    return (Integer) (getProperty(key));
  }
  
  /**
   * 
   * @param key the key to search.
   * @return the associated string
   */
  public String getStringProperty(String key) {
    
    
    return Optional.ofNullable(additionalProperties.get(key))
        .map(String::valueOf).orElse(null);
  }
  /**
   * 
   * @param key the key to search.
   * @return the associated Boolean
   */
  public Boolean getBooleanProperty(String key) {
    return Boolean.valueOf(String.valueOf(additionalProperties.get(key)));
  }

  /**
   * 
   * @param key
   * @return if the value is a list - returns it. otherwise returns null.
   */
  @SuppressWarnings("unchecked")
  public List<String> getStringList(String key) {
    Object object = additionalProperties.get(key);
    if (object != null && List.class.isAssignableFrom(object.getClass())) {
      List<String> list = (List<String>) object;
      return list.stream()
          .filter(t -> t instanceof String)
          .map(String.class::cast)
          .collect(Collectors.toList());
    }
    return null;
  }

  @Override
  public String toString() {
    return "ValeIncorrectTerm ["
        + "suggestions=" + suggestions 
        + ", extensionPoint= " + extensionPoint
        + ", match=" + match
        + ", ignorecase=" + ignorecase 
        + ", severity=" + severity 
        + ", message=" + message + "]";
  }
  
  /**
   * It's the name of the YAML file which loaded this term and its actual location in the
   * bundle/jar (e.g: /styles/OxygenColoredRules.jar/styles/OrderedRules/OrderedListNumbering.yml)
   * 
   * @param extensionPoint The extension point name. 
   */
  public void setExtensionPoint(String extensionPoint) {
    this.extensionPoint = extensionPoint;
  }
  
  /**
   * Extension point (YAML rule) that loaded this term
   * 
   * @return The extension point name.
   */
  public String getExtensionPoint() {
    return this.extensionPoint;
  }

  @Override
  public String getPartOfSpeech() {
    return null;
  }
  
  @Override
  public boolean shouldMatchAtSentenceLevel() {
    return Optional.ofNullable(getProperty("scope"))
        .filter(scope -> scope instanceof ValeScopeType)
        .map(ValeScopeType.class::cast)
        .map(scope -> scope == ValeScopeType.SENTENCE)
        .orElse(false);
  }

  @Override
  public List<IncorrectTermLocation> checkInSentenceContext(SentenceContext sentenceContext) {
    List<IncorrectTermLocation> indices = new ArrayList<>();
    
    if (getPattern().isPresent()) {
      Matcher matcher = getPattern().get().matcher(sentenceContext.getSentence());
      while (matcher.find()) {
        int start = matcher.start();
        int end = matcher.end();
        IncorrectTermLocation location = new IncorrectTermLocation(
            sentenceContext.getStartOffset() + start, 
            end - start,
            sentenceContext.getSystemID());
        indices.add(location);
      }
    }
    return indices;
  }
  
  private URL systemId;
  
  /**
   * Set the URL of the yml file where this term was defined.
   * 
   * @param systemId The URL of the yml file where this term was defined.
   */
  public void setSystemId(URL systemId) {
    this.systemId = systemId;
  }
  
  @Override
  public URL getSystemId() {
    return this.systemId;
  }
}
