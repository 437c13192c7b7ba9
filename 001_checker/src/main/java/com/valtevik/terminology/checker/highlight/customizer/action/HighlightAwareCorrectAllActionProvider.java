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
 * Provides all <code>Correct all</code> actions for the current
 * highlight at caret. We must replace or remove all the occurrences of
 * the incorrect term which is represented by this highlight and 
 * belongs with the current terms file.
 *
 */
public class HighlightAwareCorrectAllActionProvider {
  
  /**
   * All <code>Correct all</code> actions for the given highlight.
   */
  Set<AbstractAction> actions = new LinkedHashSet<>();
  /**
   * Creates the actions.
   * 
   * @param highlightAtCaret Highlight at caret.
   * @param highlightsInCurrentEditor Highlights from current editor.
   * @param documentController The current editor.
   */
  public HighlightAwareCorrectAllActionProvider(
      Highlight highlightAtCaret, Highlight[] highlightsInCurrentEditor,
      AuthorDocumentController documentController) {
    // Find the IncorrectTerm object from the highlight.
    IIncorrectTerm incorrectTerm =
        Highlights.getIncorrectTerm(highlightAtCaret);
    
    // Without an IncorrectTerm on the highlight no action is created, and getActions returns an
    // empty set.
    if (incorrectTerm != null) {
      List<Suggestion> suggestions = incorrectTerm.getSuggestions();
      // A null or empty suggestion list still yields exactly one action, which removes every
      // occurrence.
      if (suggestions != null && !suggestions.isEmpty()) {
        for (Suggestion suggestion : suggestions) {
          // One action per suggestion; the LinkedHashSet keeps them in the order the suggestions
          // are listed.
          actions.add(createUnderlayingAction(highlightAtCaret, highlightsInCurrentEditor,
            documentController, suggestion));
        }
      } else {
        actions.add(new RemoveAllOccurrencesOfHighlightAction(highlightAtCaret, highlightsInCurrentEditor,
            documentController));
      }
    }
  }
  
  /**
   * Creates the underlaying action.
   * 
   * @param highlightAtCaret Highlight at caret.
   * @param highlightsInCurrentEditor Highlights from current editor.
   * @param documentController Document controller.
   * @param suggestionForCurrentTerm Suggestion action.
   * 
   * @return Underlaying action.
   */
  private AbstractAction createUnderlayingAction(Highlight highlightAtCaret,
      Highlight[] highlightsInCurrentEditor, AuthorDocumentController documentController,
      Suggestion suggestionForCurrentTerm) {
    AbstractAction wrapperAction = null;
    // An empty suggestion value means the term is deleted rather than replaced. getValue() must
    // not return null, or this throws NullPointerException.
    if (!suggestionForCurrentTerm.getValue().isEmpty()) {
      wrapperAction = new ReplaceAllOccurrencesOfHighlightAction(
          highlightAtCaret, highlightsInCurrentEditor, documentController, suggestionForCurrentTerm);
    } else {
      wrapperAction = new RemoveAllOccurrencesOfHighlightAction(highlightAtCaret,
          highlightsInCurrentEditor, documentController);
    }
    return wrapperAction;
  }
  
  /**
   * @return <code>Correct all</code> actions for the given highlight.
   */
  public Set<AbstractAction> getActions() {
    // Returns the live set, not a copy, so changes made by a caller affect this provider.
    return actions;
  }
}
