/*
 * Turns a located incorrect term into an editor highlight. process works out the term's inclusive
 * end offset and fetches the styles of the node at its start offset. It then passes these, with
 * the editor highlighter and painter provider, to HighlightTermProcessorUtil.buildHighlight, which
 * uses the styles to decide between a read-only highlight and one offering actions.
 */
package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;
import com.valtevik.terminology.checker.painter.HighlightPainterProvider;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import javax.swing.text.BadLocationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.AuthorHighlighter;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Processes incorrect word to build a highlight representation.
 */
public class HighlightTermProcessorImpl implements TermsProcessor {
  /**
   * Logger.
   */
  private static final Logger logger = LoggerFactory.getLogger(HighlightTermProcessorImpl.class.getName());
  
  /**
   * Document highlighter provider.
   */
  private AuthorHighlighter highlighter;
  
  /**
   * The Highlight painter provider.
   */
  private HighlightPainterProvider painterProvider;

  /**
   * Constructor.
   * 
   * @param authorAccess
   * @param painterProvider
   */
  public HighlightTermProcessorImpl(AuthorAccess authorAccess, HighlightPainterProvider painterProvider) {
    // The highlighter is read once here, so every highlight this processor builds goes to the
    // highlighter of the editor it was created with.
    this.highlighter = authorAccess.getEditorAccess().getHighlighter();
    this.painterProvider = painterProvider;
  }
  
  @Override
  public Highlight process(
      IIncorrectTerm term, AuthorDocumentController controller, 
      IncorrectTermLocation location, NodeStylesProvider nodeStylesProvider) {
    int startOffset = location.getStartOffset();
    // The end offset is inclusive: a term at offset 10 with length 4 gives endOffset 13.
    int endOffset = startOffset + location.getLength() - 1;
    
    // If the node lookup fails, styles stays null, and buildHighlight then marks the highlight
    // read-only with no actions.
    Styles styles = null;
    try {
      styles = nodeStylesProvider.getStyles(controller.getNodeAtOffset(startOffset));
    } catch (BadLocationException e) {
      if (logger.isDebugEnabled()) {
        logger.debug(String.valueOf(e), e);
      }
    }
    
    // This returns null when addHighlight throws BadLocationException, because buildHighlight
    // catches and logs it.
    return HighlightTermProcessorUtil.buildHighlight(term, startOffset, endOffset, 
        new HighlightInfoWrapper(highlighter, painterProvider, styles));
  }
  
}
