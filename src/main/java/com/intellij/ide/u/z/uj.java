package com.intellij.ide.u.z;

/** Holder of the flow state that the licence classes of this package read. */
final class uj {
  private static int state;

  private uj() {
  }

  static int u() {
    return state;
  }

  static int h() {
    return state;
  }
}
