/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Content was inserted into a node.
 */
public interface DocumentContentInsertedEvent {
  /**
   * @return The node that received the content.
   */
  AuthorNode getParentNode();
}
