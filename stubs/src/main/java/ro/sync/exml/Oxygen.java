/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml;

import ro.sync.host.HostWindow;

/**
 * The host application. Its class serves to load the host images ("/images/...") as resources,
 * and its <code>main</code> starts the host stand-in with a plug-in folder.
 */
public class Oxygen {
  /**
   * @param args The plug-in folder, then optionally a project file (.xpr) and documents to open.
   */
  public static void main(String[] args) throws Exception {
    HostWindow.start(args);
  }
}
