/*
 * Supplies a set of incorrect terms without exposing how they are obtained.
 */
package com.valtevik.terminology.checker.termsloader;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import java.util.Set;

public interface IncorrectTermsSupplier {

	Set<IIncorrectTerm> getIncorrectTerms();

}
