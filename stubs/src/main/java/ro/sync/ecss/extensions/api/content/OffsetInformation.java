/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.content;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.ecss.extensions.api.node.AuthorNode;

public class OffsetInformation {
  public AuthorNode getNodeForMarkerOffset() { return null; }
}
