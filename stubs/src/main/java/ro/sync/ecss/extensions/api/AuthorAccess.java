/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;

/**
 * Access to an Author page: its document, its editor view and its review (track changes) side.
 */
public interface AuthorAccess {
  AuthorDocumentController getDocumentController();
  AuthorEditorAccess getEditorAccess();
  AuthorReviewController getReviewController();
}
