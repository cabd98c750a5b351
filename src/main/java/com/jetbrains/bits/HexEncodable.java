package com.jetbrains.bits;

/**
 * A value that renders itself as hex text.
 */
public interface HexEncodable {
  String toHex(long key) throws IllegalAccessException;
}
