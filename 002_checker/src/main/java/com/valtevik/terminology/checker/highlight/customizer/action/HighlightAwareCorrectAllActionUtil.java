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
 * Utility building 'Correct All' applicable actions for a given highlight.
 */
public class HighlightAwareCorrectAllActionUtil {
  /**
   * Returns the actions which apply the suggested changes to all occurrences of the
   * current incorrect term.
   * 
   * @param highlightAtCaret          Caret highlight in current document.
   * @param highlightsInCurrentEditor Current document highlights.
   * @param documentController        Current document controller.
   * 
   * @return The actions which apply the suggested changes to all occurrences of the
   *         current incorrect term.
   */
  public static List<AbstractAction> getActionsForHighlight(Highlight highlightAtCaret, Highlight[] highlightsInCurrentEditor,
      AuthorDocumentController documentController) {

    // A LinkedHashSet keeps suggestion order and drops actions that are equal by equals. For
    // replace actions that means the same caret highlight and suggestion, so a suggestion listed
    // twice yields a single entry.
    Set<AbstractAction> actions = new LinkedHashSet<>();
    // A read-only highlight gets no correct-all actions, and the empty list is returned.
    if (!Highlights.isHighlightReadOnly(highlightAtCaret)) {
      IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlightAtCaret);
      if (incorrectTerm != null) {
        // Get proposed suggestions
        List<Suggestion> suggestions = incorrectTerm.getSuggestions();
        if (suggestions != null) {
          for (Suggestion suggestion : suggestions) {
            // Build an action for each suggestion.

            actions.add(createUnderlyingAction(highlightAtCaret, highlightsInCurrentEditor, documentController, suggestion));
          }
        }
      }

    }
    // A new list is always returned. It is empty when there is no linked term or no suggestions.
    return new ArrayList<> (actions);
  }

  /**
   * Build an action for a proposed suggestion, which replaces match with chosen suggestion,
   * or removes it when the suggestion is empty.
   * 
   * @param highlightAtCaret          Caret highlight.
   * @param highlightsInCurrentEditor Current document highlights.
   * @param documentController        Current document handler.
   * @param suggestionForCurrentTerm  Chosen proposed suggestion for current
   *                                  match.
   * @return An action which replaces incorrect match with chosen proposed
   *         suggestion.
   */
  private static AbstractAction createUnderlyingAction(Highlight highlightAtCaret, Highlight[] highlightsInCurrentEditor,
      AuthorDocumentController documentController, Suggestion suggestionForCurrentTerm) {
    AbstractAction wrapperAction = null;
    // An empty suggestion value means the match should be removed, so a remove action is built
    // instead of a replace action.
    if (!suggestionForCurrentTerm.getValue().isEmpty()) {
     wrapperAction = new ReplaceAllOccurrencesOfHighlightAction(highlightAtCaret, highlightsInCurrentEditor, documentController, suggestionForCurrentTerm);
    } else {
      wrapperAction = new RemoveAllOccurrencesOfHighlightAction (highlightAtCaret, highlightsInCurrentEditor, documentController);
    }
    return wrapperAction;
  }

}
