package com.valtevik.terminology.checker.terms.vale.specialterms.conditional;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.ValeTermProperties;
import com.valtevik.terminology.checker.terms.vale.entiredocument.EntireDocumentTermHandlerForValeRules;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Finds conditional rules type of checks of input terms.
 * 
 * A match of the first rule is reported only when the second rule
 * does not detect the same text in the document.
 */
public class ValeConditionalHandler implements EntireDocumentTermHandlerForValeRules {

  /**
   * Mapped on unique information.
   */
  private final Map<IncorrectTermLocation, IIncorrectTerm> uniqueLocationToTermMapping = new HashMap<>();

  /**
   * Complete, entire document content.
   */
  private CharSequence documentContent;

  /**
   * Second rule definitions to their detected words in provided documents.
   */
  private final Cache<Matcher /* second regex rule pattern matcher, if defined */, Set<String> /* detected words in documentContent */> secondRuleMatcherToDetectedTermsDefinitionsCache 
    = CacheBuilder.newBuilder().build();

  /**
   * Constructor.
   *
   * @param documentContent Document content.
   */
  public ValeConditionalHandler(CharSequence documentContent) {
    // Every matcher is reset against this text, and reported offsets are relative to it.
    this.documentContent = documentContent;
  }
  
  @Override
  public void handle(ValeIncorrectTerm valeTerm, String systemID) {
    // Terms of other types are ignored.
    if (valeTerm instanceof ConditionalTerm) {
      ConditionalTerm conditionalTerm = (ConditionalTerm) valeTerm;
      // Try to locate the second rule. If found, gather detected conditions.
      Matcher secondRuleMatcher = conditionalTerm.getSecondRuleMatcher();
      Set<String> matchedResultsInDocument = null;
      // The first-rule search sits inside this block. Without a second rule, the term reports
      // nothing.
      if (secondRuleMatcher != null) {
        // Try to find if second rule was previously cached.
        matchedResultsInDocument = secondRuleMatcherToDetectedTermsDefinitionsCache.getIfPresent(secondRuleMatcher);
        if (matchedResultsInDocument == null) {
          // (First time, cached at the end)
          // Try to detect the "second" or "replacement" part of the conditional definition.
          secondRuleMatcher = secondRuleMatcher.reset(documentContent);
          String group = null;
          while(secondRuleMatcher.find()) {
            // group(1) throws when the pattern has no groups, and the whole match is used instead.
            // group(1) is null when the group did not take part, and then nothing is added.
            try {
              // A defined group 1 overwrites the entire match.
              group = secondRuleMatcher.group(1);
            } catch (Throwable t) {
              // No group defined.
              group = secondRuleMatcher.group();
            }
            
            if(group != null) {
              // If the second rule finds nothing, the set stays null and nothing is cached, so a
              // later term with the same rule scans again.
              if(matchedResultsInDocument == null) {
                matchedResultsInDocument = new HashSet<>();
              }

              matchedResultsInDocument.add(group);
              // Cache the set of retrieve terms for current second rule and document content.
              secondRuleMatcherToDetectedTermsDefinitionsCache.put(secondRuleMatcher, matchedResultsInDocument);
            }
          }
        }

        Matcher defaultPrecompiledMatcher = valeTerm.getDefaultPrecompiledMatcher();
        // This shared matcher is also reset to the document, so any earlier state is lost.
        Matcher matcher = defaultPrecompiledMatcher.reset(documentContent);
        int startOffset;
        String matchedGroup;
        int length;
        while (matcher.find()) {
          startOffset = matcher.start();
          matchedGroup = matcher.group();
          length = matchedGroup.length();
          
          // Exceptions are compared by exact, case-sensitive text.
          if (isNotException(valeTerm, matchedGroup)) {
            // Has the second condition ?
            boolean matchedSecondCondition = matchedResultsInDocument != null && matchedResultsInDocument.contains(matchedGroup);
            // Don't report if both conditions are satisfied.
            if (matchedSecondCondition == false) {
              IncorrectTermLocation location = new IncorrectTermLocation(startOffset, length, systemID);
              // The map holds one term per location key, so a later put for the same key replaces
              // the earlier term.
              uniqueLocationToTermMapping.put(location, valeTerm);
            }
          }
        }
      }
    }
  }
  

  private boolean isNotException(ValeIncorrectTerm valeTerm, String match) {
    List<String> exceptions = valeTerm.getStringList(ValeTermProperties.EXCEPTIONS);
    // A missing or empty exceptions list keeps every match.
    return exceptions == null || (exceptions.isEmpty() || exceptions.contains(match) == false);
  }

  /**
   * @see com.valtevik.terminology.checker.terms.vale.entiredocument.EntireDocumentTermHandlerForValeRules#getEntrySet()
   */
  @Override
  public Set<Map.Entry<IncorrectTermLocation, IIncorrectTerm>> getEntrySet() {
    // This is a live view of the map, so later handle calls show up in a set already returned.
    return uniqueLocationToTermMapping.entrySet();
  }
}
