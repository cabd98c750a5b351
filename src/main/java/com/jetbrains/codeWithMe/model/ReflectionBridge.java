/*
 * Gives the static look-up entry points that MemberRefs and MemberTable forward to. Each
 * argument-packing method returns the varargs array it receives, and the no-argument forms return
 * a new empty array. Each of the six method look-ups and five field look-ups throws an
 * IllegalStateException built by missing, so none of them ever returns a member.
 */
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective look-up of members by number, as the obfuscated classes call it.
 * The table that maps the numbers to members is hidden in the shipped build and is not part of this
 * source: it is not rebuilt here, so every look-up refuses. Argument packing is plain.
 */
public final class ReflectionBridge {
	/**
	 * Only static members exist, so the class is never instantiated.
	 */
	private ReflectionBridge() {
	}

	/**
	 * Only the id goes into the message, and the key is dropped. For example, method(7, 3) fails
	 * with "reflective look-up #7 cannot be resolved".
	 */
	private static IllegalStateException missing(long id) {
		return new IllegalStateException("no member table: reflective look-up #" + id + " cannot be resolved");
	}

	/**
	 * The array is returned as Java built it for the call. args(1, "a") gives a two-element array,
	 * and a single Object[] argument comes back as that same array.
	 */
	public static Object[] args(Object... values) {
		return values;
	}

	public static Object[] invocationArguments(Object... values) {
		return values;
	}

	public static Object[] a(Object... values) {
		return values;
	}

	public static Object[] argsOf(Object... values) {
		return values;
	}

	public static Object[] argumentsOf(Object... values) {
		return values;
	}

	public static Object[] arguments(Object... values) {
		return values;
	}

	public static Object[] pack(Object... values) {
		return values;
	}

	public static Object[] packArgs(Object... values) {
		return values;
	}

	public static Object[] packArguments(Object... values) {
		return values;
	}

	public static Object[] packBytesAndByte(Object... values) {
		return values;
	}

	public static Object[] packBytesRange(Object... values) {
		return values;
	}

	public static Object[] packEntryArgs(Object... values) {
		return values;
	}

	public static Object[] packKey(Object... values) {
		return values;
	}

	public static Object[] packKeyParts(Object... values) {
		return values;
	}

	public static Object[] packTextArgs(Object... values) {
		return values;
	}

	/**
	 * A new zero-length array is made on each call, so callers never share one.
	 */
	public static Object[] emptyArgs() {
		return new Object[0];
	}

	public static Object[] noArgs() {
		return new Object[0];
	}

	/**
	 * Every method and field look-up below has the same body and ignores key.
	 */
	public static Method method(long id, long key) {
		throw missing(id);
	}

	public static Method d(long id, long key) {
		throw missing(id);
	}

	public static Method findMethod(long id, long key) {
		throw missing(id);
	}

	public static Method getMethod(long id, long key) {
		throw missing(id);
	}

	public static Method methodOf(long id, long key) {
		throw missing(id);
	}

	public static Method resolveMethod(long id, long key) {
		throw missing(id);
	}

	public static Field field(long id, long key) {
		throw missing(id);
	}

	public static Field findField(long id, long key) {
		throw missing(id);
	}

	public static Field getField(long id, long key) {
		throw missing(id);
	}

	public static Field fieldOf(long id, long key) {
		throw missing(id);
	}

	public static Field resolveField(long id, long key) {
		throw missing(id);
	}
}
