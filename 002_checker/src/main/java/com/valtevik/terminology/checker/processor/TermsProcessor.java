package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import ro.sync.ecss.extensions.api.AuthorDocumentController;

/**
 * Process a term that was found.
 * 
 */
public interface TermsProcessor {
  /**
   * Performs actions on a term that has been found and returns a specific object
   * we want to collect. If we return null, the term is ignored, and we do not
   * collect anything.
   * 
   * @param term                     The term that we found an therefore report.
   * @param authorDocumentController The document controller.
   * @param termLocation             Where the term has been found.
   * @param nodeStylesProvider       Provides the styles of the nodes.
   *        
   * @return <code>null</code> if the term should be ignored or an object that
   *         will be collected in a list to be handled somewhere.
   */
  Object process(
      IIncorrectTerm term, 
      AuthorDocumentController authorDocumentController,
      IncorrectTermLocation termLocation,
      NodeStylesProvider nodeStylesProvider);
}
