package com.valtevik.terminology.checker.highlight.customizer.action;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Suggestion;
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
 * Action used to correct all the highlights from editor.
 */
public class CorrectAllHighlightsInEditorAction extends AbstractAction {
  
  /**
   * Broken rules messages.
   */
  private transient MessageBundle message = MessageBundle.getInstance();
  
  /**
   * UID.
   */
  private static final long serialVersionUID = 7037616795785049245L;
  
  /**
   * Logger for logging.
   */
  private static final Logger logger = Logger.getLogger(CorrectAllHighlightsInEditorAction.class.getName());
  
  /**
   * The document controller.
   */
  private transient AuthorDocumentController documentController;
  
  /**
   * All highlights from the user editor that matches the current action.
   */
  private transient Highlight[] highlightsInCurrentEditor;
  
  /**
   * Constructor.
   * 
   * @param highlightsInCurrentEditor The highlights from the document that will be fixed.
   * @param documentController The document controller.
   */
  public CorrectAllHighlightsInEditorAction(
      Highlight[] highlightsInCurrentEditor,
      AuthorDocumentController documentController) {
    super(MessageBundle.getInstance().getTranslation("Correct_All_Matching_Highlights"));
    this.highlightsInCurrentEditor = highlightsInCurrentEditor;
    this.documentController = documentController;
  }

  /**
   * Apply the correction for each of the matching highlights
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Each intersecting pair found below is reported once the edit is done.
    List<HighlightConflict> highlightConflicts = new ArrayList<>();
    
    /*
     * Before processing any highlight, init a set sorted by highlight position DESC.
     * We start with values from end to beginning of the document to ensure that we won't
     * affect highlight offsets by inserting suggestion texts before them.
     */
    TreeSet<Highlight> highlightsToReplace = new TreeSet<>(Highlights.HIGHLIGHTS_DESCENDING_BY_START_OFFSET_COMPARATOR);

    // The TreeSet keeps a single entry for highlights its comparator ranks equal.
    List<Highlight> allHighlightsAsList = Arrays.asList(highlightsInCurrentEditor);
    
    /* 
     *  Add all of them to the sorted list.
     *  
     *  Then verify highlight conflicts in a nested loop.
     *  
     *  Sort ascending first to analyze if any two highlights intersect.
     */
    highlightsToReplace.addAll(allHighlightsAsList);
    // Arrays.asList is a view over highlightsInCurrentEditor, so this sort also reorders the array
    // held by this action.
    allHighlightsAsList.sort(Highlights.HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR);
    
    int size = allHighlightsAsList.size();
    // Every pair is compared, not only neighbours, so one highlight overlapping several later ones
    // gives one conflict per overlap. For 4 highlights, 6 pairs are checked.
    for(int i = 0; i < size - 1; i++) {
      Highlight current = allHighlightsAsList.get(i);
      for(int j = i + 1; j < size; j++) {
        Highlight next = allHighlightsAsList.get(j);
        // Only highlights of terms conflict: a highlight of another painter has no term to report
        // or to replace.
        if(Highlights.intersects(current, next) && Highlights.getIncorrectTerm(current) != null
            && Highlights.getIncorrectTerm(next) != null) {
          highlightConflicts.add(new HighlightConflict(current, next));
          // Exclude these highlights from the automatic correction
          highlightsToReplace.remove(current);
          highlightsToReplace.remove(next);
        }
      }
    }
    
    try {
      // All corrections form one compound edit, so a single undo reverts them together.
      documentController.beginCompoundEdit();
      
      // Each edit changes text only at or after its own start. Because iteration runs in
      // descending order, the highlights still to come lie earlier and keep valid offsets.
      for (Iterator<Highlight> iterator = highlightsToReplace.iterator(); iterator.hasNext();) {
        Highlight highlight = iterator.next();
        List<Suggestion> suggestions = null;
        IIncorrectTerm associatedPair = Highlights.getIncorrectTerm(highlight);
        if (associatedPair != null 
            // Skip attribute highlights
            && associatedPair.getMatch().getValue() != null) { 
          // Retrieve suggestions and ensure there's at least one
          if ((suggestions = associatedPair.getSuggestions()) != null
              && !suggestions.isEmpty()) {
            // Replace with the first suggestion.
            HighlightActionUtil.insertSuggestionHighlightInDocument(highlight, documentController, suggestions.get(0));
          } else {
            // No suggestions, remove the matched text.
            documentController.delete(highlight.getStartOffset(), highlight.getEndOffset());
          }
        }
      }
    } catch (Exception ex) {
      documentController.cancelCompoundEdit();
      logger.error(ex, ex);
    } finally {
      documentController.endCompoundEdit();
    }
    
    // Conflicts are reported after the edit, whether or not it succeeded.
    presentConflictsToUser(highlightConflicts);
  }

  /**
   * Present found conflicts in the error messages table.
   * 
   * @param highlightConflicts Highlight conflicts to be presented.
   */
  private void presentConflictsToUser(Collection<HighlightConflict> highlightConflicts) {
    // The tab is cleared on every run so that results from an earlier run do not remain when no
    // conflicts are found now.
    ResultsManagerUtil.cleanErrorsTab(message.getTranslation("Highlight_Conflicts"));
 
    if (!highlightConflicts.isEmpty()) {
      PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
      if(pluginWorkspace != null) {
        ResultsManager resultsManager = pluginWorkspace.getResultsManager();
        if(resultsManager != null) {
          WSEditor currentEditorAccess = pluginWorkspace.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
          if(currentEditorAccess != null) {
            URL editorLocation = currentEditorAccess.getEditorLocation();
            for (HighlightConflict conflict : highlightConflicts) {
              // Each entry points at the start offset of the conflict highlight, the later one of
              // the pair in ascending order, in the current editor.
              resultsManager.addResult(
                  message.getTranslation("Highlight_Conflicts"),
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
   * Model for conflicting highlights.
   */
  private static class HighlightConflict {
    /**
     * The matching highlight.
     * Match some entry in the terms database.
     */
    private Highlight matchingHighlight;
    /**
     * A highlight that intersects with {@link #matchingHighlight}.
     */
    Highlight conflictHighlight;
    
    /**
     * Constructor.
     */
    public HighlightConflict(Highlight matchingHighlight, Highlight overlappingHighlight) {
      this.matchingHighlight = matchingHighlight;
      this.conflictHighlight = overlappingHighlight;
    }
    
    /**
     * Get the message for the overlap error.
     * 
     * @return The message.
     */
    public String getOverlapMessage() {
      // Both highlights must carry a term under this key, or this throws. The message names the
      // overlapping term first, then the matching one.
      IIncorrectTerm matchingHlTerm = (IIncorrectTerm) matchingHighlight.getAdditionalData("highlight.associated.words.pair.key");
      IIncorrectTerm overlapHlTerm = (IIncorrectTerm) conflictHighlight.getAdditionalData("highlight.associated.words.pair.key");
      return MessageFormat.format(
          MessageBundle.getInstance().getTranslation("Highlight_Intersect"),
          overlapHlTerm.getMatch().getValue(),
          matchingHlTerm.getMatch().getValue());
    }

    @Override
    public String toString() {
      return "HighlightConflict [matchingHighlight=" + matchingHighlight + ", conflictHighlight=" + conflictHighlight
          + "]";
    }
  }
}
