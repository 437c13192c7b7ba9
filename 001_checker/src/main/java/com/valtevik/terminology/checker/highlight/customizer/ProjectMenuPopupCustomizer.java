/*
 * Adds an action to a project popup menu that shows term findings for the project files selected
 * there. customizeMenu hands the action a supplier rather than a fixed list, so the selection is
 * read from the project manager only when the supplier is called. FileUtils.listRecursively fills
 * a list from that selection, and each file is converted to a URL and collected into a set.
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
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;

public class ProjectMenuPopupCustomizer {
  
  /**
   * Logger for logging.
   */
  private static final Logger logger = Logger.getLogger(ProjectMenuPopupCustomizer.class.getName());
  
  /**
   * Plugin workspace access.
   */
  private StandalonePluginWorkspace pluginWSAccess;
  
  /**
   * Loader of terms.
   */
  private IncorrectTermsSupplier termsLoader;

  public ProjectMenuPopupCustomizer(StandalonePluginWorkspace pluginWSAccess, IncorrectTermsSupplier termsLoader) {
     this.pluginWSAccess = pluginWSAccess;
     this.termsLoader = termsLoader;
  }
  
  /**
   * Customize the menu adding the new action.
   * 
   * @param popUp Popup to customize.
   */
  public void customizeMenu(Object popUp) {
    Supplier<Collection<URL>> selectedResourcesSupplier = () -> {
      File[] selectedFiles = pluginWSAccess.getProjectManager().getSelectedFiles();
      List<File> fileList = new ArrayList<File>();
      FileUtils.listRecursively(selectedFiles, false, null, fileList);
      
      // Collecting into a set drops duplicate URLs.
      return fileList.stream()
        .map(doc -> {
          try {
            return pluginWSAccess.getUtilAccess().convertFileToURL(doc);
          } catch (MalformedURLException e) {
            // A file whose URL cannot be built is logged and mapped to null, which the nonNull
            // filter then removes, so one bad file does not drop the others.
            logger.error(e, e);
          }
          return null;
        })
        .filter(Objects::nonNull)
        .collect(Collectors.toSet());
    };

    ShowTermsAsDPIsAction showDPIsAction = new ShowTermsAsDPIsAction(pluginWSAccess, termsLoader, selectedResourcesSupplier);
    // Throws ClassCastException unless popUp is a JPopupMenu.
    JPopupMenu popUpMenu = (JPopupMenu) popUp;
    popUpMenu.add(new JSeparator());
    popUpMenu.add(showDPIsAction);
  }
}
