package com.intellij.ide.u.z.h;

/** Holder of the flow flags that the panels of this package read (like {@link com.intellij.ide.u.l}). */
final class K {
  private static com.intellij.ide.u.l[] flags;

  private K() {
  }

  static com.intellij.ide.u.l[] u() {
    return flags;
  }
}
