package com.valtevik.terminology.checker.ai;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.basic.util.URLUtil;

/**
 * Utility methods used to execute external AI functions
 * 
 *
 */
public class FunctionExecutorUtils {
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(FunctionExecutorUtils.class.getName());

  /**
   * Construct the {@link URL} from the given location if possible,
   * otherwise resolve it as a file path or relative to the current opened document {@link URL}.
   * 
   * @param url                             The initial location.
   * @param currentEditorLocationSupplier   Supplier for the current editor location.
   * 
   * @return The {@link URL}. Might be <code>null</code>.
   */
  public static URL convertToURL(String url, Supplier<URL> currentEditorLocationSupplier) {
    // Tries the location in this order: first as a URL, then as an absolute file path, then
    // relative to the current editor location. Returns null if resolution fails or if a relative
    // path has no editor to resolve against. For example, "img/a.xml" against file:/p/t.dita gives
    // file:/p/img/a.xml.
    URL urlToWriteTo = null;
    
    try {
      // Create the URL from the given location.
      urlToWriteTo = new URL(URLUtil.correct(url, false));
    } catch (MalformedURLException e) {
      logger.debug("Could not create URL for:{} because: . Fallback on the current opened document.", url, e.getMessage(), e);
      // Not a valid URL - fallback on a file path or on the current opened document
      // If it is an absolute file path, convert it to a URL
      File file = new File(url);
      URL editorLocation;
      try {
        if (file.isAbsolute()) {
          urlToWriteTo = URLUtil.correct(file);
        } else if ((editorLocation = currentEditorLocationSupplier.get()) != null) {
          // Resolve relative to the current document URL
          urlToWriteTo = new URL(editorLocation, url);
        }
      } catch (MalformedURLException e1) {
        logger.error("Could not create URL for:{} because:", url, e1.getMessage(), e1);
        return null;
      }
    }
    return urlToWriteTo;
  }
}
