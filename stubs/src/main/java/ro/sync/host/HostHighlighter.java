/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.highlights.AuthorHighlighter;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.highlights.HighlightPainter;

/**
 * The highlights of an editor, in the order they were added.
 */
public class HostHighlighter implements AuthorHighlighter {
  private final HostDocumentController controller;
  private final List<HostHighlight> highlights = new CopyOnWriteArrayList<>();
  private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

  HostHighlighter(HostDocumentController controller) {
    this.controller = controller;
  }

  @Override
  public Highlight addHighlight(int startOffset, int endOffset, HighlightPainter painter, Object additionalData) throws BadLocationException {
    int last = controller.getDocument().getEndOffset();
    if (startOffset < 0 || startOffset > last) {
      throw new BadLocationException("Bad highlight start: " + startOffset, startOffset);
    }
    if (endOffset < startOffset || endOffset > last) {
      throw new BadLocationException("Bad highlight end: " + endOffset, endOffset);
    }
    HostHighlight h = new HostHighlight(controller.createPosition(startOffset, false),
        controller.createPosition(endOffset, true), painter, additionalData);
    highlights.add(h);
    changed();
    return h;
  }

  @Override
  public Highlight[] getHighlights() {
    return highlights.toArray(new Highlight[0]);
  }

  @Override
  public void removeHighlight(Highlight h) {
    if (highlights.remove(h)) {
      changed();
    }
  }

  /**
   * @return The highlights, with their painters.
   */
  public List<HostHighlight> getHostHighlights() {
    return List.copyOf(highlights);
  }

  /**
   * @param l Called after each highlight is added or removed (for a window to repaint).
   */
  public void addChangeListener(Runnable l) {
    changeListeners.add(l);
  }

  private void changed() {
    for (Runnable l : changeListeners) {
      l.run();
    }
  }
}
