package com.valtevik.terminology.checker.ui;

import java.awt.event.InputEvent;

import ro.sync.basic.util.PlatformDetector;

/**
 * Key event utilities.
 * 
 *
 */
public class KeyEventUtils {

  /**
   * Private constructor.
   */
  private KeyEventUtils() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Utility method that says if the CTRL button is pressed.
   * On Mac the meta button is used as the CTRL key.
   *  
   * @param e The source key event that rises the condition. 
   *
   * @return <code>true</code> if ctrl button is pressed. <code>false</code> 
   * otherwise. 
   */
  public static boolean isCtrlPressed(InputEvent e) {
    // On Mac the CTRL button is represented by the META button.
    boolean ctrlDown = false;
    // On macOS the Command key sets the meta modifier, so meta is tested there instead. Control
    // alone on a Mac returns false.
    if (PlatformDetector.isMacOS()) {
      ctrlDown = e.isMetaDown();
    } else {
      ctrlDown = e.isControlDown();
    }
    return ctrlDown;
  }
}
