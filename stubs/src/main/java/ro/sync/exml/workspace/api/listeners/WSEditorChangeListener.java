/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.listeners;

import java.net.URL;

/**
 * Told about the editors of an editing area. The methods do nothing.
 */
public class WSEditorChangeListener {
  public void editorOpened(URL editorLocation) { }
  public void editorPageChanged(URL editorLocation) { }
  public void editorClosed(URL editorLocation) { }
  public void editorSelected(URL editorLocation) { }
  public void editorActivated(URL editorLocation) { }
}
