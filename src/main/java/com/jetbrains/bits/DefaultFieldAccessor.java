package com.jetbrains.bits;

/**
 * The look-up key of a class at a given depth.
 */
final class DefaultFieldAccessor extends FieldAccessor {
	final int depth;

	DefaultFieldAccessor(Class<?> owner, long key, int depth) {
		super(owner, key);
		this.depth = depth;
	}
}
