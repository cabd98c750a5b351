// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui.accessibility;

import java.awt.Component;

/** There is no screen reader here: nothing can be announced. */
public final class AccessibleAnnouncerUtil {
  private AccessibleAnnouncerUtil() {
  }

  public static boolean isAnnouncingAvailable() {
    return false;
  }

  public static void announce(Component component, String message, boolean interrupt) {
  }
}
