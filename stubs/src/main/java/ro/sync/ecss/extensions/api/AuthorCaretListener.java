/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

/**
 * Told when the caret of an Author page moves.
 */
public interface AuthorCaretListener {
  void caretMoved(AuthorCaretEvent caretEvent);
}
