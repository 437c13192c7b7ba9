/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.document;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class DocumentPositionedInfo {
  public DocumentPositionedInfo(int severity, String message) { }
  public DocumentPositionedInfo(int severity, String message, String systemID) { }
  public DocumentPositionedInfo(int severity, String message, String systemID, int line, int column) { }
  public int getColumn() { return 0; }
  public int getEndColumn() { return 0; }
  public int getEndLine() { return 0; }
  public int getLine() { return 0; }
  public String getEngineName() { return null; }
  public int getLength() { return 0; }
  public String getMessage() { return null; }
  public int getMessageHighlightOffset() { return 0; }
  public String getSeverityAsString() { return null; }
  public String getSystemID() { return null; }
  public void setAdditionalInfo(Object info) { }
  public void setColumn(int c) { }
  public void setEndColumn(int c) { }
  public void setEndLine(int l) { }
  public void setLine(int l) { }
  public void setSystemID(String s) { }
  public void setDetailedExceptionInfo(DetailedExceptionInfo info) { }
}
