/*
 * Keeps terminology highlights in the workspace's Author editors in step with edits and tracked
 * deletions, and passes the results to an optional presenter. The constructor registers an
 * editor-change listener. It rebuilds highlights when an editor is selected or its page changes,
 * drops per-editor state when an editor closes, and refreshes an empty presenter when an editor is
 * activated. Each rebuild runs later on the Swing event thread and replaces the document and
 * review listeners stored under the editor URL. It then widens the changed node to its nearest
 * non-inline ancestor before the builder removes and re-adds that node's highlights. Content edits
 * and tracked deletions go through the coalescing helper, while document and structure changes
 * rebuild at once.
 */
package com.valtevik.terminology.checker.controller;

import com.valtevik.terminology.checker.highlight.HighlightCoalescing;
import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.highlight.customizer.HighlightTooltipCustomizerController;
import com.valtevik.terminology.checker.painter.HighlightPainterProvider;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.ui.sideview.SideViewRefreshType;
import com.valtevik.terminology.checker.util.AuthorNodeUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.SwingUtilities;

import ro.sync.basic.util.Equaler;
import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorListenerAdapter;
import ro.sync.ecss.extensions.api.DocumentContentDeletedEvent;
import ro.sync.ecss.extensions.api.DocumentContentInsertedEvent;
import ro.sync.ecss.extensions.api.highlights.AuthorPersistentHighlight;
import ro.sync.ecss.extensions.api.highlights.AuthorPersistentHighlightsListener;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;
import ro.sync.exml.workspace.api.editor.page.author.WSAuthorEditorPage;
import ro.sync.exml.workspace.api.listeners.WSEditorChangeListener;

/**
 * Controller for handling highlights regeneration.
 */
public class AuthorHighlightsController {
  
  /**
   * A node change coallesce.
   */
  private HighlightCoalescing buildCoallescing;
  
  /**
   * Author listeners, per editor location.
   */
  private Map<URL, AuthorListenerAdapter> authorListeners = new HashMap<>();
  
  /**
   * Persistent highlights listeners, per editor location.
   */
  private Map<URL, AuthorPersistentHighlightsListener> authorPersisitentHighlightsListeners = new HashMap<>();
  
  /**
   * Tooltip controller.
   */
  private final HighlightTooltipCustomizerController tooltipController = new HighlightTooltipCustomizerController();
  
  /**
   * Removes and recreates highlights for one node, using the painters from the provider given to
   * the constructor.
   */
  private HighlightsBuilder highlightsBuilder;

  /**
   * May be null; every use below checks for null first or wraps it in an Optional.
   */
  private IHighlightsPresenter highlightsPresenterComponent;
  
  /**
   * Constructor.
   * 
   * @param termsLoader Terms Loader.
   * @param highlightsPresenterComponent Presenter component.
   * @param painterProvider Provides the painters.
   */
  public AuthorHighlightsController(IncorrectTermsSupplier termsLoader, IHighlightsPresenter highlightsPresenterComponent, final HighlightPainterProvider painterProvider) {
    // These fields are assigned before the editor listener is registered, so callbacks have a
    // builder and a coalescer ready when they fire.
    this.highlightsPresenterComponent = highlightsPresenterComponent;
    this.highlightsBuilder = new HighlightsBuilder(painterProvider);
    this.buildCoallescing = new HighlightCoalescing();
    
    PluginWorkspace pluginWSAccess = PluginWorkspaceProvider.getPluginWorkspace();
    pluginWSAccess.addEditorChangeListener(new WSEditorChangeListener() {
      // Opening an editor builds nothing by itself; the build comes from the selection or
      // page-change callbacks.
      @Override
      public void editorOpened(URL editorLocation) {}

      // A page switch, for example from Text to Author, needs a full rebuild with ALL, so the
      // presenter receives refresh with null; on a non-Author page the presenter is reset instead.
      @Override
      public void editorPageChanged(URL editorLocation) {
        buildInitialHighlights(pluginWSAccess, editorLocation, termsLoader, SideViewRefreshType.ALL);
      }

      @Override
      public void editorClosed(URL editorLocation) {
          // Forgets this URL's listeners and tooltip state, so a later reopen of the same URL does
          // not try to remove listeners that belong to the closed editor's controllers.
          authorListeners.remove(editorLocation);
          authorPersisitentHighlightsListeners.remove(editorLocation);
          tooltipController.clearForEditor(editorLocation);
          
          Optional.ofNullable(highlightsPresenterComponent)
                  .ifPresent(t -> t.cleanAuthorListeners(editorLocation));
        }

      @Override
      public void editorSelected(URL editorLocation) {
        buildInitialHighlights(pluginWSAccess, editorLocation, termsLoader, SideViewRefreshType.ALL);
      }

      @Override
      public void editorActivated(URL editorLocation) {
        // The presenter is refreshed in full only when the activated editor is the current one,
        // the presenter shows some other location, and its list is empty. For example, with the
        // presenter still on A and empty, activating current editor B refreshes it for B.
        if(highlightsPresenterComponent != null){
          WSEditor currentEditorAccess = pluginWSAccess.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
          if(currentEditorAccess != null
              && Equaler.verifyEquals(currentEditorAccess.getEditorLocation(), editorLocation)
              && !Equaler.verifyEquals(
                  currentEditorAccess.getEditorLocation(), 
                  highlightsPresenterComponent.getPresenterLocation())
              && highlightsPresenterComponent.isListEmpty()) {
            // Returns null for non-Author pages, so a Text page leaves the presenter untouched.
            WSAuthorEditorPage authorPage = getWSAuthorEditorPage(pluginWSAccess, editorLocation);
            if(authorPage != null) {
              highlightsPresenterComponent.refresh(authorPage.getAuthorAccess(), null);
            }
          }
        }
      }
    }, PluginWorkspace.MAIN_EDITING_AREA);
  }

  /**
   * Refresh the highlights in opened editors.
   * 
   * @param termsLoader Terms loader to obtain the terms for highlights.
   */
  public void refreshHighlightsInOpenedEditors(IncorrectTermsSupplier termsLoader) {
    // Each open location gets its own deferred build with NODE, so the presenter receives a diff
    // of the root element rather than a full reset.
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    URL[] allEditorLocations = pluginWorkspace.getAllEditorLocations(PluginWorkspace.MAIN_EDITING_AREA);
    for (URL url : allEditorLocations) {
      buildInitialHighlights(pluginWorkspace, url, termsLoader, SideViewRefreshType.NODE);
    }
  }
  
  /**
   * Builds the initial highlights.
   * 
   * @param pluginWSAccess PluginWorkspace access.
   * @param editorLocation Editor location.
   * @param loader Terms loader.
   * @param refreshType Refresh type, if it's node we add the to-be-added & removed highlights, not all the highlights from that page.
   */
  public void buildInitialHighlights(PluginWorkspace pluginWSAccess, URL editorLocation, IncorrectTermsSupplier loader, SideViewRefreshType refreshType) {
    // With no workspace nothing is scheduled.
    if (pluginWSAccess != null) {
      // The page is looked up when the runnable runs on the event thread, not at call time, so it
      // reflects the editor state at that moment.
      SwingUtilities.invokeLater(() -> {
        WSAuthorEditorPage authorPage = getWSAuthorEditorPage(pluginWSAccess, editorLocation);
        if (authorPage != null) {
            // Listeners are reinstalled on every call, replacing the previous pair stored for this
            // URL, so repeated selections do not stack listeners.
            tooltipController.handleTooltips(editorLocation, authorPage);
            installListeners(authorPage.getAuthorAccess(), loader);
            // The root element is an element node, not the document node, so the builder returns a
            // diff here rather than null.
            buildHighlightsInternal(
                    authorPage.getAuthorAccess(),
                    authorPage.getAuthorAccess().getDocumentController().getAuthorDocumentNode().getRootElement(), loader,
                    refreshType);
        } else {
            // The location is not open in Author. When it is the current editor, the presenter is
            // reset instead of keeping results from another page.
            WSEditor currentEditorAccess = pluginWSAccess.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
            // Only the current editor's presenter is reset; a non-Author background editor leaves
            // it alone.
            if (currentEditorAccess != null
                && Equaler.verifyEquals(currentEditorAccess.getEditorLocation(), editorLocation)) {
              Optional.ofNullable(highlightsPresenterComponent).ifPresent(IHighlightsPresenter::reset);
            }
        }
      });
    }
  }
  
  /**
   * Keys both listener maps by the editor location of the given access, so each URL holds at most
   * one listener of each kind.
   */
  public void installListeners(AuthorAccess authorAccess, IncorrectTermsSupplier termsLoader) {
    URL currentEditorLocation = authorAccess.getEditorAccess().getEditorLocation();
    handleTerminologyHighlightsInDocumentContent(authorAccess, termsLoader, currentEditorLocation);
    handleTerminologyHighlightsInOxygenTrackChanges(authorAccess, termsLoader, currentEditorLocation);
  }

  /**
   * The old listener is removed from this access's controller before the new one is added and
   * stored, which keeps exactly one document listener per URL.
   */
  private void handleTerminologyHighlightsInDocumentContent(AuthorAccess authorAccess,
      IncorrectTermsSupplier termsLoader, URL currentEditorLocation) {
    AuthorListenerAdapter oldAuthorListener = this.authorListeners.get(currentEditorLocation);
    if(oldAuthorListener != null) {
      // Remove the old listener.
      authorAccess.getDocumentController().removeAuthorListener(oldAuthorListener);
    }
    
    // Add a new one
    AuthorListenerAdapter newListener = new AuthorListenerAdapter() {
      // Deletions and insertions rebuild the parent of the changed content through the coalescing
      // helper, so bursts of typing are grouped rather than rebuilt one keystroke at a time.
      @Override
      public void contentDeleted(DocumentContentDeletedEvent e) {        
        buildHighlightsInternalWithCoalescing(authorAccess, termsLoader, e.getParentNode());
      }
      @Override
      public void contentInserted(DocumentContentInsertedEvent e) {
        buildHighlightsInternalWithCoalescing(authorAccess, termsLoader, e.getParentNode());
      }
      
      // The document node makes the builder return null, so the presenter gets a full refresh even
      // though NODE is passed.
      @Override
      public void documentChanged(AuthorDocument oldDocument, AuthorDocument newDocument) {
        buildHighlightsInternal(authorAccess, newDocument, termsLoader, SideViewRefreshType.NODE);
      }
      
      // Structure changes rebuild the changed node at once, without coalescing.
      @Override
      public void authorNodeStructureChanged(AuthorNode node) {
        buildHighlightsInternal(authorAccess, node, termsLoader, SideViewRefreshType.NODE);
      }
    };
    this.authorListeners.put(currentEditorLocation, newListener);
    // Add the new listener
    authorAccess.getDocumentController().addAuthorListener(newListener);
  }
  
  /**
   * Mirrors the document-listener handling for the review controller: the old persistent-highlight
   * listener for the URL is removed, then a new one is stored and added.
   */
  private void handleTerminologyHighlightsInOxygenTrackChanges(
      AuthorAccess authorAccess, IncorrectTermsSupplier termsLoader,
      URL currentEditorLocation) {
    // Persistent highlights listener
    AuthorPersistentHighlightsListener oldPersistenHlListener = authorPersisitentHighlightsListeners.get(currentEditorLocation);
    if(oldPersistenHlListener != null) {
      authorAccess.getReviewController().removeAuthorPersistentHighlightListener(oldPersistenHlListener);
    }
    
    AuthorPersistentHighlightsListener newAuthorPersistentHlListener = new AuthorPersistentHighlightsListener() {
      // Bulk changes are ignored; only single-highlight events trigger a check.
      @Override
      public void highlightsChanged() {}
      @Override
      public void highlightUpdated(AuthorPersistentHighlight highlight) {
        checkTrackChangesForTermsAndPaintIt(authorAccess, termsLoader, highlight);
      }
      
      // Removals and additions take the same path as updates, so accepting, rejecting or creating
      // a tracked deletion all rebuild the affected node.
      @Override
      public void highlightRemoved(AuthorPersistentHighlight highlight) {
        highlightUpdated(highlight);
      }
      @Override
      public void highlightAdded(AuthorPersistentHighlight highlight) {
        highlightUpdated(highlight);
      }
      
      private void checkTrackChangesForTermsAndPaintIt(AuthorAccess authorAccess, IncorrectTermsSupplier termsLoader,
          AuthorPersistentHighlight highlight) {
        // Only tracked deletions are checked; any other persistent highlight type is ignored. The
        // node at the deletion's start offset is rebuilt, and nothing happens when no node is
        // found there.
        if(AuthorPersistentHighlight.PersistentHighlightType.CHANGE_DELETE == highlight.getType()) {
          int startOffset = highlight.getStartOffset();
          AuthorNode node = AuthorNodeUtil.getNodeUsingController(authorAccess.getDocumentController(), startOffset);
          if(node != null) {
            buildHighlightsInternalWithCoalescing(authorAccess, termsLoader, node);
          }
        }
      }
    };
    this.authorPersisitentHighlightsListeners.put(currentEditorLocation, newAuthorPersistentHlListener);
    authorAccess.getReviewController().addAuthorPersistentHighlightListener(newAuthorPersistentHlListener);
  }

  /**
   * Build the highlights for an AuthorNode.
   * 
   * @param authorAccess Access to current Author editor.
   * @param node Node whose closest block ancestor gets the highlights rebuilt.
   * @param loader Terms loader, obtains the incorrect terms.
   * @param refreshType Complete refresh.
   */
  private void buildHighlightsInternal(AuthorAccess authorAccess, AuthorNode node, IncorrectTermsSupplier loader, SideViewRefreshType refreshType) {
    // Climbs to a block ancestor, so a change inside an inline element rebuilds the whole
    // enclosing block and not just the inline fragment.
    node = findClosestAncestorBlockNode(authorAccess, node);

    // The editor's highlights are updated here whether or not this editor is current; only the
    // presenter refresh below depends on that.
    AuthorHighlightsToUpdate highlightsToUpdate = highlightsBuilder.buildHighlights(authorAccess, node, loader);
    
    // Refresh the highlights in the presenter component if the current editor location that fired the event is the current opened editor.
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    // Events from background editors change their own highlights but never the presenter, which
    // shows only the current editor.
    if(pluginWorkspace != null && highlightsPresenterComponent != null){
      WSEditor currentEditorAccess = pluginWorkspace.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
      if(currentEditorAccess != null) {
        URL currentEditorLocation = currentEditorAccess.getEditorLocation();
        URL editorLocation = authorAccess.getEditorAccess().getEditorLocation();
        if(Equaler.verifyEquals(currentEditorLocation,  editorLocation)) {
          // With NODE the presenter gets the add/remove diff, which is null when the node was the
          // document. Any other type always forces a full refresh with null.
          if(refreshType == SideViewRefreshType.NODE) {
            highlightsPresenterComponent.refresh(authorAccess, highlightsToUpdate);
          }else {
            highlightsPresenterComponent.refresh(authorAccess, null);
          }
        }
      }
    }
  }
  
  /**
   * Finds the closest ancestor which is not an inline node.
   *
   * @param authorAccess Access to editor.
   * @param node The node.
   * @return The closest ancestor.
   */
  private static AuthorNode findClosestAncestorBlockNode(AuthorAccess authorAccess, AuthorNode node) {
    // Stops at the first non-inline node or at a node with no parent. For example, text in an
    // inline b inside a block p climbs from b to p.
    Styles styles = authorAccess.getEditorAccess().getStyles(node);
    while (styles.isInline()) {
      AuthorNode parent = node.getParent();
      if(parent == null) {
        break;
      } else {
        node = parent;
        styles = authorAccess.getEditorAccess().getStyles(node);
      }
    }
    return node;
  }
  
  /**
   * Does the actual highlight removal and rebuild for one node and reports what changed.
   */
  private static class HighlightsBuilder {
    
    private HighlightPainterProvider painterProvider;
    
    /**
     * Constructor.
     * 
     * @param painterProvider Provides the highlight painters.
     */
    public HighlightsBuilder(HighlightPainterProvider painterProvider) {
      this.painterProvider = painterProvider;
    }
    
    /**
     * @return The to-delete highlights and the to-add highlights, or null for the root node.
     */
    private AuthorHighlightsToUpdate buildHighlights(AuthorAccess authorAccess, AuthorNode node, IncorrectTermsSupplier termsSupplier) {
      // Handle removals
      List<Highlight> removedHighlights = PluginHighlightUtils.removeHighlightsFromCurrentEditor(authorAccess, node);
      
      // Handle new highlights.
      List<Highlight> addedHighlights = null;
      // When highlight display is off, old highlights are still removed and none are added, so
      // hiding clears the editor and the added list stays null.
      if(OptionsManager.getInstance().isDisplayHighlights()) {
        addedHighlights = PluginHighlightUtils.buildHighlightsForNodeUsingTerms(authorAccess, node, painterProvider, termsSupplier);
      }
      
      // Only the document node yields null, meaning a full refresh; any element, including the
      // root element, yields a diff.
      boolean isRoot = node.getType() == AuthorNode.NODE_TYPE_DOCUMENT;
      AuthorHighlightsToUpdate toUpdate;
      if(isRoot) {
        // Whole document: do a complete refresh.
        toUpdate = null;
      } else {
        // addedHighlights may be null here when display is turned off.
        toUpdate = new AuthorHighlightsToUpdate(addedHighlights, removedHighlights);
      }
      
      return toUpdate;
    }
  }

  /**
   * @param pluginWSAccess PluginWorkspace access.
   * @param editorLocation Editor location.
   * @return WSAuthorEditorPage if the editorLocation URL which belongs in pluginWSAccess is currently opened
   *       is opened in Author(Not in Text). Null otherwise.
   */
  public WSAuthorEditorPage getWSAuthorEditorPage(PluginWorkspace pluginWSAccess, URL editorLocation) {
    // The editor access is only dereferenced after the Author check, and the cast to an Author
    // page relies on that check.
    WSEditor wsEditorAccess = pluginWSAccess.getEditorAccess(editorLocation, PluginWorkspace.MAIN_EDITING_AREA);
    if (PluginHighlightUtils.isAuthorPage(editorLocation)) {
      return (WSAuthorEditorPage) wsEditorAccess.getCurrentPage();
    } else {
      return null;
    }
  }

  /**
   * The node and the value 300 are handed to the coalescing helper along with a NODE rebuild of
   * that node.
   */
  private void buildHighlightsInternalWithCoalescing(AuthorAccess authorAccess, IncorrectTermsSupplier termsLoader,
      AuthorNode node) {
    this.buildCoallescing.start(() -> {
      buildHighlightsInternal(authorAccess, node, termsLoader, SideViewRefreshType.NODE);
    }, node, 300);
  }
}
