/*
 * Drives a consent dialog's state: it asks a provider for consent requests, keeps the request in
 * flight as a Future, and forwards each new ConsentState to registered listeners and observers.
 * Nearly every field read and method call goes through ReflectionBridge, where a constant id plus
 * a key picks the member; the key comes either from the caller's $id or from three int, short and
 * int parts packed into one long. configure and ensureStarted both cancel an unfinished earlier
 * request before they start new work. State delivery notifies listeners first and observers after,
 * and localized titles are built by buildMessage from strings decoded on demand from a static
 * table.
 */
package com.intellij.ide.consentdialog;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.ConsentProvider;
import com.intellij.ide.licensing.AuthState;
import com.intellij.ide.licensing.ConsentRequest;
import com.intellij.ide.licensing.ConsentState;
import com.intellij.ide.licensing.model.LicensingException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through ReflectionBridge, which resolves fields and methods by a numeric id and a key.
public class ReflectiveBridge extends ProxyBase {

  /**
   * Set once from the constructor's observers argument and final after that; the argument arrives
   * as a raw AuthState and is assigned to this typed field.
   */
  @NotNull
  private final AuthState<ConsentProvider> observers;
  /**
   * Copied from the constructor's siblings flag; final, so it keeps that value for the object's
   * whole life.
   */
  private final boolean reentrant;
  /**
   * Optional text taken from the constructor's value argument; null is permitted here.
   */
  @Nullable
  private final String label;

  private boolean initialized;
  /**
   * A Future-typed slot, null by default. configure and ensureStarted each read a Future field
   * through ReflectionBridge, cancel it when it has not finished, and configure stores a newly
   * submitted future back into the field it checked.
   */
  private Future<?> pending;

  /**
   * Encoded parts produced by the static initializer, 18 slots; decryptString reads one entry by
   * index and decodes it again with a key from its own arguments.
   */
  private static final String[] strings;
  /**
   * Decoded results of decryptString, parallel to strings, so an index that is already filled is
   * returned without decoding it again.
   */
  private static final String[] cache;

  static {
    // Splits the packed text into parts, stored in order at decoded[count]; after the first part,
    // each part is preceded by a char that holds its length, while the first part's length is set
    // directly below.
    String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '$';
    // Starts at -1 because the loop increments position first; that same increment also steps over
    // each length char once parts follow one another.
    int position = -1;
    // Each char in a part is xored with key ^ mask, where the mask cycles through seven values by
    // the char's index within its part, so the same position in different parts of a block gets
    // the same mask.
    int key = 84;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 125; break;
          case 1: mask = 119; break;
          case 2: mask = 13; break;
          case 3: mask = 39; break;
          case 4: mask = 41; break;
          case 5: mask = 31; break;
          default: mask = 51; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded parts share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves position to the end of the part just read; text left at that point means another
      // part follows in the same block.
      if ((position += partLength) < packedLength) {
        // the next part starts with its own length
        partLength = packed.charAt(position);
        continue;
      }
      // When the first block runs out, the loop resets position, first-part length and key and
      // runs once more over a second block; lastBlock ends the loop when that block is used up.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\u0011';
      position = -1;
      key = 3;
      lastBlock = true;
    }
    strings = decoded;
    // Starts empty; decryptString fills entries one at a time as they are first requested.
    cache = new String[18];
  }

  /**
   * Passes action to ProxyBase and keeps observers, siblings and value in final fields; the
   * remaining parameters are not stored.
   */
  public ReflectiveBridge(
    final int buddy,
    @NotNull final ActionResult action,
    @NotNull final AuthState observers,
    final short result,
    final boolean siblings,
    final int undefined,
    @Nullable final String value
  ) {

    super(action);
    this.observers = observers;
    this.reentrant = siblings;
    this.label = value;
  }

  /**
   * Reads a field of this object chosen by a fixed id and $id, then calls a method on that field's
   * value chosen the same way, with arguments ReflectionBridge builds from $id xored with a
   * constant; the result is cast to String and may be null.
   */
  @Nullable
  public String readString(final long $id) {
    try {
      long readKey = $id ^ 0x51e4291f2d58L;
      Object source = ReflectionBridge.field(-7809253299639143958L, $id).get(this);
      Object[] arguments = ReflectionBridge.args(readKey);
      Method method = ReflectionBridge.method(-7794488809435799172L, $id);
      try {
        return (String) method.invoke(source, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow rethrows the throwable unchanged without a throws clause, so reflective errors
      // such as IllegalAccessException also propagate exactly as they occurred.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void applyState(final int scope, final short data, final int bonus, @NotNull final ConsentState state) {
    try {
      // Packs three parts into one long: scope fills the high 32 bits, the 16 bits of data fill
      // bits 16 to 31 and the low 16 bits of bonus fill bits 0 to 15. For scope 1, data 2 and
      // bonus 3 the key is 0x100020003; the shifts stop a negative short from sign-extending into
      // scope's bits.
      long key = (long) scope << 32 | (long) data << 48 >>> 32 | (long) bonus << 48 >>> 48;
      long dispatchKey = key ^ 0x25e41ac331a5L;
      // The arguments, a long key, the state and false, match the parameter list of dispatchChange
      // with lively set to false.
      Object[] arguments = ReflectionBridge.args(dispatchKey, state, false);
      Method method = ReflectionBridge.method(2460413056353616622L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Delivers a state in a fixed order: when a boolean query on state returns false, each listener
   * gets a value produced through a field; every observer then gets the state; if the same query
   * still returns false, a boolean field is set to true and every observer is notified a second
   * time with lively.
   */
  private void dispatchChange(final long $id, @NotNull final ConsentState state, final boolean lively) {
    try {
      long queryKey = $id ^ 0x2e52a2ce6330L;
      Object[] queryArguments = ReflectionBridge.args(queryKey);
      Method queryMethod = ReflectionBridge.method(1584089236683592901L, $id);
      boolean settled;
      try {
        // The Boolean result is unboxed, so a null return from the resolved method throws
        // NullPointerException at this point.
        settled = (Boolean) queryMethod.invoke(state, queryArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (!settled) {
        ((Collection) ReflectionBridge.field(1505260795012741909L, $id).get(this)).forEach((Consumer<ConsentListener>) listener -> {
          try {
            // The lambda resolves its members with a fixed key rather than $id, so each listener
            // call uses the same lookups. checkKey is split back into int, short and int with the
            // inverse of the packing in applyState; 0x100020003 would give 1, 2 and 3.
            long lambdaKey = 47952160152456L;
            long checkKey = lambdaKey ^ 0x196c71be7b7L;
            Object source = ReflectionBridge.field(-2313063373676408120L, lambdaKey).get(this);
            Object[] arguments = ReflectionBridge.args((int) (checkKey >>> 32), (short) (checkKey << 32 >>> 48), (int) (checkKey << 48 >>> 48));
            Method method = ReflectionBridge.method(-2753971444319376706L, lambdaKey);
            Object value;
            try {
              value = method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The value returned by the field's method becomes the single argument passed to each
            // listener.
            Object[] listenerArguments = ReflectionBridge.args(value);
            Method listenerMethod = ReflectionBridge.method(-2839393331892920428L, lambdaKey);
            try {
              listenerMethod.invoke(listener, listenerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }

      ((Collection) ReflectionBridge.field(1505194392217069471L, $id).get(this)).forEach((Consumer<StateObserver>) observer -> {
        try {
          long lambdaKey = 104589796504652L;
          // Each observer receives the state together with a key derived from this lambda's fixed
          // key.
          Object[] arguments = ReflectionBridge.args(state, lambdaKey ^ 0x5fcee11fe7e3L);
          Method method = ReflectionBridge.method(-1135955946878361085L, lambdaKey);
          try {
            method.invoke(observer, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      // The query runs again instead of reusing settled, so the decision below follows what state
      // reports after the listeners and observers have run.
      queryArguments = ReflectionBridge.args(queryKey);
      queryMethod = ReflectionBridge.method(1584089236683592901L, $id);
      try {
        settled = (Boolean) queryMethod.invoke(state, queryArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (settled) {
        return;
      }

      // The boolean field is set before the second round of notifications, so it already reads
      // true while observers handle that round.
      ReflectionBridge.field(1406220924045746181L, $id).setBoolean(this, true);

      ((Collection) ReflectionBridge.field(1505194392217069471L, $id).get(this)).forEach((Consumer<StateObserver>) observer -> {
        try {
          long lambdaKey = 55289721777318L;
          long notifyKey = lambdaKey ^ 0x5d4942b3c8f2L;
          // Along with the split key, observers receive lively exactly as the caller passed it
          // into this method.
          Object[] arguments = ReflectionBridge.args((int) (notifyKey >>> 32), lively, (short) (notifyKey << 32 >>> 48), (int) (notifyKey << 48 >>> 48));
          Method method = ReflectionBridge.method(-1672531148355831242L, lambdaKey);
          try {
            method.invoke(observer, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a localized title through IdeBundle: a base name is fetched from a method on this; when
   * it is present, a boolean check picks one of two message keys, each formatted with that base.
   */
  @NotNull
  @Nls
  public String buildMessage(final long $id) {
    try {
      long nameKey = $id ^ 0x3e8c46c50854L;
      long checkKey = $id ^ 0x74271c9a42a6L;
      Object[] arguments = ReflectionBridge.args(nameKey);
      Method method = ReflectionBridge.method(-7221064739251374386L, $id);
      String base;
      try {
        base = (String) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (base == null) {
        // without a name the label is shown, or a default title when there is no label
        String title;
        String labelValue = (String) ReflectionBridge.field(-7220973730997926725L, $id).get(this);
        if (labelValue == null) {
          // The bundle key comes from decryptString, so changing its numeric arguments changes
          // which table entry is decoded and with what key; this message is formatted with no
          // arguments.
          title = IdeBundle.message(decryptString(2089124730 - (char) -6958, 2089124730 - (char) -474, (int) $id), new Object[0]);
        } else {
          title = (String) ReflectionBridge.field(-7220973730997926725L, $id).get(this);
        }
        // The fallback message is formatted with three arguments: the title chosen above and two
        // more decoded strings.
        return IdeBundle.message(decryptString(2089124730 - (char) -6959, -2089124730 - -(char) -23902, (int) $id),
          new Object[]{title, decryptString(2089124730 - (char) -6960, 2089124730 - (char) -26391, (int) $id),
            decryptString(2089124730 - (char) -6961, 2089124730 - (char) -30105, (int) $id)});
      }

      // The three parts passed here follow the same int, short and int order as check's parameter
      // list.
      Object[] checkArguments = ReflectionBridge.args((int) (checkKey >>> 32), (short) (checkKey << 32 >>> 48), (int) (checkKey << 48 >>> 48));
      Method checkMethod = ReflectionBridge.method(-7221460469114824338L, $id);
      boolean checked;
      try {
        checked = (Boolean) checkMethod.invoke(this, checkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A true check selects the first message key and false the second; both messages receive
      // only the base name.
      if (checked) {
        return IdeBundle.message(decryptString(2089124730 - (char) -6962, 2089124730 - (char) -31347, (int) $id),
          new Object[]{base});
      }
      return IdeBundle.message(decryptString(2089124730 - (char) -6963, -2089124730 - -(char) -11162, (int) $id),
        new Object[]{base});
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reassembles a key from the three parts, reads a field by it, and returns a Boolean from a
   * method on that field's value, called with a second key split back into three parts; unboxing
   * means a null result throws.
   */
  public boolean check(final int level, final short part, final int extra) {
    try {
      long key = (long) level << 32 | (long) part << 48 >>> 32 | (long) extra << 48 >>> 48;
      long queryKey = key ^ 0x185173a2416dL;
      Object source = ReflectionBridge.field(-174072280657666080L, key).get(this);
      Object[] arguments = ReflectionBridge.args((int) (queryKey >>> 32), (short) (queryKey << 32 >>> 48), (int) (queryKey << 48 >>> 48));
      Method method = ReflectionBridge.method(-369605161707901189L, key);
      try {
        return (Boolean) method.invoke(source, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts a new consent request for text. An unfinished earlier request is cancelled first, then
   * a provider field builds a ConsentRequest, a method on this submits it, and the returned Future
   * is stored. If building or submitting throws LicensingException, a static method turns the
   * exception into a state that is applied to this instead, so that failure ends as a state change
   * rather than escaping.
   */
  public void configure(@NotNull final String text, final long $id) {
    try {
      // All four keys are derived from $id up front, although only the ones for the path actually
      // taken are used.
      long requestKey = $id ^ 0x4dfa2793dbb4L;
      long submitKey = $id ^ 0x79a393e4e598L;
      long failureKey = $id ^ 0xa85afcc4a9bL;
      long applyKey = $id ^ 0x4bfce66ea6b1L;

      // cancel the previous request if it is still running
      if ((Future<?>) ReflectionBridge.field(-8892614376835898468L, $id).get(this) != null) {
        // The field is read again for each step rather than held in a local, so each call sees the
        // field's current value.
        Object previous = ReflectionBridge.field(-8892614376835898468L, $id).get(this);
        Object[] arguments = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.method(-9109090549634023789L, $id);
        boolean done;
        try {
          // Only an unfinished future gets the second call, whose single argument true matches the
          // mayInterruptIfRunning flag of Future's cancel.
          done = (Boolean) method.invoke(previous, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!done) {
          Object running = ReflectionBridge.field(-8892614376835898468L, $id).get(this);
          Object[] cancelArguments = ReflectionBridge.args(true);
          Method cancelMethod = ReflectionBridge.method(-9110302747427134640L, $id);
          try {
            cancelMethod.invoke(running, cancelArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      LicensingException failure;
      try {
        Object provider = ReflectionBridge.field(-8892717280375986461L, $id).get(this);
        Object[] arguments = ReflectionBridge.args(requestKey, text);
        Method method = ReflectionBridge.method(-8946056369799155238L, $id);
        Object request;
        try {
          request = method.invoke(provider, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The request sits between the halves of the split submitKey, giving a parameter order of
        // int, ConsentRequest, short and int.
        Object[] submitArguments = ReflectionBridge.args((int) (submitKey >>> 32), (ConsentRequest) request, (short) (submitKey << 32 >>> 48), (int) (submitKey << 48 >>> 48));
        Method submitMethod = ReflectionBridge.method(-8892644956910832327L, $id);
        Object future;
        try {
          future = submitMethod.invoke(this, submitArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Storing the future lets the check at the start of the next configure call find it and
        // cancel it if it is still running.
        ReflectionBridge.field(-8892614376835898468L, $id).set(this, future);
        // Returning here skips the failure path below, which runs only after a LicensingException
        // has been caught.
        return;
      } catch (LicensingException e) {
        failure = e;
      }

      Object[] failureArguments = ReflectionBridge.args((int) (failureKey >>> 32), failure, (short) (failureKey << 32 >>> 48), (int) (failureKey << 48 >>> 48));
      Method failureMethod = ReflectionBridge.method(-8944211970285412974L, $id);
      Object failedState;
      try {
        // Invoked with a null target, so the resolved method has to be static; it maps the caught
        // exception to a state object.
        failedState = failureMethod.invoke(null, failureArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order int, short, int and then the state matches applyState's parameter list.
      Object[] applyArguments = ReflectionBridge.args((int) (applyKey >>> 32), (short) (applyKey << 32 >>> 48), (int) (applyKey << 48 >>> 48), failedState);
      Method applyMethod = ReflectionBridge.method(-8892401491968975312L, $id);
      try {
        applyMethod.invoke(this, applyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a boolean field whose lookup key is the packed three-part value and does nothing else.
   */
  public boolean isActive(final int scope, final short data, final int bonus) {
    try {
      return ReflectionBridge.field(-2779228765291781175L, (long) scope << 32 | (long) data << 48 >>> 32 | (long) bonus << 48 >>> 48)
        .getBoolean(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same lookup as isActive but with a different field id, so the two flags are read independently
   * of each other.
   */
  @Override
  public boolean isVisible(final int scope, final short data, final int bonus) {
    try {
      return ReflectionBridge.field(5320325438892194387L, (long) scope << 32 | (long) data << 48 >>> 32 | (long) bonus << 48 >>> 48)
        .getBoolean(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Cancels an unfinished earlier Future the same way configure does, then gets a state from a
   * static no-argument method and dispatches it.
   */
  @Override
  public void ensureStarted(final long $id) {
    try {
      long dispatchKey = $id ^ 0x1699f4836d59L;

      // cancel the previous request if it is still running
      if ((Future<?>) ReflectionBridge.field(9140740267291498961L, $id).get(this) != null) {
        Object previous = ReflectionBridge.field(9140740267291498961L, $id).get(this);
        Object[] arguments = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.method(8924862228551484638L, $id);
        boolean done;
        try {
          done = (Boolean) method.invoke(previous, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!done) {
          Object running = ReflectionBridge.field(9140740267291498961L, $id).get(this);
          Object[] cancelArguments = ReflectionBridge.args(true);
          Method cancelMethod = ReflectionBridge.method(8925232219404491037L, $id);
          try {
            cancelMethod.invoke(running, cancelArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object[] stateArguments = ReflectionBridge.noArgs();
      Method stateMethod = ReflectionBridge.method(8649087459662298902L, $id);
      Object state;
      try {
        // The null target means the state factory has to be static.
        state = stateMethod.invoke(null, stateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Matches dispatchChange's parameters like applyState does, but passes true as the last
      // argument where applyState passes false.
      Object[] dispatchArguments = ReflectionBridge.args(dispatchKey, state, true);
      Method dispatchMethod = ReflectionBridge.method(9140363163105009170L, $id);
      try {
        dispatchMethod.invoke(this, dispatchArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a collection field by the packed key and calls a method on each observer with a key and
   * this object itself, so observers receive the bridge rather than a state.
   */
  @Override
  void notifyObservers(final int scope, final short data, final int bonus) {
    try {
      ((Collection) ReflectionBridge.field(-4259932925625567331L, (long) scope << 32 | (long) data << 48 >>> 32 | (long) bonus << 48 >>> 48)
        .get(this)).forEach((Consumer<StateObserver>) observer -> {
        try {
          long lambdaKey = 76256027823329L;
          Object[] arguments = ReflectionBridge.args(lambdaKey ^ 0x18a34c149aabL, this);
          Method method = ReflectionBridge.method(5228340868415768787L, lambdaKey);
          try {
            method.invoke(observer, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the decoded text for one entry of strings. The index is off ^ ini ^ 0x10f masked to 16
   * bits and must fall in 0 to 17, since both arrays have 18 slots. A result is cached at that
   * index, so later calls that reach the same index get the first result whatever len they pass.
   */
  private static String decryptString(int off, int len, int ini) {
    int hash = (off ^ ini ^ 0x10f) & 0xffff;
    if (cache[hash] == null) {
      char[] chars = strings[hash].toCharArray();
      int filler;
      // The filler comes from a 256-way table keyed by the low byte of the entry's first char; the
      // default case stands for 255, the only value left after masking.
      switch (chars[0] & 0xff) {
        case 0: filler = 136; break;
        case 1: filler = 225; break;
        case 2: filler = 86; break;
        case 3: filler = 124; break;
        case 4: filler = 30; break;
        case 5: filler = 221; break;
        case 6: filler = 157; break;
        case 7: filler = 194; break;
        case 8: filler = 249; break;
        case 9: filler = 232; break;
        case 10: filler = 8; break;
        case 11: filler = 27; break;
        case 12: filler = 198; break;
        case 13: filler = 241; break;
        case 14: filler = 112; break;
        case 15: filler = 103; break;
        case 16: filler = 61; break;
        case 17: filler = 75; break;
        case 18: filler = 33; break;
        case 19: filler = 16; break;
        case 20: filler = 102; break;
        case 21: filler = 89; break;
        case 22: filler = 199; break;
        case 23: filler = 242; break;
        case 24: filler = 251; break;
        case 25: filler = 29; break;
        case 26: filler = 130; break;
        case 27: filler = 76; break;
        case 28: filler = 155; break;
        case 29: filler = 58; break;
        case 30: filler = 11; break;
        case 31: filler = 31; break;
        case 32: filler = 156; break;
        case 33: filler = 66; break;
        case 34: filler = 213; break;
        case 35: filler = 74; break;
        case 36: filler = 52; break;
        case 37: filler = 252; break;
        case 38: filler = 3; break;
        case 39: filler = 5; break;
        case 40: filler = 94; break;
        case 41: filler = 169; break;
        case 42: filler = 37; break;
        case 43: filler = 109; break;
        case 44: filler = 152; break;
        case 45: filler = 202; break;
        case 46: filler = 168; break;
        case 47: filler = 22; break;
        case 48: filler = 132; break;
        case 49: filler = 107; break;
        case 50: filler = 167; break;
        case 51: filler = 25; break;
        case 52: filler = 56; break;
        case 53: filler = 12; break;
        case 54: filler = 65; break;
        case 55: filler = 161; break;
        case 56: filler = 106; break;
        case 57: filler = 43; break;
        case 58: filler = 108; break;
        case 59: filler = 227; break;
        case 60: filler = 153; break;
        case 61: filler = 218; break;
        case 62: filler = 160; break;
        case 63: filler = 193; break;
        case 64: filler = 209; break;
        case 65: filler = 79; break;
        case 66: filler = 131; break;
        case 67: filler = 127; break;
        case 68: filler = 63; break;
        case 69: filler = 150; break;
        case 70: filler = 222; break;
        case 71: filler = 82; break;
        case 72: filler = 42; break;
        case 73: filler = 41; break;
        case 74: filler = 138; break;
        case 75: filler = 176; break;
        case 76: filler = 49; break;
        case 77: filler = 78; break;
        case 78: filler = 234; break;
        case 79: filler = 69; break;
        case 80: filler = 17; break;
        case 81: filler = 83; break;
        case 82: filler = 91; break;
        case 83: filler = 4; break;
        case 84: filler = 147; break;
        case 85: filler = 148; break;
        case 86: filler = 235; break;
        case 87: filler = 164; break;
        case 88: filler = 253; break;
        case 89: filler = 151; break;
        case 90: filler = 119; break;
        case 91: filler = 20; break;
        case 92: filler = 73; break;
        case 93: filler = 7; break;
        case 94: filler = 32; break;
        case 95: filler = 133; break;
        case 96: filler = 122; break;
        case 97: filler = 184; break;
        case 98: filler = 216; break;
        case 99: filler = 72; break;
        case 100: filler = 177; break;
        case 101: filler = 134; break;
        case 102: filler = 113; break;
        case 103: filler = 230; break;
        case 104: filler = 196; break;
        case 105: filler = 210; break;
        case 106: filler = 60; break;
        case 107: filler = 212; break;
        case 108: filler = 1; break;
        case 109: filler = 47; break;
        case 110: filler = 21; break;
        case 111: filler = 195; break;
        case 112: filler = 190; break;
        case 113: filler = 24; break;
        case 114: filler = 158; break;
        case 115: filler = 97; break;
        case 116: filler = 117; break;
        case 117: filler = 215; break;
        case 118: filler = 166; break;
        case 119: filler = 126; break;
        case 120: filler = 128; break;
        case 121: filler = 48; break;
        case 122: filler = 50; break;
        case 123: filler = 180; break;
        case 124: filler = 85; break;
        case 125: filler = 54; break;
        case 126: filler = 77; break;
        case 127: filler = 140; break;
        case 128: filler = 204; break;
        case 129: filler = 39; break;
        case 130: filler = 18; break;
        case 131: filler = 53; break;
        case 132: filler = 226; break;
        case 133: filler = 19; break;
        case 134: filler = 90; break;
        case 135: filler = 45; break;
        case 136: filler = 118; break;
        case 137: filler = 214; break;
        case 138: filler = 233; break;
        case 139: filler = 219; break;
        case 140: filler = 223; break;
        case 141: filler = 87; break;
        case 142: filler = 14; break;
        case 143: filler = 125; break;
        case 144: filler = 123; break;
        case 145: filler = 170; break;
        case 146: filler = 71; break;
        case 147: filler = 149; break;
        case 148: filler = 154; break;
        case 149: filler = 88; break;
        case 150: filler = 105; break;
        case 151: filler = 217; break;
        case 152: filler = 201; break;
        case 153: filler = 99; break;
        case 154: filler = 250; break;
        case 155: filler = 23; break;
        case 156: filler = 191; break;
        case 157: filler = 9; break;
        case 158: filler = 93; break;
        case 159: filler = 224; break;
        case 160: filler = 84; break;
        case 161: filler = 67; break;
        case 162: filler = 236; break;
        case 163: filler = 244; break;
        case 164: filler = 121; break;
        case 165: filler = 137; break;
        case 166: filler = 51; break;
        case 167: filler = 96; break;
        case 168: filler = 111; break;
        case 169: filler = 231; break;
        case 170: filler = 188; break;
        case 171: filler = 145; break;
        case 172: filler = 0; break;
        case 173: filler = 120; break;
        case 174: filler = 104; break;
        case 175: filler = 248; break;
        case 176: filler = 26; break;
        case 177: filler = 207; break;
        case 178: filler = 200; break;
        case 179: filler = 174; break;
        case 180: filler = 59; break;
        case 181: filler = 135; break;
        case 182: filler = 247; break;
        case 183: filler = 187; break;
        case 184: filler = 240; break;
        case 185: filler = 114; break;
        case 186: filler = 100; break;
        case 187: filler = 220; break;
        case 188: filler = 116; break;
        case 189: filler = 197; break;
        case 190: filler = 179; break;
        case 191: filler = 208; break;
        case 192: filler = 129; break;
        case 193: filler = 13; break;
        case 194: filler = 181; break;
        case 195: filler = 68; break;
        case 196: filler = 146; break;
        case 197: filler = 178; break;
        case 198: filler = 57; break;
        case 199: filler = 182; break;
        case 200: filler = 254; break;
        case 201: filler = 228; break;
        case 202: filler = 163; break;
        case 203: filler = 62; break;
        case 204: filler = 46; break;
        case 205: filler = 142; break;
        case 206: filler = 98; break;
        case 207: filler = 95; break;
        case 208: filler = 38; break;
        case 209: filler = 6; break;
        case 210: filler = 15; break;
        case 211: filler = 162; break;
        case 212: filler = 110; break;
        case 213: filler = 175; break;
        case 214: filler = 101; break;
        case 215: filler = 143; break;
        case 216: filler = 10; break;
        case 217: filler = 159; break;
        case 218: filler = 64; break;
        case 219: filler = 229; break;
        case 220: filler = 192; break;
        case 221: filler = 255; break;
        case 222: filler = 172; break;
        case 223: filler = 40; break;
        case 224: filler = 246; break;
        case 225: filler = 44; break;
        case 226: filler = 183; break;
        case 227: filler = 2; break;
        case 228: filler = 205; break;
        case 229: filler = 28; break;
        case 230: filler = 211; break;
        case 231: filler = 238; break;
        case 232: filler = 165; break;
        case 233: filler = 185; break;
        case 234: filler = 141; break;
        case 235: filler = 55; break;
        case 236: filler = 35; break;
        case 237: filler = 189; break;
        case 238: filler = 36; break;
        case 239: filler = 144; break;
        case 240: filler = 34; break;
        case 241: filler = 139; break;
        case 242: filler = 239; break;
        case 243: filler = 81; break;
        case 244: filler = 70; break;
        case 245: filler = 206; break;
        case 246: filler = 186; break;
        case 247: filler = 92; break;
        case 248: filler = 173; break;
        case 249: filler = 171; break;
        case 250: filler = 203; break;
        case 251: filler = 237; break;
        case 252: filler = 245; break;
        case 253: filler = 80; break;
        case 254: filler = 243; break;
        default: filler = 115; break;
      }
      // Two running keys start from the low byte and the second byte of len ^ ini; each is reduced
      // by filler and wrapped back into 0 to 255.
      int key = len ^ ini;
      int a = (key & 0xff) - filler;
      if (a < 0) a += 256;
      int b = ((key & 0xffff) >>> 8) - filler;
      if (b < 0) b += 256;
      // Even positions use a and odd positions use b. After each char its key is rotated right by
      // 3 within 8 bits and xored with the decoded char, so each output depends on all earlier
      // chars of the same parity. For a = 16 and a decoded 'A' (65): 16 >>> 3 | 16 << 5 is 514,
      // 514 ^ 65 is 579, masked to 67.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ a);
          a = ((a >>> 3 | a << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ b);
          b = ((b >>> 3 | b << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned so that repeated titles share one instance; the cached value is what every later
      // call for this index returns.
      cache[hash] = new String(chars).intern();
    }
    return cache[hash];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so thrown leaves unchanged. The RuntimeException
    // return type lets callers write throw sneakyThrow(t), so the compiler treats that branch as
    // ending, although the method itself never returns.
    throw (T) thrown;
  }
}
