package com.valtevik.terminology.checker.ai;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valtevik.terminology.checker.headless.action.DpiTermCollector;
import com.valtevik.terminology.checker.terms.Phase;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.basic.util.URLUtil;
import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.plugin.ai.ExternalAIFunction;
import ro.sync.exml.plugin.ai.ExternalServiceException;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;

/**
 * The external AI functions which return the list of terminology problems in JSON format based on a JSON input. 
 * 
 */
public abstract class CheckTermProblemsExternalAIFunctionBase implements ExternalAIFunction {
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(CheckTermProblemsExternalAIFunctionBase.class.getName());
  
  /**
   * The JSON object mapper.
   */
  private static ObjectMapper MAPPER = new ObjectMapper();

  /**
   * Terms loader.
   */
  private static IncorrectTermsSupplier termsLoader;

  /**
   * Parameters are an optional JSON object with "url" and "content". A missing url means the
   * document in the main editor is checked, and content, when given, is checked in place of what
   * the URL holds. Returns null when there are no problems; parameters that are not valid JSON
   * throw an IllegalArgumentException.
   */
  @Override
  public String executeFunction(String parameters, Map<String, Object> extraContext)
      throws IllegalArgumentException, ExternalServiceException {
    String url = null;
    String content = null;
    try {
      if (parameters != null && !parameters.isEmpty()) {
        // Read the parameters
        @SuppressWarnings("unchecked")
        Map<String, String> paramsMap = MAPPER.readValue(parameters, Map.class);
        content = paramsMap.get("content");
        url = paramsMap.get("url");
      }

      URL checkedURL = null;
      WSEditor currentEditorAccess = PluginWorkspaceProvider.getPluginWorkspace().getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
      if (url != null) {
        // Convert the URL 
        checkedURL = FunctionExecutorUtils.convertToURL(url, 
            () -> currentEditorAccess != null ? currentEditorAccess.getEditorLocation() : null);
      } else if (currentEditorAccess != null) {
        // Default
        checkedURL = currentEditorAccess.getEditorLocation();
      }

      PluginWorkspace pluginWS = PluginWorkspaceProvider.getPluginWorkspace();
      // termsLoader is static and filled only through setTermsLoader at plugin start. Until then
      // this call receives null.
      List<DocumentPositionedInfo> dpis = DpiTermCollector.collectTermsFromCurrentURL(
          pluginWS, termsLoader, checkedURL, content != null ? new StringReader(content) : null, Phase.ALWAYS);
      
      if (dpis == null || dpis.isEmpty()) {
        // No problems or empty report
        return null;
      } else {
        List<Map<String,Object>> allProblems = new ArrayList<>();
        
        for (int i = 0; i < dpis.size(); i++) {
          allProblems.add(toJSON(dpis.get(i)));
        }
        
        try {
          // The result is a JSON array with one object per problem.
          return new ObjectMapper().writeValueAsString(allProblems);
        } catch (IOException e) {
          logger.error(e.getMessage(), e);
          
          return null;
        }
      }
    } catch (JsonProcessingException e) {
      // Parameters that are not valid JSON are bad input.
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
  
  /**
   * Set the terms loader.
   * 
   * @param termsLoader The terms loader
   */
  public static void setTermsLoader(IncorrectTermsSupplier termsLoader) {
    // Called by reflection from the plugin start-up code, so renaming it or changing its signature
    // breaks that link with only a debug log.
    CheckTermProblemsExternalAIFunctionBase.termsLoader = termsLoader;
  }
  
  /**
   * The result generator as JSON
   * 
   * @param dpi Positioned DocumentInfo.
   * 
   * @return JSON result
   */
  private static Map<String, Object> toJSON(DocumentPositionedInfo dpi) {
    // Keys are "engine" and "severity", plus optional "description", "match", "systemID" and
    // "location".
    Map<String, Object> report = new HashMap<>();
    
    report.put("engine", dpi.getEngineName());
    report.put("severity", dpi.getSeverityAsString());
    String message = dpi.getMessage();
    if(message != null && message.length() > 0) {
      report.put("description", message);
      
      // Indicate what matched in the text
      if (dpi.getMessageHighlightOffset() >= 0 
          && dpi.getLength() > 0 
          && dpi.getLength() < message.length()
          && dpi.getMessageHighlightOffset() < message.length()
          && dpi.getMessageHighlightOffset() + dpi.getLength() <= message.length()) {
        report.put("match", message.substring(
            dpi.getMessageHighlightOffset(), 
            dpi.getMessageHighlightOffset() + dpi.getLength()));
      }
    }
    
    if(dpi.getSystemID() != null && dpi.getSystemID().length() > 0) {
      // User info is stripped so credentials embedded in the system ID do not reach the AI output.
      report.put("systemID", URLUtil.clearUserInfo(dpi.getSystemID()));
    }
    
    addLocation(dpi, report);
    
    return report;
  }

  /**
   * Add location info in the JSON output
   * 
   * @param dpi The DPI with information to fill the location
   * @param report The JSON report
   */
  private static void addLocation(DocumentPositionedInfo dpi, Map<String, Object> report) {
    // A value of -1 means unknown. An unknown line drops that whole start or end entry, while an
    // unknown column becomes 0. Values are written as strings, and "location" is omitted when
    // neither end is known.
    Map<String, Object> location = new HashMap<>();
    
    // Start location
    if (dpi.getLine() != -1) {
      Map<String, String> startObject = new HashMap<>();
      startObject.put("line", String.valueOf(dpi.getLine()));
      startObject.put("column", String.valueOf(dpi.getColumn() != - 1 ? dpi.getColumn() : 0));
      
      location.put("start", startObject);
    }
    
    // End location
    if (dpi.getEndLine() != -1) {
      Map<String, String> endObject = new HashMap<>();
      endObject.put("line", String.valueOf(dpi.getEndLine()));
      endObject.put("column", String.valueOf(dpi.getEndColumn() != - 1 ? dpi.getEndColumn() : 0));
      
      location.put("end", endObject);
    }
    
    if (!location.isEmpty()) {
      report.put("location", location);
    }
  }

}
