/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntBinaryOperator;
import java.util.function.IntSupplier;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorCaretEvent;
import ro.sync.ecss.extensions.api.AuthorCaretListener;
import ro.sync.ecss.extensions.api.AuthorViewToModelInfo;
import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;
import ro.sync.ecss.extensions.api.highlights.AuthorHighlighter;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * The editor view of an Author page: caret, selection, highlights, styles. The caret and the
 * selection follow the edits; <code>caretMoved</code> is told when the caret is set or a selection
 * is made and the caret offset changes.
 */
public class HostEditorAccess implements AuthorEditorAccess {
  private final URL location;
  private final HostDocumentController controller;
  private final HostHighlighter highlighter;
  private final HostPosition caret;
  private HostPosition selectionStart;
  private HostPosition selectionEnd;
  private final List<AuthorCaretListener> caretListeners = new CopyOnWriteArrayList<>();
  private IntBinaryOperator viewToModelMapping;
  private IntSupplier viewToModelOverride;
  private final List<Runnable> viewListeners = new CopyOnWriteArrayList<>();

  HostEditorAccess(URL location, HostDocumentController controller) {
    this.location = location;
    this.controller = controller;
    this.highlighter = new HostHighlighter(controller);
    this.caret = controller.createPosition(0, false);
  }

  @Override
  public void addAuthorCaretListener(AuthorCaretListener l) {
    caretListeners.add(l);
  }

  @Override
  public void removeAuthorCaretListener(AuthorCaretListener l) {
    caretListeners.remove(l);
  }

  @Override
  public int getCaretOffset() {
    return caret.getOffset();
  }

  /**
   * Moves the caret (clamped to the document) and clears the selection.
   */
  @Override
  public void setCaretPosition(int offset) {
    selectionStart = null;
    selectionEnd = null;
    moveCaret(offset);
    viewListeners.forEach(Runnable::run);
  }

  @Override
  public void select(int start, int end) {
    int s = clamp(Math.min(start, end));
    int e = clamp(Math.max(start, end));
    selectionStart = controller.createPosition(s, false);
    selectionEnd = controller.createPosition(e, false);
    moveCaret(e);
    viewListeners.forEach(Runnable::run);
  }

  /**
   * @param l Called after each {@link #setCaretPosition(int)} and {@link #select(int, int)},
   * even when the caret offset stays (for a window to show the caret and the selection).
   */
  public void addCaretAndSelectionListener(Runnable l) {
    viewListeners.add(l);
  }

  /**
   * @return The start of the selection, the caret offset when nothing is selected.
   */
  public int getSelectionStart() {
    return selectionStart != null ? selectionStart.getOffset() : getCaretOffset();
  }

  /**
   * @return The end of the selection (excluded), the caret offset when nothing is selected.
   */
  public int getSelectionEnd() {
    return selectionEnd != null ? selectionEnd.getOffset() : getCaretOffset();
  }

  private void moveCaret(int offset) {
    int old = caret.getOffset();
    caret.setOffset(clamp(offset));
    if (old != caret.getOffset()) {
      AuthorCaretEvent event = new AuthorCaretEvent(caret.getOffset());
      for (AuthorCaretListener l : caretListeners) {
        l.caretMoved(event);
      }
    }
  }

  private int clamp(int offset) {
    return Math.max(0, Math.min(offset, controller.getDocument().getEndOffset()));
  }

  @Override
  public URL getEditorLocation() {
    return location;
  }

  @Override
  public AuthorHighlighter getHighlighter() {
    return highlighter;
  }

  /**
   * @return The highlighter, with host access to the painters.
   */
  public HostHighlighter getHostHighlighter() {
    return highlighter;
  }

  /**
   * @return The offset the view-to-model mapping gives for the point; without a mapping (no
   * window), the caret offset.
   */
  @Override
  public AuthorViewToModelInfo viewToModel(int x, int y) {
    int offset;
    if (viewToModelOverride != null) {
      offset = viewToModelOverride.getAsInt();
    } else if (viewToModelMapping != null) {
      offset = viewToModelMapping.applyAsInt(x, y);
    } else {
      offset = getCaretOffset();
    }
    return new AuthorViewToModelInfo(offset);
  }

  /**
   * @param mapping Maps a point (x, y) of the view to a model offset; null for none.
   */
  public void setViewToModelMapping(IntBinaryOperator mapping) {
    this.viewToModelMapping = mapping;
  }

  /**
   * Runs an action while {@link #viewToModel(int, int)} answers a fixed offset.
   */
  void withViewToModelOffset(int offset, Runnable action) {
    IntSupplier old = viewToModelOverride;
    viewToModelOverride = () -> offset;
    try {
      action.run();
    } finally {
      viewToModelOverride = old;
    }
  }

  @Override
  public Styles getStyles(AuthorNode node) {
    return HostStyles.forNode(node);
  }
}
