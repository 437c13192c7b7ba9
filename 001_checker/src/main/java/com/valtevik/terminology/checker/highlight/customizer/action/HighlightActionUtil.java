package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.terms.SuggestionFormat;
import com.valtevik.terminology.checker.util.Strings;

import java.util.List;

import javax.swing.Action;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.highlights.HighlightActionsProvider;
import ro.sync.ecss.extensions.api.node.AuthorDocumentFragment;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.util.XMLUtilAccess;

/**
 * Highlight action helper.
 *
 */
public class HighlightActionUtil {

  /**
   * Private constructor to prevent instantiation.
   */
  private HighlightActionUtil() {
    // Fails even when invoked by reflection; only the static helpers are meant to be used.
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Correct the document part from given highlight with the given
   * {@link Suggestion}.
   * Will replace the text from the highlight with the suggestion.
   * 
   * @param highlight          The highlight to fix.
   * @param documentController The document controller.
   * @param suggestion         Suggestion to apply. Nothing is done if <code>null</code>.
   * 
   * @throws AuthorOperationException
   * If fails to insert.
   * 
   */
  public static void insertSuggestionHighlightInDocument(
      Highlight highlight,
      AuthorDocumentController documentController, 
      Suggestion suggestion) throws AuthorOperationException {
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    // With no plugin workspace or no suggestion, the document is left unchanged, including the
    // matched text.
    if (pluginWorkspace != null && suggestion != null) {

      // The replacement is computed before the delete because it is derived from the highlighted
      // text, which the delete removes.
      String suggestionText = adjustSuggestionForCapitalization(highlight, documentController, suggestion);
      
      // Remove the matched word
      documentController.delete(highlight.getStartOffset(), highlight.getEndOffset());
      
      // The replacement goes in at the highlight's start offset, where the removed text began.
      int start = highlight.getStartOffset();
      
      // Insert the correct text.
      if (SuggestionFormat.XML == suggestion.getFormat()) {
        // Get the XMLUtilAccess
        XMLUtilAccess xmlUtilAccess = pluginWorkspace.getXMLUtilAccess();
        /*
         * If a suggestion contains XML escapes, un-escape it first.
         * If not, any escaped entities will be rendered as text (e.g. &#8211; as
         * &#38;#8211;), if inserted as XML fragment directly.
         */
        String unescapeAttributeValue = xmlUtilAccess.unescapeAttributeValue(suggestionText);
        // The fragment is built for the insertion offset, so the XML is interpreted in the context
        // of that position.
        AuthorDocumentFragment frag = documentController.createNewDocumentFragmentInContext(
            unescapeAttributeValue,
            start);
        documentController.insertFragment(start, frag);
      } else {
        // Plain-text suggestions are inserted literally, with no XML parsing.
        documentController.insertText(start, suggestionText);
      }
    }
  }
  
  /**
   * Adjust suggestion for capitalization based on highlighted text.
   * 
   * @param highlight           The current highlight.
   * @param documentController  The document controller.
   * @param suggestion          The suggestion.
   * 
   * @return The formatted suggestion text.
   */
  public static String adjustSuggestionForCapitalization(
      Highlight highlight, 
      AuthorDocumentController documentController,
      Suggestion suggestion) {
    if(suggestion != null) {
      // Obtain matched text
      String matchedTextInDocument = PluginHighlightUtils.getHighlightedText(highlight, documentController);
      String suggestionText = PluginHighlightUtils.getCorrectedSuggestionForHighlight(highlight, suggestion, matchedTextInDocument);
      if (SuggestionFormat.XML != suggestion.getFormat()) {
        // Avoid changing capitalization for suggestions that have XML format.
        suggestionText = Strings.capitalizeSuggestionIfRequired(matchedTextInDocument, suggestionText);
      }
      return suggestionText;
    }
    // A null suggestion yields null.
    return null;
  }
  
  /**
   * Get the first action provided by the underlying provider decorated in some
   * highlight.
   * 
   * @param currentHighlight The current highlight in the editor.
   * @param authorAccess     Author access.
   * 
   * @return The first usable action if any found, <code>null</code> if none
   *         found.
   */
  public static Action getFirstActionFrom(Highlight currentHighlight, AuthorAccess authorAccess) {
    if (currentHighlight != null && authorAccess != null) {
      // Only a HighlightActionsProvider stored under "hoverActionsData" counts. Any other data, or
      // a null or empty action list, yields null.
      Object additionalData = currentHighlight.getAdditionalData("hoverActionsData");
      if (additionalData instanceof HighlightActionsProvider) {
        HighlightActionsProvider highlightActionsProvider = (HighlightActionsProvider) additionalData;
        List<Action> actions = highlightActionsProvider.getActions(authorAccess);
        if (actions != null && !actions.isEmpty()) {
          // Only the first action is returned; the others are ignored.
          return actions.get(0);
        }
      }
    }
    return null;
  }
}
