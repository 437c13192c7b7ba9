package com.valtevik.terminology.checker.processor.finder;

import com.valtevik.terminology.checker.pos.PartOfSpeechInfo;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.MatchType;
import com.valtevik.terminology.checker.util.LanguageDetectorUtil;
import com.valtevik.terminology.checker.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides information regarding the matches of a term in a larger text.
 * 
 * 
 */
public class IncorrectTermsFinder {
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(IncorrectTermsFinder.class.getName());

  /**
   * Represents the index of the item which search in a collection cannot be
   * found.
   */
  private static final int INDEX_NOT_FOUND = -1;

  /**
   * Constructor.
   */
  private IncorrectTermsFinder() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Locates an incorrect term in a text.
   * 
   * @param documentText The text in which the incorrect term is located.
   * @param searchedTerm The term to locate.
   * @param systemID     The current node systemID.
   * @param posTaggingInfo Part of speech information.
   * @return The incorrect term location.
   */
  public static List<IncorrectTermLocation> locateIIncorrectTermIndices(CharSequence documentText, IIncorrectTerm searchedTerm, 
      String systemID, PartOfSpeechInfo posTaggingInfo) {
    // Terms typed CHARACTER, or untyped terms whose value holds Japanese, Chinese or Korean text,
    // use plain substring search. All other terms go through the term's own pattern.
    MatchType type = searchedTerm.getMatch().getType();
    if (MatchType.CHARACTER == type
        || (type == null 
        && LanguageDetectorUtil.hasJapaneseChineseOrKorean(searchedTerm.getMatch().getValue()))) {
      return IncorrectTermsFinder.locateUsingIndexOf(documentText, searchedTerm, systemID);
    } else {
      return locateUsingRegEx(documentText, searchedTerm, systemID, posTaggingInfo);
    }
  }

  /**
   * Tell if this term is "misspelled" using Java's regex engine.
   * 
   * @param documentText   The text in which the misspelled word is searched.
   * @param incorrectTerm  The term to locate.
   * @param systemID       The current node systemID.
   * @param posTaggingInfo Part of speech information.
   * @return a list of locations at which the incorrect term is present.
   */
  private static List<IncorrectTermLocation> locateUsingRegEx(CharSequence documentText, IIncorrectTerm incorrectTerm,
      String systemID, PartOfSpeechInfo posTaggingInfo) {
    // collect matched rule info
    MatchedTermCollector matchedRuleInfo = ValeMatchedCollectorInfoFactory.getMatchedRuleInfo(incorrectTerm);
    
    Optional<Pattern> patternOptional = incorrectTerm.getPattern();
    if (patternOptional.isPresent()) {
      // If the term yields no pattern, the loop is skipped and the collector is returned with no
      // locations added here.
      Matcher matcher = patternOptional.get().matcher(documentText);
      String termsPartOfSpeech = incorrectTerm.getPartOfSpeech();
      while (matcher.find()) {
        int startOffset = matcher.start();
        String matchedGroup = matcher.group();
        // A term that declares a part of speech keeps a match only when tagging info is available
        // and agrees at the match's start offset. Without tagging info the match is dropped and
        // only a debug message is logged.
        if (null != termsPartOfSpeech)  {
          if (posTaggingInfo != null) {
            if (posTaggingInfo.matchesPartOfSpeech(startOffset, termsPartOfSpeech)) {
              ContextInfo contextInfo = new ContextInfo(startOffset, matchedGroup, systemID);
              incorrectTerm.handleInCurrentNodeContext(contextInfo, matchedRuleInfo);
            }
          } else {
            if (logger.isDebugEnabled()) {
              logger.debug(String.format("Unable to detect part of speech for term: %s", matchedGroup));
            }
          }
        } else {
          // With no part of speech declared, every regex match is offered to the term, which
          // decides whether to record it.
          ContextInfo contextInfo = new ContextInfo(startOffset, matchedGroup, systemID);
          incorrectTerm.handleInCurrentNodeContext(contextInfo, matchedRuleInfo);
        }
      }
    }
    return matchedRuleInfo.getIncorrectTermLocations();
  }

  /**
   * True only when an either-match expression is given, at least one term was already found, and
   * the expression matches somewhere in the text. The expression is compiled on every call, and
   * invalid syntax throws PatternSyntaxException.
   */
  static boolean foundEitherMatch(String text, int currentTermFoundNo, String eitherMatch) {
    if (eitherMatch != null && currentTermFoundNo > 0) {
      Pattern pattern = Pattern.compile(eitherMatch);
      Matcher matcher = pattern.matcher(text);
      if (matcher.find()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Tell if this term is "misspelled" using Java's indexOf method.
   * 
   * @param text         The text in which the misspelled word is searched.
   * @param searchedTerm The term to locate.
   * @param systemID     The current node systemID.
   * @return a list of locations at which the incorrect term is present.
   */
  private static List<IncorrectTermLocation> locateUsingIndexOf(CharSequence text, IIncorrectTerm searchedTerm,
      String systemID) {
    List<IncorrectTermLocation> indexes = new ArrayList<>();
    int wordLength = 0;
    // The first search starts at 0 because wordLength is still 0. Each later search starts past
    // the previous match, so matches never overlap: "aa" in "aaaa" gives offsets 0 and 2, not 0, 1
    // and 2.
    int index = 0;
    String match = searchedTerm.getMatch().getValue();
    while (index != INDEX_NOT_FOUND) {
      if (isIgnoreCase(searchedTerm)) {
        index = Strings.indexOfIgnoreCase(text, match, index + wordLength);
      } else {
        index = text.toString().indexOf(match, index + wordLength);
      }

      // Set after the first search so that only later searches skip the matched length.
      wordLength = match.length();
      if (index != INDEX_NOT_FOUND) {
        indexes.add(new IncorrectTermLocation(index, wordLength, systemID));
      }
    }
    return indexes;
  }

  /**
   * @param term IIncorrectTerm
   * @return true if ignoreCase is enabled
   */
  private static boolean isIgnoreCase(IIncorrectTerm term) {
    // Boolean.valueOf accepts only "true", in any case. Values such as "yes" or "1" mean
    // case-sensitive search.
    return term.getIgnorecase() != null && Boolean.valueOf(term.getIgnorecase());
  }

}
