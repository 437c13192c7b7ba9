package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.util.Strings;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.TreeSet;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Action to apply chosen suggestion change to all
 * occurrences of an incorrect term.
 */
public class ReplaceAllOccurrencesOfHighlightAction extends AbstractAction {
  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 617621778701878590L;

  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(ReplaceAllOccurrencesOfHighlightAction.class.getName());

  /**
   * Plugin I18n resource bundle.
   */
  private static final MessageBundle messages = MessageBundle.getInstance();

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
   * Current chosen suggestion.
   */
  private transient Suggestion suggestion;

  /**
   * Constructor.
   * 
   * @param highlightAtCaret          Caret highlight.
   * @param highlightsInCurrentEditor All highlights in current editor.
   * @param documentController        Current document controller.
   * @param suggestion                Current chosen suggestion.
   */
  public ReplaceAllOccurrencesOfHighlightAction(Highlight highlightAtCaret,
      Highlight[] highlightsInCurrentEditor, AuthorDocumentController documentController, Suggestion suggestion) {
    // The label shows the suggestion adjusted to the caret match's capitalization and shortened to
    // the default width. The stored suggestion is the unadjusted one.
    super(MessageFormat.format(messages.getTranslation("Replace_All_With_Suggestion"),
        Strings
            .fitToDefaultWidth(HighlightActionUtil.adjustSuggestionForCapitalization(highlightAtCaret, documentController, suggestion))));
    this.highlightAtCaret = highlightAtCaret;
    this.highlightsInCurrentEditor = highlightsInCurrentEditor;
    this.documentController = documentController;
    this.suggestion = suggestion;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Create a tree set to order highlights by start offset, in descending order. 
    TreeSet<Highlight> highlightsToReplace = new TreeSet<>(Highlights.HIGHLIGHTS_DESCENDING_BY_START_OFFSET_COMPARATOR);
    /* Current selected occurrence. */
    final IIncorrectTerm pair = Highlights.getIncorrectTerm(highlightAtCaret);

    // Without a linked term the set stays empty, and the compound edit below makes no changes.
    if (pair != null) {
      /*
       * Compare all pairs linked to the highlights in the current editor with the
       * current occurrence linked pair.
       */
      for (Highlight hm : highlightsInCurrentEditor) {
        // Occurrences are chosen by equality of their linked terms. The caret highlight is
        // included, since its term equals itself. Highlights with no term give null and never
        // match.
        boolean equals = pair.equals(Highlights.getIncorrectTerm(hm));
        if (equals) {
          /* Find all occurrences with the same match terminological term and linked pair. */
          highlightsToReplace.add(hm);
        }
      }
    }
    /*
     * Replace each highlight with the chosen suggestion, or delete it when there is no suggestion.
     */

    try {
      documentController.beginCompoundEdit();

      // Descending start order means each edit only changes text after the highlights still to be
      // processed, so their offsets stay valid.
      for (Highlight highlight : highlightsToReplace) {

        if (suggestion != null) {
          HighlightActionUtil.insertSuggestionHighlightInDocument(highlight, documentController, suggestion);
        } else {
          // When there is no suggestion, exactly the highlight span is deleted. Unlike the
          // single-occurrence action, no trailing whitespace is removed.
          documentController.delete(highlight.getStartOffset(), highlight.getEndOffset());
        }
      }
    } catch (Exception ex) {
      // The replacement is abandoned.
      documentController.cancelCompoundEdit();
      logger.error(String.valueOf(ex), ex);
    } finally {
      // Edits made before the failure are cancelled and the remaining highlights are skipped.
      documentController.endCompoundEdit();
    }
  }

  /**
   * Actions are equal when they refer the same highlight and suggestion.
   */
  @Override
  public int hashCode() {
    // Hash and equality use the same two fields. The correct-all utility's set relies on this to
    // collapse duplicate actions.
    return Objects.hash(highlightAtCaret, suggestion);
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
    ReplaceAllOccurrencesOfHighlightAction other = (ReplaceAllOccurrencesOfHighlightAction) obj;
    return Objects.equals(highlightAtCaret, other.highlightAtCaret) && Objects.equals(suggestion, other.suggestion);
  }

}
