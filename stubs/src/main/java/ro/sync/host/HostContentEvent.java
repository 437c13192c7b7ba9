/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import ro.sync.ecss.extensions.api.DocumentContentDeletedEvent;
import ro.sync.ecss.extensions.api.DocumentContentInsertedEvent;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Content was inserted into or deleted from a node.
 */
public class HostContentEvent implements DocumentContentInsertedEvent, DocumentContentDeletedEvent {
  private final AuthorNode parentNode;
  private final int offset;
  private final int length;

  HostContentEvent(AuthorNode parentNode, int offset, int length) {
    this.parentNode = parentNode;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public AuthorNode getParentNode() {
    return parentNode;
  }

  /**
   * @return The offset of the change (before the change, for a deletion).
   */
  public int getOffset() {
    return offset;
  }

  /**
   * @return The number of characters inserted or deleted.
   */
  public int getLength() {
    return length;
  }
}
