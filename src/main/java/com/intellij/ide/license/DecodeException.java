package com.intellij.ide.license;

import java.io.IOException;

/**
 * A JSON text that JsonDispatch cannot read.
 */
final class DecodeException extends IOException {
  DecodeException(String message) {
    super(message);
  }
}
