package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.i18n.MessageBundle;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Action that removes the current occurrence of an incorrect term, offered for an empty suggestion.
 */
public class RemoveCurrentHighlightAction extends AbstractAction {

  /**
   * Plugin I18n resource bundle.
   */
  private static final MessageBundle messages = MessageBundle.getInstance();
  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 2217436451957311848L;
  /**
   * Logger.
   */
  private static final Logger logger = LoggerFactory.getLogger(RemoveCurrentHighlightAction.class.getName());

  /**
   * Current highlight.
   */
  private final transient Highlight highlight;
  /**
   * Current document controller.
   */
  private final transient AuthorDocumentController documentController;

  /**
   * Constructor.
   * 
   * @param correctedTermHighlight Caret highlight.
   * @param documentController     Current document controller.
   */
  public RemoveCurrentHighlightAction(Highlight correctedTermHighlight, AuthorDocumentController documentController) {
    super(messages.getTranslation("Remove_Term"));
    putValue(SHORT_DESCRIPTION, PluginHighlightUtils.getCorrectedMessageForHighlight(correctedTermHighlight, documentController));
    this.highlight = correctedTermHighlight;
    this.documentController = documentController;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      // One undo step.
      documentController.beginCompoundEdit();
      // As the replace action does with no suggestion: one white space after the term goes too.
      int deleteEndOffset = correctEndOffsetForWhiteSpace(highlight.getEndOffset());
      documentController.delete(highlight.getStartOffset(), deleteEndOffset);
    } catch (BadLocationException ex) {
      documentController.cancelCompoundEdit();
      logger.error(String.valueOf(ex), ex);
    } finally {
      documentController.endCompoundEdit();
    }
  }

  /**
   * If the character that follows the highlight (read as
   * {@link ReplaceCurrentHighlightAction} reads it) is a white space, increase the offset by 1.
   * 
   * @param deleteEndOffset The end offset of the deletion.
   * @return The corrected end offset.
   * @throws BadLocationException
   */
  private int correctEndOffsetForWhiteSpace(int deleteEndOffset) throws BadLocationException {
    Segment chars = new Segment();
    int where = this.highlight.getEndOffset() + 1;
    int len = 1;
    this.documentController.getChars(where, len, chars);
    if (chars.length() > 0 && Character.isWhitespace(chars.charAt(0))) {
      deleteEndOffset = deleteEndOffset + len;
    }
    return deleteEndOffset;
  }

  /**
   * Actions are equal when they refer the same highlight.
   */
  @Override
  public int hashCode() {
    return Objects.hash(highlight);
  }

  /**
   * Actions are equal when they refer the same highlight.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    RemoveCurrentHighlightAction other = (RemoveCurrentHighlightAction) obj;
    return Objects.equals(highlight, other.highlight);
  }
}
