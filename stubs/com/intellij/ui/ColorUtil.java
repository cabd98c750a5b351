// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.awt.Color;

public final class ColorUtil {
  private ColorUtil() { }

  /** The colour as an HTML "#rrggbb" value. */
  public static String toHtmlColor(Color color) {
    return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }
}
