/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.highlights;

/**
 * Told about changes of the persistent highlights.
 */
public interface AuthorPersistentHighlightsListener {
  void highlightsChanged();
  void highlightUpdated(AuthorPersistentHighlight highlight);
  void highlightRemoved(AuthorPersistentHighlight highlight);
  void highlightAdded(AuthorPersistentHighlight highlight);
}
