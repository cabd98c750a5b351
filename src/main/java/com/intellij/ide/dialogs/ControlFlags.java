package com.intellij.ide.dialogs;

/**
 * Holder of the flow flags that the dialogs read: the flag is 0 on the plain path, and the mode counts the renders
 * made while the guest bundle is not there.
 */
public final class ControlFlags {
  private static int flag;
  private static int mode;

  private ControlFlags() {
  }

  public static int getFlag() {
    return flag;
  }

  public static int getMode() {
    return mode;
  }

  public static void setMode(int value) {
    mode = value;
  }

  static int next() {
    return flag;
  }

  static int current() {
    return flag;
  }
}
