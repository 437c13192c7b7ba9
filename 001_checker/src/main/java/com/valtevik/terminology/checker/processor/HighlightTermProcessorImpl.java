/*
 * Turns each found term into an editor highlight instead of a problem report. Both overloads
 * compute an inclusive start and end offset. They wrap the highlighter, the painter provider and
 * the node styles in a HighlightInfoWrapper and delegate to
 * HighlightTermProcessorUtil.buildHighlight. The overloads differ only in whether the location
 * offsets must be shifted by a text context's start.
 */
package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.painter.HighlightPainterProvider;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.highlights.AuthorHighlighter;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Class used to process the term when using the highlight type of processor
 *
 */
public class HighlightTermProcessorImpl implements TermsProcessor{

  private AuthorHighlighter highlighter;
  private HighlightPainterProvider painterProvider;

  
  /**
   * Base ctor
   * 
   * @param authorAccess
   * @param painterProvider
   */
  public HighlightTermProcessorImpl(
      AuthorAccess authorAccess, HighlightPainterProvider painterProvider) {
    // The highlighter is fetched once at construction, so every highlight from this processor goes
    // to that editor's highlighter.
    this.highlighter = authorAccess.getEditorAccess().getHighlighter();
    this.painterProvider = painterProvider;
  }
  
  @Override
  public Highlight process(IIncorrectTerm term, TextContext textContent, IncorrectTermLocation location,
      Styles currentNodeStyles) {
    int startOffset = textContent.getTextStartOffset()+location.getStartOffset();
    // The end offset is inclusive, hence the minus one. For example, a context at 120 with a match
    // at 5 of length 4 gives 125 to 128.
    int endOffset = startOffset + location.getLength()-1;
    return HighlightTermProcessorUtil.buildHighlight(term, startOffset, endOffset, 
        new HighlightInfoWrapper(highlighter, painterProvider, currentNodeStyles));
    
  }

  @Override
  public Highlight process(IIncorrectTerm term, AuthorDocumentController controller, IncorrectTermLocation location,
      Styles currentNodeStyles) {
    // The location is already absolute here, so no context start is added.
    int startOffset = location.getStartOffset();
    int endOffset = startOffset + location.getLength()-1;
    return HighlightTermProcessorUtil.buildHighlight(term, startOffset, endOffset, 
        new HighlightInfoWrapper(highlighter, painterProvider, currentNodeStyles));
  }

}
