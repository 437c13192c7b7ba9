package com.valtevik.terminology.checker.pos.modelinfo;

import com.google.common.collect.ImmutableMap;
import com.valtevik.terminology.checker.pos.POSTaggerLangs;
import com.valtevik.terminology.checker.util.Strings;

import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Provides the {@link TaggingModelInfo} to the client. 
 *
 */
public class TaggingModelInfoProvider {
  /**
   * Used to hold the models.
   */
  private static final Map<POSTaggerLangs, TaggingModelInfo> LANG_TO_MODEL_MAP = 
      ImmutableMap.<POSTaggerLangs, TaggingModelInfo>builder()
          .put(POSTaggerLangs.EN, new EnglishMaximumEntropyModel())
          .build();
  
  /**
   * Get the {@link TaggingModelInfo} which best suits the document language.
   * 
   * @param docLangSupplier Document language supplier.
   * 
   * @return The TaggingModelInfo object or <code>null</code>.
   */
  public static TaggingModelInfo get(Supplier<String> docLangSupplier) {
    // Only EN has a model, so a null supplier, a null language or any other language yields null.
    return LANG_TO_MODEL_MAP.get(
        Optional.ofNullable(docLangSupplier)
        .map(Supplier::get)
        .map(lang -> extractPOSTaggerLang(lang))
        .orElse(POSTaggerLangs.UNKNOWN)
    );
  }

  /**
   * Determine the {@link POSTaggerLangs} which best fits the lang attribute for our document.
   * 
   * @param lang Document language to check.
   * @return The POS tagger language that fits the document.
   */
  private static final POSTaggerLangs extractPOSTaggerLang(String lang) {
    // Case-insensitive search for "en" anywhere in the value, so "en-US" matches as well as "EN".
    if (Strings.indexOfIgnoreCase(lang, "en") != -1) {
      return POSTaggerLangs.EN;
    }

    return POSTaggerLangs.UNKNOWN;
  }
}
