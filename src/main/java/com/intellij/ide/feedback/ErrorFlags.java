package com.intellij.ide.feedback;

/**
 * Holder of the flow flags that {@link ErrorReporter} reads: both are 0 on the plain path.
 */
final class ErrorFlags {
  private static int primary;
  private static int secondary;

  private ErrorFlags() {
  }

  static int primaryFlag() {
    return primary;
  }

  static int secondaryFlag() {
    return secondary;
  }
}
