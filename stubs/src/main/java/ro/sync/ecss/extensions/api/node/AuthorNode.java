/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.node;

/**
 * A node of the Author document model.
 */
public interface AuthorNode {
  /** The type of element nodes. */
  int NODE_TYPE_ELEMENT = 0;
  /** The type of the document node. */
  int NODE_TYPE_DOCUMENT = 2;

  /**
   * @return The offset of the node's start sentinel.
   */
  int getStartOffset();
  /**
   * @return The offset of the node's end sentinel.
   */
  int getEndOffset();
  /**
   * @return End offset - start offset + 1.
   */
  int getLength();
  AuthorDocument getOwnerDocument();
  AuthorNode getParent();
  /**
   * @return {@link #NODE_TYPE_ELEMENT} or {@link #NODE_TYPE_DOCUMENT}.
   */
  int getType();
  /**
   * @return The URL of the document, as text.
   */
  String getSystemID();
}
