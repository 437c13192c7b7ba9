package com.valtevik.terminology.checker.pos;

import com.valtevik.terminology.checker.pos.modelinfo.TaggingModelInfo;

import java.util.List;
import java.util.stream.Collectors;

import ro.sync.ecss.extensions.api.content.TextContext;

/**
 * Used to produce the {@link PartOfSpeechInfo}.
 *
 */
public class POSGenerator {
  private POSGenerator() {
  }
  
  /**
   * Cache so we avoid reading the model each time.
   */
  private static final POSTaggerModelProvider POS_TAGGER_MODEL_PROVIDER = new POSTaggerModelProvider();

  /**
   * Generate the {@link PartOfSpeechInfo} information.
   * 
   * @param textContext      Text context used to obtain the document being edited.
   * @param taggingModelInfo Info about the model (includes the POS tagger lang).
   * @return The {@link PartOfSpeechInfo} information or <code>null</code> when
   *         the lang is not recognized.
   */
  public synchronized static PartOfSpeechInfo generatePartOfSpeechInfo(
      TextContext textContext,
      TaggingModelInfo taggingModelInfo) {
    // A null model info means the document language has no tagger, so the result is null.
    if (taggingModelInfo != null) {
      // Null here means loading the model or its tag mapping failed; the result is then null as
      // well.
      POSTaggerMEInfo posTagger = POS_TAGGER_MODEL_PROVIDER.getTaggerInfo(taggingModelInfo);
      if (posTagger != null) {
        CharSequence documentContent = textContext.getText();

        List<WordSpan> spans = POSWhitespaceTokenizer.tokenize(documentContent, taggingModelInfo.getLang());

        // Text with no words gives null rather than an empty info object.
        if(!spans.isEmpty()) {
          // Offsets and tags both come from the same span list, so index i in each refers to the
          // same word.
          return new PartOfSpeechInfo(
              spans.stream().map(WordSpan::getStart).collect(Collectors.toList()),
              posTagger.generatePartOfSpeechTags(
                  POSWhitespaceTokenizer.mapToWords(spans, documentContent)),
              posTagger);
        }
      }
    }
    
    return null;
  }
}
