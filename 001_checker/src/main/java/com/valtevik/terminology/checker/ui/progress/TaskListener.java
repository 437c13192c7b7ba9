package com.valtevik.terminology.checker.ui.progress;

/**
 * Task run listener.
 * 
 *
 */
public interface TaskListener {

	/**
	 * Process started.
	 */
	void taskStarted();
	
	/**
	 * Process finished.
	 */
	void taskFinished();
}
