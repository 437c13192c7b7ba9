/*
 * Adds a separator and one terminology action to a project popup menu. The action is given the
 * workspace, the terms supplier and a deferred supplier of resource URLs. When that supplier is
 * called, it expands the project's current file selection into a set of file URLs.
 */
package com.valtevik.terminology.checker.highlight.customizer;

import com.valtevik.terminology.checker.headless.action.ShowTermsAsDPIsAction;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.util.FileUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.JPopupMenu;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * Class used to add custom options to the popup menu.
 *
 */
public class ProjectMenuPopupCustomizer {
  
  private static final Logger logger = LoggerFactory.getLogger(ProjectMenuPopupCustomizer.class.getName());
  
  /**
   * Oxygen facade.
   */
  private StandalonePluginWorkspace pluginWSAccess;

  /**
   * Terms loader.
   */
  private IncorrectTermsSupplier termsLoader;
  
  /**
   * Constructor.
   * 
   * @param pluginWSAccess Oxygen facade.
   * @param termsLoader    Terms loader.
   */
  public ProjectMenuPopupCustomizer(StandalonePluginWorkspace pluginWSAccess, IncorrectTermsSupplier termsLoader) {
    this.pluginWSAccess = pluginWSAccess;
    this.termsLoader = termsLoader;
  }

  /**
   * Customize the menu.
   * 
   * @param popUp The menu to customize.
   *
   */
  public void customizeMenu(Object popUp) {
    // Nothing is read from the project until this supplier is called, so the selection used is the
    // one current at that call, not at menu creation.
    final Supplier<Collection<URL>> selectedResourcesSupplier =
        () -> {
          // Lazy supply...
          File[] selectedFiles = pluginWSAccess.getProjectManager().getSelectedFiles();
          
          List<File> fileList = new ArrayList<File>();
          // FileUtils fills fileList from the selected files.
          FileUtils.listRecursively(selectedFiles, false, null, fileList);
          
          // Collecting into a set drops duplicate URLs, for example when the same file is reached
          // twice.
          return fileList.stream()
              .map(doc -> {
                try {
                  return pluginWSAccess.getUtilAccess().convertFileToURL(doc);
                } catch (MalformedURLException e) {
                  logger.error(String.valueOf(e), e);
                  // A file whose URL can't be built is logged and returned as null, and the
                  // nonNull filter then drops it, so one bad file doesn't lose the rest.
                  return null;
                }
              })
              .filter(Objects::nonNull)
              .collect(Collectors.toSet());
        };

    ShowTermsAsDPIsAction showDPIsAction = new ShowTermsAsDPIsAction(
        pluginWSAccess, termsLoader, selectedResourcesSupplier);
    
    // The cast throws ClassCastException unless the caller passes a JPopupMenu.
    JPopupMenu popUpMenu = (JPopupMenu) popUp;
    popUpMenu.addSeparator();
    popUpMenu.add(showDPIsAction);
  }
}
