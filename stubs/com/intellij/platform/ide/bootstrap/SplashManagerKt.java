// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.ide.bootstrap;

/** The host's start-up splash screen: the stand-in shows none, so there is nothing to hide. */
public final class SplashManagerKt {
  private SplashManagerKt() {
  }

  public static void hideSplash() {
  }
}
