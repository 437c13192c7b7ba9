/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

import ro.sync.ecss.extensions.api.highlights.AuthorPersistentHighlightsListener;

/**
 * The review side of an Author page (track changes, comments).
 */
public interface AuthorReviewController {
  void addAuthorPersistentHighlightListener(AuthorPersistentHighlightsListener l);
  void removeAuthorPersistentHighlightListener(AuthorPersistentHighlightsListener l);
}
