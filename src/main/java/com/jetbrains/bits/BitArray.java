/*
 * Models a bit string whose whole state is one byte array, with a leading count byte and data
 * bytes after it. The constructors check their arguments in branches taken when Guard.token() is
 * non-null, then store the array; the first constructor gets the stored array from a static method
 * looked up through ReflectionBridge. toHexString, toString and hashCode also call helper methods
 * found through ReflectionBridge by numeric keys. hashCode and matches treat every data byte
 * except the last as exact and mask the last byte's unused low bits. Error messages are decoded on
 * first use from two static string tables shared by all instances, and every caught Throwable is
 * rethrown unchanged through sneakyThrow.
 */
package com.jetbrains.bits;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Bit string backed by a byte array whose first byte holds the number of unused bits in the last byte.
 */
public abstract class BitArray extends BitValue implements BitComparable, ByteSized {
	/**
	 * Created once during class initialisation from the key computed at the top of the static
	 * block.
	 */
	static final FieldAccessor ACCESSOR;
	/**
	 * Upper-case hex digits, indexed by a nibble value from 0 to 15.
	 */
	private static final char[] HEX_DIGITS;
	/**
	 * Package-private so subclasses can read it; the constructors here are the only places in this
	 * class that assign it.
	 */
	byte[] bytes;
	/**
	 * Eight slots filled by the static block, in blob order; decodeString picks an entry by index
	 * and never changes it.
	 */
	private static final String[] encodedStrings;
	/**
	 * Lazy cache, one slot for each entry of encodedStrings; a null slot means that entry has not
	 * been decoded yet.
	 */
	private static final String[] decodedStrings;

	static {
		// XOR of two constants, kept only to seed ACCESSOR below.
		long key = 0x6dbc1f14f9f1L ^ 0x224431de62aeL;
		String[] strings = new String[8];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		// Length of the first segment; each later length is read from the char just before its
		// segment.
		char segmentLength = '\u0015';
		// Starts at -1 so that the increment at the top of the loop lands on index 0, and later
		// steps past each length char.
		int position = -1;
		int xorKey = 71;
		boolean lastBlob = false;
		// two blobs of length-prefixed segments, each segment one encoded string
		while (true) {
			// After a segment, position points at the next length char, so this increment moves
			// onto the segment's first char.
			position++;
			char[] cs = blob.substring(position, position + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask repeats every 7 chars and is combined with the current blob's xorKey,
				// so the same position in two blobs gets a different key.
				switch (j % 7) {
					case 0:
						mask = 73;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 49;
						break;
					case 3:
						mask = 26;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 4;
						break;
				}
				cs[j] = (char) (cs[j] ^ (xorKey ^ mask));
				j++;
			} while (j < cs.length);
			// count keeps rising across both blobs, so the second blob's strings follow the first
			// blob's strings in the table.
			strings[count++] = new String(cs).intern();
			// Jumps to the char after the segment; if the blob has more data, that char is the
			// next segment's length.
			if ((position += segmentLength) < blobLength) {
				segmentLength = blob.charAt(position);
				continue;
			}
			// lastBlob is set when the second blob starts, so the loop ends after the second blob
			// instead of switching again.
			if (lastBlob) {
				break;
			}
			// Switches to the second blob with its own first length and its own xorKey; position
			// goes back to -1 for the same reason as before.
			blob = "";
			blobLength = blob.length();
			segmentLength = '0';
			position = -1;
			xorKey = 15;
			lastBlob = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[8];
		ACCESSOR = new DefaultFieldAccessor(BitArray.class, key, 3);
		HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
				'E', 'F'};
	}

	/**
	 * Checks the arguments, then stores whatever array the reflected static helper builds from
	 * _bytes and _trailing.
	 */
	BitArray(int _offset, short _length, int _top, byte[] _bytes, int _trailing) {
		super();
		try {
			// Packs offset into bits 32 to 63, the low 16 bits of length into bits 16 to 31, and
			// the low 16 bits of top into bits 0 to 15. For example, offset 1, length 2 and top 3
			// give 0x0000_0001_0002_0003.
			long key = (long) _offset << 32 | (long) _length << 48 >>> 32 | (long) _top << 48 >>> 48;
			long argKey = key ^ 0x9b3e0a516acL;
			int[] guard = Guard.token();
			// The null check comes before the read of _bytes.length, so a missing array fails here
			// with a decoded message.
			if (guard != null && _bytes == null) {
				throw new NullPointerException(decodeString(-37486020 - -(char) -19799, -37486020 - -(char) -28953,
						(int) key));
			}
			int length = _bytes.length;
			if (guard != null) {
				// An empty array is rejected when it comes with a positive offset and a nonzero
				// trailing count.
				if (length == 0 && _offset > 0 && _trailing != 0) {
					throw new IllegalArgumentException(decodeString(-37486020 - -(char) -19800,
							-37486020 - -(char) -31092, (int) key));
				}
				// Trailing must be non-negative, and at most 7 when the array is empty or top is
				// non-negative, because a byte has only 8 bit positions.
				if (_trailing < 0 || ((length == 0 || _top >= 0) && _trailing > 7)) {
					throw new IllegalArgumentException(decodeString(-37486020 - -(char) -19797,
							37486020 - (char) -12076, (int) key));
				}
			}
			// The array and the trailing count, narrowed to a byte, go to a static method picked
			// by the packed key; its return value becomes this.bytes.
			Object[] args = ReflectionBridge.args(argKey, _bytes, (byte) _trailing);
			Method method = ReflectionBridge.method(260186706055287794L, key);
			try {
				bytes = (byte[]) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				// Unwraps the reflective wrapper so that callers see the helper's own exception.
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			// Any Throwable, checked or not, is rethrown as it is and is not wrapped.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Stores a prepared array; the sign of seed decides how the array is checked.
	 */
	BitArray(byte[] bytes, boolean wasCopied, long seed) {
		super();
		int[] guard = Guard.token();
		if (guard != null) {
			if (wasCopied) {
				if (null == bytes) {
					throw new NullPointerException(decodeString(-67369980 - 2432, 67369980 + 8764, (int) seed));
				}
				final int trailing;
				if (seed < 0L) {
					// With a negative seed, the array length itself serves as the trailing value.
					trailing = bytes.length;
				} else {
					if (bytes.length < 1) {
						throw new IllegalArgumentException(decodeString(-67369980 - 2433, -67369980 - 31498,
								(int) seed));
					}
					// With a non-negative seed, the count comes from byte 0, read unsigned so that
					// values from 128 to 255 stay positive and still fail the range check.
					trailing = bytes[0] & 0xff;
				}
				if (trailing > 0) {
					if (seed < 0L) {
						if (bytes.length > 2) {
							throw new IllegalArgumentException(decodeString(-67369980 - 2435, 67369980 + 8484,
									(int) seed));
						}
					} else {
						// A nonzero count needs at least one data byte after the count byte. For
						// example, {3, (byte) 0xF8} passes, while {3} and {9, 0} are rejected.
						if (bytes.length < 2) {
							throw new IllegalArgumentException(decodeString(-67369980 - 2434, -67369980 - 23229,
									(int) seed));
						}
						if (trailing > 7) {
							throw new IllegalArgumentException(decodeString(-67369980 - 2435, 67369980 + 8484,
									(int) seed));
						}
					}
				}
			}
			this.bytes = bytes;
		}
	}

	/**
	 * Encodes the value to bytes with a reflected instance method, then prints them as '#'
	 * followed by two hex characters per byte.
	 */
	@Override
	public String toHexString(long seed) throws IllegalAccessException {
		try {
			long argKey = seed ^ 0x6d37b7000f03L;
			long errorKey = seed ^ 0x7222d6334076L;
			// Splits errorKey into its high 32 bits, middle 16 bits and low 16 bits, which become
			// the extra arguments of BitEncodingException.
			int errorKeyHigh = (int) (errorKey >>> 32);
			int errorKeyMid = (int) (errorKey << 32 >>> 48);
			int errorKeyLow = (int) (errorKey << 48 >>> 48);
			int[] guard = Guard.token();
			byte[] encoded;
			try {
				Object[] args = ReflectionBridge.args(argKey);
				Method method = ReflectionBridge.method(-1499215444777727880L, seed);
				try {
					encoded = (byte[]) method.invoke(this, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} catch (IOException e) {
				throw new BitEncodingException(decodeString(970704420 + (char) -27093, -970704420 - 29827, (int) seed)
						+ e.getMessage(), errorKeyHigh, e, (short) errorKeyMid, errorKeyLow);
			}
			// The capacity is exact: one char for '#' plus two chars per encoded byte.
			StringBuffer out = new StringBuffer(1 + encoded.length * 2);
			out.append('#');
			int i = 0;
			while (i != encoded.length) {
				final byte b = encoded[i];
				// The byte is sign-extended before the shift, so the & 0xf is needed. For example,
				// (byte) 0xA5 becomes 0xFFFFFFA5, >>> 4 gives 0x0FFFFFFA, and & 0xf gives 10.
				out.append(((char[]) ReflectionBridge.field(-1499165780010332440L, seed).get(null))[b >>> 4 & 0xf]);
				if (seed >= 0L) {
					// The low nibble follows the high nibble, so byte 0xA5 prints as the entries
					// at indexes 10 and 5 of the table.
					out.append(((char[]) ReflectionBridge.field(-1499165780010332440L, seed).get(null))[b & 0xf]);
					if (guard == null) {
						break;
					}
					i++;
				} else if (guard == null) {
					// a negative seed without the guard never finishes
					while (true) {
					}
				}
			}
			return out.toString();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Delegates wholly to a reflected instance method chosen by a fixed key; the argument key is
	 * that key XORed with a constant.
	 */
	@Override
	public String toString() {
		try {
			long key = 32865801452874L;
			Object[] args = ReflectionBridge.args(key ^ 0x23bfec485301L);
			Method method = ReflectionBridge.method(-5174316796463817784L, key);
			try {
				return (String) method.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Hashes the count byte and the full data bytes with a reflected static helper, then mixes in
	 * the last byte with its unused bits cleared.
	 */
	@Override
	public int hashCode() {
		try {
			long key = 130705996207408L;
			long argKey = key ^ 0x7c081d98b7edL;
			int[] guard = Guard.token();
			int length = ((byte[]) ReflectionBridge.field(5785775379470658863L, key).get(this)).length;
			int trailing;
			if (guard == null) {
				trailing = length & 2;
			} else if (length < 2) {
				// An array holding only the count byte, or nothing, always hashes to 1.
				return 1;
			} else {
				trailing = ((byte[]) ReflectionBridge.field(5785775379470658863L, key).get(this))[0] & 255;
			}
			final int last = ((byte[]) ReflectionBridge.field(5785775379470658863L, key).get(this)).length - 1;
			// Clears the unused low bits so they cannot change the hash. With trailing 3 the mask
			// is 0xF8, so last bytes 0xFF and 0xFD both give 0xF8.
			final byte top = (byte) (((byte[]) ReflectionBridge.field(5785775379470658863L, key).get(this))[last]
					& 255 << trailing);
			// Passes the array with the range 0 to last, so the helper sees the count byte and the
			// full data bytes but not the masked last byte.
			Object[] args = ReflectionBridge.args((byte[]) ReflectionBridge.field(5785775379470658863L, key).get(this),
					0, last, argKey);
			Method method = ReflectionBridge.method(5785984684982512016L, key);
			final int hash;
			try {
				hash = (Integer) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// top is a byte and is sign-extended in the XOR, so 0xF8 joins the hash as 0xFFFFFFF8.
			return hash * 257 ^ top;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Equality test that ignores the unused bits of the last byte; any value that is not a
	 * BitArray does not match.
	 */
	@Override
	boolean matches(long seed, final BitValue other) {
		try {
			int[] guard = Guard.token();
			if (guard != null && !(other instanceof BitArray)) {
				return false;
			}
			final BitArray bits = (BitArray) other;
			final byte[] mine = (byte[]) ReflectionBridge.field(1947253233087342178L, seed).get(this);
			final byte[] theirs = (byte[]) ReflectionBridge.field(1947253233087342178L, seed).get(bits);
			final int length = mine.length;
			final int theirLength = theirs.length;
			if (guard != null) {
				if (seed < 0L) {
					if (theirLength == length) {
						return true;
					}
				} else {
					// With a non-negative seed, arrays of different lengths never match, and two
					// arrays holding only the count byte always match.
					if (theirLength != length) {
						return false;
					}
					if (length == 1) {
						return true;
					}
				}
			}
			final int last = length - 1;
			// Compares every byte before the last one exactly, including the count byte at index
			// 0, so different trailing counts never match.
			for (int i = 0; i < last; ++i) {
				final byte current = mine[i];
				if (guard == null) {
					return (current & 1) != 0;
				}
				if (current != theirs[i]) {
					return false;
				}
			}
			final int trailing = mine[0] & 0xff;
			final byte lastByte = mine[last];
			int mask = 255;
			// The mask is built only for a positive seed; with a zero or negative seed the method
			// returns false here when the guard is non-null.
			if (seed > 0L) {
				mask <<= trailing;
			} else if (guard != null) {
				return false;
			}
			final byte smine = (byte) (lastByte & mask);
			// Reusing this array's trailing count for the other side is sound, because the loop
			// above has already found both count bytes equal. For example, with trailing 2 the
			// mask is 0xFC, so 0xF3 and 0xF0 both reduce to 0xF0 and match.
			final byte stheirs = (byte) (theirs[last] & 255 << trailing);
			if (guard == null) {
				return (smine & 1) != 0;
			}
			return smine == stheirs;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds a BitSlice over this value's byte array, using a key packed the same way as in the
	 * first constructor.
	 */
	@Override
	BitValue rebase(int offset, short length, int trailing) {
		try {
			// offset, length and trailing take the same bit positions as offset, length and top in
			// the first constructor.
			final long swizzle = (long) offset << 32 | (long) length << 48 >>> 32 | (long) trailing << 48 >>> 48;
			return new BitSlice((byte[]) ReflectionBridge.field(-6460582718164411597L, swizzle).get(this),
					swizzle ^ 0x1f901eea2cd5L, false);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	BitValue duplicate(long seed) {
		try {
			return new BitView(seed ^ 0x5badfe6f7fa7L,
					(byte[]) ReflectionBridge.field(4394506447953248664L, seed).get(this), false);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns the cached message for the index taken from n and n2, decoding and caching it on
	 * first use; n1 and n2 supply the running keys.
	 */
	private static String decodeString(int n, int n1, int n2) {
		// Keeps only the low 16 bits as the table index, so the result must fall within the eight
		// table slots.
		final int index = (n ^ n2 ^ 0xffffb203) & 0xffff;
		if (BitArray.decodedStrings[index] == null) {
			final char[] cs = BitArray.encodedStrings[index].toCharArray();
			int n3;
			// The first encoded char's low byte selects a base value from this table; the text of
			// the string does not affect that choice.
			switch (cs[0] & 0xff) {
				case 0: {
					n3 = 35;
					break;
				}
				case 1: {
					n3 = 225;
					break;
				}
				case 2: {
					n3 = 151;
					break;
				}
				case 3: {
					n3 = 240;
					break;
				}
				case 4: {
					n3 = 157;
					break;
				}
				case 5: {
					n3 = 203;
					break;
				}
				case 6: {
					n3 = 201;
					break;
				}
				case 7: {
					n3 = 128;
					break;
				}
				case 8: {
					n3 = 9;
					break;
				}
				case 9: {
					n3 = 50;
					break;
				}
				case 10: {
					n3 = 121;
					break;
				}
				case 11: {
					n3 = 24;
					break;
				}
				case 12: {
					n3 = 72;
					break;
				}
				case 13: {
					n3 = 153;
					break;
				}
				case 14: {
					n3 = 222;
					break;
				}
				case 15: {
					n3 = 252;
					break;
				}
				case 16: {
					n3 = 209;
					break;
				}
				case 17: {
					n3 = 109;
					break;
				}
				case 18: {
					n3 = 15;
					break;
				}
				case 19: {
					n3 = 160;
					break;
				}
				case 20: {
					n3 = 85;
					break;
				}
				case 21: {
					n3 = 145;
					break;
				}
				case 22: {
					n3 = 230;
					break;
				}
				case 23: {
					n3 = 206;
					break;
				}
				case 24: {
					n3 = 19;
					break;
				}
				case 25: {
					n3 = 126;
					break;
				}
				case 26: {
					n3 = 74;
					break;
				}
				case 27: {
					n3 = 106;
					break;
				}
				case 28: {
					n3 = 142;
					break;
				}
				case 29: {
					n3 = 63;
					break;
				}
				case 30: {
					n3 = 73;
					break;
				}
				case 31: {
					n3 = 255;
					break;
				}
				case 32: {
					n3 = 97;
					break;
				}
				case 33: {
					n3 = 47;
					break;
				}
				case 34: {
					n3 = 243;
					break;
				}
				case 35: {
					n3 = 214;
					break;
				}
				case 36: {
					n3 = 192;
					break;
				}
				case 37: {
					n3 = 88;
					break;
				}
				case 38: {
					n3 = 154;
					break;
				}
				case 39: {
					n3 = 102;
					break;
				}
				case 40: {
					n3 = 84;
					break;
				}
				case 41: {
					n3 = 138;
					break;
				}
				case 42: {
					n3 = 8;
					break;
				}
				case 43: {
					n3 = 14;
					break;
				}
				case 44: {
					n3 = 139;
					break;
				}
				case 45: {
					n3 = 232;
					break;
				}
				case 46: {
					n3 = 190;
					break;
				}
				case 47: {
					n3 = 205;
					break;
				}
				case 48: {
					n3 = 99;
					break;
				}
				case 49: {
					n3 = 16;
					break;
				}
				case 50: {
					n3 = 253;
					break;
				}
				case 51: {
					n3 = 169;
					break;
				}
				case 52: {
					n3 = 143;
					break;
				}
				case 53: {
					n3 = 198;
					break;
				}
				case 54: {
					n3 = 46;
					break;
				}
				case 55: {
					n3 = 146;
					break;
				}
				case 56: {
					n3 = 26;
					break;
				}
				case 57: {
					n3 = 94;
					break;
				}
				case 58: {
					n3 = 7;
					break;
				}
				case 59: {
					n3 = 78;
					break;
				}
				case 60: {
					n3 = 5;
					break;
				}
				case 61: {
					n3 = 152;
					break;
				}
				case 62: {
					n3 = 101;
					break;
				}
				case 63: {
					n3 = 164;
					break;
				}
				case 64: {
					n3 = 76;
					break;
				}
				case 65: {
					n3 = 179;
					break;
				}
				case 66: {
					n3 = 95;
					break;
				}
				case 67: {
					n3 = 98;
					break;
				}
				case 68: {
					n3 = 135;
					break;
				}
				case 69: {
					n3 = 173;
					break;
				}
				case 70: {
					n3 = 68;
					break;
				}
				case 71: {
					n3 = 223;
					break;
				}
				case 72: {
					n3 = 163;
					break;
				}
				case 73: {
					n3 = 136;
					break;
				}
				case 74: {
					n3 = 188;
					break;
				}
				case 75: {
					n3 = 219;
					break;
				}
				case 76: {
					n3 = 45;
					break;
				}
				case 77: {
					n3 = 180;
					break;
				}
				case 78: {
					n3 = 42;
					break;
				}
				case 79: {
					n3 = 69;
					break;
				}
				case 80: {
					n3 = 81;
					break;
				}
				case 81: {
					n3 = 212;
					break;
				}
				case 82: {
					n3 = 248;
					break;
				}
				case 83: {
					n3 = 39;
					break;
				}
				case 84: {
					n3 = 148;
					break;
				}
				case 85: {
					n3 = 2;
					break;
				}
				case 86: {
					n3 = 117;
					break;
				}
				case 87: {
					n3 = 122;
					break;
				}
				case 88: {
					n3 = 118;
					break;
				}
				case 89: {
					n3 = 237;
					break;
				}
				case 90: {
					n3 = 175;
					break;
				}
				case 91: {
					n3 = 241;
					break;
				}
				case 92: {
					n3 = 41;
					break;
				}
				case 93: {
					n3 = 170;
					break;
				}
				case 94: {
					n3 = 43;
					break;
				}
				case 95: {
					n3 = 107;
					break;
				}
				case 96: {
					n3 = 141;
					break;
				}
				case 97: {
					n3 = 245;
					break;
				}
				case 98: {
					n3 = 249;
					break;
				}
				case 99: {
					n3 = 177;
					break;
				}
				case 100: {
					n3 = 1;
					break;
				}
				case 101: {
					n3 = 156;
					break;
				}
				case 102: {
					n3 = 58;
					break;
				}
				case 103: {
					n3 = 194;
					break;
				}
				case 104: {
					n3 = 48;
					break;
				}
				case 105: {
					n3 = 66;
					break;
				}
				case 106: {
					n3 = 228;
					break;
				}
				case 107: {
					n3 = 111;
					break;
				}
				case 108: {
					n3 = 3;
					break;
				}
				case 109: {
					n3 = 238;
					break;
				}
				case 110: {
					n3 = 17;
					break;
				}
				case 111: {
					n3 = 67;
					break;
				}
				case 112: {
					n3 = 51;
					break;
				}
				case 113: {
					n3 = 10;
					break;
				}
				case 114: {
					n3 = 33;
					break;
				}
				case 115: {
					n3 = 115;
					break;
				}
				case 116: {
					n3 = 4;
					break;
				}
				case 117: {
					n3 = 221;
					break;
				}
				case 118: {
					n3 = 55;
					break;
				}
				case 119: {
					n3 = 251;
					break;
				}
				case 120: {
					n3 = 38;
					break;
				}
				case 121: {
					n3 = 186;
					break;
				}
				case 122: {
					n3 = 79;
					break;
				}
				case 123: {
					n3 = 134;
					break;
				}
				case 124: {
					n3 = 174;
					break;
				}
				case 125: {
					n3 = 250;
					break;
				}
				case 126: {
					n3 = 23;
					break;
				}
				case 127: {
					n3 = 112;
					break;
				}
				case 128: {
					n3 = 0;
					break;
				}
				case 129: {
					n3 = 235;
					break;
				}
				case 130: {
					n3 = 125;
					break;
				}
				case 131: {
					n3 = 147;
					break;
				}
				case 132: {
					n3 = 44;
					break;
				}
				case 133: {
					n3 = 196;
					break;
				}
				case 134: {
					n3 = 127;
					break;
				}
				case 135: {
					n3 = 119;
					break;
				}
				case 136: {
					n3 = 54;
					break;
				}
				case 137: {
					n3 = 197;
					break;
				}
				case 138: {
					n3 = 62;
					break;
				}
				case 139: {
					n3 = 49;
					break;
				}
				case 140: {
					n3 = 21;
					break;
				}
				case 141: {
					n3 = 183;
					break;
				}
				case 142: {
					n3 = 172;
					break;
				}
				case 143: {
					n3 = 234;
					break;
				}
				case 144: {
					n3 = 158;
					break;
				}
				case 145: {
					n3 = 204;
					break;
				}
				case 146: {
					n3 = 189;
					break;
				}
				case 147: {
					n3 = 56;
					break;
				}
				case 148: {
					n3 = 105;
					break;
				}
				case 149: {
					n3 = 239;
					break;
				}
				case 150: {
					n3 = 195;
					break;
				}
				case 151: {
					n3 = 176;
					break;
				}
				case 152: {
					n3 = 193;
					break;
				}
				case 153: {
					n3 = 71;
					break;
				}
				case 154: {
					n3 = 87;
					break;
				}
				case 155: {
					n3 = 91;
					break;
				}
				case 156: {
					n3 = 224;
					break;
				}
				case 157: {
					n3 = 220;
					break;
				}
				case 158: {
					n3 = 182;
					break;
				}
				case 159: {
					n3 = 64;
					break;
				}
				case 160: {
					n3 = 254;
					break;
				}
				case 161: {
					n3 = 140;
					break;
				}
				case 162: {
					n3 = 93;
					break;
				}
				case 163: {
					n3 = 213;
					break;
				}
				case 164: {
					n3 = 104;
					break;
				}
				case 165: {
					n3 = 11;
					break;
				}
				case 166: {
					n3 = 218;
					break;
				}
				case 167: {
					n3 = 29;
					break;
				}
				case 168: {
					n3 = 80;
					break;
				}
				case 169: {
					n3 = 229;
					break;
				}
				case 170: {
					n3 = 113;
					break;
				}
				case 171: {
					n3 = 185;
					break;
				}
				case 172: {
					n3 = 167;
					break;
				}
				case 173: {
					n3 = 247;
					break;
				}
				case 174: {
					n3 = 89;
					break;
				}
				case 175: {
					n3 = 124;
					break;
				}
				case 176: {
					n3 = 150;
					break;
				}
				case 177: {
					n3 = 123;
					break;
				}
				case 178: {
					n3 = 132;
					break;
				}
				case 179: {
					n3 = 130;
					break;
				}
				case 180: {
					n3 = 166;
					break;
				}
				case 181: {
					n3 = 31;
					break;
				}
				case 182: {
					n3 = 13;
					break;
				}
				case 183: {
					n3 = 131;
					break;
				}
				case 184: {
					n3 = 82;
					break;
				}
				case 185: {
					n3 = 32;
					break;
				}
				case 186: {
					n3 = 137;
					break;
				}
				case 187: {
					n3 = 110;
					break;
				}
				case 188: {
					n3 = 18;
					break;
				}
				case 189: {
					n3 = 120;
					break;
				}
				case 190: {
					n3 = 191;
					break;
				}
				case 191: {
					n3 = 52;
					break;
				}
				case 192: {
					n3 = 161;
					break;
				}
				case 193: {
					n3 = 129;
					break;
				}
				case 194: {
					n3 = 53;
					break;
				}
				case 195: {
					n3 = 187;
					break;
				}
				case 196: {
					n3 = 77;
					break;
				}
				case 197: {
					n3 = 34;
					break;
				}
				case 198: {
					n3 = 162;
					break;
				}
				case 199: {
					n3 = 211;
					break;
				}
				case 200: {
					n3 = 116;
					break;
				}
				case 201: {
					n3 = 65;
					break;
				}
				case 202: {
					n3 = 244;
					break;
				}
				case 203: {
					n3 = 37;
					break;
				}
				case 204: {
					n3 = 40;
					break;
				}
				case 205: {
					n3 = 215;
					break;
				}
				case 206: {
					n3 = 181;
					break;
				}
				case 207: {
					n3 = 207;
					break;
				}
				case 208: {
					n3 = 57;
					break;
				}
				case 209: {
					n3 = 22;
					break;
				}
				case 210: {
					n3 = 168;
					break;
				}
				case 211: {
					n3 = 92;
					break;
				}
				case 212: {
					n3 = 59;
					break;
				}
				case 213: {
					n3 = 100;
					break;
				}
				case 214: {
					n3 = 6;
					break;
				}
				case 215: {
					n3 = 70;
					break;
				}
				case 216: {
					n3 = 165;
					break;
				}
				case 217: {
					n3 = 199;
					break;
				}
				case 218: {
					n3 = 86;
					break;
				}
				case 219: {
					n3 = 60;
					break;
				}
				case 220: {
					n3 = 133;
					break;
				}
				case 221: {
					n3 = 210;
					break;
				}
				case 222: {
					n3 = 12;
					break;
				}
				case 223: {
					n3 = 178;
					break;
				}
				case 224: {
					n3 = 246;
					break;
				}
				case 225: {
					n3 = 144;
					break;
				}
				case 226: {
					n3 = 30;
					break;
				}
				case 227: {
					n3 = 36;
					break;
				}
				case 228: {
					n3 = 27;
					break;
				}
				case 229: {
					n3 = 233;
					break;
				}
				case 230: {
					n3 = 28;
					break;
				}
				case 231: {
					n3 = 159;
					break;
				}
				case 232: {
					n3 = 96;
					break;
				}
				case 233: {
					n3 = 227;
					break;
				}
				case 234: {
					n3 = 75;
					break;
				}
				case 235: {
					n3 = 200;
					break;
				}
				case 236: {
					n3 = 25;
					break;
				}
				case 237: {
					n3 = 149;
					break;
				}
				case 238: {
					n3 = 216;
					break;
				}
				case 239: {
					n3 = 226;
					break;
				}
				case 240: {
					n3 = 103;
					break;
				}
				case 241: {
					n3 = 217;
					break;
				}
				case 242: {
					n3 = 208;
					break;
				}
				case 243: {
					n3 = 236;
					break;
				}
				case 244: {
					n3 = 231;
					break;
				}
				case 245: {
					n3 = 61;
					break;
				}
				case 246: {
					n3 = 90;
					break;
				}
				case 247: {
					n3 = 108;
					break;
				}
				case 248: {
					n3 = 184;
					break;
				}
				case 249: {
					n3 = 114;
					break;
				}
				case 250: {
					n3 = 155;
					break;
				}
				case 251: {
					n3 = 83;
					break;
				}
				case 252: {
					n3 = 171;
					break;
				}
				case 253: {
					n3 = 242;
					break;
				}
				case 254: {
					n3 = 20;
					break;
				}
				default: {
					n3 = 202;
					break;
				}
			}
			final int n4 = n3;
			// Starting key for even positions: the low byte of n1 ^ n2 minus the base, wrapped
			// into 0 to 255. For example, 10 minus 35 gives -25, which becomes 231.
			int n5 = ((n1 ^ n2) & 0xFF) - n4;
			if (n5 < 0) {
				n5 += 256;
			}
			// Starting key for odd positions, taken the same way from bits 8 to 15 of n1 ^ n2.
			int n6 = (((n1 ^ n2) & 0xFFFF) >>> 8) - n4;
			if (n6 < 0) {
				n6 += 256;
			}
			// Even and odd chars use separate keys. After each char, its key is rotated right by 3
			// within 8 bits (0x01 becomes 0x20) and XORed with the decoded char, so every char
			// depends on the ones before it at the same parity.
			for (int i = 0; i < cs.length; ++i) {
				if (i % 2 == 0) {
					cs[i] = (char) (cs[i] ^ n5);
					n5 = ((n5 >>> 3 | n5 << 5) ^ cs[i]) & 0xFF;
				} else {
					cs[i] = (char) (cs[i] ^ n6);
					n6 = ((n6 >>> 3 | n6 << 5) ^ cs[i]) & 0xFF;
				}
			}
			// Interning returns the canonical instance for that text, and the cache spares later
			// calls from decoding again.
			BitArray.decodedStrings[index] = new String(cs).intern();
		}
		return BitArray.decodedStrings[index];
	}

	/**
	 * T is inferred as RuntimeException at each call site, so checked throwables pass the type
	 * checker undeclared. The method never returns; its return type only lets callers write throw
	 * sneakyThrow(x), so flow analysis sees a throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
