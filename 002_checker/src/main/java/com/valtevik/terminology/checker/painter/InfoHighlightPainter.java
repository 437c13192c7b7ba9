package com.valtevik.terminology.checker.painter;

import com.valtevik.terminology.checker.painter.options.HighlightsColor;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;

/**
 * Paints the highlights of the information messages, in the information colors of the options.
 */
public class InfoHighlightPainter extends BaseHighlightPainter {

  /**
   * Constructor.
   * 
   * @param options The highlight options.
   */
  public InfoHighlightPainter(TerminologyHighlightOptions options) {
    super(options, HighlightsColor::getInfoColor);
  }
}
