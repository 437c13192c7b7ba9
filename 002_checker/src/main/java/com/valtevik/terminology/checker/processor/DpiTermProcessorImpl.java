package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.headless.CorrectedTermsUtil;
import com.valtevik.terminology.checker.highlight.NodeStylesProvider;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.util.HeadlessAuthorDocumentProvider;

import java.net.URL;
import java.util.List;
import java.util.Optional;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.basic.util.URLUtil;
import ro.sync.document.DetailedExceptionInfo;
import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.component.validation.AuthorDocumentPositionedInfo;
import ro.sync.ecss.extensions.api.AuthorDocumentController;

/**
 * Processes incorrect term by returning a detailed positioned info representation.
 */
public class DpiTermProcessorImpl implements TermsProcessor {
  /**
   * Logger.
   */
  private static final Logger logger = LoggerFactory.getLogger(DpiTermProcessorImpl.class.getName());
  
  /**
   * The document controller used to get document line and column information.
   */
  private HeadlessAuthorDocumentProvider headlessAuthorDocumentProvider;

  /**
   * Constructor.
   */
  public DpiTermProcessorImpl(HeadlessAuthorDocumentProvider headlessAuthorDocumentProvider) {
    this.headlessAuthorDocumentProvider = headlessAuthorDocumentProvider;
  }
  
  @Override
  public DocumentPositionedInfo process(
      IIncorrectTerm term, AuthorDocumentController controller, 
      IncorrectTermLocation location, NodeStylesProvider nodeStylesProvider) {

    String dpiMessage = computeDpiMessage(term, controller, location);
    
    // The offset passed on is the match start, relative to the document root.
    return buildDPI(term, location, location.getStartOffset(), dpiMessage);
  }

  /**
   * Builds the Detailed Position Info representation of the current match.
   * 
   * @param term The matched term.
   * @param location Location information.
   * @param offset This offset is expected to be relative to the root of a document.
   * @param dpiMessage DPI message.
   * 
   * @return The document positioned info.
   */
  private DocumentPositionedInfo buildDPI(IIncorrectTerm term, 
      IncorrectTermLocation location, int offset, String dpiMessage) {
    DocumentPositionedInfo dpi = null;
    
    int[] lineColStart = null;
    int[] lineColEnd = null;
    
    if (headlessAuthorDocumentProvider != null) {
      // Line and column are looked up only when a headless provider is present. The end position
      // is offset + length.
      lineColStart = headlessAuthorDocumentProvider.offsetToLineColumnRange(offset);
      lineColEnd = headlessAuthorDocumentProvider.offsetToLineColumnRange(offset + location.getLength());
    }
    
    // If either lookup gives null, the info keeps the raw offset and length instead of line and
    // column.
    if(lineColStart != null && lineColEnd != null){
      // Get line and column info.
      dpi = new DocumentPositionedInfo(buildDpiSeverity(term), dpiMessage);  
      dpi.setSystemID(location.getSystemID());
      dpi.setLine(lineColStart[0]);
      // Columns are stored one higher than the provider's value, for example 0 becomes 1. Lines
      // are stored unchanged.
      dpi.setColumn(lineColStart[1] + 1);
      dpi.setEndLine(lineColEnd[0]);
      dpi.setEndColumn(lineColEnd[1] + 1);
    } else {
      dpi = new AuthorDocumentPositionedInfo(
          buildDpiSeverity(term), dpiMessage, location.getSystemID(), offset, location.getLength());
    }
    
    // A missing link, or one that converts to null, leaves failURL null for both the detail info
    // and the additional info.
    URL failURL = Optional.ofNullable(term.getMoreDetailsLink())
    .map(URLUtil::convertToURL)
    .orElse(null);
    
    // Set more details info for DPI.
    DetailedExceptionInfo detailInfo = new DetailedExceptionInfo(
        term.getToolTipText(),
        failURL,  
        term.getToolTipText());
    dpi.setDetailedExceptionInfo(detailInfo);
    dpi.setAdditionalInfo(failURL);
    return dpi;
  }
  
  /**
   * Computes the DPI message;
   * 
   * @return 
   * DPI message.
   */
  private String computeDpiMessage(IIncorrectTerm term,
      AuthorDocumentController controller,
      IncorrectTermLocation location) {
    
    Segment matchedText = new Segment();
    try {
      // If this fails, the segment stays empty, so the message shows empty matched content rather
      // than failing.
      controller.getChars(location.getStartOffset(), location.getLength(), matchedText);
    } catch (BadLocationException e) {
      logger.info(String.valueOf(e), e);
    }
    
    StringBuilder messageBuilder = new StringBuilder();
    
    // Get the message for the corrected term.
    String message = CorrectedTermsUtil.getCorrectedMessage(term, () -> matchedText);
    if (message != null) {
      messageBuilder.append(message).append("\n");
    }
    
    // The matched text is appended after the corrected-term message, which gets its own line when
    // present.
    messageBuilder.append("Matched content: ").append(matchedText);
    
    // Get the corrections.
    List<Suggestion> suggestions = term.getSuggestions();
    if(suggestions != null && !suggestions.isEmpty()){
      messageBuilder.append("\nSuggested replacements: ");
      int size = suggestions.size();
      // Suggestions are separated by newlines with none after the last, so "a" and "b" give
      // "a\nb".
      for(int i = 0; i < size; i++){
        messageBuilder.append(CorrectedTermsUtil.getCorrectedSuggestion(term, suggestions.get(i), () -> matchedText));
        if(i < size - 1){
          messageBuilder.append("\n");
        }
      }
    }
    
    // Remove invalid XML characters
    String returnedMessage = messageBuilder.toString();
    // NUL characters are not allowed in XML, so each one becomes a space.
    returnedMessage = returnedMessage.replace((char) 0, ' ');
    return returnedMessage;
  }
  
  /**
   * Converts from the terminology checker severities to DPI severities.
   * 
   * @param term Term holding the severity.
   * 
   * @return The DPI severity type.
   */
  private static int buildDpiSeverity(IIncorrectTerm term) {
    int dpiSeverity = -1;

    SeverityType termSeverity = term.getSeverity();
    
    // The term must have a severity, because switching on null throws NullPointerException. INFO
    // maps to 0, WARNING to 1, ERROR to 2, and anything else to 0.
    switch (termSeverity) {
      case INFO:
        dpiSeverity = DocumentPositionedInfo.SEVERITY_INFO;
      break;
      case ERROR:
        dpiSeverity = DocumentPositionedInfo.SEVERITY_ERROR;
      break;
      case WARNING:
        dpiSeverity = DocumentPositionedInfo.SEVERITY_WARN;
      break;
      default:
        dpiSeverity = DocumentPositionedInfo.SEVERITY_INFO;
      break;
    }

    return dpiSeverity;
  }
}
