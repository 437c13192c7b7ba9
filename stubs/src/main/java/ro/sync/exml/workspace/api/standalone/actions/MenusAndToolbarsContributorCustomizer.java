/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.actions;

import javax.swing.JPopupMenu;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.exml.workspace.api.editor.page.ditamap.WSDITAMapEditorPage;

/**
 * Customizes the menus the host shows. The methods do nothing.
 */
public abstract class MenusAndToolbarsContributorCustomizer {
  /**
   * Called before the popup menu of an Author page shows.
   */
  public void customizeAuthorPopUpMenu(JPopupMenu popUp, AuthorAccess authorAccess) { }

  /**
   * Called before the popup menu of a DITA map shows.
   */
  public void customizeDITAMapPopUpMenu(JPopupMenu popUp, WSDITAMapEditorPage ditaMapEditorPage) { }
}
