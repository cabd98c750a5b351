// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host's shared executors: one application-wide pool of daemon threads.
 */
public final class AppExecutorUtil {
  private static final ExecutorService APP_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });

  private AppExecutorUtil() {
  }

  public static ExecutorService getAppExecutorService() {
    return APP_EXECUTOR;
  }

  private static final java.util.concurrent.ScheduledExecutorService APP_SCHEDULER =
    Executors.newSingleThreadScheduledExecutor(runnable -> {
      Thread thread = new Thread(runnable, "ApplicationImpl scheduled thread");
      thread.setDaemon(true);
      return thread;
    });

  public static java.util.concurrent.ScheduledExecutorService getAppScheduledExecutorService() {
    return APP_SCHEDULER;
  }
}
