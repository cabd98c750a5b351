/*
 * Holds a bit string as a byte array whose first byte gives the count of unused pad bits in the
 * final byte, and offers validation, hashing, equality, hex output and copying over it. Most
 * operations reach their work through ReflectionBridge: a method or field is resolved from a
 * numeric id plus a key, then invoked, and any InvocationTargetException is unwrapped so the
 * underlying throwable surfaces. Each method first reads GuestBundles.current(), and a null result
 * selects the argument checks and the ordinary comparison paths. Error messages come from a string
 * table filled by the static initializer and decoded on demand by decryptString. The constructors
 * and instance methods pass all throwables through rethrow, so checked ones escape undeclared.
 */
package com.jetbrains.bits;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BitVector extends BitSequence implements HexEncodable, Digestible {
  /**
   * Built once at class load from the three key parts split out of keySeed, together with this
   * class and 3.
   */
  static final LookupKey lookup;

  /**
   * Sixteen uppercase hex digits, assigned as the last step of the static initializer.
   */
  private static final char[] hexDigits;

  /**
   * Byte 0 is read as the pad-bit count by hashCode and bitsEqual, and the last byte may carry
   * that many unused low bits.
   */
  byte[] bits;

  /**
   * Eight encoded entries filled by the static initializer, indexed the same way as
   * decryptedStrings.
   */
  private static final String[] encryptedStrings;

  /**
   * Per-index cache for decryptString; a null slot means that entry has not yet been decoded.
   */
  private static final String[] decryptedStrings;

  // Initial key for decrypting a string table entry, chosen by the entry's first character
  private static final int[] STRING_SEEDS = {
      238, 199, 12, 174, 20, 23, 69, 144, 80, 169, 135, 70, 99, 86, 196, 52,
      120, 168, 153, 137, 189, 94, 17, 204, 121, 41, 62, 233, 232, 85, 19, 109,
      108, 90, 71, 220, 140, 16, 219, 208, 98, 68, 63, 186, 88, 192, 246, 4,
      131, 194, 26, 180, 82, 25, 32, 236, 206, 155, 116, 24, 51, 181, 198, 95,
      49, 61, 216, 161, 46, 167, 154, 202, 125, 149, 187, 3, 107, 244, 33, 45,
      249, 91, 13, 105, 148, 201, 47, 207, 138, 214, 97, 18, 139, 72, 230, 166,
      239, 15, 234, 22, 14, 5, 171, 8, 119, 159, 205, 35, 178, 218, 184, 254,
      248, 165, 106, 9, 179, 111, 213, 226, 56, 36, 243, 163, 215, 151, 223, 81,
      250, 211, 113, 118, 173, 34, 150, 126, 133, 42, 142, 212, 76, 122, 252, 6,
      48, 55, 200, 188, 241, 176, 210, 152, 115, 60, 143, 50, 75, 141, 29, 182,
      53, 27, 30, 79, 10, 73, 222, 104, 130, 209, 66, 193, 37, 117, 229, 78,
      84, 100, 253, 146, 58, 123, 127, 114, 0, 217, 162, 39, 64, 40, 185, 87,
      57, 156, 96, 203, 101, 1, 145, 59, 65, 102, 43, 44, 67, 237, 147, 93,
      164, 158, 83, 242, 245, 132, 136, 191, 128, 92, 175, 231, 38, 28, 228, 247,
      235, 170, 240, 183, 112, 177, 21, 2, 157, 7, 89, 197, 221, 255, 103, 160,
      110, 190, 225, 74, 129, 11, 134, 224, 31, 77, 172, 227, 54, 124, 251, 195
  };

  static
  {
    long keySeed = 0x69d0f90ba1f7L ^ 0x658aecb1f14fL;
    int keyHi = (int) (keySeed >>> 32);
    // Splitting a 48-bit key into bits 32 and up, bits 16 to 31 and bits 0 to 15 is reversed
    // exactly by the shift-and-or expression in the second constructor and in withKey.
    int keyMid = (int) (keySeed << 32 >>> 48);
    int keyLo = (int) (keySeed << 48 >>> 48);
    int[] chunkMasks = { 7, 31, 78, 54, 96, 60, 76 };
    String[] decoded = new String[8];
    int count = 0;
    // Two length-prefixed blobs; every chunk is XOR-decoded with the blob's key
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    int xorKey = 88;
    boolean lastBlob = false;
    while (true)
    {
      // Steps past the length character that precedes each chunk; position starts at -1, so the
      // first chunk begins at index 0.
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do
      {
        // The mask cycles every seven characters, e.g. j = 8 uses chunkMasks[1] = 31, giving 88 ^
        // 31 = 71 for the first blob.
        chars[j] = (char) (chars[j] ^ (xorKey ^ chunkMasks[j % 7]));
        j++;
      }
      while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength)
      {
        // The character just after a chunk is the length of the next chunk.
        chunkLength = blob.charAt(position);
        continue;
      }
      // Once the first blob is used up, its state is reset for the second blob with xorKey 90; the
      // loop ends after the second blob.
      if (lastBlob)
        break;
      blob = "";
      blobLength = "".length();
      chunkLength = '0';
      position = -1;
      xorKey = 90;
      lastBlob = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[8];
    lookup = new ReflectiveKey(keyHi, keyMid, (char) keyLo, BitVector.class, 3);
    hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  }

  BitVector(byte[] data, long key, int padBits)
  {
    super();
    try
    {
      long argumentKey = key ^ 0x47f870eb0167L;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      // A null array is rejected here only when no bundles are present.
      if (bundles == null && data == null)
        throw new NullPointerException(decryptString(-1859752230 + -(char) -27340, -1859752230 + -(char) -11539, (int) key));
      int length = data.length;
      if (bundles == null)
      {
        // With a non-negative key, empty data may not claim pad bits, and the pad count must stay
        // within 0 to 7.
        if (length == 0 && key >= 0L && padBits != 0)
          throw new IllegalArgumentException(decryptString(-1859752230 + -(char) -27341, -1859752230 - 32659, (int) key));
        if ((length == 0 || key >= 0L) && padBits > 7)
          throw new IllegalArgumentException(decryptString(-1859752230 + -(char) -27338, 1859752230 + (char) -24812, (int) key));
        if (padBits < 0)
          throw new IllegalArgumentException(decryptString(-1859752230 + -(char) -27338, 1859752230 + (char) -24812, (int) key));
      }
      // The data, a key derived from the caller's key and the pad count narrowed to a byte go to a
      // static method resolved by id; its returned array becomes bits.
      Object[] arguments = ReflectionBridge.packBytesAndByte(data, argumentKey, (byte) padBits);
      Method method = ReflectionBridge.findMethod(-5868888229749008191L, key);
      try
      {
        bits = (byte[]) method.invoke(null, arguments);
      }
      catch (InvocationTargetException e)
      {
        // Unwraps the reflective wrapper so callers see the invoked method's own exception.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  BitVector(int keyHi, int keyMid, char keyLo, byte[] contents, boolean check)
  {
    super();
    try
    {
      // Reassembles the 48-bit key from its three parts, as split in the static initializer.
      long key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      if (bundles == null)
      {
        if (check)
        {
          if (null == contents)
            throw new NullPointerException(decryptString(2054129040 - (char) -16820, 2054129040 - (char) -3542, (int) key));
          // padBits starts as the array length and becomes the leading byte only when keyHi is
          // positive.
          int padBits = contents.length;
          if (keyHi > 0)
          {
            if (padBits < 1)
              throw new IllegalArgumentException(decryptString(2054129040 - (char) -16819, -2054129040 - -(char) -8560, (int) key));
            padBits = contents[0] & 255;
          }
          if (padBits > 0)
          {
            // With keyLo nonzero, e.g. contents {3, 0xA0} passes: it has two bytes and 3 pad bits
            // is at most 7.
            if (keyLo > '\0')
            {
              if (contents.length < 2)
                throw new IllegalArgumentException(decryptString(2054129040 - (char) -16818, -2054129040 - -(char) -9986, (int) key));
              if (padBits > 7)
                throw new IllegalArgumentException(decryptString(2054129040 - (char) -16817, -2054129040 - -(char) -958, (int) key));
            }
            else if (contents.length > 2)
            {
              throw new IllegalArgumentException(decryptString(2054129040 - (char) -16817, -2054129040 - -(char) -958, (int) key));
            }
          }
        }
        // Stores the caller's array itself, so later changes to contents show through bits.
        bits = contents;
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  public String toHex(long key) throws IllegalAccessException
  {
    try
    {
      // The three parts of this derived key are the arguments to the reflected encoder invoked on
      // this object.
      long partsKey = key ^ 0x39f51f407820L;
      int partHi = (int) (partsKey >>> 32);
      int partMid = (int) (partsKey << 32 >>> 48);
      int partLo = (int) (partsKey << 48 >>> 48);
      long exceptionKey = key ^ 0x1299a66cea9aL;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      byte[] encoded;
      try
      {
        Object[] arguments = ReflectionBridge.packKeyParts(partHi, partMid, (char) partLo);
        Method method = ReflectionBridge.findMethod(408538088297695860L, key);
        try
        {
          encoded = (byte[]) method.invoke(this, arguments);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      catch (IOException e)
      {
        // An IOException from the encoder becomes a BitVectorException whose message is a table
        // string followed by the cause's message.
        throw new BitVectorException(decryptString(-676321200 + -(char) -18998, 676321200 + (char) -6152, (int) key) + e.getMessage(), e, exceptionKey);
      }
      // Room for a leading '#' plus two digits per byte.
      StringBuffer buffer = new StringBuffer(1 + encoded.length * 2);
      buffer.append('#');
      int i = 0;
      bytes:
      while (i != encoded.length)
      {
        byte b = encoded[i];
        // Masking after the unsigned shift keeps the index in 0 to 15 for negative bytes, e.g.
        // (byte) 0xA5 gives 0xA for the high digit and 5 for the low one.
        buffer.append(((char[]) ReflectionBridge.findField(408470822424386658L, key).get(null))[b >>> 4 & 0xf]);
        while (true)
        {
          // For a positive key with no bundles, each byte adds two digits before moving on, so
          // {0x03, 0xA5} yields "#03A5".
          if (key > 0L)
          {
            buffer.append(((char[]) ReflectionBridge.findField(408470822424386658L, key).get(null))[b & 0xf]);
            if (bundles != null)
              break bytes;
            i++;
          }
          if (bundles == null)
            continue bytes;
          if (key >= 0L)
            break bytes;
        }
      }
      return buffer.toString();
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  public String toString()
  {
    try
    {
      long key = 140388900544681L;
      Object[] arguments = ReflectionBridge.packKey(key ^ 0x3dab01232113L);
      Method method = ReflectionBridge.findMethod(2646098272164107447L, key);
      try
      {
        return (String) method.invoke(this, arguments);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  public int hashCode()
  {
    try
    {
      long key = 126048755962260L;
      long argumentKey = key ^ 0x2ffe3ec3c5e5L;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      int length = ((byte[]) ReflectionBridge.findField(-3060846748039413984L, key).get(this)).length;
      int padBits;
      if (bundles != null)
      {
        padBits = length & 2;
      }
      else
      {
        // An array of fewer than two bytes holds no data octet, so it hashes to 1.
        if (length < 2)
          return 1;
        padBits = ((byte[]) ReflectionBridge.findField(-3060846748039413984L, key).get(this))[0] & 255;
      }
      int last = ((byte[]) ReflectionBridge.findField(-3060846748039413984L, key).get(this)).length - 1;
      // Shift binds tighter than &, so the low padBits bits are cleared: pad 3 and last byte 0xA7
      // give 0xA7 & 0x7F8 = 0xA0.
      byte lastOctet = (byte) (((byte[]) ReflectionBridge.findField(-3060846748039413984L, key).get(this))[last] & 255 << padBits);
      // The reflected static method hashes the bytes before the last one; the masked last octet is
      // folded in afterwards.
      Object[] arguments = ReflectionBridge.packBytesRange((byte[]) ReflectionBridge.findField(-3060846748039413984L, key).get(this), 0, argumentKey, last);
      Method method = ReflectionBridge.findMethod(-3060680436682766231L, key);
      int hash;
      try
      {
        hash = (Integer) method.invoke(null, arguments);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      return hash * 257 ^ lastOctet;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  boolean bitsEqual(long key, BitSequence other)
  {
    try
    {
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      // Only another BitVector can match when no bundles are present.
      if (bundles == null && !(other instanceof BitVector))
        return false;
      BitVector vector = (BitVector) other;
      byte[] a = (byte[]) ReflectionBridge.findField(-2974958951172899821L, key).get(this);
      byte[] b = (byte[]) ReflectionBridge.findField(-2974958951172899821L, key).get(vector);
      int aLen = a.length;
      int last;
      if (bundles != null)
      {
        last = b.length - aLen;
      }
      else if (key < 0L)
      {
        if (b.length == aLen)
          return true;
        last = aLen - 1;
      }
      else
      {
        // For a non-negative key the lengths must agree, and a lone pad byte with no data compares
        // equal.
        if (b.length != aLen)
          return false;
        if (aLen == 1)
          return true;
        last = aLen - 1;
      }
      // All bytes before the last, including the pad count in byte 0, must match exactly, so the
      // pad count read next applies to both arrays.
      for (int j = 0; j < last; j++)
      {
        byte aByte = a[j];
        if (bundles != null)
          return (aByte & 1) != 0;
        if (aByte != b[j])
          return false;
      }
      // The last octet is compared without its pad bits
      int padBits = a[0] & 0xff;
      byte aLast = a[last];
      int mask;
      if (key < 0L)
      {
        if (bundles == null)
          return false;
        mask = 255;
      }
      else
      {
        // For example a = {2, 0xF1} and b = {2, 0xF2}: the mask is 0x3FC, both sides become 0xF0,
        // and they compare equal.
        mask = 255 << padBits;
      }
      byte aMasked = (byte) (aLast & mask);
      byte bMasked = (byte) (b[last] & 255 << padBits);
      if (bundles != null)
        return (aMasked & 1) != 0;
      return aMasked == bMasked;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  BitSequence copyAs(long key)
  {
    try
    {
      // The copy receives this object's bits array, as read through the field lookup, and a key
      // derived from the caller's key.
      return new PackedBitVector((byte[]) ReflectionBridge.findField(1623435202301639714L, key).get(this), false, key ^ 0x7f6459e92893L);
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  BitSequence withKey(int keyHi, int keyMid, char keyLo)
  {
    try
    {
      long key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
      long newKey = key ^ 0x4ef3f72564f5L;
      // The derived key is split again into three parts for the InvertedBitVector constructor,
      // with its final flag set to false.
      return new InvertedBitVector((byte[]) ReflectionBridge.findField(-6239830002765003838L, key).get(this),
          (int) (newKey >>> 32), (int) (newKey << 32 >>> 48), (char) (int) (newKey << 48 >>> 48), false);
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  // Decrypts the string table entry selected by id and key, caching the result
  private static String decryptString(int id, int salt, int key)
  {
    // Only the low 16 bits of the mixed id, key and constant pick the slot in the eight-entry
    // tables.
    int index = (id ^ key ^ 0x733b) & 0xffff;
    if (decryptedStrings[index] == null)
    {
      char[] chars = encryptedStrings[index].toCharArray();
      // The seed is picked before the loop changes chars[0], so it depends on the stored first
      // character.
      int seed = STRING_SEEDS[chars[0] & 0xff];
      int mixed = salt ^ key;
      // Subtraction is taken modulo 256, e.g. a low byte of 10 with seed 238 gives -228, corrected
      // to 28.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0)
        oddKey += 256;
      for (int i = 0; i < chars.length; i++)
      {
        if (i % 2 == 0)
        {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Each key rotates right by three within eight bits and absorbs the decoded character,
          // e.g. key 16 with decoded value 65 becomes (514 ^ 65) & 0xff = 67.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else
        {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * T is inferred as an unchecked type at each call site, so any throwable escapes without a
   * throws clause; the return type lets callers write throw rethrow(...) even though the method
   * never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
