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
 * Decorates some given {@link Highlight} adding suggestion-based corrections.
 * Used for single-highlight correction, every decorated action works for highlights in current document.
 */
public class HighlightAwareCorrectCurrentActionUtil {

  /**
   * Get actions for the given highlight in current document.
   * If the highlight has no associated term, returns an empty list.
   *
   * @param highlightAtCaret     The highlight at offset.
   * @param documentController   The document controller.
   * 
   * @return The list of active highlight actions.
   */
  public static List<AbstractAction> getActionsForHighlight(
      Highlight highlightAtCaret, 
      AuthorDocumentController documentController) {

    // Create a set to avoid having duplicate entries for suggestions.
    Set<AbstractAction> actions = new LinkedHashSet<AbstractAction>();
    
    // Add available actions in the context menu
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlightAtCaret);
    // No read-only check is made here, unlike the correct-all variant. A highlight without a term
    // yields an empty list.
    if (incorrectTerm != null) {
      // Initialize the suggestions UI for the current highlight
      List<Suggestion> suggestions = incorrectTerm.getSuggestions();
      // Without suggestions, the only action offered removes this highlight's text.
      if (suggestions != null && !suggestions.isEmpty()) {
        for (Suggestion suggestionForCurrentTerm : suggestions) {
          // Equal actions collapse in the LinkedHashSet, which keeps the order of the suggestions.
          actions.add(createUnderlayingAction(highlightAtCaret, documentController, suggestionForCurrentTerm));
        }
      } else {
        actions.add(new RemoveCurrentHighlightAction(
            highlightAtCaret,
            documentController));
      }
    }
    
    // A new list is returned, detached from the set.
    return new ArrayList<>(actions);
  }

  /**
   * Create the underlying action to be decorated.
   * 
   * @param highlightAtCaret                 The highlight at caret.
   * @param documentController               Document controller.
   * @param suggestionForCurrentTerm         The suggestion for the current term.
   * 
   * @return The abstract action to be decorated.
   */
  private static AbstractAction createUnderlayingAction(
      Highlight highlightAtCaret,
      AuthorDocumentController documentController,
      Suggestion suggestionForCurrentTerm) {
    AbstractAction wrapperAction = null;
    // The suggestion value must not be null. An empty value becomes removal of the highlighted
    // text rather than insertion of nothing.
    if (!suggestionForCurrentTerm.getValue().isEmpty()) {
      /*
       * ======================================================================
       * Action under decoration: correct/replace with suggestion only current highlight
       */
      wrapperAction = new ReplaceCurrentHighlightAction(
          highlightAtCaret,
          documentController,
          suggestionForCurrentTerm);
      /*
       * ======================================================================
       */ 
    } else {
      /*
       * For empty suggestions, remove this highlight suggestion
       * ======================================================================
       * Action under decoration: remove only this highlight suggestion
       */
      wrapperAction = new RemoveCurrentHighlightAction(
          highlightAtCaret,
          documentController);
      /*
       * ======================================================================
       */
    }
    return wrapperAction;
  }
}
