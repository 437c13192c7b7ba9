package com.valtevik.terminology.checker.painter;

import com.valtevik.terminology.checker.terms.SeverityType;

/**
 * Gives the painter of the highlights of a severity.
 */
public interface HighlightPainterProvider {

  /**
   * @param severity The severity of an incorrect term. May be <code>null</code>.
   * 
   * @return The painter of the highlights of that severity.
   */
  BaseHighlightPainter getPainter(SeverityType severity);
}
