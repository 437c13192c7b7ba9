package com.valtevik.terminology.checker.ui.progress;

/**
 * Process cancel listener.
 *
 */
public interface ProgressCanceledListener {

	/**
	 * Check if canceled.
	 * 
	 * @return <code>true</code> if canceled. <code>false</code> otherwise.
	 */
	boolean isCanceled();
}
