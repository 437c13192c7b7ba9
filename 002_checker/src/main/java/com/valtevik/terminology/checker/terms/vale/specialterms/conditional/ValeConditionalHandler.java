package com.valtevik.terminology.checker.terms.vale.specialterms.conditional;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.entiredocument.EntireDocumentTermHandlerForValeRules;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reports a match of the term pattern anywhere in the document, unless the term's second rule
 * matched the very same text somewhere in that document.
 */
public class ValeConditionalHandler implements EntireDocumentTermHandlerForValeRules {
  /**
   * Stores the locations of the problems in document and the corresponding term of Vale Rule.
   */
  private final Map<IncorrectTermLocation, IIncorrectTerm> uniqueLocationToTermMapping = new HashMap<>();
  /**
   * The document content.
   */
  private CharSequence documentContent;
  /**
   * This cache contains as key the second matcher from the files with <b>conditional</b> rules
   * and as value a set containing the results returned by the matcher for the current document.
   * Cache size is set per document. 
   */
  private final Cache<Matcher, Set<String>> secondRuleMatcherToDetectedTermsDefinitionsCache = CacheBuilder.newBuilder().build();

  /**
   * Constructor.
   * @param documentContent Document.
   */
  public ValeConditionalHandler(CharSequence documentContent) {
    this.documentContent = documentContent;
  }
  
  @Override
  public void handle(ValeIncorrectTerm valeTerm, String systemID) {
    if(valeTerm instanceof ConditionalTerm) {
      // Gets the conditional term
      ConditionalTerm conditionalTerm = (ConditionalTerm)valeTerm;
      
      // Gets the second rule. 
      Matcher secondRuleMatcher = conditionalTerm.getSecondRuleMatcher();
      
      // A term without a second-rule matcher is skipped and never reported. The cache is keyed by
      // the Matcher object itself, so each term's own matcher instance gets its own entry.
      if(secondRuleMatcher != null) {
        // Tries to get the matching results for the current document.
        Set<String> matchedResultsInDocument = secondRuleMatcherToDetectedTermsDefinitionsCache.getIfPresent(secondRuleMatcher);
        
        // If there are no matching results
        if(matchedResultsInDocument == null) {
          // Resets the matcher region.
          secondRuleMatcher = secondRuleMatcher.reset(documentContent);
          
          // The matcher is reset onto this handler's document. When the second rule finds nothing,
          // nothing is cached, and the document is scanned again for each term sharing that
          // matcher.
          String group = null;
          while(secondRuleMatcher.find()) {
            try {
              // Group 1 is used when the pattern has one. group(1) throws when there is no such
              // group, and then the whole match is used.
              group = secondRuleMatcher.group(1);
            } catch(Throwable t) {
              group = secondRuleMatcher.group();
            }
            // group(1) is null when that group took no part in the match, and such matches are
            // skipped.
            if(group != null) {
              // Creates a set if it is the case. 
              if(matchedResultsInDocument == null) {
                matchedResultsInDocument = new HashSet<>();
              }
              // Adds the match.
              matchedResultsInDocument.add(group);
              
              // Puts it in cache.
              secondRuleMatcherToDetectedTermsDefinitionsCache.put(
                  secondRuleMatcher, 
                  matchedResultsInDocument);
            }
          }
        }
        
        /*
         *  If the pattern exists.
         */
        Optional<Pattern> patternOptional = valeTerm.getPattern();
        if(patternOptional.isPresent()) {
          // Gets the corresponding pattern
          Pattern pattern = patternOptional.get();
          
          // Creates the matcher
          Matcher matcher = pattern.matcher(documentContent);
          
          while(matcher.find()) {
            int startOffset = matcher.start();
            String matchedGroup = matcher.group();
            int length = matchedGroup.length();
            
            // Exceptions are compared with the exact matched text.
            if(isNotException(valeTerm, matchedGroup)) {
              /*
               *  Checks if the match is excluded or not.
               */
              boolean matchedSecondCondition = matchedResultsInDocument != null && matchedResultsInDocument.contains(matchedGroup);
              // Plain string equality. A term match "API" is excluded only if the second rule
              // captured exactly "API".
              if(!matchedSecondCondition) {
                /*
                 *  If there no definition, then the current match is a mistake. 
                 *  New location of the problem
                 */
                
                IncorrectTermLocation key = new IncorrectTermLocation(startOffset, length, systemID);
                // Keyed by offset, length and system ID, so a later term matching the same span
                // replaces the earlier entry.
                uniqueLocationToTermMapping.put(key, valeTerm);
              }
            }
          }
        }
      }
    }
  }

  /**
  * @param valeTerm The vale term associated with current match.
  * @param match Tested match.
  * 
  * @return <code>true</code> if the specified match is not an exception.
  */
 private boolean isNotException(ValeIncorrectTerm valeTerm, String match) {
   List<String> exceptions = valeTerm.getStringList("exceptions");
   // An absent or empty list lets every match through. Otherwise a match listed verbatim is skipped.
   return exceptions == null || exceptions.isEmpty() || !exceptions.contains(match);
 }
  
  @Override
  public Set<Map.Entry<IncorrectTermLocation, IIncorrectTerm>> getEntrySet() {
    // This is the map's live entry set, so later handle calls show up in it.
    return uniqueLocationToTermMapping.entrySet();
  }

}
