// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.text;

public final class StringUtilRt {
  private StringUtilRt() { }

  /** Whether the text starts with the prefix, the case of letters aside. */
  public static boolean startsWithIgnoreCase(String text, String prefix) {
    return text.regionMatches(true, 0, prefix, 0, prefix.length());
  }
}
