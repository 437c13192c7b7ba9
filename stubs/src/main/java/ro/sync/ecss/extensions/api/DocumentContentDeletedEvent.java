/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Content was deleted from a node.
 */
public interface DocumentContentDeletedEvent {
  /**
   * @return The node that held the deleted content.
   */
  AuthorNode getParentNode();
}
