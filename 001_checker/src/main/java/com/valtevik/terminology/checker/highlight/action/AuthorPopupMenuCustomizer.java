/*
 * Adds term-correction entries to the top of an Author pop-up menu, but only when the editor has
 * highlights. It finds the first highlight under the caret. For that highlight it adds the actions
 * from its "hoverActionsData" provider, then the correct-all actions built by
 * HighlightAwareCorrectAllActionProvider. It then always adds a document-wide correct-all item and
 * a separator. A running insertion index keeps these entries in order above the menu's existing
 * items.
 */
package com.valtevik.terminology.checker.highlight.action;

import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.painter.options.page.UIComponentsFactory;

import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.highlights.HighlightActionsProvider;
import ro.sync.exml.workspace.api.standalone.ui.Menu;

/**
 * Customize the Author pop-up menu.
 * 
 */
public class AuthorPopupMenuCustomizer {
  /**
   * Author access.
   */
  private AuthorAccess authorAccess;

  /**
   * Constructor.
   * 
   * @param authorAccess Author access.
   */
  public AuthorPopupMenuCustomizer(AuthorAccess authorAccess) {
    this.authorAccess = authorAccess;
  }
  
  /**
   * Customize the pop-up menu to add the correction actions for the highlight at the caret
   * and for all the highlights in the editor.
   * 
   * @param menu The menu to customize.
   */
  public void customizeMenu(JPopupMenu menu) {
    // The caret offset selects which highlight gets the per-term entries; the full highlight array
    // feeds the editor-wide actions.
    int caretOffset = authorAccess.getEditorAccess().getCaretOffset();
    Highlight[] highlights = authorAccess.getEditorAccess().getHighlighter().getHighlights();
    if (highlights.length > 0) {
      int insertionIndex = 0; // Our items are added at the top of the menu.
      
      AuthorDocumentController documentController = authorAccess.getDocumentController();
      Highlight highlightAtCaret = PluginHighlightUtils.getFirstHighlightAtOffset(caretOffset, highlights);
      if (highlightAtCaret != null) {
        Object additionalData = highlightAtCaret.getAdditionalData("hoverActionsData");
        if (additionalData instanceof HighlightActionsProvider) {
          List<AbstractAction> actions = ((HighlightActionsProvider) additionalData).getActions(authorAccess);
          if (actions != null) {
            // One action is shown as a direct item; otherwise the actions are grouped under a
            // "Correct" submenu.
            if (actions.size() == 1) {
              menu.add(UIComponentsFactory.createMenuItem(actions.get(0)), insertionIndex);
            } else {
              Menu correctCurrentSubmenu = UIComponentsFactory.createMenu("Correct");
              for (AbstractAction abstractAction : actions) {
                correctCurrentSubmenu.add(abstractAction);
              }
              menu.add(correctCurrentSubmenu, insertionIndex);
            }
            // Each block moves the index past its own entry, so later entries land below it. For
            // example, with a caret highlight that has provider actions, "Correct" goes at 0,
            // "Correct all" at 1, the document item at 2 and the separator at 3.
            insertionIndex++;
          }
          
        }
        // The provider's constructor adds at least one action in every branch, so the
        // iterator().next() call below always has an element.
        HighlightAwareCorrectAllActionProvider actionProvider = 
            new HighlightAwareCorrectAllActionProvider(highlightAtCaret,  highlights, documentController);
        Set<AbstractAction> actions = actionProvider.getActions();
        // Several correct-all actions go into a submenu; exactly one is added as a plain item.
        if (actions.size() > 1) {
          Menu correctAllSubmenu = UIComponentsFactory.createMenu("Correct all");
          for (AbstractAction abstractAction : actions) {
            correctAllSubmenu.add(abstractAction);
          }
          menu.add(correctAllSubmenu, insertionIndex);
        } else {
          menu.add(UIComponentsFactory.createMenuItem(actions.iterator().next()), insertionIndex);
        }
        insertionIndex++;
      }
      
      // Menu item for correcting all terms in the entire document.
      menu.add(UIComponentsFactory.createMenuItem(new CorrectAllHighlightsInEditorAction(highlights,  documentController)), insertionIndex);
      insertionIndex++;
      
      // The separator sits after the last entry added here, dividing these entries from the menu's
      // original items.
      menu.insert(new JPopupMenu.Separator(), insertionIndex);
    }
  }
}
