/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorNode;

public class AuthorListenerAdapter implements AuthorListener {
  public void contentDeleted(DocumentContentDeletedEvent e) { }
  public void contentInserted(DocumentContentInsertedEvent e) { }
  public void documentChanged(AuthorDocument oldDocument, AuthorDocument newDocument) { }
  public void authorNodeStructureChanged(AuthorNode node) { }
}
