package com.valtevik.terminology.checker.highlight;

import com.valtevik.terminology.checker.headless.CorrectedTermsUtil;
import com.valtevik.terminology.checker.painter.HighlightPainterProvider;
import com.valtevik.terminology.checker.processor.HighlightTermProcessorImpl;
import com.valtevik.terminology.checker.processor.ProcessedTermsController;
import com.valtevik.terminology.checker.processor.TermsProcessor;
import com.valtevik.terminology.checker.processor.xpath.SimplifiedXPathEffectorOverOxygenAPIImpl;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.Phase;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.util.ResultsManagerUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.AuthorHighlighter;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;

/**
 * 
 *Utility to generates/dispose highlights in plugin context
 */
public class PluginHighlightUtils {
  
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(PluginHighlightUtils.class.getName());

  /**
   * Ctor.
   */
  private PluginHighlightUtils() {
  }

  /**
   * Checks if the input URL corresponds to an author page, looking for the editor
   * in the main editing area.
   * 
   * @param editorLocation The editor location.
   * 
   * @return <code>true</code> if input URL corresponds to an author page.
   */
  public static boolean isAuthorPage(URL editorLocation) {
    // Only the main editing area is searched; an editor that is not open there gives null, so the
    // result is false.
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    WSEditor wsEditorAccess = pluginWorkspace.getEditorAccess(editorLocation, PluginWorkspace.MAIN_EDITING_AREA);
    return wsEditorAccess != null && "Author".equals(wsEditorAccess.getCurrentPageID());
  }

  /**
   * Compute the highlights for an author node using a series of incorrect terms.
   * 
   * @param authorAccess        The author access.
   * @param nodeToBuildHlFor    We will create highlights for this node.
   * @param painterProvider     Used to get the painter. 
   * @param incorrectTermsSupplier A supplier for the incorrect terms.
   * @return The newly created hightlights.
   */
  public static List<Highlight> buildHighlightsForNodeUsingTerms(AuthorAccess authorAccess,
      AuthorNode nodeToBuildHlFor, HighlightPainterProvider painterProvider,
      IncorrectTermsSupplier incorrectTermsSupplier) {

    AuthorDocumentController controller = authorAccess.getDocumentController();

    NodeStylesProvider nodeStylesProvider = nodeToGetStylesFor -> authorAccess.getEditorAccess()
        .getStyles(nodeToGetStylesFor);
    TermsProcessor hlTermProcessor = new HighlightTermProcessorImpl(authorAccess, painterProvider);
    // process found incorrect terms
    List<Object> processTermsInDocument = ProcessedTermsController.processTermsInDocument(
        nodeToBuildHlFor, controller, nodeStylesProvider, incorrectTermsSupplier, hlTermProcessor, Phase.EDITING,
        new SimplifiedXPathEffectorOverOxygenAPIImpl());
    
    // Store the processed terms for further use, like panels display
    for (Object term : processTermsInDocument) {
      // The processed list mixes result types; only the positioned results are stored for the
      // panels.
      if(term instanceof DocumentPositionedInfo) {
        ResultsManagerUtil.addResult((DocumentPositionedInfo) term);
      }
    }
    
    // Only highlight instances are returned, whatever else the processor produced.
    return processTermsInDocument.stream()
    .filter(Highlight.class::isInstance)
    .map(Highlight.class::cast)
    .collect(Collectors.toList());
  }

  /**
   * Remove the highlights from the current editor for the input node.
   * 
   * @param authorAccess     The author access.
   * @param nodeToRemoveHlFor The node to remove the highlights for.
   * @return The removed highlights.
   */
  public static List<Highlight> removeHighlightsFromCurrentEditor(AuthorAccess authorAccess,
      AuthorNode nodeToRemoveHlFor) {
    List<Highlight> hlToRemove = new ArrayList<>();
    AuthorHighlighter highlighter = authorAccess.getEditorAccess().getHighlighter();
    Highlight[] highlights = highlighter.getHighlights();
    for (Highlight hl : highlights) {
      // Highlights without an incorrect term under this key are not from this checker and are
      // never removed.
      Object additionalData = hl.getAdditionalData("highlight.associated.words.pair.key");
      if (additionalData instanceof IIncorrectTerm) {
        IIncorrectTerm iIncorrectTerm = (IIncorrectTerm) additionalData;
        // A term that applies to the whole document is removed even when it lies outside the node.
        if (iIncorrectTerm.isOverEntireDocument()) {
          hlToRemove.add(hl);
        } else {
          if (hasNodeHighlight(nodeToRemoveHlFor, hl)) {
            hlToRemove.add(hl);
          }
        }
      }
    }

    // Remove them
    for (Highlight highlight : hlToRemove) {
      highlighter.removeHighlight(highlight);
    }
    return hlToRemove;
  }

  /**
   * Checks if the highlight lies inside the offsets of the node.
   *
   * @param parentNode The node
   * @param highlight  The highlight to search for.
   * @return <code>true</code> if the node has the searched highlight.
   */
  private static boolean hasNodeHighlight(AuthorNode parentNode, Highlight highlight) {
    // Both ends are inclusive, so a highlight that exactly spans the node counts as inside it.
    return parentNode.getStartOffset() <= highlight.getStartOffset()
        && highlight.getEndOffset() <= parentNode.getEndOffset();
  }


  /**
   * Get all the highlights from the document for the input offset.
   * 
   * @param caretOffset Offset in the document.
   * @param highlightInCurrentEditor The highlights in the current editor.
   * 
   * @return The highlights at the input offset.
   */
  public static List<Highlight> getHighlightsAtOffset(int caretOffset, Highlight[] highlightInCurrentEditor) {
    List<Highlight> hlList = new ArrayList<>();
    if (highlightInCurrentEditor != null) {
      for (Highlight hl : highlightInCurrentEditor) {
        if (isHighlightAtOffset(caretOffset, hl)) {
          hlList.add(hl);
        }
      }
    }

    return hlList;
  }

  /**
   * Get the overlapping highlights of a specific highlight.
   * @param highlight     The base highlight
   * @param highlightInCurrentEditor The highlights in the current editor.
   * @return The overlapping highlights, if any.
   */
  public static List<Highlight> getOverlappingHighlights(Highlight highlight, Highlight[] highlightInCurrentEditor){
    List<Highlight> highlights = new ArrayList<>();
    if (highlightInCurrentEditor != null) {
      for (Highlight hl : highlightInCurrentEditor) {
        if (isHighlightOverlapping(highlight, hl)) {
          highlights.add(hl);
        }
      }
    }

    return highlights;
  }

  /**
   * Check if the provided highlight overlaps the highlight to analyze.
   * @param baseHighlight             The base highlight
   * @param hlToVerify The highlight to verify if it overlaps the base one.
   * @return true if they overlap.
   */
  public static boolean isHighlightOverlapping(Highlight baseHighlight, Highlight hlToVerify) {
    // Only an identical range counts as overlapping. For example, 10..14 and 12..16 are not
    // treated as overlapping here.
    return baseHighlight.getStartOffset() == hlToVerify.getStartOffset() && baseHighlight.getEndOffset() == hlToVerify.getEndOffset();
  }

  /**
   * Checks if the input offset is inside the provided highlight.
   * 
   * @param caretOffset The caret position.
   * @param hl       The highlight.
   * @return <code>true</code> if the input offset is inside the highlight.
   */
  public static boolean isHighlightAtOffset(int caretOffset, Highlight hl) {
    // The end offset is inclusive, and the +1 also matches a caret placed just after the last
    // character. For example, a highlight over 10..14 matches carets 10 through 15.
    return hl.getStartOffset() <= caretOffset && caretOffset <= hl.getEndOffset() + 1;
  }

  /**
   * Get the highlighted text for the provided highlight.
   * @param highlight          The highlight
   * @param documentController The document controller
   * @return The highlighted text.
   */
  public static String getHighlightedText(Highlight highlight, AuthorDocumentController documentController) {
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);
    String result = null;
    if (incorrectTerm != null) {
      Match match = incorrectTerm.getMatch();
      // The match value is the fallback when the document text cannot be read.
      result = match.getValue();
      int startOffset = highlight.getStartOffset();
      int endOffset = highlight.getEndOffset();
      // The end offset is inclusive, so the range 10..14 gives a length of 5.
      int len = endOffset - startOffset + 1;
      try {
        Segment s = new Segment();
        documentController.getChars(startOffset, len, s);
        result = s.toString();
      } catch (BadLocationException e) {
        // This should not happen we have all the data.
        logger.debug(String.valueOf(e), e);
      }
    }
    return result;

  }

  /**
   * Get the suggested correction, in case of capitalization we will use the text
   * from the document, otherwise we will use the suggestion from provided
   * incorrect term.
   * @param highlight             The highlight.
   * @param suggestion            The suggestion
   * @param matchedTextInDocument The matched text in the document.
   * @return The corrected suggestion message.
   */
  public static String getCorrectedSuggestionForHighlight(Highlight highlight, Suggestion suggestion,
      String matchedTextInDocument) {
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);
    // The text is supplied lazily and is only used when the suggestion depends on the document
    // text, such as capitalization.
    return CorrectedTermsUtil.getCorrectedSuggestion(incorrectTerm, suggestion, () -> matchedTextInDocument);
  }

  /**
   * Get the corrected message for the incorrect term.
   * 
   * @param highlight The highlight
   * @param documentController The document controller
   * @return The corrected message.
   */
  public static String getCorrectedMessageForHighlight(Highlight highlight, AuthorDocumentController documentController) {
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);
    // The highlighted text is read from the document only if the message needs it.
    return CorrectedTermsUtil.getCorrectedMessage(incorrectTerm, () -> getHighlightedText(highlight, documentController));
  }

}
