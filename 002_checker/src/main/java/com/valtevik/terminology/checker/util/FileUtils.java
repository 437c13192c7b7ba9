package com.valtevik.terminology.checker.util;

import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.util.UtilAccess;

/**
 * File utilities.
 */
public class FileUtils {
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(FileUtils.class.getName());

  /**
   * The accepted content type of xml documents.
   */
  private static final Set<String> ACCEPTED_CONTENT_TYPES = ImmutableSet.of("text/xml", "text/html", "application/xhtml+xml");

  private FileUtils() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Get the list of URLs from a list of files.
   * 
   * @param pluginWorkspace The workspace access.
   * @param files Input list of files.
   * 
   * @return The list of URls.
   */
  public static Set<URL> convertToURL(PluginWorkspace pluginWorkspace, File[] files) {
    // A LinkedHashSet keeps the input order and drops duplicate URLs.
    Set<URL> urls = new LinkedHashSet<>();
    if(files != null) {
      for (File file: files) {
        // Folders and missing paths are skipped. A null array yields an empty set.
        if(file.isFile()) {
          try {
            URL convertFileToURL = pluginWorkspace.getUtilAccess().convertFileToURL(file);
            urls.add(convertFileToURL);
          } catch (MalformedURLException e) {
            // A file that cannot be converted is left out silently, with logging at debug level
            // only.
            if(logger.isDebugEnabled()) {            
              logger.debug(String.valueOf(e), e);
            }
          }
        }
      }
    }
    return urls;
  }
  
  /**
   * Verify the resource content type if it is accepted.
   * 
   * @param pluginWorkspace The workspace access.
   * @param resournce The resource URL.
   * 
   * @return The <code>true</code> if the content type of the URL is accepted.
   */
  public static boolean isXMLResource(PluginWorkspace pluginWorkspace, URL resournce) { 
    UtilAccess utilAccess = pluginWorkspace.getUtilAccess();
    String contentType = utilAccess.getContentType(resournce.toExternalForm());
    // A null content type counts as not XML. The match is exact, so a type carrying parameters
    // such as "text/xml; charset=UTF-8" is rejected.
    return Optional.ofNullable(contentType).filter(ct -> ACCEPTED_CONTENT_TYPES.contains(ct)).isPresent();
  }
  
  /**
   * List files from the input list recursively.
   * 
   * @param files Input files to list with the contents recursively.
   * @param addFolders <code>true</code> to also store in the list the folders.
   * @param filter File filter.
   * @param fileList Output list populated with all the possible files.
   */
  public static void listRecursively(File[] files, boolean addFolders, FileFilter filter, List<File> fileList)  {
    // The array must be non-null. Entries that do not exist are skipped, and a folder is added
    // before its children.
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      if(file.exists()) {
        if(file.isDirectory()) {
          if(addFolders) {
            fileList.add(file);
          }
          // The filter applies only to children, never to the top-level entries. A null result
          // means the folder could not be listed, so it is not descended.
          File[] children = file.listFiles(filter);
          if(children != null) {
            // Recursive call
            listRecursively(children, addFolders, filter, fileList);
          }
        } else {
          fileList.add(file);
        }
      }
    }
  }
  
  /**
   * Gets the URL string representation of the received file.
   * @param file a File.
   * @return the URL string representation of the File.
   */
  public static String toStringURL(File file) {
    try {
      return URLUtil.correct(file).toExternalForm();
    } catch (MalformedURLException e) {
      // If the corrected URL cannot be built, this falls back to the plain file URI form.
      return file.toURI().toString();
    }
  }
  
}
