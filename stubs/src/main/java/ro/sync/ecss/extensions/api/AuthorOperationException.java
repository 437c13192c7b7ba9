/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

/**
 * An Author operation failed.
 */
public class AuthorOperationException extends Exception {
  private static final long serialVersionUID = 1L;

  public AuthorOperationException(String message) {
    super(message);
  }

  public AuthorOperationException(String message, Throwable cause) {
    super(message, cause);
  }
}
