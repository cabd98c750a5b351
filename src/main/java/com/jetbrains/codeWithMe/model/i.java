package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The reflective look-up by number under the short name Java callers use ({@code i.a} packs arguments,
 * {@code i.c} finds a field, or with no argument packs none, {@code i.d} finds a method); it hands on to {@link ReflectionBridge}, which refuses.
 */
public final class i {
	private i() {
	}

	public static Object[] a(Object... values) {
		return ReflectionBridge.a(values);
	}

	public static Object[] c() {
		return ReflectionBridge.emptyArgs();
	}

	public static Field c(long id, long key) {
		return ReflectionBridge.field(id, key);
	}

	public static Method d(long id, long key) {
		return ReflectionBridge.d(id, key);
	}
}
