// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.scale.ScaleContext;
import javax.swing.Icon;

public final class AppUIUtil {
  /** Runs the action on the event dispatch thread, later unless already there. */
  public static void invokeOnEdt(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run();
    else javax.swing.SwingUtilities.invokeLater(runnable);
  }

  /** The fractional metrics hint of the UI's text. */
  public static Object getAdjustedFractionalMetricsValue() {
    return java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
  }

  /** The application's own icon at the given size. */
  public static Icon loadApplicationIcon(ScaleContext context, int size) {
    return IconLoader.getIcon("/icon_" + size + ".svg", AppUIUtil.class);
  }
}
