package com.jetbrains.bits;

/**
 * The key by which a class's members are looked up reflectively.
 */
public abstract class FieldAccessor {
	final Class<?> owner;
	final long key;

	FieldAccessor(Class<?> owner, long key) {
		this.owner = owner;
		this.key = key;
	}
}
