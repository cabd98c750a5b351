// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.scale;

/** A size in unscaled pixels that is read scaled (the scale is 1 here). */
public final class JBValue {
  private final float value;

  public JBValue(float value) {
    this.value = value;
  }

  public float getFloat() {
    return JBUIScale.scale(value);
  }
}
