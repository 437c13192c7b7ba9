/*
 * Turns one YAML rule file into a set of terms to highlight. loadTerms opens the file as UTF-8 and
 * hands the reader to loadFromReader. That method parses it with SnakeYAML's safe constructor and
 * picks a term type from the top-level "extends" key: one term per token for existence and
 * repetition, one per swap key for substitution, and a single term for occurrence and conditional.
 * Every term then passes through setAdditionalProperties, which copies severity, case handling,
 * match type, raw text, scope, limits, link and message from the same top-level map. Unsupported
 * values raise UnsupportedValePropertyException only when the editing option to report unknown
 * Vale rules is on.
 */
package com.valtevik.terminology.checker.termsloader.vale;

import com.valtevik.terminology.checker.painter.options.OptionsManager;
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
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;
import org.yaml.snakeyaml.resolver.Resolver;

import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

public class YamlTermsMapper {
  /**
   * Separator between alternative replacements in a substitution value, so "use|employ" yields two
   * suggestions.
   */
  private static final String DEFAULT_DELIM = "|";

  /**
   * Placeholder replaced in rule messages; replaceFirst reads it as a regex, and since it holds no
   * metacharacters it matches the literal two characters.
   */
  private static final String YAML_STRING_SUBSTITUTION = "%s";
  
  /**
   * Read by loadTerms, and its name is stored as every term's "location" property, so it must be
   * non-null even when terms come from loadFromReader.
   */
  private File yamlFile;
  
  /**
   * Unknown level error message.
   */
  private static final String UNKNOWN_LEVEL_ERROR_MESSAGE = "Unknown level type: %s.\n"
      + "Fallback to default terminology level: %s";
  
  /**
   * Unsupported scope error message.
   */
  private static final String UNSUPPORTED_SCOPE_ERROR_MESSAGE = "Unsupported scope \"%s\".";
  
  /**
   * Unsupported extension error message.
   */
  private static final String UNSUPPORTED_EXTENSION_ERROR_MESSAGE = "Unsupported extension \"%s\".";
  
  /**
   * Constructor.
   * 
   * @param yamlFile The YAML file to load.
   */
  public YamlTermsMapper(File yamlFile) {
    this.yamlFile = yamlFile;
  }
  
  /**
   * Load the YAML file.
   * 
   * @return Loaded incorrect terms.
   * 
   * @throws Exception If it fails. 
   */
  public Set<IIncorrectTerm> loadTerms() throws Exception {
    // The same URL opens the reader and is recorded as the system id on every loaded term.
    URL systemId = URLUtil.correct(yamlFile);
    // The reader is closed by try-with-resources whether parsing succeeds or throws.
    try (Reader reader = PluginWorkspaceProvider.getPluginWorkspace().getUtilAccess().createReader(systemId,
        "UTF-8")) {
      return loadFromReader(reader, systemId);
    }
  }
  
  /**
   * Loads the terms from the given reader.
   * 
   * @param reader The reader.
   * 
   * @return The loaded terms.
   * 
   * @throws Exception If it fails.
   */
  public Set<IIncorrectTerm> loadFromReader(Reader reader) throws Exception {
    // Terms loaded through this overload carry a null system id.
    return loadFromReader(reader, null);
  }
  
  /**
   * Loads the terms from the given reader.
   * 
   * @param reader The reader.
   * @param systemId The system Id.
   * 
   * @return The loaded terms.
   * 
   * @throws Exception If it fails.
   */
  public Set<IIncorrectTerm> loadFromReader(Reader reader, URL systemId) throws Exception {
    Set<IIncorrectTerm> terms = new HashSet<IIncorrectTerm>();

    // SafeConstructor builds only standard YAML types such as maps, lists, strings, numbers and
    // booleans, never arbitrary Java objects.
    Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(new DumperOptions()),
        new DumperOptions(), new LoaderOptions(), new Resolver());

    Object result = yaml.load(reader);
    // A root that is not a mapping, such as a bare list or scalar, is rejected by the exception at
    // the end.
    if (result instanceof Map<?, ?>) {
      Map<String, ?> yamlContent = (Map<String, ?>) result;
      Object extensionPoint = yamlContent.get("extends");

      // Based on the extension point we use a strategy to load other properties
      // while the tokens are loaded by default
      if ("existence".equals(extensionPoint) || "repetition".equals(extensionPoint)) {
        // A missing or non-list "tokens" value yields no terms and no error; each list entry
        // becomes its own term, and all of them share the file's other properties.
        Object tokens = yamlContent.get("tokens");
        if (tokens instanceof List<?>) {
          List<String> matches = (List<String>) tokens;
          for (String matchValue : matches) {
            ValeIncorrectTerm term = null;
            if ("repetition".equals(extensionPoint)) {
              // Repetition rules get the RepetitionTerm subclass; its match and properties are set
              // up the same way as for existence terms.
              term = new RepetitionTerm(new Match(matchValue, MatchType.REGULAR_EXPRESSION), null);
            } else {
              term = new ValeIncorrectTerm(new Match(matchValue, MatchType.REGULAR_EXPRESSION), null);
            }
            setAdditionalProperties(yamlContent, term, systemId);

            terms.add(term);
          }
        }
      } else if ("substitution".equals(extensionPoint)) {
        // Each swap key is the pattern to flag and its value lists the replacements; a key with no
        // value gets an empty suggestion list.
        Object swap = yamlContent.get("swap");
        if (swap instanceof Map<?, ?>) {
          Map<String, String> matches = (Map<String, String>) swap;
          Set<String> swapKeys = matches.keySet();
          for (String matchValue : swapKeys) {
            String value = matches.get(matchValue);

            List<Suggestion> suggestionsFromYaml = getSuggestionsFromYaml(value);
            ValeIncorrectTerm term = new ValeIncorrectTerm(new Match(matchValue, MatchType.REGULAR_EXPRESSION),
                suggestionsFromYaml);
            setAdditionalProperties(yamlContent, term, systemId);

            terms.add(term);
          }
        }

      } else if ("occurrence".equals(extensionPoint)) {
        // Occurrence rules yield at most one term, built from the "token" string; a missing or
        // non-string value leaves the set empty.
        Object token = yamlContent.get("token");
        if (token instanceof String) {
          Match tokenMatch = new Match(String.valueOf(token), MatchType.REGULAR_EXPRESSION);
          ValeIncorrectTerm term = new OccurrenceTerm(tokenMatch, null);
          setAdditionalProperties(yamlContent, term, systemId);
          terms.add(term);
        }
      } else if ("conditional".equals(extensionPoint)) {
        // Only the "first" pattern becomes the match; "second" travels as a property set in
        // setAdditionalProperties.
        Object first = yamlContent.get("first");
        if (first instanceof String) {
          Match firstMatch = new Match(String.valueOf(first), MatchType.REGULAR_EXPRESSION);
          ValeIncorrectTerm term = new ConditionalTerm(firstMatch, null);
          setAdditionalProperties(yamlContent, term, systemId);
          terms.add(term);
        }
      } else {
        // With the report option off, an unrecognised or missing "extends" silently yields an
        // empty set.
        if (OptionsManager.getInstance().loadEditingOptionsFromDiskOrDefaults().isReportErrorForUnknownValeRules()) {
          throw new UnsupportedValePropertyException(String.format(UNSUPPORTED_EXTENSION_ERROR_MESSAGE, extensionPoint));
        }
      }

    } else {
      // Also reached for an empty document, because the parser then returns null.
      throw new Exception("Unable to load terms from " + reader);
    }
    return terms;
  }
  
  /**
   * Order matters: "append" must be stored before setRaw reads it, and setMessage runs last so it
   * sees the match value after raw text is added. If a step throws, the later steps are skipped;
   * with reporting off the term is still added, keeping only the properties set before the
   * failure.
   */
  private void setAdditionalProperties(Map<String, ?> yamlContent, ValeIncorrectTerm term, URL systemId) throws UnsupportedValePropertyException {
    try {
      term.setSystemId(systemId);
      setSeverity(yamlContent, term);
      setIgnorecase(yamlContent, term);
      setMatchType(yamlContent, term);
      term.setExtensionPoint((String) yamlContent.get("extends"));
      setProperty(term, "location", this.yamlFile.getName());
      setProperty(term, "append", yamlContent.get("append"));
      setProperty(term, "second", yamlContent.get("second"));
      setProperty(term, "exceptions", yamlContent.get("exceptions"));
      setProperty(term, "alpha", yamlContent.get("alpha"));
      setRaw(yamlContent, term);
      // A missing or non-integer "max", for example 2.5, defaults to Integer.MIN_VALUE, and "min"
      // likewise defaults to Integer.MAX_VALUE, so both keys are always stored.
      Integer maxValue = Optional.ofNullable(yamlContent.get("max"))
          .filter(Integer.class::isInstance)
          .map(Integer.class::cast)
          .orElse(Integer.MIN_VALUE);
      setProperty(term, "max", maxValue);
      Integer minValue = Optional.ofNullable(yamlContent.get("min"))
          .filter(Integer.class::isInstance)
          .map(Integer.class::cast)
          .orElse(Integer.MAX_VALUE);
      setProperty(term, "min", minValue);
      setScope(yamlContent, term);
  
      // Only a string link is kept; anything else sets the link to null.
      String moreDetailsLink = Optional
          .ofNullable(yamlContent.get("link"))
          .filter(link -> link instanceof String)
          .map(String::valueOf)
          .orElse(null);
      term.setMoreDetailsLink(moreDetailsLink);
      setMessage(yamlContent, term);
    } catch (UnsupportedValePropertyException e) {
      if (OptionsManager.getInstance().loadEditingOptionsFromDiskOrDefaults().isReportErrorForUnknownValeRules()) {
        throw e;
      }
    }
  }
  
  private void setMatchType(Map<String, ?> yamlContent, ValeIncorrectTerm term) {
    // Boolean.valueOf ignores case, so "true" in any case keeps the regular-expression type the
    // match was built with.
    Object nonword = yamlContent.get("nonword");
    // A missing or non-"true" value means whole word matching.
    if (Boolean.FALSE.equals(Boolean.valueOf(String.valueOf(nonword)))) {
      term.getMatch().setType(MatchType.WHOLE_WORD);
    }
    
  }
  
  private void setScope(Map<String, ?> yamlContent, ValeIncorrectTerm term) throws UnsupportedValePropertyException {
    Object scope = yamlContent.get("scope");

    // A missing scope leaves the term without a scope property.
    if (scope != null) {
      boolean found = false;

      for (ValeScopeType valeScopeType : ValeScopeType.values()) {
        // Each enum constant's string form is compared with the raw value, so a non-string scope
        // never matches.
        found = valeScopeType.toString().equals(scope);
        if (found) {
          setProperty(term, "scope", valeScopeType);
          break;
        }
      }
      if (!found) {
        // UNKNOWN is recorded before the throw, so the term keeps a scope even when the caller
        // swallows the exception.
        setProperty(term, "scope", ValeScopeType.UNKNOWN);
        throw new UnsupportedValePropertyException(String.format(UNSUPPORTED_SCOPE_ERROR_MESSAGE, scope));
      }
    }
  }

  private void setIgnorecase(Map<String, ?> yamlContent, IIncorrectTerm term) {
    Object ignoreCase = yamlContent.get("ignorecase");
    if (ignoreCase != null) {
      // The value is stored as text, so a YAML boolean true arrives as "true".
      term.setIgnorecase(String.valueOf(ignoreCase));
    }
  }
  
  private void setMessage(Map<String, ?> yamlContent, IIncorrectTerm term) {
    Object message = yamlContent.get("message");
    if (message != null) {
      String messageValue = String.valueOf(message);
      
      List<Suggestion> suggestions = term.getSuggestions();
      

      String value = term.getMatch().getValue();
      // replaceFirst reads backslashes and dollar signs in the replacement as escapes and group
      // references. Quoting them inserts the pattern literally, so \bfoo$ stays \bfoo$.
      value = Matcher.quoteReplacement(value);

      // The first %s takes the first suggestion and the second takes the pattern; without
      // suggestions, the first takes the pattern. For example, "Use '%s' instead of '%s'" with
      // swap utilise: use gives "Use 'use' instead of 'utilise'". Any further placeholders stay as
      // typed.
      if (suggestions != null && !suggestions.isEmpty()) {
        String suggestionValue = Matcher.quoteReplacement(suggestions.get(0).getValue());
        messageValue = messageValue.replaceFirst(YAML_STRING_SUBSTITUTION,
            suggestionValue);
        messageValue = messageValue.replaceFirst(YAML_STRING_SUBSTITUTION,
            value);

      } else {
        messageValue = messageValue.replaceFirst(YAML_STRING_SUBSTITUTION,
            value);
      }

      term.setMessage(messageValue);
    }

  }
  
  private void setSeverity(Map<String, ?> yamlContent, IIncorrectTerm term) throws UnsupportedValePropertyException {
    Object level = yamlContent.get("level");
    if (level != null) {
      String levelValue = String.valueOf(level);
      // Vale's suggestion level maps to INFO; the error and warning levels map by name.
      if (ValeSeverityLevel.ERROR.toString().equals(levelValue)) {
        term.setSeverity(SeverityType.ERROR);
      } else if (ValeSeverityLevel.SUGGESTION.toString().equals(levelValue)) {
        term.setSeverity(SeverityType.INFO);

      } else if (ValeSeverityLevel.WARNING.toString().equals(levelValue)) {
        term.setSeverity(SeverityType.WARNING);
      } else {
        // An unknown level leaves the severity untouched and stops the remaining property steps
        // for this term.
        throw new UnsupportedValePropertyException(String.format(UNKNOWN_LEVEL_ERROR_MESSAGE,
            levelValue, SeverityType.WARNING.toString()));
      }
    }
  }
  
  private void setRaw(Map<String, ?> yamlContent, ValeIncorrectTerm term) {
    StringBuilder rawAttributeData = new StringBuilder();
    Object raw = yamlContent.get("raw");
    // Only the string items of a "raw" list are joined; other items and non-list values are
    // ignored.
    if (raw != null && List.class.isAssignableFrom(raw.getClass())) {
      List<?> rawData = (List<?>) raw;
      for (Object rawItem : rawData) {
        if (rawItem instanceof String) {
          rawAttributeData.append((String) rawItem);
        }
      }

      if (!rawAttributeData.toString().isEmpty()) {
        String oldMatchValue = term.getMatch().getValue();
        // Raw text is prepended unless "append" is true: raw ["(a|", "b)"] with token "c" gives
        // "(a|b)c", or "c(a|b)" with append.
        if (Boolean.TRUE.equals(term.getBooleanProperty("append"))) {
          term.getMatch().setValue(oldMatchValue + rawAttributeData.toString());
        } else {
          term.getMatch().setValue(rawAttributeData.toString() + oldMatchValue);
        }
      }
    }
  }
  
  private void setProperty(ValeIncorrectTerm term, String key, Object value) {
    // Null values are skipped, so an absent YAML key leaves no property entry rather than a null
    // one.
    if (value != null) {
      term.setProperty(key, value);
    }
  }
  
  private static List<Suggestion> getSuggestionsFromYaml(String suggestionsValue) {
    if (suggestionsValue != null) {
      // StringTokenizer drops empty pieces, so "use||employ" gives two suggestions; a blank piece
      // such as " " between delimiters survives and trims to an empty suggestion.
      return Collections
        .list(new StringTokenizer(suggestionsValue, DEFAULT_DELIM))
        .stream()
        .map(token -> {
            String tokenStr = ((String) token).trim();
            return new Suggestion(tokenStr);
          })

        .collect(Collectors.toList());
    } else {
      return Collections.emptyList();
    }
  }
}
