/*
 * Names and describes the AI function that checks the document in the main editor. All checking is
 * inherited from the base class, which uses the editor's location when the parameters give no url.
 */
package com.valtevik.terminology.checker.ai;

/**
 * Check the terminology problems in the current document.
 * 
 *
 */
public class CheckTermProblemsInCurrentDocumentExternalAIFunction extends CheckTermProblemsExternalAIFunctionBase {
  @Override
  public String getName() {
    return "term_check_current_document";
  }

  @Override
  public String getDescription() {
    return "Check terminology problems in the current document and return a JSON list containing the problems and their location.";
  }

  @Override
  public String getUIDecription() {
    return "Check terminology in current document";
  }

  @Override
  public String getParameterDescriptions() {
    // With no parameters declared, null or empty input makes the base class check the main
    // editor's document.
    return null;
  }
}
