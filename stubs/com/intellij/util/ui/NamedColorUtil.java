// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import com.intellij.ui.JBColor;
import java.awt.Color;

public final class NamedColorUtil {
  private NamedColorUtil() {}

  /** The theme's colour of error texts. */
  public static Color getErrorForeground() {
    return JBColor.namedColor("Label.errorForeground", new Color(0xC7222D));
  }
}
