// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

public final class EnvironmentUtil {
  private EnvironmentUtil() { }

  /** The value of the environment variable, or null when it is not set. */
  public static String getValue(String name) {
    return System.getenv(name);
  }
}
