package com.intellij.ide.licensing;

import java.io.IOException;

/**
 * A JSON text that JsonDispatcher cannot read.
 */
final class JsonException extends IOException {
  JsonException(String message) {
    super(message);
  }
}
