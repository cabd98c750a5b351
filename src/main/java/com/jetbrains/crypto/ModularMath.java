/*
 * Provides big-integer helpers and constants in which every arithmetic step is a reflective call
 * that ReflectionBridge resolves from a numeric id and the caller's constHash. The static
 * initializer runs first: it unpacks six strings into encryptedStrings, fills the public constants
 * from one resolved method called with indices 0 to 3 and 743, and parses hexModulus in base 16
 * from a decryptString result. decryptString depends on both string arrays, so nothing may call it
 * before they are assigned. Each method derives extra long arguments by XOR-ing constHash with
 * constants, and it branches on the sign of constHash and on whether FlowFlags.get() returns null.
 * Exceptions from reflective targets are unwrapped from InvocationTargetException and propagate
 * unchecked through rethrow.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Final class with only static members; all of its state is set once in the static initializer,
 * apart from the lazily filled decryptedStrings cache.
 */
public final class ModularMath {
  /**
   * Set by the static initializer from the resolver call with argument 0L; modulus, generator and
   * exponent come from the same call with 1L, 2L and 3L, in that order.
   */
  public static final BigInteger bitBound;
  public static final BigInteger modulus;
  public static final BigInteger generator;
  private static final BigInteger exponent;
  /**
   * Parsed with radix 16 from a decryptString result during class initialization.
   */
  private static final BigInteger hexModulus;
  /**
   * The int returned by a no-argument resolved call on the object that the resolver produces for
   * index 743L.
   */
  private static final int certainty;
  /**
   * Holds the six strings produced by the unpacking loop in the static block; decryptString reads
   * an entry by its computed index and never changes it.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a slot stays null until decryptString first decodes that
   * index, and every later call returns the interned result without decoding again.
   */
  private static final String[] decryptedStrings;

  // Members are called through ReflectionBridge, which resolves them from an id and the key.
  public static BigInteger blindedModPow(BigInteger base, BigInteger exponent, SecureRandom random, long constHash) {
    // Flow: first compare base with exponent. When constHash is positive and the flags are null,
    // equality returns base, a positive result throws IllegalArgumentException, and a negative
    // result reads a bit count from base. The method then either takes the direct path (base2Bits
    // larger than half of exponent's count) or draws up to 1000 random candidates and keeps the
    // first one the two comparisons place between base and exponent. If no candidate qualifies, or
    // the flags are non-null, it falls back to building a value from the difference of the two
    // bounds.
    try {
      // XOR with 0 leaves constHash unchanged, so guard1 equals the key; it is passed only on the
      // direct path.
      long guard1 = constHash ^ 0L;
      long guard2 = constHash ^ 0x2761ca3e16a4L;
      String[] blinding = FlowFlags.get();
      Object[] args = ReflectionBridge.pack(exponent);
      // The int result is read as a sign: negative, zero or positive steers the checks below.
      Method method = ReflectionBridge.method(-7076741609889874670L, constHash);
      int comparison;
      try {
        comparison = (Integer) method.invoke(base, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int base2Bits = comparison;
      // Both conditions must hold for the range checks; a non-positive key or non-null flags skips
      // them, and base2Bits keeps the raw comparison value.
      if (constHash > 0L && blinding == null) {
        if (comparison >= 0) {
          // Reaching here with comparison both >= 0 and <= 0 means it is exactly zero, so base is
          // returned untouched.
          if (comparison <= 0) {
            return base;
          }
          throw passThrough(new IllegalArgumentException(decryptString(484172580 - 26806, 484172580 - (char) -11494,
              (int) constHash)));
        }
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.method(-7075875560453423725L, constHash);
        try {
          base2Bits = (Integer) method.invoke(base, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int attempt;
      // With non-null flags and a positive key, attempt starts at base2Bits rather than 0; the
      // loop below then goes straight to the fallback path, because candidates are tested only
      // while blinding is null.
      if (constHash > 0L && blinding != null) {
        attempt = base2Bits;
      } else {
        // with a non-positive key this holds the flags array and the cast below fails
        Object exponentBits = blinding;
        if (constHash > 0L) {
          args = ReflectionBridge.noArgs();
          method = ReflectionBridge.method(-7075875560453423725L, constHash);
          try {
            exponentBits = method.invoke(exponent, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Integer division rounds down: with exponentBits 17 the limit is 8, so base2Bits 9 takes
        // the direct path and 8 falls through to the sampling loop.
        if (base2Bits > (Integer) exponentBits / 2) {
          // Static field read (get(null)), used as the first argument of the static call that
          // combines it with difference, random and guard1.
          Object zero = ReflectionBridge.field(-7196338218060931052L, constHash).get(null);
          args = ReflectionBridge.pack(base);
          method = ReflectionBridge.method(-7192576358630814431L, constHash);
          Object difference;
          try {
            difference = method.invoke(exponent, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionBridge.pack(zero, difference, random, guard1);
          method = ReflectionBridge.method(-7192642796312566032L, constHash);
          Object shifted;
          try {
            shifted = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionBridge.pack(base);
          // The value from the static call is combined with base, so the result is built relative
          // to the lower bound rather than from zero.
          method = ReflectionBridge.method(-7075978051306407929L, constHash);
          try {
            return (BigInteger) method.invoke(shifted, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Sampling starts from zero attempts on this path.
        attempt = 0;
      }

      while (true) {
        // Caps sampling at 1000 draws. When the cap is reached, or blinding is non-null, control
        // falls through to the fallback below instead of looping.
        if (attempt < 1000) {
          args = ReflectionBridge.noArgs();
          method = ReflectionBridge.method(-7075875560453423725L, constHash);
          Object exponentBits;
          try {
            exponentBits = method.invoke(exponent, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each draw requests as many bits as exponent reports, so a candidate may exceed
          // exponent and be rejected by the second comparison.
          args = ReflectionBridge.pack(guard2, (Integer) exponentBits, random);
          method = ReflectionBridge.method(-7196450118574604646L, constHash);
          BigInteger candidate;
          try {
            candidate = (BigInteger) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (blinding == null) {
            args = ReflectionBridge.pack(base);
            method = ReflectionBridge.method(-7076741609889874670L, constHash);
            int lower;
            try {
              lower = (Integer) method.invoke(candidate, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The first check rejects candidates that compare below base.
            if (lower >= 0) {
              args = ReflectionBridge.pack(exponent);
              method = ReflectionBridge.method(-7076741609889874670L, constHash);
              int upper;
              try {
                upper = (Integer) method.invoke(candidate, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The second check rejects candidates that compare above exponent, so both ends of
              // the range are accepted; any rejection counts as one attempt.
              if (upper <= 0) {
                return candidate;
              }
            }
            attempt++;
            continue;
          }
        }

        // Fallback: takes the difference of exponent and base, draws a random value sized from it,
        // and adds the result onto base through the final call.
        args = ReflectionBridge.pack(base);
        method = ReflectionBridge.method(-7192576358630814431L, constHash);
        Object difference;
        try {
          difference = method.invoke(exponent, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.method(-7075875560453423725L, constHash);
        int blindingBits;
        try {
          // One less than the count reported for difference; if that count is 1, the draw below is
          // asked for 0 bits.
          blindingBits = ((Integer) method.invoke(difference, args)).intValue() - 1;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionBridge.pack(guard2, blindingBits, random);
        method = ReflectionBridge.method(-7196450118574604646L, constHash);
        Object blindingRandom;
        try {
          blindingRandom = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionBridge.pack(base);
        method = ReflectionBridge.method(-7075978051306407929L, constHash);
        try {
          return (BigInteger) method.invoke(blindingRandom, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      // Any failure, including the unwrapped target exceptions above, leaves the method through
      // rethrow without being wrapped.
      throw rethrow(thrown);
    }
  }

  public static BigInteger jacobiSymbol(BigInteger n, long constHash, BigInteger degree) {
    // Validates n with two resolved checks, brings degree into range against n, converts n and
    // degree into int word arrays of n's reported size, and runs a static word routine into a
    // fresh array whose zero status raises ArithmeticException. The BigInteger is rebuilt from the
    // resulting words and length. Which checks run depends on the sign of constHash and on whether
    // FlowFlags.get() returns null, and FlowFlags may be replaced before returning.
    try {
      long noncommutative8 = constHash ^ 0x6674ef45b026L;
      long noncommutative3 = constHash ^ 0xcff9ec5fc31L;
      long noncommutative4 = constHash ^ 0x36de78a57e01L;
      String[] flags = FlowFlags.get();
      Object[] args = ReflectionBridge.pack(0);
      Method method = ReflectionBridge.method(-285956488481449380L, constHash);
      int state;
      try {
        // The boolean result becomes 1 or 0 so that state can later hold int results from further
        // calls.
        state = ((Boolean) method.invoke(n, args)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (constHash < 0L || flags == null) {
        if (constHash >= 0L) {
          // A false test result on n is rejected with IllegalArgumentException before any further
          // arithmetic.
          if (state == 0) {
            throw passThrough(new IllegalArgumentException(decryptString(1652268420 + 32297,
                -1652268420 + -(char) -14717, (int) constHash)));
          }
          args = ReflectionBridge.noArgs();
          method = ReflectionBridge.method(-149421877010451175L, constHash);
          try {
            state = (Integer) method.invoke(n, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flags == null) {
          // Only a value of exactly 1 passes; any other value raises ArithmeticException with a
          // decoded message.
          if (state != 1) {
            throw new ArithmeticException(decryptString(1652268420 + 32298, 1652268420 + (char) -29684,
                (int) constHash));
          }
          // When constHash is not positive, args stays null here, and Method.invoke treats a null
          // argument array as an empty argument list.
          args = flags;
          if (constHash > 0L) {
            args = ReflectionBridge.noArgs();
          }
          method = ReflectionBridge.method(-149421877010451175L, constHash);
          try {
            state = (Integer) method.invoke(degree, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // a negative degree, or one not below n, is reduced first
      boolean negative = constHash >= 0L && state < 0;
      // When degree is not negative, compare it with n; a result >= 0 triggers the same reduction
      // as a negative degree.
      if (!negative && constHash >= 0L) {
        args = ReflectionBridge.pack(n);
        method = ReflectionBridge.method(-285866333777765168L, constHash);
        try {
          state = (Integer) method.invoke(degree, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (negative || flags == null && constHash >= 0L) {
        if (negative || state >= 0) {
          args = ReflectionBridge.pack(n);
          method = ReflectionBridge.method(-285524822990203077L, constHash);
          try {
            degree = (BigInteger) method.invoke(degree, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The value read from n here becomes the word size for both conversions below.
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.method(-283926609962378159L, constHash);
        try {
          state = (Integer) method.invoke(n, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int bits = state;
      // n and degree are converted with the same bit size, so both word arrays share one layout
      // for the routine.
      args = ReflectionBridge.pack(noncommutative8, bits, n);
      method = ReflectionBridge.method(-149285977442170907L, constHash);
      int[] modulusWords;
      try {
        modulusWords = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.pack(noncommutative8, bits, degree);
      method = ReflectionBridge.method(-149285977442170907L, constHash);
      int[] degreeWords;
      try {
        degreeWords = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result array is allocated with the modulus's word count, and that count is used as the
      // result length on success.
      int length = modulusWords.length;
      args = ReflectionBridge.pack(length);
      method = ReflectionBridge.method(-149209203761703837L, constHash);
      int[] resultWords;
      try {
        resultWords = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int resultLength = 0;
      int[] words = modulusWords;
      if (constHash >= 0L && flags == null) {
        args = ReflectionBridge.pack(noncommutative3, modulusWords, degreeWords, resultWords);
        method = ReflectionBridge.method(-149629206935641754L, constHash);
        int status;
        try {
          status = (Integer) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // resultLength is still 0 at this point, so this throws exactly when the routine returns
        // status 0.
        if (resultLength == status) {
          throw new ArithmeticException(decryptString(1652268420 + 32299, 1652268420 + (char) -10095, (int) constHash));
        }
        resultLength = length;
        words = resultWords;
      }
      // If the guarded block was skipped, resultLength stays 0 and words still refers to
      // modulusWords.
      args = ReflectionBridge.pack(resultLength, noncommutative4, words);
      method = ReflectionBridge.method(-149744248731408210L, constHash);
      BigInteger result;
      try {
        result = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String[] nextFlags = flags;
      // Returns without touching FlowFlags only when the key is positive and the flags were null.
      // With a positive key and existing flags, a new two-slot array is stored; with a
      // non-positive key the current flags are stored again.
      if (constHash > 0L) {
        if (nextFlags == null) {
          return result;
        }
        nextFlags = new String[2];
      }
      FlowFlags.set(nextFlags);
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static BigInteger randomBigInteger(long constHash, int less, SecureRandom random) {
    // Fetches raw bytes from a resolved static call, passing the key XOR a constant, the requested
    // size and the random source.
    try {
      Object[] args = ReflectionBridge.pack(constHash ^ 0x3bab74f4269bL, less, random);
      Method method = ReflectionBridge.method(-8465085397997117120L, constHash);
      byte[] rawData;
      try {
        rawData = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Signum 1 reads the bytes as a non-negative magnitude: a single byte 0xFF yields 255, not
      // -1.
      return new BigInteger(1, rawData);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static byte[] randomBytes(long constHash, int bits, SecureRandom random) throws IllegalArgumentException {
    // Rounds the bit count up to whole bytes, fills the array through a resolved call on random,
    // then clears the top bits of the first byte so that no more than bits bits can be set.
    try {
      String[] flags = FlowFlags.get();
      int length;
      // With a negative key or non-null flags, bits is used directly as the byte length and the
      // check below is skipped.
      if (constHash < 0L || flags != null) {
        length = bits;
      } else {
        // Zero or negative sizes are refused; this also guarantees length is at least 1, so
        // byteArray[0] exists.
        if (bits < 1) {
          throw passThrough(new IllegalArgumentException(decryptString(-1575985680 - -(char) -5019,
              -1575985680 - -(char) -18645, (int) constHash)));
        }
        // Ceiling division: bits 12 gives (12 + 7) / 8 = 2 bytes.
        length = (bits + 7) / 8;
      }

      byte[] byteArray = new byte[length];
      Object[] args = ReflectionBridge.pack(byteArray);
      Method method = ReflectionBridge.method(-6031287299098854839L, constHash);
      try {
        method.invoke(random, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // clear the surplus high bits of the first byte
      byteArray[0] &= (byte) (255 >>> 8 * length - bits);
      return byteArray;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static {
    // Runs once at class load; the long key is the constHash for every resolver call here, and its
    // low int is the third decryptString argument.
    try {
      long key = 124253421325149L;
      String[] decoded = new String[6];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      // Length of the first chunk; each later chunk's length is read from the char just before it.
      char chunkLength = '#';
      // Starts at -1 because each pass of the loop increments position first; after a chunk,
      // position lands on its length char and the next increment skips past it.
      int position = -1;
      int xorKey = 11;
      boolean lastBlock = false;
      // every chunk after the first is preceded by a char holding its length
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int salt;
          // The salt cycles through seven values by the char's position within the chunk and is
          // XOR-ed with the pass's xorKey.
          switch (index % 7) {
            case 0:
              salt = 38;
              break;
            case 1:
              salt = 64;
              break;
            case 2:
              salt = 14;
              break;
            case 3:
              salt = 98;
              break;
            case 4:
              salt = 30;
              break;
            case 5:
              salt = 1;
              break;
            default:
              salt = 90;
              break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
          index++;
        } while (index < chars.length);
        // Every chunk from both passes takes the next slot, so there can be at most six chunks in
        // total or the array index overflows.
        decoded[count++] = new String(chars).intern();
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        // Two passes only: the first exhausted pass resets the state for the second, and lastBlock
        // ends the loop after that.
        if (lastBlock) {
          break;
        }
        packed = "";
        packedLength = ""
            .length();
        // The second pass starts with a first chunk of 28 chars and XOR key 54.
        chunkLength = '\u001c';
        position = -1;
        xorKey = 54;
        lastBlock = true;
      }
      encryptedStrings = decoded;
      decryptedStrings = new String[6];

      // The same resolved static method is called with index 0L, 1L, 2L and 3L for the four
      // BigInteger constants, in declaration order.
      Object[] args = ReflectionBridge.pack(0L);
      Method method = ReflectionBridge.method(5269731178262232126L, key);
      BigInteger value;
      try {
        value = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      bitBound = value;
      args = ReflectionBridge.pack(1L);
      method = ReflectionBridge.method(5269731178262232126L, key);
      try {
        value = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      modulus = value;
      args = ReflectionBridge.pack(2L);
      method = ReflectionBridge.method(5269731178262232126L, key);
      try {
        value = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      generator = value;
      args = ReflectionBridge.pack(3L);
      method = ReflectionBridge.method(5269731178262232126L, key);
      try {
        value = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      exponent = value;
      // decryptString is safe to call here because both string arrays were assigned above.
      hexModulus = new BigInteger(decryptString(-17432310 - 21163, -17432310 - 12526, (int) key), 16);
      args = ReflectionBridge.pack(743L);
      method = ReflectionBridge.method(5269731178262232126L, key);
      Object bound;
      try {
        bound = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A no-argument call on the object for index 743L yields the int stored in certainty.
      args = ReflectionBridge.noArgs();
      method = ReflectionBridge.method(5330392978997438887L, key);
      int boundValue;
      try {
        boundValue = (Integer) method.invoke(bound, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      certainty = boundValue;
    } catch (Throwable thrown) {
      // A failure here aborts class initialization, so the class stays unusable afterwards.
      throw rethrow(thrown);
    }
  }


  /**
   * Returns its argument unchanged; call sites throw the value it returns.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException thr) {
  	return thr;
  }



  /**
   * Returns the string for a slot chosen from hash1 and hash3, decoding and caching it on the
   * first request. The slot index must fall on one of the six entries.
   */
  private static String decryptString(int hash1, int hash2, int hash3) {
    int SIZE = 65536;
    // Masks to 16 bits, so the index lies in 0 to 65535 before it is used on the arrays.
    int index = (hash1 ^ hash3 ^ 0xffffE507) & SIZE-1;
    if (decryptedStrings[index] == null) 
    {
      char[] chars = encryptedStrings[index].toCharArray();
      int k;
      int hd0 = 0;
      // The low byte of the first encoded char selects k from a fixed 256-entry table.
      switch (chars[hd0] & 255) {
        case 0: k = 50; break;
        case 1: k = 82; break;
        case 2: k = 230; break;
        case 3: k = 80; break;
        case 4: k = 112; break;
        case 5: k = 200; break;
        case 6: k = 61; break;
        case 7: k = 125; break;
        case 8: k = 220; break;
        case 9: k = 219; break;
        case 10: k = 130; break;
        case 11: k = 216; break;
        case 12: k = 111; break;
        case 13: k = 86; break;
        case 14: k = 52; break;
        case 15: k = 4; break;
        case 16: k = 65; break;
        case 17: k = 42; break;
        case 18: k = 149; break;
        case 19: k = 68; break;
        case 20: k = 168; break;
        case 21: k = 25; break;
        case 22: k = 175; break;
        case 23: k = 202; break;
        case 24: k = 165; break;
        case 25: k = 143; break;
        case 26: k = 121; break;
        case 27: k = 58; break;
        case 28: k = 43; break;
        case 29: k = 142; break;
        case 30: k = 238; break;
        case 31: k = 104; break;
        case 32: k = 76; break;
        case 33: k = 254; break;
        case 34: k = 40; break;
        case 35: k = 89; break;
        case 36: k = 55; break;
        case 37: k = 207; break;
        case 38: k = 45; break;
        case 39: k = 193; break;
        case 40: k = 108; break;
        case 41: k = 218; break;
        case 42: k = 188; break;
        case 43: k = 62; break;
        case 44: k = 37; break;
        case 45: k = 197; break;
        case 46: k = 250; break;
        case 47: k = 154; break;
        case 48: k = 21; break;
        case 49: k = 221; break;
        case 50: k = 159; break;
        case 51: k = 205; break;
        case 52: k = 103; break;
        case 53: k = 129; break;
        case 54: k = 10; break;
        case 55: k = 241; break;
        case 56: k = 92; break;
        case 57: k = 231; break;
        case 58: k = 60; break;
        case 59: k = 69; break;
        case 60: k = 245; break;
        case 61: k = 136; break;
        case 62: k = 163; break;
        case 63: k = 19; break;
        case 64: k = 177; break;
        case 65: k = 102; break;
        case 66: k = 53; break;
        case 67: k = 199; break;
        case 68: k = 6; break;
        case 69: k = 49; break;
        case 70: k = 44; break;
        case 71: k = 201; break;
        case 72: k = 252; break;
        case 73: k = 146; break;
        case 74: k = 91; break;
        case 75: k = 172; break;
        case 76: k = 191; break;
        case 77: k = 72; break;
        case 78: k = 107; break;
        case 79: k = 84; break;
        case 80: k = 67; break;
        case 81: k = 29; break;
        case 82: k = 94; break;
        case 83: k = 32; break;
        case 84: k = 229; break;
        case 85: k = 161; break;
        case 86: k = 140; break;
        case 87: k = 148; break;
        case 88: k = 17; break;
        case 89: k = 137; break;
        case 90: k = 187; break;
        case 91: k = 135; break;
        case 92: k = 87; break;
        case 93: k = 83; break;
        case 94: k = 255; break;
        case 95: k = 30; break;
        case 96: k = 113; break;
        case 97: k = 98; break;
        case 98: k = 70; break;
        case 99: k = 139; break;
        case 100: k = 178; break;
        case 101: k = 196; break;
        case 102: k = 115; break;
        case 103: k = 18; break;
        case 104: k = 5; break;
        case 105: k = 93; break;
        case 106: k = 169; break;
        case 107: k = 162; break;
        case 108: k = 101; break;
        case 109: k = 166; break;
        case 110: k = 39; break;
        case 111: k = 156; break;
        case 112: k = 155; break;
        case 113: k = 133; break;
        case 114: k = 31; break;
        case 115: k = 2; break;
        case 116: k = 51; break;
        case 117: k = 73; break;
        case 118: k = 222; break;
        case 119: k = 181; break;
        case 120: k = 77; break;
        case 121: k = 243; break;
        case 122: k = 234; break;
        case 123: k = 182; break;
        case 124: k = 217; break;
        case 125: k = 204; break;
        case 126: k = 170; break;
        case 127: k = 198; break;
        case 128: k = 194; break;
        case 129: k = 47; break;
        case 130: k = 211; break;
        case 131: k = 105; break;
        case 132: k = 23; break;
        case 133: k = 184; break;
        case 134: k = 34; break;
        case 135: k = 212; break;
        case 136: k = 247; break;
        case 137: k = 153; break;
        case 138: k = 26; break;
        case 139: k = 0; break;
        case 140: k = 122; break;
        case 141: k = 176; break;
        case 142: k = 244; break;
        case 143: k = 134; break;
        case 144: k = 144; break;
        case 145: k = 35; break;
        case 146: k = 13; break;
        case 147: k = 232; break;
        case 148: k = 27; break;
        case 149: k = 236; break;
        case 150: k = 214; break;
        case 151: k = 164; break;
        case 152: k = 63; break;
        case 153: k = 248; break;
        case 154: k = 7; break;
        case 155: k = 71; break;
        case 156: k = 138; break;
        case 157: k = 12; break;
        case 158: k = 8; break;
        case 159: k = 171; break;
        case 160: k = 100; break;
        case 161: k = 16; break;
        case 162: k = 81; break;
        case 163: k = 131; break;
        case 164: k = 38; break;
        case 165: k = 157; break;
        case 166: k = 99; break;
        case 167: k = 240; break;
        case 168: k = 249; break;
        case 169: k = 56; break;
        case 170: k = 179; break;
        case 171: k = 66; break;
        case 172: k = 118; break;
        case 173: k = 173; break;
        case 174: k = 74; break;
        case 175: k = 223; break;
        case 176: k = 97; break;
        case 177: k = 54; break;
        case 178: k = 227; break;
        case 179: k = 151; break;
        case 180: k = 128; break;
        case 181: k = 167; break;
        case 182: k = 208; break;
        case 183: k = 186; break;
        case 184: k = 33; break;
        case 185: k = 160; break;
        case 186: k = 242; break;
        case 187: k = 190; break;
        case 188: k = 15; break;
        case 189: k = 226; break;
        case 190: k = 11; break;
        case 191: k = 145; break;
        case 192: k = 213; break;
        case 193: k = 147; break;
        case 194: k = 59; break;
        case 195: k = 124; break;
        case 196: k = 85; break;
        case 197: k = 22; break;
        case 198: k = 206; break;
        case 199: k = 90; break;
        case 200: k = 183; break;
        case 201: k = 120; break;
        case 202: k = 14; break;
        case 203: k = 95; break;
        case 204: k = 210; break;
        case 205: k = 158; break;
        case 206: k = 123; break;
        case 207: k = 235; break;
        case 208: k = 189; break;
        case 209: k = 46; break;
        case 210: k = 215; break;
        case 211: k = 106; break;
        case 212: k = 150; break;
        case 213: k = 64; break;
        case 214: k = 251; break;
        case 215: k = 78; break;
        case 216: k = 203; break;
        case 217: k = 20; break;
        case 218: k = 195; break;
        case 219: k = 228; break;
        case 220: k = 127; break;
        case 221: k = 246; break;
        case 222: k = 96; break;
        case 223: k = 110; break;
        case 224: k = 192; break;
        case 225: k = 152; break;
        case 226: k = 28; break;
        case 227: k = 41; break;
        case 228: k = 253; break;
        case 229: k = 209; break;
        case 230: k = 225; break;
        case 231: k = 114; break;
        case 232: k = 57; break;
        case 233: k = 185; break;
        case 234: k = 88; break;
        case 235: k = 79; break;
        case 236: k = 141; break;
        case 237: k = 24; break;
        case 238: k = 9; break;
        case 239: k = 116; break;
        case 240: k = 3; break;
        case 241: k = 119; break;
        case 242: k = 48; break;
        case 243: k = 36; break;
        case 244: k = 126; break;
        case 245: k = 239; break;
        case 246: k = 1; break;
        case 247: k = 75; break;
        case 248: k = 180; break;
        case 249: k = 132; break;
        case 250: k = 237; break;
        case 251: k = 174; break;
        case 252: k = 109; break;
        case 253: k = 224; break;
        case 254: k = 117; break;
        // Masking with 255 keeps the selector in 0 to 255, so the default label only shares case
        // 255's value.
        default:
        case 255: k = 233; break;
      }
      // The low and high bytes of hash2 ^ hash3, each minus k and wrapped into 0 to 255, seed the
      // two running keys: for example a low byte of 16 with k 48 gives 16 - 48 + 256 = 224.
      int dataHash = hash2 ^ hash3;
      int w = (dataHash & 255) - k;
      if (w < 0) w += 256;
      int q = ((dataHash & 0xffff) >>> 8) - k;
      if (q < 0) q += 256;
      // Even positions use w and odd positions use q, so the two key streams alternate char by
      // char.
      for (int i=0; i<chars.length; i++) {
        int qi = i % 2;
        if (qi == 0) {
          chars[i] = (char)(chars[i] ^ w);
          // Rotates the 8-bit key left by 5 and folds in the decoded char, so each char's key
          // depends on every earlier char of the same parity: w 1 rotates to 32 before the XOR.
          w = ((w << 5) | (w >>> (8-5))) ^ chars[i];
          w &= 255;
        } else {
          chars[i] = (char)(chars[i] ^ q);
          q = ((q << 5) | (q >>> (8-5))) ^ chars[i];
          q &= 255;
        }
      }
      // Interning lets repeated lookups of the same slot return the same String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates as is. Callers
    // write throw rethrow(...) so that the compiler treats the call as ending the method.
    throw (T) thrown;
  }
}
