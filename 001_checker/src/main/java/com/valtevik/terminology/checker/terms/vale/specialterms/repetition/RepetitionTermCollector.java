package com.valtevik.terminology.checker.terms.vale.specialterms.repetition;

import com.valtevik.terminology.checker.processor.finder.MatchedTermCollector;

/**
 * 
 * Holds states for the repetition rule.
 *
 */
public class RepetitionTermCollector extends MatchedTermCollector {

	/**
	 * The previous text that is repeated by the next text node.
	 */
	private String prevRepetitionCandidate;


	/**
	 * @return The text that might be repeating.
	 */
	public String getPrevRepetitionCandidate() {
		return prevRepetitionCandidate;
	}


	/**
	 * @param prevRepetitionCandidate Sets the text that might be repeating.
	 */
	public void setPrevRepetitionCandidate(String prevRepetitionCandidate) {
		// Null means no text has been seen yet. RepetitionTerm stores trimmed text here, which may
		// be empty.
		this.prevRepetitionCandidate = prevRepetitionCandidate;
	}

}
