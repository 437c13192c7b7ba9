/*
 * Turns a found incorrect term into a positioned problem report for the document. The two process
 * overloads differ in where the offsets come from and how the matched text is read. One works
 * relative to a TextContext, the other uses absolute offsets read through the document controller.
 * Both build a message from the matched text through CorrectedTermsUtil. buildDPI then attaches
 * the severity, system ID, start, length, tooltip details and an optional link URL.
 */
package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.headless.CorrectedTermsUtil;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.SeverityType;

import java.net.URL;
import java.util.Optional;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.apache.log4j.Logger;

import ro.sync.basic.util.URLUtil;
import ro.sync.document.DetailedExceptionInfo;
import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.component.validation.AuthorDocumentPositionedInfo;
import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.content.TextContext;

public class DpiTermProcessorImpl implements TermsProcessor{
  private static final Logger logger = Logger.getLogger(DpiTermProcessorImpl.class.getName());

  @Override
  public DocumentPositionedInfo process(IIncorrectTerm term, TextContext textContent, IncorrectTermLocation location,
      Styles currentNodeStyles) {
    // Location offsets are relative to the text context here. For example, a context starting at
    // 120 with a match at 5 reports offset 125.
    int startOffset = textContent.getTextStartOffset() + location.getStartOffset();
    String dpiMessage = computeDpiMessage(term,textContent,location);
    return buildDPI(term, location, startOffset, dpiMessage);
  }

  @Override
  public DocumentPositionedInfo process(IIncorrectTerm term, AuthorDocumentController controller,
      IncorrectTermLocation location, Styles currentNodeStyles) {
    String dpiMessage = computeDpiMessage(term,controller,location);
    // In this overload the location already holds absolute document offsets, so it is used as is.
    return buildDPI(term, location, location.getStartOffset(), dpiMessage);
  }
  
  private AuthorDocumentPositionedInfo buildDPI(IIncorrectTerm term, IncorrectTermLocation location,
      int startOffset, String dpiMessage) {
    AuthorDocumentPositionedInfo dpi = new AuthorDocumentPositionedInfo(
        buildDpiSeverity(term), dpiMessage, location.getSystemID(), startOffset,
        location.getLength());
    
    // A term without a details link gives a null URL. The URL, null or not, goes both into the
    // detailed info and into the additional info.
    URL failURL = Optional.ofNullable(term.getMoreDetailsLink())
                          .map(URLUtil::convertToURL)
                          .orElse(null);
    
    DetailedExceptionInfo detailInfo = new DetailedExceptionInfo(term.getToolTipText(),failURL,term.getToolTipText());
      
    dpi.setDetailedExceptionInfo(detailInfo);
    dpi.setAdditionalInfo(failURL);
    
    return dpi;
  }

  /**
   * Computes the DPI message for the provided term using the TextContext text.
   *
   * @param term The incorrect term.
   * @param textContent The text context containing the matched text.
   * @param location The location of the match, relative to the text context.
   */
  private String computeDpiMessage(IIncorrectTerm term, TextContext textContent,
      IncorrectTermLocation location) {
    // The end index is start plus length and is exclusive. The text is copied out right away, so
    // the supplier only returns the fixed string.
    CharSequence subSequence = textContent.getText().subSequence(location.getStartOffset(),
        location.getStartOffset() + location.getLength());
    String matchedText = subSequence.toString();
    return CorrectedTermsUtil.getCorrectedMessage(term, () -> {
      return matchedText;
    });
  }

  private String computeDpiMessage(IIncorrectTerm term, AuthorDocumentController controller,
      IncorrectTermLocation location) {
    // If getChars fails, the exception is logged at info level and the segment stays unfilled. The
    // supplier then yields empty text rather than failing the report.
    Segment matchedText = new Segment();
    try {
      controller.getChars(location.getStartOffset(), location.getLength(),
          matchedText);
    } catch (BadLocationException e) {
      logger.info(e, e);
    }
    
    // The method reference is evaluated only when CorrectedTermsUtil calls the supplier, after the
    // segment has been filled.
    return CorrectedTermsUtil.getCorrectedMessage(term, matchedText::toString);
  }

  /**
   * Builds the DPI severity depending on the severity of the corresponding IncorrectTerm.
   */
  private static int buildDpiSeverity(IIncorrectTerm term) {
    // INFO, ERROR and WARNING map to their matching constants. Any other severity value falls back
    // to info.
    int dpiSeverity = -1;
    
    SeverityType termSeverity = term.getSeverity();
    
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
