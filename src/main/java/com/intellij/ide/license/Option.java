package com.intellij.ide.license;

/**
 * Holder of the flow flag that the certificate chain validator reads.
 */
public final class Option {
  private static String current;

  private Option() {
  }

  public static String getCurrent() {
    return current;
  }
}
