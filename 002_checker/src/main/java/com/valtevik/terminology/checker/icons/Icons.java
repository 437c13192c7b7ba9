package com.valtevik.terminology.checker.icons;

import java.net.URL;

import javax.swing.ImageIcon;

import ro.sync.exml.Oxygen;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

public class Icons {
  /**
   * Icon for show/hide terminology checker action
   */
  public static final String SHOW_HIDE_HIGHLIGHTS = "/img/TerminologyCheck24.png";

  /**
   * Small version of the icon used in the dockable frame header.
   */
  public static final String SHOW_HIGHLIGHTS_SIDE_VIEW_ICON = "/img/DockableFrameTerminologyCheck16.png";

  /**
   * Constructor.
   */
  private Icons() {
    // Throwing, instead of leaving the constructor empty, makes even reflective instantiation
    // fail.
    throw new UnsupportedOperationException(
        "Instantiation of this utility class is not allowed!");
  }

  /**
   * @param icon Icon name.
   * @return the icon from the Oxygen resources.
   */
  public static ImageIcon getOxygenIcon(String icon) {
    // The path is resolved against the Oxygen class, so it must exist in Oxygen's resources, not
    // the plug-in's. A missing resource reaches loadIcon as null.
    return (ImageIcon) PluginWorkspaceProvider.getPluginWorkspace().getImageUtilities()
        .loadIcon(Oxygen.class.getResource(icon));
  }
  
  /**
   * @param iconKey The resource key.
   * @return the icon URL.
   */
  public static URL getOxygenIconURL(String iconKey) {
    return Oxygen.class.getResource(iconKey);
  }

  /**
   * @param icon Icon name.
   * @return the plug-in icon from classloader resource.
   */
  public static ImageIcon loadIcon(String icon) {
    // The path is resolved against this class, so it is looked up in the plug-in's own resources.
    URL resource = Icons.class.getResource(icon);

    if (resource != null) {
      // Only a found resource is loaded; a missing one yields null instead of passing null on.
      return loadIcon(resource);
    }

    return null;
  }

  /**
   * @param iconLocation Icon location.
   * @return The icon from the given location.
   */
  public static ImageIcon loadIcon(URL iconLocation) {
    return (ImageIcon) PluginWorkspaceProvider.getPluginWorkspace().getImageUtilities()
        .loadIcon(iconLocation);
  }
}
