/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.node;

/**
 * The document node. It spans the whole content.
 */
public interface AuthorDocument extends AuthorNode {
  AuthorElement getRootElement();
}
