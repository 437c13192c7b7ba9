package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Suggestion;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Utility computing correct current applicable actions for a given highlight.
 */
public class HighlightAwareCorrectCurrentActionUtil {

  /**
   * Returns the actions which apply the suggested changes to the current occurrence of an incorrect term.
   * 
   * @param highlightAtCaret Caret highlight in current document.
   * @param documentController Current document controller.
   * 
   * @return The actions which apply the suggested changes to the
   * current occurrence of an incorrect term.
   */
  public static List<AbstractAction> getActionsForHighlight(Highlight highlightAtCaret, AuthorDocumentController documentController) {
    // The LinkedHashSet keeps suggestion order and collapses actions that compare equal, so
    // duplicate suggestions give one entry.
    Set<AbstractAction> actions = new LinkedHashSet<>();
    // Unlike the correct-all utility, read-only highlights are not filtered out here.
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlightAtCaret);
    if (incorrectTerm != null) {
      // Get terminology match suggestions.
      List<Suggestion> suggestions = incorrectTerm.getSuggestions();
      if (suggestions != null) {
        for (Suggestion suggestion : suggestions) {
          actions.add(createUnderlayingAction(highlightAtCaret, documentController, suggestion));
        }
      }
    }
    // Returns an empty list when the highlight has no linked term or no suggestions.
    return new ArrayList<> (actions);
  }

  /**
   * Build an action for a proposed suggestion, which replaces match with chosen suggestion,
   * or removes it when the suggestion is empty.
   * 
   * @param highlightAtCaret         Caret highlight.
   * @param documentController       Current document handler.
   * @param suggestionForCurrentTerm Chosen proposed suggestion for current
   *                                 match.
   * @return An action which replaces incorrect match with chosen proposed
   *         suggestion.
   */
  private static AbstractAction createUnderlayingAction(Highlight highlightAtCaret, AuthorDocumentController documentController,
      Suggestion suggestionForCurrentTerm) {

    AbstractAction wrapperAction = null;
    
    // An empty suggestion value produces a remove action. A non-empty one produces a replace
    // action.
    if (!suggestionForCurrentTerm.getValue().isEmpty()) {
      wrapperAction = new ReplaceCurrentHighlightAction(highlightAtCaret, documentController, suggestionForCurrentTerm);
    } else {
      wrapperAction = new RemoveCurrentHighlightAction(highlightAtCaret, documentController);
    }

    return wrapperAction;
  }

}
