/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ui;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The host's icons.
 */
public class Icons {

  /**
   * @param path The resource path of the icon, for example "/images/Open16.png".
   * @return The icon; an empty 16x16 one when the host has no such image.
   */
  public static ImageIcon getIcon(String path) {
    URL url = path != null ? Icons.class.getResource(path) : null;
    if (url != null) {
      return new ImageIcon(url);
    }
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }
}
