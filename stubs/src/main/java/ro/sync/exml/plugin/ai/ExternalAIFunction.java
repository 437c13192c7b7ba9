/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.ai;

import java.util.Map;

/**
 * A function the AI assistant of the host may call.
 */
public interface ExternalAIFunction {
  String getName();
  String getDescription();
  String getUIDecription();
  /**
   * @return The JSON schema of the parameters, may be null.
   */
  String getParameterDescriptions();
  /**
   * @param parameters The parameters as a JSON object.
   * @param extraContext More context from the host.
   * @return The result, may be null.
   */
  String executeFunction(String parameters, Map<String, Object> extraContext) throws IllegalArgumentException, ExternalServiceException;
}
