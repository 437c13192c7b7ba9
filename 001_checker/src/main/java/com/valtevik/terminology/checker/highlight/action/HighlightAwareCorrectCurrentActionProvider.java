/*
 * Builds the actions that correct only the highlight at the caret, one per suggestion of its
 * incorrect term. A non-empty suggestion becomes a replace action; an empty suggestion, or a
 * missing or empty list, becomes a remove action. All work happens in the constructor, and
 * getActions returns the resulting insertion-ordered set.
 */
package com.valtevik.terminology.checker.highlight.action;

import com.valtevik.terminology.checker.highlight.Highlights;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

public class HighlightAwareCorrectCurrentActionProvider {
  Set<AbstractAction> actions = new LinkedHashSet<>();
  public HighlightAwareCorrectCurrentActionProvider(Highlight highlightAtCaret, AuthorDocumentController documentController) {
    // The term is used without a null check, so the highlight must carry one.
    List<String> suggestions = Highlights.getIncorrectTerm(highlightAtCaret).getSuggestions();
    if (suggestions != null && !suggestions.isEmpty()) {
      for (String suggestion : suggestions) {
        actions.add(createUnderlayingAction(highlightAtCaret, documentController, suggestion));
      }
    } else {
      actions.add(new RemoveCurrentHighlightAction(highlightAtCaret, documentController));
    }
  }

  private AbstractAction createUnderlayingAction(Highlight highlightAtCaret, AuthorDocumentController documentController,
      String suggestionForCurrentTerm) {
    AbstractAction wrapperAction = null;
    // An empty suggestion means deleting the term, so it maps to a remove action rather than
    // replacing the text with nothing.
    if (!suggestionForCurrentTerm.isEmpty()) {
      wrapperAction = new ReplaceCurrentHighlightAction(
          highlightAtCaret,
          documentController,
          suggestionForCurrentTerm);
    } else {
      wrapperAction = new RemoveCurrentHighlightAction(
          highlightAtCaret,
          documentController);
    }
    return wrapperAction;
  }

  public Set<AbstractAction> getActions() {
    return actions;
  }
}
