// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui.accessibility;

/** Whether a screen reader is in use: the system property "ide.support.screenreaders.enabled". */
public final class ScreenReader {
  private ScreenReader() {
  }

  public static boolean isActive() {
    return Boolean.getBoolean("ide.support.screenreaders.enabled");
  }
}
