// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.util;

/** The side of a two-sided diff. */
public enum Side {
  LEFT, RIGHT;

  public int getIndex() {
    return ordinal();
  }
}
