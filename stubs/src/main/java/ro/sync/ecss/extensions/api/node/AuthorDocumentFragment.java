/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.node;

/**
 * A piece of content (text and elements) ready to be inserted.
 */
public interface AuthorDocumentFragment {
}
