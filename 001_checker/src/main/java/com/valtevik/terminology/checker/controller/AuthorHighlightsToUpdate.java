package com.valtevik.terminology.checker.controller;

import java.util.ArrayList;
import java.util.List;

import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Class for containing the highlights to add and to remove from a document.
 *
 */
public class AuthorHighlightsToUpdate {

  /**
   * Highlights to remove
   */
  private final List<Highlight> removedHighlights = new ArrayList<>();

  /**
   * Highlights to add
   */
  private final List<Highlight> addedHighlights = new ArrayList<>();
  
  /**
   * Constructor.
   * 
   * @param addedHighlights New additions.
   * @param removedHighlights Removals.
   */
  public AuthorHighlightsToUpdate(List<Highlight> addedHighlights, List<Highlight> removedHighlights) {
    // Both lists are copied into this object's own lists, and null becomes empty, so the getters
    // never return null. The getters expose these internal lists, so caller changes show up here.
    if(addedHighlights != null) {
      this.addedHighlights.addAll(addedHighlights);
    }
    if(removedHighlights != null) {
      this.removedHighlights.addAll(removedHighlights);
    }
  }
  
  /**
   * True only when nothing was added and nothing was removed.
   */
  public boolean isEmpty() {
    return removedHighlights.isEmpty() && addedHighlights.isEmpty();
  }

  /**
   * @return List of highlights to add.
   */
  public List<Highlight> getAddedHighlights() {
    return addedHighlights;
  }

  /**
   * @return List of highlights to remove.
   */
  public List<Highlight> getRemovedHighlights() {
    return removedHighlights;
  }
  
  @Override
  public String toString() {
    // Removed highlights are listed before added ones, one per line.
    StringBuilder sb = new StringBuilder();
    sb.append("Removed Highlights: [").append("\n");
    for (Highlight highlight : removedHighlights) {
      sb.append(highlight).append("\n");
    }
    sb.append("]").append("\n");
    
    sb.append("Added Highlights: [").append("\n");
    for (Highlight highlight : addedHighlights) {
      sb.append(highlight).append("\n");
    }
    sb.append("]").append("\n");
    return sb.toString();
  }
}
