package com.jetbrains.bits;

/**
 * A copy of a bit string over the same bytes.
 */
final class BitView extends BitArray {
	BitView(long seed, byte[] bytes, boolean wasCopied) {
		super(bytes, wasCopied, seed);
	}
}
