package com.valtevik.terminology.checker.pos;

import com.valtevik.terminology.checker.util.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the offset at which words start and their associated part of speech.
 *
 */
public class PartOfSpeechInfo {
  /**
   * The offsets are ascending because the tokenizer produces them in text order. The binary search
   * below depends on this.
   */
  private List<Integer> offsets;
  private String[] detectedPartsOfSpeechTags;
  private POSTagToNaturalLanguageTranslator tagTranslator;
  
  /**
   * Constructor.
   * 
   * @param offsets                      The start offsets of each token.
   * @param detectedPartsOfSpeechTags    The associated POS tags for the start offsets.
   * @param tagTranslator                Translates the POS tag to a human readable format. 
   */
  public PartOfSpeechInfo(List<Integer> offsets, String[] detectedPartsOfSpeechTags,
      POSTagToNaturalLanguageTranslator tagTranslator) {
    this.offsets = offsets;
    this.detectedPartsOfSpeechTags = detectedPartsOfSpeechTags;
    this.tagTranslator = tagTranslator;
  }
  
  /**
   * Check if there are as many offsets as tags.
   * @return <code>true</code> if there are as many offsets as tags.
   */
  private boolean isValid() {
    // If the counts differ, matchesPartOfSpeech always returns false.
    return offsets.size() == detectedPartsOfSpeechTags.length;
  }
  
  /**
   * @param offset              The start offset of a term.
   * @param expectedPartOfSpeech The expected part of speech of the term.
   * @return                    <code>true</code> if the term and the POS tag are expected.
   */
  public boolean matchesPartOfSpeech(int offset, String expectedPartOfSpeech) {
    if(isValid()) {
      // Only an exact word start offset matches; an offset inside a word gives a negative index.
      int indexOf = Collections.binarySearch(offsets, offset);
      if (indexOf >= 0) {
        String tagAtOffset = detectedPartsOfSpeechTags[indexOf];
        // The expected part of speech goes through the translator before it is compared, ignoring
        // case, with the raw tag at that offset.
        if (Strings.indexOfIgnoreCase(tagAtOffset,
            tagTranslator.translateTagToHumanForm(expectedPartOfSpeech)) != -1) {
          return true;
        }
      }
    }
    
    return false;
  }

  /**
   * @return Offsets at which words are found in the text.
   */
  public List<Integer> getOffsets() {
    // Returns a copy, so callers cannot disturb the sorted list used for searching.
    return new ArrayList<>(offsets);
  }

  /**
   * @return The part of speech (POS) for associated words.
   */
  public List<String> getPartsOfSpeechTags() {
    // A fixed-size view backed by the tag array, so writes through it change the stored tags.
    return Arrays.asList(detectedPartsOfSpeechTags);
  }
}
