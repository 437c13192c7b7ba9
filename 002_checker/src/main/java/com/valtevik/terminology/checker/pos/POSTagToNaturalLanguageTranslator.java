package com.valtevik.terminology.checker.pos;

/**
 * Understands the output of a POS Tagger.
 *
 */
public interface POSTagToNaturalLanguageTranslator  {
  
  /**
   * Translate the tag returned by a POS Tagger to a human readable form (e.g.: DT -> Determiner).
   * 
   * @param tagRecognizedByTagger The tag recognized by POS tagger.
   * 
   * @return The human readable form or a neutral implementation could just return the same value.
   */
  String translateTagToHumanForm(String tagRecognizedByTagger);
}
