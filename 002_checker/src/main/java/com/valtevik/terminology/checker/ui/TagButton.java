package com.valtevik.terminology.checker.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Action;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A toggle button drawn as a rounded tag. It is outlined when not selected and filled when selected.
 */
public class TagButton extends JToggleButton {

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The diameter of the rounded corners.
   */
  private static final int ARC = 10;

  /**
   * Constructor.
   * 
   * @param action The action run when the tag is clicked. Its name is the tag text.
   */
  public TagButton(Action action) {
    super(action);
    setContentAreaFilled(false);
    setFocusPainted(false);
    setBorderPainted(false);
    setBorder(new EmptyBorder(2, 8, 2, 8));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    // The text of a selected tag is drawn in the selection color.
    addItemListener(e -> updateForeground());
    updateForeground();
  }

  /**
   * Sets the text color for the selection state.
   */
  private void updateForeground() {
    Color color = isSelected() ? UIManager.getColor("List.selectionForeground") : UIManager.getColor("Label.foreground");
    if (color != null) {
      setForeground(color);
    }
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Color accent = UIManager.getColor("List.selectionBackground");
      if (accent == null) {
        accent = Color.GRAY;
      }
      int w = getWidth() - 1;
      int h = getHeight() - 1;
      if (isSelected()) {
        g2.setColor(accent);
        g2.fillRoundRect(0, 0, w, h, ARC, ARC);
      } else if (getModel().isRollover()) {
        g2.setColor(new Color(accent.getRed(), accent.getGreen(), accent.getBlue(), 60));
        g2.fillRoundRect(0, 0, w, h, ARC, ARC);
      }
      g2.setColor(isEnabled() ? accent : Color.LIGHT_GRAY);
      g2.drawRoundRect(0, 0, w, h, ARC, ARC);
    } finally {
      g2.dispose();
    }
    // The text goes over the tag shape.
    super.paintComponent(g);
  }
}
