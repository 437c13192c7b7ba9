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
 * Decorates some given {@link Highlight} with actions for correcting existing highlights.
 */
public class HighlightAwareCorrectAllActionUtil {

  /**
   * Get actions for the given highlight in current document.
   * If the highlight has no associated term, returns an empty list.
   *
   * @param highlightAtCaret     The highlight at offset.
   * @param highlightsInCurrentEditor Highlights from current editor.
   * @param documentController   The document controller.
   * 
   * @return The list of active highlight actions.
   */
  public static List<AbstractAction> getActionsForHighlight(
      Highlight highlightAtCaret, 
      Highlight[] highlightsInCurrentEditor, 
      AuthorDocumentController documentController) {

    // Create a set to avoid having duplicate entries for suggestions.
    Set<AbstractAction> actions = new LinkedHashSet<AbstractAction>();
    
    // Read-only highlights get no corrective actions, so the returned list is empty for them.
    if(!Highlights.isHighlightReadOnly(highlightAtCaret)) {
      // Add available actions in the context menu
      IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlightAtCaret);
      if (incorrectTerm != null) {
        // Initialize the suggestions UI for the current highlight
        List<Suggestion> suggestions = incorrectTerm.getSuggestions();
        // A term without suggestions gets a single remove-all action instead of replacements.
        if (suggestions != null && !suggestions.isEmpty()) {
          for (Suggestion suggestionForCurrentTerm : suggestions) {
            // The LinkedHashSet drops any action equal to one already added and keeps the
            // suggestion order. ReplaceAllOccurrencesOfHighlightAction instances are equal when
            // their caret highlight and suggestion are equal.
            actions.add(createUnderlyingAction(
                highlightAtCaret, 
                highlightsInCurrentEditor, 
                documentController, 
                suggestionForCurrentTerm));
          }
        } else {
          actions.add(new RemoveAllOccurrencesOfHighlightAction(
              highlightAtCaret,
              highlightsInCurrentEditor,
              documentController));
        }
      }
    }
    
    // A new list is returned, detached from the set.
    return new ArrayList<>(actions);
  }

  /**
   * Create the underlying action to be decorated.
   * 
   * @param highlightAtCaret                 The highlight at caret.
   * @param highlightsInCurrentEditor        All current editor highlights.
   * @param documentController               Document controller.
   * @param suggestionForCurrentTerm         The suggestion for the current term.
   * 
   * @return The abstract action to be decorated.
   */
  private static AbstractAction createUnderlyingAction(
      Highlight highlightAtCaret, 
      Highlight[] highlightsInCurrentEditor,
      AuthorDocumentController documentController,
      Suggestion suggestionForCurrentTerm) {
    AbstractAction wrapperAction = null;
    // getValue() must not be null here. An empty value means the term should disappear, so every
    // occurrence is removed instead of being replaced with nothing.
    if (!suggestionForCurrentTerm.getValue().isEmpty()) {
      /*
       * ======================================================================
       * Action under decoration: correct/replace all occurrences of the term using Suggestion
       */
      wrapperAction = new ReplaceAllOccurrencesOfHighlightAction(
          highlightAtCaret,
          highlightsInCurrentEditor,
          documentController,
          suggestionForCurrentTerm);
      /*
       * ======================================================================
       */ 
    } else {
      /*
       * For empty suggestions, remove this highlight suggestion
       * ======================================================================
       * Action under decoration: remove all occurrences of the term
       */
      wrapperAction = new RemoveAllOccurrencesOfHighlightAction(
          highlightAtCaret,
          highlightsInCurrentEditor,
          documentController);
      /*
       * ======================================================================
       */
    }
    return wrapperAction;
  }
}
