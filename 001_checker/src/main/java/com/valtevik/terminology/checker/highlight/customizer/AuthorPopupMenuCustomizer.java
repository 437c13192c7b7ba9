package com.valtevik.terminology.checker.highlight.customizer;

import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.ui.JMenuSeparator;

import java.util.List;

import javax.swing.JPopupMenu;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Makes available on the context menu (in the author page) actions available with the plugin's highlights.
 *
 */
public class AuthorPopupMenuCustomizer {
	/**
	 * Access the content of the opened editor.
	 */
	private AuthorAccess authorAccess;
	
	public AuthorPopupMenuCustomizer(AuthorAccess wsAuthorAccess) {
		this.authorAccess = wsAuthorAccess;
	}
		
  /**
   * Customize the menu.
   * 
   * @param menu {@link JPopupMenu} to add actions to.
   */
  public void customizeMenu(JPopupMenu menu) {
		int caretOffset = authorAccess.getEditorAccess().getCaretOffset();
		
		Highlight[] highlights = authorAccess.getEditorAccess().getHighlighter().getHighlights();
		
		// With no highlights in the editor, the menu is left untouched and no separator is added.
		if (highlights.length > 0) {
		  List<Highlight> highlightsAtOffset = PluginHighlightUtils.getHighlightsAtOffset(caretOffset, highlights);

      ContextualMenuUtil.MenuActions[] actions = {
          ContextualMenuUtil.MenuActions.REPLACE_REMOVE,
          ContextualMenuUtil.MenuActions.REPLACE_REMOVE_ALL,
          ContextualMenuUtil.MenuActions.CORRECT_ALL_TERMINOLOGY_PROBLEMS};
      
		  int insertedItems = ContextualMenuUtil.createActionsMenuItem(highlightsAtOffset, authorAccess, menu, actions);
      
      // The separator goes right after the inserted items, dividing them from the menu's existing
      // entries. When nothing was inserted, it lands at index 0. Several highlights put their
      // items in a submenu, which already has its separator after it.
      if (highlightsAtOffset.size() <= 1) {
        menu.insert(new JMenuSeparator(), insertedItems);
      }
		}
	}
}
