package com.intellij.ide.license;

/**
 * Holder of the flow flags that {@link RemoteSessionProxy} reads.
 */
final class FlowState {
  private static String[] flags;

  private FlowState() {
  }

  static String[] get() {
    return flags;
  }
}
