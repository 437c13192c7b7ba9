/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.editor;

import java.net.URL;

import ro.sync.exml.workspace.api.editor.page.WSEditorPage;

/**
 * An editor open in the workspace.
 */
public interface WSEditor {
  URL getEditorLocation();
  WSEditorPage getCurrentPage();
  /**
   * @return The ID of the current page: "Author" for the Author page.
   */
  String getCurrentPageID();
}
