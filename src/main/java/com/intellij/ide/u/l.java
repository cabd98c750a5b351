package com.intellij.ide.u;

/**
 * Holder of the flow flags that the licence data classes set and read.
 */
public final class l {
	private static String[] flags;

	private l() {
	}

	public static String[] u() {
		return flags;
	}

	public static void u(String[] value) {
		flags = value;
	}
}
