/*
 * Immutable holder that groups the highlighter, the painter provider and the styles at the match
 * offset, so buildHighlight takes them as one argument.
 */
package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.painter.HighlightPainterProvider;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.highlights.AuthorHighlighter;

public class HighlightInfoWrapper {
  private final AuthorHighlighter highlighter;
  private final HighlightPainterProvider  painterProvider;
  /**
   * May be null. buildHighlight then treats the content as not editable and marks the highlight
   * read-only.
   */
  private final Styles stylesAtOffset;
  
  
  public HighlightInfoWrapper(AuthorHighlighter highlighter, HighlightPainterProvider painterProvider,
      Styles stylesAtOffset) {
    super();
    this.highlighter = highlighter;
    this.painterProvider = painterProvider;
    this.stylesAtOffset = stylesAtOffset;
  }
  
  public AuthorHighlighter getAuthorHighlighter() {
    return highlighter;
  }
  
  public HighlightPainterProvider getPainterProvider() {
    return painterProvider;
  }
  
  public Styles getStylesAtOffset () {
    return stylesAtOffset;
  }
}
