/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.highlights;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints a highlight. The host calls it once for each line over which the highlighted text runs.
 */
public interface HighlightPainter {
  /**
   * Paints the highlight over one run of highlighted text.
   *
   * @param g The graphics of the text component, before the text itself is drawn.
   * @param textBounds The box of the highlighted text on one line.
   */
  void paint(Graphics g, Rectangle textBounds);
}
