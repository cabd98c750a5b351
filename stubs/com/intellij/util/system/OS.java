// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.system;

import java.util.Locale;

/** The operating system the program runs on, told from the os.name property. */
public enum OS {
  Windows, macOS, Linux, FreeBSD, Other;

  public static final OS CURRENT = fromName(System.getProperty("os.name", ""));

  static OS fromName(String name) {
    String n = name.toLowerCase(Locale.ROOT);
    if (n.startsWith("windows")) return Windows;
    if (n.startsWith("mac")) return macOS;
    if (n.startsWith("linux")) return Linux;
    if (n.startsWith("freebsd")) return FreeBSD;
    return Other;
  }
}
