// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.scale;

/** The scale of the screen in use: 1 here. */
public final class ScaleContext {
  public static ScaleContext create() {
    return new ScaleContext();
  }
}
