/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api;

/**
 * The outcome of an operation, shown with a status message.
 */
public enum OperationStatus {
  SUCCESSFUL, SUCCESSFUL_WITH_WARNINGS, FAILED;
}
