/*
 * Builds, for the highlight at the caret, the actions that correct every matching highlight in the
 * editor. The set is filled once, in the constructor, from the suggestions of the highlight's
 * incorrect term. A non-empty suggestion yields a replace-all action, and an empty suggestion or a
 * missing or empty list yields a remove-all action.
 */
package com.valtevik.terminology.checker.highlight.action;

import com.valtevik.terminology.checker.highlight.Highlights;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

public class HighlightAwareCorrectAllActionProvider {
  /**
   * Insertion order keeps menu items in suggestion order. Replace-all actions compare equal on
   * highlight and suggestion, so a repeated suggestion produces one item.
   */
  Set<AbstractAction> actions = new LinkedHashSet<>();
  public HighlightAwareCorrectAllActionProvider(Highlight highlightAtCaret, Highlight[] highlightsInCurrentEditor, AuthorDocumentController documentController) {
    // The term is used without a null check, so callers must pass a highlight that carries an
    // incorrect term.
    List<String> suggestions = Highlights.getIncorrectTerm(highlightAtCaret).getSuggestions();
    if (suggestions != null && !suggestions.isEmpty()) {
      for (String suggestion : suggestions) {
        actions.add(createUnderlayingAction(highlightAtCaret, highlightsInCurrentEditor, documentController, suggestion));
      }
    } else {
      actions.add(new RemoveAllOccurrencesOfHighlightAction(highlightAtCaret, highlightsInCurrentEditor, documentController));
    }
  }

  private AbstractAction createUnderlayingAction(
      Highlight highlightAtCaret,
      Highlight[] highlightsInCurrentEditor,
      AuthorDocumentController documentController, String suggestionForCurrentTerm) {
    AbstractAction wrapperAction = null;
    // For suggestions ["colour", ""], this gives "Replace all with "colour"" followed by a
    // remove-all action.
    if (!suggestionForCurrentTerm.isEmpty()) {
      wrapperAction = new ReplaceAllOccurrencesOfHighlightAction(
          highlightAtCaret,
          highlightsInCurrentEditor,
          documentController,
          suggestionForCurrentTerm);
    } else {
      wrapperAction = new RemoveAllOccurrencesOfHighlightAction(
          highlightAtCaret,
          highlightsInCurrentEditor,
          documentController);
    }
    return wrapperAction;
  }

  /**
   * Returns the field itself, so the caller sees and can change this provider's set.
   */
  public Set<AbstractAction> getActions() {
    return actions;
  }
}
