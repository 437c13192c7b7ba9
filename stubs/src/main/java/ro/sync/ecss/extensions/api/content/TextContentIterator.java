/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.content;

/**
 * Iterates the runs of text of a range of the document content.
 */
public interface TextContentIterator {
  boolean hasNext();
  TextContext next();
}
