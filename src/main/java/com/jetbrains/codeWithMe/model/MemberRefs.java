package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The look-up of members by number under the name the remote action invoker calls it by; it hands on to
 * {@link ReflectionBridge}, which refuses every look-up.
 */
public final class MemberRefs {
	private MemberRefs() {
	}

	public static Object[] args(Object... values) {
		return ReflectionBridge.args(values);
	}

	public static Method method(long id, long key) {
		return ReflectionBridge.method(id, key);
	}

	public static Field field(long id, long key) {
		return ReflectionBridge.field(id, key);
	}
}
