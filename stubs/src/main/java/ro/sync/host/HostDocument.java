/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorElement;

/**
 * The document node of the model. Its only child is the root element. It keeps the XML text
 * before and after the root element (declaration, DOCTYPE, comments) for serialisation.
 */
public class HostDocument extends HostNode implements AuthorDocument {
  String systemID;
  String prolog = "";
  String epilog = "";

  HostDocument(String systemID) {
    this.systemID = systemID;
    this.document = this;
  }

  @Override
  public AuthorElement getRootElement() {
    for (Object c : children) {
      if (c instanceof HostElement) {
        return (HostElement) c;
      }
    }
    return null;
  }

  @Override
  public int getType() {
    return NODE_TYPE_DOCUMENT;
  }

  @Override
  public String toString() {
    return "#document " + systemID + " [" + start + ", " + end + "]";
  }
}
