/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.node;

/**
 * An element node.
 */
public interface AuthorElement extends AuthorNode {
  /**
   * @param name The qualified name of the attribute, for example "xml:lang".
   * @return Its value, or null when the element has no such attribute.
   */
  AttrValue getAttribute(String name);
}
