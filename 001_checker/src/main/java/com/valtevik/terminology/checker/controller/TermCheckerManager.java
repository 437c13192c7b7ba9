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
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.watcher.FileChangeWatcher;
import com.valtevik.terminology.checker.watcher.RunnableWithStartConfirmation;

import java.io.File;
import java.nio.file.WatchEvent;
import java.util.Map;

/**
 * Manages the terminology term checker highlights and highlight painters.
 *
 */
public class TermCheckerManager implements ReloadHighlightsListener, HighlightPainterProvider, ShowHideHighlightsListener {
  /**
   * The terminology terms highlighter controller.
   */
  private AuthorHighlightsController highlightsController;
  
  /**
   * Controller for the file change watchers.
   */
  private FileChangeWatcherController changeWatcherController;
  
  /**
   * The error terminology term highlight painter.
   */
  private ErrorHighlightPainter errorPainter;
  
  /**
   * The info terminology term highlight painter.
   */
  private InfoHighlightPainter infoPainter;
  
  /**
   * The warning terminology term highlight painter.
   */
  private WarningHighlightPainter warningPainter;
  
  /**
   * Terminology terms loader.
   */
  private IncorrectTermsLoader termsLoader;
  
  /**
   * Helper class for getting the instance.
   */
  private static class TermCheckerManagerHelper {
    /**
     * The instance.
     */
    private static final TermCheckerManager instance = new TermCheckerManager();
  }
  
  /**
   * Get the instance.
   *
   * @return The manager instance.
   */
  public static TermCheckerManager getInstance() {
    // The holder class is loaded only on the first call, so the manager is created lazily, exactly
    // once, and class loading makes that creation thread-safe.
    return TermCheckerManagerHelper.instance;
  }
  
  /**
   * Private constructor.
   */
  private TermCheckerManager() {
    // Load painters
    TerminologyHighlightOptions options = OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults();
    // Painters are built from the options stored on disk, or from defaults when none are stored.
    this.warningPainter = new WarningHighlightPainter(options);
    this.infoPainter = new InfoHighlightPainter(options);
    this.errorPainter = new ErrorHighlightPainter(options);
    // Registering this instance lets OptionsManager call reloadHighlights and
    // setHighlightsVisibleState on it when options change.
    OptionsManager.getInstance().setReloadHighlightsListener(this);
    OptionsManager.getInstance().showHideHighlightsListner(this);
  }
  
  /**
   * Initialize the terms loader for visual editing.
   * 
   * @param loaderType Type of the loader.
   */
  public void initializeTermsLoader(IncorrectTermsLoaderType loaderType) {
    initializeTermsLoader(loaderType, true);
  }
  
  /**
   * Initializes the terminology terms loader and the controller storing the file
   * watchers
   * 
   * @param type The type of the terms loader.
   * @param forVisualEditing <code>true</code> if the loader is initialized when an AuthorEditor needs to be opened.
   */
  public void initializeTermsLoader(IncorrectTermsLoaderType type, boolean forVisualEditing) {
    // Setup the file watchers.
    this.termsLoader = IncorrectTermsLoaderFactory.getInstance().getLoader(type);
    // Each call replaces the loader and the watcher controller, whose watchers are stopped first. A
    // watched file change reloads highlights with null options, which keeps the current painters.
    if (this.changeWatcherController != null) {
      this.changeWatcherController.getFileWatcherMap().values().forEach(FileChangeWatcher::stopThread);
    }
    this.changeWatcherController = new FileChangeWatcherController(
        termsLoader, 
        new RunnableWithStartConfirmation(() -> {
          // Reload the higlights
          reloadHighlights(null);
        }) {
          // Every watch event is accepted, so any change to a watched file triggers a reload.
          @Override
          protected boolean shouldStart(WatchEvent<?> event) {
            return true;
          }
        });

    // Headless use needs no highlights controller, so none is created. Any controller from an
    // earlier call is kept.
    if (forVisualEditing) {
        // Create the hightlights controller.
        highlightsController = new AuthorHighlightsController(termsLoader, this);
    }
  }
  
  @Override
  public void reloadHighlights(TerminologyHighlightOptions options) {
    // A null argument, as passed by the file watcher, keeps the existing painters and only reloads
    // the highlights.
    if (options != null) {
      // Load painters
      this.warningPainter = new WarningHighlightPainter(options);
      this.infoPainter = new InfoHighlightPainter(options);
      this.errorPainter = new ErrorHighlightPainter(options);
    }
    changeWatcherController.reload(highlightsController);
  }
  
  @Override
  public void setHighlightsVisibleState(boolean highlightsVisible) {
    highlightsController.refreshHighlightsInOpenedEditors(termsLoader);
  }
  
  /**
   * Get the terms loader.
   *
   * @return A supplier for the terminology terms.
   */
  public IncorrectTermsSupplier getTermsLoader() {
    return termsLoader;
  }
  
  /**
   * @return A map from files to their change watchers.
   */
  public Map<File, FileChangeWatcher> getFileWatcherMap() {
    return changeWatcherController.getFileWatcherMap();
  }
  
  @Override
  public BaseHighlightPainter getPainter(SeverityType severityType) {
    // Only INFO and ERROR have their own painter. Any other severity, including null, gets the
    // warning painter.
    if (severityType == SeverityType.INFO) {
      return infoPainter;
    } else if (severityType == SeverityType.ERROR) {
      return errorPainter;
    }
    return warningPainter;
  }
}
