package com.intellij.ide.license;

import com.intellij.ide.dialogs.ApplicationAction;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Awaits, on the UI thread, the completion of a licence session's connection for the action that waits on it.
 */
final class ConnectionTask implements Runnable {
  private final Future<?> future;
  private final ApplicationAction action;

  ConnectionTask(Future<?> future, ApplicationAction action) {
    this.future = future;
    this.action = action;
  }

  @Override
  public void run() {
    try {
      future.get();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (ExecutionException e) {
      throw new IllegalStateException(e.getCause());
    }
  }
}
