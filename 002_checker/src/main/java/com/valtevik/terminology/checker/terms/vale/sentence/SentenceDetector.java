package com.valtevik.terminology.checker.terms.vale.sentence;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;

import java.text.BreakIterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Detects the sentences contained under the given node, delimited by the
 * dedicated character is this present into the structure.
 *
 */
public class SentenceDetector {

  /**
   * Given an {@link AuthorNode}, it finds all the sentences contained into the structure.
   * 
   * @param startNode The initial {@link AuthorNode} to search for sentences.
   * @param controller The {@link AuthorDocumentController} for manipulating the document.
   * @param nodeStylesProvider The styles provider.
   * 
   * @return The set of sentences offsets.
   */
  public static Set<SentenceContext> detectSentences(
      AuthorNode startNode,
      AuthorDocumentController controller,
      NodeStylesProvider nodeStylesProvider) {
    Set<SentenceContext> sentenceContexts = new LinkedHashSet<>();
    if (startNode instanceof AuthorDocument) {
      startNode = ((AuthorDocument) startNode).getRootElement();
    }
    
    int nodeStartOffset = startNode.getStartOffset();
    int nodeEndOffset = startNode.getEndOffset();
        
    CharSequence usableContent = new FilteredCharSequence(
        controller, 
        nodeStartOffset, 
        nodeEndOffset,
        nodeStylesProvider);
    
    if (usableContent.length() > 0) {
      BreakIterator iterator = BreakIterator.getSentenceInstance(Locale.US);
      
      CharSequenceWithProcessedSentinels processedText =
          new CharSequenceWithProcessedSentinels(
          controller,
          nodeStylesProvider, 
          nodeStartOffset, 
          usableContent);
      OffsetInterval trimResult = SentenceUtil.trimWhitespaceAndSentinels(processedText);
      processedText = processedText.subSequence(trimResult.getStart(), trimResult.getEnd());
      
      iterator.setText(new CharacterIteratorOverCharSequence(processedText));

      // The first sentence boundary.
      int start = iterator.first();
      for (int end = iterator.next(); end != BreakIterator.DONE; end = iterator.next()) {
        CharSequenceWithProcessedSentinels sentenceText = processedText.subSequence(start, end);
        
        // Here we split substrings with NUL
        List<OffsetInterval> split = SentenceUtil.splitAtSentinel(sentenceText);
        for (OffsetInterval splitResult : split) {
          if (splitResult.isValid()) {
            CharSequence text = sentenceText.subSequence(splitResult.getStart(), splitResult.getEnd());
            OffsetInterval whitespaceTrimResult = SentenceUtil.trimWhitespace(text);
            
            if (whitespaceTrimResult.isValid()) {
              SentenceContext sentenceContext = new SentenceContext(
                  text.subSequence(whitespaceTrimResult.getStart(), whitespaceTrimResult.getEnd()),
                  nodeStartOffset + trimResult.getStart() + start + splitResult.getStart() + whitespaceTrimResult.getStart(),
                  whitespaceTrimResult.getLength(), 
                  controller.getAuthorDocumentNode().getSystemID());
              
              sentenceContexts.add(sentenceContext);
            }
          }
        }
        start = end;
      }
    }
    
    return sentenceContexts;
  }
  
  /**
   * main.
   * 
   * @param args Ignored.
   */
  public static void main(String[] args) {
    BreakIterator iterator = BreakIterator.getSentenceInstance(Locale.US);

    String wholeText = "";

    wholeText = "";

    iterator.setText(wholeText);

    // The first sentence boundary.
    int start = iterator.first();
    for (int end = iterator.next(); end != BreakIterator.DONE; end = iterator.next()) {
      CharSequence sentence = wholeText.subSequence(start, end);
      System.err.println("" + sentence + "");
      start = end;
    }
  }
}
