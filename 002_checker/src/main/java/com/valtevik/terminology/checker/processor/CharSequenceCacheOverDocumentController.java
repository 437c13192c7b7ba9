package com.valtevik.terminology.checker.processor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.AuthorDocumentController;

/**
 * A caching implementation of CharSequence.
 */
public class CharSequenceCacheOverDocumentController implements CharSequence {

  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(CharSequenceCacheOverDocumentController.class.getName());

  /**
   * Start index, which can be changed for subsequences.
   */
  protected int startIndex;
  
  /**
   * End index, which can be changed for subsequences.
   */
  protected int endIndex;

  /**
   * If AuthorDocumentController.getChars holds the characters, return them directly from here.
   */
  private Segment segmentCache;
  
  /**
   * Start index of the currently cached segment.
   */
  private int segCacheIndex;
  
  /**
   * The provider of the content in the document.
   */
  private AuthorDocumentController contentProvider;
  
  /**
   * A cached CharSequence over the document. Useful when matching complex 
   * patterns, where repeated partial access over AuthorDocumentController is cumbersome.
   * 
   * @param contentProvider The provider of the document content.
   */
  public CharSequenceCacheOverDocumentController(AuthorDocumentController contentProvider) {
    // The whole document, from offset 0 to the length of the root node.
    this(contentProvider, 0, contentProvider.getAuthorDocumentNode().getLength());
  }
  
  /**
   * Private constructor for building instances with a certain start and end index
   * 
   * @param contentProvider The author document controller.
   * @param start The start index in the document content.
   * @param end The end index in the document content.
   */
  private CharSequenceCacheOverDocumentController(AuthorDocumentController contentProvider, int start, int end){
    this.contentProvider = contentProvider;
    startIndex = start;
    endIndex = end;
    reinitSegment();
  }
  
  /**
   * Reinitialize the cached segment from the controller.
   */
  protected void reinitSegment(){
    // Init the segment
    segCacheIndex = 0;
    segmentCache = new Segment();
    // With partial return, getChars may point the segment into the document's own buffer and may
    // hand back fewer characters than asked, so segmentCache.count is the only sure size of the
    // cache.
    segmentCache.setPartialReturn(true);
    
    // Fill it with initial data
    try {
      // segCacheIndex is set only after a successful fill. If the fill fails, the new segment
      // stays empty (count 0), so the first charAt misses and refills.
      getChars(startIndex, endIndex - startIndex, segmentCache);
      segCacheIndex = startIndex;
    } catch (BadLocationException e) {}    
  }
  
  @Override
  public char charAt(int index) {
    int length = endIndex - startIndex;
    if (index >= 0 && index < length) {
      int newIndex = startIndex + index;
      
      try {
        int delta = newIndex - segCacheIndex;
        // A hit needs segCacheIndex <= newIndex < segCacheIndex + count. Example: cache at 100
        // with count 50 serves 100..149, and 150 or 99 misses.
        if (delta >= segmentCache.count || delta < 0) {
          // Cache miss
          getChars(newIndex, endIndex - newIndex, segmentCache);
          delta = 0;
          segCacheIndex = newIndex;
        }
        
        return segmentCache.array[segmentCache.offset + delta];
      } catch (BadLocationException e) {
        logger.debug(String.valueOf(e), e);
        
        IndexOutOfBoundsException ex = new IndexOutOfBoundsException(
            "Segment fill exception - from index: " + newIndex + 
            " of length: " + (endIndex - newIndex));
        ex.initCause(e);
        throw ex;
      }
    }

    // Reached for any index outside 0..length-1, including every index when length is 0.
    throw new IndexOutOfBoundsException(
        "CharSequence index out of range: " + index +
        " outside of: 0, " + (length - 1));
  }

  @Override
  public int length() {
    return endIndex - startIndex;
  }

  @Override
  public String toString() {
    try {
      Segment s = new Segment();
      // A separate segment is used so the cached window used by charAt is left as it is.
      getChars(startIndex, endIndex - startIndex, s);
      return new String(s.array, s.offset, s.count);
    } catch (BadLocationException e) {
      logger.debug(String.valueOf(e), e);
    
      throw new IndexOutOfBoundsException(
          "CharSequence index out of range: " + endIndex);
    }
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    int length = endIndex - startIndex;
    if (start >= 0 && end >= 0 && end <= length && start <= end) {
      // Bounds are relative to this sequence. Example: startIndex 10 and subSequence(2, 5) covers
      // document offsets 12..15. The new instance fills its own cache.
      return new CharSequenceCacheOverDocumentController(contentProvider,
          startIndex + start, startIndex + end);
    }
    
    String message = "Subsequence index out of range. Start: " + start + " End: " + end +
        " outside of: 0, " + length;
    throw new IndexOutOfBoundsException(message);
  }

  /**
   * @param startIndex the startIndex to set
   */
  public void setStartIndex(int startIndex) {
    // Only the bound changes. The cached segment keeps its absolute position until reinitSegment()
    // runs.
    this.startIndex = startIndex;
  }

  /**
   * @return the startIndex
   */
  public int getStartIndex() {
    return startIndex;
  }

  /**
   * @param endIndex the endIndex to set
   */
  public void setEndIndex(int endIndex) {
    this.endIndex = endIndex;
  }

  /**
   * @return the endIndex
   */
  public int getEndIndex() {
    return endIndex;
  }

  /**
   * @param offset See {@link AuthorDocumentController#getChars(int, int, Segment)}.
   * @param length Number of characters to get.
   * @param segment See {@link AuthorDocumentController#getChars(int, int, Segment)}.
   * @throws BadLocationException See {@link AuthorDocumentController#getChars(int, int, Segment)}.
   */
  public void getChars(int offset, int length, Segment segment) throws BadLocationException{
    contentProvider.getChars(offset, length, segment);
  }

  /**
   * @return Holds the content (and not the substring).
   */
  public Object getContentProvider(){
    return contentProvider;
  }


}
