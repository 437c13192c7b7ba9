/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.highlights;

/**
 * A highlight kept in the document, such as a tracked change.
 */
public interface AuthorPersistentHighlight extends Highlight {
  /**
   * The kinds of persistent highlights.
   */
  enum PersistentHighlightType { CHANGE_DELETE }

  PersistentHighlightType getType();
}
