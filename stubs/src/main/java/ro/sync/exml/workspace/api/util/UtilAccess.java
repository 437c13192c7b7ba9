/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.util;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers of the host.
 */
public interface UtilAccess {
  URL convertFileToURL(File file) throws MalformedURLException;
  String correctURL(String url);
  /**
   * @return A reader of the URL's content, decoded as its BOM or XML declaration says, else with
   * the default encoding.
   */
  Reader createReader(URL url, String defaultEncoding) throws IOException;
  /**
   * @return The content type of the resource, for example "text/xml", or null.
   */
  String getContentType(String systemID);
  /**
   * Expands editor variables such as ${pd} (the project folder).
   */
  String expandEditorVariables(String pattern, URL currentEditedURL);
}
