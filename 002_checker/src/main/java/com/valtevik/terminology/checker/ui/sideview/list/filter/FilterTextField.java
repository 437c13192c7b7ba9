package com.valtevik.terminology.checker.ui.sideview.list.filter;

import com.valtevik.terminology.checker.i18n.MessageBundle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field for filtering. It shows a hint while it is empty and calls
 * {@link #filterChanged(String)} on every change of its text.
 */
public class FilterTextField extends JTextField {

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The hint shown while the field is empty.
   */
  private final String hint;

  /**
   * Constructor.
   * 
   * @param hint The hint shown while the field is empty.
   */
  public FilterTextField(String hint) {
    this.hint = hint;
    setToolTipText(MessageBundle.getInstance().getTranslation("Use_The_Filter_To_Search_Through_All_Highlights"));
    getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void removeUpdate(DocumentEvent e) {
        filterChanged(getText());
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        filterChanged(getText());
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        filterChanged(getText());
      }
    });
    // The hint is drawn only without focus.
    addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        repaint();
      }

      @Override
      public void focusLost(FocusEvent e) {
        repaint();
      }
    });
  }

  /**
   * Called on every change of the text. Does nothing: override it.
   * 
   * @param text The text of the field.
   */
  public void filterChanged(String text) {
    // Nothing.
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (hint != null && getText().isEmpty() && !hasFocus()) {
      Graphics2D g2 = (Graphics2D) g.create();
      try {
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Color hintColor = UIManager.getColor("TextField.inactiveForeground");
        g2.setColor(hintColor != null ? hintColor : Color.GRAY);
        g2.setFont(getFont());
        Insets insets = getInsets();
        int baseline = insets.top
            + (getHeight() - insets.top - insets.bottom - g2.getFontMetrics().getHeight()) / 2
            + g2.getFontMetrics().getAscent();
        g2.drawString(hint, insets.left + 2, baseline);
      } finally {
        g2.dispose();
      }
    }
  }
}
