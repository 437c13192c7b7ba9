/*
 * Decides, once the whole document has been processed, whether a rule's matches are reported, by
 * comparing how many locations the collector gathered with the rule's "min" and "max" properties.
 * The outcome is all or nothing: the count is the same for every location, so either every
 * collected location is returned or none is.
 */
package com.valtevik.terminology.checker.terms.vale.specialterms.occurrence;

import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.processor.finder.MatchedTermCollector;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Special rule that reports the term locations when the number of occurrences
 * in the document is outside the "min" / "max" bounds defined for the rule.
 */
public class OccurrenceTerm extends ValeIncorrectTerm {

	/**
	 * Public constructor.
	 * 
	 * @param match The match.
	 * @param suggestions The suggestions.
	 */
	public OccurrenceTerm(final Match match, final List<Suggestion> suggestions) {
		super(match, suggestions);
	}



	@Override
	public List<IncorrectTermLocation> handleAfterDocumentIsFinalized(final MatchedTermCollector matchedRuleInfo) {
		final List<IncorrectTermLocation> foundLocations = matchedRuleInfo.getIncorrectTermLocations();
		final List<IncorrectTermLocation> indexes = new ArrayList<>();
		// Counting every collected location: with min 2, max 5 and 7 matches, all 7 locations are
		// returned; with 4 matches, none are.
		final int currentTermFoundNo = foundLocations.size();
		
		for (final IncorrectTermLocation  location : foundLocations) {
			final int minDefinedInFile = this.getIntegerProperty("min");
			final int maxDefinedInFile = this.getIntegerProperty("max");

			// A min left at Integer.MAX_VALUE or a max left at Integer.MIN_VALUE is treated as not
			// set.
			final boolean hasMinDefinedInFile = minDefinedInFile != Integer.MAX_VALUE;
			final boolean hasMaxDefinedInFile = maxDefinedInFile != Integer.MIN_VALUE;

			final boolean hasMinAndMaxDefined = hasMinDefinedInFile && hasMaxDefinedInFile;

			if (hasMinAndMaxDefined) {
				if (currentTermFoundNo >= minDefinedInFile && currentTermFoundNo <= maxDefinedInFile) {
					continue;
				} else {
					indexes.add(location);
					continue;
				}
			}
			// With only min set, max stays at MIN_VALUE, so the right side holds for any count and
			// locations are reported when the count is below min. With only max set, they are
			// reported when the count is above max.
			if (currentTermFoundNo < minDefinedInFile && currentTermFoundNo > maxDefinedInFile) {
				indexes.add(location);
			}
		}
		return indexes;
	}

}
