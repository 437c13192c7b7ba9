/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.DocumentFilter;

import ro.sync.ecss.extensions.api.AuthorListenerAdapter;
import ro.sync.ecss.extensions.api.DocumentContentDeletedEvent;
import ro.sync.ecss.extensions.api.DocumentContentInsertedEvent;

/**
 * The Author page of an editor as a plain text component. It shows the text of the document
 * model with the same offsets: each sentinel is shown as a character that takes no room
 * (U+200B), or as a line break where a block element starts or ends after text on its line.
 * The plug-in highlights are painted by their painters, once per line run, before the text.
 * Typing and deleting go through the document controller; the view is then refreshed from the
 * model. The caret of the view and the caret of the model follow each other.
 */
public class HostAuthorView extends JTextArea {
  private static final long serialVersionUID = 1L;
  /** How a sentinel that takes no room is shown. */
  static final char NO_ROOM = '\u200B';

  private final HostEditor editor;
  private final HostWorkspace workspace;
  private final HostEditorAccess editorAccess;
  private final HostDocumentController controller;
  private boolean refreshing;
  private boolean editing;
  private boolean syncingCaret;

  /**
   * @param workspace The workspace (for the popup menu).
   * @param editor An editor with an Author page.
   */
  public HostAuthorView(HostWorkspace workspace, HostEditor editor) {
    this.workspace = workspace;
    this.editor = editor;
    this.controller = editor.getDocumentController();
    this.editorAccess = editor.getAuthorPage().getHostAuthorAccess().getHostEditorAccess();
    setLineWrap(true);
    setWrapStyleWord(true);
    setMargin(new java.awt.Insets(4, 6, 4, 6));
    setCaret(new DefaultCaret() {
      private static final long serialVersionUID = 1L;

      @Override
      public void focusLost(FocusEvent e) {
        super.focusLost(e);
        // The selection made from the side view stays visible.
        setSelectionVisible(true);
      }
    });
    setHighlighter(new DefaultHighlighter() {
      @Override
      public void paint(Graphics g) {
        paintPluginHighlights(g);
        super.paint(g);
      }
    });
    ((AbstractDocument) getDocument()).setDocumentFilter(new ModelFilter());
    refresh();

    controller.addAuthorListener(new AuthorListenerAdapter() {
      @Override
      public void contentInserted(DocumentContentInsertedEvent e) {
        modelChanged();
      }

      @Override
      public void contentDeleted(DocumentContentDeletedEvent e) {
        modelChanged();
      }
    });
    editorAccess.getHostHighlighter().addChangeListener(this::repaintLater);
    editorAccess.addCaretAndSelectionListener(() -> onEdt(this::caretFromModel));
    addCaretListener(this::caretToModel);
    editorAccess.setViewToModelMapping((x, y) -> viewToModel2D(new Point(x, y)));
    setToolTipText("");
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        popup(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        popup(e);
      }
    });
  }

  /**
   * @return The editor shown.
   */
  public HostEditor getEditor() {
    return editor;
  }

  // ---------------------------------------------------------------- text

  /**
   * @return The model content as shown: sentinels replaced, offsets kept.
   */
  String displayText() {
    char[] shown = controller.getContent().toCharArray();
    boolean[] block = new boolean[shown.length];
    markBlocks(controller.getDocument(), block);
    int lineStart = 0;
    for (int i = 0; i < shown.length; i++) {
      if (shown[i] == '\0') {
        shown[i] = block[i] && hasText(shown, lineStart, i) && !breaksAfter(shown, i + 1) ? '\n' : NO_ROOM;
      }
      if (shown[i] == '\n') {
        lineStart = i + 1;
      }
    }
    return new String(shown);
  }

  private static void markBlocks(HostNode node, boolean[] block) {
    boolean isBlock = node instanceof HostElement && !HostStyles.forNode(node).isInline();
    if (isBlock && node.end < block.length) {
      block[node.start] = true;
      block[node.end] = true;
    }
    for (Object c : node.children) {
      if (c instanceof HostNode) {
        markBlocks((HostNode) c, block);
      }
    }
  }

  private static boolean hasText(char[] shown, int from, int to) {
    for (int i = from; i < to; i++) {
      if (shown[i] != NO_ROOM && !Character.isWhitespace(shown[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * @return <code>true</code> when the white space from the offset on holds a line break.
   */
  private static boolean breaksAfter(char[] shown, int from) {
    for (int i = from; i < shown.length && (shown[i] == '\0' || Character.isWhitespace(shown[i])); i++) {
      if (shown[i] == '\n') {
        return true;
      }
    }
    return false;
  }

  /**
   * Shows the model again, with its caret and selection.
   */
  void refresh() {
    String shown = displayText();
    if (!shown.equals(getText())) {
      refreshing = true;
      try {
        AbstractDocument doc = (AbstractDocument) getDocument();
        doc.replace(0, doc.getLength(), shown, null);
      } catch (BadLocationException e) {
        throw new IllegalStateException(e);
      } finally {
        refreshing = false;
      }
    }
    caretFromModel();
    repaint();
  }

  private void modelChanged() {
    if (!editing) {
      onEdt(this::refresh);
    }
  }

  /**
   * Sends the edits of the user to the document controller, then shows the model again.
   */
  private class ModelFilter extends DocumentFilter {
    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
      replace(fb, offset, 0, text, attr);
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
      replace(fb, offset, length, null, null);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
      if (refreshing) {
        fb.replace(offset, length, text, attrs);
        return;
      }
      editing = true;
      try {
        editorAccess.setCaretPosition(offset);
        if (length > 0) {
          controller.delete(offset, offset + length - 1);
        }
        if (text != null && !text.isEmpty()) {
          controller.insertText(editorAccess.getCaretOffset(), text.replace(NO_ROOM, ' '));
        }
      } catch (RuntimeException e) {
        Toolkit.getDefaultToolkit().beep();
        workspace.showStatusMessage("Cannot edit here: " + e.getMessage(), ro.sync.exml.workspace.api.OperationStatus.FAILED);
      } finally {
        editing = false;
      }
      refreshing = true;
      try {
        fb.replace(0, fb.getDocument().getLength(), displayText(), null);
      } finally {
        refreshing = false;
      }
      SwingUtilities.invokeLater(HostAuthorView.this::caretFromModel);
    }
  }

  // ---------------------------------------------------------------- caret

  private void caretToModel(CaretEvent e) {
    if (syncingCaret || refreshing) {
      return;
    }
    syncingCaret = true;
    try {
      if (e.getDot() == e.getMark()) {
        editorAccess.setCaretPosition(e.getDot());
      } else {
        editorAccess.select(e.getMark(), e.getDot());
      }
    } finally {
      syncingCaret = false;
    }
  }

  private void caretFromModel() {
    if (syncingCaret) {
      return;
    }
    syncingCaret = true;
    try {
      int length = getDocument().getLength();
      int start = Math.min(editorAccess.getSelectionStart(), length);
      int end = Math.min(editorAccess.getSelectionEnd(), length);
      int caret = Math.min(editorAccess.getCaretOffset(), length);
      if (start != end) {
        setCaretPosition(caret == start ? end : start);
        moveCaretPosition(caret);
      } else {
        setCaretPosition(caret);
      }
      getCaret().setSelectionVisible(true);
    } finally {
      syncingCaret = false;
    }
  }

  // ---------------------------------------------------------------- highlights, popup, tooltip

  private void paintPluginHighlights(Graphics g) {
    int length = getDocument().getLength();
    for (HostHighlight h : editorAccess.getHostHighlighter().getHostHighlights()) {
      int start = h.getStartOffset();
      int end = Math.min(h.getEndOffset() + 1, length);
      if (h.getPainter() == null || start >= end) {
        continue;
      }
      try {
        for (int line = getLineOfOffset(start); line <= getLineOfOffset(end - 1); line++) {
          int runStart = Math.max(start, getLineStartOffset(line));
          int runEnd = Math.min(end, getLineEndOffset(line));
          Rectangle run = runBounds(runStart, runEnd);
          if (run != null && run.width > 0) {
            h.getPainter().paint(g, run);
          }
        }
      } catch (BadLocationException | RuntimeException e) {
        // A highlight outside the text is not painted.
      }
    }
  }

  /**
   * @return The box of the text between two offsets of one line, trailing white space left out; a
   * run that wraps gets the box of its first row, up to the right edge.
   */
  private Rectangle runBounds(int start, int end) throws BadLocationException {
    while (end > start && Character.isWhitespace(getText(end - 1, 1).charAt(0))) {
      end--;
    }
    if (end <= start) {
      return null;
    }
    Rectangle2D a = modelToView2D(start);
    Rectangle2D b = modelToView2D(end);
    if (a == null || b == null) {
      return null;
    }
    if ((int) b.getY() != (int) a.getY()) {
      // Wrapped: up to the right edge.
      return new Rectangle((int) a.getX(), (int) a.getY(), getWidth() - getInsets().right - (int) a.getX(), (int) a.getHeight());
    }
    return new Rectangle((int) a.getX(), (int) a.getY(), (int) (b.getX() - a.getX()), (int) a.getHeight());
  }

  private void popup(MouseEvent e) {
    if (!e.isPopupTrigger()) {
      return;
    }
    int offset = viewToModel2D(e.getPoint());
    if (offset < getSelectionStart() || offset > getSelectionEnd() || getSelectionStart() == getSelectionEnd()) {
      setCaretPosition(offset);
      // While the mouse is pressed the view tells its caret later: the model caret moves now.
      editorAccess.setCaretPosition(offset);
    }
    JPopupMenu menu = workspace.createAuthorPopupMenu(editor.getEditorLocation());
    if (menu.getComponentCount() == 0) {
      menu.add("(no actions here)").setEnabled(false);
    }
    menu.show(this, e.getX(), e.getY());
  }

  @Override
  public String getToolTipText(MouseEvent e) {
    String text = editor.getAuthorPage().getTooltipText(e.getX(), e.getY());
    if (text == null || text.isEmpty()) {
      return null;
    }
    return text.startsWith("<html") ? text : "<html>" + text + "</html>";
  }

  private void repaintLater() {
    onEdt(this::repaint);
  }

  private static void onEdt(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }
}
