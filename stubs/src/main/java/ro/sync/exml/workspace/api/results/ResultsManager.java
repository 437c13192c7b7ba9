/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.results;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.document.DocumentPositionedInfo;

public interface ResultsManager {
  enum ResultType { PROBLEM }
  void setResults(String tabKey, List<DocumentPositionedInfo> results, ResultType type);
  void addResults(String tabKey, List<DocumentPositionedInfo> results, ResultType type, boolean append);
  void addResult(String tabKey, DocumentPositionedInfo result, ResultType type, boolean a, boolean b);
}
