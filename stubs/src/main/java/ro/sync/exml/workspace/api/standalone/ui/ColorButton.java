/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.standalone.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button showing a colour; pressing it lets the user choose another one.
 */
public class ColorButton extends JButton {
  private static final long serialVersionUID = 1L;

  private Color selectedColor;

  /**
   * @param color The initial colour, may be null.
   */
  public ColorButton(Color color) {
    this.selectedColor = color;
    setIcon(new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        if (selectedColor != null) {
          g.setColor(selectedColor);
          g.fillRect(x, y, getIconWidth(), getIconHeight());
        }
        g.setColor(Color.GRAY);
        g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
      }

      @Override
      public int getIconWidth() {
        return 24;
      }

      @Override
      public int getIconHeight() {
        return 12;
      }
    });
    addActionListener(e -> {
      Color chosen = JColorChooser.showDialog(this, getToolTipText(), selectedColor);
      if (chosen != null) {
        setSelectedColor(chosen);
      }
    });
  }

  public Color getSelectedColor() {
    return selectedColor;
  }

  /**
   * Sets the colour; fires the property change "selectedColor".
   */
  public void setSelectedColor(Color c) {
    Color old = selectedColor;
    selectedColor = c;
    firePropertyChange("selectedColor", old, c);
    repaint();
  }
}
