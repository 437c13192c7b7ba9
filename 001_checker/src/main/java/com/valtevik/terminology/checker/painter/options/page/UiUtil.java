package com.valtevik.terminology.checker.painter.options.page;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import ro.sync.ui.hidpi.RetinaDetector;

/**
 * UI utility methods.
 * 
 */
public class UiUtil {
  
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

}
