/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.validator;

/**
 * How a validation runs.
 */
public enum ValidationMode {
  /** The user asked for the validation. */
  MANUAL,
  /** The host validates on its own while the document is edited. */
  AUTOMATIC;
}
