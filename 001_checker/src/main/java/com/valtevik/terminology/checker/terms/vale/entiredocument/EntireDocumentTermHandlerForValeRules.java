package com.valtevik.terminology.checker.terms.vale.entiredocument;

import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;

import java.util.Map;
import java.util.Set;

/**
 * Handles terms if they are detected in the entire document, not just in the current context.
 */
public interface EntireDocumentTermHandlerForValeRules {
  /**
   * Handles a new vale term if it matches document conditions.
   * 
   * @param valeTerm Current term.
   * @param systemID The systemID.
   */
  void handle(ValeIncorrectTerm valeTerm, String systemID);

  /**
   * Get the locations and the found terms to report. 
   * 
   * @return the set of found terms to report.
   */
  Set<Map.Entry<IncorrectTermLocation, IIncorrectTerm>> getEntrySet();

}
