/*
 * Wires the terminology checker into the workspace at startup. It builds a TermCheckerManager,
 * then hands its one terms supplier to the DITA map and project popup customizers, the document
 * validator and, through reflection, the AI functions' static setter. On each project change it
 * swaps the watcher on the project directory for a new one, which reloads highlights when an entry
 * named "oxygen-term-checker" changes and is absent or a directory. It also queues one immediate
 * reload on the Swing thread. On closing it stops the project watcher and the manager's own
 * watcher; both fields stay null until startup runs.
 */
package com.valtevik.terminology.checker;

import com.valtevik.terminology.checker.controller.TermCheckerManager;
import com.valtevik.terminology.checker.headless.action.validator.ValidatorPluginExtensionImpl;
import com.valtevik.terminology.checker.highlight.customizer.AuthorPopupMenuCustomizer;
import com.valtevik.terminology.checker.highlight.customizer.DITAMapsManagerPopupMenuCustomizer;
import com.valtevik.terminology.checker.highlight.customizer.HighlightToolbarCustomizer;
import com.valtevik.terminology.checker.highlight.customizer.ProjectMenuPopupCustomizer;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderType;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.ui.sideview.HighlightsPresenterComponent;
import com.valtevik.terminology.checker.ui.sideview.SideViewCustomizer;
import com.valtevik.terminology.checker.watcher.FileChangeWatcher;
import com.valtevik.terminology.checker.watcher.RunnableWithStartConfirmation;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.WatchEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.basic.util.URLUtil;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.exml.plugin.workspace.WorkspaceAccessPluginExtension;
import ro.sync.exml.workspace.api.editor.page.ditamap.WSDITAMapEditorPage;
import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.sync.exml.workspace.api.standalone.actions.MenusAndToolbarsContributorCustomizer;
import ro.sync.exml.workspace.api.standalone.project.ProjectPopupMenuCustomizer;

/**
 * Plugin extension - highlights the incorrect terms in all opened XML documents.
 */
public class HighlightIncorrectTermsPluginExtension implements WorkspaceAccessPluginExtension {
  
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(HighlightIncorrectTermsPluginExtension.class.getName());
  
  
  /**
   * The type of terms loader we use.
   */
  private static final IncorrectTermsLoaderType INCORRECT_TERMS_LOADER_TYPE = IncorrectTermsLoaderType.ALL;
  

  /**
   * Listener for terminology folder changes.
   */
  private FileChangeWatcher projectTerminologyFolderListener = null;

  /**
   * The term checker manager, with the watchers of the terms folders.
   */
  private TermCheckerManager checkerManager;
  

  /**
   * Runs once at startup; the manager is created first so every listener and customizer below can
   * capture checkerManager and termsLoader.
   */
  @Override
  public void applicationStarted(final StandalonePluginWorkspace pluginWSAccess) {
    // Create the term checker manager controller.
    checkerManager = new TermCheckerManager(
        INCORRECT_TERMS_LOADER_TYPE, HighlightsPresenterComponent.getInstance());
    // The same supplier instance goes to the DITA map and project customizers, the validator and
    // the AI functions, so all of them check against the same loaded terms.
    final IncorrectTermsSupplier termsLoader = checkerManager.getTermsLoader();
    
    // Add our menu items in the popup menu shown in the Author view.
    pluginWSAccess.addMenusAndToolbarsContributorCustomizer(new MenusAndToolbarsContributorCustomizer() {
      @Override
      public void customizeAuthorPopUpMenu(JPopupMenu popUp, AuthorAccess authorAccess) {
        // A fresh customizer is built for each popup, bound to the Author access of the editor
        // showing it.
        AuthorPopupMenuCustomizer authorPopupMenuCustomizer = new AuthorPopupMenuCustomizer(authorAccess);
        authorPopupMenuCustomizer.customizeMenu(popUp);
      }
      @Override
      public void customizeDITAMapPopUpMenu(JPopupMenu popUp, WSDITAMapEditorPage ditaMapEditorPage) {
        // Captures the URLs selected in the map at the moment the menu opens, together with the
        // shared terms supplier.
        DITAMapsManagerPopupMenuCustomizer ditaMapsManagerPopupMenuCustomizer = new DITAMapsManagerPopupMenuCustomizer(
            pluginWSAccess,
            termsLoader,
            ditaMapEditorPage.getCurrentSelectedURLs(true, false)
        );
        ditaMapsManagerPopupMenuCustomizer.customizeMenu(popUp);
      }
    });
    
    pluginWSAccess.getProjectManager().addPopUpMenuCustomizer(new ProjectPopupMenuCustomizer() {
      @Override
      public void customizePopUpMenu(Object popUp) {
        // The project manager passes an untyped Object; any menu that is not a Swing popup is left
        // unchanged.
        if (popUp instanceof JPopupMenu) {
          ProjectMenuPopupCustomizer projectCustomizer = new ProjectMenuPopupCustomizer(
              pluginWSAccess,
              termsLoader
          );
          projectCustomizer.customizeMenu(popUp);
        }
      }
    });
    
    // Called on every project switch; a null new URL skips both the watcher restart and the
    // reload, leaving any earlier watcher running.
    pluginWSAccess.getProjectManager().addProjectChangeListener((oldProjectURL, newProjectURL) -> {
      if (newProjectURL != null) {
        // One runnable serves both the folder watcher and the immediate reload at the end of this
        // listener.
        Runnable reloadHighlightsRunnable = () -> checkerManager.reloadHighlights(null);
        // Listen to any terminology changes from the project terminology folder.
        File canonicalFileFromFileUrl = URLUtil.getCanonicalFileFromFileUrl(newProjectURL);
        // When no canonical file can be obtained, no watcher is started, but the highlights are
        // still reloaded below.
        if (canonicalFileFromFileUrl != null) {
          // The watched folder is the directory holding the project file, e.g. /work/docs for
          // /work/docs/main.xpr.
          File projectDir = canonicalFileFromFileUrl.getParentFile();
          if (projectDir != null) {
            // Only one watcher is kept; the previous project's thread is stopped before the field
            // is replaced, otherwise it would keep reloading for a folder no longer in use.
            if (projectTerminologyFolderListener != null) {
              // Stop the old thread.
              projectTerminologyFolderListener.stopThread();
            }
            
            projectTerminologyFolderListener = new FileChangeWatcher(projectDir, new RunnableWithStartConfirmation(reloadHighlightsRunnable) {          
              @Override
              protected boolean shouldStart(WatchEvent<?> event) {
                // The event context is the changed entry's path relative to the watched directory;
                // String.valueOf turns a null context into "null", which never matches.
                boolean hasProperName = "oxygen-term-checker".equals(String.valueOf(event.context()));
                
                if (hasProperName) {
                  File file = new File(projectDir, "oxygen-term-checker");
                  // A deleted or existing folder triggers a reload, but a plain file with this
                  // name does not.
                  return !file.exists() || file.isDirectory();
                }
                
                // Changes to any other entry in the project directory are ignored.
                return false;
              }
            });
            // The watcher is started only after it is stored, so a later project change or closing
            // can reach it through the field.
            projectTerminologyFolderListener.start();
          }
        }
        
        // On project change also reload the highlights.
        SwingUtilities.invokeLater(reloadHighlightsRunnable);
      }
    });
    
    pluginWSAccess.addToolbarComponentsCustomizer(new HighlightToolbarCustomizer());
    
    // Customize the side view.
    pluginWSAccess.addViewComponentCustomizer(new SideViewCustomizer());
    

    // Register the validator which detects the inconsistencies.
    pluginWSAccess.addPluginExtension("DocumentValidator",  
        new ValidatorPluginExtensionImpl(termsLoader));
    
    // Setup terms loader in external AI functions (those below may not be available)
    try {
      // Looked up by name so startup still completes when the AI classes cannot be loaded; the
      // static setter shares the supplier with every AI function subclass.
      Method setTL = Class.forName("com.valtevik.terminology.checker.ai.CheckTermProblemsExternalAIFunctionBase").
          getMethod("setTermsLoader", IncorrectTermsSupplier.class);
      setTL.invoke(null, termsLoader);
    } catch(Throwable e) {
      // Any Throwable from the lookup or call is swallowed and logged only at debug level.
      if (logger.isDebugEnabled()) {
        logger.debug(e.getMessage(), e);
      }
    }
  }

  /**
   * The null checks cover closing before startup has run; returning true never blocks the
   * application from closing.
   */
  @Override
  public boolean applicationClosing() {
    // The watcher threads end with the application.
    if (projectTerminologyFolderListener != null) {
      projectTerminologyFolderListener.stopThread();
    }
    if (checkerManager != null) {
      checkerManager.forceStopFileWatcher();
    }
    return true;
  }
}
