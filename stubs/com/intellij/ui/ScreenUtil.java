// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/** Screen helpers. */
public final class ScreenUtil {
  private ScreenUtil() {
  }

  /** Moves and, where it is larger, shrinks the rectangle so that it lies within the screen; a headless runtime has none. */
  public static void fitToScreen(Rectangle rectangle) {
    if (GraphicsEnvironment.isHeadless()) return;
    Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    rectangle.width = Math.min(rectangle.width, screen.width);
    rectangle.height = Math.min(rectangle.height, screen.height);
    rectangle.x = Math.max(screen.x, Math.min(rectangle.x, screen.x + screen.width - rectangle.width));
    rectangle.y = Math.max(screen.y, Math.min(rectangle.y, screen.y + screen.height - rectangle.height));
  }
}
