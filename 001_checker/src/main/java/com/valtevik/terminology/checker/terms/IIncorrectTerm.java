package com.valtevik.terminology.checker.terms;

import com.valtevik.terminology.checker.processor.finder.ContextInfo;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.processor.finder.MatchedTermCollector;

import java.util.ArrayList;
import java.util.List;

import ro.sync.basic.xml.BasicXmlUtil;

/**
 * An interface for an incorrect term. 
 */
public interface IIncorrectTerm extends PatternMathingProvider{

  /**
   * @return The match.
   */
  Match getMatch();

  /**
   * @return  A list of suggestions.
   */
  List<Suggestion> getSuggestions();
  
  /**
   * @return The severity.
   */
  SeverityType getSeverity();
  
  /**
   * @return The ignorecase value.
   */
  String getIgnorecase();
  
  
  /**
   * @return The message.
   */
  String getMessage();
  
  /**
   * @return The type.
   */
  IncorrectTermType getType();

  /**
   * Setter for ignorecase.
   * 
   * @param ignorecase ignorecase value.
   */
  void setIgnorecase(String ignorecase);

  /**
   * Setter for message.
   * 
   * @param message message
   */
  void setMessage(String message);

  /**
   * Setter for severity.
   * 
   * @param severity severity
   */
  void setSeverity(SeverityType severity);
  
  /**
   * @return The link for more detailed information about the issue.
   */
  String getMoreDetailsLink();
  
  /**
   * @return additional content that will be added in the term tooltip, if it has any.
   */
  default String getAdditionalContentForTooltip() {
    // Returns null when there is no link, and getToolTipText then adds nothing. The link is
    // appended as is.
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
   * @return {@code true} if the term is over the entire document, and {@code false} otherwise.
   */
  default boolean isOverEntireDocument() {
    return false;
  }

  /**
   * Returns the tool tip.
   * 
   * @return Tool tip info.
   */
  default String getToolTipText() {
    // Sections are added in a fixed order: match term, match type, message, suggestions, then
    // extra content. Line breaks between them depend on whether the message used a table.
    StringBuilder toolTipPresenter = new StringBuilder();

    toolTipPresenter.append("<html><head><style>");
    toolTipPresenter.append("p {color: black;}");
    toolTipPresenter.append("span {color: #808080; font-family: monospace;}");
    toolTipPresenter.append("ul {margin-top:0; margin-bottom:0;list-style-type: none;}");
    toolTipPresenter.append("</style></head><p>");

    Match match = getMatch();
    toolTipPresenter.append("<span>Match term:</span>  ").append(BasicXmlUtil.escape(match.getValue()));

    toolTipPresenter.append("<br><span>Match type:</span>  ");


    if (match.getType() != null) {
      toolTipPresenter.append(match.getType().toString());
    } else {
      // A null match type is always shown as "whole word".
      toolTipPresenter.append(MatchType.WHOLE_WORD.toString());
    }
    
    boolean hasMultiLineMessages = false;
    if (getMessage() != null) {
      // Split the content of the message in multiple paragraphs
      String[] splitMessage = getMessage().split("\n");
      
      // Display the content of the message to the user. If there are multiple paragraphs, each one is displayed on a new line.
      if (splitMessage.length <= 1) {
        toolTipPresenter.append("<br><span>Message:</span>");
        // A message of line breaks only splits into no lines.
        toolTipPresenter.append(splitMessage.length > 0 ? splitMessage[0] : "");
      } else {
        // The table already ends the message block, so the line break before Suggestions is
        // skipped. For example, "a\nb" becomes "a<br>b" in one cell.
        hasMultiLineMessages = true;
        toolTipPresenter.append("<table cellspacing=\"0\" cellpadding=\"0\"><tr align=\"left\"><td valign = \"top\" ><span>Message: </span></td>");
        toolTipPresenter.append("<td>");
        for (int i = 0; i < splitMessage.length; i ++) {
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

    // Copying into a new list treats null suggestions the same as none.
    List<Suggestion> correctSuggestions = new ArrayList<>();
    if (this.getSuggestions() != null) {
      correctSuggestions.addAll(this.getSuggestions());
    }

    if (!hasMultiLineMessages) {
      toolTipPresenter.append("<br>");
    }
    toolTipPresenter.append("<span>Suggestions:</span>");
    if (correctSuggestions.isEmpty()) {
      toolTipPresenter.append("<span>No suggestions</span>");
    } else { 
      // A single suggestion is shown inline. Several are shown in a list separated by " | ", with
      // no separator after the last one.
      if (correctSuggestions.size() == 1) {
        toolTipPresenter.append("<span style=\"color:rgb(87, 176, 45);\">");
        // Only XML-format suggestions are escaped; others are inserted as given.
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
    }
    
    String additionalContentForTooltip = getAdditionalContentForTooltip();
    if (additionalContentForTooltip != null) {
      toolTipPresenter.append(additionalContentForTooltip);
    }
    
    toolTipPresenter.append("</p></html>");
    return toolTipPresenter.toString();
  }
  
  /**
   * Hook that is called when an incorrect term is identified in a text node. 
   * 
   * @param contextInfo     Information about the incorrect term.
   * @param ruleCollector   Matched rule info or {@code null} if there is no matched rule info.
   */
  default void handleInCurrentNodeContext(ContextInfo contextInfo, MatchedTermCollector ruleCollector) {
    // With a null collector the match is dropped. The length comes from the matched text; for
    // example, "colour" at offset 12 gives location 12, length 6.
    if (ruleCollector != null) {
      ruleCollector.addIncorrectTermLocation(new IncorrectTermLocation(
          contextInfo.getStartOffset(),
          contextInfo.getText().length(),
          contextInfo.getSystemID())
        );
    }
  }
  
  /**
   * Hook that is called to finalize the detection of incorrect terms in the final document.
   * 
   * @param collector The collector of incorrect term locations.
   * @return          The list of incorrect term locations.
   */
  default List<IncorrectTermLocation> handleAfterDocumentIsFinalized(
      MatchedTermCollector collector) {
    // By default this returns the collector's own list. Implementations can override it to filter
    // or combine matches once the whole document has been seen.
    return collector.getIncorrectTermLocations();
  }
}
