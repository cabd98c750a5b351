// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.concurrency;

import com.intellij.openapi.application.ApplicationManager;

/** construct() runs on a pooled thread, then finished() on the event dispatch thread. */
public abstract class SwingWorker<T> {
  private volatile T value;

  public abstract T construct();

  public void finished() { }

  /** The value construct() returned. */
  public T get() { return value; }

  public void start() {
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        value = construct();
      }
      finally {
        ApplicationManager.getApplication().invokeLater(this::finished);
      }
    });
  }
}
