package com.valtevik.terminology.checker.highlight.customizer;

import com.valtevik.terminology.checker.headless.CorrectedTermsUtil;
import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.icons.Icons;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.SeverityType;

import java.net.URL;
import java.util.List;
import java.util.Optional;

import ro.sync.basic.xml.BasicXmlUtil;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Utility class for different operations connected with the tooltip of a
 * highlight.
 *
 */
public class HighlightTooltipUtil {

  private HighlightTooltipUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Get the tooltip for the current highlights.
   * 
   * @param highlightsAtOffset Highlights on current offset.
   * @param documentController Document controller.
   * 
   * @return The tooltip for the current highlights, or <code>null</code>.
   */
  public static String getTooltipFor(List<Highlight> highlightsAtOffset, AuthorDocumentController documentController) {
    StringBuilder tooltip = new StringBuilder();

    if (highlightsAtOffset != null && !highlightsAtOffset.isEmpty()) {
      tooltip.append("<html><body>");
      tooltip.append("<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">");

      for (Highlight highlight : highlightsAtOffset) {
        IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);
        if (incorrectTerm != null) {
          tooltip.append("<tr>");

          tooltip.append("<td valign=\"top\">");
          URL imageURL = null;
          SeverityType severity = incorrectTerm.getSeverity();
          // Any other severity, including null, gets the info icon.
          if (severity == SeverityType.ERROR) {
            imageURL = Icons.getOxygenIconURL("/images/TooltipError12.png");
          } else if (severity == SeverityType.WARNING) {
            imageURL = Icons.getOxygenIconURL("/images/TooltipWarning12.png");
          } else {
            imageURL = Icons.getOxygenIconURL("/images/TooltipInfo12.png");
          }
          appendImage(tooltip, imageURL);
          tooltip.append("</td>");

          tooltip.append("<td>");
          String moreDetailsLink = incorrectTerm.getMoreDetailsLink();
          // The link is shown only when its icon resolves, because the image is the only clickable
          // content.
          if (moreDetailsLink != null) {
            URL moreResultsImageUrl = Icons.getOxygenIconURL("/images/SeeMore12.png");
            if (moreResultsImageUrl != null) {
              tooltip.append("<a href=\"").append(moreDetailsLink).append("\">");
              appendImage(tooltip, moreResultsImageUrl);
              tooltip.append("</a>");
            }
          }
          
          // The highlighted text is read from the document only if the corrected message needs it.
          String hlMessage = CorrectedTermsUtil.getCorrectedMessage(incorrectTerm, 
              () -> PluginHighlightUtils.getHighlightedText(highlight, documentController));
          if (hlMessage != null) {
           // Escaping has to happen before the replacement; otherwise the inserted line break and
           // space entities would be escaped as well.
           String message = BasicXmlUtil.escape(hlMessage);
           // Replace each new line followed by a tab with an HTML line break and indentation.
           message = message.replaceAll("\n\t", "<br/>&nbsp; &nbsp; &nbsp; &nbsp;");
           tooltip.append(message);
          } else {
            String highlightedText = PluginHighlightUtils.getHighlightedText(highlight, documentController);
            tooltip.append(highlightedText != null ? BasicXmlUtil.escape(highlightedText) : highlightedText);
          }
          
          // Add the part of speech in the tooltip if it exists.
          Optional.ofNullable(incorrectTerm.getPartOfSpeech())
            .ifPresent(ps -> tooltip.append("<br/>Part of speech: ").append(ps));
          
          tooltip.append("</td>");

          tooltip.append("</tr>");
        }
      }
      tooltip.append("</table>");
      tooltip.append("</body></html>");
    }

    return tooltip.length() > 0 ? tooltip.toString() : null;
  }

  /**
   * Appends an image to the HTML string buffer.
   * 
   * @param sb       Buffer.
   * @param imageURL Image to append.
   */
  private static void appendImage(StringBuilder sb, URL imageURL) {
    // A null URL adds nothing, not even the trailing space, so a missing icon leaves the cell
    // empty.
    if (imageURL != null) {
      sb.append("<img");
      sb.append(" border=\"0\"");
      sb.append(" src=\"").append(imageURL).append("\"");
      sb.append("/>");
      // Non-breaking space.
      sb.append("&nbsp;");
    }
  }
}
