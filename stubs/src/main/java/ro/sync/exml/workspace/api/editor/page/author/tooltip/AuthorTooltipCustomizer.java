/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.editor.page.author.tooltip;

import ro.sync.ecss.extensions.api.AuthorAccess;

/**
 * Sets the tooltip shown over the Author page.
 */
public interface AuthorTooltipCustomizer {
  void customizeTooltip(AuthorAccess authorAccess, TooltipInformation tooltipInformation);
}
