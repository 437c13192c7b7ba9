/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.util;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public interface UtilAccess {
  URL convertFileToURL(File file) throws java.net.MalformedURLException;
  String correctURL(String url);
  Reader createReader(URL url, String defaultEncoding) throws IOException;
  String getContentType(String systemID);
  String expandEditorVariables(String pattern, URL currentEditedURL);
}
