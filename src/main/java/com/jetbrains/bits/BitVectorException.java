package com.jetbrains.bits;

/**
 * A bit vector that could not be encoded.
 */
public class BitVectorException extends IllegalStateException {
  BitVectorException(String message, Throwable cause, long key) {
    super(message, cause);
  }
}
