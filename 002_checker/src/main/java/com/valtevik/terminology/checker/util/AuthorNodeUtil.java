package com.valtevik.terminology.checker.util;

import javax.swing.text.BadLocationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Utility class to access the content of a node.
 */
public class AuthorNodeUtil {
  private static final Logger logger = LoggerFactory.getLogger(AuthorNodeUtil.class.getName());
  
  /**
   * Throwing here also blocks instantiation through reflection.
   */
  private AuthorNodeUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Get {@link AuthorNode} using {@link AuthorDocumentController#getNodeAtOffset(int)}
   * 
   * @param controller The AuthorDocumentController mechanism. An access point to the functionalities of the document.
   * @param offset offset value
   * @return AuthorNode Node to modify its text
   */
  public static AuthorNode getNodeUsingController(AuthorDocumentController controller, int offset) {
    try {
      // An invalid offset is logged and yields null, so callers must handle a null node.
      return controller.getNodeAtOffset(offset);
    } catch (BadLocationException e) {
      logger.error(String.valueOf(e), e);
      return null;
    }
  }


  /**
   * Check if the content is into Deleted Text with Track Changes
   * 
   * @param textContent The text context to check.
   * @return A <code> true </code> if the content is into Deleted Text with Track Changes,
   *         or <code> false </code> otherwise.
   */
  public static boolean isContentInDeletedTextWithTrackChanges(TextContext textContent) {
    // 2 is the editable state of content inside deleted text with track changes
    return textContent.getEditableState() == 2;
  }
}
