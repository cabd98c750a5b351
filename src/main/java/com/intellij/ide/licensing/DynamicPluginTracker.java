/*
 * Tracks plugins that are loaded or unloaded at runtime and passes them on for processing after a
 * delay. Both listener callbacks reduce the event to a set built from the plugin id, then call on
 * with an argument list shaped like updatePlugins. That step feeds the set to a method shaped like
 * handleUnload, which may schedule takePendingPlugins. That task empties the shared pending set
 * under its lock and hands a copy to the processPluginUnload-shaped call, which can send the batch
 * back through the updatePlugins-shaped path to retry it. Every cross-call goes through
 * ReflectionBridge lookups keyed by a numeric id and a per-method long key, which callers split
 * into int, short and int parts for the callee to rebuild. Error-message strings come from a
 * packed table unpacked once at class load and decoded per entry on demand.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

public class DynamicPluginTracker implements DynamicPluginListener {
  private final @NotNull AtomicBoolean myDisposed = new AtomicBoolean(false);
  private final @NotNull AtomicBoolean myInitialized = new AtomicBoolean(false);
  /**
   * Holds the Set returned by the constructor's reflective call; takePendingPlugins synchronizes
   * on the set it reads reflectively, copies it and then empties it.
   */
  private final @NotNull Set<PluginId> myPendingPlugins;
  /**
   * Outer instance, assigned once in the constructor before any reflective call runs.
   */
  final ActionUtil2 this$0;
  /**
   * Table of still-encoded entries, assigned by the static block once the last chunk is stored;
   * decodeString reads entry i and decodes it on demand.
   */
  private static final String[] encodedStrings;
  /**
   * Parallel to encodedStrings and sized to the same five slots; slot i stays null until
   * decodeString first decodes entry i.
   */
  private static final String[] decodedCache;

  // Unpacks the encrypted string table.
  static {
    // Five slots for the unpacked entries; count is the next free slot and goes up by one for each
    // chunk stored.
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    // Each chunk is stored as a length character followed by that many characters; the first
    // length is the literal 62 held in chunkLength rather than a character from packed.
    int packedLength = "".length();
    char chunkLength = '>';
    // Starts at -1 because every read first does offset++ to step over the length character.
    int offset = -1;
    chunks:
    while (true) {
      // The first source uses key 29; the code after the switch switches to 108 for the second
      // source.
      int key = 29;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Phase -1 marks chunks from the first source and phase 0 marks chunks from the second; the
      // switch at the end of each chunk uses it to pick which source to advance.
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkKey = key;
        int checkEnd;
        // For a chunk longer than one character the loop starts in end-check mode, finds position
        // 0 below limit, clears the flag and falls into the transform; after that the flag
        // alternates between transforming one character and checking for the end.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            // Once position reaches the chunk length every character has been transformed, so the
            // buffer becomes an interned string.
            if (limit <= position) {
              String value = new String(buffer).intern();
              switch (currentPhase) {
                // Second-source chunk: store it, then read the next length character; if packed is
                // used up, publish the table and leave the static block.
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Only here does encodedStrings get its value, so it stays unassigned until the
                  // last second-source chunk has been stored.
                  encodedStrings = decoded;
                  decodedCache = new String[5];
                  break chunks;
                // First-source chunk: store it and loop back to read the next one, which resets
                // key to 29 and phase to -1.
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  // After the first source is used up, switch to the second source with a first
                  // chunk length of 12 and offset back to -1.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              // Reached after a phase 0 chunk with more data or after switching sources; the next
              // chunk is read with key 108 and phase 0, so all later chunks use that key.
              key = 108;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          // Transforms the character at the current position, then returns to the end check.
          int currentKey = chunkKey;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] written = target;
            int writeIndex = targetIndex;
            int writeKey = currentKey;
            char original = target[targetIndex];
            int mask;
            // The mask cycles through seven values by position. For example, at position 3 with
            // key 29 the mask is 114, so the character is XORed with 29 ^ 114 = 111; position 10
            // gets the same mask.
            switch (position % 7) {
              case 0:
                mask = 124;
                break;
              case 1:
                mask = 40;
                break;
              case 2:
                mask = 65;
                break;
              case 3:
                mask = 114;
                break;
              case 4:
                mask = 41;
                break;
              case 5:
                mask = 39;
                break;
              default:
                mask = 82;
                break;
            }
            // Applying the same XOR again with the same key and position gives back the input
            // character.
            written[writeIndex] = (char) (original ^ (writeKey ^ mask));
            position++;
            // chunkKey is only ever 29 or 108, so this test holds and control goes back to the end
            // check after each character.
            if (chunkKey != 0) {
              checkEnd = 1;
              break;
            }
            currentKey = chunkKey;
            target = buffer;
            targetIndex = chunkKey;
          }
        }
      }
    }
  }

  /**
   * Stores the outer instance, then gets the pending set from a static method that is resolved
   * through ReflectionBridge with the constant id and the caller's key.
   */
  protected DynamicPluginTracker(long key, ActionUtil2 outer) {
    try {
      this.this$0 = outer;
      // A fresh empty HashSet is the only argument; whatever Set the call returns becomes
      // myPendingPlugins.
      Object[] args = ReflectionBridge.args(new HashSet());
      Method method = ReflectionBridge.method(-8097104696637143915L, key);
      Set set;
      try {
        // A null target means the resolved method is invoked as a static method.
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the target method itself
        // threw.
        throw e.getTargetException();
      }
      this.myPendingPlugins = set;
    } catch (Throwable thrown) {
      // Rethrows any failure, checked or not, without wrapping, through the generic cast in
      // sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns a load event into a set built from the plugin id and passes it on, together with the
   * split key, to an instance method shaped like updatePlugins.
   */
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 93502809839404L;
      // The callee key is split into three parts. For example, 0x123456789ABC gives high 0x1234
      // (bits 32 and up), middle 0x5678 (bits 16 to 31) and low 0x9ABC (bits 0 to 15);
      // updatePlugins puts them back together.
      long updateKey = key ^ 0x2d72fcab018L;
      int high = (int) (updateKey >>> 32);
      int middle = (int) (updateKey << 32 >>> 48);
      int low = (int) (updateKey << 48 >>> 48);
      try {
        // For a null descriptor, a static method is invoked with the argument 0 (pluginUnloaded
        // passes 1 here); exceptions it raises are unwrapped and propagate.
        if (pluginDescriptor == null) {
          Object[] args = ReflectionBridge.args(0);
          Method method = ReflectionBridge.method(1577932239618901335L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // passThrough returns its argument, so the same IllegalArgumentException is rethrown
        // unchanged.
        throw passThrough(e);
      }
      // The plugin id goes to a static method, and its result is the collection passed on as the
      // Set argument.
      Object[] args = ReflectionBridge.args(pluginDescriptor.getPluginId());
      Method method = ReflectionBridge.method(1526209312503506883L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (int, Set, short, int) matches updatePlugins; middle is narrowed to
      // short, which keeps exactly its 16 bits.
      Object[] updateArgs = ReflectionBridge.args(high, pluginIds, (short) middle, low);
      Method updateMethod = ReflectionBridge.method(1579507550434603049L, key);
      try {
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same sequence as pluginLoaded with its own key, method ids and null-case argument 1; isUpdate
   * does not enter any of the calls.
   */
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 52220745008094L;
      // Split exactly as in pluginLoaded; updatePlugins rebuilds the 48-bit value from the three
      // parts.
      long updateKey = key ^ 0x78a3e8fa64eaL;
      int high = (int) (updateKey >>> 32);
      int middle = (int) (updateKey << 32 >>> 48);
      int low = (int) (updateKey << 48 >>> 48);
      try {
        if (pluginDescriptor == null) {
          Object[] args = ReflectionBridge.args(1);
          Method method = ReflectionBridge.method(-4533001160043277915L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The plugin id is turned into a collection by a resolved static method before being passed
      // on.
      Object[] args = ReflectionBridge.args(pluginDescriptor.getPluginId());
      Method method = ReflectionBridge.method(-4477610211924053199L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes the same argument shape as pluginLoaded, so both events reach the next step in the
      // same way.
      Object[] updateArgs = ReflectionBridge.args(high, pluginIds, (short) middle, low);
      Method updateMethod = ReflectionBridge.method(-4532323495282776869L, key);
      try {
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from the parts its callers split, reads a delay for this batch, and hands the
   * batch on with a derived key to a method shaped like handleUnload.
   */
  void updatePlugins(int high, Set plugins, short middle, int low) {
    try {
      // The parts are put back in place. With high 0x1234, middle 0x5678 and low 0x9ABC the result
      // is 0x123456789ABC. A negative middle such as (short) 0x9ABC sign-extends, but << 48 drops
      // the extra bits and >>> 32 puts 0x9ABC back at bits 16 to 31.
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long unloadKey = key ^ 0x192d6875bf9L;
      // Reads a field of this reflectively and invokes a resolved method on it with the plugin
      // set; the Long it returns is unboxed as the scheduling delay.
      Object target = ReflectionBridge.field(-6486238841579460798L, key).get(this);
      Object[] args = ReflectionBridge.args(plugins);
      Method method = ReflectionBridge.method(-6485854384899809330L, key);
      long delay;
      try {
        delay = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (long, Set, long) matches handleUnload, which receives unloadKey as its
      // key.
      Object[] unloadArgs = ReflectionBridge.args(unloadKey, plugins, delay);
      Method unloadMethod = ReflectionBridge.method(-6541777253737661116L, key);
      try {
        unloadMethod.invoke(this, unloadArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Submits the batch to a field-held object, then decides from up to two Boolean results whether
   * to schedule takePendingPlugins after the given delay.
   */
  void handleUnload(long key, Set plugins, long delay) {
    try {
      long taskKey = key ^ 0x43ae30e30e89L;
      // The branches below depend on whether getFlags returns null; the comments describe the null
      // case unless they say otherwise.
      String[] flags = ActionUtil2.getFlags();
      boolean value;
      decided:
      {
        IllegalArgumentException e;
        try {
          Object target = ReflectionBridge.field(-140839420315915891L, key).get(this);
          Object[] args = ReflectionBridge.args(plugins);
          Method method = ReflectionBridge.method(-141225092763464213L, key);
          try {
            // The first result is what the resolved method returns for the plugin set.
            value = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // With non-null flags the second call is skipped, and the first result alone decides
          // whether to schedule.
          if (flags != null) {
            break decided;
          }
          if (!value) {
            // When the first call reports false, nothing is scheduled for this batch.
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          Object target = ReflectionBridge.field(-141245118309399183L, key).get(this);
          // The second call gets true, and its result is what the scheduling check below reads.
          Object[] args = ReflectionBridge.args(true);
          Method method = ReflectionBridge.method(-168978709281704157L, key);
          try {
            value = (Boolean) method.invoke(target, args);
            break decided;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      try {
        // Schedule processing only if it was not already scheduled
        if (!value) {
          // Passes the delay from updatePlugins, the derived task key and takePendingPlugins as
          // the Runnable to a resolved static method.
          Object[] args = ReflectionBridge.args(delay, taskKey, (Runnable) this::takePendingPlugins);
          Method method = ReflectionBridge.method(-78782440674734977L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Processes one batch taken from the pending set. The batch is wrapped between a call that sets
   * a field-held gate with true and calls that reset it with false, and it is sent back through
   * the updatePlugins-shaped path when it cannot be handled now.
   */
  private void processPluginUnload(Set plugins, long key) {
    try {
      // Three keys come from the caller's key: checkKey (split) for the permission check,
      // unloadKey for the owner call, and retryKey (split) for re-sending the batch.
      long checkKey = key ^ 0x69b9ec58c637L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long unloadKey = key ^ 0x97c5a228cdcL;
      long retryKey = key ^ 0x1c1f27f2fd49L;
      int retryHigh = (int) (retryKey >>> 32);
      int retryMiddle = (int) (retryKey << 32 >>> 48);
      int retryLow = (int) (retryKey << 48 >>> 48);
      String[] flags = ActionUtil2.getFlags();
      boolean empty;
      try {
        Object[] args = ReflectionBridge.emptyArgs();
        Method method = ReflectionBridge.method(6558125805390326837L, key);
        try {
          // The resolved method is invoked on the plugin set itself with no arguments, and its
          // Boolean result is kept as empty.
          empty = (Boolean) method.invoke(plugins, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With null flags, a true result ends the method at once. Otherwise empty is reset to
        // false, so retry starts out false.
        if (flags == null) {
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      boolean retry = empty;
      finished:
      {
        try {
          boolean busy;
          busyKnown:
          {
            IllegalArgumentException e;
            wasBusy:
            {
              try {
                // Calls the gate field with true; the same field gets false on both the normal and
                // the failing exit, so the gate is reset whichever way processing ends.
                Object target = ReflectionBridge.field(6392039870642667688L, key).get(this);
                Object[] args = ReflectionBridge.args(true);
                Method method = ReflectionBridge.method(6563916534729494931L, key);
                try {
                  busy = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (flags != null) {
                  break busyKnown;
                }
                // If the gate call reports true, processing is skipped, busy becomes true and the
                // batch is re-sent at the end through the retry path.
                if (busy) {
                  break wasBusy;
                }
              } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
              }
              released:
              {
                normalExit:
                {
                  try {
                    boolean allowed;
                    allowedKnown:
                    {
                      IllegalArgumentException e1;
                      markAllowed:
                      {
                        ActionUtil2 owner;
                        Object[] unloadArgs;
                        invokeUnload:
                        {
                          buildUnloadArgs:
                          {
                            IllegalArgumentException e2;
                            failState:
                            {
                              IllegalArgumentException e3;
                              failOwner:
                              {
                                IllegalArgumentException e4;
                                try {
                                  // The split checkKey goes to a static check whose Boolean result
                                  // decides whether the owner is asked to handle the batch.
                                  Object[] checkArgs = ReflectionBridge.args(checkHigh, (short) checkMiddle, checkLow);
                                  Method method = ReflectionBridge.method(6393670631668676815L, key);
                                  try {
                                    allowed = (Boolean) method.invoke(null, checkArgs);
                                  } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                  }
                                  if (flags != null) {
                                    break allowedKnown;
                                  }
                                  try {
                                    if (allowed) {
                                      try {
                                        // The owner is read from a field of this and cast to
                                        // ActionUtil2; it receives the batch call below.
                                        owner = (ActionUtil2) ReflectionBridge.field(6392116661987727883L, key).get(this);
                                        unloadArgs = flags;
                                        if (key >= 0L) {
                                          if (unloadArgs == null) {
                                            try {
                                              // Reads a state from a field of the owner and
                                              // compares it by identity with a static field value;
                                              // a different state sends the batch to the retry
                                              // path instead of the owner.
                                              Object source = ReflectionBridge.field(6608661537513951189L, key).get(owner);
                                              Object[] stateArgs = ReflectionBridge.emptyArgs();
                                              Method stateMethod = ReflectionBridge.method(6562117009532088833L, key);
                                              Object state;
                                              try {
                                                state = stateMethod.invoke(source, stateArgs);
                                              } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                              }
                                              if (state != (State) ReflectionBridge.field(6608686030366508317L, key).get(null)) {
                                                break markAllowed;
                                              }
                                              // The owner is read again once the state has
                                              // matched, just before it is called.
                                              owner = (ActionUtil2) ReflectionBridge.field(6392116661987727883L, key).get(this);
                                            } catch (IllegalArgumentException e5) {
                                              e2 = e5;
                                              break failState;
                                            }
                                          }
                                          break buildUnloadArgs;
                                        }
                                        break invokeUnload;
                                      } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break failOwner;
                                      }
                                    }
                                    // A false check result leads to the markAllowed path, which
                                    // sets retry so the batch is sent again later.
                                    break markAllowed;
                                  } catch (IllegalArgumentException e5) {
                                    e4 = e5;
                                  }
                                } catch (IllegalArgumentException e5) {
                                  try {
                                    throw passThrough(e5);
                                  } catch (IllegalArgumentException e6) {
                                    e4 = e6;
                                  }
                                }
                                try {
                                  throw passThrough(e4);
                                } catch (IllegalArgumentException e5) {
                                  e3 = e5;
                                }
                              }
                              try {
                                throw passThrough(e3);
                              } catch (IllegalArgumentException e4) {
                                e2 = e4;
                              }
                            }
                            throw passThrough(e2);
                          }
                          try {
                            // The owner call gets the plugin set and unloadKey.
                            unloadArgs = ReflectionBridge.args(plugins, unloadKey);
                          } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw passThrough(e1);
                          }
                        }
                        try {
                          // The batch is handed to the owner through a resolved method.
                          Method method = ReflectionBridge.method(6392277245222502413L, key);
                          try {
                            method.invoke(owner, unloadArgs);
                          } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                          }
                          if (key < 0L) {
                            break released;
                          }
                          if (flags == null) {
                            // Normal completion skips the retry assignment, so retry stays false
                            // and the batch is not re-sent.
                            break normalExit;
                          }
                        } catch (IllegalArgumentException e2) {
                          e1 = e2;
                          throw passThrough(e1);
                        }
                      }
                      try {
                        // Reached when the check failed or the state did not match; setting
                        // allowed to true makes retry true, so the batch is re-sent.
                        allowed = true;
                        break allowedKnown;
                      } catch (IllegalArgumentException e2) {
                        e1 = e2;
                      }
                      throw passThrough(e1);
                    }
                    retry = allowed;
                  } catch (Throwable e1) {
                    // On any failure inside the gated section the gate is reset with false before
                    // the exception is rethrown, mirroring the reset on the normal path.
                    Object target = ReflectionBridge.field(6392039870642667688L, key).get(this);
                    Object[] args = ReflectionBridge.args(false);
                    Method method = ReflectionBridge.method(6629249248534703695L, key);
                    try {
                      method.invoke(target, args);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    throw e1;
                  }
                }
                // Resets the gate on the normal path. For example, with null flags, a non-empty
                // set, a false gate result, a passing check and a matching state, the owner is
                // called, this reset runs, retry stays false and nothing is re-sent.
                Object target = ReflectionBridge.field(6392039870642667688L, key).get(this);
                Object[] args = ReflectionBridge.args(false);
                Method method = ReflectionBridge.method(6629249248534703695L, key);
                try {
                  method.invoke(target, args);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              try {
                // With null flags this always ends the guarded section, and the retry check below
                // follows.
                if (key <= 0L || flags == null) {
                  break finished;
                }
              } catch (IllegalArgumentException e1) {
                e = e1;
                throw passThrough(e);
              }
            }
            try {
              busy = true;
              break busyKnown;
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw passThrough(e);
          }
          // With non-null flags the gate result is used directly as the retry decision.
          retry = busy;
        } catch (Throwable e) {
          try {
            // When processing fails after retry has been set, the batch is still re-sent before
            // the exception is rethrown.
            if (key >= 0L && retry) {
              Object[] args = ReflectionBridge.args(retryHigh, plugins, (short) retryMiddle, retryLow);
              Method method = ReflectionBridge.method(6393589160905276792L, key);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
          } catch (IllegalArgumentException e1) {
            throw passThrough(e1);
          }
          throw e;
        }
      }
      try {
        // Re-sends the batch with the split retryKey, using the (int, Set, short, int) order that
        // updatePlugins takes; for example, a failed check with a positive key sends the same set
        // again.
        if (key > 0L && retry) {
          Object[] args = ReflectionBridge.args(retryHigh, plugins, (short) retryMiddle, retryLow);
          Method method = ReflectionBridge.method(6393589160905276792L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runnable scheduled by handleUnload: takes every pending plugin in one step and processes them
   * as one batch.
   */
  private void takePendingPlugins() {
    try {
      long key = 43306292498836L;
      long processKey = key ^ 0x6ca151d20be9L;
      // A resolved method on a field of this is invoked with false before the pending set is read.
      Object target = ReflectionBridge.field(6004216930491082792L, key).get(this);
      Object[] args = ReflectionBridge.args(false);
      Method method = ReflectionBridge.method(5771010735890867622L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set;
      // Copying and emptying happen under one lock on the pending set. For writers that lock the
      // same set, each entry is in either this batch or a later one.
      synchronized ((Set) ReflectionBridge.field(6004092596234028244L, key).get(this)) {
        set = new HashSet<>((Set) ReflectionBridge.field(6004092596234028244L, key).get(this));
        Object pending = ReflectionBridge.field(6004092596234028244L, key).get(this);
        Object[] clearArgs = ReflectionBridge.emptyArgs();
        Method clearMethod = ReflectionBridge.method(6006955694394122810L, key);
        try {
          // Empties the shared set so the next scheduled run only sees plugins added after this
          // copy.
          clearMethod.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The argument order (Set, long) matches processPluginUnload; it runs on the private copy,
      // outside the lock.
      Object[] processArgs = ReflectionBridge.args(set, processKey);
      Method processMethod = ReflectionBridge.method(6006963029992827736L, key);
      try {
        processMethod.invoke(this, processArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from decoded table entries and throws it as an IllegalArgumentException; kind
   * decides which entry fills the third format argument.
   */
  private static void failWith(int kind) {
    long key = 65154429217102L;
    String[] flags = ActionUtil2.getFlags();
    String format;
    Object[] formatArgs;
    built:
    {
      IllegalArgumentException e;
      secondKind:
      {
        IllegalArgumentException e1;
        failed:
        {
          try {
            // Every decodeString call gets the low 32 bits of the same long key; only id and seed
            // change between entries.
            format = decodeString(-224653980 - 14159, 224653980 + (char) -30931, (int) key);
            formatArgs = new Object[3];
            formatArgs[0] = decodeString(-224653980 - 14160, 224653980 + 21524, (int) key);
            formatArgs[1] = decodeString(-224653980 - 14157, 224653980 + 5066, (int) key);
            if (flags != null) {
              break built;
            }
            // Kind 1 takes the secondKind path, which fills the third argument from a different
            // entry than any other kind does.
            switch (kind) {
              case 1:
                break secondKind;
              default:
                break;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break failed;
            }
          }
          try {
            try {
              // Third argument for any kind other than 1.
              formatArgs[2] = decodeString(-224653980 - 14158, -224653980 - 12328, (int) key);
              if (flags != null) {
                break secondKind;
              }
              break built;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        // Third argument for kind 1.
        formatArgs[2] = decodeString(-224653980 - 14163, 224653980 + 7485, (int) key);
        break built;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    // String.format fills the decoded format with the three decoded arguments before the throw.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so a catch block can write throw passThrough(e) and rethrow
   * the same instance.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes the string at the given index and caches the result.
  private static String decodeString(int id, int seed, int key) {
    // The table slot comes from id ^ key ^ 0x3F5B, keeping the low 16 bits; it must land in 0 to 4
    // to index the five-entry arrays.
    int index = (id ^ key ^ 0x3F5B) & 0xFFFF;
    if (decodedCache[index] == null) {
      char[] charArray = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first stored character picks a shift from a 256-way table; a byte of
      // 255 falls through to default.
      switch (charArray[0] & 0xFF) {
        case 0:
          shift = 167;
          break;
        case 1:
          shift = 111;
          break;
        case 2:
          shift = 182;
          break;
        case 3:
          shift = 3;
          break;
        case 4:
          shift = 90;
          break;
        case 5:
          shift = 195;
          break;
        case 6:
          shift = 94;
          break;
        case 7:
          shift = 149;
          break;
        case 8:
          shift = 104;
          break;
        case 9:
          shift = 175;
          break;
        case 10:
          shift = 202;
          break;
        case 11:
          shift = 73;
          break;
        case 12:
          shift = 163;
          break;
        case 13:
          shift = 85;
          break;
        case 14:
          shift = 154;
          break;
        case 15:
          shift = 230;
          break;
        case 16:
          shift = 160;
          break;
        case 17:
          shift = 229;
          break;
        case 18:
          shift = 18;
          break;
        case 19:
          shift = 234;
          break;
        case 20:
          shift = 129;
          break;
        case 21:
          shift = 240;
          break;
        case 22:
          shift = 215;
          break;
        case 23:
          shift = 151;
          break;
        case 24:
          shift = 92;
          break;
        case 25:
          shift = 181;
          break;
        case 26:
          shift = 72;
          break;
        case 27:
          shift = 32;
          break;
        case 28:
          shift = 11;
          break;
        case 29:
          shift = 29;
          break;
        case 30:
          shift = 232;
          break;
        case 31:
          shift = 147;
          break;
        case 32:
          shift = 123;
          break;
        case 33:
          shift = 70;
          break;
        case 34:
          shift = 255;
          break;
        case 35:
          shift = 134;
          break;
        case 36:
          shift = 79;
          break;
        case 37:
          shift = 12;
          break;
        case 38:
          shift = 45;
          break;
        case 39:
          shift = 179;
          break;
        case 40:
          shift = 48;
          break;
        case 41:
          shift = 61;
          break;
        case 42:
          shift = 233;
          break;
        case 43:
          shift = 37;
          break;
        case 44:
          shift = 225;
          break;
        case 45:
          shift = 53;
          break;
        case 46:
          shift = 109;
          break;
        case 47:
          shift = 56;
          break;
        case 48:
          shift = 136;
          break;
        case 49:
          shift = 214;
          break;
        case 50:
          shift = 168;
          break;
        case 51:
          shift = 16;
          break;
        case 52:
          shift = 84;
          break;
        case 53:
          shift = 2;
          break;
        case 54:
          shift = 98;
          break;
        case 55:
          shift = 67;
          break;
        case 56:
          shift = 247;
          break;
        case 57:
          shift = 191;
          break;
        case 58:
          shift = 187;
          break;
        case 59:
          shift = 178;
          break;
        case 60:
          shift = 62;
          break;
        case 61:
          shift = 50;
          break;
        case 62:
          shift = 254;
          break;
        case 63:
          shift = 1;
          break;
        case 64:
          shift = 235;
          break;
        case 65:
          shift = 100;
          break;
        case 66:
          shift = 10;
          break;
        case 67:
          shift = 24;
          break;
        case 68:
          shift = 63;
          break;
        case 69:
          shift = 138;
          break;
        case 70:
          shift = 20;
          break;
        case 71:
          shift = 152;
          break;
        case 72:
          shift = 7;
          break;
        case 73:
          shift = 227;
          break;
        case 74:
          shift = 221;
          break;
        case 75:
          shift = 17;
          break;
        case 76:
          shift = 126;
          break;
        case 77:
          shift = 188;
          break;
        case 78:
          shift = 142;
          break;
        case 79:
          shift = 33;
          break;
        case 80:
          shift = 246;
          break;
        case 81:
          shift = 169;
          break;
        case 82:
          shift = 108;
          break;
        case 83:
          shift = 250;
          break;
        case 84:
          shift = 117;
          break;
        case 85:
          shift = 119;
          break;
        case 86:
          shift = 245;
          break;
        case 87:
          shift = 107;
          break;
        case 88:
          shift = 58;
          break;
        case 89:
          shift = 198;
          break;
        case 90:
          shift = 68;
          break;
        case 91:
          shift = 116;
          break;
        case 92:
          shift = 189;
          break;
        case 93:
          shift = 99;
          break;
        case 94:
          shift = 102;
          break;
        case 95:
          shift = 110;
          break;
        case 96:
          shift = 213;
          break;
        case 97:
          shift = 244;
          break;
        case 98:
          shift = 170;
          break;
        case 99:
          shift = 128;
          break;
        case 100:
          shift = 54;
          break;
        case 101:
          shift = 146;
          break;
        case 102:
          shift = 96;
          break;
        case 103:
          shift = 44;
          break;
        case 104:
          shift = 135;
          break;
        case 105:
          shift = 205;
          break;
        case 106:
          shift = 248;
          break;
        case 107:
          shift = 190;
          break;
        case 108:
          shift = 6;
          break;
        case 109:
          shift = 46;
          break;
        case 110:
          shift = 206;
          break;
        case 111:
          shift = 228;
          break;
        case 112:
          shift = 41;
          break;
        case 113:
          shift = 166;
          break;
        case 114:
          shift = 200;
          break;
        case 115:
          shift = 201;
          break;
        case 116:
          shift = 239;
          break;
        case 117:
          shift = 180;
          break;
        case 118:
          shift = 145;
          break;
        case 119:
          shift = 253;
          break;
        case 120:
          shift = 241;
          break;
        case 121:
          shift = 137;
          break;
        case 122:
          shift = 9;
          break;
        case 123:
          shift = 141;
          break;
        case 124:
          shift = 155;
          break;
        case 125:
          shift = 124;
          break;
        case 126:
          shift = 19;
          break;
        case 127:
          shift = 43;
          break;
        case 128:
          shift = 174;
          break;
        case 129:
          shift = 77;
          break;
        case 130:
          shift = 75;
          break;
        case 131:
          shift = 156;
          break;
        case 132:
          shift = 143;
          break;
        case 133:
          shift = 211;
          break;
        case 134:
          shift = 238;
          break;
        case 135:
          shift = 83;
          break;
        case 136:
          shift = 148;
          break;
        case 137:
          shift = 114;
          break;
        case 138:
          shift = 81;
          break;
        case 139:
          shift = 165;
          break;
        case 140:
          shift = 127;
          break;
        case 141:
          shift = 159;
          break;
        case 142:
          shift = 223;
          break;
        case 143:
          shift = 115;
          break;
        case 144:
          shift = 38;
          break;
        case 145:
          shift = 161;
          break;
        case 146:
          shift = 236;
          break;
        case 147:
          shift = 224;
          break;
        case 148:
          shift = 60;
          break;
        case 149:
          shift = 158;
          break;
        case 150:
          shift = 74;
          break;
        case 151:
          shift = 105;
          break;
        case 152:
          shift = 15;
          break;
        case 153:
          shift = 51;
          break;
        case 154:
          shift = 131;
          break;
        case 155:
          shift = 78;
          break;
        case 156:
          shift = 186;
          break;
        case 157:
          shift = 121;
          break;
        case 158:
          shift = 132;
          break;
        case 159:
          shift = 185;
          break;
        case 160:
          shift = 59;
          break;
        case 161:
          shift = 130;
          break;
        case 162:
          shift = 209;
          break;
        case 163:
          shift = 30;
          break;
        case 164:
          shift = 204;
          break;
        case 165:
          shift = 118;
          break;
        case 166:
          shift = 89;
          break;
        case 167:
          shift = 25;
          break;
        case 168:
          shift = 207;
          break;
        case 169:
          shift = 4;
          break;
        case 170:
          shift = 86;
          break;
        case 171:
          shift = 80;
          break;
        case 172:
          shift = 162;
          break;
        case 173:
          shift = 218;
          break;
        case 174:
          shift = 82;
          break;
        case 175:
          shift = 194;
          break;
        case 176:
          shift = 192;
          break;
        case 177:
          shift = 231;
          break;
        case 178:
          shift = 39;
          break;
        case 179:
          shift = 88;
          break;
        case 180:
          shift = 55;
          break;
        case 181:
          shift = 171;
          break;
        case 182:
          shift = 150;
          break;
        case 183:
          shift = 52;
          break;
        case 184:
          shift = 66;
          break;
        case 185:
          shift = 199;
          break;
        case 186:
          shift = 31;
          break;
        case 187:
          shift = 197;
          break;
        case 188:
          shift = 219;
          break;
        case 189:
          shift = 36;
          break;
        case 190:
          shift = 27;
          break;
        case 191:
          shift = 101;
          break;
        case 192:
          shift = 157;
          break;
        case 193:
          shift = 57;
          break;
        case 194:
          shift = 251;
          break;
        case 195:
          shift = 76;
          break;
        case 196:
          shift = 222;
          break;
        case 197:
          shift = 249;
          break;
        case 198:
          shift = 14;
          break;
        case 199:
          shift = 226;
          break;
        case 200:
          shift = 122;
          break;
        case 201:
          shift = 87;
          break;
        case 202:
          shift = 133;
          break;
        case 203:
          shift = 139;
          break;
        case 204:
          shift = 23;
          break;
        case 205:
          shift = 172;
          break;
        case 206:
          shift = 71;
          break;
        case 207:
          shift = 106;
          break;
        case 208:
          shift = 112;
          break;
        case 209:
          shift = 93;
          break;
        case 210:
          shift = 91;
          break;
        case 211:
          shift = 196;
          break;
        case 212:
          shift = 184;
          break;
        case 213:
          shift = 237;
          break;
        case 214:
          shift = 35;
          break;
        case 215:
          shift = 64;
          break;
        case 216:
          shift = 65;
          break;
        case 217:
          shift = 28;
          break;
        case 218:
          shift = 217;
          break;
        case 219:
          shift = 103;
          break;
        case 220:
          shift = 208;
          break;
        case 221:
          shift = 242;
          break;
        case 222:
          shift = 47;
          break;
        case 223:
          shift = 120;
          break;
        case 224:
          shift = 216;
          break;
        case 225:
          shift = 113;
          break;
        case 226:
          shift = 193;
          break;
        case 227:
          shift = 252;
          break;
        case 228:
          shift = 49;
          break;
        case 229:
          shift = 40;
          break;
        case 230:
          shift = 95;
          break;
        case 231:
          shift = 176;
          break;
        case 232:
          shift = 125;
          break;
        case 233:
          shift = 243;
          break;
        case 234:
          shift = 69;
          break;
        case 235:
          shift = 164;
          break;
        case 236:
          shift = 5;
          break;
        case 237:
          shift = 173;
          break;
        case 238:
          shift = 22;
          break;
        case 239:
          shift = 183;
          break;
        case 240:
          shift = 140;
          break;
        case 241:
          shift = 26;
          break;
        case 242:
          shift = 0;
          break;
        case 243:
          shift = 177;
          break;
        case 244:
          shift = 203;
          break;
        case 245:
          shift = 220;
          break;
        case 246:
          shift = 97;
          break;
        case 247:
          shift = 144;
          break;
        case 248:
          shift = 34;
          break;
        case 249:
          shift = 210;
          break;
        case 250:
          shift = 13;
          break;
        case 251:
          shift = 212;
          break;
        case 252:
          shift = 21;
          break;
        case 253:
          shift = 42;
          break;
        case 254:
          shift = 8;
          break;
        default:
          shift = 153;
          break;
      }
      // Both starting values come from the low 16 bits of seed ^ key.
      final int mixed = seed ^ key;
      // Takes the low byte minus shift, wrapped into 0 to 255. For example, a low byte of 16 with
      // shift 90 gives -74, which becomes 182.
      int i = (mixed & 0xFF) - shift;
      if (i < 0) {
        i += 256;
      }
      // Same wrap for the second byte of mixed, so characters at even and odd positions start from
      // separate values.
      int j = ((mixed & 0xFFFF) >>> 8) - shift;
      if (j < 0) {
        j += 256;
      }
      // Even positions use i and odd positions use j, so the two interleaved streams never share a
      // running value.
      for (int k = 0; k < charArray.length; ++k) {
        if (k % 2 == 0) {
          charArray[k] ^= (char) i;
          // Rotates i right by 3 within 8 bits and XORs in the just-decoded character. For
          // example, i = 0x01 rotates to 0x20 before the XOR, so each output depends on every
          // earlier character at the same parity.
          i = ((i >>> 3 | i << 5) ^ charArray[k]) & 0xFF;
        }
        else {
          charArray[k] ^= (char) j;
          j = ((j >>> 3 | j << 5) ^ charArray[k]) & 0xFF;
        }
      }
      // The interned result is cached, so each slot is decoded at most once unless two callers
      // reach an empty slot together.
      decodedCache[index] = new String(charArray).intern();
    }
    return decodedCache[index];
  }

  /**
   * The cast to T is erased, so any Throwable is thrown without a throws clause. The
   * RuntimeException return type only lets callers write throw sneakyThrow(t); the method never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
