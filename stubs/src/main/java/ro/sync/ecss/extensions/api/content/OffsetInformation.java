/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.content;

import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * What lies at an offset of the document content.
 */
public class OffsetInformation {
  private final AuthorNode nodeForMarkerOffset;

  /**
   * @param nodeForMarkerOffset The node whose start or end sentinel is at the offset, else the
   * node that holds the offset.
   */
  public OffsetInformation(AuthorNode nodeForMarkerOffset) {
    this.nodeForMarkerOffset = nodeForMarkerOffset;
  }

  public AuthorNode getNodeForMarkerOffset() {
    return nodeForMarkerOffset;
  }
}
