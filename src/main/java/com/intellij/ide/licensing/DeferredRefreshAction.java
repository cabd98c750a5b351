/*
 * Gates the base handler's startup scheduling: the call either goes on to the base class or hands
 * a refresh to the Application and skips the base call, and some branches return without doing
 * either. The constructor splits a 48-bit key into parts, uses isAccessAllowed to decide whether
 * the description reaches the superclass, and sets visibleFlag and enabledFlag from two reflective
 * boolean checks. scheduleStartup resolves a Block, derives an AccessState from it, and that
 * state's check picks between super.scheduleStartup and scheduling refreshState. Reflective
 * members are found by a numeric id plus a key, strings come from a lazily decoded static table,
 * and any Throwable leaves unchanged through rethrow.
 */
package com.intellij.ide.licensing;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.ide.licensing.AssetContext;
import com.intellij.ide.licensing.Block;
import com.intellij.ide.licensing.Callback;
import com.intellij.ide.licensing.consent.OptionHolder;
import com.intellij.ide.consent.StateHolder;
import com.intellij.license.store.ConsentStore;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import org.jetbrains.annotations.NotNull;

/**
 * Instances hold two flags fixed at construction and the session they belong to. The pair of
 * static string arrays is shared by all instances, and each entry is decoded once and then kept.
 */
final class DeferredRefreshAction extends BaseRemoteHandler {
  /**
   * Result of the first reflective static check, which the constructor runs on (key3,
   * description). The field is final, so it never changes after construction.
   */
  private final boolean visibleFlag;
  /**
   * Result of the second reflective static check, run on (description, key4). The argument order
   * is the reverse of the first check.
   */
  private final boolean enabledFlag;
  /**
   * The session given to the constructor, which also hands it to the superclass. It is stored only
   * after the options and state null checks pass.
   */
  final EapFeedbackSession outer;
  /**
   * Encoded entries built by the static initializer. decodeString2 only reads this array, using
   * the same index it uses for the cache.
   */
  private static final String[] encodedStrings2;
  /**
   * Cache parallel to encodedStrings2, with 7 slots. A null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings2;

  // Fills the encoded string table.
  static {
    // Each decoded piece, from both source passes, takes the next slot. The two passes together
    // must therefore yield at most seven pieces, or the store throws
    // ArrayIndexOutOfBoundsException.
    String[] chunks = new String[7];
    int chunkIndex = 0;
    String source = "";
    int sourceLength = "".length();
    // step holds the length of the next piece. The first length is given here, and each later one
    // is read from the char that follows the previous piece.
    char step = ')';
    int pos = -1;
    tableLoop:
    while (true) {
      // Seed that is XORed into every char of the first pass. The second pass switches it to 78.
      int base = 30;
      // pos starts at -1, so this increment puts the first piece at 0. For later pieces it moves
      // past the length char.
      pos++;
      String piece = source.substring(pos, pos + step);
      // Mode -1 takes the default branch, which moves on to the second source once the first is
      // used up. Mode 0, set for the second pass, publishes the tables and leaves the loop.
      int mode = -1;
      while (true) {
        int mode0 = mode;
        int unusedMode = mode;
        char[] buf = piece.toCharArray();
        int len = buf.length;
        int k = 0;
        int remaining = len;
        char[] buf1 = buf;
        int seed = base;
        int more;
        // A piece of at most one char goes straight to the XOR step. A longer one first runs the
        // end check, which fails because k is still 0, and then goes to the XOR step.
        if (len <= 1) {
          more = 0;
        } else {
          more = 1;
        }
        // Alternates between the end check (more != 0) and one XOR step (more == 0) until k
        // reaches the piece length. Each char is therefore transformed exactly once.
        while (true) {
          if (more != 0) {
            int remaining1 = remaining;
            char[] buf2 = buf1;
            int unusedSeed = seed;
            remaining = remaining1;
            // Once k reaches the length, every char has been transformed. The text is interned
            // before it is stored.
            if (remaining1 <= k) {
              String decoded = new String(buf1).intern();
              int unusedRemaining = remaining;
              switch (mode0) {
                case 0: {
                  chunks[chunkIndex++] = decoded;
                  // Moves past the piece. If input remains, the char at pos is the next length,
                  // and the loop's pos++ then steps over it.
                  if ((pos += step) < sourceLength) {
                    step = source.charAt(pos);
                    break;
                  }
                  // End of the second source: the finished chunks become the encoded table, and an
                  // empty cache of matching size is created.
                  encodedStrings2 = chunks;
                  decodedStrings2 = new String[7];
                  break tableLoop;
                }
                default: {
                  chunks[chunkIndex++] = decoded;
                  if ((pos += step) < sourceLength) {
                    step = source.charAt(pos);
                    continue tableLoop;
                  }
                  // First source used up: the code switches to the second source, whose first
                  // piece is 22 chars long. pos is reset to -1 so that the increment below lands
                  // on 0.
                  source = "";
                  sourceLength = "".length();
                  step = 22;
                  pos = -1;
                  break;
                }
              }
              // Second-pass seed. mode 0 makes the next source end publish the tables instead of
              // switching source again.
              base = 78;
              pos++;
              piece = source.substring(pos, pos + step);
              mode = 0;
              break;
            }
            more = 0;
            continue;
          }
          int seedOuter = seed;
          char[] buf3 = buf1;
          int idx = k;
          while (true) {
            char[] buf4 = buf3;
            int idx2 = idx;
            int seedIn = seedOuter;
            char ch = buf3[idx];
            int key;
            // The key cycles with period 7 by char position. For example, k=0 gives 24, and k=8
            // gives 3 because 8 % 7 = 1. Position 6 takes the default, which is also 3.
            switch (k % 7) {
              case 0: {
                key = 24;
                break;
              }
              case 1: {
                key = 3;
                break;
              }
              case 2: {
                key = 71;
                break;
              }
              case 3: {
                key = 2;
                break;
              }
              case 4: {
                key = 50;
                break;
              }
              case 5: {
                key = 78;
                break;
              }
              default: {
                key = 3;
                break;
              }
            }
            // Each char is XORed with seed ^ key. With seed 30 at k=2 (key 71), the mask is 30 ^
            // 71 = 89.
            buf4[idx2] = (char) (ch ^ (seedIn ^ key));
            k++;
            // Both seeds used here, 30 and 78, are non-zero. After each char, control therefore
            // returns to the end check.
            if (seed != 0) {
              more = 1;
              break;
            }
            seedOuter = seed;
            buf3 = buf1;
            idx = seed;
          }
        }
      }
    }
  }

  /**
   * keyHigh, keyMid and keyLow are packed into one 48-bit value: keyHigh in bits 32-63, the low 16
   * bits of keyMid in bits 16-31, and the low 16 bits of keyLow in bits 0-15. For example,
   * keyHigh=1, keyMid=2, keyLow=3 packs to 0x100020003. Every key used below is that value XORed
   * with a fixed mask.
   */
  DeferredRefreshAction(EapFeedbackSession session, int keyHigh, @NotNull String name, @NotNull short keyMid, @NotNull AssetContext context, @NotNull @NlsContexts.DetailedDescription OptionHolder options, int keyLow, StateHolder state, @NlsContexts.DetailedDescription Callback callback, String description) {
    // The packing is written out inline because the super call must be the first statement. The
    // superclass gets the description only when isAccessAllowed returns false, and null when it
    // returns true. isAccessAllowed receives the masked key split back into its 32/16/16-bit
    // parts.
    super(session, name, context, options, state, callback,
          ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x726946746fb4L,
          isAccessAllowed((int) ((((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x734b76190705L) >>> 32),
                          description,
                          (short) (int) ((((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x734b76190705L) << 32 >>> 48),
                          (int) ((((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x734b76190705L) << 48 >>> 48))
          ? null : description);
    // '<< 48 >>> 32' keeps only the low 16 bits of keyMid even when it is negative. For keyMid =
    // -1, the sign-extended bits are shifted out and the result is 0xFFFF0000.
    long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long key1 = packed ^ 0x734b76190705L;
    // Splits key1 back into hi (top 32 bits), mid (bits 16-31) and lo (bits 0-15), the reverse of
    // the packing.
    int hi = (int) (key1 >>> 32);
    int mid = (int) (key1 << 32 >>> 48);
    int lo = (int) (key1 << 48 >>> 48);
    long key2 = packed ^ 0x726946746fb4L;
    long key3 = packed ^ 0x32115bc6f3ceL;
    long key4 = packed ^ 0x6be9512b9e5cL;
    // Index 0 stands for options and 1 for state. throwIllegalState always throws, so a null here
    // stops construction before any field is set.
    if (options == null) {
      throwIllegalState(0);
    }
    if (state == null) {
      throwIllegalState(1);
    }
    // The session is assigned only after both checks pass, so a constructed instance always has
    // it.
    outer = session;
    try {
      // Each flag comes from a static method looked up by id and the packed key. The result is
      // unboxed, so a null return would fail here rather than give false.
      Object[] args = ReflectionBridge.packArgs(key3, description);
      Method method = ReflectionBridge.findMethod(4131782122774944173L, packed);
      boolean booleanValue;
      try {
        booleanValue = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        // The InvocationTargetException from invoke is unwrapped, so callers see the invoked
        // method's own exception.
        throw ex.getTargetException();
      }
      this.visibleFlag = booleanValue;
      Object[] args1 = ReflectionBridge.packArgs(description, key4);
      Method method1 = ReflectionBridge.findMethod(4131997612180850016L, packed);
      boolean booleanValue1;
      try {
        booleanValue1 = (Boolean) method1.invoke(null, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.enabledFlag = booleanValue1;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void scheduleStartup(long token, boolean force) {
    try {
      // Masked copies of token feed the later calls. key1 and key4 are split into 32/16/16-bit
      // parts, the same layout the constructor uses.
      long key1 = token ^ 0x36831468c8daL;
      int hi = (int) (key1 >>> 32);
      int mid = (int) (key1 << 32 >>> 48);
      int lo = (int) (key1 << 48 >>> 48);
      long key2 = token ^ 0x294925a71391L;
      long key3 = token ^ 0x786da244dcedL;
      long key4 = token ^ 0x32bf84d9c1eL;
      int hi4 = (int) (key4 >>> 32);
      int mid4 = (int) (key4 << 32 >>> 48);
      int lo4 = (int) (key4 << 48 >>> 48);
      // XOR with zero leaves the value unchanged, so the base class receives the caller's token as
      // is.
      long key5 = token ^ 0L;
      // A non-null result makes the method return just below before doing anything. Everything
      // after that check therefore runs with names == null.
      String[] names = StringPool.names();
      BaseRemoteHandler handler;
      // Breaking out of this block skips the assignment after runSuper and calls the base
      // implementation with handler already set.
      delegate:
      {
        // Breaking out of runSuper sets handler to this and then calls the base implementation.
        runSuper:
        {
          IllegalArgumentException ex;
          IllegalArgumentException ex1;
          // Each failN block only collects a caught IllegalArgumentException. The code after each
          // block rethrows that same object outward through passThrough, one level at a time.
          fail1:
          {
            IllegalArgumentException ex2;
            fail2:
            {
              IllegalArgumentException ex3;
              fail3:
              {
                IllegalArgumentException ex4;
                fail4:
                {
                  try {
                    if (names != null) {
                      return;
                    }
                    // force bypasses every field and access check below.
                    if (force) {
                      break runSuper;
                    }
                  } catch (IllegalArgumentException ex5) {
                    try {
                      throw passThrough(ex5);
                    } catch (IllegalArgumentException ex6) {
                      ex4 = ex6;
                      break fail4;
                    }
                  }
                  Object target;
                  Object[] args;
                  argsReady:
                  {
                    resolveTarget:
                    {
                      targetIsThis:
                      {
                        try {
                          try {
                            // Default receiver and arguments for the Block lookup: this, with no
                            // arguments, since names is null here.
                            target = this;
                            args = names;
                            // A token of zero or less skips both field checks and calls the Block
                            // lookup on this with null arguments.
                            if (token <= 0L) {
                              break argsReady;
                            }
                            if (args != null || token < 0L) {
                              break resolveTarget;
                            }
                          } catch (IllegalArgumentException ex5) {
                            ex4 = ex5;
                            break fail4;
                          }
                          // First boolean field of this. When it is true, the Block lookup moves
                          // to a nested object and gets key1's parts as arguments.
                          if (ReflectionBridge.findField(-7531779821485585062L, token).getBoolean(target)) {
                            break targetIsThis;
                          }
                        } catch (IllegalArgumentException ex5) {
                          ex3 = ex5;
                          break fail3;
                        }
                        try {
                          try {
                            if (token <= 0L) {
                              return;
                            }
                            handler = this;
                            if (names != null) {
                              break delegate;
                            }
                          } catch (IllegalArgumentException ex5) {
                            ex2 = ex5;
                            break fail2;
                          }
                          // Reached when the first field is false. A false value here as well
                          // sends the call straight to the base class. A true value joins the path
                          // taken when the first field is true.
                          if (!ReflectionBridge.findField(-7531714984172616025L, token).getBoolean(handler)) {
                            break runSuper;
                          }
                        } catch (IllegalArgumentException ex5) {
                          ex = ex5;
                          break fail1;
                        }
                      }
                      // Reached when either field is true. target is set to this, and the nested
                      // object is then taken from it.
                      try {
                        target = this;
                      } catch (IllegalArgumentException ex5) {
                        ex1 = ex5;
                        throw passThrough(ex1);
                      }
                    }
                    // Walks two fields, from this to value1 to the final receiver, and passes
                    // key1's three parts as arguments.
                    Object value1 = ReflectionBridge.findField(-7532244741690404555L, token).get(target);
                    target = ReflectionBridge.findField(-7779691166622077491L, token).get(value1);
                    args = ReflectionBridge.packArgs(hi, (short) mid, lo);
                  }
                  // The same method id serves both receivers, this and the nested object. Its
                  // result is cast to Block and may be null.
                  Method method = ReflectionBridge.findMethod(-7772202446113107744L, token);
                  Object value11 = target;
                  Object[] args1 = args;
                  Block blk;
                  try {
                    blk = (Block) method.invoke(value11, args1);
                  } catch (InvocationTargetException ex5) {
                    throw ex5.getTargetException();
                  }
                  AccessState accessState;
                  stateReady:
                  {
                    useDefault:
                    {
                      Block blk1;
                      Object[] args2;
                      IllegalArgumentException ex5;
                      argsResolved:
                      {
                        try {
                          blk1 = blk;
                          args2 = names;
                          // A token of zero or less calls the store lookup on the Block with null
                          // arguments and without checking the Block for null.
                          if (token <= 0L) {
                            break argsResolved;
                          }
                          // A null Block skips the store lookup and uses the default AccessState.
                          // A non-null Block is queried with an empty argument array.
                          if (args2 == null) {
                            if (blk1 == null) {
                              break useDefault;
                            }
                            blk1 = blk;
                          }
                        } catch (IllegalArgumentException ex6) {
                          throw passThrough(ex6);
                        }
                        try {
                          args2 = ReflectionBridge.noArgs();
                        } catch (IllegalArgumentException ex6) {
                          ex5 = ex6;
                          throw passThrough(ex5);
                        }
                      }
                      try {
                        Method method1 = ReflectionBridge.findMethod(-7778480255692504211L, token);
                        Block blk2 = blk1;
                        Object[] args3 = args2;
                        ConsentStore store;
                        try {
                          store = (ConsentStore) method1.invoke(blk2, args3);
                        } catch (InvocationTargetException ex6) {
                          throw ex6.getTargetException();
                        }
                        // With a store present, the AccessState comes from the first field of
                        // this. Its arguments are the nested object's result for key2, then key3,
                        // then the original Block. value2 and value3 read the same field.
                        if (store != null) {
                          Object value2 = ReflectionBridge.findField(-7532244741690404555L, token).get(this);
                          Object value3 = ReflectionBridge.findField(-7532244741690404555L, token).get(this);
                          Object value4 = ReflectionBridge.findField(-7779691166622077491L, token).get(value3);
                          Object[] keyArgs = ReflectionBridge.packArgs(key2);
                          Method method2 = ReflectionBridge.findMethod(-7771867255295847233L, token);
                          Object value5;
                          try {
                            value5 = method2.invoke(value4, keyArgs);
                          } catch (InvocationTargetException ex6) {
                            throw ex6.getTargetException();
                          }
                          Object[] args4 = ReflectionBridge.packArgs(value5, key3, blk);
                          Method method3 = ReflectionBridge.findMethod(-7778143927654599157L, token);
                          try {
                            accessState = (AccessState) method3.invoke(value2, args4);
                            break stateReady;
                          } catch (InvocationTargetException ex6) {
                            throw ex6.getTargetException();
                          }
                        }
                        break useDefault;
                      } catch (IllegalArgumentException ex6) {
                        ex5 = ex6;
                      }
                      throw passThrough(ex5);
                    }
                    // Default AccessState read from a static field. It is used when the Block or
                    // its store is null.
                    accessState = (AccessState) ReflectionBridge.findField(-7777902346651309252L, token).get(null);
                  }
                  AccessState accessState2 = accessState;
                  IllegalArgumentException ex5;
                  try {
                    Object value2 = names;
                    InvocationTargetException ex6;
                    // For a non-negative token, the AccessState is queried with key4's
                    // 32/16/16-bit parts. The Boolean result decides between the base class (true)
                    // and deferral (false).
                    if (token >= 0L) {
                      if (value2 != null) {
                        return;
                      }
                      Object[] checkArgs = ReflectionBridge.packArgs(hi4, (short) mid4, lo4);
                      Method method1 = ReflectionBridge.findMethod(-7778979447263620613L, token);
                      try {
                        value2 = method1.invoke(accessState2, checkArgs);
                      } catch (InvocationTargetException ex7) {
                        ex6 = ex7;
                        throw ex6.getTargetException();
                      }
                    }
                    boolean bl;
                    try {
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      bl = (Boolean) value2;
                    } catch (InvocationTargetException ex7) {
                      ex6 = ex7;
                      throw ex6.getTargetException();
                    }
                    // A true check runs the base implementation right away.
                    if (bl) {
                      break runSuper;
                    }
                  } catch (IllegalArgumentException ex6) {
                    try {
                      throw passThrough(ex6);
                    } catch (IllegalArgumentException ex7) {
                      ex5 = ex7;
                      throw passThrough(ex5);
                    }
                  }
                  try {
                    // A false check does not run the refresh here: refreshState is wrapped as a
                    // Runnable and passed to a method of the Application. The method then returns
                    // without calling super.scheduleStartup.
                    Application application = ApplicationManager.getApplication();
                    Object[] args2 = ReflectionBridge.packArgs((Runnable) this::refreshState);
                    Method method1 = ReflectionBridge.findMethod(-7753559021464289042L, token);
                    try {
                      method1.invoke(application, args2);
                      return;
                    } catch (InvocationTargetException ex6) {
                      throw ex6.getTargetException();
                    }
                  } catch (IllegalArgumentException ex6) {
                    ex5 = ex6;
                  }
                  throw passThrough(ex5);
                }
                // This stage and the ones after it each rethrow the previous stage's exception. An
                // IllegalArgumentException caught at any depth therefore leaves the method as the
                // same object.
                try {
                  throw passThrough(ex4);
                } catch (IllegalArgumentException ex5) {
                  ex3 = ex5;
                }
              }
              try {
                throw passThrough(ex3);
              } catch (IllegalArgumentException ex4) {
                ex2 = ex4;
              }
            }
            try {
              throw passThrough(ex2);
            } catch (IllegalArgumentException ex3) {
              ex = ex3;
            }
          }
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException ex2) {
            ex1 = ex2;
          }
          throw passThrough(ex1);
        }
        // Reached through force, through both fields being false, or through a true access check.
        handler = this;
      }
      ((DeferredRefreshAction) handler).superScheduleStartup(key5, force);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns true when either of two reflective static checks on text returns true. The (key1,
   * text) check runs first, and the (text, key2) check runs only when the first is false. The
   * parameters are the 32/16/16-bit parts that the constructor split off, and they are reassembled
   * here into the same 48-bit layout.
   */
  private static boolean isAccessAllowed(int keyHigh, String text, short keyMid, int keyLow) {
    try {
      // Repacks the parts exactly as the constructor does, so the masks below apply to the same
      // 48-bit value.
      long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = packed ^ 0x415a2ddff4cbL;
      long key2 = packed ^ 0x18a227329959L;
      String[] names = StringPool.names();
      IllegalArgumentException ex;
      IllegalArgumentException ex1;
      checks:
      {
        boolean booleanValue;
        try {
          Object[] args = ReflectionBridge.packArgs(key1, text);
          Method method = ReflectionBridge.findMethod(4490786710800981672L, packed);
          try {
            booleanValue = ((Boolean) method.invoke(null, args)).booleanValue();
          } catch (InvocationTargetException ex2) {
            throw ex2.getTargetException();
          }
          // With a non-null names, the first check's result is returned as is, and the second
          // check never runs.
          if (names != null) {
            return booleanValue;
          }
          if (booleanValue) {
            booleanValue = true;
            return booleanValue;
          }
        } catch (IllegalArgumentException ex2) {
          try {
            throw passThrough(ex2);
          } catch (IllegalArgumentException ex3) {
            ex = ex3;
            break checks;
          }
        }
        try {
          try {
            Object[] args = ReflectionBridge.packArgs(text, key2);
            Method method = ReflectionBridge.findMethod(4490861393931944549L, packed);
            try {
              booleanValue = ((Boolean) method.invoke(null, args)).booleanValue();
            } catch (InvocationTargetException ex3) {
              throw ex3.getTargetException();
            }
            if (names != null) {
              return booleanValue;
            }
          } catch (IllegalArgumentException ex3) {
            ex = ex3;
            break checks;
          }
          if (booleanValue) {
            booleanValue = true;
            return booleanValue;
          }
          // Both checks returned false, so access is denied and the constructor passes the
          // description on.
          return false;
        } catch (IllegalArgumentException ex3) {
          ex1 = ex3;
          throw passThrough(ex1);
        }
      }
      // The caught IllegalArgumentException passes through two passThrough rethrows and leaves as
      // the same object.
      try {
        throw passThrough(ex);
      } catch (IllegalArgumentException ex2) {
        ex1 = ex2;
      }
      throw passThrough(ex1);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls a static method, looked up by id and key, with a decoded table string followed by text,
   * and returns its unboxed Boolean. The table index depends on the low 32 bits of key, so a
   * different key reads a different entry.
   */
  private static boolean checkBoolean(long key, String text) {
    try {
      Object[] args = ReflectionBridge.packArgs(decodeString2(441181620 - 22843, 441181620 - 19207, (int) key), text);
      Method method = ReflectionBridge.findMethod(-3903346478837816728L, key);
      try {
        return ((Boolean) method.invoke(null, args)).booleanValue();
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as checkBoolean, but this method takes text first. The invoked method still
   * receives the decoded string first and text second.
   */
  private static boolean checkFlag(String text, long key) {
    try {
      Object[] args = ReflectionBridge.packArgs(decodeString2(279310170 + (char) -3440, -279310170 + -(char) -25231, (int) key), text);
      Method method = ReflectionBridge.findMethod(-6609350251093110790L, key);
      try {
        return ((Boolean) method.invoke(null, args)).booleanValue();
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Body of the Runnable that scheduleStartup hands to the Application. All keys derive from one
   * fixed constant rather than a caller's token. The method gets a result object from a field of
   * this using key1, builds a value from that field's nested object using key2's parts, then calls
   * a method on the result.
   */
  private void refreshState() {
    try {
      long key = 135185411647507L;
      long key1 = key ^ 0x92ec7ac9251L;
      long key2 = key ^ 0x7f680cdedf61L;
      int hi = (int) (key2 >>> 32);
      int mid = (int) (key2 << 32 >>> 48);
      int lo = (int) (key2 << 48 >>> 48);
      long key3 = key ^ 0x7464fc5427aeL;
      // The same field of this is read again further down to reach its nested object. Both reads
      // use the same id and key.
      Object value1 = ReflectionBridge.findField(-6130967535146210137L, key).get(this);
      Object[] keyArgs = ReflectionBridge.packArgs(key1);
      Method method = ReflectionBridge.findMethod(-6198421371860753146L, key);
      Object result;
      try {
        result = method.invoke(value1, keyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object owner = ReflectionBridge.findField(-6130967535146210137L, key).get(this);
      Object value3 = ReflectionBridge.findField(-6225515341080293281L, key).get(owner);
      Object[] partArgs = ReflectionBridge.packArgs(hi, (short) mid, lo);
      Method method1 = ReflectionBridge.findMethod(-6230794477693731858L, key);
      Object value4;
      try {
        value4 = method1.invoke(value3, partArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Arguments, in order: the nested object's value, a literal false, a boolean field of this
      // read by id, and key3.
      Object[] args1 = ReflectionBridge.packArgs(value4, false, ReflectionBridge.findField(-6130661390803616971L, key).getBoolean(this), key3);
      Method method2 = ReflectionBridge.findMethod(-6227115849334992848L, key);
      try {
        method2.invoke(result, args1);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Reports a null argument passed to a @NotNull parameter.
  private static void throwIllegalState(int index) {
    // The message is built with String.format from one decoded format string and three decoded
    // arguments. Only the first argument depends on index: 1 selects one string, and any other
    // index selects another. Every path ends in a throw.
    long key = 5423497979319L;
    String[] names = StringPool.names();
    String format;
    Object[] args;
    build:
    {
      IllegalArgumentException ex;
      secondArg:
      {
        IllegalArgumentException ex1;
        failed:
        {
          try {
            format = decodeString2(-1045676460 - 23720, 1045676460 + 19994, (int) key);
            args = new Object[3];
            // With a non-null names, the message is built at once and args[0] stays null.
            if (names != null) {
              break build;
            }
            // Index 1 selects the alternate first argument. Any other index, 0 included, falls
            // through to the common one.
            switch (index) {
              case 1:
                break secondArg;
              default:
                break;
            }
          } catch (IllegalArgumentException ex2) {
            try {
              throw passThrough(ex2);
            } catch (IllegalArgumentException ex3) {
              ex1 = ex3;
              break failed;
            }
          }
          try {
            try {
              args[0] = decodeString2(-1045676460 - 23719, 1045676460 + 29003, (int) key);
              if (names != null) {
                break secondArg;
              }
              break build;
            } catch (IllegalArgumentException ex2) {
              ex1 = ex2;
            }
          } catch (IllegalArgumentException ex2) {
            ex = ex2;
            throw passThrough(ex);
          }
        }
        try {
          throw passThrough(ex1);
        } catch (IllegalArgumentException ex2) {
          ex = ex2;
          throw passThrough(ex);
        }
      }
      try {
        args[0] = decodeString2(-1045676460 - 23722, 1045676460 + (char) -29402, (int) key);
        break build;
      } catch (IllegalArgumentException ex1) {
        ex = ex1;
      }
      throw passThrough(ex);
    }
    // The second and third format arguments are the same for every index.
    args[1] = decodeString2(-1045676460 - 23721, -1045676460 + -(char) -28160, (int) key);
    args[2] = decodeString2(-1045676460 - 23724, -1045676460 - 23611, (int) key);
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged. Callers write 'throw passThrough(e)' so that the same
   * exception object is rethrown from inside labeled blocks.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString2(int id, int salt, int key) {
    // The index is the low 16 bits of id ^ key ^ 0x4419 and must fall in 0..6, the table size.
    // Only the first request for an index decodes. Later requests return the cached string and
    // ignore salt and key.
    int index = (id ^ key ^ 0x4419) & 65535;
    if (decodedStrings2[index] == null) {
      char[] chars = encodedStrings2[index].toCharArray();
      int shift;
      // The low byte of the entry's first encoded char picks a starting offset from a fixed
      // 256-way table. That byte is always 0..255, and 255 has no case of its own, so it takes the
      // default.
      switch (chars[0] & 255) {
        case 1: {
          shift = 216;
          break;
        }
        case 2: {
          shift = 62;
          break;
        }
        case 3: {
          shift = 111;
          break;
        }
        case 4: {
          shift = 90;
          break;
        }
        case 5: {
          shift = 17;
          break;
        }
        case 6: {
          shift = 115;
          break;
        }
        case 7: {
          shift = 101;
          break;
        }
        case 8: {
          shift = 99;
          break;
        }
        case 9: {
          shift = 151;
          break;
        }
        case 10: {
          shift = 23;
          break;
        }
        case 11: {
          shift = 124;
          break;
        }
        case 12: {
          shift = 77;
          break;
        }
        case 13: {
          shift = 253;
          break;
        }
        case 14: {
          shift = 140;
          break;
        }
        case 15: {
          shift = 232;
          break;
        }
        case 16: {
          shift = 1;
          break;
        }
        case 17: {
          shift = 96;
          break;
        }
        case 18: {
          shift = 245;
          break;
        }
        case 19: {
          shift = 20;
          break;
        }
        case 20: {
          shift = 70;
          break;
        }
        case 21: {
          shift = 211;
          break;
        }
        case 22: {
          shift = 9;
          break;
        }
        case 23: {
          shift = 194;
          break;
        }
        case 24: {
          shift = 199;
          break;
        }
        case 25: {
          shift = 174;
          break;
        }
        case 26: {
          shift = 107;
          break;
        }
        case 27: {
          shift = 92;
          break;
        }
        case 28: {
          shift = 185;
          break;
        }
        case 29: {
          shift = 120;
          break;
        }
        case 30: {
          shift = 82;
          break;
        }
        case 31: {
          shift = 238;
          break;
        }
        case 32: {
          shift = 106;
          break;
        }
        case 33: {
          shift = 66;
          break;
        }
        case 34: {
          shift = 72;
          break;
        }
        case 35: {
          shift = 64;
          break;
        }
        case 36: {
          shift = 234;
          break;
        }
        case 37: {
          shift = 157;
          break;
        }
        case 38: {
          shift = 65;
          break;
        }
        case 39: {
          shift = 56;
          break;
        }
        case 40: {
          shift = 32;
          break;
        }
        case 41: {
          shift = 192;
          break;
        }
        case 42: {
          shift = 143;
          break;
        }
        case 43: {
          shift = 138;
          break;
        }
        case 44: {
          shift = 36;
          break;
        }
        case 45: {
          shift = 98;
          break;
        }
        case 46: {
          shift = 239;
          break;
        }
        case 47: {
          shift = 48;
          break;
        }
        case 48: {
          shift = 133;
          break;
        }
        case 49: {
          shift = 63;
          break;
        }
        case 50: {
          shift = 242;
          break;
        }
        case 51: {
          shift = 84;
          break;
        }
        case 52: {
          shift = 219;
          break;
        }
        case 53: {
          shift = 0;
          break;
        }
        case 54: {
          shift = 18;
          break;
        }
        case 55: {
          shift = 108;
          break;
        }
        case 56: {
          shift = 141;
          break;
        }
        case 57: {
          shift = 169;
          break;
        }
        case 58: {
          shift = 145;
          break;
        }
        case 59: {
          shift = 222;
          break;
        }
        case 60: {
          shift = 154;
          break;
        }
        case 61: {
          shift = 182;
          break;
        }
        case 62: {
          shift = 226;
          break;
        }
        case 63: {
          shift = 214;
          break;
        }
        case 64: {
          shift = 161;
          break;
        }
        case 65: {
          shift = 112;
          break;
        }
        case 66: {
          shift = 3;
          break;
        }
        case 67: {
          shift = 91;
          break;
        }
        case 68: {
          shift = 33;
          break;
        }
        case 69: {
          shift = 50;
          break;
        }
        case 70: {
          shift = 35;
          break;
        }
        case 71: {
          shift = 152;
          break;
        }
        case 72: {
          shift = 130;
          break;
        }
        case 73: {
          shift = 202;
          break;
        }
        case 74: {
          shift = 198;
          break;
        }
        case 75: {
          shift = 134;
          break;
        }
        case 76: {
          shift = 175;
          break;
        }
        case 77: {
          shift = 251;
          break;
        }
        case 78: {
          shift = 123;
          break;
        }
        case 79: {
          shift = 100;
          break;
        }
        case 80: {
          shift = 160;
          break;
        }
        case 81: {
          shift = 246;
          break;
        }
        case 82: {
          shift = 26;
          break;
        }
        case 83: {
          shift = 2;
          break;
        }
        case 84: {
          shift = 201;
          break;
        }
        case 85: {
          shift = 159;
          break;
        }
        case 86: {
          shift = 76;
          break;
        }
        case 87: {
          shift = 102;
          break;
        }
        case 88: {
          shift = 47;
          break;
        }
        case 89: {
          shift = 86;
          break;
        }
        case 90: {
          shift = 181;
          break;
        }
        case 91: {
          shift = 127;
          break;
        }
        case 92: {
          shift = 230;
          break;
        }
        case 93: {
          shift = 184;
          break;
        }
        case 94: {
          shift = 210;
          break;
        }
        case 95: {
          shift = 158;
          break;
        }
        case 96: {
          shift = 44;
          break;
        }
        case 97: {
          shift = 215;
          break;
        }
        case 98: {
          shift = 139;
          break;
        }
        case 99: {
          shift = 19;
          break;
        }
        case 100: {
          shift = 116;
          break;
        }
        case 101: {
          shift = 197;
          break;
        }
        case 102: {
          shift = 119;
          break;
        }
        case 103: {
          shift = 93;
          break;
        }
        case 104: {
          shift = 79;
          break;
        }
        case 105: {
          shift = 224;
          break;
        }
        case 106: {
          shift = 203;
          break;
        }
        case 107: {
          shift = 195;
          break;
        }
        case 108: {
          shift = 5;
          break;
        }
        case 109: {
          shift = 8;
          break;
        }
        case 110: {
          shift = 200;
          break;
        }
        case 111: {
          shift = 46;
          break;
        }
        case 112: {
          shift = 113;
          break;
        }
        case 113: {
          shift = 207;
          break;
        }
        case 114: {
          shift = 13;
          break;
        }
        case 115: {
          shift = 173;
          break;
        }
        case 116: {
          shift = 39;
          break;
        }
        case 117: {
          shift = 129;
          break;
        }
        case 118: {
          shift = 83;
          break;
        }
        case 119: {
          shift = 110;
          break;
        }
        case 120: {
          shift = 67;
          break;
        }
        case 121: {
          shift = 252;
          break;
        }
        case 122: {
          shift = 41;
          break;
        }
        case 123: {
          shift = 12;
          break;
        }
        case 124: {
          shift = 22;
          break;
        }
        case 125: {
          shift = 14;
          break;
        }
        case 126: {
          shift = 228;
          break;
        }
        case 127: {
          shift = 206;
          break;
        }
        case 128: {
          shift = 95;
          break;
        }
        case 129: {
          shift = 15;
          break;
        }
        case 130: {
          shift = 243;
          break;
        }
        case 131: {
          shift = 190;
          break;
        }
        case 132: {
          shift = 244;
          break;
        }
        case 133: {
          shift = 49;
          break;
        }
        case 134: {
          shift = 168;
          break;
        }
        case 135: {
          shift = 105;
          break;
        }
        case 136: {
          shift = 74;
          break;
        }
        case 137: {
          shift = 225;
          break;
        }
        case 138: {
          shift = 126;
          break;
        }
        case 139: {
          shift = 136;
          break;
        }
        case 140: {
          shift = 25;
          break;
        }
        case 141: {
          shift = 87;
          break;
        }
        case 142: {
          shift = 29;
          break;
        }
        case 143: {
          shift = 135;
          break;
        }
        case 144: {
          shift = 73;
          break;
        }
        case 145: {
          shift = 162;
          break;
        }
        case 146: {
          shift = 45;
          break;
        }
        case 147: {
          shift = 235;
          break;
        }
        case 148: {
          shift = 164;
          break;
        }
        case 149: {
          shift = 167;
          break;
        }
        case 150: {
          shift = 28;
          break;
        }
        case 151: {
          shift = 10;
          break;
        }
        case 152: {
          shift = 150;
          break;
        }
        case 153: {
          shift = 97;
          break;
        }
        case 154: {
          shift = 37;
          break;
        }
        case 155: {
          shift = 148;
          break;
        }
        case 156: {
          shift = 177;
          break;
        }
        case 157: {
          shift = 34;
          break;
        }
        case 158: {
          shift = 180;
          break;
        }
        case 159: {
          shift = 176;
          break;
        }
        case 160: {
          shift = 30;
          break;
        }
        case 161: {
          shift = 217;
          break;
        }
        case 162: {
          shift = 144;
          break;
        }
        case 163: {
          shift = 89;
          break;
        }
        case 164: {
          shift = 189;
          break;
        }
        case 165: {
          shift = 149;
          break;
        }
        case 166: {
          shift = 24;
          break;
        }
        case 167: {
          shift = 109;
          break;
        }
        case 168: {
          shift = 146;
          break;
        }
        case 169: {
          shift = 204;
          break;
        }
        case 170: {
          shift = 60;
          break;
        }
        case 171: {
          shift = 58;
          break;
        }
        case 172: {
          shift = 153;
          break;
        }
        case 173: {
          shift = 88;
          break;
        }
        case 174: {
          shift = 114;
          break;
        }
        case 175: {
          shift = 209;
          break;
        }
        case 176: {
          shift = 179;
          break;
        }
        case 177: {
          shift = 137;
          break;
        }
        case 178: {
          shift = 250;
          break;
        }
        case 179: {
          shift = 81;
          break;
        }
        case 180: {
          shift = 40;
          break;
        }
        case 181: {
          shift = 125;
          break;
        }
        case 182: {
          shift = 212;
          break;
        }
        case 183: {
          shift = 4;
          break;
        }
        case 184: {
          shift = 71;
          break;
        }
        case 185: {
          shift = 237;
          break;
        }
        case 186: {
          shift = 249;
          break;
        }
        case 187: {
          shift = 117;
          break;
        }
        case 188: {
          shift = 188;
          break;
        }
        case 189: {
          shift = 42;
          break;
        }
        case 190: {
          shift = 122;
          break;
        }
        case 191: {
          shift = 186;
          break;
        }
        case 192: {
          shift = 53;
          break;
        }
        case 193: {
          shift = 121;
          break;
        }
        case 194: {
          shift = 131;
          break;
        }
        case 195: {
          shift = 55;
          break;
        }
        case 196: {
          shift = 193;
          break;
        }
        case 197: {
          shift = 213;
          break;
        }
        case 198: {
          shift = 142;
          break;
        }
        case 199: {
          shift = 187;
          break;
        }
        case 200: {
          shift = 43;
          break;
        }
        case 201: {
          shift = 208;
          break;
        }
        case 202: {
          shift = 7;
          break;
        }
        case 203: {
          shift = 80;
          break;
        }
        case 204: {
          shift = 254;
          break;
        }
        case 205: {
          shift = 229;
          break;
        }
        case 206: {
          shift = 220;
          break;
        }
        case 207: {
          shift = 218;
          break;
        }
        case 208: {
          shift = 118;
          break;
        }
        case 209: {
          shift = 31;
          break;
        }
        case 210: {
          shift = 155;
          break;
        }
        case 211: {
          shift = 147;
          break;
        }
        case 212: {
          shift = 240;
          break;
        }
        case 213: {
          shift = 54;
          break;
        }
        case 214: {
          shift = 6;
          break;
        }
        case 215: {
          shift = 166;
          break;
        }
        case 216: {
          shift = 57;
          break;
        }
        case 217: {
          shift = 248;
          break;
        }
        case 218: {
          shift = 128;
          break;
        }
        case 219: {
          shift = 78;
          break;
        }
        case 220: {
          shift = 163;
          break;
        }
        case 221: {
          shift = 236;
          break;
        }
        case 222: {
          shift = 68;
          break;
        }
        case 223: {
          shift = 11;
          break;
        }
        case 224: {
          shift = 227;
          break;
        }
        case 225: {
          shift = 156;
          break;
        }
        case 226: {
          shift = 196;
          break;
        }
        case 227: {
          shift = 165;
          break;
        }
        case 228: {
          shift = 233;
          break;
        }
        case 229: {
          shift = 241;
          break;
        }
        case 230: {
          shift = 255;
          break;
        }
        case 231: {
          shift = 104;
          break;
        }
        case 232: {
          shift = 38;
          break;
        }
        case 233: {
          shift = 51;
          break;
        }
        case 234: {
          shift = 27;
          break;
        }
        case 235: {
          shift = 132;
          break;
        }
        case 236: {
          shift = 171;
          break;
        }
        case 237: {
          shift = 85;
          break;
        }
        case 238: {
          shift = 103;
          break;
        }
        case 239: {
          shift = 231;
          break;
        }
        case 240: {
          shift = 75;
          break;
        }
        case 241: {
          shift = 178;
          break;
        }
        case 242: {
          shift = 94;
          break;
        }
        case 243: {
          shift = 59;
          break;
        }
        case 244: {
          shift = 170;
          break;
        }
        case 245: {
          shift = 205;
          break;
        }
        case 246: {
          shift = 247;
          break;
        }
        case 247: {
          shift = 61;
          break;
        }
        case 248: {
          shift = 191;
          break;
        }
        case 249: {
          shift = 223;
          break;
        }
        case 250: {
          shift = 52;
          break;
        }
        case 251: {
          shift = 172;
          break;
        }
        case 252: {
          shift = 21;
          break;
        }
        case 253: {
          shift = 16;
          break;
        }
        case 254: {
          shift = 183;
          break;
        }
        case 0: {
          shift = 69;
          break;
        }
        default: {
          shift = 221;
          break;
        }
      }
      int shiftBase = shift;
      int xored;
      // xored = salt ^ key. Its low byte minus the offset, wrapped into 0..255, seeds the even
      // positions. For example, low byte 10 with offset 69 gives 10 - 69 = -59, and adding 256
      // gives 197.
      int shiftLo = ((xored = salt ^ key) & 255) - shiftBase;
      if (shiftLo < 0) {
        shiftLo += 256;
      }
      // The cast keeps the low 16 bits, so this byte is bits 8-15 of xored. It seeds the odd
      // positions with the same wrap into 0..255.
      int shiftHi = ((((char) xored) >>> 8) & 255) - shiftBase;
      if (shiftHi < 0) {
        shiftHi += 256;
      }
      // Two running masks alternate by position parity. After each char is decoded, its mask
      // becomes (decoded char ^ rotated mask) & 255, so each output char depends on every earlier
      // char of the same parity.
      for (int p = 0; p < chars.length; p++) {
        int parity = p % 2;
        int p2 = p;
        char ch = chars[p2];
        if (parity == 0) {
          chars[p2] = (char) (ch ^ shiftLo);
          // (m << 5 | m >>> 3) followed by & 255 is an 8-bit rotate left by 5. For m = 0x81 the
          // expression is 0x1030, and after the mask the low byte is 0x30. Only the low byte of
          // the decoded char survives the & 255.
          shiftLo = (chars[p] ^ (shiftLo << 5 | shiftLo >>> 3)) & 255;
        } else {
          chars[p2] = (char) (ch ^ shiftHi);
          shiftHi = (chars[p] ^ (shiftHi << 5 | shiftHi >>> 3)) & 255;
        }
      }
      // Interning makes repeated decodes of equal text share one String. The cache slot makes each
      // later call a plain read.
      decodedStrings2[index] = new String(chars).intern();
    }
    return decodedStrings2[index];
  }

  /**
   * Throws any Throwable without declaring it. T is inferred as an unchecked type at each call
   * site, and the cast is erased at run time, so checked exceptions pass through unchanged. The
   * RuntimeException return type is never produced. It only lets callers write 'throw rethrow(t)',
   * so the compiler sees that the path ends.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Exposes the base implementation so that scheduleStartup can reach it through the handler
   * variable after its labeled blocks. Because this method is private, that call always runs this
   * class's version and reaches BaseRemoteHandler's scheduleStartup.
   */
  private void superScheduleStartup(long token, boolean force) {
    super.scheduleStartup(token, force);
  }
}
