package com.jetbrains.bits;

/**
 * A sequence of bits: compared and copied by its subclasses.
 */
public abstract class BitSequence {
  abstract boolean bitsEqual(long key, BitSequence other);

  abstract BitSequence copyAs(long key);

  abstract BitSequence withKey(int keyHi, int keyMid, char keyLo);
}
