// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui;

import java.awt.RenderingHints;

/** The text antialiasing the IDE uses in the editor and in the rest of its UI. */
public final class AntialiasingType {
  private AntialiasingType() {
  }

  /** The text antialiasing hint of the editor (inEditor) or of the UI: greyscale here. */
  public static Object getKeyForCurrentScope(boolean inEditor) {
    return RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
  }
}
