/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * A node of the document model: the document or an element. Its children are elements
 * ({@link HostElement}) and runs of text ({@link HostText}); two runs of text are never next to
 * each other. The offsets are set by {@link HostDocumentController} after each change.
 */
public abstract class HostNode implements AuthorNode {
  HostNode parent;
  HostDocument document;
  final List<Object> children = new ArrayList<>();
  int start;
  int end;

  @Override
  public int getStartOffset() {
    return start;
  }

  @Override
  public int getEndOffset() {
    return end;
  }

  @Override
  public int getLength() {
    return end - start + 1;
  }

  /**
   * @return The document, itself for the document node.
   */
  @Override
  public AuthorDocument getOwnerDocument() {
    return document;
  }

  @Override
  public AuthorNode getParent() {
    return parent;
  }

  @Override
  public String getSystemID() {
    return document != null ? document.systemID : null;
  }

  /**
   * @return The element children.
   */
  public List<HostElement> getElements() {
    List<HostElement> elements = new ArrayList<>();
    for (Object c : children) {
      if (c instanceof HostElement) {
        elements.add((HostElement) c);
      }
    }
    return elements;
  }

  /**
   * Sets the parent and the document of the node and of its descendants.
   */
  void attach(HostNode newParent, HostDocument doc) {
    this.parent = newParent;
    this.document = doc;
    for (Object c : children) {
      if (c instanceof HostNode) {
        ((HostNode) c).attach(this, doc);
      }
    }
  }

  /**
   * @return The number of characters the node takes in the content, sentinels included.
   */
  int contentLength() {
    int len = 2;
    for (Object c : children) {
      len += c instanceof HostText ? ((HostText) c).length() : ((HostNode) c).contentLength();
    }
    return len;
  }

  /**
   * Merges adjacent runs of text and drops empty ones, in this node and its descendants.
   */
  void normalize() {
    for (int i = 0; i < children.size(); ) {
      Object c = children.get(i);
      if (c instanceof HostText) {
        HostText t = (HostText) c;
        if (t.length() == 0) {
          children.remove(i);
          continue;
        }
        if (i > 0 && children.get(i - 1) instanceof HostText) {
          ((HostText) children.get(i - 1)).text.append(t.text);
          children.remove(i);
          continue;
        }
      } else {
        ((HostNode) c).normalize();
      }
      i++;
    }
  }
}
