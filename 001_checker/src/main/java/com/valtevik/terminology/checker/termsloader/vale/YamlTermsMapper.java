package com.valtevik.terminology.checker.termsloader.vale;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.MatchType;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.ValeScopeType;
import com.valtevik.terminology.checker.terms.vale.ValeSeverityLevel;
import com.valtevik.terminology.checker.terms.vale.specialterms.conditional.ConditionalTerm;
import com.valtevik.terminology.checker.terms.vale.specialterms.occurrence.OccurrenceTerm;
import com.valtevik.terminology.checker.terms.vale.specialterms.repetition.RepetitionTerm;

import java.io.File;
import java.io.Reader;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * Yaml handler used to get the content of a valid YAML.
 */
public class YamlTermsMapper {

  /**
   * Suggestions separator.
   */
  private static final String DEFAULT_DELIM = "|";

  /**
   * Yaml substitution placeholder.
   */
  private static final String YAML_STRING_SUBSTITUTION = "%s";

  /**
   * The YAML on which this handler operates.
   */
  private File yamlFile;

  /**
   * Constructor.
   * 
   * @param yamlFile YAML file.
   */
  public YamlTermsMapper(File yamlFile) {
    this.yamlFile = yamlFile;
  }

  /**
   * @return A set containing the incorrect terms found in the YAML file.
   * @throws Exception When any errors occur.
   */
  public Set<IIncorrectTerm> loadTerms() throws Exception {
    try (Reader reader = PluginWorkspaceProvider.getPluginWorkspace().getUtilAccess()
        .createReader(URLUtil.correct(yamlFile), "UTF-8")) {
      return loadFromReader(reader);
    }
  }

  /**
   * Loads terms from a reader.
   * 
   * @param reader The reader used to create a yaml object.
   * @return A set of ITerms.
   * @throws Exception When terms could not be loaded.
   */
  @SuppressWarnings("unchecked")
  public Set<IIncorrectTerm> loadFromReader(Reader reader) throws Exception {
    
    Set<IIncorrectTerm> terms = new HashSet<IIncorrectTerm>();

    // SafeConstructor builds only standard YAML types such as maps, lists, strings and numbers. A
    // top level that is not a map, including an empty document, falls through to the exception at
    // the end.
    Object load = new Yaml(new SafeConstructor()).load(reader);
    if (load instanceof Map) {
      Map<String, ?> yamlContent = (Map<String, ?>) load;
      Object extendsObject = yamlContent.get("extends");

      // Both extensions read the same "tokens" list. Each token becomes its own term, and every
      // term gets the file's shared properties.
      if ("existence".equals(extendsObject) || "repetition".equals(extendsObject)) {
        Object tokensValue = yamlContent.get("tokens");
        if (tokensValue instanceof List) {
          // Elements are taken to be strings. A list element of another type stops the loop with a
          // ClassCastException.
          List<String> matches = (List<String>) tokensValue;
          for (String matchValue : matches) {
            ValeIncorrectTerm term = null;
            if ("repetition".equals(extendsObject)) {
              term = new RepetitionTerm(
                  new Match(matchValue, MatchType.REGULAR_EXPRESSION), 
                  Collections.emptyList());
            } else {
              term = new ValeIncorrectTerm(
                  new Match(matchValue, MatchType.REGULAR_EXPRESSION), 
                  Collections.emptyList());
            }
            setAdditionalProperties(yamlContent, term);
            terms.add(term);
          }
        }
      } else if ("substitution".equals(extendsObject)) {
        Object swapValue = yamlContent.get("swap");
        if (swapValue instanceof Map) {
          // Keys are the patterns to flag and values are "|"-separated replacements. For example,
          // "utilize: use|employ" gives one term with the suggestions "use" and "employ".
          Map<String, String> matches = (Map<String, String>) swapValue;
          Set<String> swapKeys = matches.keySet();
          for (String matchValue : swapKeys) {
            String suggestionsText = matches.get(matchValue);
            List<Suggestion> suggestions = getSuggestionsFromYaml(suggestionsText);
            ValeIncorrectTerm term = new ValeIncorrectTerm(
                new Match(matchValue, MatchType.REGULAR_EXPRESSION), 
                suggestions);
            setAdditionalProperties(yamlContent, term);
            terms.add(term);
          }
        }
      } else if ("occurrence".equals(extendsObject)) {
        // Occurrence and conditional files give a single term. A missing or non-string value gives
        // an empty set rather than an error.
        Object tokenValue = yamlContent.get("token");
        if (tokenValue instanceof String) {
          ValeIncorrectTerm term = new OccurrenceTerm(
              new Match(String.valueOf(tokenValue), MatchType.REGULAR_EXPRESSION), 
              Collections.emptyList());
          setAdditionalProperties(yamlContent, term);
          terms.add(term);
        }
      } else if ("conditional".equals(extendsObject)) {
        Object firstValue = yamlContent.get("first");
        if (firstValue instanceof String) {
          ValeIncorrectTerm term = new ConditionalTerm(
              new Match(String.valueOf(firstValue), MatchType.REGULAR_EXPRESSION), 
              Collections.emptyList());
          setAdditionalProperties(yamlContent, term);
          terms.add(term);
        }
      } else {
        // A missing or unrecognised "extends" value fails the whole file, so no terms are returned
        // from it.
        throw new Exception("Unsupported Vale extension \"" + extendsObject + "\".");
      }
      
      // An empty token list or swap map returns an empty set.
      return terms;
    }
    throw new Exception("Unable to load terms from " + reader);
  }

  /**
   * Set additional properties found in current yaml node.
   * @param yamlContent current yaml node's content.
   * @param term Incorrect term.
   */
  private void setAdditionalProperties(Map<String, ?> yamlContent, ValeIncorrectTerm term) throws Exception {
    // Order matters here. "append" must be stored before setRaw reads it, and setMessage must run
    // last. Any exception thrown here ends the whole load in loadFromReader.
    setSeverity(yamlContent, term);
    setIgnorecase(yamlContent, term);
    setMatchType(yamlContent, term);
    
    // Set extension point to be used when saving the term.
    term.setExtensionPoint((String) yamlContent.get("extends"));
    setProperty(term, "location", yamlFile.getName());
    setProperty(term, "append", yamlContent.get("append"));
    setProperty(term, "second", yamlContent.get("second"));
    setProperty(term, "exceptions", yamlContent.get("exceptions"));
    setProperty(term, "alpha", yamlContent.get("alpha"));
    
    // This may change the match value, which setMessage later puts into the message.
    setRaw(yamlContent, term);
    
    // An absent or non-integer "max" is stored as Integer.MIN_VALUE and "min" as
    // Integer.MAX_VALUE, so both properties are always present.
    Integer maxValue = Optional.ofNullable(yamlContent.get("max"))
        .filter(t -> t instanceof Integer)
        .map(Integer.class::cast).orElse(Integer.MIN_VALUE);
    setProperty(term, "max", maxValue);
    
    Integer minValue = Optional.ofNullable(yamlContent.get("min"))
        .filter(t -> t instanceof Integer)
        .map(Integer.class::cast).orElse(Integer.MAX_VALUE);
    setProperty(term, "min", minValue);
    
    setScope(yamlContent, term);

    // A link that is not a string is treated as absent.
    String moreDetailsLink = Optional.ofNullable(yamlContent.get("link"))
        .filter(link -> link instanceof String)
        .map(String::valueOf).orElse(null);
    term.setMoreDetailsLink(moreDetailsLink);
    
    setMessage(yamlContent, term);
  }

  /**
   * Set the match type for the term.
   * Unless the nonword property is set to true, the WHOLE_WORD match 
   * type needs to be used.
   * @param yamlContent Yaml content.
   * @param term Incorrect term.
   */
  private void setMatchType(Map<String, ?> yamlContent, ValeIncorrectTerm term) {
    Object nonword = yamlContent.get("nonword");
    // String.valueOf(null) is "null", which parses as false. An absent "nonword", false, or any
    // text other than "true" (in any case) therefore switches the term to WHOLE_WORD. Only true
    // keeps REGULAR_EXPRESSION.
    if (Boolean.FALSE.equals(Boolean.valueOf(String.valueOf(nonword)))) {
      term.getMatch().setType(MatchType.WHOLE_WORD);
    }
  }

  /**
   * Try to set the scope from the yaml content.
   * @param yamlContent Yaml content.
   * @param term Incorrect term.
   * @throws Exception Thrown when the scope value is unknown.
   */
  private void setScope(Map<String, ?> yamlContent, ValeIncorrectTerm term) throws Exception {
    Object scope = yamlContent.get("scope");
    if (scope != null) {
      boolean found = false;
      for (ValeScopeType valeScopeType : ValeScopeType.values()) {
        // The raw YAML value is compared with each constant's text, so a scope that is not a
        // string never matches.
        found = valeScopeType.toString().equals(scope);
        if (found) {
          setProperty(term, "scope", valeScopeType);
          break;
        }
      }
      if (!found) {
        // The term is marked UNKNOWN before the throw. In loadFromReader the throw ends the whole
        // load.
        setProperty(term, "scope", ValeScopeType.UNKNOWN);
        throw new Exception("Unsupported scope \"" + scope + "\".");
      }
    }
  }
  
  /**
   * Search ignorecase property inside the yaml content and set its value.
   * @param yamlContent Yaml content.
   * @param term Incorrect term.
   */
  private void setIgnorecase(Map<String, ?> yamlContent, IIncorrectTerm term) {
    Object ignoreCase = yamlContent.get("ignorecase");
    if (ignoreCase != null) {
      // The value is stored as text, so YAML true becomes "true".
      term.setIgnorecase(String.valueOf(ignoreCase));
    }
  }
  
  /**
   * Search message property inside the yaml content and set its value.
   * @param yamlContent Yaml content.
   * @param term Incorrect term.
   */
  private void setMessage(Map<String, ?> yamlContent, IIncorrectTerm term) {
    Object message = yamlContent.get("message");
    if (message != null) {
      String messageValue = String.valueOf(message);
      List<Suggestion> suggestions = term.getSuggestions();
      String value = term.getMatch().getValue();
      // quoteReplacement escapes "$" and "\" so replaceFirst inserts the pattern literally. The
      // "%s" search pattern has no regex metacharacters.
      value = Matcher.quoteReplacement(value);
      if (suggestions != null && !suggestions.isEmpty()) {
        // The first "%s" takes the first suggestion and the second takes the pattern. For example,
        // "Use '%s' instead of '%s'" with "utilize: use|employ" gives "Use 'use' instead of
        // 'utilize'".
        messageValue = messageValue.replaceFirst(YAML_STRING_SUBSTITUTION,
            Matcher.quoteReplacement(suggestions.get(0).getValue()));
        messageValue = messageValue.replaceFirst(YAML_STRING_SUBSTITUTION, value);
      } else {
        // Without suggestions only the first "%s" is filled, and any later "%s" stays as written.
        messageValue = messageValue.replaceFirst(YAML_STRING_SUBSTITUTION, value);
      }
      term.setMessage(messageValue);
    }
  }

  /**
   * Search severity properties inside the yaml content and set its value.
   * @param yamlContent The current yaml node's content in which to search for properties.
   * @param term Incorrect term.
   * @throws Exception If the setting of severity fails.
   */
  private void setSeverity(Map<String, ?> yamlContent, IIncorrectTerm term) throws Exception {
    Object level = yamlContent.get("level");
    if (level != null) {
      String levelValue = String.valueOf(level);
      // Vale's "suggestion" level maps to INFO.
      if (ValeSeverityLevel.ERROR.toString().equals(levelValue)) {
        term.setSeverity(SeverityType.ERROR);
      } else if (ValeSeverityLevel.SUGGESTION.toString().equals(levelValue)){
        term.setSeverity(SeverityType.INFO);
      } else if (ValeSeverityLevel.WARNING.toString().equals(levelValue)) {
        term.setSeverity(SeverityType.WARNING);
      } else {
        // Any other level value fails the whole load.
        StringBuilder message = new StringBuilder();
        message.append("Unknown level type: ").append(levelValue).append(".\n");
        message.append("Fallback to default terminology level: ")
          .append(SeverityType.WARNING.toString());
        throw new Exception(message.toString());
      }
    }
  }
  
  /**
   * Search inside YAML for 'raw' properties and set them into the term.
   * 
   * @param yamlContent The current yaml node's content in which to search for properties.
   * @param term Current term.
   */
  @SuppressWarnings("unchecked")
  private void setRaw(Map<String, ?> yamlContent, ValeIncorrectTerm term) {
    StringBuilder rawAttributeData = new StringBuilder(); 
    Object raw = yamlContent.get("raw");
    // A "raw" value that is not a list is ignored, and list items that are not strings are
    // skipped.
    if (raw != null && List.class.isAssignableFrom(raw.getClass())) {
      List<Object> rawData = (List<Object>) raw;
      for (Object item : rawData) {
        if (item instanceof String) {
          rawAttributeData.append((String) item);
        }
      }
      if (!rawAttributeData.toString().isEmpty()) {
        String oldMatchValue = term.getMatch().getValue();
        // Items are joined with no separator. For example, raw ["x", "y"] with pattern "foo" gives
        // "xyfoo", or "fooxy" when append is true.
        if (Boolean.TRUE.equals(term.getBooleanProperty("append"))) {
          term.getMatch().setValue(oldMatchValue + rawAttributeData.toString());
        } else {
          term.getMatch().setValue(rawAttributeData.toString() + oldMatchValue);
        }
      }
    }
  }
  
  /**
   * Set a property for incorrect term.
   * 
   * @param term Incorrect term.
   * @param key The key under which to save the property.
   * @param value Value of the property.
   */
  private void setProperty(ValeIncorrectTerm term, String key, Object value) {
    // Null values are skipped, so absent YAML keys leave no property at all.
    if (value != null) {
      term.setProperty(key, value);
    }
  }

  /**
   * Extract from the given text a list of suggestions. 
   * Splits the suggestions using the defined DEFAULT_DELIM delimiter.
   * 
   * @param text Text from which the suggestions will be extracted.
   * @return A list of suggestions.
   */
  private List<Suggestion> getSuggestionsFromYaml(String text) {
    if (text != null) {
      // StringTokenizer drops empty tokens but keeps spaces. "a||b" gives "a" and "b", while "a |
      // b" gives "a " and " b". An empty string gives an empty list.
      return Collections.list(new StringTokenizer(text, DEFAULT_DELIM))
          .stream()
          .map(token -> new Suggestion((String) token))
          .collect(Collectors.toList());
    }
    return Collections.emptyList();
  }
}
