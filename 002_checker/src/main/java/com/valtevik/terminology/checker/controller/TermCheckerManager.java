/*
 * Wires the terminology checker together. It builds the three severity painters from stored
 * options, gets a terms loader of the chosen type, and starts directory watchers whose events call
 * reloadHighlights with null. It then creates the highlights controller, passing itself as the
 * painter provider. Three option listeners react to changes: show/hide rebuilds open editors, the
 * unknown-Vale-rules option reloads terms with the current painters, and the highlight-options key
 * reloads with new painters. A reload replaces painters first, then reloads terms and rebuilds
 * editors, then reconfigures and repaints the presenter.
 */
package com.valtevik.terminology.checker.controller;

import com.valtevik.terminology.checker.highlight.ReloadHighlightsListener;
import com.valtevik.terminology.checker.highlight.ShowHideHighlightsListener;
import com.valtevik.terminology.checker.painter.BaseHighlightPainter;
import com.valtevik.terminology.checker.painter.ErrorHighlightPainter;
import com.valtevik.terminology.checker.painter.HighlightPainterProvider;
import com.valtevik.terminology.checker.painter.InfoHighlightPainter;
import com.valtevik.terminology.checker.painter.WarningHighlightPainter;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoader;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderFactory;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderType;
import com.valtevik.terminology.checker.watcher.FileChangeWatcher;
import com.valtevik.terminology.checker.watcher.RunnableWithStartConfirmation;

import java.io.File;
import java.nio.file.WatchEvent;
import java.util.Map;
import java.util.Optional;

import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.options.WSOptionChangedEvent;
import ro.sync.exml.workspace.api.options.WSOptionListener;

/**
 * Manages the terms loader, the highlight painters, the file watchers and the highlights controller.
 */
public class TermCheckerManager implements ReloadHighlightsListener, HighlightPainterProvider, ShowHideHighlightsListener {
  
  /**
   * Controller.
   */
  private AuthorHighlightsController highlightsController;

  private FileChangeWatcherController changeWatcherController;
  
  /**
   * The error highlight painter.
   */
  private ErrorHighlightPainter errorPainter;
  /**
   * The information highlight painter.
   */
  private InfoHighlightPainter infoPainter;
  
  /**
   * The warning highlight painter.
   */
  private WarningHighlightPainter warningPainter;
  
  /**
   * Terms loader.
   */
  private IncorrectTermsLoader termsLoader;

  /**
   * Highlights presenter component.
   */
  private IHighlightsPresenter presenter;

  
  /**
   * Constructor.
   */
  public TermCheckerManager() {
    // Defaults to loading every terms type with no presenter.
    this(IncorrectTermsLoaderType.ALL, null);
  }
  
  /**
   * Constructor.
   * 
   * @param type Incorrect terms loader type.
   * @param presenter Highlights presenter component, may be null.
   */
  public TermCheckerManager(IncorrectTermsLoaderType type, IHighlightsPresenter presenter) {
    this.presenter = presenter;
    // The painters are created before the controller is built with this as its provider, so
    // getPainter has painters to hand out once builds start.
    TerminologyHighlightOptions options = OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults();
    this.warningPainter = new WarningHighlightPainter(options);
    this.infoPainter = new InfoHighlightPainter(options);
    this.errorPainter = new ErrorHighlightPainter(options);
    
    termsLoader = IncorrectTermsLoaderFactory.getInstance().getLoader(type);
    changeWatcherController = new FileChangeWatcherController(
        termsLoader, new RunnableWithStartConfirmation(() -> reloadHighlights(null)) {
      
      @Override
      protected boolean shouldStart(WatchEvent<?> event) {
        return true;
      }
    });
    
    this.highlightsController = new AuthorHighlightsController(termsLoader, presenter, this);
    
    Optional.ofNullable(PluginWorkspaceProvider.getPluginWorkspace())
    .map(PluginWorkspace::getOptionsStorage)
    .ifPresent(t -> {
      t.addOptionListener(new WSOptionListener("show.hide.highlights.status") {
        @Override
        public void optionValueChanged(WSOptionChangedEvent event) {
          // The rebuild reads the display flag from OptionsManager in the builder, so hiding
          // clears highlights and showing recreates them.
          setHighlightsVisibleState(Boolean.parseBoolean(String.valueOf(event.getNewValueObject())));
        }
      });
    });
    
    //React to the option of reporting unknown Vale rules
    Optional.ofNullable(PluginWorkspaceProvider.getPluginWorkspace())
    .map(PluginWorkspace::getOptionsStorage)
    .ifPresent(os -> {
      os.addOptionListener(new WSOptionListener("terminology.options.key.report.unknown.vale.rules") {
        @Override
        public void optionValueChanged(WSOptionChangedEvent event) {
          // Reloads terms and rebuilds editors with null options, so the painters stay as they
          // are.
          reloadHighlights(null);
        }
      });
    });
    
    //Reload the highlight options when they change
    Optional.ofNullable(PluginWorkspaceProvider.getPluginWorkspace())
        .map(PluginWorkspace::getOptionsStorage)
        .ifPresent(os -> {
            os.addOptionListener(new WSOptionListener("terminology.options.key.new") {
                @Override
                public void optionValueChanged(WSOptionChangedEvent event) {
                    // Reads the options again from disk or defaults so the painters pick up the
                    // new colours and styles.
                    reloadHighlights(OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults());
                }
            });
        });
    }
  
  @Override
  public void reloadHighlights(TerminologyHighlightOptions options) {
    // Painters are replaced before the rebuild below, so newly built highlights use them; null
    // keeps the existing painters.
    if(options != null) {
      this.warningPainter = new WarningHighlightPainter(options);
      this.infoPainter = new InfoHighlightPainter(options);
      this.errorPainter = new ErrorHighlightPainter(options);
    }
    // This stops and restarts the watchers, reloads the terms, then queues a rebuild of every open
    // editor.
    this.changeWatcherController.reload(this.highlightsController);
    
    Optional.ofNullable(presenter)
            .ifPresent(t -> t.reconfigurePresentedComponent(termsLoader));
    // The options passed to the presenter may be null when only terms changed.
    Optional.ofNullable(presenter)
        .ifPresent(t -> t.repaintHighlightsDecorations(options));
  }

  @Override
  public void setHighlightsVisibleState(boolean visible) {
    // Rebuilds each open editor with NODE refresh, then reconfigures the presenter with the same
    // loader.
    highlightsController.refreshHighlightsInOpenedEditors(termsLoader);
    Optional.ofNullable(presenter).ifPresent(t -> t.reconfigurePresentedComponent(termsLoader));
  }

  /**
   * @return Provides access to the terms loader.
   */
  public IncorrectTermsLoader getTermsLoader(){
    return termsLoader;
  }
  
  /**
   * @return The files that are listened for changes.
   */
  public Map<File, FileChangeWatcher> getFileWatcherMap() {
    return changeWatcherController.getFileWatcherMap();
  }

  
  /* (non-Javadoc)
   * @see com.valtevik.terminology.checker.painter.HighlightPainterProvider#getPainter(com.valtevik.terminology.checker.terms.SeverityType)
   */
  @Override
  public BaseHighlightPainter getPainter(SeverityType severity) {
    // INFO and ERROR map to their own painters; any other value, null included, gets the warning
    // painter.
    if(severity == SeverityType.INFO){
      return infoPainter;
    } else if(severity == SeverityType.ERROR){
      return errorPainter;
    } else {
      // The default is warning
      return warningPainter;
    }
  }
  
  /**
   * Force stop the file watchers.
   */
  public void forceStopFileWatcher() {
    // Stops the watchers without restarting them, so terms changes on disk are no longer picked
    // up.
    this.changeWatcherController.forceStop();
  }
}
