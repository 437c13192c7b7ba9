package com.valtevik.terminology.checker.ai;

import java.util.ArrayList;
import java.util.List;

import ro.sync.ecss.extensions.api.node.AuthorDocumentProvider;
import ro.sync.exml.plugin.PluginExtension;
import ro.sync.exml.plugin.ai.ExternalAIFunction;

/**
 * The extension providing external AI functions
 */
public class AIFunctionsPluginExtension implements PluginExtension {
  @Override
  public List<ExternalAIFunction> getExternalAIFunctions() {
    List<ExternalAIFunction> functions = new ArrayList<ExternalAIFunction>();
    
    // Probes the host API for getLineColumnMapping(int). If the method is missing, the exception
    // leaves the list empty and neither AI function is offered.
    try {
      // Check support level for AI functions related to author document provider
      AuthorDocumentProvider.class.getMethod("getLineColumnMapping", int.class);
      
      functions.add(new CheckTermProblemsInSpecifiedDocumentExternalAIFunction());
      functions.add(new CheckTermProblemsInCurrentDocumentExternalAIFunction());
    } catch (Exception e) {
      // No function is activated
    }
    
    return functions;
  }
}
