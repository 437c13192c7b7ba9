/*
 * Flags a text node whose trimmed text equals the text of the node before it. The previous text is
 * kept in a RepetitionTermCollector across calls, so each call compares against the preceding
 * node. The comparison follows the rule's ignorecase setting, and the "alpha" property limits
 * reports to alphanumeric repeats.
 */
package com.valtevik.terminology.checker.terms.vale.specialterms.repetition;

import com.valtevik.terminology.checker.processor.finder.ContextInfo;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.processor.finder.MatchedTermCollector;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;
import com.valtevik.terminology.checker.util.Strings;

import java.util.List;
import java.util.Optional;

/**
 * Special rule that check for repetition.
 * 
 */
public class RepetitionTerm extends ValeIncorrectTerm {
	
	/**
	 * Public constructor.
	 * 
	 * @param match The match.
	 * @param suggestions The suggestions.
	 */
	public RepetitionTerm(final Match match, final List<Suggestion> suggestions) {
		super(match, suggestions);
	}


	@Override
	public void handleInCurrentNodeContext(final ContextInfo contextInfo, final MatchedTermCollector ruleInfo) {
		// A null collector, or one of any other type, leaves the method doing nothing, not even
		// updating the candidate.
		final RepetitionTermCollector repetitionTermInfo = Optional.ofNullable(ruleInfo)
				.filter(t -> t instanceof RepetitionTermCollector).map(RepetitionTermCollector.class::cast).orElse(null);

		if (repetitionTermInfo != null) {

			String prevRepetitionCandidate = repetitionTermInfo.getPrevRepetitionCandidate(); 
			final String matchedText = contextInfo.getText();
			final int length = matchedText.length();
			final String current = matchedText.trim();

			// The first node has no previous candidate, and blank text is never reported.
			if (prevRepetitionCandidate != null && !current.isEmpty()) {
				IncorrectTermLocation icorrectTermLocation = null; 
				if (this.isIgnoreCase()) {
					if (prevRepetitionCandidate.equalsIgnoreCase(current)) {
						// The location starts at the node and spans its untrimmed length: for
						// nodes "the" then " the ", the second is reported with length 5.
						icorrectTermLocation = new IncorrectTermLocation(contextInfo.getStartOffset(), length,
								contextInfo.getSystemID());
					}
				} else {
					if (prevRepetitionCandidate.equals(current)) {
						icorrectTermLocation = new IncorrectTermLocation(contextInfo.getStartOffset(), length,
								contextInfo.getSystemID());
					}
				}
				if(icorrectTermLocation != null) {
					if (this.getBooleanProperty("alpha")) {
						if (Strings.isAlphanumeric(current)) {
							repetitionTermInfo.addIncorrectTermLocation(icorrectTermLocation);
						}
					} else {
						repetitionTermInfo.addIncorrectTermLocation(icorrectTermLocation);
					}
				}
			}
			
			// Stored on every call, blank text included, so a whitespace-only node between two
			// equal words resets the candidate to an empty string and the pair is not reported.
			repetitionTermInfo.setPrevRepetitionCandidate(current);
		}
	}



	/**
	 * @return <code>true</code> if the terminology rule indicates to match a term ignore its character case.
	 */
	private boolean isIgnoreCase() {
		final String ignorecase = getIgnorecase();
		// Only a value that Boolean.valueOf reads as true, such as "true" or "TRUE", turns on
		// case-insensitive comparison.
		return ignorecase != null && Boolean.valueOf(ignorecase);
	}
}
