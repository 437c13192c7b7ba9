/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.editor.page.author;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.exml.workspace.api.editor.page.WSEditorPage;
import ro.sync.exml.workspace.api.editor.page.author.tooltip.AuthorTooltipCustomizer;

/**
 * The Author page of an editor.
 */
public interface WSAuthorEditorPage extends WSEditorPage {
  AuthorAccess getAuthorAccess();
  void addTooltipCustomizer(AuthorTooltipCustomizer c);
  void removeTooltipCustomizer(AuthorTooltipCustomizer c);
}
