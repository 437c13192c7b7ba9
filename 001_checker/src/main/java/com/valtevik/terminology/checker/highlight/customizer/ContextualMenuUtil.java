package com.valtevik.terminology.checker.highlight.customizer;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.highlight.customizer.action.CorrectAllHighlightsInEditorAction;
import com.valtevik.terminology.checker.highlight.customizer.action.HighlightAwareCorrectAllActionUtil;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Suggestion;
import com.valtevik.terminology.checker.ui.JMenuSeparator;
import com.valtevik.terminology.checker.ui.UIComponentsFactory;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.highlights.HighlightActionsProvider;
import ro.sync.exml.workspace.api.standalone.ui.Menu;

/**
 * Utility to add menu items that correspond to custom actions.
 *
 */
public final class ContextualMenuUtil {
  private static final MessageBundle messages = MessageBundle.getInstance();
  
  /**
   * Context menu actions.
   */
  public enum MenuActions {
    REPLACE_REMOVE,
    REPLACE_REMOVE_ALL,
    CORRECT_ALL_TERMINOLOGY_PROBLEMS
  }

	private ContextualMenuUtil() {
	  throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
	}

	/**
   * Add context menu actions for the highlights in the {@code highlightsAtCaret} list.
   * 
	 * @param highlightsAtCaret Highlights at the caret in the editor.
	 * @param authorAccess      Access to the document.
	 * @param menu              The menu to add actions to.
	 * @param actionsToBeAdded  Which actions we want to add to the menu.
	 * 
	 * @return How many menu items where added.
	 */
	public static int createActionsMenuItem(
	    List<Highlight> highlightsAtCaret,
	    AuthorAccess authorAccess, 
	    JPopupMenu menu,
	    MenuActions[] actionsToBeAdded) {
	  
    int insertionIndex = 0;
		if (authorAccess != null) {
			// With more than one highlight at the caret, the actions go into a
			// "Terminology_Checker" submenu at the top of the popup, followed by a separator.
			// Otherwise they are inserted directly at the top of the popup.
			if (highlightsAtCaret.size() > 1) {
				// Create the menu item.
				Menu terminologyMenu = UIComponentsFactory.createMenu(messages.getTranslation("Terminology_Checker"));
				// The position to insert it in the context menu
				menu.add(terminologyMenu, insertionIndex);
				
				menu.insert(new JMenuSeparator(), ++insertionIndex);
				
				// The returned count is the number of items inside the submenu, not the two
				// entries placed in the popup.
				return addToMenuItem(highlightsAtCaret, authorAccess, terminologyMenu, actionsToBeAdded);
			} else {
			  return addToMenuItem(highlightsAtCaret, authorAccess, menu, actionsToBeAdded);
			}
		}
		
		// Without author access nothing is added.
		return 0;
	}

  /**
   * Add action items to the {@code terminologyMenuItem}.
   * 
   * @param highlightsAtCaret    Highlights at the caret in the editor.
   * @param authorAccess         Access to the document.
   * @param terminologyMenuItem  The menu to add actions to.
   * @param actionsToBeAdded     Which actions we want to add to the menu.
   * 
   * @return How many menu items where added.
   */
  private static int addToMenuItem(
      List<Highlight> highlightsAtCaret,
      AuthorAccess authorAccess,
      JComponent terminologyMenuItem, 
      MenuActions[] actionsToBeAdded) {

    // Items are inserted at increasing indexes from 0. They end up at the top of the target, in
    // the order added, ahead of any existing entries.
    int insertionIndex = 0;
    AuthorDocumentController documentController = authorAccess.getDocumentController();
    
    for (int i = 0, size = highlightsAtCaret.size(); i < size; i++) {
      Highlight highlightAtCaret = highlightsAtCaret.get(i);
      
      for (MenuActions action : actionsToBeAdded) {
        if (action == MenuActions.REPLACE_REMOVE) {
          Object additionalData = highlightAtCaret.getAdditionalData("hoverActionsData");
  
          if (additionalData instanceof HighlightActionsProvider) {
            List<AbstractAction> actions = ((HighlightActionsProvider) additionalData).getActions(authorAccess);
  
            if (actions != null) {
              int actionsSize = actions.size();
              if (actionsSize == 1) {
                // Only one action. Display it in the current menu.
                JMenuItem menuItem = UIComponentsFactory.createMenuItem(actions.get(0));
                
                terminologyMenuItem.add(menuItem, insertionIndex);
                insertionIndex++;
              } else {
                // There are multiple actions. Group them in a separate menu, which counts as one
                // item when it is added.
                insertionIndex += correctActionNamesInMenus(messages.getTranslation("Replace_With"),
                    terminologyMenuItem, insertionIndex, highlightAtCaret, actions);
              }
            }
          }
        }
        
        if (action == MenuActions.REPLACE_REMOVE_ALL) {
          List<AbstractAction> actions = HighlightAwareCorrectAllActionUtil.getActionsForHighlight(
              highlightAtCaret, authorAccess.getEditorAccess().getHighlighter().getHighlights(), documentController);
          
          if (!actions.isEmpty()) {
            if (actions.size() > 1) {
              // There are multiple actions. Group the actions in a separate menu.
              insertionIndex += correctActionNamesInMenus(messages.getTranslation("Replace_All_With"),
                  terminologyMenuItem, insertionIndex, highlightAtCaret, actions);
            } else {
              // Add just the action.
              terminologyMenuItem.add(UIComponentsFactory.createMenuItem(actions.get(0)), insertionIndex);
              insertionIndex++;
            }
          }
        }
      }
      
      // Separators go only between the groups of different highlights, never after the last one.
      if (i < size - 1) {
        terminologyMenuItem.add(new JMenuSeparator(), insertionIndex++);
      }
    }
  
    if (Arrays.asList(actionsToBeAdded).contains(MenuActions.CORRECT_ALL_TERMINOLOGY_PROBLEMS)) {
      // Add a correct all highlights in document action.
      if (insertionIndex > 0) {
        terminologyMenuItem.add(new JMenuSeparator(), insertionIndex++);
      }
      
      // The correct-all action receives every highlight in the editor, not just the ones at the
      // caret.
      terminologyMenuItem.add(UIComponentsFactory.createMenuItem(
          new CorrectAllHighlightsInEditorAction(
              authorAccess.getEditorAccess().getHighlighter().getHighlights(),
              documentController)), 
          insertionIndex++);
    }
    
    return insertionIndex;
  }

  /**
   * Builds a submenu of the actions, labels each with its suggestion, and inserts it at
   * preferredIndex of parentMenu.
   * 
   * @return The number of components added to the parent: 1, or 0 without an incorrect term.
   */
  private static int correctActionNamesInMenus(String submenuName, JComponent parentMenu, int preferredIndex,
      Highlight highlightAtCaret, List<AbstractAction> actions) {
    // Create a new menu item.
    Menu submenu = UIComponentsFactory.createMenu(submenuName);
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlightAtCaret);
    
    if (incorrectTerm != null) {
      List<Suggestion> suggestions = incorrectTerm.getSuggestions();
      
      // Each action is renamed with the quoted suggestion at the same index. Actions and
      // suggestions are therefore paired by position.
      for (int i = 0; i < actions.size(); i++) {
        AbstractAction abstractAction = actions.get(i);
        // Set the name for the suggestion.
        abstractAction.putValue(Action.NAME, "\"" + suggestions.get(i).getValue() + "\"");
        // Add to the new menu.
        submenu.add(abstractAction);
      }
      // Add the menu to the current component.
      parentMenu.add(submenu, preferredIndex);
      return 1;
    }
    return 0;
  }
}
