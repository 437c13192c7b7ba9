package com.valtevik.terminology.checker.watcher;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchEvent.Kind;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Watches a directory to be notified of file changes in it.
 */
public class FileChangeWatcher extends Thread{
  private static final Logger logger = Logger.getLogger(FileChangeWatcher.class.getName());

  
  /**
   * Directory being watched.
   */
  private final File baseDirFile;
  
  /**
   * If this is true, the thread stops
   */
  private AtomicBoolean stop = new AtomicBoolean(false);

  /**
   * Runnable to run.
   */
  private RunnableWithStartConfirmation runnable;

  /**
   * Constructor.
   * 
   * @param baseDir The directory to watch.
   * @param runnable Runnable to call on a change.
   */
  public FileChangeWatcher(File baseDir, RunnableWithStartConfirmation runnable) {
    if (baseDir == null || runnable == null) {
      throw new IllegalArgumentException("Null parameter values.");
    }
    
    this.baseDirFile = baseDir;
    this.runnable = runnable;
  }

  public boolean isStopped() {
    return stop.get();
  }
  
  /**
   * Only sets the flag; the loop exits on its next pass.
   */
  public void stopThread() {
    stop.set(true);
  }
  
  @Override
  public void run() {
    // Closing the service on exit cancels the registration, whether the loop ends by stop,
    // interrupt or error.
    try (WatchService watcher = FileSystems.getDefault().newWatchService()) {
      Path baseDir = baseDirFile.toPath();
      baseDir.register(watcher, StandardWatchEventKinds.ENTRY_MODIFY,
            StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE);
      while (!isStopped()) {
        try {
          // A stop request is noticed within about 300 ms: the 250 ms poll timeout plus the 50 ms
          // pause.
          WatchKey key = watcher.poll(250, TimeUnit.MILLISECONDS);
          Thread.sleep(50);

          if (key != null) {
            List<WatchEvent<?>> events = key.pollEvents();
            for (WatchEvent<?> event : events) {
              // Get the type of the event
              Kind<?> kind = event.kind();
              // OVERFLOW events arrive without being registered; they are skipped here.
              if (kind != StandardWatchEventKinds.ENTRY_MODIFY &&
                  kind != StandardWatchEventKinds.ENTRY_CREATE &&
                  kind != StandardWatchEventKinds.ENTRY_DELETE) {
                Thread.yield();
              } else {
                Object context = event.context();
                if (context instanceof Path) {
                  runnable.run(event);
                }
              }
            }
            // The key is reset once the whole batch was passed on. It is invalid when the
            // directory is gone, and the watch then ends.
            if (!key.reset()) {
              break;
            }
          }
        } catch (InterruptedException e) {
          Thread.yield();
          // Restores the interrupt flag so it stays visible after the thread ends.
          Thread.currentThread().interrupt();
          break;
        }
      }
    } catch (Exception ex) {
      // Errors such as a missing directory end the thread after logging.
      logger.error(ex, ex);
    }
  }

}
