package com.jetbrains.bits;

/**
 * A bit string over bytes whose first byte holds the unused bits.
 */
final class BitSlice extends BitArray {
	BitSlice(byte[] bytes, long seed, boolean wasCopied) {
		super(bytes, wasCopied, seed);
	}
}
