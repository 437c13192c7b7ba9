package com.valtevik.terminology.checker.painter.options;

/**
 * Contains all the options keys for the Terminology Checker 
 */
public class OptionTags {
  
  /**
   * Highlight options entry key. Option saved in the local/global oXygen options
   * storage.
   */
  public static final String TERMINOLOGY_OPTIONS_KEY = "terminology.options.key.new";
  
  /**
   * Show/hide option highlight status
   */
  public static final String SHOW_HIDE_HIGHLIGHTS_STATUS = "show.hide.highlights.status";
  
  /**
   * The value is stored as "true" or "false" text. Renaming the key loses values users already
   * saved.
   */
  public static final String PRESERVE_CAPITALIZATION_AT_REPLACE_KEY = "terminology.options.key.capitalize.when.performing.replacements";
  
  public static final String REPORT_UNKNOWN_VALE_RULES = "terminology.options.key.report.unknown.vale.rules";
}
