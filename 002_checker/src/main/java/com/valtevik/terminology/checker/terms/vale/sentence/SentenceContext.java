package com.valtevik.terminology.checker.terms.vale.sentence;

import java.util.Objects;

/**
 * Sentence context structure to recover information after analysing incorrect terms.
 *
 */
public class SentenceContext {
  
  /**
   * Start offset of the sentence.
   */
  private int startOffset;
  
  /**
   * Length of the sentence.
   */
  private int length;
  
  /**
   * The system id of the sentence.
   */
  private String systemID;

  /**
   * The CharSequence for the sentence.
   */
  private CharSequence sentence;
  
  /**
   * Constructor.
   * 
   * @param sentence The char sequence.
   * @param startOffset Start offset of the sentence.
   * @param length Length of the sentence.
   * @param systemID The system id of the sentence.
   */
  public SentenceContext(CharSequence sentence, int startOffset, int length, String systemID) {
    this.sentence = sentence;
    this.startOffset = startOffset;
    this.length = length;
    this.systemID = systemID;
  }

  /**
   * @return The CharSequence for the sentence.
   */
  public CharSequence getSentence() {
    return sentence;
  }

  /**
   * @return Start offset of the sentence.
   */
  public int getStartOffset() {
    return startOffset;
  }

  /**
   * @return Length of the sentence.
   */
  public int getLength() {
    return length;
  }
  
  /**
   * @return The system id of the sentence.
   */
  public String getSystemID() {
    return systemID;
  }

  @Override
  public int hashCode() {
    return Objects.hash(length, startOffset, sentence, systemID);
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
    SentenceContext other = (SentenceContext) obj;
    return length == other.length && startOffset == other.startOffset
        && Objects.equals(sentence, other.sentence)
        && Objects.equals(systemID, other.systemID);
  }

  @Override
  public String toString() {
    return String.format("SentenceContext [startOffset=%s, length=%s, sentence=%s, systemID=%s, ]",
        startOffset, length, sentence.toString().replaceAll("", ""), systemID);
  }
}
