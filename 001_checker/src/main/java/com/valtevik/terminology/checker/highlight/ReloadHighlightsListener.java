package com.valtevik.terminology.checker.highlight;

import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;

/**
 * Notification receiving an event when the preferences have changed in order to recalculate and redisplay
 * the highlights.
 *
 */
public interface ReloadHighlightsListener {
  
  /**
   * Notification notifying the listener that preferences in the {@link TerminologyHighlightOptions}
   * have changed.
   * 
   * @param changedHighlightOptions Changed {@link TerminologyHighlightOptions}.
   */
  public void reloadHighlights(TerminologyHighlightOptions changedHighlightOptions);
}
