package com.valtevik.terminology.checker.pos.modelinfo;

import com.valtevik.terminology.checker.pos.POSTaggerLangs;

import java.net.URL;

/**
 * Used to obtain the {@link POSTaggerLangs}, the Model file location, the Tags Mapping file location.
 *
 */
public interface TaggingModelInfo {
  /**
   * @return The language for which the POS tagger works.
   */
  POSTaggerLangs getLang();
  /**
   * @return The URL of the model that should be used for tagging.
   */
  URL getModelURL();
  /**
   * @return The URL of a property file where you could find for each tag a human readable form of that tag.
   */
  URL getTagsMappingURL();
}
