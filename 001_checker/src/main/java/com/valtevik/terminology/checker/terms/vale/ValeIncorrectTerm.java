package com.valtevik.terminology.checker.terms.vale;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.terms.Suggestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

/**
 * Term configured to be reported.
 */
public class ValeIncorrectTerm implements IIncorrectTerm {

  /**
   * Raw values from the term definition. setProperty never stores null, so a missing key and a
   * null value read the same. The map takes part in equals and hashCode.
   */
  final Map<String, Object> additionalProperties = new HashMap<String, Object>();

  /**
   * The match.
   */
  private Match match;

  /**
   * Suggestions.
   */
  private List<Suggestion> suggestions;

  /**
   * Vale term severity.
   */
  private SeverityType severity;

  /**
   * Message.
   */
  private String message;


  /**
   * Whether the case is ignored.
   */
  String ignorecase;
  
  /**
   * Stores link to more details
   */
  String moreDetailsLink = null;

  /**
   * May be used for specific extension processing, such as existence, repetition, substitution, consistency,
   * conditional, occurrence and sequence
   */
  String extensionPoint = null;

  /**
   * Constructor.
   * 
   * @param match Word to match.
   * @param suggestions Suggestions in case of detection.
   */
  public ValeIncorrectTerm(Match match, List<Suggestion> suggestions) {
    this.match = match;
    this.suggestions = suggestions;
  }

  @Override
  public Match getMatch() {
    return match;
  }

  @Override
  public List<Suggestion> getSuggestions() {
    return suggestions;
  }

  @Override
  public SeverityType getSeverity() {
    return severity;
  }

  /**
   * Ignore case.
   *  
   * @return the ignore case.
   */
  @Override
  public String getIgnorecase() {
    return ignorecase;
  }


  /**
   * Get message.
   * 
   * @return The message.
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
    // "location" is the same key as ValeTermProperties.FILE_NAME.
    String termLoadedLocation = getStringProperty("location");
    
    StringBuilder sb = new StringBuilder();
    if (termLoadedLocation != null) {
      sb.append("<br><span>Loaded from:</span>  ");
      sb.append(termLoadedLocation);
    }
    
    String additionalContentForTooltip = IIncorrectTerm.super.getAdditionalContentForTooltip();
    if(additionalContentForTooltip != null) {
      sb.append(additionalContentForTooltip);
    }
    
    // When there is neither a location nor inherited content, the inherited value is returned
    // unchanged, which may be null, instead of an empty string.
    return sb.length() > 0 ? sb.toString() : additionalContentForTooltip;
  }

  /**
   * Set ignore case.
   * 
   * @param ignorecase The ignore case.
   */
  @Override
  public void setIgnorecase(String ignorecase) {
    this.ignorecase = ignorecase;
  }

  /**
   * Set message.
   * 
   * @param message The message.
   */
  @Override
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Set severity.
   * 
   * @param severity The severity.
   */
  @Override
  public void setSeverity(SeverityType severity) {
    this.severity = severity;
  }
  
  @Override
  public String getMoreDetailsLink() {
    return moreDetailsLink;
  }
  
  /**
   * Set a link to load more details, if available.
   * 
   * @param moreDetailsLink - the link.
   */
  public void setMoreDetailsLink(String moreDetailsLink) {
    this.moreDetailsLink = moreDetailsLink;
  }
  
  @Override
  public Matcher getDefaultPrecompiledMatcher() {
    // The matcher comes from a shared cache keyed by regex text, so terms with the same regex get
    // the same Matcher instance.
    return ValeTermsPatternCacher.getInstance().getDefaultMatcher(this);
  }

  /**
   * @return the additionalProperties
   */
  public Map<String, Object> getAdditionalProperties() {
    return additionalProperties;
  }

  @Override
  public int hashCode() {
    // moreDetailsLink is not compared, so terms that differ only in their link are equal and hash
    // alike.
    return Objects.hash(ignorecase, extensionPoint, message, severity, match, suggestions, additionalProperties);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ValeIncorrectTerm other = (ValeIncorrectTerm) obj;
    return Objects.equals(ignorecase, other.ignorecase) && Objects.equals(extensionPoint, other.extensionPoint)
        && Objects.equals(message, other.message) && severity == other.severity
        && Objects.equals(match, other.match) && Objects.equals(suggestions, other.suggestions)
        && Objects.equals(additionalProperties, other.additionalProperties);
  }
  
  /**
   * Set an additional property to this pojo. Skips in case its value is
   * {@code null}.
   * 
   * @param prop  The name of the additional property.
   * @param value Set the value of the additional property.
   */
  public void setProperty(String prop, Object value) {
    // Passing null leaves any earlier value for the key in place; it does not remove it.
    if (value == null) {
      return;
    }

    additionalProperties.put(prop, value);
  }

  /**
   * Get the raw additional property object. Callers are responsible to call the right method to extract from returned object. 
   * 
   * @param key The key corresponding to the desired property 
   * @return The raw property element. 
   */
  public Object getProperty(String key) {
    return additionalProperties.get(key);
  }

  /**
   * Gets the integer value of a property
   * 
   * @param key The key corresponding to the desired property
   * @return The int value. 
   */
  public int getIntegerProperty(String key) {
    // Unboxing cast: a missing key throws NullPointerException and a non-Integer value throws
    // ClassCastException.
    return (Integer) getProperty(key);
  }

  /**
   * Gets the String value of a property
   * 
   * @param key The key corresponding to the desired property
   * @return The String value.
   */
  public String getStringProperty(String key) {
    // Any stored value is turned into text with String.valueOf, for example 3 becomes "3". A
    // missing key gives null, not "null".
    return Optional.ofNullable(additionalProperties.get(key)).map(String::valueOf).orElse(null);
  }

  /**
   * Gets the Boolean value of a property
   * 
   * @param key The key corresponding to the desired property
   * @return The Boolean value.
   */
  public Boolean getBooleanProperty(String key) {
    // A missing key becomes the text "null" and so FALSE. Only a value whose text is "true", in
    // any case, gives TRUE.
    return Boolean.valueOf(String.valueOf(additionalProperties.get(key)));
  }

  /**
   * Gets list of string value of a property
   * 
   * @param key The key corresponding to the desired property
   * @return The List of String value.
   */
  public List<String> getStringList(String key) {
    Object object = additionalProperties.get(key);
    // Elements that are not strings are dropped, so ["a", 3, "b"] gives ["a", "b"]. A missing key
    // or a value that is not a List gives null, not an empty list.
    if (object != null && List.class.isAssignableFrom(object.getClass())) {
      List<?> list = (List<?>) object;
      return list.stream().filter(t -> (t instanceof String)).map(String.class::cast).collect(Collectors.toList());
    }
    return null;
  }

  @Override
  public String toString() {
    return "ValeIncorrectTerm [suggestions=" + suggestions + ", extensionPoint= " + extensionPoint + ", match=" + match + ", ignorecase=" + ignorecase + ", severity=" + severity +  ", message=" + message + "]";
  }

  /**
   * Set the extension point
   * 
   * @param extensionPoint - the extension point type
   */
  public void setExtensionPoint(String extensionPoint) {
    this.extensionPoint = extensionPoint;
  }

  /**
   * Get the specific extension point
   * 
   * @return the extension point
   */
  public String getExtensionPoint() {
    return extensionPoint;
  }
  
}
