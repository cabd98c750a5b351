// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui;

/** An integer setting's default and its allowed range. */
public final class UINumericRange {
  public final int initial;
  public final int min;
  public final int max;

  public UINumericRange(int initial, int min, int max) {
    this.initial = initial;
    this.min = min;
    this.max = max;
  }

  /** The value, moved into the range. */
  public int fit(int value) { return Math.max(min, Math.min(max, value)); }
}
