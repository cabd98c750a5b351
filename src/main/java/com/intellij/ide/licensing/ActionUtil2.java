package com.intellij.ide.licensing;

/**
 * Owner of the plug-in tracker, and holder of the flow flags that the licensing classes read.
 */
public class ActionUtil2 {
  private static String[] flags;

  static String[] flags() {
    return flags;
  }

  static String[] getFlags() {
    return flags;
  }
}
