/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone;

/**
 * Sets the components of the toolbars the host builds.
 */
public interface ToolbarComponentsCustomizer {
  void customizeToolbar(ToolbarInfo toolbarInfo);
}
