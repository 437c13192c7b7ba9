/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.azcheck.ui;

/**
 * The spell check options. The host hands one out as the global object property
 * "spell.check.options"; its language is the default language of the documents.
 */
public class SpellCheckOptions {
  /**
   * The default language of the documents, for example "en_US".
   */
  public String language;
}
