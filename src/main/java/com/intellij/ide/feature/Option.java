package com.intellij.ide.feature;

/**
 * Holder of the flow flags that the usage logger copies.
 */
public final class Option {
  private static String[] cachedStrings;

  private Option() {
  }

  public static String[] getCachedStrings() {
    return cachedStrings;
  }
}
