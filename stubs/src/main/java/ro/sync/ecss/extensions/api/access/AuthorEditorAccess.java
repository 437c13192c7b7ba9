/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.access;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorCaretListener;
import ro.sync.ecss.extensions.api.AuthorViewToModelInfo;
import ro.sync.ecss.extensions.api.highlights.AuthorHighlighter;
import ro.sync.ecss.extensions.api.node.AuthorNode;

public interface AuthorEditorAccess {
  void addAuthorCaretListener(AuthorCaretListener l);
  void removeAuthorCaretListener(AuthorCaretListener l);
  int getCaretOffset();
  void setCaretPosition(int offset);
  void select(int start, int end);
  URL getEditorLocation();
  AuthorHighlighter getHighlighter();
  AuthorViewToModelInfo viewToModel(int x, int y);
  Styles getStyles(AuthorNode node);
}
