/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

/**
 * A run of text inside a node of the document model.
 */
public class HostText {
  final StringBuilder text;
  int start;
  HostNode parent;

  HostText(String text) {
    this.text = new StringBuilder(text);
  }

  /**
   * @return The text.
   */
  public String getText() {
    return text.toString();
  }

  /**
   * @return The offset of its first character.
   */
  public int getStartOffset() {
    return start;
  }

  /**
   * @return The node that holds the text.
   */
  public HostNode getParent() {
    return parent;
  }

  int length() {
    return text.length();
  }
}
