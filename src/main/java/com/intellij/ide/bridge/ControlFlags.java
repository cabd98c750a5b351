package com.intellij.ide.bridge;

/**
 * Holder of the flow flags that {@link RemoteActionInvoker} reads.
 */
final class ControlFlags {
  private static String[] flags;

  private ControlFlags() {
  }

  static String[] get() {
    return flags;
  }
}
