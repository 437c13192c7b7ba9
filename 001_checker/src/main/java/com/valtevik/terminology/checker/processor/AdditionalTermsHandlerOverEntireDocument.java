/*
 * Sends YAML-type terms to a whole-document handler, which is created lazily the first time a term
 * with the "conditional" extension point arrives. The handler reads the document through a
 * character-sequence cache built over the controller, and it gets the system ID captured at
 * construction. Callers feed terms through checkTerm and then read the collected matches from
 * getEntrySet, which returns null until a handler exists. Non-YAML terms, and YAML terms that come
 * before the first conditional one, are ignored.
 */
package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.entiredocument.EntireDocumentTermHandlerForValeRules;
import com.valtevik.terminology.checker.terms.vale.specialterms.conditional.ValeConditionalHandler;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import ro.sync.ecss.extensions.api.AuthorDocumentController;

/**
 * Handle yaml rules that narrow the scope of the action over the entire document.
 */
public class AdditionalTermsHandlerOverEntireDocument {
  private EntireDocumentTermHandlerForValeRules wrappedHandler = null;

  private final String systemID;
  private CharSequenceCacheOverDocumentController charSequenceCacheOverDocumentController = null;

  private AuthorDocumentController documentController;
  
  public AdditionalTermsHandlerOverEntireDocument(AuthorDocumentController documentController) {
    this.documentController = documentController;
    // The system ID is read once here and is passed unchanged to every handle call.
    systemID = documentController.getAuthorDocumentNode().getSystemID();
  }
  
  public final void checkTerm(IIncorrectTerm searchedTerm) {
    IncorrectTermType incorrectTermType = searchedTerm.getType();
    if(incorrectTermType == IncorrectTermType.YAML) {
      ValeIncorrectTerm valeTerm = (ValeIncorrectTerm) searchedTerm;
      String extensionPoint = valeTerm.getExtensionPoint();
      
      // The null check on the cache means only one cache and one handler are built per instance,
      // so later conditional terms reuse the same handler instead of replacing it.
      if(extensionPoint.equals("conditional") && charSequenceCacheOverDocumentController == null) {
        charSequenceCacheOverDocumentController = new CharSequenceCacheOverDocumentController(documentController);
        wrappedHandler = new ValeConditionalHandler(charSequenceCacheOverDocumentController);
      } 
  
      // Once the handler exists, every YAML term goes to it, whatever its extension point.
      if(wrappedHandler != null) {
        wrappedHandler.handle(valeTerm, systemID);
      }
    }
  }
  
  public Set<Map.Entry<IncorrectTermLocation, IIncorrectTerm>> getEntrySet() {
    return Optional.ofNullable(wrappedHandler).map(EntireDocumentTermHandlerForValeRules::getEntrySet)
                                              .orElse(null);
  }
  
  public AuthorDocumentController getDocumentController() {
    return documentController;
  }
  
}
