package com.valtevik.terminology.checker.ui.sideview.list.action;

import com.valtevik.terminology.checker.ui.sideview.list.HighlightsList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * It provides actions for navigating in the highlights list.
 */
public class NavigateHighlightsActionsProvider {
  /**
   * Navigate to the next highlight action.
   */
  private AbstractAction goToNextHighlight;
  /**
   * Navigate to the previous highlight action.
   */
  private AbstractAction goToPreviousHighlight;
  /**
   * The list on which the navigation acts.
   */
  private HighlightsList highlightsList;

  /**
   * The current selected element index.
   */
  private int currentElementSelected;

  /**
   * Constructor.
   * 
   * @param highlightsList The highlights list in which we navigate.
   */
  public NavigateHighlightsActionsProvider(HighlightsList highlightsList) {
    this.highlightsList = highlightsList;
  }

  /**
   * Navigate to the next highlight.
   * 
   * @return the goToNextHighlight action.
   */
  public AbstractAction goToNextHighlight() {
    // Created once, so every caller gets the same action instance.
    if (goToNextHighlight == null) {
      goToNextHighlight = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (!highlightsList.hasFocus()) {
            highlightsList.requestFocusInWindow();
          }
          currentElementSelected = highlightsList.getSelectedIndex();
          // Wraps to the first item when the last one is selected or nothing is selected (index
          // -1).
          if (currentElementSelected < highlightsList.getModel().getSize() - 1 && currentElementSelected >= 0) {
            highlightsList.setSelectedIndex(++currentElementSelected);
          } else {
            currentElementSelected = 0;
            highlightsList.setSelectedIndex(currentElementSelected);
          }
          // Scrolls so the newly selected item is visible.
          highlightsList.ensureIndexIsVisible(currentElementSelected);
        }
      };
    }
    return goToNextHighlight;
  }

  /**
   * Navigate to the previous highlight.
   * 
   * @return the goToPreviousHighlight action.
   */
  public AbstractAction goToPreviousHighlight() {
    if (goToPreviousHighlight == null) {
      goToPreviousHighlight = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (!highlightsList.hasFocus()) {
            highlightsList.requestFocusInWindow();
          }
          currentElementSelected = highlightsList.getSelectedIndex();
          // With the first item or nothing selected, wraps to the last item; for a size of 5 that
          // is index 4. An empty model gives -1.
          if (currentElementSelected > 0) {
            highlightsList.setSelectedIndex(--currentElementSelected);
          } else {
            currentElementSelected = highlightsList.getModel().getSize() - 1;
            highlightsList.setSelectedIndex(currentElementSelected);
          }
          highlightsList.ensureIndexIsVisible(currentElementSelected);
        }
      };
    }
    return goToPreviousHighlight;
  }
}
