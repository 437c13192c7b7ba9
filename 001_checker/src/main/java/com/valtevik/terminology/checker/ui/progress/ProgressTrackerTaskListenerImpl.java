/*
 * Adapts the TaskListener callbacks to a ProgressDialog: a started task shows the dialog, and a
 * finished task closes it.
 */
package com.valtevik.terminology.checker.ui.progress;

public class ProgressTrackerTaskListenerImpl implements TaskListener {

  /**
   * Progress dialog.
   */
  private ProgressDialog progressDialog;

  /**
   * Constructor.
   * 
   * @param progressDialog
   *          Progress dialog.
   */
  public ProgressTrackerTaskListenerImpl(ProgressDialog progressDialog) {
    this.progressDialog = progressDialog;
  }

  /**
   * @see com.valtevik.terminology.checker.ui.progress.TaskListener#taskStarted()
   */
  @Override
  public void taskStarted() {
    progressDialog.showProgress();
  }

  /**
   * @see com.valtevik.terminology.checker.ui.progress.TaskListener#taskFinished()
   */
  @Override
  public void taskFinished() {
    // ProgressWorker calls this from its finally block, so the dialog closes even when the action
    // throws.
    progressDialog.close();
  }
}
