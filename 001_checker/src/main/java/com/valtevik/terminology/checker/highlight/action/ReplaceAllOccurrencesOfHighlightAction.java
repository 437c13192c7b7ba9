package com.valtevik.terminology.checker.highlight.action;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.terms.IncorrectTerm;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.TreeSet;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * To be attached to a highlight to replace all terms that
 * equal the given term with a given suggestion. 
 */
public class ReplaceAllOccurrencesOfHighlightAction extends AbstractAction {
  
  /**
   * Serial version id.
   */
  private static final long serialVersionUID = 617621778701878590L;
  
  /**
   * Logging system.
   */
  private static final Logger logger = Logger.getLogger(ReplaceAllOccurrencesOfHighlightAction.class.getName());
  
  /**
   * The highlight whose contents will be replaced with the given suggestion.
   */
  private final Highlight highlightAtCaret;
  
  /**
   * Highlights in the current page.
   */
  private final Highlight[] highlightsInCurrentEditor;
  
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
   * @param highlightAtCaret The highlight whose contents will be replaced with the given suggestion.
   * @param highlightsInCurrentEditor Highlights in the current page.
   * @param documentController Controller of the current document.
   * @param suggestion The replacement text.
   */
  public ReplaceAllOccurrencesOfHighlightAction(
      Highlight highlightAtCaret,
      Highlight[] highlightsInCurrentEditor,
      AuthorDocumentController documentController, 
      String suggestion) {
    super(MessageFormat.format("Replace all with \"{0}\"", suggestion));
    this.highlightAtCaret = highlightAtCaret;
    this.highlightsInCurrentEditor = highlightsInCurrentEditor;
    this.documentController = documentController;
    this.suggestion = suggestion;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // Sort descending by offset, so that deletions and insertions do not make positions invalid
    // (since we operate from last to first in offset-ascending order).
    TreeSet<Highlight> treeSet = new TreeSet<>(Highlights.HIGHLIGHTS_DESCENDING_BY_START_OFFSET_COMPARATOR);
    IncorrectTerm pair = Highlights.getIncorrectTerm(highlightAtCaret);
    for (Highlight hm : highlightsInCurrentEditor) {
      // Only highlights whose IncorrectTerm equals the caret's term are replaced.
      boolean equals = pair.equals(Highlights.getIncorrectTerm(hm));
      if (equals) {
        treeSet.add(hm);
      }
    }
    try {
      // All replacements form one compound edit, and a failure cancels it and is logged.
      documentController.beginCompoundEdit();
      // Example: highlights at 2-5 and 10-15 with an 8-character suggestion. Handling 10-15 first
      // leaves 2-5 in place. Handling 2-5 first would shift the later text by 5 and misplace the
      // second edit.
      for (Highlight highlight : treeSet) {
        int start = highlight.getStartOffset();
        documentController.delete(start, highlight.getEndOffset());
        // A null suggestion only deletes the text.
        if (suggestion != null) {
          documentController.insertText(start, suggestion);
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
    // Equality uses only the caret highlight and the suggestion, so the providers' LinkedHashSet
    // merges duplicate suggestions into one menu item.
    return Objects.hash(highlightAtCaret, suggestion);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ReplaceAllOccurrencesOfHighlightAction other = (ReplaceAllOccurrencesOfHighlightAction) obj;
    return Objects.equals(highlightAtCaret, other.highlightAtCaret) && Objects.equals(suggestion, other.suggestion);
  }
}
