package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.i18n.MessageBundle;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Action that removes the current occurrence of an incorrect term, offered for an empty suggestion:
 * the replace action with no suggestion, which also removes one white space after the term.
 */
public class RemoveCurrentHighlightAction extends ReplaceCurrentHighlightAction {

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 2217436451957311848L;

  /**
   * Constructor.
   * 
   * @param correctedTermHighlight Caret highlight.
   * @param documentController     Current document controller.
   */
  public RemoveCurrentHighlightAction(Highlight correctedTermHighlight, AuthorDocumentController documentController) {
    super(correctedTermHighlight, documentController, null);
    putValue(NAME, MessageBundle.getInstance().getTranslation("Remove_Term"));
  }
}
