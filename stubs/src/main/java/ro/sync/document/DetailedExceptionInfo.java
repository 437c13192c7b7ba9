/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.document;

import java.net.URL;

/**
 * More details about a problem: a message, a link to more information and details.
 */
public class DetailedExceptionInfo {
  private final String message;
  private final URL url;
  private final String details;

  /**
   * @param message The message.
   * @param url A link to more information, may be null.
   * @param details The details, may be null.
   */
  public DetailedExceptionInfo(String message, URL url, String details) {
    this.message = message;
    this.url = url;
    this.details = details;
  }

  public String getMessage() {
    return message;
  }

  public URL getURL() {
    return url;
  }

  public String getDetails() {
    return details;
  }
}
