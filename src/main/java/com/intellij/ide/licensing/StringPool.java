package com.intellij.ide.licensing;

/**
 * Holder of the flow flags that {@link DeferredRefreshAction} reads.
 */
final class StringPool {
  private static String[] names;

  private StringPool() {
  }

  static String[] names() {
    return names;
  }
}
