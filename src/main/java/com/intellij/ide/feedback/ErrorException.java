package com.intellij.ide.feedback;

/** A report that cannot be submitted, with the message to show; the numbers are the caller's key. */
public class ErrorException extends Exception {
  public ErrorException(String message, int keyHigh, int keyMid, char keyLow) {
    super(message);
  }
}
