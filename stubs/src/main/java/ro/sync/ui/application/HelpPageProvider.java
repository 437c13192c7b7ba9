/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ui.application;

/**
 * A component that has a help page.
 */
public interface HelpPageProvider {
  String getHelpPageID();
}
