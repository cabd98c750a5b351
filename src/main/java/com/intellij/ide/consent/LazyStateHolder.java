/*
 * Keeps a consent state object built from a data holder, a read-only flag and an optional title,
 * and reaches almost all of its fields and methods through ReflectionBridge lookups keyed by a
 * long that callers pass in. Several public methods split or combine that key into three parts
 * (high int, middle 16 bits, low 16 bits) and forward the parts to further reflective calls.
 * Listener notification, message building through IdeBundle, and the cancel-then-reschedule
 * handling of Futures stored in fields all branch on AsyncRequest.token(). A small string table is
 * filled by the static initializer and must exist before decodeString reads it; decodeString then
 * caches each entry after its first use.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialogs.AuthSession;
import com.intellij.ide.dialogs.ConsentHandler;
import com.intellij.ide.license.ConsentResult;
import com.intellij.ide.consent.license.DataHolder;
import com.intellij.ide.consent.license.DataSnapshot;
import com.intellij.ide.consent.license.StateException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends BaseStateHolder, which receives the handler in the constructor; the overrides below
 * replace its hooks with reflective calls on this instance.
 */
public class LazyStateHolder extends BaseStateHolder {
  /**
   * The constructor sets this holder and never replaces it.
   */
  @NotNull private final DataHolder<AuthSession> dataHolder;
  private final boolean readOnly;
  @Nullable private final String title;
  private boolean loaded;
  private Future<?> pendingFuture;
  /**
   * Filled once by the static initializer with 18 parts; decodeString reads an entry only when its
   * slot in decodedStrings is still null.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings. A computed index must fall in 0..17, or the
   * array access throws.
   */
  private static final String[] decodedStrings;

  static {
    // Slot count matches the size of decodedStrings, so each part produced here has a matching
    // cache slot.
    String[] decoded = new String[18];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first part's length is given here rather than read from the data. Later lengths are read
    // from the character that follows each part.
    char partLength = '$';
    int position = -1;
    int seed = 21;
    boolean lastBlock = false;
    // Each part is preceded by its length; the second block is decoded with another seed.
    while (true) {
      // Pre-increment steps over the length character, or over nothing on the first pass since
      // position starts at -1, so the substring starts at the part's first character.
      position++;
      decoded[count++] = decodePart(data.substring(position, position + partLength), seed);
      position += partLength;
      // A further length character means another part follows; otherwise the current block is
      // finished.
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // Switching to the second block resets the data, the first length, the start position and
      // the seed; the next end of data then breaks out through lastBlock.
      lastBlock = true;
      data = "";
      dataLength = data.length();
      partLength = '\u0011';
      position = -1;
      seed = 114;
    }
    encodedStrings = decoded;
    decodedStrings = new String[18];
  }

  public LazyStateHolder(ConsentHandler handler, long key, @NotNull DataHolder<AuthSession> data, boolean readOnly, @Nullable String title) {
    super(handler);
    this.dataHolder = data;
    this.readOnly = readOnly;
    this.title = title;
  }

  @Nullable
  public String resolveName(long key) {
    try {
      // The derived key is split the same way the packing in initialize reverses: bits 32..63,
      // bits 16..31 and bits 0..15. For example, 0x000000010002_0003 splits into 1, 2 and 3.
      long nameKey = key ^ 0x638b3be1b04aL;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMiddle = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      // The value of a field found by handle is the receiver, and the string result of the invoked
      // method on it is returned unchanged.
      Object holder = ReflectionBridge.field(1779982019793575476L, key).get(this);
      Object[] arguments = ReflectionBridge.args(nameHigh, nameMiddle, (char) nameLow);
      Method method = ReflectionBridge.method(1835711752893883480L, key);
      return (String) invoke(method, holder, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void initialize(int keyHigh, @NotNull ConsentResult prevResult, int keyMiddle, char keyLow) {
    try {
      // The three parts together form the key used for reflective lookups.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long listenerKey = key ^ 0x4b20f81f0f53L;
      Object[] arguments = ReflectionBridge.args(listenerKey, prevResult, false);
      Method method = ReflectionBridge.method(-1071324105630044956L, key);
      // Runs a method on this with a key derived by XOR, the previous result and false as the
      // final flag.
      invoke(method, this, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Notifies collections held in fields about refresh, with notify passed to the final round of
   * listener calls. Both branches first ask refresh, through a reflective boolean method, whether
   * to stop early.
   */
  private void fireListeners(long key, @NotNull ConsentResult refresh, boolean notify) {
    try {
      long checkKey = key ^ 0x1911c1e3f885L;
      // A null token takes the short path: an early-return check, setting a boolean field, and
      // then one listener pass.
      String flow = AsyncRequest.token();
      Object[] checkArgs = ReflectionBridge.args(checkKey);
      Method checkMethod = ReflectionBridge.method(-49268686296838043L, key);
      boolean done = (Boolean) invoke(checkMethod, refresh, checkArgs);
      Object listeners;
      if (flow == null) {
        if (done) {
          return;
        }
        // Set only after the early-return check fails, so when refresh reports done the field is
        // left as it was.
        ReflectionBridge.field(-111788456768175004L, key).setBoolean(this, true);
        listeners = ReflectionBridge.field(-41535580771628274L, key).get(this);
      } else {
        if (!done) {
          ((Collection) ReflectionBridge.field(-41592136584909454L, key).get(this)).forEach((Consumer<ValueObserver>) observer -> {
            try {
              long lambdaKey = 40309400389333L;
              long valueKey = lambdaKey ^ 0x11d9d25c907L;
              Object source = ReflectionBridge.field(-4188329826412205180L, lambdaKey).get(this);
              Object[] valueArgs = ReflectionBridge.args(valueKey);
              Method valueMethod = ReflectionBridge.method(-4089238116421398379L, lambdaKey);
              Object value = invoke(valueMethod, source, valueArgs);
              Object[] updateArgs = ReflectionBridge.args(value);
              Method updateMethod = ReflectionBridge.method(-4251789707309950820L, lambdaKey);
              invoke(updateMethod, observer, updateArgs);
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
        }
        ((Collection) ReflectionBridge.field(-41535580771628274L, key).get(this)).forEach((Consumer<StateListener>) listener -> {
          try {
            long lambdaKey = 29015244041353L;
            Object[] arguments = ReflectionBridge.args(lambdaKey ^ 0x4d1398d20ccdL, refresh);
            Method method = ReflectionBridge.method(8052378094815132062L, lambdaKey);
            invoke(method, listener, arguments);
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        // For a positive key the done check is repeated after the listener calls, so those calls
        // can change whether the final pass runs.
        if (key <= 0L) {
          listeners = flow;
        } else {
          checkArgs = ReflectionBridge.args(checkKey);
          checkMethod = ReflectionBridge.method(-49268686296838043L, key);
          done = (Boolean) invoke(checkMethod, refresh, checkArgs);
          if (done) {
            return;
          }
          ReflectionBridge.field(-111788456768175004L, key).setBoolean(this, true);
          listeners = ReflectionBridge.field(-41535580771628274L, key).get(this);
        }
      }
      ((Collection) listeners).forEach((Consumer<StateListener>) listener -> {
        try {
          long lambdaKey = 132442868692396L;
          Object[] arguments = ReflectionBridge.args(lambdaKey ^ 0x53980aadbfbdL, notify);
          Method method = ReflectionBridge.method(3934688642468192158L, lambdaKey);
          invoke(method, listener, arguments);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Nls
  public String buildMessage(int keyHigh, int keyMiddle, char keyLow) {
    try {
      // Packs the three parts into one key exactly as initialize does.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x2f782f630668L;
      long checkKey = key ^ 0x6806caefd440L;
      String flow = AsyncRequest.token();
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameMethod = ReflectionBridge.method(2223995078281150348L, key);
      // The description comes from a reflective method on this and may be null; a null description
      // forces the first branch.
      String description = (String) invoke(nameMethod, this, nameArgs);
      String result = null;
      boolean resolved = false;
      // The first branch builds a formatted message from a label, but with a null token and a
      // positive keyLow it leaves resolved false. Control then continues to the warning check as
      // if the branch had not run.
      if (keyHigh < 0 || flow == null || description == null) {
        String label = description;
        // When keyHigh is non-negative and a token exists, the label comes from a field rather
        // than from description.
        if (keyHigh >= 0 && flow != null) {
          label = (String) ReflectionBridge.field(2224182284886830399L, key).get(this);
        }
        String text;
        // With a token and a non-null label the text is read directly from that field instead of
        // being looked up in IdeBundle.
        if (flow != null && label != null) {
          text = (String) ReflectionBridge.field(2224182284886830399L, key).get(this);
        } else {
          // With a token but no label, the bundle key is a table entry chosen by the caller's key.
          if (flow != null) {
            label = decodeString(100923900 + (char) -2020, -100923900 + -(char) -11180, (int) key);
          }
          text = IdeBundle.message(label, new Object[0]);
        }
        // The result wraps the text with two more table strings as format arguments. The table
        // index of each one depends on both the literal offset and the low 32 bits of key.
        String message = IdeBundle.message(decodeString(100923900 + (char) -2019, -100923900 + -(char) -1910, (int) key),
            new Object[] { text, decodeString(100923900 + (char) -2018, -100923900 + -(char) -26877, (int) key),
            decodeString(100923900 + (char) -2017, 100923900 + (char) -15301, (int) key) });
        // A non-positive keyLow returns the token as is, ahead of the formatted message.
        if (keyLow <= '\0') {
          result = flow;
          resolved = true;
        } else if (flow != null) {
          result = message;
          resolved = true;
        }
      }
      if (!resolved) {
        Object[] checkArgs = ReflectionBridge.args(checkKey);
        Method checkMethod = ReflectionBridge.method(2224090322222195476L, key);
        // Reached when the first branch did not resolve. A reflective boolean on this chooses
        // between a warning message and the default message, and both are formatted with
        // description.
        boolean withWarning = (Boolean) invoke(checkMethod, this, checkArgs);
        if (withWarning) {
          String message = IdeBundle.message(decodeString(100923900 + (char) -2016, 100923900 + (char) -23499, (int) key),
              new Object[] { description });
          // Same pattern as above: a non-positive keyMiddle returns the token, and a warning
          // message is used only when a token exists. Otherwise the default message below wins.
          if (keyMiddle <= 0) {
            result = flow;
            resolved = true;
          } else if (flow != null) {
            result = message;
            resolved = true;
          }
        }
        if (!resolved) {
          // Fallback when nothing earlier resolved, for example when the token is null and the
          // warning check is false.
          result = IdeBundle.message(decodeString(100923900 + (char) -2015, -100923900 + -(char) -23359, (int) key),
              new Object[] { description });
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isEnabled(long key) {
    try {
      long checkKey = key ^ 0x35f750bff42dL;
      // The method runs on the object stored in a field, not on this, and its Boolean is unboxed,
      // so a null return would throw.
      Object holder = ReflectionBridge.field(3177163428041910928L, key).get(this);
      Object[] arguments = ReflectionBridge.args(checkKey);
      Method method = ReflectionBridge.method(3288033958005014692L, key);
      return (Boolean) invoke(method, holder, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void setLabel(long key, @NotNull String message) {
    try {
      // Four keys are derived up front. The schedule and report keys are split into three parts
      // for the calls that take split keys.
      long requestKey = key ^ 0x3c02057fc7d7L;
      long scheduleKey = key ^ 0x7267bc622bafL;
      int scheduleHigh = (int) (scheduleKey >>> 32);
      int scheduleMiddle = (int) (scheduleKey << 32 >>> 48);
      int scheduleLow = (int) (scheduleKey << 48 >>> 48);
      long errorKey = key ^ 0x4112eb8abc91L;
      long reportKey = key ^ 0x6b1580a7919fL;
      int reportHigh = (int) (reportKey >>> 32);
      int reportMiddle = (int) (reportKey << 32 >>> 48);
      int reportLow = (int) (reportKey << 48 >>> 48);
      String flow = AsyncRequest.token();
      Object target = this;
      boolean request = true;
      // A negative key skips cancellation and, because target is this and so never null, also
      // skips the request step. This instance is then passed on where a snapshot is expected.
      if (key >= 0L) {
        if (flow != null) {
          // Cancel a previous request that is still running.
          Object pending = ReflectionBridge.field(6971127680261241219L, key).get(this);
          // Each access re-reads the field rather than reusing pending, so the value seen by
          // isDone and by cancel is whatever the field holds at that moment.
          if ((Future<?>) pending != null) {
            Object future = ReflectionBridge.field(6971127680261241219L, key).get(this);
            Object[] noArguments = ReflectionBridge.noArgs();
            Method isDone = ReflectionBridge.method(7107476362003361347L, key);
            boolean finished = (Boolean) invoke(isDone, future, noArguments);
            if (!finished) {
              Object running = ReflectionBridge.field(6971127680261241219L, key).get(this);
              Object[] cancelArgs = ReflectionBridge.args(true);
              Method cancel = ReflectionBridge.method(7070086563230758836L, key);
              // Cancels with true, the Future.cancel argument that allows interrupting a running
              // task.
              invoke(cancel, running, cancelArgs);
            }
          }
        }
      } else if ((Future<?>) target != null) {
        request = false;
      }
      StateException failure;
      try {
        if (request) {
          // The request goes through an object stored in a field with the derived request key and
          // the message, and its result becomes the snapshot to schedule.
          Object holder = ReflectionBridge.field(6969870878647428670L, key).get(target);
          Object[] requestArgs = ReflectionBridge.args(requestKey, message);
          Method requestMethod = ReflectionBridge.method(7014923476835085784L, key);
          target = invoke(requestMethod, holder, requestArgs);
        }
        Object[] scheduleArgs = ReflectionBridge.args((DataSnapshot) target, scheduleHigh, scheduleMiddle, (char) scheduleLow);
        Method scheduleMethod = ReflectionBridge.method(6969666622094616185L, key);
        // The returned Future is stored so that the next setLabel or scheduleRefresh can cancel it
        // if it is still running.
        Object future = invoke(scheduleMethod, this, scheduleArgs);
        ReflectionBridge.field(6971127680261241219L, key).set(this, future);
        return;
      } catch (StateException e) {
        failure = e;
      }
      Object[] errorArgs = ReflectionBridge.args(failure, errorKey);
      Method errorMethod = ReflectionBridge.method(6992230955710025617L, key);
      // A static method, hence the null target, turns the failure into an error object, which is
      // then reported on this with the split report key.
      Object error = invoke(errorMethod, null, errorArgs);
      Object[] reportArgs = ReflectionBridge.args(reportHigh, error, reportMiddle, (char) reportLow);
      Method reportMethod = ReflectionBridge.method(6971059504676325914L, key);
      invoke(reportMethod, this, reportArgs);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isSuppressed(long key) {
    try {
      // Reads a boolean field found by handle; the reflective Field.getBoolean throws if the field
      // is not boolean.
      return ReflectionBridge.field(-3846612604722298295L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean hasPendingWork(long key) {
    try {
      // Same reflective boolean read as isSuppressed, on a different field handle.
      return ReflectionBridge.field(6369731996093620851L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void scheduleRefresh(long key) {
    try {
      long refreshKey = key ^ 0x35872d86d80eL;
      String flow = AsyncRequest.token();
      Object argument = null;
      boolean hasArgument = false;
      // A stored Future matters only when a token exists; without one the code goes straight to
      // creating a fresh argument.
      if (flow != null && (Future<?>) ReflectionBridge.field(2773230020240572225L, key).get(this) != null) {
        // A negative key reuses the token as the refresh argument and leaves the stored Future
        // untouched.
        if (key < 0L) {
          argument = flow;
          hasArgument = true;
        } else {
          Object pending = ReflectionBridge.field(2773230020240572225L, key).get(this);
          Object[] noArguments = ReflectionBridge.noArgs();
          Method isDone = ReflectionBridge.method(2621307920285722753L, key);
          boolean finished = (Boolean) invoke(isDone, pending, noArguments);
          // An unfinished Future is cancelled with interruption. The field is not cleared here, so
          // it still refers to the cancelled Future.
          if (!finished) {
            Object running = ReflectionBridge.field(2773230020240572225L, key).get(this);
            Object[] cancelArgs = ReflectionBridge.args(true);
            Method cancel = ReflectionBridge.method(2657101752899203446L, key);
            invoke(cancel, running, cancelArgs);
          }
        }
      }
      if (!hasArgument) {
        Object[] noArguments = ReflectionBridge.noArgs();
        Method createMethod = ReflectionBridge.method(2824399992877101762L, key);
        // Unless the token was taken as the argument, a static no-argument method supplies it.
        argument = invoke(createMethod, null, noArguments);
      }
      Object[] refreshArgs = ReflectionBridge.args(refreshKey, argument, true);
      Method refreshMethod = ReflectionBridge.method(2773261625229212601L, key);
      // The refresh runs on this with the derived key, the chosen argument and true as the flag.
      invoke(refreshMethod, this, refreshArgs);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void dispatchEvent(long key) {
    try {
      ((Collection) ReflectionBridge.field(6267982839780991646L, key).get(this)).forEach((Consumer<StateListener>) listener -> {
        try {
          long lambdaKey = 37180037652628L;
          long eventKey = lambdaKey ^ 0x49c52560bef3L;
          Object[] arguments = ReflectionBridge.args((int) (eventKey >>> 32), (int) (eventKey << 32 >>> 48), this, (char) (int) (eventKey << 48 >>> 48));
          Method method = ReflectionBridge.method(-2043931223680053610L, lambdaKey);
          invoke(method, listener, arguments);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Calls the method and rethrows whatever the invoked method threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // Reflective failures other than InvocationTargetException, such as IllegalAccessException,
      // reach the caller unchanged.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping lets the catch for StateException in setLabel see the real exception type
      // thrown by the invoked method.
      throw e.getTargetException();
    }
  }

  /**
   * XORs each character with seed ^ mask, where the mask cycles with period 7, so positions 1 and
   * 8 use the same mask. Applying the same XOR again restores the input.
   */
  private static String decodePart(String part, int seed) {
    char[] chars = part.toCharArray();
    int position = 0;
    // The first character is decoded even when the part is shorter than two characters.
    do {
      int mask;
      // Positions 1 and 6 share the same mask value, so within a period only six distinct masks
      // occur.
      switch (position % 7) {
        case 0:
          mask = 77;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 81;
          break;
        case 3:
          mask = 107;
          break;
        case 4:
          mask = 66;
          break;
        case 5:
          mask = 19;
          break;
        default:
          mask = 48;
          break;
      }
      chars[position] = (char) (chars[position] ^ (seed ^ mask));
      position++;
    } while (position < chars.length);
    // Interning makes equal parts share one String instance.
    return new String(chars).intern();
  }

  private static String decodeString(int indexKey, int seedKey, int key) {
    // Only the low 16 bits of the XOR are kept, so the index is at most 65535 and must still fall
    // within the 18 table slots.
    int index = (indexKey ^ key ^ 0xffffeff0) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character selects the offset. That character is itself
      // XORed again at position 0 in the loop below.
      switch (chars[0] & 0xff) {
        case 0: shift = 161; break;
        case 1: shift = 113; break;
        case 2: shift = 123; break;
        case 3: shift = 26; break;
        case 4: shift = 159; break;
        case 5: shift = 120; break;
        case 6: shift = 92; break;
        case 7: shift = 110; break;
        case 8: shift = 118; break;
        case 9: shift = 56; break;
        case 10: shift = 202; break;
        case 11: shift = 11; break;
        case 12: shift = 253; break;
        case 13: shift = 104; break;
        case 14: shift = 76; break;
        case 15: shift = 121; break;
        case 16: shift = 163; break;
        case 17: shift = 204; break;
        case 18: shift = 45; break;
        case 19: shift = 142; break;
        case 20: shift = 99; break;
        case 21: shift = 146; break;
        case 22: shift = 73; break;
        case 23: shift = 230; break;
        case 24: shift = 89; break;
        case 25: shift = 245; break;
        case 26: shift = 51; break;
        case 27: shift = 171; break;
        case 28: shift = 190; break;
        case 29: shift = 236; break;
        case 30: shift = 15; break;
        case 31: shift = 151; break;
        case 32: shift = 147; break;
        case 33: shift = 126; break;
        case 34: shift = 252; break;
        case 35: shift = 114; break;
        case 36: shift = 162; break;
        case 37: shift = 152; break;
        case 38: shift = 55; break;
        case 39: shift = 77; break;
        case 40: shift = 251; break;
        case 41: shift = 144; break;
        case 42: shift = 207; break;
        case 43: shift = 169; break;
        case 44: shift = 96; break;
        case 45: shift = 117; break;
        case 46: shift = 47; break;
        case 47: shift = 6; break;
        case 48: shift = 69; break;
        case 49: shift = 119; break;
        case 50: shift = 35; break;
        case 51: shift = 218; break;
        case 52: shift = 129; break;
        case 53: shift = 8; break;
        case 54: shift = 250; break;
        case 55: shift = 29; break;
        case 56: shift = 227; break;
        case 57: shift = 41; break;
        case 58: shift = 157; break;
        case 59: shift = 52; break;
        case 60: shift = 213; break;
        case 61: shift = 50; break;
        case 62: shift = 192; break;
        case 63: shift = 175; break;
        case 64: shift = 24; break;
        case 65: shift = 43; break;
        case 66: shift = 127; break;
        case 67: shift = 143; break;
        case 68: shift = 0; break;
        case 69: shift = 136; break;
        case 70: shift = 208; break;
        case 71: shift = 5; break;
        case 72: shift = 133; break;
        case 73: shift = 91; break;
        case 74: shift = 64; break;
        case 75: shift = 30; break;
        case 76: shift = 216; break;
        case 77: shift = 61; break;
        case 78: shift = 138; break;
        case 79: shift = 214; break;
        case 80: shift = 225; break;
        case 81: shift = 197; break;
        case 82: shift = 228; break;
        case 83: shift = 154; break;
        case 84: shift = 176; break;
        case 85: shift = 38; break;
        case 86: shift = 215; break;
        case 87: shift = 140; break;
        case 88: shift = 109; break;
        case 89: shift = 160; break;
        case 90: shift = 224; break;
        case 91: shift = 90; break;
        case 92: shift = 84; break;
        case 93: shift = 189; break;
        case 94: shift = 31; break;
        case 95: shift = 72; break;
        case 96: shift = 112; break;
        case 97: shift = 101; break;
        case 98: shift = 88; break;
        case 99: shift = 179; break;
        case 100: shift = 210; break;
        case 101: shift = 44; break;
        case 102: shift = 211; break;
        case 103: shift = 68; break;
        case 104: shift = 46; break;
        case 105: shift = 221; break;
        case 106: shift = 198; break;
        case 107: shift = 78; break;
        case 108: shift = 181; break;
        case 109: shift = 59; break;
        case 110: shift = 58; break;
        case 111: shift = 103; break;
        case 112: shift = 237; break;
        case 113: shift = 124; break;
        case 114: shift = 116; break;
        case 115: shift = 32; break;
        case 116: shift = 231; break;
        case 117: shift = 244; break;
        case 118: shift = 54; break;
        case 119: shift = 187; break;
        case 120: shift = 209; break;
        case 121: shift = 12; break;
        case 122: shift = 1; break;
        case 123: shift = 98; break;
        case 124: shift = 17; break;
        case 125: shift = 239; break;
        case 126: shift = 139; break;
        case 127: shift = 94; break;
        case 128: shift = 86; break;
        case 129: shift = 199; break;
        case 130: shift = 220; break;
        case 131: shift = 174; break;
        case 132: shift = 141; break;
        case 133: shift = 49; break;
        case 134: shift = 122; break;
        case 135: shift = 249; break;
        case 136: shift = 203; break;
        case 137: shift = 21; break;
        case 138: shift = 27; break;
        case 139: shift = 182; break;
        case 140: shift = 205; break;
        case 141: shift = 156; break;
        case 142: shift = 70; break;
        case 143: shift = 248; break;
        case 144: shift = 206; break;
        case 145: shift = 4; break;
        case 146: shift = 229; break;
        case 147: shift = 2; break;
        case 148: shift = 134; break;
        case 149: shift = 180; break;
        case 150: shift = 212; break;
        case 151: shift = 158; break;
        case 152: shift = 195; break;
        case 153: shift = 196; break;
        case 154: shift = 48; break;
        case 155: shift = 132; break;
        case 156: shift = 223; break;
        case 157: shift = 83; break;
        case 158: shift = 234; break;
        case 159: shift = 82; break;
        case 160: shift = 235; break;
        case 161: shift = 14; break;
        case 162: shift = 25; break;
        case 163: shift = 188; break;
        case 164: shift = 100; break;
        case 165: shift = 20; break;
        case 166: shift = 170; break;
        case 167: shift = 79; break;
        case 168: shift = 40; break;
        case 169: shift = 254; break;
        case 170: shift = 39; break;
        case 171: shift = 37; break;
        case 172: shift = 191; break;
        case 173: shift = 165; break;
        case 174: shift = 42; break;
        case 175: shift = 166; break;
        case 176: shift = 148; break;
        case 177: shift = 22; break;
        case 178: shift = 125; break;
        case 179: shift = 255; break;
        case 180: shift = 233; break;
        case 181: shift = 81; break;
        case 182: shift = 62; break;
        case 183: shift = 238; break;
        case 184: shift = 240; break;
        case 185: shift = 102; break;
        case 186: shift = 71; break;
        case 187: shift = 97; break;
        case 188: shift = 193; break;
        case 189: shift = 23; break;
        case 190: shift = 10; break;
        case 191: shift = 200; break;
        case 192: shift = 130; break;
        case 193: shift = 106; break;
        case 194: shift = 128; break;
        case 195: shift = 3; break;
        case 196: shift = 16; break;
        case 197: shift = 183; break;
        case 198: shift = 80; break;
        case 199: shift = 75; break;
        case 200: shift = 135; break;
        case 201: shift = 243; break;
        case 202: shift = 137; break;
        case 203: shift = 153; break;
        case 204: shift = 201; break;
        case 205: shift = 65; break;
        case 206: shift = 217; break;
        case 207: shift = 155; break;
        case 208: shift = 173; break;
        case 209: shift = 105; break;
        case 210: shift = 247; break;
        case 211: shift = 19; break;
        case 212: shift = 28; break;
        case 213: shift = 178; break;
        case 214: shift = 53; break;
        case 215: shift = 150; break;
        case 216: shift = 149; break;
        case 217: shift = 111; break;
        case 218: shift = 36; break;
        case 219: shift = 95; break;
        case 220: shift = 74; break;
        case 221: shift = 13; break;
        case 222: shift = 167; break;
        case 223: shift = 66; break;
        case 224: shift = 164; break;
        case 225: shift = 131; break;
        case 226: shift = 186; break;
        case 227: shift = 85; break;
        case 228: shift = 7; break;
        case 229: shift = 226; break;
        case 230: shift = 34; break;
        case 231: shift = 60; break;
        case 232: shift = 67; break;
        case 233: shift = 63; break;
        case 234: shift = 172; break;
        case 235: shift = 177; break;
        case 236: shift = 219; break;
        case 237: shift = 242; break;
        case 238: shift = 222; break;
        case 239: shift = 115; break;
        case 240: shift = 108; break;
        case 241: shift = 33; break;
        case 242: shift = 194; break;
        case 243: shift = 18; break;
        case 244: shift = 246; break;
        case 245: shift = 93; break;
        case 246: shift = 168; break;
        case 247: shift = 184; break;
        case 248: shift = 57; break;
        case 249: shift = 232; break;
        case 250: shift = 9; break;
        case 251: shift = 107; break;
        case 252: shift = 241; break;
        case 253: shift = 145; break;
        case 254: shift = 185; break;
        default: shift = 87; break;
      }
      int mixed = seedKey ^ key;
      // Each rolling key starts as a byte of seedKey ^ key minus the offset, wrapped into 0..255.
      // For example, mixed=0x1234 and shift=0x20 give evenKey 0x14 and oddKey 0x12-0x20+256=242.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int position = 0; position < chars.length; position++) {
        char value = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (value ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the character just produced, so each
          // result depends on all earlier even or odd characters. The 0xff mask drops the bits
          // pushed above bit 7 by the left shift.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Stored so that later calls with the same index return the cached string without repeating
      // the work.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
