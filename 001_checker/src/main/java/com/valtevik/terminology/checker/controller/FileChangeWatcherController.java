package com.valtevik.terminology.checker.controller;

import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoader;
import com.valtevik.terminology.checker.watcher.FileChangeWatcher;
import com.valtevik.terminology.checker.watcher.RunnableWithStartConfirmation;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Controller for adding the FileWatchers to the incorrect terms directories
 *
 */
public class FileChangeWatcherController {

  /**
   * Map between the incorrect terms directories and the corresponding FileChangeWatcher
   */
  private Map<File, FileChangeWatcher> fileWatcherMap = new ConcurrentHashMap<>();
  
  /**
   * Terms loader
   */
  private IncorrectTermsLoader termsLoader;
  
  /**
   * Runnable which will trigger the refresh of the highlights
   */
  private RunnableWithStartConfirmation runnable;
  
  /**
   * Constructor
   * 
   * @param termsLoader Incorrect terms loader
   * @param runnable Runnable to be run
   */
  public FileChangeWatcherController(IncorrectTermsLoader termsLoader, RunnableWithStartConfirmation runnable) {
    // One watcher thread per terms directory starts as soon as the controller is built, all
    // sharing the same runnable.
    this.termsLoader = termsLoader;
    this.runnable = runnable;
    
    //Add a FileChangeWatcher to each incorrect terms directory
    Set<File> termsDirs = termsLoader.getTermsDirs();
    for (File file : termsDirs) {
      FileChangeWatcher fileChangeWatcher = new FileChangeWatcher(file, runnable);
      fileChangeWatcher.start();
      fileWatcherMap.put(file, fileChangeWatcher);
    }
  }
  
  /**
   * Refresh the FileChangeWatchers and reload the highlights 
   */
  public void reload(AuthorHighlightsController highlightsController) {
    // Watchers and terms are refreshed before the highlights are rebuilt, so open editors use the
    // reloaded terms. A null loader makes this a no-op; without a highlights controller (headless
    // use) only the terms are reloaded.
    if (termsLoader != null) {
      refreshFileChangeWatcher();
      if (highlightsController != null) {
        highlightsController.refreshHighlightsInOpenedEditors(termsLoader);
      }
    }
  }
  
  
  /**
   * Stop the old FileChangeWatchers and create new ones
   */
  private synchronized void refreshFileChangeWatcher() {
    // All old watchers are stopped and the map is cleared before the terms are reloaded. The
    // directory set after the reload decides what is watched, so removed directories stop being
    // watched.
    for (Map.Entry<File, FileChangeWatcher> entry : fileWatcherMap.entrySet()) {
      FileChangeWatcher fileChangeWatcher = entry.getValue();
      fileChangeWatcher.stopThread();
    }
    fileWatcherMap.clear();
    termsLoader.reloadTerms();
    Set<File> termsDirs = termsLoader.getTermsDirs();
    for (File file : termsDirs) {
      FileChangeWatcher fileChangeWatcher = new FileChangeWatcher(file, runnable);
      fileChangeWatcher.start();
      fileWatcherMap.put(file, fileChangeWatcher);
    }
  }

  /**
   * @return the fileWatcherMap
   */
  public Map<File, FileChangeWatcher> getFileWatcherMap() {
    // This returns the live concurrent map, which refreshes replace entirely.
    return fileWatcherMap;
  }
}
