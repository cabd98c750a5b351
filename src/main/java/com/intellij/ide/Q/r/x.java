package com.intellij.ide.Q.r;

/** Owner of the licence state holders ({@link D_}); also holds the flow flags they read. */
public class x {
  private static String[] flags;

  public static String[] D() {
    return flags;
  }
}
