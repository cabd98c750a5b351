package com.jetbrains.bits;

/**
 * A bit string that renders itself as hex text.
 */
public interface BitComparable {
	String toHexString(long seed) throws IllegalAccessException;
}
