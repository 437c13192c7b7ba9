/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.highlights;

import java.util.List;

import ro.sync.ecss.extensions.api.AuthorAccess;

/**
 * Provides the actions offered on a highlight.
 */
public interface HighlightActionsProvider {
  @SuppressWarnings("rawtypes")
  List getActions(AuthorAccess authorAccess);
  Object getExpandedWidgetIcon();
  Object getCollapsedWidgetIcon();
}
