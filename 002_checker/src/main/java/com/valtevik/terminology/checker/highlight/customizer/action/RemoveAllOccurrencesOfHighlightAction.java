package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.i18n.MessageBundle;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Action that removes every occurrence of the incorrect term at the caret, offered for an empty
 * suggestion: the replace-all action with no suggestion.
 */
public class RemoveAllOccurrencesOfHighlightAction extends ReplaceAllOccurrencesOfHighlightAction {

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = -4571932188466921379L;

  /**
   * Constructor.
   * 
   * @param highlightAtCaret          Caret highlight.
   * @param highlightsInCurrentEditor All highlights in current editor.
   * @param documentController        Current document controller.
   */
  public RemoveAllOccurrencesOfHighlightAction(Highlight highlightAtCaret,
      Highlight[] highlightsInCurrentEditor, AuthorDocumentController documentController) {
    super(highlightAtCaret, highlightsInCurrentEditor, documentController, null);
    putValue(NAME, MessageBundle.getInstance().getTranslation("Remove_All_Term"));
  }
}
