/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.access;

import java.net.URL;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorCaretListener;
import ro.sync.ecss.extensions.api.AuthorViewToModelInfo;
import ro.sync.ecss.extensions.api.highlights.AuthorHighlighter;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * The editor view of an Author page: caret, selection, highlights and styles.
 */
public interface AuthorEditorAccess {
  void addAuthorCaretListener(AuthorCaretListener l);
  void removeAuthorCaretListener(AuthorCaretListener l);
  int getCaretOffset();
  void setCaretPosition(int offset);
  /**
   * Selects from the start offset (included) to the end offset (excluded); the caret goes to the end.
   */
  void select(int start, int end);
  URL getEditorLocation();
  AuthorHighlighter getHighlighter();
  AuthorViewToModelInfo viewToModel(int x, int y);
  /**
   * @return The styles of the node, never null.
   */
  Styles getStyles(AuthorNode node);
}
