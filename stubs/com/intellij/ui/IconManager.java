// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

/** The host's icon loader; a headless start activates it before icons are asked for. */
public final class IconManager {
  private static volatile boolean active;

  private IconManager() {
  }

  public static void activate(Object pluginDescriptor) {
    active = true;
  }
}
