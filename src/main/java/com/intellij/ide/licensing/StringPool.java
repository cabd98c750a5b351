package com.intellij.ide.licensing;

/**
 * Holder of the flow flags that {@link DeferredRefreshAction} and {@link MessageProxy} read.
 */
final class StringPool {
  private static String[] names;

  private StringPool() {
  }

  static String[] names() {
    return names;
  }

  static String[] pool() {
    return names;
  }

  static String[] table() {
    return names;
  }
}
