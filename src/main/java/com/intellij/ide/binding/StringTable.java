package com.intellij.ide.binding;

/**
 * Holder of the flow flags that {@link RemoteFusLogger} reads and sets.
 */
final class StringTable {
  private static String[] cachedStrings;

  private StringTable() {
  }

  static String[] getCachedStrings() {
    return cachedStrings;
  }

  static void setCachedStrings(String[] value) {
    cachedStrings = value;
  }
}
