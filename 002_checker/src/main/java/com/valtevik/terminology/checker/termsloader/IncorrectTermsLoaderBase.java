package com.valtevik.terminology.checker.termsloader;

import com.google.common.collect.Sets;
import com.valtevik.terminology.checker.HighlightIncorrectTermsPluginDescriptor;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.util.ResultsManagerUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import ro.sync.basic.io.FileSystemUtil;
import ro.sync.basic.util.Equaler;
import ro.sync.basic.util.URLUtil;

/**
 * Base loader that gathers terminology files from several folders and lets each subclass parse one
 * file type into terms.
 */
public abstract class IncorrectTermsLoaderBase implements IncorrectTermsLoader {
  protected final Set<IIncorrectTerm> termsToHighlight = new HashSet<>();
  /**
   * getTermsDirs is not synchronized and adds to this set, so a concurrent set is used. It only
   * grows until clearInternalComponents runs.
   */
  private final Set<File> termsDirectories = Sets.newConcurrentHashSet();
  private File lastProjectDir = null;
  static final String BUILTIN_TERMS_DIR = "builtin-terms";
  private DPIErrorCollector errorReporter = new DPIErrorCollector();

  /**
   * 0 means no hash recorded yet. An empty HashSet also hashes to 0, so an empty load is never
   * treated as cached.
   */
  private int termsHashToActAsCache = 0;
  
  private final FileFilter filter = new FileFilter() {
    @Override
    public boolean accept(File pathname) {
      boolean isFolder = pathname.isDirectory();
      if (!isFolder) {
        // Folders are always accepted so the recursive listing descends into them. Files must have
        // exactly the subclass extension.
        return getFileLoaderExtensionType().equals(URLUtil.getExtension(pathname.getName()));
      }
      return isFolder;
    }
  };

  private void clearInternalComponents() {
    this.termsToHighlight.clear();
    this.termsDirectories.clear();
    this.errorReporter.clearErrors();
    this.clearCachesWhenTermsAreReloaded();
  }

  @Override
  public Set<File> getTermsDirs() {
    // Each call re-adds, in this order, the options folder, the project folder, the built-in
    // folder and add-on folders. Entries that repeat collapse in the set.
    TerminologyHighlightOptions options = OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults();

    String termsDir = options.getExpandedTermsDir();
    Optional
      .ofNullable(termsDir)
      .map(String::trim)
      .filter(t -> !t.isEmpty())
      .map(URLUtil::replaceBackSlash)
      .map(File::new)
      .filter(File::exists)
      .ifPresent(this.termsDirectories::add);

    Optional.ofNullable(this.getCurrentProjectDir())
      .ifPresent(this.termsDirectories::add);
    HighlightIncorrectTermsPluginDescriptor instance = HighlightIncorrectTermsPluginDescriptor.getInstance();
    if (instance != null) {
      File baseDir = instance.getDescriptor().getBaseDir();
      File f = new File(baseDir, BUILTIN_TERMS_DIR);
      
      // File equality compares path strings, so the canonical form keeps one entry per folder. If
      // canonicalization fails, the raw path is still checked and used.
      try {
        String replaceBackSlash = URLUtil.replaceBackSlash(f.getCanonicalPath());
        f = new File(replaceBackSlash);
      } catch (IOException e) {
      }
      
      if (f.exists()) {
        this.termsDirectories.add(f);
      }
    }
    
    // Automatically load from add-ons that found the add-on marker file on the expected path.
    Set<File> collect = 
        PluginTermsLocationsProvider.getMarkerFilesFromAddons()
        .stream()
        .map(URLUtil::getAbsoluteFileFromFileUrl)
        .map(File::getParentFile)
        .filter(File::exists)
        .collect(Collectors.toSet());
    this.termsDirectories.addAll(collect);

    // This is the live internal set, not a copy.
    return this.termsDirectories;
  }
  
  protected List<File> collectTerminologyFilesFromDir() {
    List<File> fileList = new ArrayList<>();
    final Set<File> oxygenStyleTermsBaseDirs = this.getTermsDirs();
    for (File termsBaseDir : oxygenStyleTermsBaseDirs) {
      if (termsBaseDir != null && termsBaseDir.exists()) {
        File[] files = new File[] {termsBaseDir};
        FileSystemUtil.listRecursively(files, false, this.filter, fileList);
      }
    }
    return fileList;
  }
  
  /**
   * Returns null rather than a missing folder, so callers can skip it and compare "no project
   * folder" as one state. Expects getCurrentProjectTermsDir to be non-null.
   */
  private File getCurrentProjectDir() {
    File currentProjectTermsDir = OptionsManager.getInstance().getCurrentProjectTermsDir();
    if (currentProjectTermsDir.exists()) {
      return currentProjectTermsDir;
    } else {
      return null;
    }
  }
  
  /**
   * Has a side effect: records the new folder and reports a change only once per change.
   */
  private boolean checkAndUpdateCurrentProjectFolder() {
    File currentProjectDir = this.getCurrentProjectDir();
    if (!Equaler.verifyEquals(this.lastProjectDir, currentProjectDir)) {
      this.lastProjectDir = currentProjectDir;
      return true;
    }
    return false;
  }

  @Override
  public synchronized Set<IIncorrectTerm> getIncorrectTerms() {
    
    // Reloads while the set is empty, or when the project folder changed. Because of the
    // short-circuit, the project folder is not checked or recorded while the set is empty. A load
    // that yields no terms stores hash 0, so the next call loads again.
    if ((this.termsToHighlight.isEmpty()
        && (termsHashToActAsCache == 0 || termsHashToActAsCache != termsToHighlight.hashCode()))
        || this.checkAndUpdateCurrentProjectFolder()) {
      reloadTerms();
      termsHashToActAsCache = this.termsToHighlight.hashCode();
    } 

    return this.termsToHighlight;
  }

  @Override
  public synchronized void reloadTerms() {
    // Clear old terms to ensure the error messages are not placed twice.
    this.clearInternalComponents();
    // Folders are rebuilt here from the current options, since clearInternalComponents emptied
    // them.
    List<File> fileList = this.collectTerminologyFilesFromDir();

    for (File f : fileList) {
      try {
        Set<IIncorrectTerm> terms = this.getLoadedTermsFrom(f);
        if(terms != null && !terms.isEmpty()) {
          this.termsToHighlight.addAll(terms);
        }
      } catch (Throwable e) {
        errorReporter.collect(e, f);
      }
    }
    ResultsManagerUtil.presentTerminologyFileParsingErrors(errorReporter.getCollectedErrors());
  }
  
  /**
   * Loads terms from the given file.
   *
   * @param f The file to load terms from.
   * @return The set of terms.
   *
   * @throws Throwable If the terms cannot be loaded.
   */
  public abstract Set<IIncorrectTerm> getLoadedTermsFrom(File f) throws Throwable;
  
  protected abstract IncorrectTermsLoaderType getLoaderType();
  
  protected abstract String getFileLoaderExtensionType();
  
  /**
   * Reset the caching mechanisms that were set on the loaded type after a reset
   * is requested.
   * </p>
   * This must be implemented in order to avoid state leaks between different method 
   * calls.
   */
  protected abstract void clearCachesWhenTermsAreReloaded();
 
  
}
