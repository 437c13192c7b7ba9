/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.validator;

/**
 * What a validation checks.
 */
public enum ValidationType {
  /** The whole document. */
  DOCUMENT;
}
