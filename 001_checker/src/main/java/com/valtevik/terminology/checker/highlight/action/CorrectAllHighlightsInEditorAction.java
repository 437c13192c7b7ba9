package com.valtevik.terminology.checker.highlight.action;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.terms.IncorrectTerm;
import com.valtevik.terminology.checker.util.ResultsManagerUtil;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.component.validation.AuthorDocumentPositionedInfo;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;
import ro.sync.exml.workspace.api.results.ResultsManager;

/**
 * Correct action for all the highlighted terms in the current editor.
 */
public class CorrectAllHighlightsInEditorAction extends AbstractAction {

  /**
   * Serial version id.
   */
  private static final long serialVersionUID = 7037616795785049245L;
  
  /**
   * Logging system.
   */
  private static final Logger logger = Logger.getLogger(CorrectAllHighlightsInEditorAction.class.getName());
  
  /**
   * The author document controller.
   */
  private AuthorDocumentController documentController;
  
  /**
   * The highlights in the current editor page.
   */
  private Highlight[] highlightsInCurrentEditor;
  
  /**
   * Constructor.
   * 
   * @param highlightsInCurrentEditor The highlights in the current editor.
   * @param documentController Document controller.
   */
  public CorrectAllHighlightsInEditorAction(
      Highlight[] highlightsInCurrentEditor,
      AuthorDocumentController documentController) {
    super("Correct all matching highlights");
    this.highlightsInCurrentEditor = highlightsInCurrentEditor;
    this.documentController = documentController;
  }

  /**
   * Replaces every non-overlapping highlight with its first suggestion, or deletes it when there
   * is none, all in one compound edit. Overlapping highlights are left untouched and are listed in
   * the results panel instead.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Detect conflicts. In case there are, don't change the conflicting highlights' contents and just
    // present the conflicting ranges to the user in the results panel. 
    List<HighlightConflict> highlightConflicts = new ArrayList<>();
    
    // Sort descending by offset so that we may apply changes without invalidating offsets.
    TreeSet<Highlight> highlightsToReplace = new TreeSet<>(Highlights.HIGHLIGHTS_DESCENDING_BY_START_OFFSET_COMPARATOR);
    
    List<Highlight> allHighlightsAsList = Arrays.asList(highlightsInCurrentEditor);
    // The set is filled before the overlap scan, so the scan only has to remove conflicting
    // entries. If the comparator ranks two highlights equal, the set keeps only one of them.
    highlightsToReplace.addAll(allHighlightsAsList);
    // Arrays.asList is backed by the array, so this sort also reorders highlightsInCurrentEditor.
    allHighlightsAsList.sort(Highlights.HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR);
    int size = allHighlightsAsList.size();
    // Every pair is compared, so n highlights cost n*(n-1)/2 checks. A highlight overlapping
    // several others yields one conflict per pair, and both sides of each pair are dropped from
    // the replacement set.
    for (int i = 0; i < size -1; i++) {
      Highlight current = allHighlightsAsList.get(i);
      for (int j = i + 1; j < size; j++) {
        Highlight next = allHighlightsAsList.get(j);
        // Only highlights of terms conflict: a highlight of another painter has no term to report
        // or to replace.
        if (Highlights.intersects(current, next) && Highlights.getIncorrectTerm(current) != null
            && Highlights.getIncorrectTerm(next) != null) {
          highlightConflicts.add(new HighlightConflict(current, next));
          highlightsToReplace.remove(current);
          highlightsToReplace.remove(next);
        }
      }
    }
    
    
    try {
      // All replacements form one compound edit, and a failure cancels it and is logged.
      documentController.beginCompoundEdit();
      for (Iterator<Highlight> iterator = highlightsToReplace.iterator(); iterator.hasNext(); ) {
        Highlight highlight = iterator.next();
        IncorrectTerm associatedPair = Highlights.getIncorrectTerm(highlight);
        // Highlights without a term or without a match are left as they are.
        if (associatedPair != null) {
          String match = associatedPair.getMatch();
          if (match != null) {
            // Delete the highlighted text.
            int start = highlight.getStartOffset();
            int endOffset = highlight.getEndOffset();
            // start is kept because the suggestion is inserted where the deleted text began.
            documentController.delete(start, endOffset);
            
            // Insert the first suggestion, if any.
            List<String> suggestions = associatedPair.getSuggestions();
            if (suggestions != null && !suggestions.isEmpty()) {
              documentController.insertText(start, suggestions.get(0));
            }
          }
        }
      }
    } catch (Exception ex) {
      documentController.cancelCompoundEdit();
      logger.error(ex, ex);
    } finally {
      documentController.endCompoundEdit();
    }

    presentConflictsToUser(highlightConflicts);
  }

  /**
   * Present conflicts to the user (if any).
   * 
   * @param highlightConflicts Conflicts.
   */
  private void presentConflictsToUser(Collection<HighlightConflict> highlightConflicts) {
    // The tab is cleared on every run, so conflicts from an earlier run disappear even when none
    // remain.
    ResultsManagerUtil.cleanErrorsTab("Highlight conflicts");
    if (!highlightConflicts.isEmpty()) {
      PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
      if (pluginWorkspace != null) {
        ResultsManager resultsManager = pluginWorkspace.getResultsManager();
        if (resultsManager != null) {
          final WSEditor currentEditorAccess = pluginWorkspace.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
          if (currentEditorAccess != null) {
            URL editorLocation = currentEditorAccess.getEditorLocation();
            for (HighlightConflict conflict : highlightConflicts) {
              // Each entry points at the start of the later highlight of the pair, with length 0.
              resultsManager.addResult(
                  "Highlight conflicts", 
                  new AuthorDocumentPositionedInfo(
                      DocumentPositionedInfo.SEVERITY_WARN, 
                      conflict.getOverlapMessage(), 
                      editorLocation.toExternalForm(), 
                      conflict.conflictHighlight.getStartOffset(), 
                      0), 
                  ResultsManager.ResultType.PROBLEM, 
                  false,
                  false);
            }
          }
        }
      
      }
    }
  }
  
  /**
   * A highlight conflict. 
   */
  private static class HighlightConflict {
    
    /**
     * Initial match.
     */
    private Highlight matchingHighlight;
    
    /**
     * A highlight that intersects another.
     */
    Highlight conflictHighlight;
    
    /**
     * Constructor.
     * 
     * @param matchingHighlight The initial highlight which matched the document.
     * @param overlappingHighlight Another highlight that overlaps the INITIAL matching text. 
     */
    public HighlightConflict(Highlight matchingHighlight, Highlight overlappingHighlight) {
      this.matchingHighlight = matchingHighlight;
      this.conflictHighlight = overlappingHighlight;
    }
    
    /**
     * @return Returns the error/warnings message. 
     */
    public String getOverlapMessage() {
      // The first quoted term is the overlapping highlight's match and the second is the initial
      // one's.
      IncorrectTerm matchingHlTerm = (IncorrectTerm) matchingHighlight.getAdditionalData(
          "highlight.associated.words.pair.key");
      IncorrectTerm overlapHlTerm = (IncorrectTerm) conflictHighlight.getAdditionalData(
          "highlight.associated.words.pair.key");
      return MessageFormat.format(
          "Intersecting highlights: \"{0}\" and \"{1}\"", 
          overlapHlTerm.getMatch(), 
          matchingHlTerm.getMatch());
    }
    
    @Override
    public String toString() {
      return "HighlightConflict [matchingHighlight=" + matchingHighlight + ", conflictHighlight=" + conflictHighlight
          + "]";
    }
  }//end private class HighlightConflict.
}
