package com.jetbrains.crypto;

/**
 * Holder of the flow flags that ModularMath reads on entry and stores on leaving.
 */
public final class FlowFlags {
  private static String[] flags;

  private FlowFlags() {
  }

  public static String[] get() {
    return flags;
  }

  public static void set(String[] value) {
    flags = value;
  }
}
