package com.jetbrains.bits;

/**
 * A bit vector over bytes whose first byte holds the pad bits.
 */
final class PackedBitVector extends BitVector {
  PackedBitVector(byte[] contents, boolean check, long key) {
    super((int) (key >>> 32), (int) (key << 32 >>> 48), (char) (int) (key << 48 >>> 48), contents, check);
  }
}
