/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.actions;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.exml.workspace.api.editor.page.ditamap.WSDITAMapEditorPage;

public abstract class MenusAndToolbarsContributorCustomizer {
  public void customizeAuthorPopUpMenu(JPopupMenu popUp, AuthorAccess authorAccess) { }
  public void customizeDITAMapPopUpMenu(JPopupMenu popUp, WSDITAMapEditorPage ditaMapEditorPage) { }
}
