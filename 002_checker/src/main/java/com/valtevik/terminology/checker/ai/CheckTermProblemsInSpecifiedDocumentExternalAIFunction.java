/*
 * Exposes the inherited terminology check under a second name and declares a JSON Schema for the
 * two optional keys, "url" and "content", that the base class reads from its parameters.
 */
package com.valtevik.terminology.checker.ai;

/**
 * The external AI function which return the list of terminology problems in JSON format based on a JSON input. 
 * 
 */
public class CheckTermProblemsInSpecifiedDocumentExternalAIFunction extends CheckTermProblemsExternalAIFunctionBase {

  @Override
  public String getName() {
    return "term_check_document_content";
  }

  @Override
  public String getDescription() {
    return "Check terminology problems in a specified document content and return a JSON list containing the problems and their location.";
  }

  @Override
  public String getUIDecription() {
    return "Check terminology in document";
  }

  @Override
  public String getParameterDescriptions() {
    // Both keys are optional: a relative url is resolved against the current editor's location,
    // and content, when given, is checked in place of what the URL holds. The schema also declares
    // that no other keys are allowed.
    return """
        {
            "type": "object",
            "properties": {
                "url": {
                    "type": "string",
                    "description": "The URL of the document. The current document URL is implied if the url is not provided."
                },
                "content": {
                    "type": "string",
                    "description": "The document content to check for terminology problems. If not specified, the content is obtained from the URL location."
                }
            },
            "additionalProperties": false
        }""";
  }

}
