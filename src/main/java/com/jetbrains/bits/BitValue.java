package com.jetbrains.bits;

/**
 * A bit string value: compared, rebased and copied by its subclasses.
 */
public abstract class BitValue {
	abstract boolean matches(long seed, BitValue other);

	abstract BitValue rebase(int offset, short length, int trailing);

	abstract BitValue duplicate(long seed);
}
