/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.component.validation;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * A problem placed on a node or on a range of offsets of the Author document model.
 */
public class AuthorDocumentPositionedInfo extends DocumentPositionedInfo {
  private final AuthorNode node;
  private final int startOffset;

  /**
   * @param severity 0 info, 1 warning, 2 error, 3 fatal.
   * @param message The message.
   * @param systemID The URL of the document, may be null.
   * @param node The node the problem is about, may be null.
   */
  public AuthorDocumentPositionedInfo(int severity, String message, String systemID, AuthorNode node) {
    super(severity, message, systemID);
    this.node = node;
    this.startOffset = node != null ? node.getStartOffset() : -1;
  }

  /**
   * The offset and length are kept as the message highlight offset and length.
   *
   * @param severity 0 info, 1 warning, 2 error, 3 fatal.
   * @param message The message.
   * @param systemID The URL of the document, may be null.
   * @param startOffset The start offset in the document model.
   * @param length The length of the range.
   */
  public AuthorDocumentPositionedInfo(int severity, String message, String systemID, int startOffset, int length) {
    super(severity, message, systemID);
    this.node = null;
    this.startOffset = startOffset;
    setMessageHighlight(startOffset, length);
  }

  /**
   * @return The node, or null.
   */
  public AuthorNode getNode() {
    return node;
  }

  /**
   * @return The start offset in the document model, -1 when unknown.
   */
  public int getStartOffset() {
    return startOffset;
  }
}
