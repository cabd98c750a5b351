/*
 * Wires up a uR subclass that checks its constructor arguments, keeps an Executor, builds a um
 * session and then runs an init step. Nearly every call goes through
 * com.jetbrains.codeWithMe.model.a by reflection: c(id, key) gives a handle with get and set,
 * d(id, key) gives a Method, and the a overloads pack arguments into an Object[]. Each method
 * derives its working keys by XOR from one long keyState, and its text comes from a string table
 * that the static block unpacks and a(int, int, int) decodes and caches per entry. s writes up to
 * three r entries into static slots. l loads a list, sends it in a request while holding a lock on
 * a uP object, and registers a callback that writes the result or the error into slots.
 */
package com.intellij.ide.u.z.u;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.uo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Final subclass of uR that also implements h. l() is its overridden entry point, and s is a
 * private routine that fills static slots with r entries through a single setter-style method on
 * this object.
 */
public final class uJ extends uR implements h {
   @NotNull
   private final Executor m;
   @NotNull
   private com.intellij.ide.u.z.um B;
   /**
    * Encoded string table built once by the static initializer. a(int, int, int) indexes it with a
    * mask and reads each entry only the first time that index is asked for.
    */
   private static final String[] a_2;
   /**
    * Cache parallel to a_2, allocated with the same length of 14 when the static block ends. A
    * slot stays null until a(int, int, int) first decodes the matching a_2 entry, and is reused
    * after that.
    */
   private static final String[] b;

   // Unpacks the encoded string table; single entries are decoded on demand by a(int, int, int).
   static {
      // Output array with room for 14 entries. count is the next free index, so the two packed
      // sources together must yield at most 14 chunks, or the store throws
      // ArrayIndexOutOfBoundsException.
      String[] encoded = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // Length of the first chunk only. After each chunk the next length is read from the char
      // that follows it, so every later chunk is preceded by its own length character.
      char chunkLength = '%';
      int offset = -1;
      // The outer loop runs once per chunk. The label lets the decode step either restart it for
      // the next chunk or leave it for good once both sources are used up.
      outer: while (true) {
         int key = 32;
         offset++;
         // offset has just moved past the length character, so this substring covers exactly
         // chunkLength chars. An end index past the source length would throw
         // StringIndexOutOfBoundsException.
         String chunk = packed.substring(offset, offset + chunkLength);
         // mode -1 marks the first source. The switch further down moves to a second source with
         // mode 0 once the first source is used up.
         int mode = -1;
         while (true) {
            int currentMode = mode;
            int modeCopy = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int limit = charCount;
            char[] buffer = chars;
            int keyCopy = key;
            int checkEnd;
            // This flag only decides whether the end test runs before the first XOR. For a chunk
            // longer than one char that test fails at pos 0, so in both cases the first char is
            // XORed before any store.
            if (charCount <= 1) {
               checkEnd = 0;
            } else {
               checkEnd = 1;
            }
            while (true) {
               if (checkEnd != 0) {
                  int limitValue = limit;
                  char[] bufferAlias = buffer;
                  int keyAlias = keyCopy;
                  limit = limitValue;
                  // Every char of the chunk has been transformed once pos reaches limit. The chunk
                  // is then turned into a String and stored at the next free index.
                  if (limitValue <= pos) {
                     // The decoded chunk is interned before it is stored, so equal table strings
                     // share one instance with the rest of the JVM.
                     String decoded = new String(buffer).intern();
                     int limitAlias = limit;
                     // mode decides what happens when the current source runs out. The default
                     // branch (first source) moves on to the second source. Case 0 (second source)
                     // publishes the table and ends the static block.
                     switch (currentMode) {
                     case 0:
                        encoded[count++] = decoded;
                        // Skips over the stored chunk. If text remains, the char at the new offset
                        // gives the length of the next chunk, and the loop increments past it
                        // before taking the substring.
                        if ((offset += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(offset);
                           break;
                        }
                        // a_2 is assigned only after every chunk of both sources has been stored.
                        // b gets the same size, so a(int, int, int) can index both arrays with one
                        // mask.
                        a_2 = encoded;
                        b = new String[14];
                        break outer;
                     default:
                        encoded[count++] = decoded;
                        if ((offset += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(offset);
                           continue outer;
                        }
                        // Moves to the second source with its own first chunk length. The offset
                        // restarts at -1 so that the increment just below lands on index 0.
                        packed = "";
                        packedLength = ""
                              .length();
                        chunkLength = '\u0019';
                        offset = -1;
                        break;
                     }
                     // The second source uses key 54 instead of 32. Setting mode to 0 sends its
                     // end-of-source handling to the branch that finishes the table.
                     key = 54;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     mode = 0;
                     break;
                  }
                  checkEnd = 0;
                  continue;
               }
               int xorKey = keyCopy;
               char[] target = buffer;
               int index = pos;
               while (true) {
                  char[] targetChars = target;
                  int targetIndex = index;
                  int currentKey = xorKey;
                  char ch = target[index];
                  int rotation;
                  // The rotation depends only on the position within the chunk modulo 7, so the
                  // pattern repeats every seven chars. Position 6 falls to the default branch.
                  switch (pos % 7) {
                  case 0:
                     rotation = 86;
                     break;
                  case 1:
                     rotation = 98;
                     break;
                  case 2:
                     rotation = 24;
                     break;
                  case 3:
                     rotation = 37;
                     break;
                  case 4:
                     rotation = 26;
                     break;
                  case 5:
                     rotation = 5;
                     break;
                  default:
                     rotation = 24;
                     break;
                  }
                  // Each char is XORed with the chunk key and the rotation for its position. For
                  // example, at pos 9 the value 9 % 7 = 2 selects 24, and with key 32 the applied
                  // mask is 32 ^ 24 = 56.
                  targetChars[targetIndex] = (char) (ch ^ (currentKey ^ rotation));
                  pos++;
                  // keyCopy holds the key of the current pass, which is only ever 32 or 54. This
                  // test is therefore always true, and control goes back to the end check after
                  // every char.
                  if (keyCopy != 0) {
                     checkEnd = 1;
                     break;
                  }
                  xorKey = keyCopy;
                  target = buffer;
                  index = keyCopy;
               }
            }
         }
      }
   }

   /**
    * The long keyState is XORed with fixed constants to get separate keys for the superclass, the
    * session and the init call. The same keyState also picks out the reflective handles used
    * below.
    */
   public uJ(@NotNull com.intellij.ide.u.l option, @NotNull com.intellij.ide.u.w assetContext, @NotNull com.intellij.ide.u.z.uP clientLicenseSession, @NotNull long keyState, @NotNull com.intellij.ide.u.u.e config, @NotNull Executor executor, @NotNull com.intellij.ide.consent.R channelFactory) {
      // super runs before the null checks below, so the superclass receives the arguments exactly
      // as given. The executor is the one reference argument not passed up.
      super(option, assetContext, clientLicenseSession, config, channelFactory, keyState ^ 0x1b3f9e03bbf4L);
      long sessionKey = keyState ^ 0x6499e4b489deL;
      long initKey = keyState ^ 0x8d285ff8eb5L;
      // Each reference argument is checked in declaration order. u throws with that argument's
      // position, from 0 for option up to 5 for channelFactory. The primitive keyState needs no
      // check.
      if (option == null) {
         u(0);
      }

      if (assetContext == null) {
         u(1);
      }

      if (clientLicenseSession == null) {
         u(2);
      }

      if (config == null) {
         u(3);
      }

      if (executor == null) {
         u(4);
      }

      if (channelFactory == null) {
         u(5);
      }

      // Any Throwable raised in this block leaves through rethrow$ unchanged, including a checked
      // exception unwrapped from a reflective call.
      try {
         this.m = executor;
         // The session is built from config, clientLicenseSession and assetContext with its own
         // derived key. It is stored on this object before the init call runs.
         com.intellij.ide.u.z.um session = new com.intellij.ide.u.z.um(config, clientLicenseSession, assetContext, sessionKey);
         // Writes the session onto this object through the handle that c returns for this id and
         // keyState.
         com.jetbrains.codeWithMe.model.a.c(6468438137837694944L, keyState).set(this, session);
         Object[] initArgs = com.jetbrains.codeWithMe.model.a.a(initKey);
         // The init step is a Method on this object picked by id, with arguments from a(initKey).
         // The constructor returns right after it, so construction completes only if init
         // completes.
         Method init = com.jetbrains.codeWithMe.model.a.d(6468020753613775790L, keyState);

         try {
            init.invoke(this, initArgs);
            return;
         } catch (InvocationTargetException e) {
            // Unwraps the exception thrown inside the reflected method, so callers see that
            // exception rather than the InvocationTargetException wrapper. The same pattern
            // follows every reflective call in the class.
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // Failures from creating or storing the session, or from init, all leave through here
         // with their original type. The null checks above throw before this try is entered.
         throw rethrow$(thrown);
      }
   }

   /**
    * Writes r entries and flag values into static slots, always through the same method on this
    * object with a slot, addKey and a value. The first two entries are written unconditionally.
    * The slot for the third is cleared to null first and refilled only when the check below allows
    * it.
    */
   private void s(long keyState) {
      try {
         long formatKey = keyState ^ 0x595898100102L;
         long packedKey = keyState ^ 0x7cf70c0349ecL;
         // packedKey is split into three parts shared by every r entry: high is the top 32 bits,
         // middle is bits 16 to 31, and low is the bottom 16 bits. For 0x0000000100020003, high is
         // 1, middle is 2 and low is 3.
         int high = (int) (packedKey >>> 32);
         int middle = (int) (packedKey << 32 >>> 48);
         int low = (int) (packedKey << 48 >>> 48);
         long addKey = keyState ^ 0x1c3175ac9fbaL;
         long listKey = keyState ^ 0x315bf75c1310L;
         long checkKey = keyState ^ 0x6e85dc1ab023L;
         // Slot objects are read from static handles with get(null). Values are written through a
         // method on this object, not through the handles.
         Object firstSlot = com.jetbrains.codeWithMe.model.a.c(-2922566045335914891L, keyState).get(null);
         // The title is a decoded table string passed, with formatKey and an empty Object[], to a
         // static reflective call whose result is cast to String. The r entry combines it with the
         // three key parts, the external link arrow icon and a second decoded string.
         Object[] firstFormatArgs = com.jetbrains.codeWithMe.model.a.a(a(-1363652280 - -6683, 1363652280 + 5822, (int) keyState), formatKey, new Object[0]);
         Method firstFormat = com.jetbrains.codeWithMe.model.a.d(-3026935098798691767L, keyState);

         String firstTitle;
         try {
            firstTitle = (String) firstFormat.invoke(null, firstFormatArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] firstAddArgs = com.jetbrains.codeWithMe.model.a.a(firstSlot, addKey, new r(high, (short) middle, low, firstTitle, AllIcons.Ide.External_link_arrow, a(-1363652280 - -6682, 1363652280 - 9845, (int) keyState)));
         Method firstAdd = com.jetbrains.codeWithMe.model.a.d(-2978306084550948315L, keyState);

         try {
            firstAdd.invoke(this, firstAddArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // After the first entry, a different static slot is set to Boolean false through the same
         // setter method and addKey.
         Object[] firstFlagArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-2922630761677412986L, keyState).get(null), addKey, Boolean.valueOf(false));
         Method firstFlag = com.jetbrains.codeWithMe.model.a.d(-2978306084550948315L, keyState);

         try {
            firstFlag.invoke(this, firstFlagArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The second entry's detail text is built by a chain of calls. A call on an object held
         // by this returns items, a static call takes them, a further call maps them with uo::N,
         // and the last call's result is later cast to String.
         Object firstHolder = com.jetbrains.codeWithMe.model.a.c(-2960377162220786243L, keyState).get(this);
         Object[] firstListArgs = com.jetbrains.codeWithMe.model.a.a(listKey);
         Method firstList = com.jetbrains.codeWithMe.model.a.d(-2922193830145146444L, keyState);

         Object firstItems;
         try {
            firstItems = firstList.invoke(firstHolder, firstListArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] firstStreamArgs = com.jetbrains.codeWithMe.model.a.a(firstItems);
         Method firstStream = com.jetbrains.codeWithMe.model.a.d(-2968689210479197077L, keyState);

         Object firstValues;
         try {
            firstValues = firstStream.invoke(null, firstStreamArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] firstMapArgs = com.jetbrains.codeWithMe.model.a.a((Function<uo, String>) uo::N);
         Method firstMap = com.jetbrains.codeWithMe.model.a.d(-2968497000779022335L, keyState);

         Object firstMapped;
         try {
            firstMapped = firstMap.invoke(firstValues, firstMapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] firstJoinArgs = com.jetbrains.codeWithMe.model.a.a("");
         Method firstJoin = com.jetbrains.codeWithMe.model.a.d(-2914311603233057777L, keyState);

         Object firstJoined;
         try {
            firstJoined = firstJoin.invoke(firstMapped, firstJoinArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // This cast throws ClassCastException if the last call in the chain returns something
         // other than a String.
         String detail = (String) firstJoined;
         Object secondSlot = com.jetbrains.codeWithMe.model.a.c(-2922439299959964824L, keyState).get(null);
         Object[] secondFormatArgs = com.jetbrains.codeWithMe.model.a.a(a(-1363652280 - -6681, -1363652280 - -10354, (int) keyState), formatKey, new Object[0]);
         Method secondFormat = com.jetbrains.codeWithMe.model.a.d(-3026935098798691767L, keyState);

         String secondTitle;
         try {
            secondTitle = (String) secondFormat.invoke(null, secondFormatArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Second entry: the same key parts and icon as the first, with its own title and the text
         // built from uo::N as its detail.
         Object[] secondAddArgs = com.jetbrains.codeWithMe.model.a.a(secondSlot, addKey, new r(high, (short) middle, low, secondTitle, AllIcons.Ide.External_link_arrow, detail));
         Method secondAdd = com.jetbrains.codeWithMe.model.a.d(-2978306084550948315L, keyState);

         try {
            secondAdd.invoke(this, secondAddArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The second flag slot starts out false. It is set to true further down, by the same
         // handle id, only when the check passes.
         Object[] secondFlagArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-2922549764371579866L, keyState).get(null), addKey, Boolean.valueOf(false));
         Method secondFlag = com.jetbrains.codeWithMe.model.a.d(-2978306084550948315L, keyState);

         try {
            secondFlag.invoke(this, secondFlagArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // flags comes from j.u() and steers the branch below. With non-negative keyState and a
         // non-null flags, the check is skipped and the third entry is written directly.
         String[] flags = j.u();
         // The slot that later receives the third entry is cleared to null first. If s returns
         // early at the check, that slot is left null.
         Object[] clearArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-2922288017404703873L, keyState).get(null), addKey, null);
         Method clear = com.jetbrains.codeWithMe.model.a.d(-2978306084550948315L, keyState);

         String[] flagsCopy;
         try {
            clear.invoke(this, clearArgs);
            flagsCopy = flags;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         checked: {
            IllegalArgumentException failure;
            try {
               Object flagValue = flagsCopy;
               InvocationTargetException invocationFailure;
               // For non-negative keyState and a null flags, a static reflective call supplies the
               // Boolean. A false result returns from s with the third slot still null and the
               // second flag still false.
               if (keyState >= 0L) {
                  if (flagValue != null) {
                     break checked;
                  }

                  Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(checkKey);
                  Method check = com.jetbrains.codeWithMe.model.a.d(-2966799475802842250L, keyState);

                  try {
                     flagValue = check.invoke(null, checkArgs);
                  } catch (InvocationTargetException e) {
                     invocationFailure = e;
                     throw invocationFailure.getTargetException();
                  }
               }

               boolean enabled;
               try {
                  if (false) {
                     throw (InvocationTargetException) null;
                  }

                  // Unboxing throws NullPointerException if the check returns null.
                  enabled = (Boolean) flagValue;
               } catch (InvocationTargetException e) {
                  invocationFailure = e;
                  throw invocationFailure.getTargetException();
               }

               if (!enabled) {
                  return;
               }
            } catch (IllegalArgumentException e) {
               try {
                  throw c(e);
               } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw c(failure);
               }
            }

            try {
               // The check passed: the flag slot set to false above is now set to true, before the
               // third entry is written.
               Object[] enableArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-2922549764371579866L, keyState).get(null), addKey, Boolean.valueOf(true));
               Method enable = com.jetbrains.codeWithMe.model.a.d(-2978306084550948315L, keyState);

               try {
                  enable.invoke(this, enableArgs);
                  break checked;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (IllegalArgumentException e) {
               failure = e;
            }

            // Reached only when the block above caught an IllegalArgumentException. The same
            // exception object is thrown on.
            throw c(failure);
         }

         // The third entry goes into the slot that was cleared to null above; the handle id is the
         // same.
         Object thirdSlot = com.jetbrains.codeWithMe.model.a.c(-2922288017404703873L, keyState).get(null);
         Object[] thirdFormatArgs = com.jetbrains.codeWithMe.model.a.a(a(-1363652280 - -6680, -1363652280 - 8424, (int) keyState), formatKey, new Object[0]);
         Method thirdFormat = com.jetbrains.codeWithMe.model.a.d(-3026935098798691767L, keyState);

         String thirdTitle;
         try {
            thirdTitle = (String) thirdFormat.invoke(null, thirdFormatArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         short middleShort = (short) middle;
         Icon icon = AllIcons.Ide.External_link_arrow;
         // The third entry's detail repeats the chain used for the second entry, but maps with
         // uo::u instead of uo::N.
         Object secondHolder = com.jetbrains.codeWithMe.model.a.c(-2960377162220786243L, keyState).get(this);
         Object[] secondListArgs = com.jetbrains.codeWithMe.model.a.a(listKey);
         Method secondList = com.jetbrains.codeWithMe.model.a.d(-2922193830145146444L, keyState);

         Object secondItems;
         try {
            secondItems = secondList.invoke(secondHolder, secondListArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] secondStreamArgs = com.jetbrains.codeWithMe.model.a.a(secondItems);
         Method secondStream = com.jetbrains.codeWithMe.model.a.d(-2968689210479197077L, keyState);

         Object secondValues;
         try {
            secondValues = secondStream.invoke(null, secondStreamArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] secondMapArgs = com.jetbrains.codeWithMe.model.a.a((Function<uo, String>) uo::u);
         Method secondMap = com.jetbrains.codeWithMe.model.a.d(-2968497000779022335L, keyState);

         Object secondMapped;
         try {
            secondMapped = secondMap.invoke(secondValues, secondMapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] secondJoinArgs = com.jetbrains.codeWithMe.model.a.a("");
         Method secondJoin = com.jetbrains.codeWithMe.model.a.d(-2914311603233057777L, keyState);

         Object secondJoined;
         try {
            secondJoined = secondJoin.invoke(secondMapped, secondJoinArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Writing the third entry is the normal end of s.
         Object[] thirdAddArgs = com.jetbrains.codeWithMe.model.a.a(thirdSlot, addKey, new r(high, middleShort, low, thirdTitle, icon, (String) secondJoined));
         Method thirdAdd = com.jetbrains.codeWithMe.model.a.d(-2978306084550948315L, keyState);

         try {
            thirdAdd.invoke(this, thirdAddArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Overrides l() from the superclass. It picks a list from one of two sources based on a check,
    * passes a second check's result on to a static call and sets one more value. Then, while
    * holding the lock on a uP object, it sends a request with the list and attaches a callback
    * that shows either the result or the error.
    */
   @Override
   public void l() {
      try {
         // keyState here is a fixed constant rather than a parameter, so every derived key and
         // handle lookup in l is the same on each call.
         long keyState = 43436198689069L;
         long checkKey = keyState ^ 0x77b85a5f0f0cL;
         long stateKey = keyState ^ 0x60f9e534211fL;
         long setKey = keyState ^ 0x6bc263da320dL;
         long packedKey = keyState ^ 0x136aef528923L;
         // Same split as in s: the top 32 bits, bits 16 to 31 and the bottom 16 bits of packedKey
         // are passed into the request below.
         int high = (int) (packedKey >>> 32);
         int middle = (int) (packedKey << 32 >>> 48);
         int low = (int) (packedKey << 48 >>> 48);
         List entries;
         load: {
            try {
               // The check is a method on this object taking checkKey and a value from a static
               // handle. Its result is unboxed, so a null result throws NullPointerException.
               Object[] firstCheckArgs = com.jetbrains.codeWithMe.model.a.a(checkKey, com.jetbrains.codeWithMe.model.a.c(8847265657266374705L, keyState).get(null));
               Method firstCheck = com.jetbrains.codeWithMe.model.a.d(8890801553897875225L, keyState);

               Object firstEnabled;
               try {
                  firstEnabled = firstCheck.invoke(this, firstCheckArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // When the check is true, the list comes from a static call on a decoded table
               // string, and break load skips the default source.
               if ((Boolean) firstEnabled) {
                  Object[] parseArgs = com.jetbrains.codeWithMe.model.a.a(a(-1194440910 - -32670, -1194440910 - -16690, (int) keyState));
                  Method parse = com.jetbrains.codeWithMe.model.a.d(8892575127381057091L, keyState);

                  try {
                     entries = (List) parse.invoke(null, parseArgs);
                     break load;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalArgumentException e) {
               throw c(e);
            }

            // Otherwise the list comes from a different static call with arguments from a.d().
            // entries is therefore assigned on exactly one of the two paths before use.
            Object[] defaultArgs = com.jetbrains.codeWithMe.model.a.d();
            Method defaults = com.jetbrains.codeWithMe.model.a.d(8687066387063382744L, keyState);

            try {
               entries = (List) defaults.invoke(null, defaultArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         List loaded = entries;
         // The second check uses the same method with a different static value. Its result goes,
         // with stateKey, to a static call, whichever source supplied the list.
         Object[] secondCheckArgs = com.jetbrains.codeWithMe.model.a.a(checkKey, com.jetbrains.codeWithMe.model.a.c(8846885556006441361L, keyState).get(null));
         Method secondCheck = com.jetbrains.codeWithMe.model.a.d(8890801553897875225L, keyState);

         Object secondEnabled;
         try {
            secondEnabled = secondCheck.invoke(this, secondCheckArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] stateArgs = com.jetbrains.codeWithMe.model.a.a(stateKey, (Boolean) secondEnabled);
         Method applyState = com.jetbrains.codeWithMe.model.a.d(8896527787581528558L, keyState);

         try {
            applyState.invoke(null, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // A static target slot receives a value produced by a static call. It is written through
         // a method on this object together with setKey.
         Object target = com.jetbrains.codeWithMe.model.a.c(8881899339093368796L, keyState).get(null);
         Object[] valueArgs = com.jetbrains.codeWithMe.model.a.d();
         Method valueCall = com.jetbrains.codeWithMe.model.a.d(8887173308004195733L, keyState);

         Object value;
         try {
            value = valueCall.invoke(null, valueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] setArgs = com.jetbrains.codeWithMe.model.a.a(target, setKey, value);
         Method setCall = com.jetbrains.codeWithMe.model.a.d(8871415711646508946L, keyState);

         try {
            setCall.invoke(this, setArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The lock object is a uP read from this object through a handle. The lock covers only
         // sending the request and registering the callback; the lambda body takes no lock of its
         // own.
         synchronized ((com.intellij.ide.u.z.uP) com.jetbrains.codeWithMe.model.a.c(8889497998679080970L, keyState).get(this)) {
            Object service = com.jetbrains.codeWithMe.model.a.c(8847036791143697634L, keyState).get(this);
            // The request carries the three key parts and the loaded list. Its return value,
            // pending, is the object the callback is attached to.
            Object[] requestArgs = com.jetbrains.codeWithMe.model.a.a(high, (short) middle, low, loaded);
            Method request = com.jetbrains.codeWithMe.model.a.d(8846385989879510545L, keyState);

            Object pending;
            try {
               pending = request.invoke(service, requestArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The lambda receives a result and a Throwable. A non-null error is handled as a
            // failure, and a null error as a success.
            Object[] callbackArgs = com.jetbrains.codeWithMe.model.a.a((BiConsumer<com.intellij.license.N.N, Throwable>) (result, error) -> {
               try {
                  // The callback uses its own fixed key, independent of the keyState of l, and
                  // derives all of its keys and handles from it.
                  long callbackKey = 89018216797678L;
                  long resetKey = callbackKey ^ 0x5109965f2bedL;
                  long clearKey = callbackKey ^ 0x42ab778906cfL;
                  long showKey = callbackKey ^ 0x1cb50fdb9eceL;
                  long hideKey = callbackKey ^ 0x1fff2fd1cbc5L;
                  long errorKey = callbackKey ^ 0x533e4c296030L;
                  String[] flags = j.u();
                  done: {
                     IllegalArgumentException failure;
                     failed: {
                        IllegalArgumentException problem;
                        rethrow: {
                           try {
                              // When j.u() returns a non-null array, the callback skips both
                              // result branches and goes straight to describing error.
                              if (flags != null) {
                                 break done;
                              }

                              // A non-null error skips the success branch and goes to the failed
                              // branch. That branch first shows a converted null and then the
                              // error description.
                              if (error != null) {
                                 break failed;
                              }
                           } catch (IllegalArgumentException e) {
                              // An IllegalArgumentException from these tests is passed unchanged
                              // through c and rethrown after leaving the rethrow block.
                              try {
                                 throw c(e);
                              } catch (IllegalArgumentException rethrown) {
                                 problem = rethrown;
                                 break rethrow;
                              }
                           }

                           try {
                              try {
                                 // Success path: a static reset call, then a static slot passed
                                 // with clearKey to a method on this object, before the result is
                                 // shown.
                                 Object[] resetArgs = com.jetbrains.codeWithMe.model.a.a(resetKey);
                                 Method reset = com.jetbrains.codeWithMe.model.a.d(-3025171623280727288L, callbackKey);

                                 try {
                                    reset.invoke(null, resetArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 Object[] clearArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-2913252828508219913L, callbackKey).get(null), clearKey);
                                 Method clear = com.jetbrains.codeWithMe.model.a.d(-2912441821076403185L, callbackKey);

                                 try {
                                    clear.invoke(this, clearArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 // The result is converted by a static call and written into the
                                 // result slot through the show method with showKey.
                                 Object resultSlot = com.jetbrains.codeWithMe.model.a.c(-2917858580685229281L, callbackKey).get(null);
                                 Object[] convertArgs = com.jetbrains.codeWithMe.model.a.a(result);
                                 Method convert = com.jetbrains.codeWithMe.model.a.d(-2909475538464874746L, callbackKey);

                                 Object converted;
                                 try {
                                    converted = convert.invoke(null, convertArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 Object[] showArgs = com.jetbrains.codeWithMe.model.a.a(resultSlot, showKey, converted);
                                 Method show = com.jetbrains.codeWithMe.model.a.d(-2891611259793061039L, callbackKey);

                                 try {
                                    show.invoke(this, showArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 // Next, the slot used for error descriptions is passed to another
                                 // method on this object, together with null and hideKey.
                                 Object[] hideArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-2911218064035497715L, callbackKey).get(null), null, hideKey);
                                 Method hide = com.jetbrains.codeWithMe.model.a.d(-2912288760190103089L, callbackKey);

                                 try {
                                    hide.invoke(this, hideArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 if (flags != null) {
                                    break failed;
                                 }

                                 return;
                              } catch (IllegalArgumentException e) {
                                 problem = e;
                              }
                           } catch (IllegalArgumentException e) {
                              failure = e;
                              throw c(failure);
                           }
                        }

                        try {
                           throw c(problem);
                        } catch (IllegalArgumentException e) {
                           failure = e;
                           throw c(failure);
                        }
                     }

                     // Failed path: the result slot is first shown with a converted null. It is
                     // therefore written before the error is described.
                     try {
                        Object resultSlot = com.jetbrains.codeWithMe.model.a.c(-2917858580685229281L, callbackKey).get(null);
                        Object[] convertArgs = com.jetbrains.codeWithMe.model.a.a(null);
                        Method convert = com.jetbrains.codeWithMe.model.a.d(-2909475538464874746L, callbackKey);

                        Object converted;
                        try {
                           converted = convert.invoke(null, convertArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        Object[] showArgs = com.jetbrains.codeWithMe.model.a.a(resultSlot, showKey, converted);
                        Method show = com.jetbrains.codeWithMe.model.a.d(-2891611259793061039L, callbackKey);

                        try {
                           show.invoke(this, showArgs);
                           // Leaving done does not return. Control falls through to the error
                           // description below.
                           break done;
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (IllegalArgumentException e) {
                        failure = e;
                     }

                     throw c(failure);
                  }

                  // Both the failed path and the non-null flags path end here. A static call turns
                  // errorKey and error into a description, which is shown in the same slot the
                  // success path passes with null.
                  Object errorSlot = com.jetbrains.codeWithMe.model.a.c(-2911218064035497715L, callbackKey).get(null);
                  Object[] describeArgs = com.jetbrains.codeWithMe.model.a.a(errorKey, error);
                  Method describe = com.jetbrains.codeWithMe.model.a.d(-2912513782142869474L, callbackKey);

                  Object description;
                  try {
                     description = describe.invoke(null, describeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] showArgs = com.jetbrains.codeWithMe.model.a.a(errorSlot, showKey, description);
                  Method show = com.jetbrains.codeWithMe.model.a.d(-2891611259793061039L, callbackKey);

                  try {
                     show.invoke(this, showArgs);
                     return;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw rethrow$(thrown);
               }
            }, com.jetbrains.codeWithMe.model.a.c(8845394891691187892L, keyState).get(this));
            Method whenComplete = com.jetbrains.codeWithMe.model.a.d(8886764840589983793L, keyState);

            try {
               whenComplete.invoke(pending, callbackArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   // Throws an IllegalArgumentException for the null constructor argument at the given position.
   private static void u(int argumentIndex) {
      // A fixed key salts every table lookup in this method, so the same argumentIndex always
      // yields the same message.
      long keyState = 26514303470593L;
      // A non-null array from j.u() jumps straight to the shared formatting, leaving formatArgs[0]
      // null.
      String[] flags = j.u();
      String pattern;
      Object[] formatArgs;
      ready: {
         IllegalArgumentException finalFailure;
         argument5: {
            IllegalArgumentException fifthFailure;
            rethrow4: {
               argument4: {
                  IllegalArgumentException fourthFailure;
                  rethrow3: {
                     argument3: {
                        IllegalArgumentException thirdFailure;
                        rethrow2: {
                           argument2: {
                              IllegalArgumentException secondFailure;
                              rethrow1: {
                                 argument1: {
                                    IllegalArgumentException firstFailure;
                                    rethrow0: {
                                       try {
                                          // The pattern is a decoded table string formatted with
                                          // three arguments. Only the first argument depends on
                                          // argumentIndex.
                                          pattern = a(-1470343260 - -7257, -1470343260 - 12112, (int) keyState);
                                          formatArgs = new Object[3];
                                          if (flags != null) {
                                             break ready;
                                          }

                                          // Positions 1 to 5 each jump to their own labelled
                                          // block, which fills formatArgs[0]. Position 0 and any
                                          // other value fall through to the string right below.
                                          switch (argumentIndex) {
                                          case 1:
                                             break argument1;
                                          case 2:
                                             break argument2;
                                          case 3:
                                             break argument3;
                                          case 4:
                                             break argument4;
                                          case 5:
                                             break argument5;
                                          default:
                                             break;
                                          }
                                       } catch (IllegalArgumentException e) {
                                          try {
                                             throw c(e);
                                          } catch (IllegalArgumentException rethrown) {
                                             firstFailure = rethrown;
                                             break rethrow0;
                                          }
                                       }

                                       try {
                                          try {
                                             // Message text for position 0 (option), and for any
                                             // index outside 1 to 5.
                                             formatArgs[0] = a(-1470343260 - -7258, -1470343260 - 17600, (int) keyState);
                                             if (flags != null) {
                                                break argument1;
                                             }

                                             break ready;
                                          } catch (IllegalArgumentException e) {
                                             firstFailure = e;
                                          }
                                       } catch (IllegalArgumentException e) {
                                          secondFailure = e;
                                          break rethrow1;
                                       }
                                    }

                                    // An IllegalArgumentException from decoding is rethrown
                                    // unchanged through c. The same shape repeats for each
                                    // position.
                                    try {
                                       throw c(firstFailure);
                                    } catch (IllegalArgumentException e) {
                                       secondFailure = e;
                                       break rethrow1;
                                    }
                                 }

                                 try {
                                    try {
                                       // Message text for position 1 (assetContext). Each
                                       // position's block fills formatArgs[0] and then jumps to
                                       // the shared formatting.
                                       formatArgs[0] = a(-1470343260 - -7259, 1470343260 + 17841, (int) keyState);
                                       if (flags != null) {
                                          break argument2;
                                       }

                                       break ready;
                                    } catch (IllegalArgumentException e) {
                                       secondFailure = e;
                                    }
                                 } catch (IllegalArgumentException e) {
                                    thirdFailure = e;
                                    break rethrow2;
                                 }
                              }

                              try {
                                 throw c(secondFailure);
                              } catch (IllegalArgumentException e) {
                                 thirdFailure = e;
                                 break rethrow2;
                              }
                           }

                           try {
                              try {
                                 // Message text for position 2 (clientLicenseSession).
                                 formatArgs[0] = a(-1470343260 - -7244, 1470343260 + 18808, (int) keyState);
                                 if (flags != null) {
                                    break argument3;
                                 }

                                 break ready;
                              } catch (IllegalArgumentException e) {
                                 thirdFailure = e;
                              }
                           } catch (IllegalArgumentException e) {
                              fourthFailure = e;
                              break rethrow3;
                           }
                        }

                        try {
                           throw c(thirdFailure);
                        } catch (IllegalArgumentException e) {
                           fourthFailure = e;
                           break rethrow3;
                        }
                     }

                     try {
                        try {
                           // Message text for position 3 (config).
                           formatArgs[0] = a(-1470343260 - -7245, 1470343260 - 826, (int) keyState);
                           if (flags != null) {
                              break argument4;
                           }

                           break ready;
                        } catch (IllegalArgumentException e) {
                           fourthFailure = e;
                        }
                     } catch (IllegalArgumentException e) {
                        fifthFailure = e;
                        break rethrow4;
                     }
                  }

                  try {
                     throw c(fourthFailure);
                  } catch (IllegalArgumentException e) {
                     fifthFailure = e;
                     break rethrow4;
                  }
               }

               try {
                  try {
                     // Message text for position 4 (executor).
                     formatArgs[0] = a(-1470343260 - -7246, 1470343260 - 5903, (int) keyState);
                     if (flags != null) {
                        break argument5;
                     }

                     break ready;
                  } catch (IllegalArgumentException e) {
                     fifthFailure = e;
                  }
               } catch (IllegalArgumentException e) {
                  finalFailure = e;
                  throw c(finalFailure);
               }
            }

            try {
               throw c(fifthFailure);
            } catch (IllegalArgumentException e) {
               finalFailure = e;
               throw c(finalFailure);
            }
         }

         try {
            // Message text for position 5 (channelFactory).
            formatArgs[0] = a(-1470343260 - -7247, -1470343260 - 22055, (int) keyState);
            break ready;
         } catch (IllegalArgumentException e) {
            finalFailure = e;
         }

         throw c(finalFailure);
      }

      // The second and third format arguments are the same for every position.
      formatArgs[1] = a(-1470343260 - -7248, -1470343260 - 16334, (int) keyState);
      formatArgs[2] = a(-1470343260 - -7249, -1470343260 - 642, (int) keyState);
      // String.format fills the pattern, and the thrown exception carries the result. Every path
      // through u ends in a throw, so u never returns normally.
      String message = String.format(pattern, formatArgs);
      throw new IllegalArgumentException(message);
   }

   /**
    * Identity helper: every throw c(e) in this class rethrows the very same exception object.
    */
   private static IllegalArgumentException c(IllegalArgumentException exception) {
      return exception;
   }

   // Decodes and caches one entry of the string table.
   private static String a(int id, int seed, int salt) {
      // The table index comes from id, salt and a fixed mask, folded to 16 bits. It must land in 0
      // to 13, the size of a_2 and b, or the array access throws.
      int mask = (id ^ salt ^ 0xffffbff9) & 0xffff;
      // Decoding happens only on the first request for an index. Later calls return the cached
      // interned string.
      if (b[mask] == null) {
         char[] res = a_2[mask].toCharArray();
         int e;
         // The low byte of the entry's first char selects base from a fixed table. Cases cover 0
         // to 254 and the default covers 255, so every byte value has a base. An entry with no
         // chars would throw at res[0].
         switch (res[0] & 0xff) {
         case 0:
            e = 94;
            break;
         case 1:
            e = 134;
            break;
         case 2:
            e = 159;
            break;
         case 3:
            e = 48;
            break;
         case 4:
            e = 126;
            break;
         case 5:
            e = 91;
            break;
         case 6:
            e = 150;
            break;
         case 7:
            e = 23;
            break;
         case 8:
            e = 123;
            break;
         case 9:
            e = 20;
            break;
         case 10:
            e = 186;
            break;
         case 11:
            e = 132;
            break;
         case 12:
            e = 2;
            break;
         case 13:
            e = 3;
            break;
         case 14:
            e = 70;
            break;
         case 15:
            e = 156;
            break;
         case 16:
            e = 82;
            break;
         case 17:
            e = 12;
            break;
         case 18:
            e = 245;
            break;
         case 19:
            e = 202;
            break;
         case 20:
            e = 233;
            break;
         case 21:
            e = 7;
            break;
         case 22:
            e = 139;
            break;
         case 23:
            e = 130;
            break;
         case 24:
            e = 113;
            break;
         case 25:
            e = 157;
            break;
         case 26:
            e = 51;
            break;
         case 27:
            e = 198;
            break;
         case 28:
            e = 66;
            break;
         case 29:
            e = 217;
            break;
         case 30:
            e = 176;
            break;
         case 31:
            e = 118;
            break;
         case 32:
            e = 229;
            break;
         case 33:
            e = 98;
            break;
         case 34:
            e = 196;
            break;
         case 35:
            e = 232;
            break;
         case 36:
            e = 248;
            break;
         case 37:
            e = 174;
            break;
         case 38:
            e = 96;
            break;
         case 39:
            e = 56;
            break;
         case 40:
            e = 231;
            break;
         case 41:
            e = 117;
            break;
         case 42:
            e = 129;
            break;
         case 43:
            e = 107;
            break;
         case 44:
            e = 210;
            break;
         case 45:
            e = 140;
            break;
         case 46:
            e = 171;
            break;
         case 47:
            e = 146;
            break;
         case 48:
            e = 151;
            break;
         case 49:
            e = 27;
            break;
         case 50:
            e = 236;
            break;
         case 51:
            e = 177;
            break;
         case 52:
            e = 120;
            break;
         case 53:
            e = 9;
            break;
         case 54:
            e = 193;
            break;
         case 55:
            e = 221;
            break;
         case 56:
            e = 40;
            break;
         case 57:
            e = 155;
            break;
         case 58:
            e = 164;
            break;
         case 59:
            e = 204;
            break;
         case 60:
            e = 154;
            break;
         case 61:
            e = 250;
            break;
         case 62:
            e = 49;
            break;
         case 63:
            e = 183;
            break;
         case 64:
            e = 147;
            break;
         case 65:
            e = 219;
            break;
         case 66:
            e = 100;
            break;
         case 67:
            e = 223;
            break;
         case 68:
            e = 111;
            break;
         case 69:
            e = 206;
            break;
         case 70:
            e = 17;
            break;
         case 71:
            e = 43;
            break;
         case 72:
            e = 109;
            break;
         case 73:
            e = 137;
            break;
         case 74:
            e = 135;
            break;
         case 75:
            e = 153;
            break;
         case 76:
            e = 142;
            break;
         case 77:
            e = 104;
            break;
         case 78:
            e = 81;
            break;
         case 79:
            e = 133;
            break;
         case 80:
            e = 28;
            break;
         case 81:
            e = 128;
            break;
         case 82:
            e = 79;
            break;
         case 83:
            e = 211;
            break;
         case 84:
            e = 33;
            break;
         case 85:
            e = 92;
            break;
         case 86:
            e = 148;
            break;
         case 87:
            e = 163;
            break;
         case 88:
            e = 255;
            break;
         case 89:
            e = 18;
            break;
         case 90:
            e = 144;
            break;
         case 91:
            e = 192;
            break;
         case 92:
            e = 71;
            break;
         case 93:
            e = 32;
            break;
         case 94:
            e = 116;
            break;
         case 95:
            e = 242;
            break;
         case 96:
            e = 57;
            break;
         case 97:
            e = 226;
            break;
         case 98:
            e = 15;
            break;
         case 99:
            e = 149;
            break;
         case 100:
            e = 59;
            break;
         case 101:
            e = 162;
            break;
         case 102:
            e = 195;
            break;
         case 103:
            e = 197;
            break;
         case 104:
            e = 218;
            break;
         case 105:
            e = 224;
            break;
         case 106:
            e = 136;
            break;
         case 107:
            e = 103;
            break;
         case 108:
            e = 212;
            break;
         case 109:
            e = 239;
            break;
         case 110:
            e = 55;
            break;
         case 111:
            e = 188;
            break;
         case 112:
            e = 124;
            break;
         case 113:
            e = 161;
            break;
         case 114:
            e = 230;
            break;
         case 115:
            e = 205;
            break;
         case 116:
            e = 169;
            break;
         case 117:
            e = 24;
            break;
         case 118:
            e = 181;
            break;
         case 119:
            e = 131;
            break;
         case 120:
            e = 115;
            break;
         case 121:
            e = 1;
            break;
         case 122:
            e = 90;
            break;
         case 123:
            e = 21;
            break;
         case 124:
            e = 244;
            break;
         case 125:
            e = 0;
            break;
         case 126:
            e = 125;
            break;
         case 127:
            e = 87;
            break;
         case 128:
            e = 208;
            break;
         case 129:
            e = 227;
            break;
         case 130:
            e = 30;
            break;
         case 131:
            e = 83;
            break;
         case 132:
            e = 238;
            break;
         case 133:
            e = 37;
            break;
         case 134:
            e = 112;
            break;
         case 135:
            e = 173;
            break;
         case 136:
            e = 172;
            break;
         case 137:
            e = 16;
            break;
         case 138:
            e = 167;
            break;
         case 139:
            e = 235;
            break;
         case 140:
            e = 8;
            break;
         case 141:
            e = 29;
            break;
         case 142:
            e = 77;
            break;
         case 143:
            e = 152;
            break;
         case 144:
            e = 86;
            break;
         case 145:
            e = 143;
            break;
         case 146:
            e = 127;
            break;
         case 147:
            e = 102;
            break;
         case 148:
            e = 35;
            break;
         case 149:
            e = 158;
            break;
         case 150:
            e = 62;
            break;
         case 151:
            e = 95;
            break;
         case 152:
            e = 220;
            break;
         case 153:
            e = 175;
            break;
         case 154:
            e = 19;
            break;
         case 155:
            e = 170;
            break;
         case 156:
            e = 34;
            break;
         case 157:
            e = 101;
            break;
         case 158:
            e = 11;
            break;
         case 159:
            e = 73;
            break;
         case 160:
            e = 84;
            break;
         case 161:
            e = 39;
            break;
         case 162:
            e = 207;
            break;
         case 163:
            e = 199;
            break;
         case 164:
            e = 240;
            break;
         case 165:
            e = 75;
            break;
         case 166:
            e = 225;
            break;
         case 167:
            e = 179;
            break;
         case 168:
            e = 10;
            break;
         case 169:
            e = 141;
            break;
         case 170:
            e = 241;
            break;
         case 171:
            e = 216;
            break;
         case 172:
            e = 6;
            break;
         case 173:
            e = 65;
            break;
         case 174:
            e = 215;
            break;
         case 175:
            e = 45;
            break;
         case 176:
            e = 41;
            break;
         case 177:
            e = 47;
            break;
         case 178:
            e = 228;
            break;
         case 179:
            e = 42;
            break;
         case 180:
            e = 168;
            break;
         case 181:
            e = 14;
            break;
         case 182:
            e = 114;
            break;
         case 183:
            e = 93;
            break;
         case 184:
            e = 85;
            break;
         case 185:
            e = 246;
            break;
         case 186:
            e = 160;
            break;
         case 187:
            e = 166;
            break;
         case 188:
            e = 5;
            break;
         case 189:
            e = 108;
            break;
         case 190:
            e = 22;
            break;
         case 191:
            e = 105;
            break;
         case 192:
            e = 110;
            break;
         case 193:
            e = 97;
            break;
         case 194:
            e = 222;
            break;
         case 195:
            e = 138;
            break;
         case 196:
            e = 251;
            break;
         case 197:
            e = 50;
            break;
         case 198:
            e = 89;
            break;
         case 199:
            e = 247;
            break;
         case 200:
            e = 31;
            break;
         case 201:
            e = 69;
            break;
         case 202:
            e = 46;
            break;
         case 203:
            e = 64;
            break;
         case 204:
            e = 88;
            break;
         case 205:
            e = 214;
            break;
         case 206:
            e = 78;
            break;
         case 207:
            e = 203;
            break;
         case 208:
            e = 253;
            break;
         case 209:
            e = 53;
            break;
         case 210:
            e = 44;
            break;
         case 211:
            e = 63;
            break;
         case 212:
            e = 189;
            break;
         case 213:
            e = 61;
            break;
         case 214:
            e = 187;
            break;
         case 215:
            e = 191;
            break;
         case 216:
            e = 58;
            break;
         case 217:
            e = 26;
            break;
         case 218:
            e = 68;
            break;
         case 219:
            e = 121;
            break;
         case 220:
            e = 185;
            break;
         case 221:
            e = 13;
            break;
         case 222:
            e = 52;
            break;
         case 223:
            e = 190;
            break;
         case 224:
            e = 25;
            break;
         case 225:
            e = 249;
            break;
         case 226:
            e = 4;
            break;
         case 227:
            e = 252;
            break;
         case 228:
            e = 194;
            break;
         case 229:
            e = 106;
            break;
         case 230:
            e = 74;
            break;
         case 231:
            e = 38;
            break;
         case 232:
            e = 72;
            break;
         case 233:
            e = 60;
            break;
         case 234:
            e = 145;
            break;
         case 235:
            e = 36;
            break;
         case 236:
            e = 213;
            break;
         case 237:
            e = 180;
            break;
         case 238:
            e = 243;
            break;
         case 239:
            e = 76;
            break;
         case 240:
            e = 200;
            break;
         case 241:
            e = 99;
            break;
         case 242:
            e = 209;
            break;
         case 243:
            e = 182;
            break;
         case 244:
            e = 80;
            break;
         case 245:
            e = 122;
            break;
         case 246:
            e = 178;
            break;
         case 247:
            e = 67;
            break;
         case 248:
            e = 184;
            break;
         case 249:
            e = 119;
            break;
         case 250:
            e = 201;
            break;
         case 251:
            e = 165;
            break;
         case 252:
            e = 234;
            break;
         case 253:
            e = 254;
            break;
         case 254:
            e = 237;
            break;
         default:
            e = 54;
            break;
         }

         int base = e;
         int m;
         // Both running keys start from seed ^ salt minus base, modulo 256: k1 from the low byte,
         // k2 from the next byte. For seed ^ salt = 0x1234 and base 0x40, k1 = 52 - 64 = -12,
         // corrected to 244, and k2 = 18 - 64 = -46, corrected to 210.
         int k1 = ((m = seed ^ salt) & 0xff) - base;
         if (k1 < 0) {
            k1 += 256;
         }

         int k2 = ((m & 0xffff) >>> 8) - base;
         if (k2 < 0) {
            k2 += 256;
         }

         // Even positions use k1 and odd positions use k2, so each key advances only over its own
         // half of the chars.
         for (int i = 0; i < res.length; i++) {
            int parity = i % 2;
            int at = i;
            char ch = res[at];
            if (parity == 0) {
               res[at] = (char) (ch ^ k1);
               // The key is rotated right by three within a byte and then mixed with the char just
               // decoded, so each later char depends on the ones before it. For k1 = 0x10 and a
               // decoded 0x41: 0x02 | 0x200 = 0x202, XOR 0x41 = 0x243, masked to 0x43.
               k1 = ((k1 >>> 3 | k1 << 5) ^ res[i]) & 0xff;
            } else {
               res[at] = (char) (ch ^ k2);
               k2 = ((k2 >>> 3 | k2 << 5) ^ res[i]) & 0xff;
            }
         }

         // The decoded text is interned before caching, so repeated lookups of one index return
         // the same instance.
         b[mask] = new String(res).intern();
      }

      return b[mask];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable propagates unchanged,
      // whether checked or not. The RuntimeException return type only lets callers write throw
      // rethrow$(x), so the compiler sees that path end.
      throw (T) thrown;
   }
}
