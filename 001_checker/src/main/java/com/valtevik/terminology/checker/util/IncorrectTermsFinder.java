package com.valtevik.terminology.checker.util;

import com.valtevik.terminology.checker.terms.IncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.MatchType;
import com.valtevik.terminology.checker.termsloader.vale.ValeExtensionType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the incorrect terms in a text, if any.
 *
 */
public class IncorrectTermsFinder {
  /** Word boundary */
  private static final String WORD_BOUNDARY = "\\b";

  /**
   * Constant for index not found.
   */
  private static final int INDEX_NOT_FOUND = -1;


  /**
   * Utility class.
   */
  private IncorrectTermsFinder() {
    // The constructor throws, so an instance cannot be created even through reflection.
    throw new UnsupportedOperationException(
        "Instantiation of this utility class is not allowed!");
  }

  /**
   * Locates incorrect term indices in a text.
   * 
   * @param text The text to look for the incorrect term
   * @param searchedTerm The searched term
   * 
   * @return A list with all incorrect occurrences of the term in text or an empty list if the searched term is
   *         not found.
   */
  public static List<IncorrectTermLocation> locateIncorrectTermIndices(String text, IncorrectTerm searchedTerm) {
    MatchType type = searchedTerm.getMatch().getType();
    String value = searchedTerm.getMatch().getValue();
    boolean ideographic = LanguageDetectorUtil.hasJapaneseChineseOrKorean(value);
    
    // Plain index search is used for CHARACTER terms and for ideographic values with no match
    // type, so such values are never wrapped in word boundaries.
    if (MatchType.CHARACTER != type && !(ideographic && type == null)) {
      return locateUsingRegEx(text, searchedTerm);
    } else {
      return lcoateUsingIndexOf(text, searchedTerm);
    }
  }
  
  /**
   * Using Regular Expression mechanism from java to locate all occurrences of a term.
   * 
   * @param text The text to look for the incorrect term
   * @param searchedTerm The searched term
   * 
   * @return A list with all incorrect occurrences of the term in text or an empty list if the searched term is
   *         not found.
   */
  private static List<IncorrectTermLocation> locateUsingRegEx(String text, IncorrectTerm searchedTerm) {
    List<IncorrectTermLocation> indexes = new ArrayList<IncorrectTermLocation>();
    int currentTermFoundNo = 0;
    String matchValue = computeMatchValue(searchedTerm);
    Pattern pattern = null;
    
    if (isIgnoreCase(searchedTerm)) {
      pattern = Pattern.compile(matchValue, Pattern.CASE_INSENSITIVE);
    } else {
      pattern = Pattern.compile(matchValue);
    }
    
    Matcher matcher = pattern.matcher(text);
    List<String> exceptions = searchedTerm.getExceptions();
    List<IncorrectTermLocation> foundLocations = new ArrayList<IncorrectTermLocation>();
    
    while (matcher.find()) {
     
      if (ValeExtensionType.CONDITIONAL.toString().contentEquals(searchedTerm.getValeExtension())) {
        String secondCondition = searchedTerm.getSecondCondition();
        // The second condition is searched in the whole text, so the result is the same for every
        // match. A conditional match is reported only when that pattern occurs nowhere in the
        // text.
        boolean secondConditionVale = checkSecondConditionVale(text, secondCondition);
        
        // A conditional rule with no second condition reports nothing.
        if (secondCondition != null 
            && isNotException(exceptions, matcher.group())
            && !secondConditionVale) {
          foundLocations.add(new IncorrectTermLocation(matcher.start(), matcher.group().length()));
        }
      
      } else { // occurrence or consistency Vale extensions
        foundLocations.add(new IncorrectTermLocation(matcher.start(), matcher.group().length()));
      }
      
      // Counts every regex match, including conditional matches dropped as exceptions, and is read
      // only after the loop as the total count.
      currentTermFoundNo++;
    }
   
    for(IncorrectTermLocation location : foundLocations) {
      // The total count is tested here, not each match's position, so for an occurrence rule
      // either every match is reported or none is.
      if (ValeExtensionType.OCCURRENCE.toString().contentEquals(searchedTerm.getValeExtension())) {
        int minDefinedInFile = searchedTerm.getMin();
        int maxDefinedInFile = searchedTerm.getMax();
        // An unset min is Integer.MAX_VALUE and an unset max is Integer.MIN_VALUE.
        boolean hasMinDefinedInFile = minDefinedInFile != Integer.MAX_VALUE;
        boolean hasMaxDefinedInFile = maxDefinedInFile != Integer.MIN_VALUE;
        boolean hasMinAndMaxDefined = hasMinDefinedInFile && hasMaxDefinedInFile;
        
        if (hasMinAndMaxDefined) {
          if (currentTermFoundNo < minDefinedInFile || currentTermFoundNo > maxDefinedInFile) {
            indexes.add(location);
          }
        } else  if(currentTermFoundNo < minDefinedInFile && currentTermFoundNo > maxDefinedInFile){
          indexes.add(location);
        }
        
      } else if (ValeExtensionType.CONSISTENCY.toString().contentEquals(searchedTerm.getValeExtension())) {
        String eitherMatch = searchedTerm.getEitherMatch();
        // Every match is reported once the other spelling appears anywhere in the text.
        if (foundEitherMatch(text, currentTermFoundNo, eitherMatch)) {
          indexes.add(location);
        }
      } else {
        indexes.add(location);
      }
    }
    return indexes;
  }

  /**
   * Searches for the EitherMatch match in the whole text.
   * 
   * @param text             The text to look for the incorrect term.
   * @param currentTermFoundNo Number of Term matches found in the text
   * @param eitherMatch      EitherMatch match for consistency rule
   * 
   * @return <code>true</code> If the EitherMatch match is found in the text, <code>false</code> otherwise.
   */
  static boolean foundEitherMatch(String text, int currentTermFoundNo, String eitherMatch) {
    // With no term matches or no alternative pattern, the rule reports nothing.
    if (eitherMatch != null && currentTermFoundNo > 0) {
      Pattern pattern = Pattern.compile(eitherMatch);
      Matcher matcher = pattern.matcher(text);
      // Found another match for EitherMatch
      if (matcher.find()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Searches for second condition value in the whole text.
   * 
   * @param text             The text to search for secondCondition.
   * @param secondCondition The value of secondCondition
   * 
   * @return <code>true</code> If the secondCondition is found in the text, <code>false</code> otherwise.
   */
  private static boolean checkSecondConditionVale(String text, String secondCondition) {
    if (secondCondition != null) {
      Pattern pattern = Pattern.compile(secondCondition);
      Matcher matcher = pattern.matcher(text);
      return matcher.find();
    }
    return false;
  }

  /**
   * Checks that the matched text is not one of the exceptions.
   * 
   * @param exceptions The list with exceptions
   * @param match      The matched text
   *  
   * @return <code>true</code> If the match is not among the exceptions, <code>false</code> otherwise.
   */  
  private static boolean isNotException(List<String> exceptions, String match) {
    if(exceptions != null) {
      for(String exception : exceptions) {
        // The comparison is exact and case-sensitive, even for terms that ignore case.
        if(match.contentEquals(exception)) {
          return false;
        }
      } 
    }
    return true;
  }

  /**
   * Computes the match value.
   * 
   * @param searchedTerm The searched term
   * 
   * @return The match value.
   */
  private static String computeMatchValue(IncorrectTerm searchedTerm) {
    String matchValue = searchedTerm.getMatch().getValue();
    
    if (IncorrectTermType.YAML == searchedTerm.getType()) {
      if (!searchedTerm.isNonword()) {
        // YAML values are used as raw regular expressions, and nonword terms are matched without
        // boundaries.
        matchValue = WORD_BOUNDARY + matchValue + WORD_BOUNDARY;
      }
    } else {
      MatchType type = searchedTerm.getMatch().getType();
      if (type == null || type == MatchType.WHOLE_WORD) {
        // The IncorrectTerms will be whole words (matched in the text between word boundaries).
        matchValue = WORD_BOUNDARY  + Pattern.quote(matchValue) + WORD_BOUNDARY;
      }
    }
    
    return matchValue;
  }

  /**
   * Using indexOf method from java to locate all occurrences of a term.
   * 
   * @param text The text to look for the incorrect term
   * @param searchedTerm The searched term
   * 
   * @return A list with all incorrect occurrences of the term in text or an empty list if the searched term is
   *         not found.
   */
  private static List<IncorrectTermLocation> lcoateUsingIndexOf(String text, IncorrectTerm searchedTerm) {
    List<IncorrectTermLocation> indexes = new ArrayList<IncorrectTermLocation>();
    int wordLength = 0;
    int index = 0;
    String match = searchedTerm.getMatch().getValue();

    while (index != INDEX_NOT_FOUND) {
      if (isIgnoreCase(searchedTerm)) {
        // The search resumes after the previous match, so overlapping occurrences are skipped. For
        // example, "aa" in "aaa" is found only at 0.
        index = Strings.indexOfIgnoreCase(text, match, index + wordLength);
      } else {
        index = text.indexOf(match, index + wordLength);
      }
      wordLength = match.length();
      if (index != INDEX_NOT_FOUND) {
        indexes.add(new IncorrectTermLocation(index, wordLength));
      }
    }
    return indexes;
  }

  /**
   * Check if the ignorecase option is activated
   * 
   * @param term IncorrectTerm
   * @return true if ignorecase is activated
   */
  private static boolean isIgnoreCase(IncorrectTerm term) {
    // Only a value of "true", in any letter case, enables ignoring case.
    return term.getIgnorecase() != null && Boolean.valueOf(term.getIgnorecase());
  }
}
