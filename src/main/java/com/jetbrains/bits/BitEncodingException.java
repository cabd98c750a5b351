package com.jetbrains.bits;

/**
 * A bit string that could not be encoded.
 */
public class BitEncodingException extends IllegalStateException {
	BitEncodingException(String message, int keyHigh, Throwable cause, short keyMid, int keyLow) {
		super(message, cause);
	}
}
