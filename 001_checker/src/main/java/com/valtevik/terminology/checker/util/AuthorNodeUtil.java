package com.valtevik.terminology.checker.util;

import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Useful methods for AuthorNode
 *
 */
public class AuthorNodeUtil {
	private static final Logger logger = Logger.getLogger(AuthorNodeUtil.class.getName());
	
	private AuthorNodeUtil() {
		throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
	}
	
	/**
	 * Retrieves the AuthorNode corresponding to the specified textContent.
	 * 
	 * First it tries to get the AuthorNode from the specified Text Content, if
	 * specified Text Content doesn't has an associated AuthorNode then it will
	 * try to gather the AuthorNode from AuthorDocumentController using the text
	 * start offset.
	 * 
	 * @param controller  The author controller used to gather the AuthorNode,
	 *                       only if the first step is unable to retrieve a
	 *                       non-null AuthorNode.
	 * @param textContent   Text content from which the AuthorNode will be
	 *                       retrieved.
	 * 
	 * @return The AuthorNode corresponding to the specified textContent.
	 */
	public static AuthorNode getNodeInContext(
			  AuthorDocumentController controller,
			  TextContext textContent) {
	    // On Oxygen versions older than 23, or when the reflective getNode call fails, this
	    // returns null and the node is looked up through the controller at the text start offset.
	    AuthorNode nodeAtOffset = ReflectionUtils.getNodeFromTextContentAPI(textContent);
	    if (nodeAtOffset == null) {
	      nodeAtOffset = getNodeUsingController(
	            controller,
	            textContent.getTextStartOffset());
	    }
	    return nodeAtOffset;
	  }
	
	/**
	 * Retrieves the AuthorNode from AuthorDocumentController using the specified offset.
	 * 
	 * @param controller  The author controller used to gather the AuthorNode.
	 * @param offset   The offset used to get the AuthorNode.
	 * 
	 * @return The AuthorNode corresponding to the specified offset.
	 */
	public static AuthorNode getNodeUsingController(
			AuthorDocumentController controller,
			int offset) {
		AuthorNode rez;
	    try {
	      rez = controller.getNodeAtOffset(offset);
	    } catch (BadLocationException e) {
	      // An offset outside the document is logged and gives null, so callers must handle a null
	      // node.
	      rez = null;
	      logger.error(e, e);
	    }
		return rez;
	}
}
