package com.intellij.ide.u.z.u;

/** State of a licence model (its values are read by number); also holds the flow flags the models read. */
public final class j {
  private static String[] flags;

  private j() {
  }

  public static String[] u() {
    return flags;
  }
}
