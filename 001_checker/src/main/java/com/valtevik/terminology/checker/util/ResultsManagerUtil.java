package com.valtevik.terminology.checker.util;

import com.valtevik.terminology.checker.i18n.MessageBundle;

import java.util.List;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.results.ResultsManager;

/**
 * Results manager utilitary methods.
 *
 */
public class ResultsManagerUtil {

  private ResultsManagerUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Clears the results from the tab with the given name.
   */
  public static void cleanErrorsTab(String tabName) {
    // Without a workspace this does nothing.
    PluginWorkspace ws = PluginWorkspaceProvider.getPluginWorkspace();
    if (ws != null) {
      ResultsManager problemsTabMng = ws.getResultsManager();
      if (problemsTabMng != null) {
        // Passing null contents clears the tab.
        problemsTabMng.setResults(tabName, null /*contents*/, ResultsManager.ResultType.PROBLEM );
      }
    }
  }
  
  /**
   *  Extracts the stack trace from the given Throwable argument into a StringBuilder
   * 
   *  @param e The Throwable object from where the stack trace is extracted
   *  
   *  @return StringBuilder with the stack trace
   */
  public static StringBuilder extractStackTraceFromThrowable(Throwable e) {
    StringBuilder stackTrace = new StringBuilder();
    StackTraceElement[] stackTraceElement = e.getStackTrace();
    for (StackTraceElement st : stackTraceElement) {
      stackTrace.append(st).append("\n");
    }
    
    // The header is added only when there is at least one frame, so an empty trace gives an empty
    // builder. Each frame ends with a newline.
    if (stackTrace.length() > 0) {
      stackTrace.insert(0, "\nStack Trace:\n");
    }
    
    return stackTrace;
  }
  
  /**
   * Add results to the 'Errors' tab containing the problems found while 
   * loading a specific terminology file.
   * 
   * @param errors  The list of document positioned information objects
   */
  public static void presentTerminologyFileParsingErrors(List<DocumentPositionedInfo> errors) {
    MessageBundle message = MessageBundle.getInstance();
    
    // A null or empty list leaves the tab as it is, including results from earlier loads.
    if (errors != null && !errors.isEmpty()) { // At least one error was found so display them
      // The tab is cleared first so that errors from a previously loaded file do not pile up with
      // the new ones.
      cleanErrorsTab(message.getTranslation("Terminology_Add-on"));
      ResultsManager problemsTabMng = PluginWorkspaceProvider.getPluginWorkspace().getResultsManager();
      problemsTabMng.addResults(message.getTranslation("Terminology_Add-on"), errors, ResultsManager.ResultType.PROBLEM, false);
    }
  }
}
