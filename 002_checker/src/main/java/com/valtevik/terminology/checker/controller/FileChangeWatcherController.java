/*
 * Runs one file watcher per terms directory reported by the loader, each calling the shared
 * runnable when it fires. The constructor starts the watchers at once. A reload stops them all,
 * reloads the terms, starts watchers for the possibly changed directory set, and then asks the
 * highlights controller to rebuild every open editor. forceStop stops the watchers without
 * starting new ones.
 */
package com.valtevik.terminology.checker.controller;

import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoader;
import com.valtevik.terminology.checker.watcher.FileChangeWatcher;
import com.valtevik.terminology.checker.watcher.RunnableWithStartConfirmation;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FileChangeWatcherController {
  
  /**
   * A concurrent map, so callers iterating it through the getter do not get
   * ConcurrentModificationException while a refresh clears and refills it.
   */
  private Map<File, FileChangeWatcher> fileWatcherMap = new ConcurrentHashMap<>();

  private IncorrectTermsLoader termsLoader;

  private RunnableWithStartConfirmation runnable;
  
  public FileChangeWatcherController(IncorrectTermsLoader termsLoader, RunnableWithStartConfirmation runnable) {
    this.termsLoader = termsLoader;
    this.runnable = runnable;
    // Unlike reload, the constructor dereferences the loader without a null check.
    Set<File> termsDirs = termsLoader.getTermsDirs();
    for (File file : termsDirs) {
      FileChangeWatcher fileChangeWatcher = new FileChangeWatcher(file, runnable);
      fileChangeWatcher.start();
      fileWatcherMap.put(file, fileChangeWatcher);
    }
  }
  
  /**
   * Does nothing without a loader. The watcher refresh, which reloads the terms, runs before the
   * editor rebuild so highlights use the new terms.
   */
  public void reload(AuthorHighlightsController highlightsController) {
    if(termsLoader != null) {
      refreshFileChangeWatcher();
      if(highlightsController != null) {
        highlightsController.refreshHighlightsInOpenedEditors(this.termsLoader);
      }
    }
  }
  
  /**
   * Stops the current watchers, reloads the terms and starts watching the terms directories again.
   */
  private synchronized void refreshFileChangeWatcher() {
    // Every old watcher is stopped before the map is cleared, so none is left running without a
    // reference.
    for (Map.Entry<File, FileChangeWatcher> entry : fileWatcherMap.entrySet()) {
      FileChangeWatcher fileChangeWatcher = entry.getValue();
      fileChangeWatcher.stopThread();
    }
    
    this.fileWatcherMap.clear();
    
    // Terms are reloaded before the directories are read, so directories added or removed by the
    // reload are watched correctly.
    this.termsLoader.reloadTerms();
    
    Set<File> termsDirs = termsLoader.getTermsDirs();
    for (File file : termsDirs) {
      FileChangeWatcher fileChangeWatcher = new FileChangeWatcher(file, this.runnable);
      fileChangeWatcher.start();
      this.fileWatcherMap.put(file, fileChangeWatcher);
    }
  }
  
  /**
   * Returns the live map, not a copy.
   */
  public Map<File, FileChangeWatcher> getFileWatcherMap() {
    return fileWatcherMap;
  }

  /**
   * Stops every watcher and empties the map without starting new ones. Synchronized like the
   * refresh, so a refresh under way finishes first and its watchers are stopped too.
   */
  public synchronized void forceStop() {
    for (Map.Entry<File, FileChangeWatcher> entry : fileWatcherMap.entrySet()) {
      FileChangeWatcher fileChangeWatcher = entry.getValue();
      fileChangeWatcher.stopThread();
    }
    
    fileWatcherMap.clear();
  }
}
