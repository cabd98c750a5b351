/*
 * Hashes byte input in 128-byte blocks and yields a digest of a configurable length from a chain
 * of 64-bit words. The constructor builds a HashState from a length and level data read off a
 * store object, may set a boolean on it, and then runs a reset call. update buffers input and
 * hands each full block to a call with readBlock's layout. readBlock loads sixteen message words,
 * runs twelve mixing calls over a sixteen-word vector and folds the result into the chain.
 * finalizeBlock pads and compresses the last block, storeOutput writes the words low byte first,
 * and testOutput instead tests each byte with a predicate. Nearly every field read and call goes
 * through ReflectionBridge with a numeric id and a long key, whose sign steers several branches,
 * and failures are rethrown unchecked through sneakyThrow.
 */
package com.jetbrains.config.xml;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

final class DigestEngine
{
   /**
    * Holds a HashState; no method in this class names the field directly, and every access to
    * state objects goes through a field looked up with ReflectionBridge.
    */
   private HashState state;

   /**
    * Assigned in the constructor before any reflective step, so the final field is set on every
    * path that completes; no method here reads it by name.
    */
   private final ByteStore buffer;

   /**
    * A 128-byte array allocated at the end of the static initializer, the same size as the block
    * that update fills; nothing in this class names it after that.
    */
   private static final byte[] work;

   /**
    * Set once at class load to the negation of DigestHost's desired assertion status, so it is
    * true when assertions are disabled for that class.
    */
   static final boolean assertionsDisabled;

   /**
    * Encoded strings built by the static initializer; decodeString picks one by index and decodes
    * it on first use.
    */
   private static final String[] strings;

   /**
    * Per-index cache for decodeString, given two slots to match the encoded table; a null slot
    * means that index has not been decoded yet.
    */
   private static final String[] array;

   /**
    * Builds the state in a fixed order: the buffer, then a HashState sized by the length the store
    * reports, then an optional boolean on that state, then a reset call. Every ReflectionBridge
    * lookup here gets the same base key, while the values passed as call arguments are that key
    * XORed with per-call constants.
    */
   DigestEngine()
   {
      try {
         long key = 70370185445399L;
         long lengthKey = key ^ 0x2e303e889350L;
         long stateKey = key ^ 0x2e2be1323e7dL;
         // Splits the key into its upper 32 bits, the next 16 and the lowest 16, the form digest,
         // storeOutput and testOutput rebuild from: 0x00001234ABCD5678 gives 0x1234, 0xABCD and
         // 0x5678, and reassembly yields the same long.
         int stateKeyHigh = (int) (stateKey >>> 32);
         int stateKeyMid = (int) (stateKey << 32 >>> 48);
         int stateKeyLow = (int) (stateKey << 48 >>> 48);
         long levelKey = key ^ 0x551a6cce0aebL;
         long indexKey = key ^ 0x41392964ef48L;
         long offsetKey = key ^ 0x15ed67cab81fL;
         long countKey = key ^ 0x50e3d84c5a62L;
         int countKeyHigh = (int) (countKey >>> 32);
         int countKeyMid = (int) (countKey << 32 >>> 48);
         int countKeyLow = (int) (countKey << 48 >>> 48);
         long resetKey = key ^ 0x28ea720fc0eeL;
         // Assigned first, so the final field is set before any reflective call can throw.
         buffer = new ByteStore();
         // The object queried for length, level and node data is read from a field of this
         // instance; every query below is made on it.
         Object store = ReflectionBridge.field(257881244564432337L, key).get(this);
         // The length is unboxed from the Integer the call returns, so a null result would fail
         // here with NullPointerException.
         int digestLength = (Integer) ReflectionBridge.method(257044018359506681L, key).invoke(store, ReflectionBridge.args(lengthKey));
         // The new HashState receives the length and the state key in the same high, middle and
         // low split, the low part narrowed to char.
         ReflectionBridge.field(258046060705515138L, key).set(this, new HashState(digestLength, stateKeyHigh, stateKeyMid, (char) stateKeyLow));
         int levelCount = (Integer) ReflectionBridge.method(257230810900517382L, key).invoke(store, ReflectionBridge.args(levelKey));
         // With one level or none, the whole flag block is skipped and the state keeps the boolean
         // value its constructor gave it.
         if (levelCount > 1) {
            // levelIndex and nodeOffset locate this node; the level count is fetched again with
            // the same method id and key instead of reusing levelCount.
            int levelIndex = (Integer) ReflectionBridge.method(257163508499958750L, key).invoke(store, ReflectionBridge.args(indexKey));
            long nodeOffset = (Long) ReflectionBridge.method(256843012888648044L, key).invoke(store, ReflectionBridge.args(offsetKey));
            int lastLevel = (Integer) ReflectionBridge.method(257230810900517382L, key).invoke(store, ReflectionBridge.args(levelKey));
            // Only a node on the last level takes this branch: with three levels, index 2 sets the
            // flag, while index 0 or 1 falls to the node-count check.
            if (levelIndex == lastLevel - 1) {
               Object current = ReflectionBridge.field(258046060705515138L, key).get(this);
               // Sets a boolean field of the current state object to true.
               ReflectionBridge.field(257328046814434641L, key).setBoolean(current, true);
               // A static boolean is read with a null receiver; when it reads false and the node
               // on the last level has a nonzero offset, construction stops with an AssertionError
               // carrying a decoded message.
               if (!ReflectionBridge.field(256731993792779310L, key).getBoolean(null) && nodeOffset != 0L) {
                  throw new AssertionError(decodeString(-1441245720 + -(char) -16682, -1441245720 + -(char) -15856, (int) key));
               }
            } else {
               // On other levels the node count comes from a call taking a split key, and the flag
               // is set when the offset equals that count minus one, for example offset 3 of 4
               // nodes.
               int nodeCount = (Integer) ReflectionBridge.method(256955395205894984L, key).invoke(store, ReflectionBridge.args(countKeyHigh, countKeyMid, (char) countKeyLow));
               if (nodeOffset == nodeCount - 1) {
                  Object current = ReflectionBridge.field(258046060705515138L, key).get(this);
                  ReflectionBridge.field(257328046814434641L, key).setBoolean(current, true);
               }
            }
         }
         // Runs last, after the state and any flag are in place, with its own derived key.
         ReflectionBridge.method(256879046863371106L, key).invoke(this, ReflectionBridge.args(resetKey));
      } catch (InvocationTargetException e) {
         // Reflective invocation wraps whatever the target throws; rethrowing the target exception
         // lets callers see the original failure rather than the wrapper.
         throw sneakyThrow(e.getTargetException());
      } catch (Throwable t) {
         // Any other failure, including checked reflection errors such as IllegalAccessException,
         // is rethrown as it is without being declared.
         throw sneakyThrow(t);
      }
   }

   /**
    * Fetches an eight-word initial array from a source object and hands it, with a long array
    * taken from a target object, to a static call; both objects are read from fields of this
    * instance. The static call gets source, 0, destination, 0 and 8, the argument order of
    * System.arraycopy, so eight words starting at index 0 are involved.
    */
   private void setState(long key)
   {
      try {
         // Same 32-16-16 split as in the constructor, so the callee can rebuild the full key from
         // three values.
         long sourceKey = key ^ 0x1eb95af8da9cL;
         int sourceKeyHigh = (int) (sourceKey >>> 32);
         int sourceKeyMid = (int) (sourceKey << 32 >>> 48);
         int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
         Object source = ReflectionBridge.field(-4361167472251869889L, key).get(this);
         // The cast expects a long array back; any other type fails with ClassCastException, which
         // the Throwable handler rethrows.
         long[] initial = (long[]) ReflectionBridge.method(-4361017739739285259L, key).invoke(source, ReflectionBridge.args(sourceKeyHigh, sourceKeyMid, (char) sourceKeyLow));
         Object target = ReflectionBridge.field(-4360914439629355412L, key).get(this);
         ReflectionBridge.method(-4339632537363136814L, key).invoke(null, ReflectionBridge.args(initial, 0, (long[]) ReflectionBridge.field(-4360255002031709204L, key).get(target), 0, 8));
      } catch (InvocationTargetException e) {
         throw sneakyThrow(e.getTargetException());
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Appends length bytes of input, starting at offset, to the buffered block and compresses full
    * blocks. The counter array, block array and buffered count all come from the state, and the
    * key's sign picks the path: a positive key loops until all input is consumed, while a zero or
    * negative key copies at most one chunk and returns.
    */
   private void update(byte[] input, int offset, int length, long key)
   {
      try {
         long blockKey = key ^ 0x5027b714361dL;
         try {
            // A null input is rejected before any state is touched; unwrap returns the same
            // exception object, so the caller gets the IllegalArgumentException with its decoded
            // message.
            if (input == null) {
               throw new IllegalArgumentException(decodeString(-407365560 + -(char) -7719, 407365560 + (char) -13183, (int) key));
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         Field stateField = ReflectionBridge.field(-6707897286813669378L, key);
         Field countField = ReflectionBridge.field(-6705965851481152431L, key);
         // Both arrays are fetched once, before the loop, and changed in place, so every counter
         // and block write below lands directly in the arrays the state refers to.
         long[] counter = (long[]) ReflectionBridge.field(-6706139056283261179L, key).get(stateField.get(this));
         byte[] block = (byte[]) ReflectionBridge.field(-6705912698933584901L, key).get(stateField.get(this));
         while (true) {
            // A zero or negative length returns at once without changing the state.
            if (length <= 0) {
               return;
            }
            int space;
            fill: {
               // The buffered byte count is read fresh from the state on each pass.
               int count = countField.getInt(stateField.get(this));
               // Direct compression is tried only when nothing is buffered, since buffered bytes
               // must come before the new ones.
               if (key > 0L && count == 0) {
                  // whole blocks are compressed straight from the input
                  while (length > 128) {
                     // The loop runs only while more than 128 bytes remain, so the last block of
                     // input is never compressed here but copied into the buffer: for 256 bytes,
                     // one block is compressed directly and the other 128 are buffered.
                     counter[0] += 128L;
                     long high = counter[1];
                     long carry;
                     // counter[1] changes only by the carry computed here: zero while the low word
                     // is non-negative, otherwise one only when the buffered count exceeds the low
                     // word's negation.
                     if (counter[0] >= 0L) {
                        carry = 0L;
                     } else {
                        carry = countField.getInt(stateField.get(this)) > -counter[0] ? 1L : 0L;
                     }
                     counter[1] = high + carry;
                     // The arguments follow readBlock's layout of key, source array and offset, so
                     // the block is taken from the caller's array at the current offset.
                     ReflectionBridge.method(-6706295031923092618L, key).invoke(this, ReflectionBridge.args(blockKey, input, offset));
                     length -= 128;
                     offset += 128;
                  }
                  // What remains, between 1 and 128 bytes, becomes the space value; the
                  // positive-key path below replaces it with the room left in the block.
                  space = length;
                  break fill;
               }
               // A positive key rereads the count; a negative key uses the count itself as the
               // space value, and since chunks are not clamped for negative keys, the whole
               // remaining length is copied.
               if (key > 0L) {
                  count = countField.getInt(stateField.get(this));
               }
               if (key < 0L) {
                  space = count;
                  break fill;
               }
               // While the block has room, the space value is the whole remaining length; the
               // clamp below cuts it to the free room.
               if (count != 128) {
                  space = length;
                  break fill;
               }
               // the buffer is full: compress it and start over
               counter[0] += 128L;
               // The high word gains one only when the low word wraps to exactly zero, for example
               // from -128 to 0.
               counter[1] += counter[0] == 0L ? 1L : 0L;
               // The full buffer is compressed from offset 0, and the count is then reset so the
               // next pass sees an empty buffer.
               ReflectionBridge.method(-6706295031923092618L, key).invoke(this, ReflectionBridge.args(blockKey, block, 0));
               countField.setInt(stateField.get(this), 0);
               // Restarts the pass so the length check and the empty-buffer path run again,
               // letting a large remainder go through direct compression.
               continue;
            }
            if (key > 0L) {
               if (space == 0) {
                  return;
               }
               // The room left in the block: with 100 bytes buffered, 28 more fit.
               space = 128 - countField.getInt(stateField.get(this));
            }
            int chunk = length;
            if (key >= 0L) {
               // Takes the smaller of the remaining length and the free room. With 100 buffered
               // and 50 arriving, 28 are copied now; the next pass compresses the full block, and
               // the last 22 go into the emptied buffer.
               chunk = chunk > space ? space : length;
            }
            Object current = stateField.get(this);
            // Static call in System.arraycopy argument order: input, its offset, the block, the
            // current count as the destination offset, and the chunk length.
            ReflectionBridge.method(-6749577895731962048L, key).invoke(null, ReflectionBridge.args(input, offset, block, countField.getInt(current), chunk));
            HashState updated = (HashState) stateField.get(this);
            // The count is read back from a fresh state lookup and advanced by the chunk, so the
            // next copy appends after it.
            countField.setInt(updated, countField.getInt(updated) + chunk);
            length -= chunk;
            offset += chunk;
            // Keys of zero or below return after this single chunk, whatever length remains.
            if (key <= 0L) {
               return;
            }
         }
      } catch (InvocationTargetException e) {
         throw sneakyThrow(e.getTargetException());
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Finishes the hash and returns a new array holding the digest. It rebuilds the key from three
    * parts, runs a finishing call with finalKey and the input, and then has a call with
    * storeOutput's layout fill bytes 0 to length minus one of an array sized by an int read from
    * the state.
    */
   private byte[] digest(int keyHigh, int keyMid, char keyLow, byte[] input)
   {
      try {
         // Rebuilds the long from its parts: high 0x1234, mid 0xABCD and low 0x5678 give
         // 0x00001234ABCD5678, the middle part being masked to 16 bits by the shifts.
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long finalKey = key ^ 0x37ec18179003L;
         long outputKey = key ^ 0x40533cd177b6L;
         int outputKeyHigh = (int) (outputKey >>> 32);
         int outputKeyMid = (int) (outputKey << 32 >>> 48);
         int outputKeyLow = (int) (outputKey << 48 >>> 48);
         // The finishing call runs before the output array is sized or filled, so the output is
         // taken from the state as it stands after the input is added.
         ReflectionBridge.method(8815356443879426491L, key).invoke(this, ReflectionBridge.args(finalKey, input));
         Field stateField = ReflectionBridge.field(8817466535363870539L, key);
         Field lengthField = ReflectionBridge.field(8815274129028910450L, key);
         // The array size is read from the state, so a length of zero gives an empty result and a
         // negative one throws NegativeArraySizeException.
         byte[] output = new byte[lengthField.getInt(stateField.get(this))];
         ReflectionBridge.method(8815489209752351298L, key).invoke(this, ReflectionBridge.args(outputKeyHigh, output, outputKeyMid, (char) outputKeyLow, 0, lengthField.getInt(stateField.get(this))));
         return output;
      } catch (InvocationTargetException e) {
         throw sneakyThrow(e.getTargetException());
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Works like digest, but instead of returning bytes it asks a call with testOutput's layout
    * whether every output byte satisfies the predicate. The byte count passed to that call is an
    * int read from the current state after the finishing call.
    */
   private boolean testDigest(byte[] input, long key, Predicate predicate)
   {
      try {
         long finalKey = key ^ 0x159b6b6f25c3L;
         long testKey = key ^ 0x7b83762a8089L;
         int testKeyHigh = (int) (testKey >>> 32);
         int testKeyMid = (int) (testKey << 32 >>> 48);
         int testKeyLow = (int) (testKey << 48 >>> 48);
         // Finishing comes first, so the check reads the state after the input has been added.
         ReflectionBridge.method(-3488515590436750213L, key).invoke(this, ReflectionBridge.args(finalKey, input));
         Object current = ReflectionBridge.field(-3486404657201722741L, key).get(this);
         // The answer is unboxed from the Boolean the call returns.
         return (Boolean) ReflectionBridge.method(-3488433591320589983L, key).invoke(this, ReflectionBridge.args(testKeyHigh, testKeyMid, (char) testKeyLow, predicate, ReflectionBridge.field(-3488592709486298958L, key).getInt(current)));
      } catch (InvocationTargetException e) {
         throw sneakyThrow(e.getTargetException());
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Adds the final input, pads the buffered block to 128 bytes, updates the counter and flags
    * words, and compresses the block one last time. The buffered count read after the first call
    * decides both how many padding bytes are copied and how much the counter grows.
    */
   private void finalizeBlock(long key, byte[] input)
   {
      try {
         long updateKey = key ^ 0x1a01eefc48b6L;
         long blockKey = key ^ 0x4a2659e87eabL;
         // input.length is evaluated before the call, so a null input fails here with
         // NullPointerException rather than reaching the null check on the update path.
         ReflectionBridge.method(-1560237334126309758L, key).invoke(this, ReflectionBridge.args(input, 0, input.length, updateKey));
         Field stateField = ReflectionBridge.field(-1558569875128553656L, key);
         Field blockField = ReflectionBridge.field(-1559980569478818995L, key);
         Field countField = ReflectionBridge.field(-1560068909830460185L, key);
         // The padding source is a static byte array read with a null receiver; it must hold at
         // least 128 minus the buffered count bytes.
         byte[] padding = (byte[]) ReflectionBridge.field(-1560323000773551314L, key).get(null);
         Object current = stateField.get(this);
         byte[] block = (byte[]) blockField.get(current);
         int count = countField.getInt(current);
         // Padding fills the block from the buffered count to its end: with 20 bytes buffered, 108
         // bytes go to positions 20 to 127, and with 128 buffered none are copied.
         ReflectionBridge.method(-1521455074144086026L, key).invoke(null, ReflectionBridge.args(padding, 0, block, count, 128 - countField.getInt(current)));
         // positive keys select the flags array; otherwise the count field is read in its place
         Field flagsTarget = countField;
         if (key > 0L) {
            // Only the bytes still buffered are added here, because each block compressed in
            // update has already added 128; the high word gains one when the low word lands on
            // zero.
            if (countField.getInt(current) > 0) {
               long[] counter = (long[]) ReflectionBridge.field(-1560189343318888525L, key).get(current);
               counter[0] = counter[0] + countField.getInt(current);
               counter[1] = counter[1] + (counter[0] == 0L ? 1L : 0L);
            }
            Field flagsField = ReflectionBridge.field(-1559558126668146879L, key);
            long[] lastBlock = (long[]) flagsField.get(current);
            // The first word of that array becomes all ones before the final compression.
            lastBlock[0] = -1L;
            flagsTarget = flagsField;
         }
         long[] flags = (long[]) flagsTarget.get(current);
         // The second flags word mirrors a boolean on the state: all ones when it is true, zero
         // when it is false.
         flags[1] = ReflectionBridge.field(-1560447739605386085L, key).getBoolean(current) ? -1L : 0L;
         // The block is read from the state again rather than reused, then compressed from offset
         // 0 with the block key.
         ReflectionBridge.method(-1560376106606027840L, key).invoke(this, ReflectionBridge.args(blockKey, (byte[]) blockField.get(current), 0));
      } catch (InvocationTargetException e) {
         throw sneakyThrow(e.getTargetException());
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Writes length bytes of the hash words into output starting at offset, each 64-bit word low
    * byte first. Whole words are written first, then a tail shorter than eight bytes is cut from
    * the next word. The key parts double as switches: keyMid at or below zero stops after one
    * word, a negative keyHigh skips the tail, and a zero keyLow stops after one tail byte.
    */
   private void storeOutput(int keyHigh, byte[] output, int keyMid, char keyLow, int offset, int length)
   {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         // The number of whole words: length 32 gives 4, and length 20 gives 2 with 4 bytes left
         // over.
         int words = length >>> 3;
         int position = offset;
         Object current = ReflectionBridge.field(1003088082696702205L, key).get(this);
         long[] hash = (long[]) ReflectionBridge.field(1003184559016275325L, key).get(current);
         int index = 0;
         while (index < words) {
            long word = hash[index];
            // Each shift by 8 brings the next byte down, so the word 0x0807060504030201 is written
            // as 01, 02, up to 08.
            output[position] = (byte) word;
            word >>>= 8;
            output[position + 1] = (byte) word;
            word >>>= 8;
            output[position + 2] = (byte) word;
            word >>>= 8;
            output[position + 3] = (byte) word;
            word >>>= 8;
            output[position + 4] = (byte) word;
            word >>>= 8;
            output[position + 5] = (byte) word;
            word >>>= 8;
            output[position + 6] = (byte) word;
            word >>>= 8;
            output[position + 7] = (byte) word;
            position += 8;
            index++;
            if (keyMid <= 0) {
               break;
            }
         }
         // the remaining bytes of a partial word
         if (keyHigh >= 0 && length != 64) {
            long word = hash[words];
            // i counts from the start of the output range, so offset plus i continues right after
            // the whole words.
            for (int i = words << 3; i < length; i++) {
               output[offset + i] = (byte) word;
               word >>>= 8;
               if (keyLow <= '\0') {
                  break;
               }
            }
         }
      } catch (Throwable t) {
         // Bounds errors from a short output or hash array surface here and are rethrown
         // unchanged.
         throw sneakyThrow(t);
      }
   }

   /**
    * Tests output bytes against the predicate in the order storeOutput writes them, returning
    * false at the first failing byte and true once all length bytes pass. ConfigKeys.marker() and
    * the key parts choose the path; with a positive keyHigh and keyMid and a non-null marker,
    * whole words are tested first and then the tail.
    */
   private boolean testOutput(int keyHigh, int keyMid, char keyLow, Predicate predicate, int length)
   {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         String marker = ConfigKeys.marker();
         int words = length >>> 3;
         Object current = ReflectionBridge.field(5698380556850678274L, key).get(this);
         long[] hash = (long[]) ReflectionBridge.field(5697931684848152450L, key).get(current);
         int wordIndex = 0;
         // pastWords starts true when length is under 8, so no whole word is tested: length 5 goes
         // straight to the tail and tests the low five bytes of hash[0].
         boolean pastWords = wordIndex >= words;
         int flag;
         while (true) {
            if (pastWords) {
               if (keyHigh < 0) {
                  pastWords = false;
                  continue;
               }
               // Once all whole words pass, flag takes the length, so the checks below can tell a
               // 64-byte output from a shorter one.
               flag = length;
               break;
            }
            long value = hash[wordIndex];
            flag = 0;
            // A keyMid of zero or below, or a null marker, leaves the word loop with flag 0, so a
            // null marker yields false.
            if (keyMid <= 0 || marker == null) {
               break;
            }
            while (true) {
               int index = flag;
               boolean retry = false;
               while (index < 8) {
                  // The raw Predicate gets each byte boxed as a Byte, starting with the word's
                  // lowest byte.
                  flag = predicate.test((byte) value) ? 1 : 0;
                  if (keyHigh <= 0) {
                     retry = true;
                     break;
                  }
                  if (flag == 0) {
                     return false;
                  }
                  index++;
                  value >>>= 8;
               }
               if (!retry) {
                  break;
               }
            }
            wordIndex++;
            pastWords = wordIndex >= words;
         }
         // Without a marker, the answer is the low bit of flag.
         if (marker == null) {
            return (flag & 1) != 0;
         }
         // A 64-byte output has no tail, so returning here also keeps hash[8] from being read.
         if (flag == 64) {
            return true;
         }
         // The tail comes from the word after the whole ones: for length 20, bytes 16 to 19 are
         // the low four bytes of hash[2].
         long value = hash[words];
         for (int index = words << 3; index < length; index++) {
            boolean test = predicate.test((byte) value);
            if (!test) {
               return false;
            }
            value >>>= 8;
         }
         return true;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Compresses one 128-byte block of input at offset into the chain words held by the state. It
    * loads sixteen message words, builds a sixteen-word working vector, runs twelve calls that
    * each mix the vector with the message words, then XORs both halves of the vector into the
    * eight chain words.
    */
   private void readBlock(long key, byte[] input, int offset)
   {
      try {
         Field stateField = ReflectionBridge.field(-7713097353699388957L, key);
         long[] message = (long[]) ReflectionBridge.field(-7710381698649003879L, key).get(stateField.get(this));
         // read the sixteen message words of the block
         Method readLong = ReflectionBridge.method(-7710319635902308208L, key);
         // Start offsets step by 8, from offset up to offset plus 120.
         message[0] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset));
         message[1] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 8));
         message[2] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 16));
         message[3] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 24));
         message[4] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 32));
         message[5] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 40));
         message[6] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 48));
         message[7] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 56));
         message[8] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 64));
         message[9] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 72));
         message[10] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 80));
         message[11] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 88));
         message[12] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 96));
         message[13] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 104));
         message[14] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 112));
         message[15] = (Long) readLong.invoke(null, ReflectionBridge.args(input, offset + 120));
         long[] vector = (long[]) ReflectionBridge.field(-7710242129926365954L, key).get(stateField.get(this));
         long[] chain = (long[]) ReflectionBridge.field(-7714038804780354461L, key).get(stateField.get(this));
         long[] counter = (long[]) ReflectionBridge.field(-7714012877282553576L, key).get(stateField.get(this));
         long[] flags = (long[]) ReflectionBridge.field(-7714635358906390038L, key).get(stateField.get(this));
         // The lower half of the vector starts as a copy of the chain; the chain itself changes
         // only at the XOR at the end.
         vector[0] = chain[0];
         vector[1] = chain[1];
         vector[2] = chain[2];
         vector[3] = chain[3];
         vector[4] = chain[4];
         vector[5] = chain[5];
         vector[6] = chain[6];
         vector[7] = chain[7];
         // Words 8 to 11 are fixed constants, the same for every block.
         vector[8] = 7640891576956012808L;
         vector[9] = -4942790177534073029L;
         vector[10] = 4354685564936845355L;
         vector[11] = -6534734903238641935L;
         // Words 12 and 13 mix in the two counter words and words 14 and 15 the two flags words,
         // so blocks with the same bytes but different counter or flags values start from
         // different vectors.
         vector[12] = counter[0] ^ 0x510e527fade682d1L;
         vector[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
         vector[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
         vector[15] = flags[1] ^ 0x5be0cd19137e2179L;
         // Twelve calls in a fixed order, each given the vector and the message words; the first
         // two method ids appear again as the last two, so those two run twice per block.
         ReflectionBridge.method(-7710187587200648257L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7711275697314890555L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7711158082982038324L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7711142199282772883L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7711066027383344871L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7711001801746659928L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7710908071114942282L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7710797507768098234L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7710731644283296860L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7711792296062417500L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7710187587200648257L, key).invoke(this, ReflectionBridge.args(vector, message));
         ReflectionBridge.method(-7711275697314890555L, key).invoke(this, ReflectionBridge.args(vector, message));
         // Each chain word absorbs its vector word and the one eight places later, for example
         // chain[3] takes v[3] and v[11].
         chain[0] ^= vector[0] ^ vector[8];
         chain[1] ^= vector[1] ^ vector[9];
         chain[2] ^= vector[2] ^ vector[10];
         chain[3] ^= vector[3] ^ vector[11];
         chain[4] ^= vector[4] ^ vector[12];
         chain[5] ^= vector[5] ^ vector[13];
         chain[6] ^= vector[6] ^ vector[14];
         chain[7] ^= vector[7] ^ vector[15];
      } catch (InvocationTargetException e) {
         throw sneakyThrow(e.getTargetException());
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // one mixing round over the sixteen-word working vector; the rounds differ only in message word order
   private void compressRound1(long[] v, long[] m)
   {
      // Message words are used in order 0 to 15. Each six-line group adds a message word and a
      // partner into one word, then XOR-rotates the other words of its column; the first four
      // groups work the columns (0,4,8,12) through (3,7,11,15).
      v[0] = v[0] + v[4] + m[0];
      v[12] ^= v[0];
      // Shifting left and right by 32 and ORing swaps the two 32-bit halves, which is a rotation
      // by 32.
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      // Rotates right by 24, so a value of 1 becomes 1 << 40.
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[1];
      v[12] ^= v[0];
      // The second half of each group adds the next message word and rotates by 16 here, then by
      // 63 below.
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      // Rotating left by 1 equals rotating right by 63: 0x8000000000000000 becomes 1.
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[2];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[3];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[4];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[5];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[6];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[7];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // From here the groups work the diagonals (0,5,10,15), (1,6,11,12), (2,7,8,13) and
      // (3,4,9,14).
      v[0] = v[0] + v[5] + m[8];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[9];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[10];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[11];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[12];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[13];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[14];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[15];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same mixing as compressRound1, with message words taken in the order 14, 10, 4, 8, 9, 15, 13,
    * 6, 1, 12, 0, 2, 11, 7, 5, 3; each index appears exactly once, so all sixteen words are added
    * once in this round.
    */
   private void compressRound8(long[] v, long[] m)
   {
      v[0] = v[0] + v[4] + m[14];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[10];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[4];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[8];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[9];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[15];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[13];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[6];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // The diagonal half uses the message pairs (1,12), (0,2), (11,7) and (5,3).
      v[0] = v[0] + v[5] + m[1];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[12];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[0];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[2];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[11];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[7];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[5];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[3];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same mixing as compressRound1, with message order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6,
    * 7, 1, 9, 4, which uses each of the sixteen indices once.
    */
   private void compressRound2(long[] v, long[] m)
   {
      v[0] = v[0] + v[4] + m[11];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[8];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[12];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[0];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[5];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[2];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[15];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[13];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // The diagonal half uses the message pairs (10,14), (3,6), (7,1) and (9,4).
      v[0] = v[0] + v[5] + m[10];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[14];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[3];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[6];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[7];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[1];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[9];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[4];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same mixing as compressRound1, with message order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4,
    * 0, 15, 8, again each index once.
    */
   private void compressRound3(long[] v, long[] m)
   {
      v[0] = v[0] + v[4] + m[7];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[9];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[3];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[1];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[13];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[12];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[11];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[14];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // The diagonal half uses the message pairs (2,6), (5,10), (4,0) and (15,8).
      v[0] = v[0] + v[5] + m[2];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[6];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[5];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[10];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[4];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[0];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[15];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[8];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same mixing as compressRound1, with message order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6,
    * 8, 3, 13, each index once.
    */
   private void compressRound4(long[] v, long[] m)
   {
      v[0] = v[0] + v[4] + m[9];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[0];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[5];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[7];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[2];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[4];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[10];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[15];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // The diagonal half uses the message pairs (14,1), (11,12), (6,8) and (3,13).
      v[0] = v[0] + v[5] + m[14];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[1];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[11];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[12];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[6];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[8];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[3];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[13];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same mixing as compressRound1, with message order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15,
    * 14, 1, 9, each index once.
    */
   private void compressRound5(long[] v, long[] m)
   {
      v[0] = v[0] + v[4] + m[2];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[12];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[6];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[10];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[0];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[11];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[8];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[3];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // The diagonal half uses the message pairs (4,13), (7,5), (15,14) and (1,9).
      v[0] = v[0] + v[5] + m[4];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[13];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[7];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[5];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[15];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[14];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[1];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[9];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same mixing as compressRound1, with message order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9,
    * 2, 8, 11, each index once.
    */
   private void compressRound6(long[] v, long[] m)
   {
      v[0] = v[0] + v[4] + m[12];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[5];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[1];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[15];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[14];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[13];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[4];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[10];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // The diagonal half uses the message pairs (0,7), (6,3), (9,2) and (8,11).
      v[0] = v[0] + v[5] + m[0];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[7];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[6];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[3];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[9];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[2];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[8];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[11];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same mixing as compressRound1, with message order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8,
    * 6, 2, 10, each index once.
    */
   private void compressRound7(long[] v, long[] m)
   {
      v[0] = v[0] + v[4] + m[13];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[11];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[7];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[14];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[12];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[1];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[3];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[9];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // The diagonal half uses the message pairs (5,0), (15,4), (8,6) and (2,10).
      v[0] = v[0] + v[5] + m[5];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[0];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[15];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[4];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[8];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[6];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[2];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[10];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same mixing as compressRound1, with message order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1,
    * 4, 10, 5, each index once.
    */
   private void compressRound9(long[] v, long[] m)
   {
      v[0] = v[0] + v[4] + m[6];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[15];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[14];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[9];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[11];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[3];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[0];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[8];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // The diagonal half uses the message pairs (12,2), (13,7), (1,4) and (10,5).
      v[0] = v[0] + v[5] + m[12];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[2];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[13];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[7];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[1];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[4];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[10];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[5];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same mixing as compressRound1, with message order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3,
    * 12, 13, 0, each index once.
    */
   private void compressRound10(long[] v, long[] m)
   {
      v[0] = v[0] + v[4] + m[10];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] = v[0] + v[4] + m[2];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] = v[1] + v[5] + m[8];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] = v[1] + v[5] + m[4];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] = v[2] + v[6] + m[7];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] = v[2] + v[6] + m[6];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] = v[3] + v[7] + m[1];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] = v[3] + v[7] + m[5];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // The diagonal half uses the message pairs (15,11), (9,14), (3,12) and (13,0).
      v[0] = v[0] + v[5] + m[15];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] = v[0] + v[5] + m[11];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] = v[1] + v[6] + m[9];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] = v[1] + v[6] + m[14];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] = v[2] + v[7] + m[3];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] = v[2] + v[7] + m[12];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] = v[3] + v[4] + m[13];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] = v[3] + v[4] + m[0];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Returns the exception it is given unchanged; callers write throw unwrap(e), so the same
    * IllegalArgumentException object is rethrown.
    */
   private static IllegalArgumentException unwrap(IllegalArgumentException e)
   {
      return e;
   }

   /**
    * Returns the string for an index derived from first and key, decoding it on the first request
    * and caching the interned result so later calls with that index skip decoding. Decoding XORs
    * even and odd character positions with two separate byte masks that change after each
    * character.
    */
   private static String decodeString(int first, int second, int key)
   {
      // Only the low 16 bits are kept, so the index is between 0 and 65535 and must also fall
      // inside the two-slot tables.
      int index = (first ^ key ^ 0xffff9705) & 0xffff;
      if (array[index] == null) {
         char[] chars = strings[index].toCharArray();
         int seed;
         // The low byte of the first character selects a seed from a fixed table; the cases cover
         // 0 to 254 and the default covers 255, so every byte value maps to exactly one seed.
         switch (chars[0] & 0xff) {
            case 0: seed = 158; break;
            case 1: seed = 239; break;
            case 2: seed = 224; break;
            case 3: seed = 87; break;
            case 4: seed = 208; break;
            case 5: seed = 241; break;
            case 6: seed = 84; break;
            case 7: seed = 61; break;
            case 8: seed = 221; break;
            case 9: seed = 166; break;
            case 10: seed = 38; break;
            case 11: seed = 113; break;
            case 12: seed = 101; break;
            case 13: seed = 7; break;
            case 14: seed = 1; break;
            case 15: seed = 116; break;
            case 16: seed = 135; break;
            case 17: seed = 178; break;
            case 18: seed = 89; break;
            case 19: seed = 182; break;
            case 20: seed = 154; break;
            case 21: seed = 123; break;
            case 22: seed = 77; break;
            case 23: seed = 193; break;
            case 24: seed = 196; break;
            case 25: seed = 32; break;
            case 26: seed = 207; break;
            case 27: seed = 143; break;
            case 28: seed = 219; break;
            case 29: seed = 250; break;
            case 30: seed = 21; break;
            case 31: seed = 159; break;
            case 32: seed = 97; break;
            case 33: seed = 60; break;
            case 34: seed = 66; break;
            case 35: seed = 165; break;
            case 36: seed = 194; break;
            case 37: seed = 34; break;
            case 38: seed = 230; break;
            case 39: seed = 130; break;
            case 40: seed = 247; break;
            case 41: seed = 227; break;
            case 42: seed = 150; break;
            case 43: seed = 103; break;
            case 44: seed = 126; break;
            case 45: seed = 202; break;
            case 46: seed = 176; break;
            case 47: seed = 19; break;
            case 48: seed = 119; break;
            case 49: seed = 86; break;
            case 50: seed = 199; break;
            case 51: seed = 136; break;
            case 52: seed = 164; break;
            case 53: seed = 226; break;
            case 54: seed = 189; break;
            case 55: seed = 129; break;
            case 56: seed = 85; break;
            case 57: seed = 124; break;
            case 58: seed = 81; break;
            case 59: seed = 57; break;
            case 60: seed = 17; break;
            case 61: seed = 59; break;
            case 62: seed = 49; break;
            case 63: seed = 100; break;
            case 64: seed = 102; break;
            case 65: seed = 122; break;
            case 66: seed = 152; break;
            case 67: seed = 160; break;
            case 68: seed = 163; break;
            case 69: seed = 203; break;
            case 70: seed = 210; break;
            case 71: seed = 188; break;
            case 72: seed = 12; break;
            case 73: seed = 98; break;
            case 74: seed = 51; break;
            case 75: seed = 254; break;
            case 76: seed = 10; break;
            case 77: seed = 144; break;
            case 78: seed = 220; break;
            case 79: seed = 175; break;
            case 80: seed = 255; break;
            case 81: seed = 222; break;
            case 82: seed = 244; break;
            case 83: seed = 137; break;
            case 84: seed = 162; break;
            case 85: seed = 91; break;
            case 86: seed = 184; break;
            case 87: seed = 170; break;
            case 88: seed = 78; break;
            case 89: seed = 157; break;
            case 90: seed = 177; break;
            case 91: seed = 22; break;
            case 92: seed = 41; break;
            case 93: seed = 242; break;
            case 94: seed = 209; break;
            case 95: seed = 133; break;
            case 96: seed = 225; break;
            case 97: seed = 35; break;
            case 98: seed = 0; break;
            case 99: seed = 67; break;
            case 100: seed = 249; break;
            case 101: seed = 120; break;
            case 102: seed = 151; break;
            case 103: seed = 145; break;
            case 104: seed = 248; break;
            case 105: seed = 183; break;
            case 106: seed = 68; break;
            case 107: seed = 131; break;
            case 108: seed = 27; break;
            case 109: seed = 206; break;
            case 110: seed = 58; break;
            case 111: seed = 223; break;
            case 112: seed = 55; break;
            case 113: seed = 149; break;
            case 114: seed = 37; break;
            case 115: seed = 174; break;
            case 116: seed = 70; break;
            case 117: seed = 141; break;
            case 118: seed = 237; break;
            case 119: seed = 3; break;
            case 120: seed = 190; break;
            case 121: seed = 96; break;
            case 122: seed = 142; break;
            case 123: seed = 6; break;
            case 124: seed = 79; break;
            case 125: seed = 138; break;
            case 126: seed = 11; break;
            case 127: seed = 140; break;
            case 128: seed = 238; break;
            case 129: seed = 40; break;
            case 130: seed = 180; break;
            case 131: seed = 4; break;
            case 132: seed = 217; break;
            case 133: seed = 251; break;
            case 134: seed = 168; break;
            case 135: seed = 200; break;
            case 136: seed = 15; break;
            case 137: seed = 228; break;
            case 138: seed = 211; break;
            case 139: seed = 75; break;
            case 140: seed = 82; break;
            case 141: seed = 65; break;
            case 142: seed = 13; break;
            case 143: seed = 169; break;
            case 144: seed = 214; break;
            case 145: seed = 23; break;
            case 146: seed = 213; break;
            case 147: seed = 111; break;
            case 148: seed = 212; break;
            case 149: seed = 93; break;
            case 150: seed = 117; break;
            case 151: seed = 146; break;
            case 152: seed = 29; break;
            case 153: seed = 63; break;
            case 154: seed = 72; break;
            case 155: seed = 115; break;
            case 156: seed = 218; break;
            case 157: seed = 88; break;
            case 158: seed = 185; break;
            case 159: seed = 232; break;
            case 160: seed = 39; break;
            case 161: seed = 54; break;
            case 162: seed = 195; break;
            case 163: seed = 14; break;
            case 164: seed = 215; break;
            case 165: seed = 204; break;
            case 166: seed = 161; break;
            case 167: seed = 216; break;
            case 168: seed = 83; break;
            case 169: seed = 134; break;
            case 170: seed = 73; break;
            case 171: seed = 171; break;
            case 172: seed = 181; break;
            case 173: seed = 90; break;
            case 174: seed = 33; break;
            case 175: seed = 2; break;
            case 176: seed = 229; break;
            case 177: seed = 187; break;
            case 178: seed = 233; break;
            case 179: seed = 132; break;
            case 180: seed = 64; break;
            case 181: seed = 47; break;
            case 182: seed = 201; break;
            case 183: seed = 50; break;
            case 184: seed = 236; break;
            case 185: seed = 44; break;
            case 186: seed = 8; break;
            case 187: seed = 43; break;
            case 188: seed = 112; break;
            case 189: seed = 26; break;
            case 190: seed = 191; break;
            case 191: seed = 80; break;
            case 192: seed = 71; break;
            case 193: seed = 243; break;
            case 194: seed = 46; break;
            case 195: seed = 121; break;
            case 196: seed = 74; break;
            case 197: seed = 252; break;
            case 198: seed = 156; break;
            case 199: seed = 16; break;
            case 200: seed = 62; break;
            case 201: seed = 245; break;
            case 202: seed = 125; break;
            case 203: seed = 235; break;
            case 204: seed = 24; break;
            case 205: seed = 45; break;
            case 206: seed = 118; break;
            case 207: seed = 192; break;
            case 208: seed = 153; break;
            case 209: seed = 42; break;
            case 210: seed = 94; break;
            case 211: seed = 205; break;
            case 212: seed = 18; break;
            case 213: seed = 104; break;
            case 214: seed = 246; break;
            case 215: seed = 30; break;
            case 216: seed = 56; break;
            case 217: seed = 76; break;
            case 218: seed = 109; break;
            case 219: seed = 53; break;
            case 220: seed = 31; break;
            case 221: seed = 240; break;
            case 222: seed = 99; break;
            case 223: seed = 147; break;
            case 224: seed = 105; break;
            case 225: seed = 25; break;
            case 226: seed = 172; break;
            case 227: seed = 5; break;
            case 228: seed = 234; break;
            case 229: seed = 108; break;
            case 230: seed = 95; break;
            case 231: seed = 179; break;
            case 232: seed = 148; break;
            case 233: seed = 52; break;
            case 234: seed = 128; break;
            case 235: seed = 186; break;
            case 236: seed = 231; break;
            case 237: seed = 110; break;
            case 238: seed = 253; break;
            case 239: seed = 139; break;
            case 240: seed = 173; break;
            case 241: seed = 28; break;
            case 242: seed = 107; break;
            case 243: seed = 48; break;
            case 244: seed = 92; break;
            case 245: seed = 167; break;
            case 246: seed = 106; break;
            case 247: seed = 114; break;
            case 248: seed = 155; break;
            case 249: seed = 198; break;
            case 250: seed = 69; break;
            case 251: seed = 197; break;
            case 252: seed = 36; break;
            case 253: seed = 127; break;
            case 254: seed = 9; break;
            default: seed = 20; break;
         }
         // The masks come from the low and second bytes of second XOR key, each reduced by the
         // seed modulo 256: a byte of 5 with seed 20 gives 5 - 20 + 256 = 241.
         int mixed = second ^ key;
         int evenMask = (mixed & 0xff) - seed;
         if (evenMask < 0) {
            evenMask += 256;
         }
         int oddMask = ((mixed & 0xffff) >>> 8) - seed;
         if (oddMask < 0) {
            oddMask += 256;
         }
         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Even and odd positions keep separate masks, so each mask depends only on the
            // characters of its own parity.
            if (i % 2 == 0) {
               chars[i] = (char) (c ^ evenMask);
               // The mask is rotated right by 3 within 8 bits and mixed with the decoded
               // character: mask 0x10 and character 0x41 give 0x02 ^ 0x41 = 0x43.
               evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddMask);
               oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
            }
         }
         // The first character is decoded along with the rest, even though its raw value chose the
         // seed; the result is interned before it is cached.
         array[index] = new String(chars).intern();
      }
      return array[index];
   }

   /**
    * Rethrows any Throwable without the compiler requiring a declaration: T is inferred as an
    * unchecked type at each call site, and the cast is unchecked, so it never fails at run time.
    * It never returns; the RuntimeException return type lets callers write throw sneakyThrow(t),
    * so the compiler treats that line as an exit.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }

   /**
    * At class load, builds the encoded string table, the empty decode cache, the assertion flag
    * and the 128-byte work array.
    */
   static
   {
      String[] decoded = new String[2];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Gives the first chunk's length; each later chunk's length is the character stored just
      // before that chunk.
      char chunkLength = '\u001d';
      // Starts at -1 and is incremented at the top of each pass, so the first chunk begins at
      // index 0 and each later chunk begins one past its length character.
      int position = -1;
      while (true) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // Each character is XORed with 79 XOR a mask chosen by its index modulo 7, so the
            // pattern repeats every seven characters: index 0 uses 79 ^ 9 = 70, and index 7 uses
            // it again.
            switch (index % 7) {
               case 0:
                  mask = 9;
                  break;
               case 1:
                  mask = 76;
                  break;
               case 2:
                  mask = 67;
                  break;
               case 3:
                  mask = 127;
                  break;
               case 4:
                  mask = 12;
                  break;
               case 5:
                  mask = 52;
                  break;
               default:
                  mask = 47;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (79 ^ mask));
            index++;
         } while (index < chars.length);
         // Each decoded chunk fills the next slot of a table with room for two.
         decoded[count++] = new String(chars).intern();
         // Moves position onto the next length character: for a first chunk of 29 characters at 0
         // to 28, the second length is read at index 29 and that chunk starts at 30.
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         break;
      }
      strings = decoded;
      array = new String[2];
      boolean disabled;
      try {
         // The assertion status is taken from DigestHost, not from this class.
         disabled = !DigestHost.class.desiredAssertionStatus();
      } catch (IllegalArgumentException e) {
         throw unwrap(e);
      }
      assertionsDisabled = disabled;
      // Allocated last, after both string tables and the assertion flag are set.
      work = new byte[128];
   }
}
