/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.ai;

/**
 * An AI function failed.
 */
public class ExternalServiceException extends Exception {
  private static final long serialVersionUID = 1L;

  public ExternalServiceException(String message) {
    super(message);
  }

  public ExternalServiceException(String message, Throwable cause) {
    super(message, cause);
  }
}
