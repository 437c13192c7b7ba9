package com.valtevik.terminology.checker.ui.sideview;

/**
 * Utility class used to inhibit highlight events between the list and the highlight manager.
 *
 */
public class HighlightEventsInhibitor {
	
	/**
	 * Flag to activate/deactivate the selection in the
	 * list.
	 */
	private boolean fireEvents = true;

	/**
	 * Set the fire events flag for the associated list.
	 * 
	 * @param fireEvents Boolean value to be set in order to enable or disable events.
	 */
	public void setFireEvents(boolean fireEvents) {
		// Whoever sets this to false must set it back to true in a finally block, or the list
		// stays muted from then on.
		this.fireEvents = fireEvents;
	}
	
	/**
	 * @return <code>true</code> if you should fire the event.
	 */
	public boolean areEventsEnabled() {
		return fireEvents;
	}
}
