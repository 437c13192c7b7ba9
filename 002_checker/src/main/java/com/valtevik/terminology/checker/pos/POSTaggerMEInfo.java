package com.valtevik.terminology.checker.pos;

import java.util.Properties;

import opennlp.tools.postag.POSTaggerME;

/**
 * A POS tagger and a "translator" of the tags to a human readable format.
 *
 */
public class POSTaggerMEInfo implements POSTagToNaturalLanguageTranslator {
  /**
   * The POS tagger.
   */
  private POSTaggerME model;
  
  /**
   * Maps the tag to a human readable form. Properties extend Hashtable.
   */
  private Properties tagProperties;
  
  /**
   * Constructor.
   * 
   * @param model   The POS tagger.
   * @param tagProperties The Tag - Human Readable form maps.
   */
  public POSTaggerMEInfo(POSTaggerME model, Properties tagProperties) {
    this.model = model;
    this.tagProperties = tagProperties;
  }

  /**
   * Tag each of the given words with its part of speech.
   * 
   * @param words The words to tag.
   * @return The POS tags, one for each word.
   */
  public String[] generatePartOfSpeechTags(String[] words) {
    // The tagger returns one tag per word, in input order, so tags line up with the word spans.
    return model.tag(words);
  }

  @Override
  public String translateTagToHumanForm(String tagRecognizedByTagger) {
    // Returns null for a tag that has no entry in the mapping file.
    return tagProperties.getProperty(tagRecognizedByTagger);
  }
}
