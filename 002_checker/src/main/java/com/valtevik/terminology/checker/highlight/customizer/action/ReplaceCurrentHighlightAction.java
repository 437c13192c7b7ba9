package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.util.Strings;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Action to apply chosen suggestion on the current occurrence of an incorrect term.
 */
public class ReplaceCurrentHighlightAction extends AbstractAction {

  /**
   * Plugin I18n resource bundle.
   */
  private final static MessageBundle messages = MessageBundle.getInstance();
  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = -4441866769452698859L;
  /**
   * Logger.
   */
  private final static Logger logger = LoggerFactory.getLogger(ReplaceCurrentHighlightAction.class.getName());

  /**
   * Current highlight.
   */
  private final transient Highlight highlight;
  /**
   * Current document controller.
   */
  private final transient AuthorDocumentController documentController;

  /**
   * Current chosen suggestion.
   */
  private transient Suggestion suggestion;

  /**
   * Constructor.
   * 
   * @param correctedTermHighlight Caret highlight.
   * @param documentController     Current document controller.
   * @param suggestion             Current chosen suggestion.
   */
  public ReplaceCurrentHighlightAction(Highlight correctedTermHighlight,AuthorDocumentController documentController, final Suggestion suggestion) {
    // The label shows the suggestion adjusted to the match's capitalization and fitted to the
    // default width. The tooltip carries the correction message for the highlight.
    super(MessageFormat.format(messages.getTranslation("Replace_With_Suggestion"),
        Strings
            .fitToDefaultWidth(HighlightActionUtil.adjustSuggestionForCapitalization(correctedTermHighlight, documentController, suggestion))));
    putValue(SHORT_DESCRIPTION, PluginHighlightUtils.getCorrectedMessageForHighlight(correctedTermHighlight, documentController));
    this.highlight = correctedTermHighlight;
    this.documentController = documentController;
    this.suggestion = suggestion;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      // Grouping the replace or delete into a compound edit makes it a single undo step.
      documentController.beginCompoundEdit();
      if (suggestion != null) {
        HighlightActionUtil.insertSuggestionHighlightInDocument(highlight, documentController, suggestion);
      } else {
        // delete one character after the highlight when removing if it is a white space
        int deleteEndOffset = correctEndOffsetForWhiteSpace(highlight.getEndOffset());
        documentController.delete(highlight.getStartOffset(), deleteEndOffset);
      }
    } catch (AuthorOperationException | BadLocationException ex) {
      documentController.cancelCompoundEdit();
      logger.error(String.valueOf(ex), ex);
    } finally {
      documentController.endCompoundEdit();
    }

  }

  /**
   * If the character following the highlight (read through
   * {@link AuthorDocumentController#getChars(int, int, Segment)}) is a white
   * space, increase the offset by 1.
   * 
   * @param deleteEndOffset The end offset of the deletion.
   * @return The corrected end offset.
   * @throws BadLocationException
   */
  private int correctEndOffsetForWhiteSpace(int deleteEndOffset) throws BadLocationException {
    Segment chars = new Segment();
    // The parameter is not used for the position. The character read is at the highlight end
    // offset plus one. Example: for a highlight ending at 14, the character at 15 is read; if it
    // is a space, the deletion ends at 15 instead of 14.
    int where = this.highlight.getEndOffset() + 1;
    int len = 1;    
    this.documentController.getChars(where, len, chars);
    // The length check covers the case where no character is returned. At most one whitespace
    // character is absorbed, since len is always 1.
    if (chars.length() > 0 && Character.isWhitespace(chars.charAt(0))) {
      deleteEndOffset = deleteEndOffset + len;
    }
    return deleteEndOffset;
  }

  /**
   * Actions are equal when they refer the same highlight and suggestion.
   */
  @Override
  public int hashCode() {
    // Hash and equality use the same two fields, so the current-occurrence utility's set drops
    // duplicate actions for the same suggestion.
    return Objects.hash(highlight, suggestion);
  }

  /**
   * Actions are equal when they refer the same highlight and suggestion.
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
    ReplaceCurrentHighlightAction other = (ReplaceCurrentHighlightAction) obj;
    return Objects.equals(highlight, other.highlight) && Objects.equals(suggestion, other.suggestion);
  }
}
