// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.idea;

/** How the IDE was started; the setting remote.dev.host says it runs as a remote development host. */
public final class AppMode {
  private AppMode() {
  }

  public static boolean isRemoteDevHost() {
    return Boolean.getBoolean("remote.dev.host");
  }
}
