/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.node;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public interface AuthorNode {
  int NODE_TYPE_ELEMENT = 0;
  int getStartOffset();
  int getEndOffset();
  int getLength();
  AuthorDocument getOwnerDocument();
  AuthorNode getParent();
  int getType();
  String getSystemID();
}
