/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.ecss.extensions.api.highlights.AuthorPersistentHighlightsListener;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorDocumentFragment;
import ro.sync.ecss.extensions.api.node.AuthorNode;

public interface AuthorDocumentController {
  void addAuthorListener(AuthorListener l);
  void removeAuthorListener(AuthorListener l);
  void addAuthorPersistentHighlightListener(AuthorPersistentHighlightsListener l);
  void removeAuthorPersistentHighlightListener(AuthorPersistentHighlightsListener l);
  void beginCompoundEdit();
  void endCompoundEdit();
  void cancelCompoundEdit();
  AuthorDocumentFragment createNewDocumentFragmentInContext(String xmlFragment, int offset) throws AuthorOperationException;
  boolean delete(int startOffset, int endOffset);
  AuthorDocument getAuthorDocumentNode();
  void getChars(int offset, int length, javax.swing.text.Segment seg) throws javax.swing.text.BadLocationException;
  ro.sync.ecss.extensions.api.content.OffsetInformation getContentInformationAtOffset(int offset) throws javax.swing.text.BadLocationException;
  AuthorNode getNodeAtOffset(int offset) throws javax.swing.text.BadLocationException;
  ro.sync.ecss.extensions.api.content.TextContentIterator getTextContentIterator(int startOffset, int endOffset);
  void insertFragment(int offset, AuthorDocumentFragment frag);
  void insertText(int offset, String text);
}
