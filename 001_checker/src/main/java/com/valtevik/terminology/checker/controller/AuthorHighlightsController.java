package com.valtevik.terminology.checker.controller;

import com.valtevik.terminology.checker.highlight.HighlightCoalescing;
import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.highlight.customizer.HighlightTooltipCustomizerController;
import com.valtevik.terminology.checker.painter.HighlightPainterProvider;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.ui.sideview.HighlightsPresenterComponent;
import com.valtevik.terminology.checker.ui.sideview.SideViewRefreshType;
import com.valtevik.terminology.checker.util.AuthorNodeUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import ro.sync.basic.util.Equaler;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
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
 * Builds author highlights and installs listener so future changes in Author document are examined and highlights are
 * added/removed/refreshed based on the terminology terms.
 * 
 *
 */
public class AuthorHighlightsController {


  /**
   * Coalesces the changes.
   */
  private HighlightCoalescing buildCoallescing;
  /**
   * A listener notified when the AuthorDocument changes.
   */
  private Map<URL, AuthorListenerAdapter> authorListeners = new HashMap<>();

  /**
   * The persistent highlights (track changes) listeners associated with each editor.
   */
  private Map<URL, AuthorPersistentHighlightsListener> authorPersisitentHighlightsListeners = new HashMap<>();
  /**
   * Controlls the tooltip added to the highlight when mouse cursor hovers it.
   */
  private final HighlightTooltipCustomizerController tooltipController = new HighlightTooltipCustomizerController();

  /**
   * The highlight factory.
   */
  private HighlightsBuilder highlightsBuilder;
  /**
   * Highlights List presenter component.
   */
  private final HighlightsPresenterComponent hightlightsPresenterComponent = HighlightsPresenterComponent.getInstance();

  /**
   * Constructor.
   * 
   * @param termsLoader Incorrect terms loader.
   * @param painterProvider Painter provider.
   */
  public AuthorHighlightsController(final IncorrectTermsSupplier termsLoader,final HighlightPainterProvider painterProvider) {
    // Highlights in every editor are rebuilt through this one builder, with painters from the
    // given provider.
    highlightsBuilder = new HighlightsBuilder(painterProvider);
    this.buildCoallescing = new HighlightCoalescing();

    // The listener is registered on the main editing area only; opening, page switching and
    // selection each rebuild the whole root element with a full side-view refresh.
    final PluginWorkspace pluginWSAccess = PluginWorkspaceProvider.getPluginWorkspace();

    // The editor change listener used for building highlights.
    WSEditorChangeListener editorChangeListener = new WSEditorChangeListener() {

      @Override
      public void editorOpened(URL editorLocation) {
        buildInitialdHighlights(pluginWSAccess, editorLocation, termsLoader, SideViewRefreshType.ALL);
      }

      @Override
      public void editorPageChanged(URL editorLocation) {
        buildInitialdHighlights(pluginWSAccess, editorLocation, termsLoader, SideViewRefreshType.ALL);
      }

      @Override
      public void editorClosed(URL editorLocation) {
        // When an Author page is closed, don't keep a reference to the listener that was attached to it.
        authorListeners.remove(editorLocation);
        authorPersisitentHighlightsListeners.remove(editorLocation);
        // When the underlying editor is closed, don't keep the tooltip and presenter listeners.
        tooltipController.clearForEditor(editorLocation);
        hightlightsPresenterComponent.cleanAuthorListeners(editorLocation);
      }

      @Override
      public void editorSelected(URL editorLocation) {
        buildInitialdHighlights(pluginWSAccess, editorLocation, termsLoader, SideViewRefreshType.ALL);
      }

      @Override
      public void editorActivated(URL editorLocation) {
        WSEditor currentEditorAccess = pluginWSAccess.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
        // Only the side view is refreshed here, not the highlights. That happens only when the
        // activated editor is the current one, the presenter shows another location and its list
        // is empty.
        if (currentEditorAccess != null
            && Equaler.verifyEquals(currentEditorAccess.getEditorLocation(), editorLocation)
            && !Equaler.verifyEquals(currentEditorAccess.getEditorLocation(), hightlightsPresenterComponent.getPresenterLocation())
            && hightlightsPresenterComponent.isListEmpty()) {
          WSAuthorEditorPage authorPage = getWSAuthorEditorPage(pluginWSAccess, editorLocation);
          if(authorPage != null) {
            hightlightsPresenterComponent.refresh(authorPage.getAuthorAccess(), null);
          }
        }
      }
    };

    // Register the editor change listener to the workspace 
    pluginWSAccess.addEditorChangeListener(editorChangeListener, PluginWorkspace.MAIN_EDITING_AREA);
  }


  /**
   * Refresh the highlights for the already open Editors.
   * 
   * @param termsLoader incorrect terms loader
   */
  public void refreshHighlightsInOpenedEditors(IncorrectTermsSupplier termsLoader) {
    // NODE is passed, so for the current editor the side view gets the added and removed lists
    // instead of being repopulated.
    final PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    URL[] allEditorLocations = pluginWorkspace.getAllEditorLocations(PluginWorkspace.MAIN_EDITING_AREA);
    for (URL url : allEditorLocations) {
      buildInitialdHighlights(pluginWorkspace, url, termsLoader, SideViewRefreshType.NODE);
    }
  }

  /**
   * Build initial highlights for a particular URL.
   * 
   * @param pluginWSAccess The plugin workspace.
   * @param editorLocation The editor location
   * @param loader incorrect terms loader
   * @param refreshType how to refresh the component.
   */
  public void buildInitialdHighlights(final PluginWorkspace pluginWSAccess, final URL editorLocation,
      IncorrectTermsSupplier loader, SideViewRefreshType refreshType) {
    if (pluginWSAccess != null) {
      // The work is deferred to the Swing thread, and the page is looked up when it runs. The
      // editor may have switched page or closed by then, and a non-Author page resets the side
      // view.
      SwingUtilities.invokeLater(() -> {
        WSAuthorEditorPage authorPage = getWSAuthorEditorPage(pluginWSAccess, editorLocation);
        if (authorPage != null) {
          // I have an Author page that I can do things with.

          // Attach the tooltip listener to it.
          tooltipController.handleTooltips(editorLocation, authorPage);

          // Attach the listeners that update the highlights when the document changes.
          installListeners(authorPage.getAuthorAccess(), loader);
          
          buildHighlightsInternal(authorPage.getAuthorAccess(), authorPage.getAuthorAccess().getDocumentController().getAuthorDocumentNode()
              .getRootElement(), loader, refreshType);
        }else {
          hightlightsPresenterComponent.reset();
        }
      });
    }
  }



  /**
   * Install listeners on the author access in order to update contents of the view based on.
   * 
   * @param authorAccess The author access.
   * @param termsLoader The terms loader.
   */
  public void installListeners(
      final AuthorAccess authorAccess,
      IncorrectTermsSupplier termsLoader) {
    // Both listener kinds are keyed by editor URL. Calling this again for the same editor replaces
    // its listeners instead of stacking duplicates.
    URL currentEditorLocation = authorAccess.getEditorAccess().getEditorLocation();
    handleTerminologyHighlightsInDocumentContent(authorAccess, termsLoader, currentEditorLocation);
    handleTerminologyHighlightsInOxygenTrackChanges(authorAccess, termsLoader, currentEditorLocation);
  }

  /**
   * Updates the terminology highlights in the current document.
   * @param authorAccess AuthorAccess.
   * @param termsLoader The terms loader.
   * @param currentEditorLocation The editor currently active.
   */
  private void handleTerminologyHighlightsInDocumentContent(final AuthorAccess authorAccess,
      IncorrectTermsSupplier termsLoader, URL currentEditorLocation) {
    // Check if there was a previous listener attached to this Author component.
    AuthorListenerAdapter oldAuthorListener = authorListeners.get(currentEditorLocation);
    // The old listener is removed through the current document controller, the same one the new
    // listener is added to below.
    if(oldAuthorListener != null) {
      // Remove it, as we're going to attach a new one.
      authorAccess.getDocumentController().removeAuthorListener(oldAuthorListener);
    }

    AuthorListenerAdapter newListener = new AuthorListenerAdapter() {
      @Override
      public void contentDeleted(DocumentContentDeletedEvent e) {
        // Insertions and deletions rebuild only the parent node and go through the coalescer,
        // unlike the structure and document changes below.
        buildHighlightsInternalWithCoalescing(authorAccess, termsLoader, e.getParentNode());
      }

      @Override
      public void contentInserted(DocumentContentInsertedEvent e) {
        buildHighlightsInternalWithCoalescing(authorAccess, termsLoader, e.getParentNode());
      }

      @Override
      public void documentChanged(AuthorDocument oldDocument, AuthorDocument newDocument) {
        // A whole new document is rebuilt at once. For the document node the builder returns null,
        // so the side view is fully refreshed.
        buildHighlightsInternal(authorAccess, newDocument, termsLoader, SideViewRefreshType.NODE);
      }

      @Override
      public void authorNodeStructureChanged(AuthorNode node) {
        buildHighlightsInternal(authorAccess, node, termsLoader, SideViewRefreshType.NODE);
      }

    };

    // Register the new listener, because we're going to attach it to the current Author component (the current does not 
    // have it attached).
    authorListeners.put(currentEditorLocation, newListener);

    final AuthorDocumentController documentController = authorAccess.getDocumentController();
    documentController.addAuthorListener(newListener);
  }

  /**
   * Update the terminology highlights in the current document when track changes highlights change.
   * 
   * @param authorAccess Author access.
   * @param termsLoader The terms loader.
   * @param currentEditorLocation The editor currently active.
   */
  private void handleTerminologyHighlightsInOxygenTrackChanges(final AuthorAccess authorAccess, IncorrectTermsSupplier termsLoader,
      URL currentEditorLocation) {
    AuthorPersistentHighlightsListener oldPersistenHlListener = authorPersisitentHighlightsListeners.get(currentEditorLocation);
    // Check if there was a previous listener attached to this Author component.
    if(oldPersistenHlListener != null) {
      // Remove it, as we're going to attach a new one.
      authorAccess.getDocumentController().removeAuthorPersistentHighlightListener(oldPersistenHlListener);
    }

    // Added, removed and updated track-changes highlights all go through the same check; the bulk
    // change notification is ignored.
    AuthorPersistentHighlightsListener newAuthorPersistentHlListener = new AuthorPersistentHighlightsListener() {
      @Override
      public void highlightsChanged() {}
      /**
       * The highlight was updated.
       * 
       * @param highlight The highlight.
       */
      public void highlightUpdated(AuthorPersistentHighlight highlight) {
        checkTrackChangesForTermsAndPaintIt(authorAccess, termsLoader, highlight);
      }
      /**
       * A highlight was removed.
       * 
       * @param highlight The highlight.
       */
      public void highlightRemoved(AuthorPersistentHighlight highlight) {
        highlightUpdated(highlight);
      }
      /**
       * A highlight was added.
       * 
       * @param highlight The highlight.
       */
      public void highlightAdded(AuthorPersistentHighlight highlight) {
        highlightUpdated(highlight);
      }
      /**
       * Rebuilds the terminology highlights for the node where a tracked deletion is.
       * 
       * @param authorAccess The Author access.
       * @param termsLoader The terms loader.
       * @param highlight The highlight.
       */
      private void checkTrackChangesForTermsAndPaintIt(final AuthorAccess authorAccess, IncorrectTermsSupplier termsLoader,
          AuthorPersistentHighlight highlight) {

        // Only tracked deletions cause a rebuild; other persistent highlight types are ignored.
        if(AuthorPersistentHighlight.PersistentHighlightType.CHANGE_DELETE == highlight.getType()) {
          int startOffset = highlight.getStartOffset();
          // Only the node at the deletion's start offset is rebuilt; when no node is found there,
          // nothing happens.
          AuthorNode node = AuthorNodeUtil.getNodeUsingController(authorAccess.getDocumentController(), startOffset);

          // Don't try to recompute the highlights for the whole document, only for the node of the tracked deletion.

          if (node != null) {
            buildHighlightsInternalWithCoalescing(
                authorAccess,
                termsLoader,
                node);
          }
        }
      }
    };

    // Register the new listener, because we're going to attach it to the current Author component (the current does not
    // have it attached).
    authorPersisitentHighlightsListeners.put(currentEditorLocation, newAuthorPersistentHlListener);

    authorAccess.getDocumentController().addAuthorPersistentHighlightListener(newAuthorPersistentHlListener);
  }


  /**
   * Update highlights in Author component.
   * @param authorAccess The author access.
   * @param node The node to update the highlights for.
   * @param loader The terms loader.
   * @param refreshType How to refresh the side view.
   */
  private void buildHighlightsInternal(AuthorAccess authorAccess, AuthorNode node, IncorrectTermsSupplier loader, SideViewRefreshType refreshType) {
    // Highlights are rebuilt in the given editor even when it is not the current one. Only the
    // side-view refresh is limited to the current editor.
    AuthorHighlightsToUpdate hl = highlightsBuilder.buildHighlights(authorAccess, node, loader);
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    if(pluginWorkspace != null) {
      WSEditor currentEditorAccess = pluginWorkspace.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
      if(currentEditorAccess != null) {
        URL currentEditorLocation = currentEditorAccess.getEditorLocation();
        URL editorLocation = authorAccess.getEditorAccess().getEditorLocation();
        // Only if the documents for which I have listeners are the same with the
        // current opened editor...
        if(Equaler.verifyEquals(currentEditorLocation, editorLocation)) {
          // NODE hands over the delta for an incremental update; any other type passes null, which
          // the presenter treats as a full refresh. The delta is also null for the document node.
          if (refreshType == SideViewRefreshType.NODE) {
            hightlightsPresenterComponent.refresh(authorAccess, hl);
          } else {
            hightlightsPresenterComponent.refresh(authorAccess, null);
          }
        }
      }
    }
  }
  /**
   * Builds the highlights associated with the painters we have registered.
   */
  private static class HighlightsBuilder {
    /**
     * Provides painters for highlights.
     */
    private HighlightPainterProvider painterProvider;

    /**
     * Constructor.
     * 
     * @param painterProvider Painter provider.
     */
    public HighlightsBuilder(HighlightPainterProvider painterProvider) {
      this.painterProvider = painterProvider;
    }

    /**
     * Build highlights for terms using the current selected terminology.
     *
     * @param authorAccess Author access
     * @param node Document node
     * @param termsSupplier incorrect terms supplier
     * 
     * @return The highlights to update, or <code>null</code> for the document node.
     */
    private AuthorHighlightsToUpdate buildHighlights(
        AuthorAccess authorAccess,
        AuthorNode node,
        IncorrectTermsSupplier termsSupplier) {

      
      // This is not effective.. I remove allocated highlights and I create new ones...
      // I know that but I don't have better solutions...
      List<Highlight> removedHighlights = PluginHighlightUtils.removeHighlightsFromCurrentEditor(authorAccess, node);
      // Old highlights for the node are always removed first. New ones are built only while
      // highlight display is on, so turning it off leaves the node with none and the added list
      // null.
      List<Highlight> addedHighlights = null;
      
      // Don't do this if highlights are disabled.
      if(OptionsManager.getInstance().getHighlightDisplayStatus()) {
        // Add highlights using current selected terminology
        addedHighlights = PluginHighlightUtils.buildHighlightsForNodeUsingTerms(authorAccess, node, painterProvider, termsSupplier);
      }
      boolean isRoot = node.getType() == AuthorNode.NODE_TYPE_DOCUMENT;
      // For the document node null is returned, so the caller refreshes the side view fully
      // instead of applying a delta.
      if (isRoot) {
        return null;
      } else {
        return new AuthorHighlightsToUpdate(addedHighlights, removedHighlights);
      }
    }
  }

  /**
   * Takes the plugin workspace and the edited file location and tries to find the WSAuthorEditorPage for it.
   * 
   * @param pluginWSAccess PluginWorkspace
   * @param editorLocation Edited file location
   *  
   * @return WSAuthorEditorPage
   */
  public WSAuthorEditorPage getWSAuthorEditorPage(final PluginWorkspace pluginWSAccess, final URL editorLocation) {
    // This returns null unless the location is open in the Author page.
    final WSEditor wsEditorAccess = pluginWSAccess.getEditorAccess(editorLocation, PluginWorkspace.MAIN_EDITING_AREA);
    
    WSAuthorEditorPage authorPage = null;
    if(PluginHighlightUtils.isAuthorPage(editorLocation)) {
      authorPage = (WSAuthorEditorPage)wsEditorAccess.getCurrentPage();
    }
    return authorPage;
  }
  

  /**
   * Rebuilds the highlights for a node, coalescing repeated requests.
   * @param authorAccess The author access.
   * @param termsLoader The terms loader.
   * @param node The node to update the highlights for.
   */
  private void buildHighlightsInternalWithCoalescing(
      final AuthorAccess authorAccess,
      IncorrectTermsSupplier termsLoader,
      AuthorNode node) {
    // The rebuild is handed to the coalescer with the node and a delay of 300. It uses NODE
    // refresh, so the side view receives the delta.
    buildCoallescing.start(() -> buildHighlightsInternal(
        authorAccess,
        node,
        termsLoader, SideViewRefreshType.NODE), node, 300);
  }
}
