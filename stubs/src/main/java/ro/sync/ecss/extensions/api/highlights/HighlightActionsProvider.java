/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.highlights;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.ecss.extensions.api.AuthorAccess;

public interface HighlightActionsProvider {
  List getActions(AuthorAccess authorAccess);
  Object getExpandedWidgetIcon();
  Object getCollapsedWidgetIcon();
}
