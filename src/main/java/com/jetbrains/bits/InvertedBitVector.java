package com.jetbrains.bits;

/**
 * A copy of a bit vector over the same bytes.
 */
final class InvertedBitVector extends BitVector {
  InvertedBitVector(byte[] contents, int keyHi, int keyMid, char keyLo, boolean check) {
    super(keyHi, keyMid, keyLo, contents, check);
  }
}
