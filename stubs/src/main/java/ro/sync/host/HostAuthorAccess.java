/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorReviewController;
import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;

/**
 * Access to an Author page.
 */
public class HostAuthorAccess implements AuthorAccess {
  private final HostDocumentController controller;
  private final HostEditorAccess editorAccess;
  private final HostReviewController reviewController = new HostReviewController();

  HostAuthorAccess(HostDocumentController controller, HostEditorAccess editorAccess) {
    this.controller = controller;
    this.editorAccess = editorAccess;
  }

  @Override
  public AuthorDocumentController getDocumentController() {
    return controller;
  }

  @Override
  public AuthorEditorAccess getEditorAccess() {
    return editorAccess;
  }

  @Override
  public AuthorReviewController getReviewController() {
    return reviewController;
  }

  /**
   * @return The editor view.
   */
  public HostEditorAccess getHostEditorAccess() {
    return editorAccess;
  }

}
