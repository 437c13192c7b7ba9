/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone;

/**
 * Sets the component of the views the host builds.
 */
public interface ViewComponentCustomizer {
  void customizeView(ViewInfo viewInfo);
}
