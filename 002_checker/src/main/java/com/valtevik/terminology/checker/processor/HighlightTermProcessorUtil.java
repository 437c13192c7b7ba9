package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.highlight.customizer.action.HighlightAwareCorrectCurrentActionUtil;
import com.valtevik.terminology.checker.icons.Icons;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.highlights.HighlightActionsProvider;

/**
 * Highlight term processor util class.
 */
public class HighlightTermProcessorUtil {
  /**
   * Private constructor.
   */
  private HighlightTermProcessorUtil() {
    // This also stops instantiation through reflection.
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * HighlightTermProcessorUtil logger.
   */
  private static final Logger logger = LoggerFactory.getLogger(HighlightTermProcessorUtil.class.getName());

  /**
   * Build an highlight instance for an incorrect term.
   * 
   * @param term The incorrect term associated with this highlight.
   * @param startOffset Start offset for placing the highlight.
   * @param endOffset End offset for the highlight.
   * @param highlightInfoWrapper Contains the information necessary for building the highlight representation.
   * 
   * @return The newly created highlight.
   */
  public static Highlight buildHighlight(
      IIncorrectTerm term, 
      int startOffset, 
      int endOffset, 
      HighlightInfoWrapper highlightInfoWrapper) {

    Highlight highlight = null;
    try {
      // The painter is picked by term severity. On BadLocationException the error is logged and
      // null is returned, so callers must allow a null highlight.
      highlight = highlightInfoWrapper.getAuthorHighlighter().addHighlight(
              startOffset, 
              endOffset, 
              highlightInfoWrapper.getPainterProvider().getPainter(term.getSeverity()), 
              null);
      // Associate the word pair with the highlight.
      highlight.setAdditionalData("highlight.associated.words.pair.key", term);
      
      Styles stylesAtOffset = highlightInfoWrapper.getStylesAtOffset();
      // If the node where the highlight is placed is not editable don't show actions.
      boolean isReadOnlyCtx = stylesAtOffset == null || !stylesAtOffset.isEditable();
      if(isReadOnlyCtx) {
        // Read-only highlights never get hover actions.
        Highlights.setHighlightIsReadOnly(highlight, true);
      } else {
        // Set custom actions only for editable nodes.
        if (term.getSuggestions() != null) { 
          // Actions are installed whenever the suggestion list is non-null, even when it is empty.
          setHighlightAction(highlight);
        }
      }
    
    } catch (BadLocationException e) {
      logger.error(String.valueOf(e), e);
    }
    
    return highlight;
  }

  /**
   * Set Highlight action.
   * 
   * @param highlight Highlighted instance.
   */
  private static void setHighlightAction(
      Highlight highlight) {
    // The actions are built on every getActions call from the current document controller, not
    // when the highlight is created.
    highlight.setAdditionalData("hoverActionsData", new HighlightActionsProvider() {
      public Object getExpandedWidgetIcon() {
        return Icons.getOxygenIcon("/images/AutoCorrectOptions16.png");
      }
      public Object getCollapsedWidgetIcon() {
        return Icons.getOxygenIcon("/images/HighlightHoverWidgetIcon.png");
      }
      @Override
      public List<AbstractAction> getActions(AuthorAccess authorAccess) {
        return HighlightAwareCorrectCurrentActionUtil.getActionsForHighlight(highlight, authorAccess.getDocumentController());
      }
    });
  }
}
