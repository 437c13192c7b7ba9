package com.valtevik.terminology.checker.terms.vale.specialterms.conditional;

import com.valtevik.terminology.checker.processor.finder.ContextInfo;
import com.valtevik.terminology.checker.processor.finder.MatchedTermCollector;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;

import java.util.List;
import java.util.regex.Matcher;

/**
 * A conditional term.
 */
public class ConditionalTerm extends ValeIncorrectTerm {

  /**
   * Constructor.
   * 
   * @param match       Word to match.
   * @param suggestions Suggestions in case of detection.
   */
  public ConditionalTerm(Match match, List<Suggestion> suggestions) {
    super(match, suggestions);
  }

  /**
   * Not evaluated per node. isOverEntireDocument returns true, so ValeConditionalHandler checks
   * this term against the whole document.
   */
  @Override
  public void handleInCurrentNodeContext(ContextInfo contextInfo, MatchedTermCollector ruleInfo) {
    // Not called. 
  }
  
  @Override
  public boolean isOverEntireDocument() {
    return true;
  }
  
  /**
   * A matcher created using the second YML condition.
   * 
   * @return The pattern matcher that is retrieved from the second rule.
   */
  public Matcher getSecondRuleMatcher() {
    // Returns null when the term has no "second" property. ValeConditionalHandler then reports
    // nothing for this term.
    return ConditionalTermSecondRulePatternCacher.getInstance().getCachedDefaultMatcher(this);
  }
}
