/*
 * Holds the string constants that name pieces of localized text, such as tab titles, menu actions,
 * preference labels and progress messages, so that callers share one spelling of each key. The
 * class is never instantiated because its only constructor is private, and every member is a
 * compile-time constant.
 */
package com.valtevik.terminology.checker.i18n;

/**
 * Localized message keys.
 */
public class Messages {

  /**
   * The constant name and its value differ, and the value also contains a hyphen, so any lookup
   * must match the value rather than the name.
   */
  public static final String TERMINOLOGY_DOCUMENT_ERROR_TAB = "Terminology_Add-on";
  public static final String HIGHLIGHT_CONFLICTS_TAB_NAME = "Highlight_Conflicts";
  public static final String HIGHLIGHT_INTERSECTS = "Highlight_Intersect";
  /**
   * The value is the lookup key itself, so renaming the constant is harmless but changing the
   * string breaks the match with its translation.
   */
  public static final String CORRECT_ALL_MATCHING_HIGHLIGHTS = "Correct_All_Matching_Highlights";
  public static final String REPLACE_WITH_SUGGESTION = "Replace_With_Suggestion";
  public static final String REPLACE_WITH = "Replace_With";
  public static final String REMOVE_TERM = "Remove_Term";
  public static final String REPLACE_ALL_WITH_SUGGESTION = "Replace_All_With_Suggestion";
  public static final String REPLACE_ALL_WITH = "Replace_All_With";
  public static final String REMOVE_ALL_TERM = "Remove_All_Term";
  public static final String HIGHLIGHT_BACKGROUND = "Highlight_Background";
  public static final String TERMINOLOGY_RULES = "Terminology_rules";
  /**
   * The constant says DIRECTORY while the value says Folder, so search for the value when tracing
   * where this text comes from.
   */
  public static final String CHOOSE_TERM_DIRECTORY = "Choose_Terminology_Folder";
  /**
   * The slash in this value shows that keys are not limited to letters and underscores.
   */
  public static final String SHOW_HIDE_TERMINOLOGY_CHECKER = "Show/Hide_Terminology_Highlights";
  public static final String STYLE = "Style";
  public static final String TYPE = "Type";
  public static final String HIGHLIGHT_DECORATION = "Highlight_Decoration";
  public static final String WARNING_COLOR = "Warning_Color";
  public static final String INFO_COLOR = "Info_Color";
  public static final String ERROR_COLOR = "Error_Color";
  public static final String DECORATION_STYLE = "Decoration_Style";
  public static final String DECORATION_SIZE = "Decoration_Size";
  public static final String CHECK_TERMINOLOGY = "Check_Terminology";
  public static final String OPEN_TERMINOLOGY_CHECKER_PREFERENCES_PAGE = "Open_Terminology_Checker_preferences_page";
  public static final String SETTINGS = "Settings";
  public static final String TERMINOLOGY_CHECKER = "Terminology_Checker";
  public static final String PROBLEMS = "Problems";
  public static final String NAVIGATE_BACKWARD = "Navigate_Backward";
  public static final String NAVIGATE_FORWARD = "Navigate_Forward";
  public static final String SEVERITY = "Severity";
  public static final String TYPE_TEXT_TO_FILTER = "Type_Text_To_Filter";
  public static final String USE_FILTER_TO_SEARCH_THROUGH_ALL_HIGHLIGHTS = "Use_The_Filter_To_Search_Through_All_Highlights";
  public static final String FILTER_HIGHLIGHTS_BY = "Filter_Highlights_By";
  public static final String LOADING = "Loading";
  public static final String CHECKING_FILES = "Checking_files";
  /**
   * The value begins with ENGINE and drops NAME, so it shares no wording with the constant beyond
   * the topic.
   */
  public static final String ENGINE_NAME_PROBLMES_FOUND = "ENGINE_Problems_found";
  public static final String ENGINE_NAME_SUCCESS = "ENGINE_Success";
  public static final String OPERATION_CANCELED_BY_USER = "Operation_canceled_by_user";
  public static final String TERMINOLOGY_CHECKER_PROBLEMS = "Terminology_Checker_Problems";
  public static final String EDITING = "Editing";
  public static final String PRESERVE_CASE_WHEN_PERFORMING_REPLACEMENTS = "Preserve_Case_When_Performing_Replacements";
  /**
   * This value is all lower case, unlike most of its neighbours, and keys are matched exactly as
   * written.
   */
  public static final String USE_EDITOR_VARIABLES = "use_editor_variables";
  public static final String DEFAULT_PROJECT_TERMINOLOGY_FOLDER = "Default_project_terminology_folder";
  public static final String ADDITIONAL_TERMINOLOGY_FOLDER = "Additional_terminology_folder";
  /**
   * This message key has the same name as a constant in OptionTags, but the two are separate
   * strings used for different lookups.
   */
  public static final String REPORT_UNKNOWN_VALE_RULES = "Report_unknown_Vale_rules";
  public static final String TERMINOLOGY_FOLDERS_FROM_ADDONS = "Terminology_folders_from_addons";
  
  public static final String SYNTAX_ERROR_IN_PATTERN = "Syntax_error_in_pattern";
  
  /**
   * Constructor.
   */
  private Messages() {
    // Nothing
  }
}
