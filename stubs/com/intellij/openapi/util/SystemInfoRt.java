// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

import java.util.Locale;

/** The kind of operating system the IDE runs on, from the os.name property. */
public final class SystemInfoRt {
  private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

  public static final boolean isWindows = OS_NAME.startsWith("windows");
  public static final boolean isUnix = !isWindows;

  private SystemInfoRt() {
  }
}
