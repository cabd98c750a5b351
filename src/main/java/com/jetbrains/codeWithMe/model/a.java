package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The reflective look-up by number under the short name Java callers use ({@code a.a} packs arguments,
 * {@code a.c} finds a field, {@code a.d} finds a method, or with no argument packs none); it hands on to {@link ReflectionBridge}, which refuses.
 */
public final class a {
	private a() {
	}

	public static Object[] a(Object... values) {
		return ReflectionBridge.a(values);
	}

	public static Field c(long id, long key) {
		return ReflectionBridge.field(id, key);
	}

	public static Object[] d() {
		return ReflectionBridge.emptyArgs();
	}

	public static Method d(long id, long key) {
		return ReflectionBridge.d(id, key);
	}
}
