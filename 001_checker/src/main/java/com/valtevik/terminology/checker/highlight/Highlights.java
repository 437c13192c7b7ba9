package com.valtevik.terminology.checker.highlight;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import java.util.Comparator;

import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Highlight methods.
 */
public final class Highlights {
  
  /**
   * The key stored in the additional data of the Highlight object which contains 
   * the associated incorrect term. 
   */
  public static final String HIGHLIGHT_ASSOCIATED_PAIR_KEY = "highlight.associated.words.pair.key";
  
  /**
   * Key denoting a flag which indicates that the highlight matches are read-only, thus they should not be accepted
   * as suggestions. 
   */
  public static final String HIGHLIGHT_IS_READ_ONLY_KEY = "highlight.is.read.only.key";
  
  /**
   * Constructor.
   */
  private Highlights() {
    // Also stops instantiation through reflection.
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Get the incorrect term associated to a Highlight object.
   * 
   * @param highlight The highlight to get the associated object.
   * @return The incorrect term associated object.
   */
  public static IIncorrectTerm getIncorrectTerm(Highlight highlight) {
    Object additionalData = null;
    if(highlight != null) {
      additionalData = highlight.getAdditionalData(HIGHLIGHT_ASSOCIATED_PAIR_KEY);
    }
    // Returns null when the highlight is null, the key is absent, or the stored data is not an
    // incorrect term.
    return additionalData instanceof IIncorrectTerm ? (IIncorrectTerm) additionalData : null;
  }
  
  /**
   * A comparator for highlights descending by their start offset.
   */
  public static final Comparator<Highlight> HIGHLIGHTS_DESCENDING_BY_START_OFFSET_COMPARATOR = (o1, o2) -> {
      // A null on either side compares as 0. Later starts come first: starts 10 and 4 give 4 - 10
      // = -6, so 10 sorts before 4. Equal starts are ordered by end, also descending.
      int diff = 0;
      if (o1 != null && o2 != null) {
        diff = o2.getStartOffset() - o1.getStartOffset();
        if (diff == 0) {
          // Compare the end offset.
          diff = o2.getEndOffset() - o1.getEndOffset();
        }
      }
      return diff;
  };
  
  /**
   * A comparator for highlights ascending by their start offset.
   */
  public static final Comparator<Highlight> HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR = (o1, o2) -> {
      // A null on either side compares as 0. Starts 4 and 10 give 4 - 10 = -6, so 4 sorts first.
      // Equal starts are ordered by end ascending.
      int diff = 0;
      if (o1 != null && o2 != null) {
        diff = o1.getStartOffset() - o2.getStartOffset();
        if (diff == 0) {
          // Compare the end offset.
          diff = o1.getEndOffset() - o2.getEndOffset();
        }
      }
      return diff;
  };
  
  /**
   * Get true if highlights intersect.
   * 
   * @param h1 The first highlight to check.
   * @param h2 The second highlight to check.
   * 
   * @return true if the highlights intersect.
   */
  public static boolean intersects(Highlight h1, Highlight h2) {
    int startOffset = h1.getStartOffset();
    int endOffset = h1.getEndOffset();

    // h1's start and end are tested against h2, and h2's start against h1, which also covers an
    // h1 that contains h2: for h1 0..20 and h2 5..8 both calls give true.
    return PluginHighlightUtils.isHighlightAtOffset(startOffset, h2) || PluginHighlightUtils.isHighlightAtOffset(endOffset, h2)
        || PluginHighlightUtils.isHighlightAtOffset(h2.getStartOffset(), h1);
  }

  /**
   * Set the read-only flag on the specified highlight.
   * 
   * @param highlight The highlight on which the flag must be set.
   * @param isReadOnly <code>True</code> if the specified highlight should not be processed as a suggestion.
   */
  public static void setHighlightIsReadOnly(Highlight highlight, boolean isReadOnly) {
    // The flag is stored as a boxed Boolean under the read-only key.
    highlight.setAdditionalData(HIGHLIGHT_IS_READ_ONLY_KEY, isReadOnly);
  }

  /**
   * Check if the highlight flag is set.
   * @param highlight The highlight to be checked.
   * @return <code>True</code> if the match displayed by the highlight should not be interpreted as a suggestion.
   */
  public static boolean isHighlightReadOnly(Highlight highlight) {
    boolean isReadOnly = false;
    Object flag = highlight.getAdditionalData(HIGHLIGHT_IS_READ_ONLY_KEY);
    // A missing flag or a non-Boolean value counts as not read-only.
    if (flag instanceof Boolean) {
      isReadOnly = ((Boolean) flag).booleanValue();
    }
    return isReadOnly;
  }
}
