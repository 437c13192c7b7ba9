/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.editor.page.ditamap;

import java.net.URL;

import ro.sync.exml.workspace.api.editor.page.WSEditorPage;

/**
 * The page of an editor showing a DITA map.
 */
public interface WSDITAMapEditorPage extends WSEditorPage {
  /**
   * @return The URLs of the selected topic references, never null.
   */
  URL[] getCurrentSelectedURLs(boolean a, boolean b);
}
