// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.scale.ScaleContext;
import javax.swing.Icon;

public final class AppUIUtil {
  /** The application's own icon at the given size. */
  public static Icon loadApplicationIcon(ScaleContext context, int size) {
    return IconLoader.getIcon("/icon_" + size + ".svg", AppUIUtil.class);
  }
}
