package com.valtevik.terminology.checker.processor.finder;

import java.util.Objects;

/**
 * Custom data structure used to provide context information.
 */
public class ContextInfo {
  
  /**
   * Start offset.
   */
  private final int startOffset;
  
  /**
   * The word.
   */
  private final String text;
  
  /**
   * The ID of the document containing the incorrect term.
   */
  private final String systemID;

  /**
   * Constructor.
   * 
   * @param startOffset Start offset.
   * @param text        The word.
   * @param systemID     The ID of the document containing the incorrect term.
   */
  public ContextInfo(int startOffset, String text, String systemID) {
    // Values are stored as given, without checks. equals and hashCode accept null text or
    // systemID, but the default collector hook reads getText().length(), so null text fails there.
    this.startOffset = startOffset;
    this.text = text;
    this.systemID = systemID;
  }

  /**
   * @return The start offset. 
   */
  public int getStartOffset() {
    return startOffset;
  }

  /**
   * @return The word.
   */
  public String getText() {
    return text;
  }
  
  /**
   * @return The ID of the document containing the incorrect term.
   */
  public String getSystemID() {
    return systemID;
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal instances hash alike. The same word at the
    // same offset in two documents stays distinct.
    return Objects.hash(text, startOffset, systemID);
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
    ContextInfo other = (ContextInfo) obj;
    return startOffset == other.startOffset && Objects.equals(text, other.text) 
        && Objects.equals(systemID, other.systemID);
  }

  @Override
  public String toString() {
    return String.format("ContextInfo [startOffset=%s, text=%s, systemID=%s]", 
        startOffset, text, systemID);
  }
}
