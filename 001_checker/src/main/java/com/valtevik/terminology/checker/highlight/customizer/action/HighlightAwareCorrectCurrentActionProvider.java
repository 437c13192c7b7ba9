package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Suggestion;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Provides all <code>Correct current</code> actions for the current
 * highlight at caret.
 * <p>
 * This code assumes that the highlight at caret was verified and <b>belongs</b>
 * to the currently edited file terms. 
 *
 */
public class HighlightAwareCorrectCurrentActionProvider {
  /**
   * All <code>Correct current</code> actions for the given highlight.
   */
  Set<AbstractAction> actions = new LinkedHashSet<>();
  
  /**
   * Creates the actions.
   * 
   * @param highlightAtCaret Highlight at caret.
   * @param documentController The current editor.
   */
  public HighlightAwareCorrectCurrentActionProvider(
      Highlight highlightAtCaret, AuthorDocumentController documentController) {
    // Find the IncorrectTerm object from the highlight.
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlightAtCaret);
    
    // Without an IncorrectTerm on the highlight no action is created, and getActions returns an
    // empty set.
    if (incorrectTerm != null) {
      List<Suggestion> suggestions = incorrectTerm.getSuggestions();
      // A null or empty suggestion list still yields one action, which removes only this
      // occurrence.
      if (suggestions != null && !suggestions.isEmpty()) {
        for (Suggestion suggestion : suggestions) {
          actions.add(createUnderlayingAction(highlightAtCaret,
             documentController, suggestion));
        }
      } else {
        actions.add(new RemoveCurrentHighlightAction(highlightAtCaret, documentController));
      }
    }
  }
  
  /**
   * Creates the underlaying action.
   * 
   * @param highlightAtCaret Highlight at caret.
   * @param documentController Document controller.
   * @param suggestionForCurrentTerm Suggestion action.
   * 
   * @return Underlaying action.
   */
  private AbstractAction createUnderlayingAction(Highlight highlightAtCaret,
      AuthorDocumentController documentController,
      Suggestion suggestionForCurrentTerm) {
    AbstractAction wrapperAction = null;
    // An empty suggestion value means delete instead of replace. A null value throws
    // NullPointerException here.
    if (!suggestionForCurrentTerm.getValue().isEmpty()) {
      wrapperAction = new ReplaceCurrentHighlightAction(highlightAtCaret, documentController, suggestionForCurrentTerm);
    } else {
      wrapperAction = new RemoveCurrentHighlightAction(highlightAtCaret, documentController);
    }
    return wrapperAction;
  }
  
  /**
   * @return all <code>Correct current</code> actions for the given highlight.
   */
  public Set<AbstractAction> getActions() {
    // Returns the live set, not a copy.
    return actions;
  }
}
