package com.valtevik.terminology.checker.termsloader;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginTermsLocationsProvider {

  /**
   * <code>Logger</code> object.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(PluginTermsLocationsProvider.class.getName());

  /**
   * Name of the marker resource that add-ons place on the class path. The folder
   * that contains this marker is searched for terminology files.
   */
  private static final String TERMS_CONTRIBUTED_BY_ADDONS_MARKER_FILE = "oxy-terms-auto-detect";
  
  /**
   * Constructor.
   */
  private PluginTermsLocationsProvider() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Returns every class path resource with the marker name, one for each add-on that ships it. On
   * IOException the list is empty and the cause is logged only at debug level.
   */
  public static List<URL> getMarkerFilesFromAddons() {
    try {
      return Collections.list(PluginTermsLocationsProvider.class.getClassLoader().getResources(TERMS_CONTRIBUTED_BY_ADDONS_MARKER_FILE));
    } catch (IOException e) {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(e.getMessage(), e);
      }
      return Collections.emptyList();
    }
  }
}
