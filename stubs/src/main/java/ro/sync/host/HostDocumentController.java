/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorListener;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.content.OffsetInformation;
import ro.sync.ecss.extensions.api.content.TextContentIterator;
import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorDocumentFragment;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * The document model of an editor (or of a document loaded without one).
 * <p>
 * The content is the model as characters: each node (the document, each element) takes one
 * sentinel '\0' at its start offset and one at its end offset, with its content between; the
 * document spans everything, from 0 to its end offset. The nodes, the highlights and the caret
 * follow the edits. Every edit tells the {@link AuthorListener}s: <code>contentInserted</code> or
 * <code>contentDeleted</code> with the node that holds the change, then
 * <code>authorNodeStructureChanged</code> on that node when elements came or went;
 * <p>
 * Edit it from one thread (the Swing event thread in the host); {@link #toXml()} and
 * {@link #getLineColumn(int)} may be called from other threads.
 */
public class HostDocumentController implements AuthorDocumentController {
  private HostDocument doc;
  private char[] content;
  /** The runs of text, in document order. */
  private final List<HostText> runs = new ArrayList<>();
  /** The XML text the positions below refer to; null after an edit until asked again. */
  private String xmlText;
  private int[] sourcePositions;
  private int[] lineStarts;
  private final List<AuthorListener> listeners = new CopyOnWriteArrayList<>();
  private final Set<HostPosition> positions = Collections.newSetFromMap(new WeakHashMap<>());
  /** Inverse edits of the open compound edits, and where each compound edit starts in it. */
  private final List<Runnable> undoLog = new ArrayList<>();
  private final Deque<Integer> compoundMarks = new ArrayDeque<>();
  private boolean undoing;

  /**
   * Builds the model of an XML text.
   *
   * @param xmlText The XML text.
   * @param systemID The URL of the document, as text, may be null.
   * @throws IOException When the text is not well-formed XML.
   */
  public HostDocumentController(String xmlText, String systemID) throws IOException {
    setDocument(XmlModelReader.read(xmlText, systemID), xmlText);
  }

  private void setDocument(XmlModelReader.Result result, String text) {
    doc = result.document;
    layout();
    xmlText = text.startsWith("\uFEFF") ? text.substring(1) : text;
    sourcePositions = result.sourcePositions;
    lineStarts = lineStarts(xmlText);
  }

  // ---------------------------------------------------------------- host side

  /**
   * @return The document node.
   */
  public HostDocument getDocument() {
    return doc;
  }

  /**
   * @return The whole content, sentinels ('\0') included.
   */
  public String getContent() {
    return new String(content);
  }

  /**
   * @return The XML text of the model: the text it was read from, or after edits the model
   * written back as XML.
   */
  public synchronized String toXml() {
    ensureMapping();
    return xmlText;
  }

  /**
   * @param offset An offset of the content (clamped to the content).
   * @return <code>{line, column}</code> of the offset in {@link #toXml()}: the line 1-based, the
   * column 0-based. Exact for text and references; a sentinel maps to the '&lt;' of its tag.
   */
  public synchronized int[] getLineColumn(int offset) {
    ensureMapping();
    int pos = sourcePositions[Math.max(0, Math.min(offset, sourcePositions.length - 1))];
    int lo = 0;
    int hi = lineStarts.length - 1;
    while (lo < hi) {
      int mid = (lo + hi + 1) >>> 1;
      if (lineStarts[mid] <= pos) {
        lo = mid;
      } else {
        hi = mid - 1;
      }
    }
    return new int[] {lo + 1, pos - lineStarts[lo]};
  }

  /**
   * Creates an offset that follows the edits. It lives as long as it is referenced.
   *
   * @param offset The offset.
   * @param endPosition <code>true</code> for the included end of a range.
   * @return The position.
   */
  public HostPosition createPosition(int offset, boolean endPosition) {
    HostPosition p = new HostPosition(offset, endPosition);
    positions.add(p);
    return p;
  }

  // ---------------------------------------------------------------- reading

  @Override
  public AuthorDocument getAuthorDocumentNode() {
    return doc;
  }

  @Override
  public void getChars(int offset, int length, Segment seg) throws BadLocationException {
    if (offset < 0 || length < 0 || offset + length > content.length) {
      throw new BadLocationException("Bad range: " + offset + ", length " + length, offset);
    }
    // The content array is replaced, never changed, by the edits: the segment can share it.
    seg.array = content;
    seg.offset = offset;
    seg.count = length;
  }

  @Override
  public AuthorNode getNodeAtOffset(int offset) throws BadLocationException {
    checkOffset(offset);
    return nodeAt(offset);
  }

  @Override
  public OffsetInformation getContentInformationAtOffset(int offset) throws BadLocationException {
    checkOffset(offset);
    HostNode node = nodeAt(offset);
    if (node.end != offset && content[offset] == '\0') {
      for (Object c : node.children) {
        if (c instanceof HostNode && ((HostNode) c).start == offset) {
          node = (HostNode) c;
          break;
        }
      }
    }
    return new OffsetInformation(node);
  }

  @Override
  public TextContentIterator getTextContentIterator(int startOffset, int endOffset) {
    List<TextContext> contexts = new ArrayList<>();
    int lo = 0;
    int hi = runs.size();
    while (lo < hi) {
      int mid = (lo + hi) >>> 1;
      HostText t = runs.get(mid);
      if (t.start + t.length() <= startOffset) {
        lo = mid + 1;
      } else {
        hi = mid;
      }
    }
    for (int i = lo; i < runs.size() && runs.get(i).start < endOffset; i++) {
      HostText t = runs.get(i);
      int s = Math.max(startOffset, t.start);
      int e = Math.min(endOffset, t.start + t.length());
      if (s < e) {
        contexts.add(new HostTextContext(new String(content, s, e - s), s, t.parent));
      }
    }
    Iterator<TextContext> it = contexts.iterator();
    return new TextContentIterator() {
      @Override
      public boolean hasNext() {
        return it.hasNext();
      }

      @Override
      public TextContext next() {
        return it.next();
      }
    };
  }

  // ---------------------------------------------------------------- editing

  @Override
  public void addAuthorListener(AuthorListener l) {
    listeners.add(l);
  }

  @Override
  public void removeAuthorListener(AuthorListener l) {
    listeners.remove(l);
  }

  @Override
  public void insertText(int offset, String text) {
    if (text != null && !text.isEmpty()) {
      insertItems(offset, List.of(new HostText(text)));
    }
  }

  @Override
  public AuthorDocumentFragment createNewDocumentFragmentInContext(String xmlFragment, int offset) throws AuthorOperationException {
    try {
      return new HostDocumentFragment(XmlModelReader.readFragment(xmlFragment));
    } catch (IOException e) {
      throw new AuthorOperationException("Not a well-formed XML fragment: " + e.getMessage(), e);
    }
  }

  @Override
  public void insertFragment(int offset, AuthorDocumentFragment frag) {
    List<Object> items = new ArrayList<>();
    for (Object item : ((HostDocumentFragment) frag).getItems()) {
      items.add(item instanceof HostText ? new HostText(((HostText) item).getText()) : ((HostElement) item).deepCopy());
    }
    if (!items.isEmpty()) {
      insertItems(offset, items);
    }
  }

  @Override
  public boolean delete(int startOffset, int endOffset) {
    return deleteRange(startOffset, endOffset);
  }

  @Override
  public void beginCompoundEdit() {
    compoundMarks.push(undoLog.size());
  }

  @Override
  public void endCompoundEdit() {
    if (!compoundMarks.isEmpty()) {
      compoundMarks.pop();
      if (compoundMarks.isEmpty()) {
        undoLog.clear();
      }
    }
  }

  @Override
  public void cancelCompoundEdit() {
    if (compoundMarks.isEmpty()) {
      return;
    }
    int mark = compoundMarks.peek();
    undoing = true;
    try {
      for (int i = undoLog.size() - 1; i >= mark; i--) {
        undoLog.get(i).run();
      }
    } finally {
      undoing = false;
      undoLog.subList(mark, undoLog.size()).clear();
    }
  }

  /**
   * A change made to the model: the node that holds it, where, how long, and whether elements
   * came or went.
   */
  private record Change(HostNode parent, int offset, int length, boolean structural) {
  }

  /**
   * Inserts text and elements at an offset inside the root element, then tells the listeners.
   */
  private void insertItems(int offset, List<Object> items) {
    Change change = applyInsert(offset, items);
    HostContentEvent event = new HostContentEvent(change.parent(), change.offset(), change.length());
    fire(l -> l.contentInserted(event));
    if (change.structural()) {
      fire(l -> l.authorNodeStructureChanged(change.parent()));
    }
  }

  private synchronized Change applyInsert(int offset, List<Object> items) {
    if (offset <= 0 || offset > doc.end) {
      throw new IllegalArgumentException("Offset outside the document: " + offset);
    }
    HostNode container = nodeAt(offset);
    if (container == doc) {
      throw new IllegalArgumentException("Nothing can be inserted outside the root element: " + offset);
    }
    List<Object> children = container.children;
    int index = 0;
    for (; index < children.size(); index++) {
      Object c = children.get(index);
      if (c instanceof HostText) {
        HostText t = (HostText) c;
        if (offset < t.start + t.length()) {
          int k = offset - t.start;
          if (k > 0) {
            children.add(index + 1, new HostText(t.text.substring(k)));
            t.text.setLength(k);
            index++;
          }
          break;
        }
      } else if (offset <= ((HostNode) c).start) {
        break;
      }
    }
    int length = 0;
    boolean structural = false;
    for (Object item : items) {
      if (item instanceof HostElement) {
        ((HostElement) item).attach(container, doc);
        length += ((HostElement) item).contentLength();
        structural = true;
      } else {
        length += ((HostText) item).length();
      }
    }
    children.addAll(index, items);
    container.normalize();
    for (HostPosition p : new ArrayList<>(positions)) {
      p.inserted(offset, length);
    }
    changed();
    int insertedLength = length;
    if (isRecording()) {
      undoLog.add(() -> deleteRange(offset, offset + insertedLength - 1));
    }
    return new Change(container, offset, length, structural);
  }

  /**
   * A piece taken out by a deletion: text or a whole element, at its offset before the deletion.
   */
  private static final class Piece {
    final int offset;
    final int length;
    final Object item;

    Piece(int offset, int length, Object item) {
      this.offset = offset;
      this.length = length;
      this.item = item;
    }
  }

  /**
   * Deletes [start, end] inside the root element, then tells the listeners.
   *
   * @return <code>true</code> when something was deleted.
   */
  private boolean deleteRange(int start, int end) {
    Change change = applyDelete(start, end);
    if (change == null) {
      return false;
    }
    HostContentEvent event = new HostContentEvent(change.parent(), change.offset(), change.length());
    fire(l -> l.contentDeleted(event));
    if (change.structural()) {
      fire(l -> l.authorNodeStructureChanged(change.parent()));
    }
    return true;
  }

  private synchronized Change applyDelete(int start, int end) {
    if (start > end || start <= 0 || end >= doc.end) {
      return null;
    }
    HostNode parent = commonContainer(start, end);
    List<Piece> pieces = new ArrayList<>();
    boolean structural = cut((HostNode) doc.getRootElement(), start, end, pieces);
    if (pieces.isEmpty()) {
      return null;
    }
    parent.normalize();
    int length = 0;
    for (int i = pieces.size() - 1; i >= 0; i--) {
      Piece piece = pieces.get(i);
      length += piece.length;
      for (HostPosition p : new ArrayList<>(positions)) {
        p.removed(piece.offset, piece.length);
      }
    }
    changed();
    if (isRecording()) {
      undoLog.add(() -> {
        for (Piece piece : pieces) {
          insertItems(piece.offset, List.of(piece.item instanceof String ? new HostText((String) piece.item) : piece.item));
        }
      });
    }
    return new Change(parent, start, length, structural);
  }

  /**
   * Cuts the text of [start, end] out of the node and removes its children wholly inside; the
   * node itself and its sentinels stay.
   *
   * @return <code>true</code> when an element was removed.
   */
  private static boolean cut(HostNode node, int start, int end, List<Piece> pieces) {
    boolean structural = false;
    List<Object> children = node.children;
    for (int i = 0; i < children.size(); ) {
      Object c = children.get(i);
      if (c instanceof HostText) {
        HostText t = (HostText) c;
        int ts = t.start;
        int te = t.start + t.length() - 1;
        if (te >= start && ts <= end) {
          int a = Math.max(start, ts);
          int b = Math.min(end, te);
          pieces.add(new Piece(a, b - a + 1, t.text.substring(a - ts, b - ts + 1)));
          t.text.delete(a - ts, b - ts + 1);
          if (t.length() == 0) {
            children.remove(i);
            continue;
          }
        }
      } else {
        HostElement e = (HostElement) c;
        if (start <= e.start && e.end <= end) {
          pieces.add(new Piece(e.start, e.end - e.start + 1, e));
          children.remove(i);
          e.attach(null, null);
          structural = true;
          continue;
        }
        if (e.start <= end && e.end >= start) {
          structural |= cut(e, start, end, pieces);
        }
      }
      i++;
    }
    return structural;
  }

  // ---------------------------------------------------------------- internals

  private boolean isRecording() {
    return !compoundMarks.isEmpty() && !undoing;
  }

  private void fire(Consumer<AuthorListener> call) {
    for (AuthorListener l : listeners) {
      try {
        call.accept(l);
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  private void checkOffset(int offset) throws BadLocationException {
    if (offset < 0 || offset > doc.end) {
      throw new BadLocationException("Offset outside the document: " + offset, offset);
    }
  }

  /**
   * @return The deepest node with start &lt; offset &lt;= end; the document for offset 0.
   */
  private HostNode nodeAt(int offset) {
    HostNode n = doc;
    boolean descended = true;
    while (descended) {
      descended = false;
      for (Object c : n.children) {
        if (c instanceof HostNode && ((HostNode) c).start < offset && offset <= ((HostNode) c).end) {
          n = (HostNode) c;
          descended = true;
          break;
        }
      }
    }
    return n;
  }

  /**
   * @return The deepest node whose content holds [start, end].
   */
  private HostNode commonContainer(int start, int end) {
    HostNode n = doc;
    boolean descended = true;
    while (descended) {
      descended = false;
      for (Object c : n.children) {
        if (c instanceof HostNode && ((HostNode) c).start < start && end < ((HostNode) c).end) {
          n = (HostNode) c;
          descended = true;
          break;
        }
      }
    }
    return n;
  }

  private void changed() {
    layout();
    xmlText = null;
    sourcePositions = null;
    lineStarts = null;
  }

  private void ensureMapping() {
    if (sourcePositions == null) {
      XmlModelWriter.Result written = XmlModelWriter.write(doc);
      xmlText = written.text;
      sourcePositions = written.sourcePositions;
      lineStarts = lineStarts(xmlText);
    }
  }

  /**
   * Sets the offsets of the nodes and runs of text, and rebuilds the content.
   */
  private void layout() {
    runs.clear();
    content = new char[doc.contentLength()];
    layout(doc, 0);
  }

  private int layout(HostNode node, int offset) {
    node.start = offset;
    content[offset++] = '\0';
    for (Object c : node.children) {
      if (c instanceof HostText) {
        HostText t = (HostText) c;
        t.start = offset;
        t.parent = node;
        t.text.getChars(0, t.length(), content, offset);
        offset += t.length();
        runs.add(t);
      } else {
        offset = layout((HostNode) c, offset);
      }
    }
    node.end = offset;
    content[offset++] = '\0';
    return offset;
  }

  private static int[] lineStarts(String text) {
    List<Integer> starts = new ArrayList<>();
    starts.add(0);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || (c == '\r' && (i + 1 >= text.length() || text.charAt(i + 1) != '\n'))) {
        starts.add(i + 1);
      }
    }
    return starts.stream().mapToInt(Integer::intValue).toArray();
  }
}
