/*
 * Renders each highlight of the side list as an HTML table that becomes the label's text: a bold
 * first row with the matched document text and its suggestions, a row with the message, and, when
 * the term has a link, a row with that link. Every row is trimmed to the visible width reported by
 * HighlightsList, measured with the label's font metrics, and a stripe colored by severity comes
 * from the current options. HighlightsList also calls the renderer to fill the text before it maps
 * a mouse point to a link. setAuthorAccess must have been called with a non-null value before a
 * highlight with an incorrect term is rendered, because the document controller is read from it.
 */
package com.valtevik.terminology.checker.ui.sideview.list;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.painter.options.BackgroundStyle;
import com.valtevik.terminology.checker.painter.options.DefaultColors;
import com.valtevik.terminology.checker.painter.options.HighlightsColor;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.ui.ThemeColorProvider;
import com.valtevik.terminology.checker.ui.UiUtil;
import com.valtevik.terminology.checker.util.Strings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import ro.sync.basic.xml.BasicXmlUtil;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * List cell renderer that presents an highlight as HTML.
 */
public class HighlightsListCellRenderer extends DefaultListCellRenderer {
  /**
   * Color of the links.
   */
  private static final String LINK_COLOR;
  
  static {
    // Read once when the class loads, so later theme changes do not alter the link style.
    LINK_COLOR = ThemeColorProvider.getInstance().getLinkColorCSSProperty();
  }

  /**
   * Serial version ID.
   */
  private static final long serialVersionUID = -5555649718959937224L;
  
  /**
   * Three dots.
   */
  private static final String TREE_DOTS = "...";
  
  /**
   * Matches an entity truncated by the trailing dots.
   */
  private final static String REMOVE_INCOMPLEMENT_ENTITIES = "(&[^;]{0,4}?\\.\\.\\.)$";
  
  /**
   * The white space string.
   */
  private static final String WHITE_SPACE = " ";
  
  /**
   * The &nbsp; entity. 
   */
  private static final String NBSP_ENTITY = "&nbsp;";
  
  /**
   * The vertical slash string.
   */
  private static final String VERTICAL_SLASH = "|";
  
  /**
   * The ZERO WIDTH NON-JOINER entity. 
   */
  private static final String ZERO_WIDTH_NON_JOINER = "&zwnj;";
  
  /**
   * Access to the editor.
   */
  private transient AuthorAccess authorAccess;
  
  /**
   * Default cell spacing.
   */
  private static final int DEFAULT_CELL_SAPCING = 3;
  
  
  /**
   * Terminology highlight options.
   */
  private transient TerminologyHighlightOptions options;
  
  /**
   * Constructor.
   */
  public HighlightsListCellRenderer() {
    // Replaced later through setOptions, which HighlightsList.repaintHighlightsDecorations calls.
    options = OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults();
  }
  
  @Override
  public Component getListCellRendererComponent(
      JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
    // DefaultListCellRenderer returns itself, so the label below is this renderer and the setText
    // in update changes the returned component.
    Component c = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
    // Other values keep the plain text and colors set by the superclass.
    if (c instanceof JLabel && value instanceof Highlight) {
      JLabel label = (JLabel) c;
      IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm((Highlight) value);
      if (incorrectTerm != null) {
        // The cast requires the renderer to be installed on a HighlightsList; the width is the
        // parent's width minus the scrollbar width.
        int visibleListWidth = ((HighlightsList) list).getVisibleListWidth(0);
        StringBuilder buff = new StringBuilder();
        
        startTrWithTd(buff);

        // Matched text and the rule.
        buff.append("<b>");
        // Bold metrics are used because this row is wrapped in bold, so the trimming measures the
        // widths that are actually drawn.
        FontMetrics boldFontMetrics = getFontMetrics(label.getFont().deriveFont(Font.BOLD));
        appendMatchAndSuggestions(buff, (Highlight) value, visibleListWidth, boldFontMetrics);    
        buff.append("</b>");

        closeTrWithTd(buff);

        FontMetrics plainFontMetrics = getFontMetrics(label.getFont());
        buff.append("<tr style=\"white-space: nowrap;\">");
        buff.append("<td>");

        // Message.
        String messageToPresent = "No message";
        String termMessage = PluginHighlightUtils.getCorrectedMessageForHighlight(
            (Highlight) value,authorAccess.getDocumentController());
        if (termMessage != null) {
          messageToPresent = termMessage;
        }
        String trimmedMessage = Strings.getWordToFitInWidth(messageToPresent, plainFontMetrics, visibleListWidth);
        // The "No message" fallback is shown in gray to set it apart from a real message.
        if (termMessage == null) {
          trimmedMessage = "<span style=\"color:#999999\">" + trimmedMessage + "</span>";
        }

        buff.append(trimmedMessage);
        closeTrWithTd(buff);

        String moreDetailsLink = incorrectTerm.getMoreDetailsLink();
        // Only null skips the row; an empty link still adds one.
        if(moreDetailsLink != null) {
          startTrWithTd(buff);
          // The href is written raw, while the visible text is escaped and trimmed to the width.
          buff.append("<a")
          .append(" style=\"").append(LINK_COLOR).append("\"").append(" href=\"")
          .append(moreDetailsLink)
          .append("\">");
          // Only the presented link text is escaped, the HREF is kept as it is.
          buff.append(Strings.getURLToFitInWidth(
              BasicXmlUtil.escape(moreDetailsLink), 
              plainFontMetrics, 
              visibleListWidth));
          buff.append("</a>");
          closeTrWithTd(buff);
        }

        update(buff.toString(), visibleListWidth);

        Color stripeColor = computeStripeColor(incorrectTerm.getSeverity());
        // The last flag is true only for the final row of the model.
        UiUtil.addStripeDecoration(label, stripeColor, index == list.getModel().getSize() - 1);

        label.setToolTipText(incorrectTerm.getToolTipText());
      }
    }
    
    return c;
  }

  /**
   * Append the matched text and suggestions into the provided buffer.
   */
  private void appendMatchAndSuggestions(
      StringBuilder buff, Highlight highlight, 
      int maxWidth, FontMetrics fontMetrics) {
    IIncorrectTerm term = Highlights.getIncorrectTerm(highlight);
    if (term != null) {
      String originalMatchedValue = "";
      // When no text is found, the match stays empty and only the suggestions are shown.
      String highlightedText = PluginHighlightUtils.getHighlightedText(
          highlight, authorAccess.getDocumentController());
      if (highlightedText != null) {
        // The document text is escaped, as the suggestions are, since the cell is HTML.
        originalMatchedValue = BasicXmlUtil.escape(highlightedText.trim());
        String partOfSpeech = term.getPartOfSpeech();
        if (partOfSpeech != null && !partOfSpeech.isEmpty()) {
          // For example, "colour" with part of speech "noun" becomes "colour (noun)".
          originalMatchedValue += String.format(" (%s)", partOfSpeech);
        }
      }
      
      StringBuilder suggestionToPresent = getSuggestionToPresent(term, highlight);
      // With no suggestions, only the match is trimmed and shown, without color or spacing.
      if (suggestionToPresent.length() == 0) {
        String matchTerm = Strings.getWordToFitInWidth(
            originalMatchedValue, fontMetrics, maxWidth);
        buff.append(matchTerm);
      } else {
        StringBuilder toShow = new StringBuilder();
        toShow.append(originalMatchedValue);
        // The zero width non-joiner entity marks where the match ends, so after the joined string
        // is trimmed as one piece it can be split again, e.g. "colour&zwnj;color | hue" splits
        // into "colour" and "color | hue".
        toShow.append(ZERO_WIDTH_NON_JOINER);
        toShow.append(suggestionToPresent);
        
        String wordToFitInWidth = Strings.getWordToFitInWidth(toShow.toString(), fontMetrics, maxWidth);
        // Trimming can cut inside an entity. For example, "abc&zw..." matches the pattern and
        // becomes "abc...". The marker is then gone, the split gives one part, and the suggestions
        // are dropped.
        wordToFitInWidth = removeIncompleteEntities(wordToFitInWidth);
        String[] split = wordToFitInWidth.split(ZERO_WIDTH_NON_JOINER);
        buff.append(split[0]);
        // The four spaces are added even when the suggestions were cut off by the trimming.
        addNBSPs(buff, 4);
        
        if (split.length > 1) {
          // Suggestions that survived the trimming are drawn in the success color.
          buff.append(
              "<span style=\"color:" + DefaultColors.formatAsRGB(DefaultColors.SUCCESS) + ";\">");
              buff.append(split[1]);
              buff.append("</span>");
        }
      }
    }
  }

  /**
   * Get the suggestions to be presented in the cell renderer.
   */
  private StringBuilder getSuggestionToPresent(
      IIncorrectTerm incorrectTerm, Highlight highlight) {
    StringBuilder suggestionsToPresent = new StringBuilder();
    List<Suggestion> suggestions = incorrectTerm.getSuggestions();
    if (suggestions != null) {
      int size = suggestions.size();
      for (int i = 0; i < size; i++) {
        Suggestion suggestion = suggestions.get(i);
        // Suggestions with an empty value are skipped. The others are joined with " | ", with no
        // separator after the last one shown.
        if (!suggestion.getValue().isEmpty()) {
          // The document text is fetched again for each suggestion that is kept and passed with it
          // to the correction call.
          String matchedTextInDocument = PluginHighlightUtils.getHighlightedText(
              highlight, authorAccess.getDocumentController());
          if (suggestionsToPresent.length() > 0) {
            suggestionsToPresent
            .append(WHITE_SPACE)
            .append(VERTICAL_SLASH)
            .append(WHITE_SPACE);
          }
          // The value is escaped for HTML before the correction because the cell is rendered as
          // HTML.
          suggestionsToPresent.append(
              PluginHighlightUtils.getCorrectedSuggestionForHighlight(
                  highlight, new Suggestion(suggestion.escapeSuggestionValueForHtml()), matchedTextInDocument));
        }
      }
    }
    
    return suggestionsToPresent;
  }

  /**
   * Add a specified number of non-breaking white spaces (&nbsp; entities).
   */
  private void addNBSPs(StringBuilder buff, int count) {
    for (int i = 0; i < count; i++) {
      buff.append(NBSP_ENTITY);
    }
  }
  
  /**
   * Close a TD and its TR.
   */
  private void closeTrWithTd(StringBuilder buff) {
    buff.append("</td>");
    buff.append("</tr>");
  }
  
  /**
   * Start a TR with a TD inside.
   */
  private void startTrWithTd(StringBuilder buff) {
    buff.append("<tr>");
    buff.append("<td>");
  }
  
  /**
   * Set the given rows, wrapped in an HTML table, as the text of the label.
   */
  private void update(String htmlContent, int htmlWidth) {
    StringBuilder html = new StringBuilder();
    html.append("<html><body>");

    // Cell spacing is 3 and padding 0, and the table width equals the visible list width, so the
    // rows are laid out within the list.
    html.append("  <table cellspacing='").append(DEFAULT_CELL_SAPCING).append("'")
    .append(" cellpadding='").append(0).append("'").append(" width='").append(htmlWidth).append("'").append(">");
    html.append(htmlContent);
    html.append("</table></body></html>");
    setText(html.toString());
  }
  
  /**
   * Compute the color for the respective severity.
   */
  private Color computeStripeColor(SeverityType severity) {
    Color stripeColor = null;
    HighlightsColor highlightsColor = null;
    // When a background style is set, the background color set is used; otherwise the text
    // decoration colors are used.
    if (options.getBackgroundStyle() != BackgroundStyle.NONE) {
      highlightsColor = options.getTextBackgroundColor();
    } else {
      highlightsColor = options.getTextDecorationColor();
    }
    
    if (severity == SeverityType.INFO) {
      stripeColor = new Color(highlightsColor.getInfoColor());
    } else if (severity == SeverityType.ERROR) {
      stripeColor = new Color(highlightsColor.getErrorColor());
    } else {
      // Any severity other than INFO or ERROR, null included, gets the warning color.
      stripeColor = new Color(highlightsColor.getWarningColor());
    }
    return stripeColor;
  }

  /**
   * Replace an entity truncated at the end of the string by the three dots.
   */
  private static String removeIncompleteEntities(String initialString) {
    // The $ anchor limits the replacement to the end of the string.
    return initialString.replaceAll(REMOVE_INCOMPLEMENT_ENTITIES, TREE_DOTS);
  }

  /**
   * Set highlight options.
   * 
   * @param options Custom options.
   */
  public void setOptions(TerminologyHighlightOptions options) {
    // Nothing is repainted here; HighlightsList calls repaint right after setting the options.
    this.options = options;
  }

  /**
   * Sets the author access.
   * 
   * @param authorAccess Author access.
   */
  public void setAuthorAccess(AuthorAccess authorAccess) {
    // Held by a strong reference here, while HighlightsList keeps only a SoftReference; a null
    // value is passed through as it is.
    this.authorAccess = authorAccess;
  }
}
