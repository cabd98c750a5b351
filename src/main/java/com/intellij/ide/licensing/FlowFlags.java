package com.intellij.ide.licensing;

/**
 * Holder of the flow flags that {@link AssetLicenseBase} reads.
 */
final class FlowFlags {
  private static String[] flags;

  private FlowFlags() {
  }

  static String[] get() {
    return flags;
  }
}
