/*
 * Static helpers that add one highlight per term and attach data to it. The term itself is stored
 * under a key. The highlight then gets either hover correction actions or a read-only flag,
 * depending on the node's styles. The private constructor throws, so the class cannot be
 * instantiated, even by reflection.
 */
package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.highlight.customizer.action.HighlightAwareCorrectCurrentActionUtil;
import com.valtevik.terminology.checker.icons.Icons;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.highlights.HighlightActionsProvider;

public class HighlightTermProcessorUtil {
  
  private HighlightTermProcessorUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  private static final Logger logger = Logger.getLogger(HighlightTermProcessorUtil.class.getName());
  
  
  public static Highlight buildHighlight(IIncorrectTerm term, int startOffset, int endOffset,
      HighlightInfoWrapper highlightInfoWrapper) {
    // If the highlighter rejects the offsets, the exception is logged and null is returned, so
    // callers must allow for a null highlight.
    Highlight highlight = null;
    try {
      highlight = highlightInfoWrapper.getAuthorHighlighter().addHighlight(startOffset, endOffset,
          highlightInfoWrapper.getPainterProvider().getPainter(term.getSeverity()), null);

      // The term is stored on the highlight so it can be looked up again under this key.
      highlight.setAdditionalData("highlight.associated.words.pair.key", term);

      Styles stylesAtOffset = highlightInfoWrapper.getStylesAtOffset();
      // Correction actions are offered only over editable content
      if (stylesAtOffset != null && stylesAtOffset.isEditable()) {
        setHighlightAction(highlight);
      } else {
          // Null styles land here too, so a node whose styles are unknown gets a read-only
          // highlight.
          Highlights.setHighlightIsReadOnly(highlight, true);
      }
        
     
    } catch (BadLocationException e) {
      logger.error(e, e);
    }
    return highlight;
  }

  /**
   * Adds the corresponding action to the highlight.
   * 
   * @param highlight Highlight for the current built term.
   */
  private static void setHighlightAction(Highlight highlight) {
    // The hover widget shows one icon when collapsed and another when expanded.
    highlight.setAdditionalData("hoverActionsData",
        new HighlightActionsProvider() {
          public Object getExpandedWidgetIcon() {
            return Icons.getOxygenIcon("/images/AutoCorrectOptions16.png");
          }

          public Object getCollapsedWidgetIcon() {
            return Icons.getOxygenIcon("/images/HighlightHoverWidgetIcon.png");
          }

          @Override
          public List<AbstractAction> getActions(AuthorAccess authorAccess) {
            // Actions are built each time they are requested, from this highlight and the
            // controller of the AuthorAccess given at that moment.
            return HighlightAwareCorrectCurrentActionUtil
                .getActionsForHighlight(highlight, authorAccess.getDocumentController());
          }
        });
  }
}
