// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.io;

public final class FileUtilRt {
  private FileUtilRt() { }

  /** The file name up to its last dot, or the whole name when it has none. */
  public static String getNameWithoutExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  /** The file name after its last dot, or "" when it has none. */
  public static String getExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1);
  }
}
