// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.lang.reflect.InvocationTargetException;
import javax.swing.SwingUtilities;

/** Runs code on the event thread: through the manager set, else through Swing. */
public abstract class EdtInvocationManager {
  private static volatile EdtInvocationManager current;

  protected EdtInvocationManager() {
  }

  public abstract boolean isEventDispatchThread();

  public abstract void invokeAndWait(Runnable runnable);

  public static void setEdtInvocationManager(EdtInvocationManager manager) {
    current = manager;
  }

  /** Runs the code at once on the event thread, or on it and waits for it from another thread. */
  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    EdtInvocationManager manager = current;
    if (manager != null) {
      if (manager.isEventDispatchThread()) runnable.run();
      else manager.invokeAndWait(runnable);
      return;
    }
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    }
  }
}
