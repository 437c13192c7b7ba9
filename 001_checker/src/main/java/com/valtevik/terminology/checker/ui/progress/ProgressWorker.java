package com.valtevik.terminology.checker.ui.progress;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgressWorker extends SwingWorker<Void, Void> {

	/**
	 * Logger for logging.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ProgressWorker.class.getName());

	/**
	 * Progress tracker.
	 */
	private TaskListener progressTracker;

	/**
	 * The operation to execute.
	 */
	private Runnable toExecute;

	/**
	 * Constructor.
	 * 
	 * @param toExecute The operation to execute.
	 * @param progressTracker Progress tracker.
	 */
	public ProgressWorker(Runnable toExecute, TaskListener progressTracker) {
		this.toExecute = toExecute;
		this.progressTracker = progressTracker;
	}

	/**
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	@Override
	protected Void doInBackground() throws Exception {		

		try {
			// Called on the background thread, before the action runs.
			progressTracker.taskStarted();
			toExecute.run();
		} catch (RuntimeException e) {
			// A failed action is reported, not kept inside the worker.
			logger.error(String.valueOf(e), e);
		} finally {
			// The finally block closes the dialog even if the action throws or is interrupted.
			progressTracker.taskFinished();
		}
		return null;
	}

	/**
	 * Stop processing.
	 */
	public void stopProcessing() {
		// true interrupts the background thread if it is running. An action that ignores
		// interruption still runs to completion.
		cancel(true);
	}
}
