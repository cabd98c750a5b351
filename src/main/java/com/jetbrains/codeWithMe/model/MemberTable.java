package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The look-up of members by number under the names the licence classes call it by; it hands on to
 * {@link ReflectionBridge}, which refuses every look-up.
 */
public final class MemberTable {
	private MemberTable() {
	}

	public static Object[] arguments(Object... values) {
		return ReflectionBridge.args(values);
	}

	public static Object[] indexArguments(Object... values) {
		return ReflectionBridge.args(values);
	}

	public static Object[] noArguments() {
		return ReflectionBridge.noArgs();
	}

	public static Method method(long id, long key) {
		return ReflectionBridge.method(id, key);
	}

	public static Field field(long id, long key) {
		return ReflectionBridge.field(id, key);
	}
}
