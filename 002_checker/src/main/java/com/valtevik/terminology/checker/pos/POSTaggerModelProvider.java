package com.valtevik.terminology.checker.pos;

import com.valtevik.terminology.checker.pos.modelinfo.TaggingModelInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSTaggerME;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the models for the POS taggers.
 *
 */
public class POSTaggerModelProvider {
  /**
   * Logger
   */
  private static final Logger logger = LoggerFactory.getLogger(POSTaggerModelProvider.class.getName());
  /**
   * Cache so we avoid always create a new {@link POSTaggerME} object.
   */
  private static final Map<POSTaggerLangs, POSTaggerMEInfo> localCache = new ConcurrentHashMap<>();

  /**
   * Constructor.
   */
  public POSTaggerModelProvider() {
    
  }

  /**
   * Synchronized so concurrent calls on this provider do not load the same model twice. The cache
   * is static, so all providers share it.
   */
  public synchronized POSTaggerMEInfo getTaggerInfo(TaggingModelInfo modelInfo) {
    // The cache key is the language only, so two model infos with the same language share one
    // tagger.
    POSTaggerMEInfo posTaggerMEInfo = localCache.get(modelInfo.getLang());
    
    // Without the model or its tag mapping (a null URL) nothing is loaded and null is returned.
    if(posTaggerMEInfo == null && modelInfo.getModelURL() != null && modelInfo.getTagsMappingURL() != null) {
      try {
        POSTaggerME enPOSTaggerModel = new POSTaggerME(
            new POSModel(modelInfo.getModelURL()));

        Properties tagProperties = new Properties();
        // Both the model and its tag mapping must load before anything is cached.
        try (InputStream input = modelInfo.getTagsMappingURL().openStream()) {
          tagProperties.load(input);
        }

        posTaggerMEInfo = new POSTaggerMEInfo(enPOSTaggerModel, tagProperties);
        localCache.put(modelInfo.getLang(), posTaggerMEInfo);
      } catch (IOException e) {
        // Nothing is cached on failure, so the next call tries loading again; this call returns
        // null.
        logger.error(e.getMessage(), e);
      }
    }
    
    return posTaggerMEInfo;
  }
}
