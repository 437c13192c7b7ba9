package com.valtevik.terminology.checker.terms;

import com.valtevik.terminology.checker.processor.finder.ContextInfo;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.processor.finder.MatchedTermCollector;
import com.valtevik.terminology.checker.terms.vale.sentence.SentenceContext;
import com.valtevik.terminology.checker.ui.ThemeColorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import ro.sync.basic.xml.BasicXmlUtil;

/**
 * Represents an incorrect term either from a vale rule or from an option file.
 * 
 * 
 */
public interface IIncorrectTerm extends PatternProvider, SystemIdProvider {

  /**
   * Get the match for this term. The match is the thing that is looked for.
   * 
   * @return The match for this term.
   */
  Match getMatch();

  /**
   * Get the list of suggestions for this term.
   * 
   * @return The list of suggestions for this term.
   */
  List<Suggestion> getSuggestions();

  /**
   * Get the severity of the term.
   * 
   * @return The term's severity.
   */
  SeverityType getSeverity();

  /**
   * Get the ignoreCase property of a term
   * 
   * @return the ignoreCase property
   */
  String getIgnorecase();

  /**
   * Get the message of an incorrect term .
   * 
   * @return the message
   */
  String getMessage();
  
  /**
   * Returns the term type. 
   * 
   * @return the term type assigned to this term. Null if it is not assigned a type.
   */
  IncorrectTermType getType();

  /**
   * Set the ignoreCase
   * @param ignorecase - The value of ignoreCase
   */
  void setIgnorecase(String ignorecase);
  
  /**
   * Set the message of an incorrect term
   * @param message - the value of the message
   */
  void setMessage(String message);

  /**
   * Set the severity of an incorrect term .
   * @param severitySetted  - The value of the severity type.
   */
  void setSeverity(SeverityType severitySetted);
  
  /**
   * Get a link related to this term that provides more details 
   * or <code>null</code>.
   * @return  a link related to this term that provides more details 
   * or <code>null</code>.
   */
  String getMoreDetailsLink();
  
  /**
   * Returns the additional content for tooltips associated with a term.
   * @return The additional content for tooltip associated with a term.
   */
  default String getAdditionalContentForTooltip() {
    // Null when there is no link, so the tooltip adds nothing after the suggestions.
    String detailsLink = getMoreDetailsLink();
    if (detailsLink != null) {
      StringBuilder sb = new StringBuilder();
      sb.append("<br><span>Link:</span>  ");
      sb.append(detailsLink);
      return sb.toString();
    }
    return null;
  }

  /**
   * Checks if it is applicable to the entire document.
   * @return true if the it is applicable to the entire document, false otherwise.
   */
  default boolean isOverEntireDocument() {
    // Defaults mean a term matches within the current node and not per sentence. Implementations
    // override these to change the scope.
    return false;
  }

  /**
   * Checks for sentence input.
   * Supported by Vale only.
   *
   * @return true if the scan method accepts a Sentence as input, false otherwise.
   */
  default boolean shouldMatchAtSentenceLevel() {
    return false;
  }

  /**
   * Get The whole message that needs to be present as a tool tip.
   * 
   * @return The whole message
   */
  default String getToolTipText() {
    StringBuilder toolTipPresenter = new StringBuilder();
    toolTipPresenter.append("<html><head><style>");
    toolTipPresenter.append("p {").append(ThemeColorProvider.getInstance().getTextColorCSSProperty()).append("}");
    toolTipPresenter.append("span {").append(ThemeColorProvider.getInstance().getNeutralColorCSSProperty())
        .append(" font-family: monospace;}");
    toolTipPresenter.append("ul {margin-top:0; margin-bottom:0;list-style-type: none;}");
    toolTipPresenter.append("</style></head><p>");

    final Match match = getMatch();

    toolTipPresenter.append("<span>Match term:</span>  ").append(BasicXmlUtil.escape(match.getValue()));
    toolTipPresenter.append("<br><span>Match type:</span>  ");
    if (match.getType() != null) {
      toolTipPresenter.append(match.getType().toString());
    } else {
      // An untyped match is reported as WHOLE_WORD, the type shown for terms without one.
      toolTipPresenter.append(MatchType.WHOLE_WORD.toString());
    }
    
    Optional.ofNullable(getPartOfSpeech())
      .ifPresent(ps -> toolTipPresenter.append("<br><span>Part of speech:</span>  ").append(ps));
  
    boolean hasMultiLineMessages = false;
    if (getMessage() != null) {
      String[] splitMessage = getMessage().split("\n");
      // A single-line message is shown inline after the label. Several lines are placed in a table
      // cell so that every line aligns to the right of the label.
      if (splitMessage.length <= 1) {
        //In case that the message has a single line.
        toolTipPresenter.append("<br><span>Message:</span>");
        // A message of line breaks only splits into no lines.
        toolTipPresenter.append(splitMessage.length > 0 ? splitMessage[0] : "");
      } else {
        //In case that the message has multiple rows.
        hasMultiLineMessages = true;
        toolTipPresenter.append(
            "<table cellspacing=\"0\" cellpadding=\"0\"><tr align=\"left\"><td valign = \"top\" ><span>Message: </span></td>");
        toolTipPresenter.append("<td>");
        for (int i = 0; i < splitMessage.length; i++) {
          if (i == 0) {
            toolTipPresenter.append(splitMessage[i]);
          } else {
            toolTipPresenter.append("<br>" + splitMessage[i]);
          }
        }
        toolTipPresenter.append("</td></tr></table>");
      }
    } else {
      toolTipPresenter.append("<br><span>Message:</span>");
      toolTipPresenter.append("<span>No message</span>");
    }

    // Copied into a local list so that a null suggestion list is handled the same as an empty one.
    List<Suggestion> correctSuggestions = new ArrayList<Suggestion>();
    if (getSuggestions() != null) {
      correctSuggestions.addAll(getSuggestions());
    }

    // The message table already ends its own block, so the line break before the suggestions is
    // only needed after an inline message.
    if (!hasMultiLineMessages) {
      toolTipPresenter.append("<br>");
    }
    toolTipPresenter.append("<span>Suggestions:</span>");
    if (correctSuggestions.isEmpty()) {
      toolTipPresenter.append("<span>No suggestions</span>");
    } else if (correctSuggestions.size() == 1) {
      toolTipPresenter.append("<span style=\"color:rgb(87, 176, 45);\">");
      toolTipPresenter.append(correctSuggestions.get(0).escapeSuggestionValueForHtml());
      toolTipPresenter.append("</span>");
    } else {
      toolTipPresenter.append("<ul>");
      int size = correctSuggestions.size();
      for (int i = 0; i < size; i++) {
        Suggestion s = correctSuggestions.get(i);
        toolTipPresenter.append("<li><span style=\"color:rgb(87, 176, 45);\">");
        toolTipPresenter.append(s.escapeSuggestionValueForHtml());
        if (i != size - 1) {
          toolTipPresenter.append(" ").append("|").append(" ");
        }
        toolTipPresenter.append("</span>");
        toolTipPresenter.append("</li>");
      }
      toolTipPresenter.append("</ul>");
    }

    String additionalContentForTooltip = getAdditionalContentForTooltip();
    if (additionalContentForTooltip != null) {
      toolTipPresenter.append(additionalContentForTooltip);
    }
    toolTipPresenter.append("</p></html>");

    return toolTipPresenter.toString();
  }
  
  /**
   * Returns part of speech information or null if not any part of speech.
   * @return Part of speech information.
   */
  String getPartOfSpeech();
  
  /**
   * Let the implementation decide whether the document section should be checked for this rule under current
   * node context. Subsequent callbacks from here are the recommended way to attach the required document context.
   * @param contextInfo Current node context.
   * @param ruleCollector The collector this term.
   */
  default void handleInCurrentNodeContext(ContextInfo contextInfo, MatchedTermCollector ruleCollector) {
    // Default behaviour records the match at its start offset, with the matched text's length as
    // the location length. With a null collector nothing is recorded. Overrides may filter matches
    // or attach further context.
    if (ruleCollector != null) {
      ruleCollector
        .addIncorrectTermLocation(new IncorrectTermLocation(
            contextInfo.getStartOffset(), 
            contextInfo.getText().length(), 
            contextInfo.getSystemID()));
    }
  }
  
  
  /**
   * Checks if this term is "misspelled" in a sentence context.
   * 
   * @param sentenceContext The sentence context in which the text is checked.
   * @return a list of locations at which the incorrect term is present.
   */
  default List<IncorrectTermLocation> checkInSentenceContext(SentenceContext sentenceContext) {
    // Returns an immutable empty list, so callers must not add to the result of the default.
    return Collections.emptyList();
  }
}
