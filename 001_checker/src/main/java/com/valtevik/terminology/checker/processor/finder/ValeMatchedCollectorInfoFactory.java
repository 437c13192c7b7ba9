package com.valtevik.terminology.checker.processor.finder;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.specialterms.repetition.RepetitionTermCollector;

/**
 * Factory for MatchedTermCollector.
 *
 */
public class ValeMatchedCollectorInfoFactory {

  /**
   * Private constructor.
   */
  private ValeMatchedCollectorInfoFactory() {
    // Nothing
  }
  
  /**
   * Factory method.
   * 
   * @param term The term which is processed.
   * 
   * @return  matchedRule instance for the processed term.
   */
  public static MatchedTermCollector getMatchedRuleInfo(IIncorrectTerm term) {
    // Every YAML term is cast to ValeIncorrectTerm, so a YAML term of any other class fails here
    // with ClassCastException.
    if (term.getType() == IncorrectTermType.YAML) {
      ValeIncorrectTerm valeTerm = (ValeIncorrectTerm) term;
      
      String valeExtensionPoint = valeTerm.getExtensionPoint();
      // Only the "repetition" extension point gets its own collector. Null or other extension
      // points, and all XML terms, get a plain MatchedTermCollector. A new collector is built on
      // each call, so no state carries over between searches.
      if ("repetition".equals(valeExtensionPoint)) {
        return new RepetitionTermCollector();
      }
    }
    
    return new MatchedTermCollector();
  }
}
