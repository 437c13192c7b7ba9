package com.valtevik.terminology.checker.terms.vale.specialterms.occurrence;

import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.sentence.SentenceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A vale rule with occurrence type.
 * 
 * These rules specify the minimum and maximum number of times a pattern may occur
 * in a sentence before it is flagged as an {@link IncorrectTermLocation}.
 */
public class OccurrenceTerm extends ValeIncorrectTerm {

  /**
   * Constructor.
   * @param match Match.
   * @param suggestions Suggestions.
   */
  public OccurrenceTerm(Match match, List<Suggestion> suggestions) {
    super(match, suggestions);
  }

  @Override
  public List<IncorrectTermLocation> checkInSentenceContext(SentenceContext sentenceContext) {
    List<IncorrectTermLocation> indices = new ArrayList<>();
    int minDefinedInFile = getIntegerProperty("min");
    int maxDefinedInFile = getIntegerProperty("max");
    
    // Integer.MAX_VALUE for min and Integer.MIN_VALUE for max mean the bound is not defined.
    boolean hasMinDefinedInFile = minDefinedInFile != Integer.MAX_VALUE;
    boolean hasMaxDefinedInFile = maxDefinedInFile != Integer.MIN_VALUE;
    boolean hasMinAndMaxDefined = hasMinDefinedInFile && hasMaxDefinedInFile;
    
    /*
     *  Current term found indices.
     */
    int  currentTermFoundNo = 0;
    
    Optional<Pattern> patternOptional = getPattern();
    if(patternOptional.isPresent()) {
      // Gets the corresponding pattern
      Pattern pattern = patternOptional.get();
      
      // Creates the matcher
      Matcher matcher = pattern.matcher(sentenceContext.getSentence());
      
      // Every match is counted, exceptions included. find resumes after the previous match, so
      // overlapping matches are not counted.
      while(matcher.find()) {
        /*
         *  Check of exceptions is omitted in order to also count them.
         */
        // Increase the number of appearances determined for current sentence.
        currentTermFoundNo++;
      }
      
      int highlightLength = sentenceContext.getLength();
            
      // A sentence of zero length is never flagged, whatever the count.
      if(highlightLength > 0) {
        if(hasMinAndMaxDefined) {
          // With min 1 and max 3, counts 0 and 4 are flagged while 1 to 3 pass.
          if(currentTermFoundNo < minDefinedInFile
              || currentTermFoundNo > maxDefinedInFile) {
            // New problem location
            indices.add(
                createLocation(sentenceContext, highlightLength));
          }
        } else {
          // With only min defined, max is Integer.MIN_VALUE, so the second test always holds and
          // this reduces to count < min. With only max defined, it reduces to count > max.
          if(currentTermFoundNo < minDefinedInFile
              && currentTermFoundNo > maxDefinedInFile) {
            indices.add(
                createLocation(sentenceContext, highlightLength));
          }
        }
      }
    }
    
    return indices;
  }
  
  /**
   * @param sentenceContext Context.
   * @param highlightLength The length of the character sequence that will be highlighted.
   * @return A new location.
   */
  private IncorrectTermLocation createLocation(SentenceContext sentenceContext, 
      int highlightLength) {
    // The whole sentence span is highlighted, not the individual matches.
    return new IncorrectTermLocation(
        sentenceContext.getStartOffset(), 
        highlightLength,
        sentenceContext.getSystemID());
  }
}
