/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * A run of text of the document content, or the part of it inside the iterated range.
 */
public class HostTextContext implements TextContext {
  private final String text;
  private final int start;
  private final AuthorNode node;

  HostTextContext(String text, int start, AuthorNode node) {
    this.text = text;
    this.start = start;
    this.node = node;
  }

  /**
   * @return 0: the stand-in has no track changes, so no text is deleted-but-shown (2).
   */
  @Override
  public int getEditableState() {
    return 0;
  }

  @Override
  public AuthorNode getNode() {
    return node;
  }

  @Override
  public CharSequence getText() {
    return text;
  }

  @Override
  public int getTextStartOffset() {
    return start;
  }

  @Override
  public int getTextEndOffset() {
    return start + text.length();
  }

  @Override
  public boolean inVisibleContent() {
    return true;
  }

  @Override
  public String toString() {
    return "[" + start + ", " + getTextEndOffset() + ") " + text;
  }
}
