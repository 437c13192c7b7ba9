/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.project;

import java.net.URL;

/**
 * Told when another project is opened.
 */
public interface ProjectChangeListener {
  void projectChanged(URL oldProjectURL, URL newProjectURL);
}
