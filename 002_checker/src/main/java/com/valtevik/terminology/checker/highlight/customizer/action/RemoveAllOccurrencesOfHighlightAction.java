package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import java.awt.event.ActionEvent;
import java.util.Objects;
import java.util.TreeSet;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Action that removes all the occurrences of an incorrect term, offered for an empty suggestion.
 */
public class RemoveAllOccurrencesOfHighlightAction extends AbstractAction {
  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = -3790385785318426145L;

  /**
   * Plugin I18n resource bundle.
   */
  private static final MessageBundle messages = MessageBundle.getInstance();

  /**
   * Logger.
   */
  private static final Logger logger = LoggerFactory.getLogger(RemoveAllOccurrencesOfHighlightAction.class.getName());

  /**
   * Current highlight.
   */
  private final transient Highlight highlightAtCaret;
  /**
   * All highlights in current editor.
   */
  private final transient Highlight[] highlightsInCurrentEditor;
  /**
   * Current document controller.
   */
  private final transient AuthorDocumentController documentController;

  /**
   * Constructor.
   * 
   * @param highlightAtCaret          Caret highlight.
   * @param highlightsInCurrentEditor All highlights in current editor.
   * @param documentController        Current document controller.
   */
  public RemoveAllOccurrencesOfHighlightAction(Highlight highlightAtCaret,
      Highlight[] highlightsInCurrentEditor, AuthorDocumentController documentController) {
    super(messages.getTranslation("Remove_All_Term"));
    this.highlightAtCaret = highlightAtCaret;
    this.highlightsInCurrentEditor = highlightsInCurrentEditor;
    this.documentController = documentController;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Descending start order, so each deletion leaves the offsets of the highlights still to
    // process unchanged.
    TreeSet<Highlight> highlightsToRemove = new TreeSet<>(Highlights.HIGHLIGHTS_DESCENDING_BY_START_OFFSET_COMPARATOR);
    final IIncorrectTerm pair = Highlights.getIncorrectTerm(highlightAtCaret);
    if (pair != null && highlightsInCurrentEditor != null) {
      for (Highlight hm : highlightsInCurrentEditor) {
        // The occurrences are the highlights of an equal term, the caret one included.
        if (pair.equals(Highlights.getIncorrectTerm(hm))) {
          highlightsToRemove.add(hm);
        }
      }
    }

    try {
      // One undo step.
      documentController.beginCompoundEdit();
      for (Highlight highlight : highlightsToRemove) {
        documentController.delete(highlight.getStartOffset(), highlight.getEndOffset());
      }
    } catch (Exception ex) {
      documentController.cancelCompoundEdit();
      logger.error(String.valueOf(ex), ex);
    } finally {
      documentController.endCompoundEdit();
    }
  }

  /**
   * Actions are equal when they refer the same highlight.
   */
  @Override
  public int hashCode() {
    return Objects.hash(highlightAtCaret);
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
    RemoveAllOccurrencesOfHighlightAction other = (RemoveAllOccurrencesOfHighlightAction) obj;
    return Objects.equals(highlightAtCaret, other.highlightAtCaret);
  }
}
