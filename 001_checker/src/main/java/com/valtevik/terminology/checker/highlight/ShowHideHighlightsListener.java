package com.valtevik.terminology.checker.highlight;

/**
 * Notification receiving an event when the plugin highlights should be shown or hidden.
 *
 */
public interface ShowHideHighlightsListener {
  
  /**
   * Notification notifying the listener that the plugin highlights visibility state has changed.
   * 
   * @param isVisible If plugin highlights should be visible or not.
   */
  public void setHighlightsVisibleState(boolean isVisible);
}
