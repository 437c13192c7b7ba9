package com.valtevik.terminology.checker.ui.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Tracks the progress of an operation.
 * 
 *
 */
public class ProgressTracker implements ProgressCanceledListener {

  /**
   * Canceled flag.
   */
  volatile boolean isCanceled;

  /**
   * Progress dialog.
   */
  private final ProgressDialog progressDialog;

  /**
   * Task listener.
   */
  private final TaskListener progressTracker;

  /**
   * Cancelable runnable used to perform the operation.
   */
  private ProgressWorker worker = null;

  /**
   * Constructor.
   * 
   * @param parentFrame
   *          The parent frame of the progress tracker.
   * @param title
   *          The title of the progress tracker.
   * @param description
   *          The run operation description.
   */
  public ProgressTracker(JFrame parentFrame, String title, String description) {
    // Each tracker owns one dialog. The listener shows it when the worker starts and closes it
    // when the worker ends.
    progressDialog = new ProgressDialog(parentFrame, title, description);
    progressTracker = new ProgressTrackerTaskListenerImpl(progressDialog);

    progressDialog.addCancelListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Cancel sets the flag that isCanceled reports, then interrupts the worker thread, then
        // hides and disposes the dialog. The action itself stops only if it polls isCanceled or
        // reacts to interruption.
        isCanceled = true;
        worker.stopProcessing();
        progressDialog.setVisible(false);
        progressDialog.dispose();
      }
    });
  }

  /**
   * Start the progress tracker for the specified operation.
   * 
   * @param actionToTrack
   *          The operation for which the progress is tracked.
   */
  public void startTracking(Runnable actionToTrack) {
    // A new worker is created per call. The field keeps the latest one, which is the one Cancel
    // stops.
    worker = new ProgressWorker(actionToTrack, progressTracker);
    worker.execute();
  }

  /**
   * Report that process started with the specified resource.
   * 
   * @param processedResource
   *          The resource that is being processed.
   */
  public void setCurrentProcessedResourceToPresent(URL processedResource) {
    progressDialog.processedResourceChanged(processedResource);
  }

  /**
   * @see com.valtevik.terminology.checker.ui.progress.ProgressCanceledListener#isCanceled()
   */
  @Override
  public boolean isCanceled() {
    return isCanceled;
  }
}
