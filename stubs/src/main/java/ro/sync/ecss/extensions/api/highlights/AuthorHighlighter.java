/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.highlights;

import javax.swing.text.BadLocationException;

/**
 * The highlights of an Author page.
 */
public interface AuthorHighlighter {
  /**
   * @param startOffset The first highlighted offset.
   * @param endOffset The last highlighted offset (included).
   * @param painter The painter.
   * @param additionalData Data kept with the highlight; the entries of a Map are put in its
   * additional-data map.
   * @return The new highlight.
   * @throws BadLocationException When the offsets are outside the document.
   */
  Highlight addHighlight(int startOffset, int endOffset, HighlightPainter painter, Object additionalData) throws BadLocationException;
  Highlight[] getHighlights();
  void removeHighlight(Highlight h);
}
