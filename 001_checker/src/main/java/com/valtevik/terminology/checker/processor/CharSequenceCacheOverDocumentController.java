package com.valtevik.terminology.checker.processor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.apache.log4j.Logger;

import ro.sync.ecss.extensions.api.AuthorDocumentController;

/**
 * Read-only CharSequence over the document range [startIndex, endIndex). Text is fetched on demand
 * through one reused Segment rather than copied up front.
 */
public class CharSequenceCacheOverDocumentController implements CharSequence {

	private static final Logger logger = Logger.getLogger(
	    CharSequenceCacheOverDocumentController.class.getName());	
	
	protected int startIndex;
	protected int endIndex;

	private Segment segmentCache;

	// the index into the document of the text in the segmentCache
	private int segCacheIndex;

	private AuthorDocumentController contentProvider;

	
	public CharSequenceCacheOverDocumentController(AuthorDocumentController contentProvider) {
		this(contentProvider, 0, contentProvider.getAuthorDocumentNode().getLength());
	}

	private CharSequenceCacheOverDocumentController(AuthorDocumentController contentProvider, int start, int end) {
		this.contentProvider = contentProvider;
		startIndex = start;
		endIndex = end;

		reinitSegment();
	}

	protected void reinitSegment() {
		segCacheIndex = 0;
		segmentCache = new Segment();
		// With partial return the controller may fill fewer characters than requested. The segment
		// can then cover only part of the range, and charAt refills it when an index falls
		// outside.
		segmentCache.setPartialReturn(true);
		try {
			// If this fetch fails, the segment stays empty (count 0), so the first charAt call
			// refills it.
			getChars(startIndex, (endIndex - startIndex), segmentCache);
			segCacheIndex = startIndex;
		} catch (BadLocationException e) {
		}
	}

	@Override
	public char charAt(int index) {
		int length = endIndex - startIndex;
		if (index >= 0 && index < length) {

			// Worked example: startIndex 100 and index 5 give newIndex 105. With a segment cached
			// at 100 holding 3 chars, delta is 5, which is at least 3, so the segment is refilled
			// from 105.
			int newIndex = startIndex + index;
			try {
				// the index of the wanted char relative to the current segment
				int delta = newIndex - segCacheIndex;

				// Is the wanted char outside the cached segment?
				if (delta >= segmentCache.count || delta < 0) {
					// refill the segment starting from the wanted char
					getChars(newIndex, endIndex - newIndex, segmentCache);
					segCacheIndex = newIndex;
					delta = 0;
				}
				return segmentCache.array[segmentCache.offset + delta];
			} catch (BadLocationException e) {
				logger.debug(e, e);
				// CharSequence.charAt cannot throw checked exceptions, so the location error is
				// rethrown unchecked, with the original as its cause.
				IndexOutOfBoundsException ex = new IndexOutOfBoundsException(
						"Segment fill exception - from index: " + newIndex + " of length: " + (endIndex - newIndex));
				ex.initCause(e);
				throw ex;
			}
		} else {
			throw new IndexOutOfBoundsException(
					"CharSequence index out of range: " + index + " outside of: 0, " + (length - 1));
		}
	}

	@Override
	public int length() {
		return endIndex - startIndex;
	}

	/**
	 * Creates a string by using the specified characters from the underlying
	 * content provider.
	 * <p>
	 * This can be an expensive operation.
	 * </p>
	 */
	@Override
	public String toString() {
		try {
			// Uses a fresh Segment so the cached window used by charAt is left as it was.
			Segment s = new Segment();
			getChars(startIndex, (endIndex - startIndex), s);
			return new String(s.array, s.offset, s.count);
		} catch (BadLocationException e) {
			logger.debug(e, e);
			throw new IndexOutOfBoundsException("CharSequence index out of range: " + endIndex);
		}
	}

	/**
	 * segCacheIndex is an absolute document offset, so changing the bounds does not move the
	 * cached characters. charAt re-checks them against the new range.
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	/**
	 * Gets the text. Fetches the content from the AuthorDocumentController.
	 * 
	 * @param offset
	 *          The location in the document at which to begin the retrieval.
	 *          The first location is 0.
	 * @param length
	 *          The number of characters to retrieve.
	 * @param segment
	 *          The segment to load the text into.
	 * @throws BadLocationException
	 *           If location is invalid.
	 * 
	 * @see Segment
	 */
	public void getChars(int offset, int length, Segment segment) throws BadLocationException {
	  contentProvider.getChars(offset, length, segment);
	}

	public Object getContentProvider() {
		return contentProvider;
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		int length = endIndex - startIndex;

		// start and end are relative to this sequence. With startIndex 10, subSequence(2, 5)
		// covers document offsets 12 to 15 and keeps its own cache.
		if (start >= 0 && end >= 0 && end <= length && start <= end) {
			return new CharSequenceCacheOverDocumentController(contentProvider, startIndex + start,
					startIndex + end);
		} else {
			String message = "Subsequence index out of range. Start: " + start + " End: " + end + " outside of: 0, "
					+ length;
			throw new IndexOutOfBoundsException(message);
		}
	}
}
