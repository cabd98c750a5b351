package com.intellij.ide.license;

/**
 * Stops a JSON walk once a visitor has what it wants.
 */
final class StopException extends RuntimeException {
  StopException() {
    super(null, null, false, false);
  }
}
