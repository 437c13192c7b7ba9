/*
 * Runs the wrapped Runnable for a watch event only when a subclass's shouldStart accepts it;
 * FileChangeWatcher calls run once per event.
 */
package com.valtevik.terminology.checker.watcher;

import java.nio.file.WatchEvent;

public abstract class RunnableWithStartConfirmation {
  final Runnable toRun;

  protected RunnableWithStartConfirmation(Runnable toRun){
    this.toRun = toRun;
  }
  protected abstract boolean shouldStart(WatchEvent<?> event);
  /**
   * Being final, subclasses can only change the filter in shouldStart.
   */
  public final void run(WatchEvent<?> event) {
    if(this.shouldStart(event)){
      this.toRun.run();
    }
  }
}
