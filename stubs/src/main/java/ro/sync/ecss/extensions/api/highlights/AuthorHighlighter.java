/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.highlights;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public interface AuthorHighlighter {
  Highlight addHighlight(int startOffset, int endOffset, HighlightPainter painter, Object additionalData) throws javax.swing.text.BadLocationException;
  Highlight[] getHighlights();
  void removeHighlight(Highlight h);
}
