package com.valtevik.terminology.checker.terms.vale;

/**
 * Types of vale extensions.
 */
public interface ValeExtensionTypes {
  /**
   * Existence extension.
   */
  String EXISTENCE ="existence";

  /**
   * Substitution extension.
   */
  String SUBSTITUTION ="substitution";
  
  /**
   * EXISTENCE Specific extension point.
   * Finds the number of matches within a block of text.
   */
  String OCCURRENCE ="occurrence";
  
  /**
   * SUBSTITUTION extension.
   * Enforces the correct usage of pairs or groups of terms.
   */
  String CONSISTENCY ="consistency";
  
  /**
   * SUBSTITUTION extension.
   * Checks for forbidden terms using a logical OR that enforces
   * a preference for one over the other.
   */
  String CONDITIONAL ="conditional";
  
  /**
   * Repetition (EXISTENCE).
   * Finds repeated word sequences of length n (not to be confused with count,
   * which matches based on a word list and then checks if that set is then
   * repeated).
   */
  String REPETITION ="repetition";
}
