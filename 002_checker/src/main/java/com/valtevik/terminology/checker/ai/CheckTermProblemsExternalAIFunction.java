package com.valtevik.terminology.checker.ai;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valtevik.terminology.checker.headless.action.DpiTermCollector;
import com.valtevik.terminology.checker.terms.Phase;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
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
 * Check terminology problems and return a JSON list containing the problems and their location.
 */
public class CheckTermProblemsExternalAIFunction implements ExternalAIFunction {
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(CheckTermProblemsExternalAIFunction.class.getName());


  /**
   * The JSON object mapper.
   */
  private static ObjectMapper MAPPER = new ObjectMapper();

  /**
   * The terms supplier.
   */
  private static IncorrectTermsSupplier termsLoader;


  @Override
  public String getName() {
    return "term_check_document_content";
  }


  @Override
  public String getDescription() {
    return "Check terminology problems and return a JSON list containing the problems and their location.";
  }


  @Override
  public String getUIDecription() {
    return "Check terminology problems";
  }


  @Override
  public String getParameterDescriptions() {
    // Define JSON object of parameters
    return "{\n" +
        "    \"type\": \"object\",\n" +
        "    \"properties\": {\n" +
        "        \"url\": {\n" +
        "            \"type\": \"string\",\n" +
        "            \"description\": \"The URL of the document. The current document URL is implied if the url is not provided.\"\n" +
        "        },\n" +
        "        \"content\": {\n" +
        "            \"type\": \"string\",\n" +
        "            \"description\": \"The document content to validate\"\n" +
        "        }\n" +
        "    },\n" +
        "    \"required\": [\"content\"],\n" +
        "    \"additionalProperties\": false\n" +
        "}";
  }


  @Override
  public String executeFunction(String parameters, Map<String, Object> extraContext)
      throws IllegalArgumentException, ExternalServiceException {
    Map<String, String> paramsMap;
    try {
      // Returns null, not an empty list, when no problems are found or serialization fails.
      paramsMap = MAPPER.readValue(parameters, Map.class);

      String content = paramsMap.get("content");

      String url = paramsMap.get("url");
      URL checkedURL = null;
      // An explicit url takes precedence over the open editor. If neither is available, the
      // collector receives a null URL.
      if (url != null) {
        checkedURL = new URL(url);
      } else {
        // Current editor URL
        WSEditor currentEditorAccess = PluginWorkspaceProvider.getPluginWorkspace().getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
        if (currentEditorAccess != null) {
          checkedURL = currentEditorAccess.getEditorLocation();
        }
      }

      // Relies on setTermsLoader having been called first, because the supplier is a static field
      // shared by every instance.
      List<DocumentPositionedInfo> dpis = DpiTermCollector.collectTermsFromCurrentURL(PluginWorkspaceProvider.getPluginWorkspace(), termsLoader, checkedURL,
          content != null ? new StringReader(content) : null, Phase.ALWAYS);

      if (dpis != null && !dpis.isEmpty()) {
        List<Map<String, Object>> allProblems = new ArrayList<>();
        // Problems keep the order in which the collector returned them.
        for (int i = 0; i < dpis.size(); i++) {
          allProblems.add(toJSON(dpis.get(i)));
        }
        try {
          return new ObjectMapper().writeValueAsString(allProblems);
        } catch (IOException e) {
          logger.error(e.getMessage(), e);
        }
      }
    } catch (JsonProcessingException | MalformedURLException e) {
      // Parameters that are not valid JSON, or a malformed url, are bad input.
      throw new IllegalArgumentException(e.getMessage(), e);
    }
    return null;
  }


  /**
   * Sets the terms supplier.
   * 
   * @param termsLoader The terms loader.
   */
  public static void setTermsLoader(IncorrectTermsSupplier termsLoader) {
    CheckTermProblemsExternalAIFunction.termsLoader = termsLoader;
  }


  /**
   * Converts a DocumentPositionInfo to a JSON object.
   * The JSON object has the following format:
   * {
   * "engine": "engine_name",
   * "severity": "severity",
   * "description": "message",
   * "match": "highlighted part of the message",
   * "systemID": "system_id",
   * "location": {
   * "start": {
   * "line": "1",
   * "column": "1"
   * },
   * "end": {
   * "line": "1",
   * "column": "1"
   * }
   * }
   * }
   * 
   * @param dpi The DocumentPositionedInfo to convert.
   * 
   * @return The JSON object.
   */
  private static Map<String, Object> toJSON(DocumentPositionedInfo dpi) {
    Map<String, Object> report = new HashMap<>();
    report.put("engine", dpi.getEngineName());
    report.put("severity", dpi.getSeverityAsString());
    String message = dpi.getMessage();
    if (message != null && message.length() > 0) {
      report.put("description", message);
      // The match is taken only when the highlight lies fully inside the message and is shorter
      // than it. For "Use foo" (length 7), offset 4 and length 3 give "foo", while offset 0 and
      // length 7 give no match because it would cover the whole message.
      if (dpi.getMessageHighlightOffset() >= 0 && dpi.getLength() > 0 && dpi.getLength() < message.length()
          && dpi.getMessageHighlightOffset() < message.length()
          && dpi.getMessageHighlightOffset() + dpi.getLength() <= message.length()) {
        report.put("match", message.substring(dpi.getMessageHighlightOffset(), dpi.getMessageHighlightOffset() + dpi.getLength()));
      }
    }

    // Add document URL - the current document or the terminology resource
    if (dpi.getSystemID() != null && dpi.getSystemID().length() > 0) {
      // The system ID is reported only when it is non-empty.
      report.put("systemID", URLUtil.clearUserInfo(dpi.getSystemID()));
    }

    // Add location
    addLocation(dpi, report);

    return report;
  }


  /**
   * Adds location to the report.
   * The location has the following format:
   * 
   * "location": {
   * "start": {
   * "line": "1",
   * "column": "1"
   * },
   * "end": {
   * "line": "1",
   * "column": "1"
   * }
   * }
   * 
   * @param dpi The DocumentPositionedInfo to add location to.
   * @param report The report to add location to.
   */
  private static void addLocation(DocumentPositionedInfo dpi, Map<String, Object> report) {
    Map<String, Object> location = new HashMap<>();
    // A line of -1 means the position is unknown, so start and end are each added only when their
    // own line is known.
    if (dpi.getLine() != -1) {
      Map<String, String> startObject = new HashMap<>();
      startObject.put("line", String.valueOf(dpi.getLine()));
      // An unknown column of -1 is reported as 0. Line and column are written as strings, for
      // example "3" and "0".
      startObject.put("column", String.valueOf(dpi.getColumn() != -1 ? dpi.getColumn() : 0));

      location.put("start", startObject);
    }
    if (dpi.getEndLine() != -1) {
      Map<String, String> endObject = new HashMap<>();
      endObject.put("line", String.valueOf(dpi.getEndLine()));
      endObject.put("column", String.valueOf(dpi.getEndColumn() != -1 ? dpi.getEndColumn() : 0));
      
      location.put("end", endObject);
    }
    // When neither start nor end is known, the report has no "location" key.
    if (!location.isEmpty()) {
      report.put("location", location);
    }
  }
}
