// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.progress;

import com.intellij.openapi.util.Computable;

/** Runs code that a cancellation must not cut short; nothing here cancels work from outside, so it runs as it is. */
public final class Cancellation {
  private Cancellation() {
  }

  public static <T> T executeInNonCancelableSection(Computable<T> computable) {
    return computable.compute();
  }

  /** Enters a section that cancellation does not cut short, until the token is closed. */
  public static com.intellij.openapi.application.AccessToken withNonCancelableSection() {
    return com.intellij.openapi.application.AccessToken.EMPTY_ACCESS_TOKEN;
  }
}
