package com.valtevik.terminology.checker.processor.finder;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.MatchType;
import com.valtevik.terminology.checker.util.LanguageDetectorUtil;
import com.valtevik.terminology.checker.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ro.sync.ecss.extensions.api.content.TextContext;

/**
 * Finds all incorrect terms in a document content.
 */
public class IncorrectTermsFinder {
  
  /**
   * Index not found.
   */
  private static final int INDEX_NOT_FOUND = -1;

  /**
   * Private constructor.
   */
  private IncorrectTermsFinder() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * The offsets of the incorrect term in the document.
   * 
   * @param textContent   Document content.
   * @param searchedTerm  Incorrect term.
   * @param systemID      The ID of the document containing the incorrect term.
   * 
   * @return  The offsets of the incorrect term in the document.
   */
  public static List<IncorrectTermLocation> locateIIncorrectTermIndices(
      TextContext textContent, IIncorrectTerm searchedTerm, String systemID) {
    // getMatch() must not be null; its type may be null.
    final MatchType type = searchedTerm.getMatch().getType();
    
    
    // Character matches, and untyped matches whose value contains Japanese, Chinese or Korean
    // text, use plain substring search. Every other case goes through the term's regular
    // expression.
    if (MatchType.CHARACTER == type || (type == null &&
        LanguageDetectorUtil.hasJapaneseChineseOrKorean(searchedTerm.getMatch().getValue()))) {
      return locateUsingIndexOf(textContent.getText(), searchedTerm, systemID);
    }

    return locateUsingRegEx(textContent, searchedTerm, systemID);
  }

  /**
   * Finds the offsets of the incorrect term in the document by using a regular expression.
   * 
   * @param textContent       Text of the document.
   * @param incorrectTerm     The incorrect term to find.
   * @param systemID          The ID of the document containing the incorrect term.
   * 
   * @return  The list of incorrect term locations (start offset and length).
   */
  private static List<IncorrectTermLocation> locateUsingRegEx(TextContext textContent, 
      IIncorrectTerm incorrectTerm, String systemID) {
    MatchedTermCollector matchedRuleInfo = ValeMatchedCollectorInfoFactory.getMatchedRuleInfo(incorrectTerm);
    
    Matcher defaultPrecompiledMatcher = incorrectTerm.getDefaultPrecompiledMatcher();
    // reset rebinds the term's shared precompiled matcher to this text and drops any earlier
    // state. Two searches with the same term must therefore not run at once.
    Matcher matcher = defaultPrecompiledMatcher.reset(textContent.getText());

    while (matcher.find()) {
      int startOffset = matcher.start();
      String matchedGroup = matcher.group();

      ContextInfo contextInfo = new ContextInfo(startOffset, matchedGroup, systemID);
      // The collector is chosen once per search, before the loop, so a repetition term sees every
      // match of this document in order before finalization.
      incorrectTerm.handleInCurrentNodeContext(contextInfo, matchedRuleInfo);
    }
    
    return incorrectTerm.handleAfterDocumentIsFinalized(matchedRuleInfo);
  }

  /**
   * Returns true if at least one entry from the either match
   * list exist in the node previous to an incorrect term node.
   * 
   * @param text               The text in which the search is done.
   * @param currentTermFoundNo The index of the incorrect term.
   * @param eitherMatch  The either match list.
   * @return true if at least one entry from the either match list
   * exist in the node previous to an incorrect term node.
   */
  static boolean foundEitherMatch(String text, int currentTermFoundNo, String eitherMatch) {
    // Check if it's the first occurrence of the searched term or the list 
    // with either match words is empty.
    if (eitherMatch == null || currentTermFoundNo <= 0) {
      return false;
    }

    // eitherMatch is a regular expression compiled on each call. One hit anywhere in text is
    // enough; its position is not used.
    Pattern pattern = Pattern.compile(eitherMatch);
    Matcher matcher = pattern.matcher(text);
    if (matcher.find()) {
      return true;
    }

    return false;
  }

  /**
   * Returns a list with the indices of all occurrences of a CharSequence in the text.
   * @param text The text in which the search is done.
   * @param searchedTerm The incorrect term for which each location will be found.
   * @param systemID      The ID of the document containing the incorrect term.
   * @return a list with the indices of all occurrences of a CharSequence in the text.
   */
  private static List<IncorrectTermLocation> locateUsingIndexOf(CharSequence text, IIncorrectTerm searchedTerm,
      String systemID) {
    final List<IncorrectTermLocation> indexes = new ArrayList<>();
    int wordLength = 0;
    // Each search starts at the previous hit plus the term length, so hits never overlap: "aa" in
    // "aaaa" is found at 0 and 2, not at 1. wordLength is 0 only on the first pass, which starts
    // at 0.
    int index = 0;
    
    final String match = searchedTerm.getMatch().getValue();
    while (index != INDEX_NOT_FOUND) {
      if (isIgnoreCase(searchedTerm)) {
        // Both searches must return -1 once nothing more is found, because that value ends the
        // loop.
        index = Strings.indexOfIgnoreCase(text, match, index + wordLength);
      } else {
        index = text.toString().indexOf(match, index + wordLength);
      }
      wordLength = match.length();
      if (index != INDEX_NOT_FOUND) {
        indexes.add(new IncorrectTermLocation(index, wordLength, systemID));
      }
    }
    
    return indexes;
  }
  
  /**
   * Checks if the search is case insensitive or not.
   * 
   * @param term The incorrect term in which the search is done.
   * @return     True if the search will ignore case.
   */
  private static boolean isIgnoreCase(IIncorrectTerm term) {
    // Only the text "true", in any letter case, turns on case-insensitive search. Null or any
    // other value keeps the search case-sensitive.
    return (term.getIgnorecase() == null ? false : Boolean.valueOf(term.getIgnorecase()));
  }
}
