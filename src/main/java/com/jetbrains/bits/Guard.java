package com.jetbrains.bits;

/**
 * The flow token that BitArray reads: present, its checks run.
 */
final class Guard {
	private static final int[] TOKEN = new int[0];

	private Guard() {
	}

	static int[] token() {
		return TOKEN;
	}
}
