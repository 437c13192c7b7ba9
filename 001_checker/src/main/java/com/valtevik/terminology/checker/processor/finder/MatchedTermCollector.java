package com.valtevik.terminology.checker.processor.finder;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the incorrect terms locations.
 *
 */
public class MatchedTermCollector {
  
  /**
   * A list with all the intermediate locations of the incorrect term. 
   */
  private List<IncorrectTermLocation> incorrectTermLocations = new ArrayList<>();

  /**
   * @return The intermediate locations of the incorrect terms.
   */
  public List<IncorrectTermLocation> getIncorrectTermLocations() {
    // Returns the live list, not a copy, so changes made by callers change the collector itself.
    return incorrectTermLocations;
  }

  /**
   * Adds a new incorrect term location found.
   * 
   * @param location The incorrect term.
   */
  public void addIncorrectTermLocation(IncorrectTermLocation location) {
    // Locations are kept in the order they were added, duplicates included.
    incorrectTermLocations.add(location);
  }
}
