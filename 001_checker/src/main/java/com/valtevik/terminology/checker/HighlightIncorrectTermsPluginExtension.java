/*
 * Sets up the term checker when the application starts: it initializes the shared manager's terms
 * loader with the ALL loader type and then registers popup menu customizers for Author, DITA maps
 * and projects, a toolbar, a side view and, on Oxygen 24 or newer, a document validator engine. A
 * project change listener reloads the highlights for each newly opened project and replaces the
 * watcher on that project's folder. The watcher is kept in a field shared by that listener and
 * applicationClosing, which stops it.
 */
package com.valtevik.terminology.checker;

import com.valtevik.terminology.checker.controller.TermCheckerManager;
import com.valtevik.terminology.checker.headless.action.validator.DocumentValidatorEngineInstaller;
import com.valtevik.terminology.checker.highlight.customizer.AuthorPopupMenuCustomizer;
import com.valtevik.terminology.checker.highlight.customizer.DITAMapsManagerPopupMenuCustomizer;
import com.valtevik.terminology.checker.highlight.customizer.HighlightToolbarCustomizer;
import com.valtevik.terminology.checker.highlight.customizer.ProjectMenuPopupCustomizer;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderType;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.ui.sideview.SideViewCustomizer;
import com.valtevik.terminology.checker.util.ReflectionUtils;
import com.valtevik.terminology.checker.util.VersionUtils;
import com.valtevik.terminology.checker.watcher.FileChangeWatcher;
import com.valtevik.terminology.checker.watcher.RunnableWithStartConfirmation;

import java.io.File;
import java.nio.file.WatchEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ro.sync.basic.util.URLUtil;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.exml.plugin.workspace.WorkspaceAccessPluginExtension;
import ro.sync.exml.workspace.api.editor.page.ditamap.WSDITAMapEditorPage;
import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.sync.exml.workspace.api.standalone.actions.MenusAndToolbarsContributorCustomizer;
import ro.sync.exml.workspace.api.standalone.project.ProjectPopupMenuCustomizer;

/**
 * Plugin extension - highlight the incorrect terminology terms in the Author page.
 */
public class HighlightIncorrectTermsPluginExtension implements WorkspaceAccessPluginExtension {

  /**
   * Terms loader type.
   */
  private static final IncorrectTermsLoaderType INCORRECT_TERMS_LOADER_TYPE = IncorrectTermsLoaderType.ALL;

  /**
   * Folder listener for project dir when it is changed
   */
  private FileChangeWatcher projectTerminologyFolderListener = null;

  @Override
  public void applicationStarted(final StandalonePluginWorkspace pluginWSAccess) {

    final TermCheckerManager checkerManager = TermCheckerManager.getInstance();
    // Must run before getTermsLoader below, because the supplier read there is handed to the DITA
    // map and project menu customizers.
    checkerManager.initializeTermsLoader(INCORRECT_TERMS_LOADER_TYPE);
    

    final IncorrectTermsSupplier termsLoader = checkerManager.getTermsLoader();

    // Customize the Author and DITA Maps Manager popup menus.
    MenusAndToolbarsContributorCustomizer customizer = new MenusAndToolbarsContributorCustomizer() {
      @Override
      public void customizeAuthorPopUpMenu(JPopupMenu popUp, AuthorAccess authorAccess) {
        new AuthorPopupMenuCustomizer(authorAccess).customizeMenu(popUp);
      }

      @Override
      public void customizeDITAMapPopUpMenu(JPopupMenu popUp, WSDITAMapEditorPage ditaMapEditorPage) {
        // The DITA map menu items are added only on Oxygen 24 or newer; on older versions the
        // popup is left unchanged.
        if (VersionUtils.isOxygen24VersionOrNewer()) {
          new DITAMapsManagerPopupMenuCustomizer(pluginWSAccess, termsLoader, ReflectionUtils.getCurrentSelectedURLs(ditaMapEditorPage))
            .customizeMenu(popUp);
        }
      }
    };

    pluginWSAccess.addMenusAndToolbarsContributorCustomizer(customizer);
    
    // Customize the project popup menu.
    pluginWSAccess.getProjectManager().addPopUpMenuCustomizer(new ProjectPopupMenuCustomizer() {
      @Override
      public void customizePopUpMenu(Object popUp) {
        // Only for Oxygen 24 or newer.
        if (popUp instanceof JPopupMenu && VersionUtils.isOxygen24VersionOrNewer()) {
          ProjectMenuPopupCustomizer customizer = new ProjectMenuPopupCustomizer(pluginWSAccess, termsLoader);
          customizer.customizeMenu(popUp);
        }
      }
    });
    
    pluginWSAccess.getProjectManager().addProjectChangeListener((oldProjectURL, newProjectURL) -> {
      if(newProjectURL != null) {
        Runnable reloadHighlightsRunnable = () -> checkerManager.reloadHighlights(null);
        
        File canonicalFileFromFileUrl = URLUtil.getCanonicalFileFromFileUrl(newProjectURL);
        if(canonicalFileFromFileUrl != null) {
          // The project URL names the project file, so its parent folder is watched; for example,
          // a project at /work/docs/main.xpr makes /work/docs the watched folder.
          File projectDir = canonicalFileFromFileUrl.getParentFile();
          
          if(projectDir != null) {
            // Stops the watcher of the previous project before replacing it, so switching projects
            // does not leave a thread watching the old folder.
            if(projectTerminologyFolderListener != null) {
              projectTerminologyFolderListener.stopThread();
            }
            
            projectTerminologyFolderListener = new FileChangeWatcher(projectDir, new RunnableWithStartConfirmation(reloadHighlightsRunnable) {
              @Override
              protected boolean shouldStart(WatchEvent<?> event) {
                // Only events whose context, turned into a string, is exactly
                // "oxygen-term-checker" can trigger a reload; any other entry in the project
                // folder is ignored.
                boolean hasProperName = "oxygen-term-checker".equals(String.valueOf(event.context()));
                if (hasProperName) {
                  File file = new File(projectDir, "oxygen-term-checker");
                  // Reloads when that entry was removed or is a directory. An existing regular
                  // file with that name returns false and does not trigger a reload.
                  if (!file.exists() || file.isDirectory()) {
                    return true;
                  }
                }
                return false;
              }
            });
            projectTerminologyFolderListener.start();
          }
        }
        
        // Runs on the event dispatch thread whether or not a watcher was set up, for example also
        // when the project URL does not resolve to a canonical file.
        SwingUtilities.invokeLater(reloadHighlightsRunnable);
      }
    });
    
    pluginWSAccess.addToolbarComponentsCustomizer(new HighlightToolbarCustomizer());
    
    // Add the side view.
    pluginWSAccess.addViewComponentCustomizer(new SideViewCustomizer());

    if (VersionUtils.isOxygen24VersionOrNewer()) {
      // The installer gets this plugin's class loader and the same loader type that was used to
      // initialize the manager.
      DocumentValidatorEngineInstaller documentValidatorEngineInstaller = new DocumentValidatorEngineInstaller(getClass().getClassLoader());
      documentValidatorEngineInstaller.install(pluginWSAccess, INCORRECT_TERMS_LOADER_TYPE);
    }
  }


  @Override
  public boolean applicationClosing() {
    // The watcher thread ends with the application.
    if (projectTerminologyFolderListener != null) {
      projectTerminologyFolderListener.stopThread();
    }
    // Returning true does not block the application from closing.
    return true;
  }
}
