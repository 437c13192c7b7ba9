package com.valtevik.terminology.checker.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

import ro.sync.ui.hidpi.RetinaDetector;

/**
 * UI utility methods.
 * 
 */
public class UiUtil {
  
  /**
   * Width of the severity stripe on the left of a list cell, in pixels.
   */
  private static final int STRIPE_WIDTH = 4;
  
  /**
   * Padding between the stripe and the text of a list cell, in pixels.
   */
  private static final int CELL_PADDING = 4;
  
  /**
	 * Private constructor so that this class cannot be instantiated.
	 */
	private UiUtil() {
		throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
	}

  
	/**
	 * Compute w and h to deal with HiDPI.
	 * 
	 * @param width Width 96 DPI.
	 * @param height Height 96 DPI
	 * @return Dimension for current HiDPI settings.
	 */
	public static Dimension getHiDPIDimension(int width, int height) {
    // Compute size for HiDPI.
		boolean retinaNoImplicitSupport = RetinaDetector.getInstance().isRetinaNoImplicitSupport();
		// Scaling only applies when the display needs explicit scaling. Otherwise the 96 DPI
		// values come back unchanged.
		if (retinaNoImplicitSupport) {
		  float scalingFactor = RetinaDetector.getInstance().getScalingFactor();
      // The casts truncate. With factor 1.25, 50x20 becomes 62x25 (62.5 is cut to 62).
      width = (int) (width * scalingFactor);
      height = (int) (height * scalingFactor);
		}
		
		return new Dimension(width, height);
	}
  
  /**
   * Sets the contained components in the container enabled state.
   * The call is recursively all the first-level children.
   * 
   * <p>Note: AbstractButton components will not
   * be enabled if their action say that they were not enabled.</p>
   * 
   * @param container The container component.
   * @param enable <code>true</code> to enable all contained components.
   */
  public static void setEnabled(Container container, boolean enable) {
    setEnabled(container, enable, null);
  }
  
  /**
   * Sets the contained components in the container enabled state.
   * The call is recursively all the first-level children.
   * 
   * <p>Note: AbstractButton components will not
   * be enabled if their action say that they were not enabled.</p>
   * 
   * @param container The container component.
   * @param enable <code>true</code> to enable all contained components.
   * @param skipComponent The component whose state should not be changed. It should be a child of <code>container</code>.
   */
  public static void setEnabled(Container container, boolean enable, JComponent skipComponent) {
    // Enable parent.
    container.setEnabled(enable);

    // The combo itself is still switched before returning.
    if(container instanceof JComboBox) {
      // The children of a combo box are left untouched.
      return;
    }
    
    // Enable first-level children.
    int componentsCount = container.getComponentCount();
    for (int i = 0; i < componentsCount; i++) {
      Component component = container.getComponent(i);
      // Non-Container children are neither switched nor visited.
      if (component instanceof Container) {
        // The match is by identity and only among direct children. The recursive call below passes
        // no skip component.
        if (skipComponent != component) {
          if (enable && component instanceof AbstractButton) {
            AbstractButton but = (AbstractButton)component;
            Action action = but.getAction();
            // When enabling, a button whose action is disabled is left as is, along with its
            // children. Disabling always applies.
            if (action == null || action.isEnabled()) {
              // Enable by recursion.
              setEnabled((Container)component, enable);
            }
          } else {
            // Enable by recursion.
            setEnabled((Container)component, enable);
          }
        }
      }
    }
  }

  /**
   * Gives a text with its first letter in upper case.
   * 
   * @param text The text. May be <code>null</code>.
   * 
   * @return The text with its first letter in upper case, for example "None" for "none";
   *         <code>null</code> or empty as given.
   */
  public static String capitalize(String text) {
    if (text == null || text.isEmpty()) {
      return text;
    }
    return text.substring(0, 1).toUpperCase() + text.substring(1);
  }
  
  /**
   * Decorates a list cell: a stripe of the given color on its left and, unless the cell is the
   * last row, a separator line under it.
   * 
   * @param label       The label that renders the cell.
   * @param stripeColor The color of the stripe.
   * @param isLastRow   <code>true</code> if the cell is the last row of the list, which gets no
   *                    separator line.
   */
  public static void addStripeDecoration(JLabel label, Color stripeColor, boolean isLastRow) {
    Color separatorColor = UIManager.getColor("Separator.foreground");
    if (separatorColor == null) {
      separatorColor = Color.LIGHT_GRAY;
    }
    label.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder(0, 0, isLastRow ? 0 : 1, 0, separatorColor),
        BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, STRIPE_WIDTH, 0, 0, stripeColor),
            BorderFactory.createEmptyBorder(CELL_PADDING, CELL_PADDING, CELL_PADDING, CELL_PADDING))));
  }

}
