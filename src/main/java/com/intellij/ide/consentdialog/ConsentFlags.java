package com.intellij.ide.consentdialog;

/** The consent cards (their constants are reached by number only), and the flow flags the consent dialogs read. */
public enum ConsentFlags {
  ;

  private static boolean suppressed;
  private static boolean bypassed;

  static boolean isSuppressed() {
    return suppressed;
  }

  static boolean isBypassed() {
    return bypassed;
  }
}
