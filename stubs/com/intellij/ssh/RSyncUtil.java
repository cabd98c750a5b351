// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ssh;

import com.intellij.openapi.util.Key;

public final class RSyncUtil {
  private RSyncUtil() { }

  /** Receives the output and the end of an rsync run. */
  public interface IndicatorWrapper {
    boolean isCanceled();

    void checkCanceled();

    void addText(String text, Key<?> key);

    void finished(int exitCode);
  }
}
