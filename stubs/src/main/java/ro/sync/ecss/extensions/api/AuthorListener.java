/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Told about the changes of an Author document.
 */
public interface AuthorListener {
  /**
   * Content was deleted.
   */
  void contentDeleted(DocumentContentDeletedEvent e);

  /**
   * Content was inserted.
   */
  void contentInserted(DocumentContentInsertedEvent e);

  /**
   * The whole document was replaced (for example reloaded).
   */
  void documentChanged(AuthorDocument oldDocument, AuthorDocument newDocument);

  /**
   * Elements were inserted into or removed from the node.
   */
  void authorNodeStructureChanged(AuthorNode node);
}
