// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

/** Which edition of the host runs; the stand-in host is the plain IDE, none of the editions the callers ask about. */
public final class PlatformUtils {
  private PlatformUtils() {
  }

  public static boolean isCLion() {
    return false;
  }

  public static boolean isAppCode() {
    return false;
  }

  public static boolean isJetBrainsClient() {
    return false;
  }
}
