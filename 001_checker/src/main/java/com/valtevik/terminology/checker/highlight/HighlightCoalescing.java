package com.valtevik.terminology.checker.highlight;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Task used for coalescing.
 */
public class HighlightCoalescing {
  
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(HighlightCoalescing.class.getName());

  /**
   * The old node we work with. 
   */
  private AuthorNode oldNode;

  /**
   * The runnable to run.
   */
  private Runnable run;
  
  /**
   * The timer.
   */
  private static Timer timer = new Timer (false);
  
  /**
   * The scheduled task.
   */
  private TimerTask task;
  
  /**
   * Start a timer to run the runnable method when the delay ends.
   * 
   * @param runnable The method to run.
   * @param node The node the runnable works with.
   * @param delay The delay.
   */
  public void start(Runnable runnable, AuthorNode node, int delay) {
  
    // A pending task is cancelled before a new one is scheduled, so calls within the delay
    // coalesce into one run.
    if(task != null) {
      // Here the node must be non-null. The previous runnable is posted at once only when the node
      // changed, so the earlier node's update is not dropped, and only when cancel() stopped it:
      // a task that has already run is not run again.
      if(task.cancel() && ! node.equals(oldNode)) {
        // I still have a task to run.
        // It is an old one, because I cancel it but it may already have been in the queue. 
        // Run it now. 
        SwingUtilities.invokeLater(this.run);
      } 
      
      // We are ok, the timer is not run.
      task = null;
    }

    this.run = runnable;
    oldNode = node;
    // Run the runnable on the AWT thread when the timer expires.
    task = new TimerTask () {
      @Override
      public void run () {
        try  {
          // The call blocks the shared timer thread until the runnable finishes on the AWT thread.
          // Scheduled runs therefore never overlap.
          SwingUtilities.invokeAndWait(HighlightCoalescing.this.run);
        } catch (InvocationTargetException e) {
          logger.error(String.valueOf(e.getCause()), e.getCause());
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    };
    // One static, non-daemon timer thread serves all instances.
    timer.schedule(task, delay);
  }
}
