package com.valtevik.terminology.checker.highlight.action;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Objects;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * To be attached to a highlight to replace the term
 * with a given suggestion.
 */
public class ReplaceCurrentHighlightAction extends AbstractAction {
  
  /**
   * Serial version id.
   */
  private static final long serialVersionUID = -4441866769452698859L;
  
  /**
   * Logging system.
   */
  private static final Logger logger = Logger.getLogger(ReplaceCurrentHighlightAction.class.getName());
  
  /**
   * The highlight whose contents will be replaced with the given suggestion.
   */
  private final Highlight highlight;
  
  /**
   * The author document controller.
   */
  private final AuthorDocumentController documentController;

  
  /**
   * Replacement text.
   */
  private String suggestion;
  
  /**
   * Constructor.
   * 
   * @param highlight The highlight whose contents will be replaced with the given suggestion.
   * @param documentController Controller of the current document.
   * @param suggestion The replacement text.
   */
  public ReplaceCurrentHighlightAction(
      Highlight highlight,
      AuthorDocumentController documentController, 
      String suggestion) {
    super(MessageFormat.format("Replace with \"{0}\"", suggestion));
    this.highlight = highlight;
    this.documentController = documentController;
    this.suggestion = suggestion;
  }
  
  /**
   * Replaces the highlighted text in one compound edit. Throwable is caught here, so errors as
   * well as exceptions cancel the edit and are logged.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      documentController.beginCompoundEdit();
      // The start offset is read before the delete, since the suggestion is inserted where the
      // removed text began.
      int start = highlight.getStartOffset();
      documentController.delete(start, highlight.getEndOffset());
      // With a null suggestion the text is only removed.
      if (suggestion != null) {
        documentController.insertText(start, suggestion);
      }
    } catch (Throwable ex) {
      documentController.cancelCompoundEdit();
      logger.error(ex, ex);
    } finally {
      documentController.endCompoundEdit();
    }
  }

  @Override
  public int hashCode() {
    // Equal highlight and suggestion mean equal actions, so duplicate suggestions collapse in the
    // providers' set.
    return Objects.hash(highlight, suggestion);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ReplaceCurrentHighlightAction other = (ReplaceCurrentHighlightAction) obj;
    return Objects.equals(highlight, other.highlight) && Objects.equals(suggestion, other.suggestion);
  }

}
