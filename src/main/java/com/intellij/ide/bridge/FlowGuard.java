package com.intellij.ide.bridge;

/**
 * Holder of the flow flags that {@link SessionController} reads.
 */
final class FlowGuard {
  private static String[] state;

  private FlowGuard() {
  }

  static String[] state() {
    return state;
  }
}
