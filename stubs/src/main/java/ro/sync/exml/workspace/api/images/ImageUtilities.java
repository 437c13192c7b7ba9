/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.images;

import java.net.URL;

/**
 * Image helpers.
 */
public interface ImageUtilities {
  /**
   * @param url The URL of an image, may be null.
   * @return A javax.swing.ImageIcon, or null when the image cannot be loaded.
   */
  Object loadIcon(URL url);
}
