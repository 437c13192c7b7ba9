/*
 * Resolves the English tagger's model file and tag-mapping file as file URLs under the plugin's
 * base directory, and reports its language as EN. Each getter returns null when the descriptor or
 * base directory is absent, the file does not exist, or URL conversion fails.
 */
package com.valtevik.terminology.checker.pos.modelinfo;

import com.valtevik.terminology.checker.HighlightIncorrectTermsPluginDescriptor;
import com.valtevik.terminology.checker.pos.POSTaggerLangs;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.exml.plugin.PluginDescriptor;

/**
 * Info about the URLs to the model and tag mappings.
 *
 */
public class EnglishMaximumEntropyModel implements TaggingModelInfo {
  /**
   * Logger
   */
  private static final Logger logger = LoggerFactory.getLogger(EnglishMaximumEntropyModel.class.getName());
  /**
   * Read once, when the instance is created; if it is null then, both URL getters always return
   * null.
   */
  PluginDescriptor descriptor = HighlightIncorrectTermsPluginDescriptor.getInstance().getDescriptor();
  /**
   * Constructor.
   */
  public EnglishMaximumEntropyModel() {
  }

  @Override
  public URL getModelURL() {
    // A missing step empties the Optional. For example, if the base directory exists but the .bin
    // file does not, the exists filter drops it and orElse yields null.
    return Optional.ofNullable(descriptor).map(t -> t.getBaseDir())
        .filter(Objects::nonNull)
        .map(f -> new File(f, "lib/pos-tag-models/en-pos-maxent.bin"))
        .filter(File::exists)
        .map(ff -> {
          try {
            return ff.toURI().toURL();
          } catch (MalformedURLException e) {
            if (logger.isDebugEnabled()) {
              logger.debug(e.getMessage(), e);
            }
          }
          
          // A null from map empties the Optional, so a malformed URL also ends as null.
          return null;
        })
        .orElse(null);
  }

  @Override
  public URL getTagsMappingURL() {
    return Optional.ofNullable(descriptor).map(t -> t.getBaseDir())
        .filter(Objects::nonNull)
        .map(f -> new File(f, "lib/pos-tag-models/en-pos-maxent.properties"))
        .filter(File::exists)
        .map(ff -> {
          try {
            return ff.toURI().toURL();
          } catch (MalformedURLException e) {
            if (logger.isDebugEnabled()) {
              logger.debug(e.getMessage(), e);
            }
          }
          
          return null;
        })
        .orElse(null);
  }

  @Override
  public POSTaggerLangs getLang() {
    // POSTaggerModelProvider keys its tagger cache by this value.
    return POSTaggerLangs.EN;
  }

  @Override
  public String toString() {
    // Calls both URL getters, so each call rechecks the files on disk.
    return String.format(
        "EnglishMaximumEntropyModel [descriptorBaseDir=%s, getModelURL()=%s, getTagsMappingURL()=%s, getLang()=%s]",
        Optional.ofNullable(descriptor)
          .map(d -> d.getBaseDir().getAbsolutePath()).orElse(null),
        getModelURL(), getTagsMappingURL(), getLang());
  }
}
