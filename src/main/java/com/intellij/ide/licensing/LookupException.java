package com.intellij.ide.licensing;

/**
 * A licence whose text does not check out.
 */
public class LookupException extends Exception {
  public LookupException(long key, String message) {
    super(message);
  }
}
