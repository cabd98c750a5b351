// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.scale;

/** The user interface scale; it is 1 here, so sizes stay as given. */
public final class JBUIScale {
  public static float scale(float size) {
    return size;
  }

  public static float scaleFontSize(float size) {
    return size;
  }
}
