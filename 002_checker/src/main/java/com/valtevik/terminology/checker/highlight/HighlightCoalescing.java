package com.valtevik.terminology.checker.highlight;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Used to debounce a certain action happening when the caret offset changes. Wait a certain amount of milliseconds before 
 * allowing another action.
 */
public class HighlightCoalescing {

  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(HighlightCoalescing.class.getName());

  /**
   * Old node where the caret was.
   */
  private AuthorNode oldNode;
  /**
   * The task to execute at some point in time.
   */
  private Runnable run;

  /**
   * A timer used to wait.
   */
  private static Timer timer = new Timer("Terminology checker - timer - build highlights coalescing", false);
  
  /**
   * The task.
   */
  private TimerTask task;


  /**
   * Start the task, waiting a certain period.
   * 
   * @param runnable Run this task.
   * @param beforeStartNode The node where the caret was.
   * @param timeout Wait this amount of time.
   */
  public void start(Runnable runnable, AuthorNode beforeStartNode, int timeout) {
    // A pending task for a different node is run right away instead of being dropped, so moving to
    // another node never loses the previous node's work. When a task is pending, beforeStartNode
    // must not be null.
    if(task != null) {
      // cancel() is false for a task that has already run, whose runnable must not run again.
      if(task.cancel() && !beforeStartNode.equals(oldNode)) {
        SwingUtilities.invokeLater(run);
      }
      task = null;
    }
    
    this.run = runnable;
    this.oldNode = beforeStartNode;
    // The task reads the run field when it fires, so it always runs the latest runnable passed in.
    task = new TimerTask() {
      @Override
      public void run() {
        try {
          // Blocks the shared timer thread until the runnable has finished on the Swing event
          // thread.
          SwingUtilities.invokeAndWait(HighlightCoalescing.this.run);
        } catch (InvocationTargetException e) {
          logger.error(String.valueOf(e.getCause()), e.getCause());
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    };
    // Start timer
    timer.schedule(task, timeout);
  }
  
}
