/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import ro.sync.ecss.extensions.api.content.OffsetInformation;
import ro.sync.ecss.extensions.api.content.TextContentIterator;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorDocumentFragment;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * The document model of an Author page. Its content is a sequence of characters where each
 * node takes one sentinel character ('\0') at its start offset and one at its end offset, with
 * its content between them.
 */
public interface AuthorDocumentController {
  void addAuthorListener(AuthorListener l);
  void removeAuthorListener(AuthorListener l);
  void beginCompoundEdit();
  void endCompoundEdit();
  /**
   * Reverts the edits made since the last {@link #beginCompoundEdit()}; the compound edit stays
   * open until {@link #endCompoundEdit()}.
   */
  void cancelCompoundEdit();
  AuthorDocumentFragment createNewDocumentFragmentInContext(String xmlFragment, int offset) throws AuthorOperationException;
  /**
   * Deletes the content between two offsets, both included. The nodes wholly inside go, the
   * text is cut, the nodes only partly inside stay.
   *
   * @return <code>true</code> when something was deleted.
   */
  boolean delete(int startOffset, int endOffset);
  AuthorDocument getAuthorDocumentNode();
  void getChars(int offset, int length, Segment seg) throws BadLocationException;
  OffsetInformation getContentInformationAtOffset(int offset) throws BadLocationException;
  AuthorNode getNodeAtOffset(int offset) throws BadLocationException;
  TextContentIterator getTextContentIterator(int startOffset, int endOffset);
  void insertFragment(int offset, AuthorDocumentFragment frag);
  void insertText(int offset, String text);
}
