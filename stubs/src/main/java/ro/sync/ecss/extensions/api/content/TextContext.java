/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.content;

import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * A run of text between two sentinels of the document content.
 */
public interface TextContext {
  /**
   * @return 0 for plain editable text; 2 for text deleted with track changes.
   */
  int getEditableState();
  /**
   * @return The node that holds the text.
   */
  AuthorNode getNode();
  CharSequence getText();
  /**
   * @return The offset of the first character.
   */
  int getTextStartOffset();
  /**
   * @return The offset after the last character.
   */
  int getTextEndOffset();
  boolean inVisibleContent();
}
