package com.valtevik.terminology.checker.painter.options;

/**
 * All the options of the terminology checker: the highlight options and the editing options.
 */
public class TerminologyOptions {

  /**
   * The highlight options.
   */
  private final TerminologyHighlightOptions highlightOptions;

  /**
   * The editing options.
   */
  private final TerminologyEditingOptions editingOptions;

  /**
   * Constructor.
   * 
   * @param highlightOptions The highlight options. May be <code>null</code>.
   * @param editingOptions   The editing options. May be <code>null</code>.
   */
  public TerminologyOptions(TerminologyHighlightOptions highlightOptions, TerminologyEditingOptions editingOptions) {
    this.highlightOptions = highlightOptions;
    this.editingOptions = editingOptions;
  }

  /**
   * @return The highlight options. May be <code>null</code>.
   */
  public TerminologyHighlightOptions getHighlightOptions() {
    return highlightOptions;
  }

  /**
   * @return The editing options. May be <code>null</code>.
   */
  public TerminologyEditingOptions getEditingOptions() {
    return editingOptions;
  }
}
