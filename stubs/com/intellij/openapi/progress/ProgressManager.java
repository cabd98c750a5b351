// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.progress;

import com.intellij.openapi.util.Computable;

/** Runs work under a progress indicator, which the work finds as the global one of its thread. */
public final class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();
  private static final ThreadLocal<ProgressIndicator> current = new ThreadLocal<>();

  public static ProgressManager getInstance() {
    return INSTANCE;
  }

  /** The indicator the current thread's work runs under, or null. */
  public static ProgressIndicator getGlobalProgressIndicator() {
    return current.get();
  }

  public <T> T runProcess(Computable<T> process, ProgressIndicator indicator) {
    ProgressIndicator saved = current.get();
    current.set(indicator);
    try {
      return process.compute();
    }
    finally {
      current.set(saved);
    }
  }
}
