/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.editor.page.author;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.exml.workspace.api.editor.page.author.tooltip.AuthorTooltipCustomizer;

public interface WSAuthorEditorPage extends ro.sync.exml.workspace.api.editor.page.WSEditorPage {
  AuthorAccess getAuthorAccess();
  void addTooltipCustomizer(AuthorTooltipCustomizer c);
  void removeTooltipCustomizer(AuthorTooltipCustomizer c);
}
