/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.component.validation;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.extensions.api.node.AuthorNode;

public class AuthorDocumentPositionedInfo extends DocumentPositionedInfo {
  public AuthorDocumentPositionedInfo(int severity, String message, String systemID, AuthorNode node) { super(severity, message); }
  public AuthorDocumentPositionedInfo(int severity, String message, String systemID, int startOffset, int length) { super(severity, message); }
}
