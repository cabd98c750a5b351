package com.intellij.ide.licensing;

/**
 * Holder of the flow flags that the machine id helper reads.
 */
final class FlowGuard {
  private static String[] flags;

  private FlowGuard() {
  }

  static String[] flags() {
    return flags;
  }
}
