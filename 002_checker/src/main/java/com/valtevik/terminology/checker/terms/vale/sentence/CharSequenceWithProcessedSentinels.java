package com.valtevik.terminology.checker.terms.vale.sentence;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;

import java.util.BitSet;
import java.util.Objects;

import javax.swing.text.BadLocationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.content.OffsetInformation;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Assemble the text from a node, handling the other nodes (except text) as sentinels.
 * If a sentinel node is 'inline' or 'block' is decided based on its display info.
 * We have to decide if we replace the sentinel with:
 *   - NUL (instead of a blank or sth like it); this allows us to recognize the potential 
 *   separator before extracting the sub-sequence from positions 
 *   left and right of the sentinel; 
 *   - space for 'inline'
 * 
 * IMPORTANT: The position approach only works from left (start) to right (end) !!!
 *            We need this especially for subSequence cutting !!!
 *            And the presence condition of the sentinel
 *            is also valid *only* from left to right !!! 
 */
public class CharSequenceWithProcessedSentinels implements CharSequence {
  private static final Logger logger = LoggerFactory.getLogger(CharSequenceWithProcessedSentinels.class.getName());
  
  private AuthorDocumentController controller;
  private NodeStylesProvider nodeStylesProvider;
  private int nodeStartOffset;
  
  /**
   * The content of the start node (not only its visible content !!!)
   * that is processed for deciding the final sentinels
   */
  private CharSequence wrappedCharSeq;
  private BitSet replaceWithSpaceSet;
  private int displacement;
  
  /**
   * Used for the (current) content of the start node
   * 
   * @param controller The controller to access the author content.
   * @param nodeStylesProvider Provider to be able to ask if a node is inline.
   * @param nodeStartOffset The start offset of the node.
   * @param originalText The original text to match terms. It can contain "NUL".
   */
  public CharSequenceWithProcessedSentinels(
      AuthorDocumentController controller,
      NodeStylesProvider nodeStylesProvider,
      int nodeStartOffset,
      CharSequence originalText) {
    
    this(controller, nodeStylesProvider, nodeStartOffset, originalText, null, 0);
  }
  
  
  /**
   * Used for the (current) content of the start node
   * 
   * @param controller The controller to access the author content.
   * @param nodeStylesProvider Provider to beable to ask if a node is inline.
   * @param nodeStartOffset The start offset of the node.
   * @param originalText The original text to match terms. It can contain "NUL".
   * @param replaceWithSpace Bitset of positions where we replace the "NUL".
   * @param displacement Displacement from the begin of the author node. 
   */
  public CharSequenceWithProcessedSentinels(
      AuthorDocumentController controller,
      NodeStylesProvider nodeStylesProvider,
      int nodeStartOffset,
      CharSequence originalText,
      BitSet replaceWithSpace,
      int displacement) {
    this.displacement = displacement;
    this.wrappedCharSeq = Objects.requireNonNull(originalText);
    this.controller = Objects.requireNonNull(controller);
    this.nodeStylesProvider = Objects.requireNonNull(nodeStylesProvider);
    this.nodeStartOffset = nodeStartOffset;
    
    this.replaceWithSpaceSet = replaceWithSpace;

    if (replaceWithSpaceSet == null) {
      int length = wrappedCharSeq.length();
      replaceWithSpaceSet = new BitSet(length);
      
      boolean lastCharIsDot = true;
      for (int i = 0; i < wrappedCharSeq.length(); i++) {
        if (wrappedCharSeq.charAt(i) == '\0') {
          // a sentinel on the first position or after a dot
          // is always replaced with space
          if (i == 0 || lastCharIsDot) {
            replaceWithSpaceSet.set(i, true);
          }
          else {
            try {
              OffsetInformation oi = controller.getContentInformationAtOffset(nodeStartOffset + i);
              AuthorNode node = oi.getNodeForMarkerOffset();
              
              // check if the position of the sentinel is located 'around' the node boundaries
              if (node.getStartOffset() == nodeStartOffset + i 
                  || node.getEndOffset() == nodeStartOffset + i) {
                
                if (!nodeStylesProvider.getStyles(node).isInline()) {
                  // don't replace with space (keeping the NUL) for non-inline nodes
                }
                else {
                  // replacing with space will ensure that the separators are maintained 
                  // based on  'preceded by a dot'  
                  replaceWithSpaceSet.set(i, true);
                }
              }
              else {
                // none of the conditions is met => replace it with space
                replaceWithSpaceSet.set(i, true);
              }
            } catch (BadLocationException e) {
              if (logger.isDebugEnabled()) {
                logger.debug(e.getMessage(), e);
              }
            }
          }
        }
        else {
          // we are only interested if the last char is a DOT
          lastCharIsDot = (wrappedCharSeq.charAt(i) == '.');
          // yes: we don't take into account any whitespace after the sentence, 
          // but since we will trim the text afterwards, it will simply be trimmed
          // away with no further complications
        }
      }
    }

  }
  
  @Override
  public int length() {
    return wrappedCharSeq.length();
  }

  @Override
  public char charAt(int index) {
    if (replaceWithSpaceSet.get(index + displacement)) {
      return ' ';
    }

    return wrappedCharSeq.charAt(index);
  }

  @Override
  public CharSequenceWithProcessedSentinels subSequence(int start, int end) {
    CharSequence subSequence = wrappedCharSeq.subSequence(start, end);

    return new CharSequenceWithProcessedSentinels(
        controller,
        nodeStylesProvider,
        nodeStartOffset + start,
        subSequence, 
        replaceWithSpaceSet, 
        start + displacement);
  }
  
  @Override
  public String toString() {
    int length = length();
    StringBuilder sb = new StringBuilder();
    
    for (int i = 0; i < length; i++) {
      sb.append(charAt(i));
    }
    
    return sb.toString();
  }


  /**
   * @param index Position of the replaced character.
   * @return True if position is an NUL and it was replaced with a space
   */
  public boolean isReplacedSymbol(int index) {
    return replaceWithSpaceSet.get(index + displacement);
  }
}
