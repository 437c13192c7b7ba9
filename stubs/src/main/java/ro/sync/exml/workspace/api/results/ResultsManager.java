/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.results;

import java.util.List;

import ro.sync.document.DocumentPositionedInfo;

/**
 * The results panel of the host: tabs of messages.
 */
public interface ResultsManager {
  /**
   * The kinds of results.
   */
  enum ResultType { PROBLEM }

  /**
   * Replaces the results of a tab; null clears it.
   */
  void setResults(String tabKey, List<DocumentPositionedInfo> results, ResultType type);
  /**
   * Adds results to a tab, or replaces them when append is false.
   */
  void addResults(String tabKey, List<DocumentPositionedInfo> results, ResultType type, boolean append);
  /**
   * Adds one result to a tab.
   */
  void addResult(String tabKey, DocumentPositionedInfo result, ResultType type, boolean a, boolean b);
}
