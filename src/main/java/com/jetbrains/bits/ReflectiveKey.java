package com.jetbrains.bits;

/**
 * The look-up key of a class, from its three key parts and a depth.
 */
final class ReflectiveKey extends LookupKey {
  final long key;
  final int depth;

  ReflectiveKey(int keyHi, int keyMid, char keyLo, Class<?> owner, int depth) {
    super(owner);
    this.key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
    this.depth = depth;
  }
}
