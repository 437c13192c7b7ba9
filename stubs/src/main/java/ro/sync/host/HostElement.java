/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;

/**
 * An element of the document model.
 */
public class HostElement extends HostNode implements AuthorElement {
  private final String name;
  private final Map<String, String> attributes;

  /**
   * @param name The qualified name.
   * @param attributes The attributes by qualified name, in document order.
   */
  public HostElement(String name, Map<String, String> attributes) {
    this.name = name;
    this.attributes = new LinkedHashMap<>(attributes);
  }

  /**
   * @return The qualified name, for example "p" or "dita:topic".
   */
  public String getName() {
    return name;
  }

  /**
   * @return The name without its prefix.
   */
  public String getLocalName() {
    return name.substring(name.indexOf(':') + 1);
  }

  /**
   * @return The attributes by qualified name, in document order.
   */
  public Map<String, String> getAttributes() {
    return Collections.unmodifiableMap(attributes);
  }

  @Override
  public AttrValue getAttribute(String attrName) {
    String value = attributes.get(attrName);
    return value != null ? new AttrValue(value) : null;
  }

  @Override
  public int getType() {
    return NODE_TYPE_ELEMENT;
  }

  /**
   * @return A copy of the element and its content, not in any document.
   */
  HostElement deepCopy() {
    HostElement copy = new HostElement(name, attributes);
    for (Object c : children) {
      copy.children.add(c instanceof HostText ? new HostText(((HostText) c).getText()) : ((HostElement) c).deepCopy());
    }
    return copy;
  }

  @Override
  public String toString() {
    return "<" + name + "> [" + start + ", " + end + "]";
  }
}
