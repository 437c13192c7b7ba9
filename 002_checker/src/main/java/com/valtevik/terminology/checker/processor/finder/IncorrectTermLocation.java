package com.valtevik.terminology.checker.processor.finder;

import java.util.Objects;

/**
 * Value type for one match: a start offset and length within the text of the node identified by
 * the system ID. Equality and hash cover all three fields.
 */
public class IncorrectTermLocation {

	/**
	 * The start offset.
	 */
	private int startOffset;

	/**
	 * The length of the match.
	 */
	private final int length;

	/**
	 * May be null; equals treats two null system IDs as equal.
	 */
	private final String systemID;

	/**
	 * Constructor. 
	 * 
	 * @param startOffset The start offset..
	 * @param length      The length of the match.
	 */
	public IncorrectTermLocation(int startOffset, int length, String systemID) {
		this.startOffset = startOffset;
		this.length = length;
		this.systemID = systemID;
	}

	/**
	 * Get the offset where the match starts.
	 * 
	 * @return The offset where the match starts.
	 */
	public int getStartOffset() {
		return startOffset;
	}

	/**
	 * Get the length of the match.
	 * 
	 * @return The length of the match.
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @return the systemID
	 */
	public String getSystemID() {
		return systemID;
	}

	@Override
	public int hashCode() {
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
		return "Location [startOffset=" + startOffset + ", length=" + length + "]";
	}

	/**
	 * @param startOffset the startOffset to set
	 */
	public void setStartOffset(int startOffset) {
		// The start offset feeds hashCode, so changing it on an instance already held in a
		// hash-based set or map makes it unreachable there.
		this.startOffset = startOffset;
	}

}
