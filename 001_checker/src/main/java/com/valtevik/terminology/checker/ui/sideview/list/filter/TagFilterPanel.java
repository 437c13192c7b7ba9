/*
 * Builds a row of severity tag buttons in a wrapping, left-aligned panel and reports the chosen
 * severity to subclasses through tagFilterChanged. setTags rebuilds the buttons, and each click
 * deselects the other buttons. It then passes the clicked severity while its button is selected,
 * or null once it is deselected, and keeps that severity for getSelectedSeverityFilter.
 */
package com.valtevik.terminology.checker.ui.sideview.list.filter;

import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.ui.TagButton;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Allows filtering through tags.
 * 
 */
public abstract class TagFilterPanel extends JPanel {
  /**
   * Space character.
   */
  private static final String SPACE = " ";
  /**
   * List with tag buttons.
   */
  private final List<TagButton> buttons = new ArrayList<>(0);
  /**
   * Tag label.
   */
  private JLabel label;
  /**
   * Current severity.
   */
  private SeverityType currentSeverity;

  /**
   * Constructor.
   * 
   * @param textLabel The text to identify this filter in panel.
   */
  public TagFilterPanel(final String textLabel) {
    super(new WrapLayout(FlowLayout.LEFT, 1, 7));
    // With a null text no label is created, so setTags adds only the buttons.
    if (textLabel != null) {
      label = new JLabel(textLabel + ": ");
    }
  }

  /**
   * Set the severities as tags.
   * 
   * @param values The severities values.
   */
  public void setTags(SeverityType[] values) {
    // Clearing both the panel and the buttons list keeps repeated calls from leaving stale buttons
    // that the click loop would still visit.
    this.removeAll();
    buttons.clear();
    this.invalidate();
    this.repaint();
    if (label != null) {
      this.add(label);
    }
    for (final SeverityType severity : values) {
      // The action name is the severity text, which the click loop compares against to tell the
      // clicked button from the others.
      TagButton tagButton = new TagButton(new AbstractAction(severity.toString()) {
        @Override
        public void actionPerformed(ActionEvent e) {          
          currentSeverity = severity;
          // Example: with tags A and B and B selected, clicking A deselects B and then calls
          // tagFilterChanged with A.
          for (TagButton button : buttons) {
            String value = (String) button.getAction().getValue(Action.NAME);
            if (!value.contentEquals(currentSeverity.toString()) && button.isSelected()) {
              button.setSelected(false);
            } else if (value.contentEquals(currentSeverity.toString()) && !button.isSelected()) {
              tagFilterChanged(null);
            } else if (value.contentEquals(currentSeverity.toString()) && button.isSelected()) {
              tagFilterChanged(severity);
            }
          }
          // A deselected tag leaves no severity selected.
          if (!((TagButton) e.getSource()).isSelected()) {
            // This runs after the loop, so during a tagFilterChanged(null) callback the getter
            // still returns the clicked severity.
            currentSeverity = null;
          }
        }
      });
      tagButton.setOpaque(false);
      MessageBundle message = MessageBundle.getInstance();
      StringBuilder tooltip = new StringBuilder();
      tooltip.append(message.getTranslation("Filter_Highlights_By"));
      tooltip.append(SPACE);
      tooltip.append(severity.toString());
      tooltip.append(SPACE);
      tooltip.append(message.getTranslation("Severity"));
      tagButton.setToolTipText(tooltip.toString());
      
      buttons.add(tagButton);
      this.add(tagButton);
    }
    // Revalidation after all buttons are added lets the wrap layout recompute rows.
    this.revalidate();
  }

  /**
   * Invoked when the selections change.
   * 
   * @param currentSelection The current selection.
   */
  public abstract void tagFilterChanged(SeverityType currentSelection);

  /**
   * @return the current severity selected
   */
  public SeverityType getSelectedSeverityFilter() {
    // Returns null before any click or after the selected tag is deselected.
    return this.currentSeverity;
  }

}
