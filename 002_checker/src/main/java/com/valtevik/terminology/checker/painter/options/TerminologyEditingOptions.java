/*
 * Carries two editing flags, both true by default; OptionsManager overwrites them with parsed
 * stored strings when present and saves them back as Boolean.toString text.
 */
package com.valtevik.terminology.checker.painter.options;

/**
 * Describes the configuration of options related to editing terminology.
 */
public class TerminologyEditingOptions {
  
  
  /**
   * Stays true whenever no stored value exists, since loading only calls the setter on a present
   * option.
   */
  private boolean preserveCapitalizationAtReplace = true;
  private boolean reportErrorForUnknownValeRules = true;


  public boolean isPreserveCapitalizationAtReplace() {
    return preserveCapitalizationAtReplace;
  }


  public void setPreserveCapitalizationAtReplace(boolean preserveCapitalizationAtReplace) {
    this.preserveCapitalizationAtReplace = preserveCapitalizationAtReplace;
  }


  public boolean isReportErrorForUnknownValeRules() {
    return reportErrorForUnknownValeRules;
  }


  public void setReportErrorForUnknownValeRules(boolean reportErrorForUnknownValeRules) {
    this.reportErrorForUnknownValeRules = reportErrorForUnknownValeRules;
  }
}
