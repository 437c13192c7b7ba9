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
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.highlights.HighlightActionsProvider;
import ro.sync.exml.workspace.api.standalone.ui.Menu;

/**
 * Utility class for generating controls for the contextual menu.
 *
 */
public final class ContextualMenuUtil {

  /**
   * Message bundle used for translations.
   */
  private static final MessageBundle messages = MessageBundle.getInstance();

  private ContextualMenuUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Possible type of actions which can be attached to a submenu item (like 'Replace All', 'Remove').
   *
   */
  public enum MenuActions {
    REPLACE_REMOVE,
    REPLACE_REMOVE_ALL,
    CORRECT_ALL_TERMINOLOGY_PROBLEMS
  }

  /**
   * Adds the terminology actions for the highlights at the caret to the popup and returns how many
   * components were inserted at the level that holds them. When there are several highlights, this
   * count covers the items inside the submenu, not the submenu and separator added to the popup.
   * Returns 0 when authorAccess is null. The highlight list must not be null.
   */
  public static int createActionsMenuItem(List<Highlight> highlightsAtCaret, AuthorAccess authorAccess, JPopupMenu menu,
      MenuActions[] actionsToBeAdded) {
    if (authorAccess != null) {
      if (highlightsAtCaret.size() > 1) {
        // If there are multiple highlights then a submenu is created. Otherwise the
        // menu items are displayed directly on the first level. 
        Menu terminologyMenu = UIComponentsFactory
            .createMenu(messages.getTranslation("Terminology_Checker"));
        // The submenu goes first and the separator right after it, so the separator always splits
        // the terminology entries from the existing popup items.
        menu.add(terminologyMenu, 0);
        menu.insert(new JMenuSeparator(), 1);
        return addToMenuItem(highlightsAtCaret, authorAccess, terminologyMenu, actionsToBeAdded);
      } else {
        return addToMenuItem(highlightsAtCaret, authorAccess, menu, actionsToBeAdded);
      }
    }
    return 0;
  }

  /**
   * Depending on the current highlights from the caret position, will add "Replace", "Replace All"
   * and "Correct All" actions.
   * 
   * @param highlightsAtCaret Highlights to find the actions for.
   * @param authorAccess      Oxygen access.
   * @param menuComponent     The menu component to add actions.
   * @param actionsToBeAdded  Actions to add.
   * 
   * @return The number of added menu components.
   */
  private static int addToMenuItem(List<Highlight> highlightsAtCaret, AuthorAccess authorAccess,
      JComponent menuComponent, MenuActions[] actionsToBeAdded) {
    // This is both the count of added components and the position of the next one. Items therefore
    // stay in order at the top of menuComponent, ahead of anything already there.
    int insertionIndex = 0;
    AuthorDocumentController documentController = authorAccess.getDocumentController();
    int size = highlightsAtCaret.size();
    for (int i = 0; i < size; i++) {
      Highlight highlightAtCaret = highlightsAtCaret.get(i);

      for (MenuActions action : actionsToBeAdded) {
        if (action == MenuActions.REPLACE_REMOVE) {
          // Add from the highlighter's hover menu provider to avoid a lot of duplicate code.
          Object additionalData = highlightAtCaret.getAdditionalData("hoverActionsData");
          List<AbstractAction> actions;
          if (additionalData instanceof HighlightActionsProvider) {
            if ((actions = ((HighlightActionsProvider) additionalData).getActions(authorAccess)) != null) {
              // A single action becomes a plain item. Several actions are grouped under a "Replace
              // With" submenu named after the suggestions.
              if (actions.size() == 1) {
                JMenuItem menuItem = UIComponentsFactory.createMenuItem(actions.get(0));
                menuComponent.add(menuItem, insertionIndex);
                insertionIndex++;
              } else {
                insertionIndex += correctActionNamesInMenus(messages.getTranslation("Replace_With"), menuComponent,
                    insertionIndex, highlightAtCaret, actions);
              }
            }
          }
        }
        // Replace All looks at every highlight in the editor, not only the ones at the caret.
        if (action == MenuActions.REPLACE_REMOVE_ALL) {
          List<AbstractAction> actions = HighlightAwareCorrectAllActionUtil.getActionsForHighlight(highlightAtCaret,
              authorAccess.getEditorAccess().getHighlighter().getHighlights(),
              documentController);
          if (!actions.isEmpty()) {
            if (actions.size() > 1) {
              insertionIndex += correctActionNamesInMenus(messages.getTranslation("Replace_All_With"), menuComponent,
                  insertionIndex, highlightAtCaret, actions);
            } else {
              menuComponent.add(UIComponentsFactory.createMenuItem(actions.get(0)), insertionIndex);
              insertionIndex++;
            }
          }
        }
      }
      // Separates the items of one highlight from the next, with no trailing separator after the
      // last.
      if (i < size - 1) {
        menuComponent.add(new JMenuSeparator(), insertionIndex++);
      }
    }

    // Correct All is added once, after all per-highlight items, however many highlights there are.
    // It gets a separator only when something comes before it.
    if (Arrays.asList(actionsToBeAdded).contains(MenuActions.CORRECT_ALL_TERMINOLOGY_PROBLEMS)) {
      if (insertionIndex > 0) {
        menuComponent.add(new JMenuSeparator(), insertionIndex++);
      }

      menuComponent.add(
          UIComponentsFactory
              .createMenuItem(new CorrectAllHighlightsInEditorAction(authorAccess.getEditorAccess().getHighlighter()
                  .getHighlights(), documentController)),
          insertionIndex);
      insertionIndex++;
    }
    return insertionIndex;
  }

  /**
   * For submenus like 'Replace All With' this method appends a list of suggested
   * submenu items.
   * 
   * @param submenuName       Name of the submenu.
   * @param parentMenu        The current menu to which this submenu should be
   *                          attached.
   * @param preferredIndex    Preferred index with respect to the parent.
   * @param highlightAtCaret  Highlight's at caret offset.
   * @param actions           A list of actions to be names as suggestions and
   *                          appended in the submenu.
   * 
   * @return The number of components added to the parent: 1, or 0 without an incorrect term or
   *         suggestions.
   */
  private static int correctActionNamesInMenus(String submenuName, JComponent parentMenu, int preferredIndex,
      Highlight highlightAtCaret, List<AbstractAction> actions) {
    Menu submenu = UIComponentsFactory.createMenu(submenuName);
    IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlightAtCaret);
    if (incorrectTerm != null) {
      List<Suggestion> suggestions = incorrectTerm.getSuggestions();
      if (suggestions != null) {
        // Actions and suggestions are paired by index, so the suggestion list must be at least as
        // long as the action list and in the same order. Without an incorrect term or suggestions,
        // nothing is added to parentMenu.
        for (int i = 0; i < actions.size(); i++) {
          AbstractAction abstractAction = actions.get(i);
          // Name the action after the quoted suggestion.
          abstractAction.putValue("Name", '"' + suggestions.get(i).getValue() + '"');
          submenu.add(abstractAction);
        }
        parentMenu.add(submenu, preferredIndex);
        return 1;
      }
    }
    return 0;
  }
}
