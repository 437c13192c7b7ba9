package com.valtevik.terminology.checker.watcher;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File change watcher.
 *
 */
public class FileChangeWatcher extends Thread {

  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(FileChangeWatcher.class.getName());

  /**
   * An object file corresponding to the directory we are watching.
   */
  private final File baseDirFile;

  /**
   * Flag signaling that the thread must stop .
   */
  private AtomicBoolean stop = new AtomicBoolean(false);

  /**
   * The runnable associated with this watcher .
   */
  private RunnableWithStartConfirmation runnable;

  /**
   * Constructor.
   * 
   * @param baseDir  the directory we are watching .
   * @param runnable the runnable associated with the specified dir
   */
  public FileChangeWatcher(File baseDir, RunnableWithStartConfirmation runnable) {
    // Both arguments are required.
    if (baseDir == null || runnable == null) {
      throw new IllegalArgumentException("Null parameter values.");
    }

    // The directory is part of the thread name so each watcher can be told apart.
    setName("Terminology checker - thread - file change watcher for dir: " + baseDir);
    this.baseDirFile = baseDir;
    this.runnable = runnable;
  }

  /**
   * @return true if the thread was stopped.
   */
  public boolean isStopped() {
    return stop.get();
  }

  /**
   * Request the thread to stop .
   */
  public void stopThread() {
    // Only sets the flag and does not interrupt. The loop notices within about 300 ms: the 250 ms
    // poll plus the 50 ms pause.
    stop.set(true);
  }

  /**
   * Thread activity .
   */
  @Override
  public void run() {
    try {
      // Closing the watch service when the loop ends cancels the registration.
      try (WatchService watcher = FileSystems.getDefault().newWatchService()) {
        Path baseDir = this.baseDirFile.toPath();
        // Watches only direct entries of this directory, not its subdirectories.
        baseDir.register(watcher, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_CREATE,
            StandardWatchEventKinds.ENTRY_DELETE);

        while (!this.isStopped()) {
          try {
            // Wait for key .
            WatchKey key = watcher.poll(250, TimeUnit.MILLISECONDS);

            // Short pause before handling the events
            Thread.sleep(50);

            // The key is null when the poll timed out.
            if (key != null) {
              for (final WatchEvent<?> event : key.pollEvents()) {
                WatchEvent.Kind<?> kind = event.kind();

                if (kind != StandardWatchEventKinds.ENTRY_MODIFY && kind != StandardWatchEventKinds.ENTRY_CREATE
                    && kind != StandardWatchEventKinds.ENTRY_DELETE) {
                  // An OVERFLOW event.
                  Thread.yield();
                } else if (event.context() instanceof Path) {
                  // For these kinds the context is the entry path relative to the watched
                  // directory.
                  this.runnable.run(event);
                }
              }

              // reset() returns false once the key is invalid, for example when the directory is
              // gone. The whole batch has been passed on, and the watch ends.
              if (!key.reset()) {
                break;
              }
            }
          } catch (InterruptedException e) {
            Thread.yield();
            // Restores the interrupt flag for callers and ends the thread.
            Thread.currentThread().interrupt();
            return;
          }
        }
      }
    } catch (Exception e) {
      // Any failure, such as a directory that cannot be registered, ends the thread after logging.
      logger.error(String.valueOf(e), e);
    }
  }
}
