package com.valtevik.terminology.checker.highlight.customizer;

import com.valtevik.terminology.checker.headless.CorrectedTermsUtil;
import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.icons.Icons;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.SeverityType;

import java.net.URL;
import java.util.List;

import ro.sync.basic.xml.BasicXmlUtil;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Tooltip factory.
 */
public class HighlightTooltipUtil {
  
  /**
   * Private constructor to prevent instantiation.
   */
  private HighlightTooltipUtil() {
    // Reflection-based instantiation fails too, so the class is only used through its static
    // methods.
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Get the tooltip for the highlight.
   * 
   * @param highlightsAtOffset The highlights for which to return the tooltip.
   * @param documentController The document controller.
   * 
   * @return The text.
   */
  public static String getTooltipFor(List<Highlight> highlightsAtOffset,  AuthorDocumentController documentController) {
    StringBuilder tooltip = new StringBuilder();
    
    // Null or empty input yields null rather than an empty HTML document. Any non-empty list
    // yields a full table, even one with no rows when no highlight carries a term.
    if (highlightsAtOffset != null && !highlightsAtOffset.isEmpty()) {
      tooltip.append("<html><body>");
      tooltip.append("<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">");
      
      for (Highlight highlight : highlightsAtOffset) {
        // Try to obtain the Hightlighted object
        IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);
        // Highlights without an incorrect term add no row.
        if (incorrectTerm != null) {
          // The row for this highlight
          tooltip.append("<tr>");
          {
            // The severity icon column.
            tooltip.append("<td valign=\"top\">");
            URL imageURL = null;
            // Add the image before the label
            SeverityType severity = incorrectTerm.getSeverity();
            // Any severity other than ERROR and WARNING, including null, gets the info icon.
            if (severity == SeverityType.ERROR) {
              imageURL = Icons.getOxygenIconURL("/images/TooltipError12.png");
            } else if(severity == SeverityType.WARNING) {
              imageURL = Icons.getOxygenIconURL("/images/TooltipWarning12.png");
            } else {
              imageURL = Icons.getOxygenIconURL("/images/TooltipInfo12.png");
            }
            // A missing icon URL leaves the cell empty instead of writing an img without a source.
            appendImage(tooltip, imageURL);
            tooltip.append("</td>");
            
            // The issue message and possible link for standard actions.
            tooltip.append("<td>");
            {
              // The more link
              String moreDetailsLink = incorrectTerm.getMoreDetailsLink();
              if (moreDetailsLink != null) {
                // Add the image before the label.
                URL moreResultsImageUrl = Icons.getOxygenIconURL("/images/SeeMore12.png");
                // The anchor is written only when its icon resolves, since the icon is the link's
                // only content.
                if (moreResultsImageUrl != null) {
                  tooltip.append("<a href=\"").append(moreDetailsLink).append("\">");
                  appendImage(tooltip, moreResultsImageUrl);
                  tooltip.append("</a>");
                }
              }
              
              // The plain message
              // Here we don't have a suggestion selection to apply...
              String hlMessage = CorrectedTermsUtil.getCorrectedMessage(
                  incorrectTerm, () -> PluginHighlightUtils.getHighlightedText(highlight, documentController));
              if(hlMessage != null) {
                // Escaping comes before the substitution so the inserted br and nbsp markup stays
                // markup. For example "a\n\tb" becomes "a", a line break, four non-breaking spaces
                // and "b"; a newline not followed by a tab is left as it is.
                String message = BasicXmlUtil.escape(hlMessage);
                message = message.replaceAll("\n\t", "<br/>&nbsp; &nbsp; &nbsp; &nbsp;");
                tooltip.append(message);
              }
            }
            tooltip.append("</td>");
          }
          tooltip.append("</tr>");
        }
        
      }
      tooltip.append("</table>");
      tooltip.append("</body></html>");
    }
    
    // The length is zero only when nothing was appended, that is for null or empty input.
    return tooltip.length() > 0 ? tooltip.toString() : null;
  }
  
  /**
   * Build an HTML img string.
   * 
   * @param sb Where to append the image.
   * @param imageURL The URL of the image to load.
   */
  private static void appendImage(StringBuilder sb, URL imageURL) {
    if (imageURL != null) {
      sb.append("<img");
      sb.append(" border=\"0\"");
      sb.append(" src=\"").append(imageURL).append("\"");
      sb.append("/>");
      sb.append("&nbsp;");
    }
  }
}
