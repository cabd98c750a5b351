package com.intellij.ide.consentdialog;

/** The consent cards (their constants are reached by number only), and the flow flags the consent dialogs read. */
public enum ConsentFlags {
  ;

  private static boolean suppressed;
  private static boolean bypassed;
  private static boolean enabled;

  static boolean isSuppressed() {
    return suppressed;
  }

  static boolean isBypassed() {
    return bypassed;
  }

  static boolean isEnabled() {
    return enabled;
  }

  static void setEnabled(boolean value) {
    enabled = value;
  }

  /** The plain path of the consent panel's guarded branches: the flag is not set. */
  static boolean check() {
    return !enabled;
  }
}
