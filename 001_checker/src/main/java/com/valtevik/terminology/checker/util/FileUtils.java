package com.valtevik.terminology.checker.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import ro.sync.exml.workspace.api.PluginWorkspace;

/**
 * Utility class for File.
 *
 */
public class FileUtils {
	  private static final Logger logger = Logger.getLogger(FileUtils.class.getName());
	  
	  private FileUtils() {
	    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
	  }
	  
	  /**
	   * Converts an array of Files to URLs.
	   * 
	   * @param pluginWorkspace The plugin workspace used for conversion.
	   * @param files    Array of files to be converted.
	   * @return a set of the converted URLs
	   */
	  public static Set<URL> convertToURL(PluginWorkspace pluginWorkspace, File[] files) {
	    // LinkedHashSet keeps the input order and drops duplicate URLs.
	    Set<URL> urls = new LinkedHashSet<>();
	    if(files != null) {
	      for(File file : files) {
	        // A null array gives an empty set. Folders and missing paths are skipped, and files
	        // whose URL conversion fails are left out, logged only at debug level.
	        if(file.isFile()) {
	          try {
	            URL convertFileToURL = pluginWorkspace.getUtilAccess().convertFileToURL(file);
	            urls.add(convertFileToURL);
	          } catch (MalformedURLException e) {
	            if(logger.isDebugEnabled()) {
	              logger.debug(e, e);
	            }
	          }
	        }
	      }
	    }
	    return urls;
	  }
	  
	  /**
	   * Check if a given url is a XML resource.
	   * @param pluginWorkspace The Oxygen plugin workspace.
	   * @param resournce A given resource as URL.
	   * 
	   * @return <code>true</code> if the resource is XML.
	   */
	  public static boolean isXMLResource(PluginWorkspace pluginWorkspace, URL resournce) {
	    XMLReader newNonValidatingXMLReader = pluginWorkspace.getXMLUtilAccess().newNonValidatingXMLReader();
	    try {
	      // The whole resource is parsed, so this is a well-formedness check. Any I/O or parse
	      // error counts as not XML.
	      newNonValidatingXMLReader.parse(resournce.toExternalForm());
	      return true;
	    } catch (IOException | SAXException e) {
	      // OK. It's not an XML file so no need to load it.
	    }
	    return false;
	  }
	  
	  /**
	   * Scan recursively a file list and collect the found files into the result list.
	   *
	   * @param files
	   *          List of files / folders to scan.
	   * @param includeFolders
	   *          Include the folders as well.
	   * @param fileFilter
	   *          Filter to apply on found resources.
	   * @param result
	   *          List receiving the found files.
	   */
	  public static void listRecursively(
	      final File[] files,
	      final boolean includeFolders,
	      final FileFilter fileFilter,
	      List<File> result) {
	    // files must not be null. Entries that do not exist are skipped, and each folder is added
	    // before its contents.
	    for (int i = 0; i < files.length; i++) {
	      File f = files[i];
	      if (f.exists()) {
	        if (f.isDirectory()) {
	          if (includeFolders) {
	            result.add(f);
	          }
	          // The filter applies only to folder children, never to the top-level entries. A
	          // filter that rejects folders also stops recursion into them. listFiles gives null
	          // on an I/O error, and that folder is then skipped.
	          File[] listFiles = f.listFiles(fileFilter);
	          if(listFiles != null) {
	            listRecursively(listFiles, includeFolders, fileFilter, result);
	          }
	        } else {
	          result.add(f);
	        }
	      }
	    }
	  }
}
