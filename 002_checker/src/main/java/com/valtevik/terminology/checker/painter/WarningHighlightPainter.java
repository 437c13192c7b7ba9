package com.valtevik.terminology.checker.painter;

import com.valtevik.terminology.checker.painter.options.HighlightsColor;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;

/**
 * Paints the highlights of the warnings, in the warning colors of the options.
 */
public class WarningHighlightPainter extends BaseHighlightPainter {

  /**
   * Constructor.
   * 
   * @param options The highlight options.
   */
  public WarningHighlightPainter(TerminologyHighlightOptions options) {
    super(options, HighlightsColor::getWarningColor);
  }
}
