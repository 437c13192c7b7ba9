/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * An {@link AuthorListener} that does nothing.
 */
public class AuthorListenerAdapter implements AuthorListener {
  @Override
  public void contentDeleted(DocumentContentDeletedEvent e) { }
  @Override
  public void contentInserted(DocumentContentInsertedEvent e) { }
  @Override
  public void documentChanged(AuthorDocument oldDocument, AuthorDocument newDocument) { }
  @Override
  public void authorNodeStructureChanged(AuthorNode node) { }
}
