package com.valtevik.terminology.checker.highlight;

import com.valtevik.terminology.checker.headless.CorrectedTermsUtil;
import com.valtevik.terminology.checker.painter.HighlightPainterProvider;
import com.valtevik.terminology.checker.processor.HighlightTermProcessorImpl;
import com.valtevik.terminology.checker.processor.ProcessedTermsController;
import com.valtevik.terminology.checker.processor.TermsProcessor;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.apache.log4j.Logger;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.AuthorHighlighter;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;

/**
 * Utility for operations on the plugin highlight
 */
public class PluginHighlightUtils {

  /**
   * <code>Logger</code> object for logging messages.
   */
  private static final Logger logger = Logger.getLogger(PluginHighlightUtils.class.getName());
  
  /**
   * Constructor.
   */
  private PluginHighlightUtils() {
    // Nothing
  }
  
  /**
   * @param editorLocation The editor location.
   * @return true if the editor page is Author.
   */
  public static boolean isAuthorPage(URL editorLocation) {
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    WSEditor wsEditorAccess = pluginWorkspace.getEditorAccess(editorLocation, PluginWorkspace.MAIN_EDITING_AREA);
    
    // Returns false when the location has no editor in the main editing area or the current page
    // is not "Author".
    return wsEditorAccess != null && "Author".equals(wsEditorAccess.getCurrentPageID());
  }
  
  /**
   * Get all the {@link Highlight} objects which are discovered for the starting 
   * {@link AuthorNode}.
   *  
   * @param authorAccess Access to Oxygen API.
   * @param startNode The discussed node. 
   * @param painterProvider The {@link HighlightPainter} that paints the match depending on the 
   * severity of the match.
   * @param loader Terms loader.
   * 
   * @return A list of highlights for the starting node.
   */
  public static List<Highlight> buildHighlightsForNodeUsingTerms(
      AuthorAccess authorAccess,
      AuthorNode startNode,
      HighlightPainterProvider painterProvider,
      IncorrectTermsSupplier loader) {
    
    AuthorDocumentController controller = authorAccess.getDocumentController();
    // Styles are looked up through the editor each time the processor asks for a node.
    NodeStylesProvider nodeStylesProvider = nodeToGetStylesFor -> 
      authorAccess.getEditorAccess().getStyles(nodeToGetStylesFor);
    
    TermsProcessor hlTermProcessor = new HighlightTermProcessorImpl(authorAccess, painterProvider);
    List<Object> processTermsInDocument = ProcessedTermsController.processTermsInDocument(
        startNode, controller, nodeStylesProvider, loader, hlTermProcessor);
    
    // The processor may return other object kinds. Only highlights are kept, in their original
    // order.
    return processTermsInDocument.stream()
        .filter(t -> t instanceof Highlight)
        .map(Highlight.class::cast)
        .collect(Collectors.toList());
  }
  
  /**
   * Remove the term highlights of the given node, and those over the entire document, from the editor.
   * 
   * @param authorAccess Access to Oxygen API.
   * @param node The selected node that has the starting offset of where the removal of highlights has to start.
   * @return The removed highlights.
   */
  public static List<Highlight> removeHighlightsFromCurrentEditor(AuthorAccess authorAccess, AuthorNode node) {
    List<Highlight> hlToRemove = new ArrayList<Highlight>();
    
    AuthorHighlighter highlighter = authorAccess.getEditorAccess().getHighlighter();
    Highlight[] highlights = highlighter.getHighlights();
    for (Highlight hl : highlights) {
      Object additionalData = hl.getAdditionalData(Highlights.HIGHLIGHT_ASSOCIATED_PAIR_KEY);
      if (additionalData instanceof IIncorrectTerm) {
        IIncorrectTerm iIncorrectTerm = (IIncorrectTerm) additionalData;
        
        // Document-wide terms are removed whatever the node is.
        if(iIncorrectTerm.isOverEntireDocument()) { 
          // The term is for the entire document. 
          hlToRemove.add(hl);
        } else {
          // Check if the highlight is part of the node and remove it.
          if (hasNodeHighlight(node, hl)) {
            hlToRemove.add(hl);
          }
        }
      }
    }
    
    // Removal happens only after the scan, so the highlighter is not changed while its highlights
    // are being examined.
    for (Highlight highlight : hlToRemove) {
      highlighter.removeHighlight(highlight);
    }
    
    return hlToRemove;
  }

  /**
   * Check if the parent node has the current highlight.
   * 
   * @param parentNode The parent node.
   * @param highlight The highlight.
   * 
   * @return <code>true</code> if the parent node has highlight <code>false<code> otherwise.
   */
  private static boolean hasNodeHighlight(AuthorNode parentNode, Highlight highlight) {
    // Both bounds are inclusive. For node 10..50, a highlight at 50..50 is contained, but one at
    // 50..55 is not.
    return parentNode.getStartOffset() <= highlight.getStartOffset()
        && highlight.getEndOffset() <= parentNode.getEndOffset();
  }
  
  /**
   * Get the list of highlights discovered at the given offset in the control.
   * 
   * @param caretOffset The offset which may intersect a highlight.
   * @param highlightInCurrentEditor Highlight from the current editor.
   * 
   * @return The list of {@link Highlight}s at this offset.
   */
  public static List<Highlight> getHighlightsAtOffset(int caretOffset, Highlight[] highlightInCurrentEditor) {
    List<Highlight> hlList = new ArrayList<Highlight>();
    
    // A null array yields an empty list, never null.
    if(highlightInCurrentEditor != null) {
      for (Highlight hl : highlightInCurrentEditor) {
        if(isHighlightAtOffset(caretOffset, hl)) {
          hlList.add(hl);
        }
      }
    }
 
    return hlList;
  }
  
  
  /**
   * Get all overlapping highlights if discovered at the same offset.
   * 
   * @param highlight The base highlight
   * @param highlightInCurrentEditor Highlight from the current editor.
   * 
   * @return The list of {@link Highlight}s at this offset.
   */
  public static List<Highlight> getOverlappingHighlights(Highlight highlight, Highlight[] highlightInCurrentEditor) {
    List<Highlight> highlights = new ArrayList<Highlight>();
    
    if(highlightInCurrentEditor != null) {
      for (Highlight hl : highlightInCurrentEditor) {
        if (isHighlightOverlapping(highlight, hl)) {
          highlights.add(hl);
        }
      }
    }
 
    return highlights;
  }
  
  
  
  /**
   * Return <code>true</code> if highlights have the same start and end offset.
   * 
   * @param baseHighlight The base highlight to compare.
   * @param hlToVerify The other highlight to compare.
   * 
   * @return <code>true</code> if highlights have the same start and end offset.
   * <code>false</code> otherwise.
   */
  public static boolean isHighlightOverlapping(Highlight baseHighlight, Highlight hlToVerify) {
    // Only an identical range matches. Ranges 5..9 and 5..10 do not count as overlapping.
    return baseHighlight.getStartOffset() == hlToVerify.getStartOffset() && 
        baseHighlight.getEndOffset() == hlToVerify.getEndOffset();
  }

  /**
   * Get true if a given offset intersects a {@link Highlight}.
   * 
   * @param caretOffset The offset to check. 
   * @param hl The Highlight to be interrogated.
   * 
   * @return true if a {@link Highlight} is at this given offset.
   */
  public static boolean isHighlightAtOffset(int caretOffset, Highlight hl) {
    // The end is inclusive with one extra position. A highlight at 10..14 matches offsets 10
    // through 15, so a caret just after the last character still counts.
    return hl.getStartOffset() <= caretOffset && caretOffset <= hl.getEndOffset() + 1;
  }
  
  /**
   * @param highlight The highlight whose text is obtained.
   * @param documentController Controller for the current document.
   * 
   * @return The highlighted contents.
   */  
  public static String getHighlightedText(Highlight highlight, AuthorDocumentController documentController) {
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);
    
    String result = null;
    if (incorrectTerm != null) {
      Match match = incorrectTerm.getMatch();
      // The match value is kept as the result if reading the document fails.
      result = match.getValue();
      
      int startOffset = highlight.getStartOffset();
      int endOffset = highlight.getEndOffset();
      
      // The end offset is inclusive, so a highlight at 10..14 covers 14 - 10 + 1 = 5 characters.
      int len = (endOffset - startOffset + 1);
      
      try {
        Segment s = new Segment();
        documentController.getChars(startOffset, len, s);
        
        result = s.toString();
      } catch (BadLocationException e) {
        // On a bad location, the term's match value is returned instead of the document text.
        logger.debug(e, e);
      }
    }
    // Null when the highlight carries no incorrect term.
    return result;
  }
  
  /**
   * Replace into suggestion regex groups.
   * 
   * @param highlight The highlight.
   * @param suggestion The suggestion to compute
   * @param matchedTextInDocument The corresponding match in the document
   *
   * @return The computed suggestion.
   */
  public static String getCorrectedSuggestionForHighlight(Highlight highlight, Suggestion suggestion,
      String matchedTextInDocument) {
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);
    // The incorrect term may be null here. The document text is handed over as a supplier.
    return CorrectedTermsUtil.getCorrectedSuggestion(incorrectTerm, suggestion, () -> matchedTextInDocument);
  }

  /**
   * Replace into message regex groups.
   * 
   * @param highlight The highlight to obtain the IIncorrectTerm from.
   * @param documentController Contains the current document.
   * 
   * @return The message computed.
   */
  public static String getCorrectedMessageForHighlight(Highlight highlight 
      , AuthorDocumentController documentController) {
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);

    // The document text is read only if the supplier is called, and each call reads it again.
    return CorrectedTermsUtil.getCorrectedMessage(incorrectTerm, () -> getHighlightedText(highlight, documentController));
  }
}
