package com.valtevik.terminology.checker.util;

import com.valtevik.terminology.checker.i18n.MessageBundle;

import java.util.List;
import java.util.Optional;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.results.ResultsManager;

/**
 * Provides utility methods for managing the errors tab. 
 * It includes methods for cleaning the tab, extracting stack traces from throwables...
 *
 */
public class ResultsManagerUtil {

  /**
   * <code> MessageBundle </code> instance.
   */
  private static final MessageBundle messages = MessageBundle.getInstance();
  
  /**
   * Throwing here also blocks instantiation through reflection.
   */
  private ResultsManagerUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Clean errors tab associated with a particular tab name.
   * @param tabName the name of the tab to be cleaned.
   */
  public static void cleanErrorsTab(String tabName) {
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    if(pluginWorkspace != null) {
      ResultsManager resultsManager = pluginWorkspace.getResultsManager();
      if(resultsManager != null) {
        // A null result list clears the problems in the named tab.
        resultsManager.setResults(tabName, null, ResultsManager.ResultType.PROBLEM);
      }
    }
  }
  
  /**
   * Extract the stack trace from the given throwable.
   * 
   * @param e A throwable from which to extract the stack trace.
   * 
   * @return The formatted stack trace.
   */
  public  static StringBuilder extractStackTraceFromThrowable(Throwable e) {
    // With no frames the builder stays empty and no header is added. For example, two frames give
    // "\nStack Trace:\n", then each frame followed by "\n".
    StringBuilder stackTrace = new StringBuilder();
    StackTraceElement[] stackTraceElement = e.getStackTrace();
    for (StackTraceElement st : stackTraceElement) {
      stackTrace.append(st).append("\n");
    }
    if(stackTrace.length() > 0) {
      stackTrace.insert(0, "\nStack Trace:\n");
    }
    return stackTrace;
  }

  /**
   * Present the received terminology file parsing list of errors in the Errors tab.
   * @param errors List of errors.
   */
  public static void presentTerminologyFileParsingErrors(List<DocumentPositionedInfo> errors) {
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    // A null or empty list leaves the tab untouched; it is not even cleared.
    if (pluginWorkspace != null && errors != null && !errors.isEmpty()) {

      // Earlier results in the add-on tab are replaced, not appended to.
      cleanErrorsTab(messages.getTranslation("Terminology_Add-on"));

      ResultsManager resultsManager = pluginWorkspace.getResultsManager();
      Optional.ofNullable(resultsManager)
              .ifPresent((ResultsManager rm) -> rm.addResults(messages.getTranslation("Terminology_Add-on"),
                      errors, ResultsManager.ResultType.PROBLEM, false));
    }
  }

  /**
   * In the Errors panel add an alert message associated with the received <code>DocumentPositionedInfo</code>.
   * As a parameter can take a message with or without an associated location URL.
   * 
   * @param dpi An instance of <code>DocumentPositionedInfo</code>.
   */
  public static void addResult(DocumentPositionedInfo dpi) {
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    // The entry is appended without clearing earlier results in the tab.
    if (pluginWorkspace != null && dpi != null) {
      ResultsManager resultsManager = pluginWorkspace.getResultsManager();
      if (resultsManager != null) {
        resultsManager.addResult(messages.getTranslation("Terminology_Add-on"), dpi,
                ResultsManager.ResultType.PROBLEM, false, false);
      }
    }
  }
}
