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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.component.validation.AuthorDocumentPositionedInfo;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;
import ro.sync.exml.workspace.api.results.ResultsManager;

/**
 * Contextual action to replace all highlights in the current editor with the first suggestion.
 * If there are overlapping highlights, that is, if a span of text contains more than one highlighted text,
 * they are ignored for replacement and presented to the user to resolve individually.
 */
public class CorrectAllHighlightsInEditorAction extends AbstractAction {
  /**
   * The i18n message bundle.
   */
  private transient MessageBundle message = MessageBundle.getInstance();
  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 7037616795785049245L;
  /**
   * Logger.
   */
  private final static Logger logger = LoggerFactory.getLogger(CorrectAllHighlightsInEditorAction.class.getName());
  /**
   * Author document controller.
   */
  private transient AuthorDocumentController documentController;
  /**
   * All the highlights in the current editor.
   */
  private transient Highlight[] highlightsInCurrentEditor;

  /**
   * Constructor.
   * 
   * @param highlights Highlights in current editor.
   * @param authorDocumentController Current editor document provider.
   */
  public CorrectAllHighlightsInEditorAction(Highlight[] highlights,AuthorDocumentController authorDocumentController) {
    super(MessageBundle.getInstance().getTranslation("Correct_All_Matching_Highlights"));
    this.highlightsInCurrentEditor = highlights;
    this.documentController = authorDocumentController;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    /* Marks overlapping highlights to present them to the user as resolvable conflicts. */
    List<HighlightConflict> highlightConflicts = new ArrayList<>();
    
    // Create a tree set to order highlights by start offset, in descending order. 
    TreeSet<Highlight> highlightsToReplace = new TreeSet<>(Highlights.HIGHLIGHTS_DESCENDING_BY_START_OFFSET_COMPARATOR);
    // Arrays.asList is a fixed-size view backed by the array, so the sort below reorders
    // highlightsInCurrentEditor itself, not a copy.
    List<Highlight> allHighlightsAsList = Arrays.asList(highlightsInCurrentEditor);

    // The tree set is filled before the ascending sort and keeps its own descending order. A
    // TreeSet keeps only one of any highlights its comparator reports as equal.
    highlightsToReplace.addAll(allHighlightsAsList);
    /* Sort the highlights list by ascending start offset. */
    allHighlightsAsList.sort(Highlights.HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR);

    // With zero or one highlight, the outer loop does not run and nothing is reported as a
    // conflict.
    int size = allHighlightsAsList.size();
    
    // Look for overlapping highlights by comparing them pair by pair.
    for(int i = 0 ; i < size - 1; i++) {
      Highlight current = allHighlightsAsList.get(i);
      // Every later highlight is checked, not just the neighbour. A highlight overlapping several
      // others produces one conflict entry per pair.
      for (int j = i + 1; j < size; j++) {
        Highlight next = allHighlightsAsList.get(j);
        // Because the list is sorted ascending, current never starts after next. So in each
        // conflict the matching highlight is the earlier one.
        // Only highlights of terms conflict: a highlight of another painter has no term to report
        // or to replace.
        if (Highlights.intersects(current, next) && Highlights.getIncorrectTerm(current) != null
            && Highlights.getIncorrectTerm(next) != null) {
          /* There is an intersection between two highlights. Avoid replacing the highlights at these offsets.*/
          highlightConflicts.add(new HighlightConflict(current, next));
          // Both sides of an overlap are dropped, so neither term is replaced. Removing an element
          // already removed by an earlier pair has no effect.
          highlightsToReplace.remove(current);
          highlightsToReplace.remove(next);
        }
      }
    }
      /*
       * Replace each highlight with the first proposed suggestion.
       */
      try {
        // All replacements are grouped into one compound edit so they are undone as a single step.
        // Iterating in descending start order means each replacement only changes text after the
        // highlights still waiting, so their offsets stay valid.
        documentController.beginCompoundEdit();
        Iterator<Highlight> iterator = highlightsToReplace.iterator();
        while (iterator.hasNext()) {
          Highlight highlight = iterator.next();
          
          List<Suggestion> suggestions = null;
          final IIncorrectTerm associatedPair = Highlights.getIncorrectTerm(highlight);
          // A highlight is left untouched when it has no linked term, its match value is null, or
          // there are no suggestions. Otherwise only the first suggestion is applied.
          if(associatedPair != null 
              && associatedPair.getMatch().getValue() != null 
              && (suggestions = associatedPair.getSuggestions()) != null
              && !suggestions.isEmpty()) {
           HighlightActionUtil.insertSuggestionHighlightInDocument(highlight, documentController, suggestions.get(0));
          }
        }
      } catch (Exception ex) {
        // On the first failure the edits made so far are cancelled and the remaining highlights
        // are not processed.
        documentController.cancelCompoundEdit();
        logger.error(String.valueOf(ex), ex);
      } finally {
        documentController.endCompoundEdit();
      }
      
      // Conflicts are reported even when the replacement failed. They were collected before any
      // edit.
      presentConflictsToUser(highlightConflicts);
  }

  /**
   * Present the overlap conflicts to the user, as results in a results tab.
   * @param highlightConflicts Overlapping highlights.
   */
  private void presentConflictsToUser(Collection<HighlightConflict> highlightConflicts) {
    // The tab is cleared on every run, so conflicts from an earlier run disappear even when this
    // run finds none.
    ResultsManagerUtil.cleanErrorsTab(message.getTranslation("Highlight_Conflicts"));
    
    // Nothing is reported when the workspace, results manager or current editor is unavailable.
    if(! highlightConflicts.isEmpty()) {
      final PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
      if(pluginWorkspace != null) {
        final ResultsManager resultsManager = pluginWorkspace.getResultsManager();
        if(resultsManager != null) {
          final WSEditor currentEditorAccess = pluginWorkspace.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
          if(currentEditorAccess != null) {
            final URL editorLocation = currentEditorAccess.getEditorLocation();
            for (HighlightConflict highlightConflict : highlightConflicts) {
              // One result is added per conflicting pair. It points at the start of the later
              // highlight with a length of zero.
              resultsManager.addResult(
                  message.getTranslation("Highlight_Conflicts"), 
                  new AuthorDocumentPositionedInfo(
                      DocumentPositionedInfo.SEVERITY_WARN, 
                      highlightConflict.getOverlapMessage(), 
                      editorLocation.toExternalForm(), 
                      highlightConflict.conflictHighlight.getStartOffset(), 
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
   * Overlapping highlights wrapper.
   *
   */
  private static class HighlightConflict {

    /**
     * Currently matched highlight.
     */
    private Highlight matchingHighlight;
    /**
     * Currently overlapping highlight.
     */
    Highlight conflictHighlight;

    /**
     * Constructor.
     * 
     * @param matchedHighlight Currently matched highlight.
     * @param overlappingHighlight Currently overlapping highlight.
     */
    public HighlightConflict(Highlight matchedHighlight, Highlight overlappingHighlight) {
      // matchingHighlight is the earlier highlight in start-offset order; conflictHighlight is the
      // one overlapping it.
      this.matchingHighlight = matchedHighlight;
      conflictHighlight = overlappingHighlight;
    }

    /**
     * Get conflict details.
     * 
     * @return A message describing the conflict details (between which terms).
     */
    public String getOverlapMessage() {
      // The message receives the overlapping term's match value first and the matching term's
      // value second.
      final IIncorrectTerm matchingHlTerm = (IIncorrectTerm) matchingHighlight.getAdditionalData("highlight.associated.words.pair.key");
      final IIncorrectTerm overlapHlTerm = (IIncorrectTerm) conflictHighlight.getAdditionalData("highlight.associated.words.pair.key");
      return MessageFormat.format(MessageBundle.getInstance().getTranslation("Highlight_Intersect"), overlapHlTerm.getMatch().getValue(),
          matchingHlTerm.getMatch().getValue());
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
      return "HighlightConflict [matchingHighlight=" + matchingHighlight + ", conflictHighlight=" + conflictHighlight + "]";
    }

  }
}
