package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Suggestion;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.TreeSet;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Correct all occurrences of a term using a single suggestion.
 */
public class ReplaceAllOccurrencesOfHighlightAction  extends AbstractAction  {
  
  /**
   * UID.
   */
  private static final long serialVersionUID = 617621778701878590L;

  /**
   * Broken rules messages.
   */
  private static final MessageBundle messages = MessageBundle.getInstance();
  
  /**
   * Logger for logging.
   */
  private static final Logger logger = Logger.getLogger(ReplaceAllOccurrencesOfHighlightAction.class.getName());
  
  /**
   * Current highlight on which to apply this action
   */
  private final transient Highlight highlightAtCaret;
  /**
   * All current highlights for the document
   */
  private final transient Highlight[] highlightsInCurrentEditor;
  /**
   * Document.
   */
  private final transient AuthorDocumentController documentController;
  /**
   * The suggestion to apply
   */
  private transient Suggestion suggestion;
  
  /**
   * Constructor.
   * 
   * @param highlightAtCaret                 The highlight at caret.
   * @param highlightsInCurrentEditor        The current highlights in document.
   * @param documentController               Author document controller.
   * @param suggestion                       The suggestion to apply.
   */
  public ReplaceAllOccurrencesOfHighlightAction(
      Highlight highlightAtCaret,
      Highlight[] highlightsInCurrentEditor,
      AuthorDocumentController documentController,
      Suggestion suggestion) {
    // The label is fixed at construction from the text under highlightAtCaret, with the suggestion
    // capitalized to match that text; later document edits do not update it.
    super(MessageFormat.format(
        messages.getTranslation("Replace_All_With_Suggestion"),
        HighlightActionUtil.adjustSuggestionForCapitalization(highlightAtCaret, documentController, suggestion)));
    
    this.highlightAtCaret = highlightAtCaret;
    this.highlightsInCurrentEditor = highlightsInCurrentEditor;
    this.documentController = documentController;
    this.suggestion = suggestion;
  }
  
  /**
   * Replaces all highlights matching the given one with the associated suggestion.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    /*
     * Before processing any highlight, init a set sorted by highlight position DESC.
     * We start with values from end to beginning of the document to ensure that we won't
     * affect highlight offsets by inserting suggestion texts before them.
     */
    TreeSet<Highlight> highlightsToReplace = new TreeSet<>(Highlights.HIGHLIGHTS_DESCENDING_BY_START_OFFSET_COMPARATOR);
    
    // Only highlights whose term equals the one at the caret are corrected, including the caret
    // highlight itself when it is in the array. With no term at the caret, nothing changes.
    IIncorrectTerm pair = Highlights.getIncorrectTerm(highlightAtCaret);
    if (pair != null) {
      for (Highlight highlight : highlightsInCurrentEditor) {
        boolean equals = pair.equals(Highlights.getIncorrectTerm(highlight));
        if (equals) {
          // Highlights that the comparator ranks equal are kept only once.
          highlightsToReplace.add(highlight);
        }
      }
    }
    
    try {
      // One compound edit lets a single undo revert all the replacements.
      documentController.beginCompoundEdit();
      // Descending start order means each edit falls after all remaining highlights, so their
      // offsets stay valid. For example, matches at 10 and 40 are handled as 40 first, then 10.
      for (Highlight highlight : highlightsToReplace) {
        // A null suggestion would make the insert helper do nothing, so each matched text is
        // deleted instead.
        if (suggestion != null) {
          HighlightActionUtil.insertSuggestionHighlightInDocument(highlight, documentController, suggestion);
        } else {
          documentController.delete(highlight.getStartOffset(), highlight.getEndOffset());
        }
      }
    } catch (Exception ex) {
      documentController.cancelCompoundEdit();
      logger.error(ex, ex);
    } finally {
      documentController.endCompoundEdit();
    }
  }

  @Override
  public int hashCode() {
    // Equality uses only the caret highlight and the suggestion, which lets the action utilities
    // drop duplicate entries for the same suggestion.
    return Objects.hash(highlightAtCaret, suggestion);
  }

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
    ReplaceAllOccurrencesOfHighlightAction other = (ReplaceAllOccurrencesOfHighlightAction) obj;
    return Objects.equals(highlightAtCaret, other.highlightAtCaret) && Objects.equals(suggestion, other.suggestion);
  }
}
