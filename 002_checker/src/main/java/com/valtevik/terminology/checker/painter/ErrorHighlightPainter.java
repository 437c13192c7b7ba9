package com.valtevik.terminology.checker.painter;

import com.valtevik.terminology.checker.painter.options.HighlightsColor;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;

/**
 * Paints the highlights of the errors, in the error colors of the options.
 */
public class ErrorHighlightPainter extends BaseHighlightPainter {

  /**
   * Constructor.
   * 
   * @param options The highlight options.
   */
  public ErrorHighlightPainter(TerminologyHighlightOptions options) {
    super(options, HighlightsColor::getErrorColor);
  }
}
