/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.highlights;

/**
 * A highlight: a range of offsets (end included) and a map of additional data.
 */
public interface Highlight {
  int getStartOffset();
  /**
   * @return The last highlighted offset (included).
   */
  int getEndOffset();
  Object getAdditionalData(String key);
  void setAdditionalData(String key, Object value);
}
