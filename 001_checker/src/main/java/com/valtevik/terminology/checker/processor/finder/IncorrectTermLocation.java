package com.valtevik.terminology.checker.processor.finder;

import java.util.Objects;

/**
 * Holds an intermediate location of an incorrect term.
 */
public class IncorrectTermLocation {

  /**
   * Start offset.
   */
  private final int startOffset;
  
  /**
   * Length of the text.
   */
  private final int length;
  
  /**
   * The ID of the document containing the incorrect term.
   */
  private final String systemID;
  
  /**
   * Constructor.
   * 
   * @param startOffset   Start offset.
   * @param length        Length.
   * @param systemID      The ID of the document containing the incorrect term.
   */
  public IncorrectTermLocation(int startOffset, int length, String systemID) {
    // Values are stored as given, without checks. The covered range is startOffset to startOffset
    // + length - 1; for example, 10 and 4 cover offsets 10 to 13.
    this.startOffset = startOffset;
    this.length = length;
    this.systemID = systemID;
  }

  /**
   * @return The start offset. 
   */
  public int getStartOffset() {
    return startOffset;
  }

  /**
   * @return The length.
   */
  public int getLength() {
    return length;
  }
  
  /**
   * @return The ID of the document containing the incorrect term.
   */
  public String getSystemID() {
    return systemID;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal locations hash alike and can be deduplicated in
    // hash sets.
    return Objects.hash(length, startOffset, systemID);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    IncorrectTermLocation other = (IncorrectTermLocation) obj;
    return length == other.length && startOffset == other.startOffset && Objects.equals(systemID, other.systemID);
  }

  @Override
  public String toString() {
    // systemID is left out here, so locations from two documents can print the same while not
    // being equal.
    return "Location [startOffset=" + startOffset + ", length=" + length + "]";
  }
  
  
}
