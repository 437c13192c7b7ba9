package com.valtevik.terminology.checker.terms.vale.sentence;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;
import com.valtevik.terminology.checker.util.AuthorNodeUtil;
import com.valtevik.terminology.checker.util.StylesUtil;

import java.util.BitSet;
import java.util.Objects;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.content.TextContentIterator;
import ro.sync.ecss.extensions.api.content.TextContext;

/**
 * Wraps the content of an author node and replaces with spaces the text
 * which is not visible, is deleted with track changes or is in a
 * space-preserve context.
 * 
 */
public class FilteredCharSequence implements CharSequence {
  private static final Logger logger = LoggerFactory.getLogger(FilteredCharSequence.class.getName());
  
  /**
   * The content of the node
   * NOT ONLY its visible content - to avoid issues 
   * with TC removed content)
   */
  final Segment originalContent;
  
  /**
   * The positions replaced with space.
   */
  private BitSet charactersToSkip;
  
  private int displacement;

  private final AuthorDocumentController controller;

  private final int nodeStartOffset;

  private final NodeStylesProvider nodeStylesProvider;
  
  /**
   * Copy-like constructor for sub-sequences.
   * 
   * @param controller The controller to access the author content.
   * @param nodeStartOffset The start offset.
   * @param nodeEndOffset The end offset.
   * @param nodeStylesProvider The styles provider.
   * @param charactersToSkip The positions to skip, or null to compute them.
   * @param displacement Displacement from the begin of the author node.
   */
  private FilteredCharSequence(
      AuthorDocumentController controller,
      int nodeStartOffset,
      int nodeEndOffset,
      NodeStylesProvider nodeStylesProvider,
      BitSet charactersToSkip,
      int displacement) {
    this.originalContent = new Segment();
    this.displacement = displacement;
    this.controller = Objects.requireNonNull(controller);
    this.nodeStartOffset = nodeStartOffset;
    this.nodeStylesProvider = nodeStylesProvider;
    
    try {
      controller.getChars(
          nodeStartOffset, 
          nodeEndOffset - nodeStartOffset, 
          originalContent);
    } catch (BadLocationException e) {
      if (logger.isDebugEnabled()) {
        logger.debug(e.getMessage(), e);
      }
    }
    
    this.charactersToSkip = charactersToSkip;
    
    if(this.charactersToSkip == null) {
      this.charactersToSkip = new BitSet(this.originalContent.length());

      // the objective of this part is to cut all the content which does not count 
      // as 'visible text content' (e.g: content in TC 'deleted' changes)
      TextContentIterator ctit = controller.getTextContentIterator(nodeStartOffset, nodeEndOffset);
      while (ctit.hasNext()) {
        TextContext textContent = ctit.next();

        if (!textContent.inVisibleContent() || AuthorNodeUtil.isContentInDeletedTextWithTrackChanges(textContent)
            || StylesUtil.inSpacePreserveContext(textContent, nodeStylesProvider)) {

          int fromIndex = textContent.getTextStartOffset() - nodeStartOffset;
          int toIndex   = textContent.getTextEndOffset() - nodeStartOffset;

          this.charactersToSkip.set(
              fromIndex, 
              toIndex, 
              true);
        }
      }

    }

  }
  
  /**
   * 
   * @param controller The controller to access the author content.
   * @param nodeStartOffset The start offset.
   * @param nodeEndOffset The end offset.
   * @param nodeStylesProvider The styles provider.
   */
  public FilteredCharSequence(
      AuthorDocumentController controller,
      int nodeStartOffset,
      int nodeEndOffset,
      NodeStylesProvider nodeStylesProvider) {
    this(controller, nodeStartOffset, nodeEndOffset, nodeStylesProvider, null, 0);
  }
  
  
  @Override
  public int length() {
    return this.originalContent.length();
  }

  @Override
  public char charAt(int index) {
    if (charactersToSkip.get(index + displacement)) {
      return ' ';
    }

    return this.originalContent.charAt(index);
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return new FilteredCharSequence(
        controller, 
        nodeStartOffset + start, 
        nodeStartOffset + end, 
        nodeStylesProvider, 
        charactersToSkip, 
        start + displacement);
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < length(); i++) {
      sb.append(charAt(i));
    }

    return sb.toString();
  }
}
