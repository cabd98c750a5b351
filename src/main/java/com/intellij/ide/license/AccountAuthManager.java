/*
 * Keeps one account holder and its current auth session, builds a first session from a stored
 * string or from looked-up values, writes session values into encrypted preferences, and starts
 * background requests for account lists, account data and consent. Nearly every field access and
 * call goes through ReflectionBridge, which finds the target by a numeric id under a long key;
 * public methods take that key either whole or split into an int high part, an int mid part and a
 * char low part that are joined again with shifts. The constructor stores the holder, then creates
 * a session with a static call and hands it to an instance method. Both consent flows give
 * handleAuthResponse to the service as a callback, and it passes each new session back into the
 * object. Preference text goes through encryptText and decryptText, which pair a byte mix step
 * with an encoder or decoder, and constant strings come from a table that the static initializer
 * unmasks once and decodeString finishes on demand.
 */
package com.intellij.ide.license;

import com.intellij.ide.Prefs;
import com.intellij.ide.license.SessionHandler;
import com.intellij.ide.dialogs.AuthSession;
import com.intellij.ide.licensing.ConsentRequest;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.config.xml.ConfigEntry;
import com.jetbrains.config.xml.RemoteConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fields and methods are resolved through {@link ReflectionBridge} by a numeric id and the key passed to each member.
 */
public final class AccountAuthManager {
  /**
   * Holds StandardCharsets.UTF_8. It is assigned once during class initialization, after the two
   * string tables are in place.
   */
  private static final Charset UTF8;
  /**
   * Bytes of one decoded table entry, encoded with a charset read from a static field that
   * ReflectionBridge finds by id. It is computed once in the static initializer, after the tables
   * it depends on are ready.
   */
  private static final byte[] secretBytes;
  /**
   * Account holder given to the constructor. The constructor rejects null before this is assigned,
   * and the field is final, so it keeps that holder for the object's whole life.
   */
  @NotNull
  private final AccountHolder accountRef;
  /**
   * Current session. It is volatile, so a session written by one thread is seen by later reads on
   * any other thread without locking.
   */
  @NotNull
  private volatile AuthSession session;
  /**
   * Entries produced by the static initializer's unmasking loop, one per chunk of data.
   * decodeString applies a second, key-dependent layer to an entry before it is used.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same 22 slots as encodedStrings. A null slot means that entry has not been
   * decoded yet; decodeString fills a slot on first request and returns the cached string
   * afterwards.
   */
  private static final String[] decodedStrings;

  static {
    // Any failure while building the tables goes through rethrow, so class initialization fails
    // with the original exception. The JVM reports it as an ExceptionInInitializerError unless it
    // is already an Error.
    try {
      // (int) key keeps only the low 32 bits of this constant for decodeString below, while the
      // whole long is the lookup key for the charset field.
      long key = 57589860526292L;
      // Room for 22 entries. The data must hold no more chunks than that, or the store at
      // strings[count++] runs past the end of the array.
      String[] strings = new String[22];
      int count = 0;
      String data = "";
      int dataLength = ""
          .length();
      // Length of the first chunk in the first pass. Every later chunk length is read from the
      // data itself, one character before its chunk.
      char chunkLength = '\u001b';
      // Starts at -1 because the loop increments before it reads. The first chunk therefore begins
      // at index 0, and each later increment steps past the length character.
      int position = -1;
      // Seed for the first pass; the second pass switches to 28. Each character is XORed with seed
      // ^ mask, so at index 0 of the first pass the factor is 81 ^ 35 = 114.
      int seed = 81;
      boolean secondPass = false;
      // Each chunk is preceded by its length; characters are masked with the seed and a seven-value key
      while (true) {
        position++;
        // substring throws StringIndexOutOfBoundsException if a length character claims more
        // characters than remain. The outer catch passes that exception on.
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        // A do-while runs its body once before testing the bound, so a zero-length chunk would
        // index chars[0] and throw. Every chunk must therefore hold at least one character.
        do {
          // The seven masks repeat by position: index 7 uses 35 again, index 8 uses 74 again, and
          // so on.
          int mask = switch (index % 7) {
            case 0 -> 35;
            case 1 -> 74;
            case 2 -> 81;
            case 3 -> 16;
            case 4 -> 110;
            case 5 -> 94;
            default -> 109;
          };
          // Every seed ^ mask value here lies in 0..127, so only the low seven bits of a char can
          // change. At index 1 of the second pass the factor is 28 ^ 74 = 86.
          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          index++;
        } while (index < chars.length);
        // Interning makes equal entries share one String instance.
        strings[count++] = new String(chars).intern();
        // Moves past the chunk. If data remains, the character found there is the next chunk's
        // length, and the loop's opening increment then steps past it.
        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        // Both passes fill the same strings array, so the entries from the second block follow
        // straight after those of the first.
        if (secondPass) {
          break;
        }
        // Resets the reader for the second block with its own first length, seed and start
        // position, then flags the pass so the block's end stops the loop.
        data = "";
        dataLength = ""
            .length();
        chunkLength = '\u0019';
        position = -1;
        seed = 28;
        secondPass = true;
      }
      // Tables are published only after both passes finish, so decodeString never sees a
      // half-built table from this path.
      encodedStrings = strings;
      decodedStrings = new String[22];
      UTF8 = StandardCharsets.UTF_8;
      // The int arguments are constant expressions: (char) -19467 wraps to 46069 before the
      // addition. decodeString then folds the combined id with the key into a table index.
      secretBytes = decodeString(1355919150 + (char) -19467, 1355919150 + (char) -24042, (int) key)
          .getBytes((Charset) ReflectionBridge.field(-1561271587549384420L, key).get(null));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Builds the manager for one account holder. It rejects a null holder, copies a static value
   * into an instance field, stores the holder, then creates an object with a static call and hands
   * it to an instance method. The caller's key picks every member it touches, and two keys derived
   * from it by XOR are passed on as arguments.
   */
  public AccountAuthManager(@NotNull AccountHolder accountHolder, long key) {
    try {
      // Each derived key is the caller's key XORed with a fixed constant, so it changes with the
      // key. These two are passed on as call arguments and are not used for lookups here.
      long createKey = key ^ 0x49b7ca88e42L;
      long setKey = key ^ 0x5d1a9a832c3L;
      // A null holder is reported through throwFormatted(0). Code 0 falls into that method's
      // default branch, which builds an IllegalArgumentException.
      if (accountHolder == null) {
        throwFormatted(0);
      }
      // Copies a static value into an instance field; both fields are found by id under the
      // caller's key. This happens before the holder is stored.
      Object initialSession = ReflectionBridge.field(8589298559132890052L, key).get(null);
      ReflectionBridge.field(8589980384503204410L, key).set(this, initialSession);
      accountRef = accountHolder;
      // The static method gets only the derived createKey. That argument list has the same shape
      // as createSession's single long parameter.
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(8589252770847938915L, key);
      Object created;
      try {
        created = createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        // Unwraps reflection's InvocationTargetException, so the caller sees the exception the
        // target itself threw. The same step follows every reflective call in this class.
        throw e.getTargetException();
      }
      // The arguments are a long followed by the created object, the same order as setSession's
      // parameters.
      Object[] setArgs = ReflectionBridge.args(setKey, created);
      Method setMethod = ReflectionBridge.method(8588848583551826209L, key);
      try {
        setMethod.invoke(this, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      // rethrow lets checked exceptions, including those unwrapped from reflective calls, leave a
      // constructor that declares none.
      throw rethrow(throwable);
    }
  }

  /**
   * Produces a starting session. It reads a stored string, parses it into a session when present,
   * and otherwise builds one from two looked-up values. With a positive key and no guard, a null
   * stored string and a null parse result both lead to the build path, and a non-null parse result
   * is returned at once. A null final result with a non-negative key is passed to the error method
   * with code 2.
   */
  @NotNull
  private static AuthSession createSession(long key) {
    try {
      // storedKey is the only derived key passed whole. The others are split into parts for
      // methods that take (int, int, char).
      long storedKey = key ^ 0x102e20193b54L;
      long parseKey = key ^ 0x35425d32535fL;
      // Each split takes bits 32 and up as high, bits 16 to 31 as mid, and bits 0 to 15 as low.
      // For 0x1234_5678_9ABC that gives high 0x1234, mid 0x5678 and low 0x9ABC, which the
      // receiving method can join back into the same key.
      int parseHigh = (int) (parseKey >>> 32);
      int parseMid = (int) (parseKey << 32 >>> 48);
      int parseLow = (int) (parseKey << 48 >>> 48);
      long firstKey = key ^ 0x26ab3570c837L;
      int firstHigh = (int) (firstKey >>> 32);
      int firstMid = (int) (firstKey << 32 >>> 48);
      int firstLow = (int) (firstKey << 48 >>> 48);
      long secondKey = key ^ 0x54028d9c8195L;
      int secondHigh = (int) (secondKey >>> 32);
      int secondMid = (int) (secondKey << 32 >>> 48);
      int secondLow = (int) (secondKey << 48 >>> 48);
      long buildKey = key ^ 0x410a54c02f56L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      // The guard array from FlowGuard steers the labeled blocks below. Each branch looks only at
      // whether it is null.
      String[] guard = FlowGuard.state();
      Object[] storedArgs = ReflectionBridge.args(storedKey);
      Method storedMethod = ReflectionBridge.method(-468537640872802883L, key);
      String stored;
      try {
        // The stored string comes from a static method called with storedKey. It may be null, and
        // the blocks below handle that case.
        stored = (String) storedMethod.invoke(null, storedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AuthSession result;
      // The labeled blocks act as forward jumps. break resolved goes straight to the final null
      // check, break keyed skips both lookups, break guarded skips the parse and the first lookup,
      // and break fallback skips only the parse.
      resolved:
      {
        String first;
        Object second;
        keyed:
        {
          guarded:
          {
            fallback:
            {
              first = stored;
              second = guard;
              // A non-positive key skips both lookups and goes straight to the build call with the
              // stored string and the guard value as inputs.
              if (key <= 0L) {
                break keyed;
              }
              // When a guard is present, the parse and the first lookup are skipped, and only the
              // second value is looked up before the build.
              if (second != null) {
                break guarded;
              }
              // A missing stored string goes to the fallback, which looks up both values and
              // builds a fresh session.
              if (first == null) {
                break fallback;
              }
              // The parse call takes the stored string together with the parts of parseKey, with
              // the low part narrowed to char.
              Object[] parseArgs = ReflectionBridge.args(stored, parseHigh, parseMid, (char) parseLow);
              Method parseMethod = ReflectionBridge.method(-448463251944568534L, key);
              AuthSession parsed;
              try {
                parsed = (AuthSession) parseMethod.invoke(null, parseArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = parsed;
              // These conditions were already ruled out above, so with a positive key and no guard
              // control goes on to the null check on the parse result.
              if (key <= 0L || guard != null) {
                break resolved;
              }
              // A parse that yields null is handled in the same way as a missing stored string.
              if (result == null) {
                break fallback;
              }
              if (parsed != null) {
                return parsed;
              }
              Object[] errorArgs = ReflectionBridge.args(1);
              Method errorMethod = ReflectionBridge.method(-470663332198225483L, key);
              try {
                errorMethod.invoke(null, errorArgs);
                return parsed;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The first looked-up value replaces the stored string as the build input.
            Object[] firstArgs = ReflectionBridge.args(firstHigh, firstMid, (char) firstLow);
            Method firstMethod = ReflectionBridge.method(-468622970313297164L, key);
            try {
              first = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The second value is reached both from the fallback and from the guarded path. On the
          // guarded path the build uses the stored string as its first value.
          Object[] secondArgs = ReflectionBridge.args(secondHigh, secondMid, (char) secondLow);
          Method secondMethod = ReflectionBridge.method(-468403259874901521L, key);
          try {
            second = secondMethod.invoke(null, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String secondValue = (String) second;
        // The arguments are interleaved: the high and mid parts of buildKey come first, then the
        // first value, the low char, and the second value.
        Object[] buildArgs = ReflectionBridge.args(buildHigh, buildMid, first, (char) buildLow, secondValue);
        Method buildMethod = ReflectionBridge.method(-468487360125091931L, key);
        try {
          result = (AuthSession) buildMethod.invoke(null, buildArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // A non-negative key with a null result sends code 2 to the error method, while a negative
        // key lets the null through to the caller.
        if (key >= 0L && result == null) {
          Object[] errorArgs = ReflectionBridge.args(2);
          Method errorMethod = ReflectionBridge.method(-470663332198225483L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns the stored account holder read by field id. When the key is not negative and the value
   * is null, the error method is given code 3 before the value is returned.
   */
  @NotNull
  public AccountHolder getAccount(long key) {
    try {
      try {
        AccountHolder account = (AccountHolder) ReflectionBridge.field(-212471759351657603L, key).get(this);
        if (key >= 0L && account == null) {
          Object[] errorArgs = ReflectionBridge.args(3);
          Method errorMethod = ReflectionBridge.method(-211712662692631091L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return account;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Reports whether the account holder has a name. It reads the account field, calls a no-argument
   * method on it that returns a String, and answers true exactly when that String is non-null, so
   * an empty name still yields true.
   */
  public boolean hasUserName(long key) {
    try {
      try {
        Object account = ReflectionBridge.field(8782222994312201455L, key).get(this);
        Object[] nameArgs = ReflectionBridge.noArgs();
        Method nameMethod = ReflectionBridge.method(8813652477279489416L, key);
        try {
          // If the account field is null, Method.invoke on an instance method throws
          // NullPointerException, which rethrow passes on.
          return (String) nameMethod.invoke(account, nameArgs) != null;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns the current session. The key arrives split into high, mid and low parts and is joined
   * again before any lookup. Unlike getAccount, the null check here does not depend on the key's
   * sign, so a null session reaches the error method with code 4 for any key.
   */
  @NotNull
  public AuthSession getSession(int high, int mid, char low) {
    try {
      // Joins the split key: high fills bits 32 and up, mid moves into bits 16 to 31 and low into
      // bits 0 to 15. For high 0x1234, mid 0x5678 and low 0x9ABC the key is 0x1234_5678_9ABC. The
      // <<48 >>>32 pair also drops any bits of mid above 16.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      try {
        AuthSession current = (AuthSession) ReflectionBridge.field(8671080985295783258L, key).get(this);
        if (current == null) {
          Object[] errorArgs = ReflectionBridge.args(4);
          Method errorMethod = ReflectionBridge.method(8671040312203634839L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return current;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Stores a new session and passes it on. With no guard, a null session goes to the error method
   * with code 5 and a non-null one is written to the session field. After that, data built from
   * the session is fetched and handed to a static handler. When a guard is present, the null check
   * and the field write are skipped, but the data and handler calls still run with the given
   * session.
   */
  private void setSession(long key, @NotNull AuthSession authSession) {
    try {
      long dataKey = key ^ 0x3095fddddfb9L;
      long handlerKey = key ^ 0x77ad88a59bfaL;
      String[] guard = FlowGuard.state();
      AuthSession current;
      stored:
      {
        checked:
        {
          current = authSession;
          // A guard bypasses both the null check and the field write and jumps to the data step
          // with the session as given.
          if (guard != null) {
            break stored;
          }
          if (current != null) {
            break checked;
          }
          Object[] errorArgs = ReflectionBridge.args(5);
          Method errorMethod = ReflectionBridge.method(5041462555458229556L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The field is written before the data call, so anything that reads it while the handler
        // runs already sees the new session.
        ReflectionBridge.field(5041419642523564281L, key).set(this, authSession);
        current = authSession;
      }
      // The data call gets the session and dataKey and returns JBAccountInfoService.JBAData; the
      // handler then receives that data together with handlerKey.
      Object[] dataArgs = ReflectionBridge.args(current, dataKey);
      Method dataMethod = ReflectionBridge.method(5043995806492574478L, key);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) dataMethod.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionBridge.args(handlerKey, data);
      Method handlerMethod = ReflectionBridge.method(5043899061479959779L, key);
      try {
        handlerMethod.invoke(null, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Starts a background load of a list on the application executor and returns its future at once.
   * The supplier looks up a service and asks it for the list; on any failure it returns the list
   * from a no-argument fallback method, so such failures end in a normal completion instead of an
   * exceptional one. A null future with a non-negative key reaches the error method with code 6.
   */
  @NotNull
  public CompletableFuture loadListAsync(long key) {
    try {
      try {
        // The supplier and AppExecutorUtil's executor service are packed as arguments for a static
        // method found by id. Together they have the shape of
        // CompletableFuture.supplyAsync(Supplier, Executor).
        Object[] supplyArgs = ReflectionBridge.args((Supplier<List>) () -> {
          try {
            // The lambda does not capture the caller's key. It derives all of its lookups from
            // this fixed constant instead.
            long lambdaKey = 57651031933257L;
            long serviceKey = lambdaKey ^ 0x22e7ffeabf59L;
            int serviceHigh = (int) (serviceKey >>> 32);
            int serviceMid = (int) (serviceKey << 32 >>> 48);
            int serviceLow = (int) (serviceKey << 48 >>> 48);
            long listKey = lambdaKey ^ 0x2e06744c510dL;
            try {
              // The service comes from a static method that takes the three parts of serviceKey.
              // The list method is then invoked on that service with listKey.
              Object[] serviceArgs = ReflectionBridge.args(serviceHigh, serviceMid, (char) serviceLow);
              Method serviceMethod = ReflectionBridge.method(-8949855013484105657L, lambdaKey);
              Object service;
              try {
                service = serviceMethod.invoke(null, serviceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] listArgs = ReflectionBridge.args(listKey);
              Method listMethod = ReflectionBridge.method(-8949837092824142266L, lambdaKey);
              try {
                return (List) listMethod.invoke(service, listArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable failure) {
              Object[] emptyArgs = ReflectionBridge.noArgs();
              Method emptyMethod = ReflectionBridge.method(-9194065573246906873L, lambdaKey);
              try {
                return (List) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable throwable) {
            // Only a failure of the fallback call itself escapes the supplier, and it is rethrown
            // unchanged.
            throw rethrow(throwable);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supplyMethod = ReflectionBridge.method(-7941683208019783718L, key);
        CompletableFuture future;
        try {
          future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The future is checked after the call returns; a non-negative key with a null future
        // sends code 6 to the error method.
        if (key >= 0L && future == null) {
          Object[] errorArgs = ReflectionBridge.args(6);
          Method errorMethod = ReflectionBridge.method(-7889581872772513216L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Starts loading account data for the holder's value and returns an AsyncRequest for it. The
   * value is read from the account holder first. When it is null, a static method supplies an
   * empty-result request, and the error method gets code 7 if that is null too. When it is
   * present, a supplier runs the load on the application executor, and its future is wrapped into
   * the returned request, with code 8 for a null request under a positive key.
   */
  @NotNull
  public AsyncRequest loadAccountDataAsync(long key) {
    try {
      long valueKey = key ^ 0x5d2cb40aef80L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long requestKey = key ^ 0xd77fe7c447bL;
      // Reads a string from the account holder using the parts of valueKey. This value decides
      // between the empty result and the background load.
      Object account = ReflectionBridge.field(8369564178733795625L, key).get(this);
      Object[] valueArgs = ReflectionBridge.args(valueHigh, valueMid, (char) valueLow);
      Method valueMethod = ReflectionBridge.method(8369231407972581711L, key);
      String accountValue;
      try {
        accountValue = (String) valueMethod.invoke(account, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending;
      requested:
      {
        present:
        {
          AsyncRequest empty;
          try {
            pending = accountValue;
            // A negative key bypasses both branches and reaches the wrapping step with the account
            // value itself as the pending object.
            if (key < 0L) {
              break requested;
            }
            // A present value skips the empty-result branch and goes on to the background load.
            if (pending != null) {
              break present;
            }
            // With no value, a static method is called with args(null), and the AsyncRequest it
            // returns is handed back at once when non-null. Otherwise the error method gets code 7
            // and the null is returned.
            Object[] emptyArgs = ReflectionBridge.args(null);
            Method emptyMethod = ReflectionBridge.method(8605719344383581189L, key);
            try {
              empty = (AsyncRequest) emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (empty != null) {
              return empty;
            }
          } catch (IllegalArgumentException e) {
            throw unwrapIllegalArgument(e);
          }
          Object[] errorArgs = ReflectionBridge.args(7);
          Method errorMethod = ReflectionBridge.method(8369602671544198372L, key);
          try {
            errorMethod.invoke(null, errorArgs);
            return empty;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The supplier captures this and accountValue, which never changes after assignment. It
        // calls a load method on a service read from an instance field, passing loadKey, a context
        // from a static call, and that value.
        Object[] supplyArgs = ReflectionBridge.args((Supplier<AsyncRequest>) () -> {
          try {
            long lambdaKey = 51464745256171L;
            long contextKey = lambdaKey ^ 0x3476680ac752L;
            long loadKey = lambdaKey ^ 0x46594066ccd3L;
            try {
              Object service = ReflectionBridge.field(461694820305743896L, lambdaKey).get(this);
              Object[] contextArgs = ReflectionBridge.args(contextKey);
              Method contextMethod = ReflectionBridge.method(461791812817242459L, lambdaKey);
              Object context;
              try {
                context = contextMethod.invoke(null, contextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] loadArgs = ReflectionBridge.args(loadKey, context, accountValue);
              Method loadMethod = ReflectionBridge.method(463231727666484682L, lambdaKey);
              try {
                return (AsyncRequest) loadMethod.invoke(service, loadArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable failure) {
              Object[] emptyArgs = ReflectionBridge.args(null);
              Method emptyMethod = ReflectionBridge.method(369822844797955657L, lambdaKey);
              try {
                return (AsyncRequest) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supplyMethod = ReflectionBridge.method(8605577815180323198L, key);
        try {
          pending = supplyMethod.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The future from the background load is wrapped into an AsyncRequest together with
      // requestKey and a supplier that always yields null.
      CompletableFuture future = (CompletableFuture) pending;
      try {
        Object[] requestArgs = ReflectionBridge.args(requestKey, future, (Supplier<String>) () -> null);
        Method requestMethod = ReflectionBridge.method(8369135248771884274L, key);
        AsyncRequest asyncRequest;
        try {
          asyncRequest = (AsyncRequest) requestMethod.invoke(null, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This check needs a strictly positive key, so a zero key lets a null AsyncRequest
        // through, unlike the non-negative checks in the other methods.
        if (key > 0L && asyncRequest == null) {
          Object[] errorArgs = ReflectionBridge.args(8);
          Method errorMethod = ReflectionBridge.method(8369602671544198372L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asyncRequest;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Asks the service, on the application executor, for account data under a consent request, and
   * returns an AsyncRequest whose result maps each response to its session. A null request is
   * reported with code 9 before anything is queued. Failures inside the background task become a
   * failed ConsentResult wrapped in a ConsentWrapper instead of an exceptional completion. A
   * supplier of ConsentResult.createEmpty goes along with the future, and the mapped result is
   * checked for null with code 10.
   */
  @NotNull
  public AsyncRequest requestAccountData(int high, int mid, @Nullable ConfigEntry entry,
                                         @NotNull ConsentRequest request, char low) {
    try {
      // Joins the split key the same way as getSession; fallbackKey is then derived from the whole
      // key.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long fallbackKey = key ^ 0x3755206810deL;
      try {
        // A null consent request is reported with code 9 before any background work is queued.
        if (request == null) {
          Object[] errorArgs = ReflectionBridge.args(9);
          Method errorMethod = ReflectionBridge.method(2342988274300694593L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // The supplier runs on the application executor. It gathers a config object, a service, a
      // context and four config values, sends the request, and starts the returned wrapper.
      Object[] supplyArgs = ReflectionBridge.args((Supplier<ConsentWrapper>) () -> {
        try {
          long lambdaKey = 138805876637236L;
          long configKey = lambdaKey ^ 0x68b750550024L;
          int configHigh = (int) (configKey >>> 32);
          int configMid = (int) (configKey << 32 >>> 48);
          int configLow = (int) (configKey << 48 >>> 48);
          long contextKey = lambdaKey ^ 0x6486bb2efd8dL;
          long firstKey = lambdaKey ^ 0x29d8ef997e67L;
          long secondKey = lambdaKey ^ 0x324f0643af39L;
          int secondHigh = (int) (secondKey >>> 32);
          int secondMid = (int) (secondKey << 32 >>> 48);
          int secondLow = (int) (secondKey << 48 >>> 48);
          long thirdKey = lambdaKey ^ 0x61de211828c0L;
          long fourthKey = lambdaKey ^ 0x520cfca462aaL;
          int fourthHigh = (int) (fourthKey >>> 32);
          int fourthMid = (int) (fourthKey << 32 >>> 48);
          int fourthLow = (int) (fourthKey << 48 >>> 48);
          long requestKey = lambdaKey ^ 0x32d2a6341a61L;
          long startKey = lambdaKey ^ 0x7c0f6973e53dL;
          long failureKey = lambdaKey ^ 0x7105ff94e12fL;
          long wrapperKey = lambdaKey ^ 0x10a3cd3766acL;
          int wrapperHigh = (int) (wrapperKey >>> 32);
          int wrapperMid = (int) (wrapperKey << 32 >>> 48);
          int wrapperLow = (int) (wrapperKey << 48 >>> 48);
          try {
            // The config object comes from a static method that takes the parts of configKey; the
            // four values below are read from it.
            Object[] configArgs = ReflectionBridge.args(configHigh, configMid, (char) configLow);
            Method configMethod = ReflectionBridge.method(4374948074808168250L, lambdaKey);
            RemoteConfig config;
            try {
              config = (RemoteConfig) configMethod.invoke(null, configArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The service comes from an instance field and is read each time the supplier runs,
            // not when the request method is called.
            Object service = ReflectionBridge.field(4374987617634224839L, lambdaKey).get(this);
            Object[] contextArgs = ReflectionBridge.args(contextKey);
            Method contextMethod = ReflectionBridge.method(4375191812495897476L, lambdaKey);
            Object context;
            try {
              context = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Four values are read from the config object: the first and third methods take one
            // derived key, the second and fourth take key parts.
            Object[] firstArgs = ReflectionBridge.args(firstKey);
            Method firstMethod = ReflectionBridge.method(4375142573248872072L, lambdaKey);
            Object firstValue;
            try {
              firstValue = firstMethod.invoke(config, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionBridge.args(secondHigh, secondMid, (char) secondLow);
            Method secondMethod = ReflectionBridge.method(4373073914957133635L, lambdaKey);
            Object secondValue;
            try {
              secondValue = secondMethod.invoke(config, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = ReflectionBridge.args(thirdKey);
            Method thirdMethod = ReflectionBridge.method(4373050566323803594L, lambdaKey);
            Object thirdValue;
            try {
              thirdValue = thirdMethod.invoke(config, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = ReflectionBridge.args(fourthHigh, fourthMid, (char) fourthLow);
            Method fourthMethod = ReflectionBridge.method(4373221254313575243L, lambdaKey);
            Object fourthValue;
            try {
              fourthValue = fourthMethod.invoke(config, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The service request gets the context, the four config values, requestKey, the flag
            // true, the optional entry, handleAuthResponse as the callback for responses, and the
            // consent request. The flag is the only argument that differs from the matching call
            // in requestAccountInfo.
            Object[] requestArgs = ReflectionBridge.args(context, firstValue, secondValue, requestKey, thirdValue, true,
                fourthValue, entry, (Consumer<AuthResponse>) this::handleAuthResponse, request);
            Method requestMethod = ReflectionBridge.method(4373204765323648400L, lambdaKey);
            ConsentWrapper wrapper;
            try {
              wrapper = (ConsentWrapper) requestMethod.invoke(service, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The returned wrapper is started before it is handed back; requestAccountInfo makes
            // no such call.
            Object[] startArgs = ReflectionBridge.args(startKey);
            Method startMethod = ReflectionBridge.method(4373338899809014196L, lambdaKey);
            try {
              startMethod.invoke(wrapper, startArgs);
              return wrapper;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] failureArgs = ReflectionBridge.args(failure, failureKey);
            Method failureMethod = ReflectionBridge.method(4375059119926170159L, lambdaKey);
            ConsentResult failed;
            try {
              failed = (ConsentResult) failureMethod.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new ConsentWrapper<>(failed, wrapperHigh, wrapperMid, (char) wrapperLow, null);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionBridge.method(2578343013534825947L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The future and a supplier of ConsentResult.createEmpty go with fallbackKey to a static
        // method whose result feeds the mapping step below.
        Object[] timeoutArgs = ReflectionBridge.args(fallbackKey, future,
            (Supplier<ConsentResult>) ConsentResult::createEmpty);
        Method timeoutMethod = ReflectionBridge.method(2341904826246099031L, key);
        Object pending;
        try {
          pending = timeoutMethod.invoke(null, timeoutArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each outcome is converted by a method on ConsentResult that takes a key and a function
        // from AuthResponse to AuthSession. That function reads the session from a response.
        Object[] mapArgs = ReflectionBridge.args(pending, (Function<ConsentResult, ConsentResult>) outcome -> {
          try {
            long mapKey = 78813795248500L;
            Object[] convertArgs = ReflectionBridge.args(mapKey ^ 0x204a884115f8L,
                (Function<AuthResponse, AuthSession>) response -> {
                  try {
                    long responseKey = 109625539696007L;
                    long sessionKey = responseKey ^ 0x78e5d917c5b5L;
                    int sessionHigh = (int) (sessionKey >>> 32);
                    int sessionMid = (int) (sessionKey << 32 >>> 48);
                    int sessionLow = (int) (sessionKey << 48 >>> 48);
                    String[] guard = FlowGuard.state();
                    AuthResponse target;
                    try {
                      target = response;
                      // With no guard, a null response maps to a null session, so no method is
                      // called on null.
                      if (guard == null) {
                        if (target == null) {
                          return null;
                        }
                        target = response;
                      }
                    } catch (IllegalArgumentException e) {
                      throw unwrapIllegalArgument(e);
                    }
                    Object[] sessionArgs = ReflectionBridge.args(sessionHigh, sessionMid, (char) sessionLow);
                    Method sessionMethod = ReflectionBridge.method(1661062302569303684L, responseKey);
                    try {
                      return (AuthSession) sessionMethod.invoke(target, sessionArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable throwable) {
                    throw rethrow(throwable);
                  }
                });
            Method convertMethod = ReflectionBridge.method(-1445149120397946465L, mapKey);
            try {
              return (ConsentResult) convertMethod.invoke(outcome, convertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        });
        Method mapMethod = ReflectionBridge.method(2583616946706852054L, key);
        AsyncRequest asyncRequest;
        try {
          asyncRequest = (AsyncRequest) mapMethod.invoke(null, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // low is a char and is never negative, so this condition reduces to a null check: a null
        // AsyncRequest reaches the error method with code 10.
        if (low >= '\0' && asyncRequest == null) {
          Object[] errorArgs = ReflectionBridge.args(10);
          Method errorMethod = ReflectionBridge.method(2342988274300694593L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asyncRequest;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Requests account info through the same service call as requestAccountData, but passes false as
   * the flag and, instead of starting the returned wrapper, maps its responses to sessions inside
   * the background task. The future then goes to a static method along with a fallback supplier
   * that builds a ConsentWrapper around an empty ConsentResult, and that method's AsyncRequest is
   * returned. A null request is reported with code 11, and a null AsyncRequest under a
   * non-negative key with code 12.
   */
  @NotNull
  public AsyncRequest requestAccountInfo(@Nullable ConfigEntry entry, @NotNull ConsentRequest request, long key) {
    try {
      long fallbackKey = key ^ 0x5586bb1b7654L;
      try {
        // A null consent request is reported with code 11 before any background work starts.
        if (request == null) {
          Object[] errorArgs = ReflectionBridge.args(11);
          Method errorMethod = ReflectionBridge.method(-2351269175389532260L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // The supplier repeats the config, service, context and value lookups of requestAccountData
      // with its own fixed key and member ids.
      Object[] supplyArgs = ReflectionBridge.args((Supplier<ConsentWrapper>) () -> {
        try {
          long lambdaKey = 96444462561812L;
          long configKey = lambdaKey ^ 0x413e2b434404L;
          int configHigh = (int) (configKey >>> 32);
          int configMid = (int) (configKey << 32 >>> 48);
          int configLow = (int) (configKey << 48 >>> 48);
          long contextKey = lambdaKey ^ 0x4d0fc038b9adL;
          long firstKey = lambdaKey ^ 0x51948f3a47L;
          long secondKey = lambdaKey ^ 0x1bc67d55eb19L;
          int secondHigh = (int) (secondKey >>> 32);
          int secondMid = (int) (secondKey << 32 >>> 48);
          int secondLow = (int) (secondKey << 48 >>> 48);
          long thirdKey = lambdaKey ^ 0x48575a0e6ce0L;
          long fourthKey = lambdaKey ^ 0x7b8587b2268aL;
          int fourthHigh = (int) (fourthKey >>> 32);
          int fourthMid = (int) (fourthKey << 32 >>> 48);
          int fourthLow = (int) (fourthKey << 48 >>> 48);
          long requestKey = lambdaKey ^ 0x1b5bdd225e41L;
          long mapKey = lambdaKey ^ 0x50324ba36725L;
          long failureKey = lambdaKey ^ 0x588c8482a50fL;
          long wrapperKey = lambdaKey ^ 0x392ab621228cL;
          int wrapperHigh = (int) (wrapperKey >>> 32);
          int wrapperMid = (int) (wrapperKey << 32 >>> 48);
          int wrapperLow = (int) (wrapperKey << 48 >>> 48);
          try {
            Object[] configArgs = ReflectionBridge.args(configHigh, configMid, (char) configLow);
            Method configMethod = ReflectionBridge.method(8689371749171464986L, lambdaKey);
            RemoteConfig config;
            try {
              config = (RemoteConfig) configMethod.invoke(null, configArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object service = ReflectionBridge.field(8689481658325552871L, lambdaKey).get(this);
            Object[] contextArgs = ReflectionBridge.args(contextKey);
            Method contextMethod = ReflectionBridge.method(8689665023973636004L, lambdaKey);
            Object context;
            try {
              context = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionBridge.args(firstKey);
            Method firstMethod = ReflectionBridge.method(8689565137666423464L, lambdaKey);
            Object firstValue;
            try {
              firstValue = firstMethod.invoke(config, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionBridge.args(secondHigh, secondMid, (char) secondLow);
            Method secondMethod = ReflectionBridge.method(8687564658189382499L, lambdaKey);
            Object secondValue;
            try {
              secondValue = secondMethod.invoke(config, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = ReflectionBridge.args(thirdKey);
            Method thirdMethod = ReflectionBridge.method(8687474310448370154L, lambdaKey);
            Object thirdValue;
            try {
              thirdValue = thirdMethod.invoke(config, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = ReflectionBridge.args(fourthHigh, fourthMid, (char) fourthLow);
            Method fourthMethod = ReflectionBridge.method(8687694395628767083L, lambdaKey);
            Object fourthValue;
            try {
              fourthValue = fourthMethod.invoke(config, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Same argument order as the requestAccountData call, with the flag false, so
            // responses still arrive at handleAuthResponse.
            Object[] requestArgs = ReflectionBridge.args(context, firstValue, secondValue, requestKey, thirdValue, false,
                fourthValue, entry, (Consumer<AuthResponse>) this::handleAuthResponse, request);
            Method requestMethod = ReflectionBridge.method(8687609815569996208L, lambdaKey);
            Object pendingWrapper;
            try {
              pendingWrapper = requestMethod.invoke(service, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Instead of starting the wrapper, this path maps it: a function from AuthResponse to
            // its AuthSession goes with mapKey to a method on the returned wrapper, and that
            // method's result is what the supplier returns.
            Object[] mapArgs = ReflectionBridge.args((Function<AuthResponse, AuthSession>) response -> {
              try {
                long responseKey = 106332520405600L;
                long sessionKey = responseKey ^ 0x7be48e568a52L;
                int sessionHigh = (int) (sessionKey >>> 32);
                int sessionMid = (int) (sessionKey << 32 >>> 48);
                int sessionLow = (int) (sessionKey << 48 >>> 48);
                String[] guard = FlowGuard.state();
                AuthResponse target;
                try {
                  target = response;
                  // With no guard, a null response becomes a null session before any method is
                  // called on it.
                  if (guard == null) {
                    if (target == null) {
                      return null;
                    }
                    target = response;
                  }
                } catch (IllegalArgumentException e) {
                  throw unwrapIllegalArgument(e);
                }
                Object[] sessionArgs = ReflectionBridge.args(sessionHigh, sessionMid, (char) sessionLow);
                Method sessionMethod = ReflectionBridge.method(6407008583311868259L, responseKey);
                try {
                  return (AuthSession) sessionMethod.invoke(target, sessionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable throwable) {
                throw rethrow(throwable);
              }
            }, mapKey);
            Method mapMethod = ReflectionBridge.method(8687796963362536906L, lambdaKey);
            try {
              return (ConsentWrapper) mapMethod.invoke(pendingWrapper, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] failureArgs = ReflectionBridge.args(failure, failureKey);
            Method failureMethod = ReflectionBridge.method(8689551030819362319L, lambdaKey);
            ConsentResult failed;
            try {
              failed = (ConsentResult) failureMethod.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new ConsentWrapper<>(failed, wrapperHigh, wrapperMid, (char) wrapperLow, null);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionBridge.method(-2588031565181779450L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // This fallback builds a whole ConsentWrapper around an empty ConsentResult, while
        // requestAccountData's fallback supplies a bare ConsentResult. The method found here
        // returns the AsyncRequest directly, with no separate mapping call.
        Object[] timeoutArgs = ReflectionBridge.args(fallbackKey, future, (Supplier<ConsentWrapper>) () -> {
          try {
            long lambdaKey = 75722692019385L;
            long wrapperKey = lambdaKey ^ 0x2a431fe79c21L;
            int wrapperHigh = (int) (wrapperKey >>> 32);
            int wrapperMid = (int) (wrapperKey << 32 >>> 48);
            int wrapperLow = (int) (wrapperKey << 48 >>> 48);
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method emptyMethod = ReflectionBridge.method(-4124356549885897933L, lambdaKey);
            ConsentResult empty;
            try {
              empty = (ConsentResult) emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new ConsentWrapper<>(empty, wrapperHigh, wrapperMid, (char) wrapperLow, null);
          } catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        });
        Method timeoutMethod = ReflectionBridge.method(-2587953427641709263L, key);
        AsyncRequest asyncRequest;
        try {
          asyncRequest = (AsyncRequest) timeoutMethod.invoke(null, timeoutArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A non-negative key with a null AsyncRequest sends code 12 to the error method; a
        // negative key lets the null through.
        if (key >= 0L && asyncRequest == null) {
          Object[] errorArgs = ReflectionBridge.args(12);
          Method errorMethod = ReflectionBridge.method(-2351269175389532260L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asyncRequest;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Callback that both request methods give to the service. A null response is ignored. Otherwise
   * the session is read from the response with the parts of sessionKey and passed, with setKey, to
   * an instance method whose argument order, session then key, matches saveSession.
   */
  private void handleAuthResponse(AuthResponse authResponse) {
    try {
      long key = 56157276501790L;
      long sessionKey = key ^ 0x2842d4c9a72cL;
      int sessionHigh = (int) (sessionKey >>> 32);
      int sessionMid = (int) (sessionKey << 32 >>> 48);
      int sessionLow = (int) (sessionKey << 48 >>> 48);
      long setKey = key ^ 0x2cd8b4622e6fL;
      try {
        // The null check keeps the callback from invoking a method on a missing response; nothing
        // is stored in that case.
        if (authResponse != null) {
          Object[] sessionArgs = ReflectionBridge.args(sessionHigh, sessionMid, (char) sessionLow);
          Method sessionMethod = ReflectionBridge.method(8472423161562000413L, key);
          Object newSession;
          try {
            newSession = sessionMethod.invoke(authResponse, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] setArgs = ReflectionBridge.args(newSession, setKey);
          Method setMethod = ReflectionBridge.method(8472520440633790687L, key);
          try {
            setMethod.invoke(this, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Stores a session and writes its values to preferences, then notifies a handler if a flag says
   * so. With no guard, a null session makes the call a no-op. Otherwise the session goes to an
   * instance setter, three values read from it go with storeKey to a static store method, and a
   * static boolean decides whether a handler is looked up and notified with notifyKey. A missing
   * handler ends the call after the preferences are written.
   */
  public void saveSession(AuthSession authSession, long key) {
    try {
      long setKey = key ^ 0x54fb6d831e06L;
      long secondKey = key ^ 0x73a8d11369b0L;
      int secondHigh = (int) (secondKey >>> 32);
      int secondMid = (int) (secondKey << 32 >>> 48);
      int secondLow = (int) (secondKey << 48 >>> 48);
      long thirdKey = key ^ 0x1be54381c056L;
      int thirdHigh = (int) (thirdKey >>> 32);
      int thirdMid = (int) (thirdKey << 32 >>> 48);
      int thirdLow = (int) (thirdKey << 48 >>> 48);
      long storeKey = key ^ 0x6a434f60e7bcL;
      long enabledKey = key ^ 0x49cc01730560L;
      int enabledHigh = (int) (enabledKey >>> 32);
      int enabledMid = (int) (enabledKey << 32 >>> 48);
      int enabledLow = (int) (enabledKey << 48 >>> 48);
      long handlerKey = key ^ 0x3e7d53574132L;
      long notifyKey = key ^ 0x4712021812edL;
      String[] guard = FlowGuard.state();
      AuthSession current;
      applied:
      {
        try {
          current = authSession;
          // A guard skips the null check and the setter and goes straight to reading values from
          // the session.
          if (guard != null) {
            break applied;
          }
          // With no guard, a null session makes the whole call a no-op: nothing is stored, written
          // to preferences or notified.
          if (current == null) {
            return;
          }
          // The instance call takes setKey and then the session, the argument order of setSession.
          Object[] setArgs = ReflectionBridge.args(setKey, authSession);
          Method setMethod = ReflectionBridge.method(6626177606936040932L, key);
          try {
            setMethod.invoke(this, setArgs);
            current = authSession;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw unwrapIllegalArgument(e);
        }
      }
      // Three values are read from the session, one with no arguments and two with key parts. The
      // first is read from current and the other two from authSession, which are the same object
      // on every path.
      Object[] firstArgs = ReflectionBridge.noArgs();
      Method firstMethod = ReflectionBridge.method(6359144230963343256L, key);
      Object firstValue;
      try {
        firstValue = firstMethod.invoke(current, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(secondHigh, secondMid, (char) secondLow);
      Method secondMethod = ReflectionBridge.method(6359180179158521279L, key);
      Object secondValue;
      try {
        secondValue = secondMethod.invoke(authSession, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionBridge.args(thirdHigh, thirdMid, (char) thirdLow);
      Method thirdMethod = ReflectionBridge.method(6625706918192393881L, key);
      Object thirdValue;
      try {
        thirdValue = thirdMethod.invoke(authSession, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The three values go with storeKey to a static store method; the argument shape matches
      // putPrefs(String, String, String, long).
      Object[] storeArgs = ReflectionBridge.args(firstValue, secondValue, thirdValue, storeKey);
      Method storeMethod = ReflectionBridge.method(6626825031149021646L, key);
      try {
        storeMethod.invoke(null, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = ReflectionBridge.args(enabledHigh, enabledMid, (char) enabledLow);
      Method enabledMethod = ReflectionBridge.method(6626853658540965686L, key);
      boolean enabled;
      try {
        // The flag is unboxed from a Boolean result, so a null result throws NullPointerException,
        // which rethrow passes on.
        enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A handler is looked up and notified only when the flag is set; the session is stored and
      // written in either case.
      if (enabled) {
        Object[] handlerArgs = ReflectionBridge.args(handlerKey);
        Method handlerMethod = ReflectionBridge.method(6351715037475980974L, key);
        SessionHandler handler;
        try {
          handler = (SessionHandler) handlerMethod.invoke(null, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SessionHandler target;
        Object[] notifyArgs;
        prepared:
        {
          try {
            target = handler;
            notifyArgs = guard;
            // A non-positive key bypasses the handler null check and builds no new argument array,
            // reusing the guard value as the arguments.
            if (key <= 0L) {
              break prepared;
            }
            // With a positive key and no guard, a missing handler ends the call quietly after the
            // preferences have been written.
            if (notifyArgs == null) {
              if (target == null) {
                return;
              }
              target = handler;
            }
          } catch (IllegalArgumentException e) {
            throw unwrapIllegalArgument(e);
          }
          notifyArgs = ReflectionBridge.args(notifyKey);
        }
        // The notify method runs on the handler with notifyKey as its only argument.
        Method notifyMethod = ReflectionBridge.method(6356123919804746175L, key);
        try {
          notifyMethod.invoke(target, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Clears the account's stored credentials. It reads the account's value, resets an instance
   * member from a static field, removes three preferences whose names come from static methods,
   * and finally asks a service field to remove the entry for the account value. The value is read
   * before anything is reset, so the last call still has it.
   */
  public void clearCredentials(int high, int mid, char low) {
    try {
      // Joins the split key; every derived key below is this joined key XORed with a constant.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long valueKey = key ^ 0x13b1cbcf8803L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long resetKey = key ^ 0x5cafe5cd5653L;
      long firstKey = key ^ 0x75a3dd753886L;
      long secondKey = key ^ 0x7627ed3059b7L;
      long thirdKey = key ^ 0x52f73c451e0L;
      long removeKey = key ^ 0x6ad061d5572bL;
      int removeHigh = (int) (removeKey >>> 32);
      int removeMid = (int) (removeKey << 32 >>> 48);
      int removeLow = (int) (removeKey << 48 >>> 48);
      // The account value is read first and kept in accountValue, because the final removal needs
      // it after the reset has run.
      Object account = ReflectionBridge.field(1415789289971019434L, key).get(this);
      Object[] valueArgs = ReflectionBridge.args(valueHigh, valueMid, (char) valueLow);
      Method valueMethod = ReflectionBridge.method(1415877419402454732L, key);
      String accountValue;
      try {
        accountValue = (String) valueMethod.invoke(account, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The reset gives an instance method resetKey together with a value read from a static
      // field.
      Object[] resetArgs = ReflectionBridge.args(resetKey,
          ReflectionBridge.field(1414984561695561556L, key).get(null));
      Method resetMethod = ReflectionBridge.method(1414659395993492913L, key);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Three preference names are obtained in turn from static methods and each is removed from
      // Prefs before the next is fetched.
      Object[] firstArgs = ReflectionBridge.args(firstKey);
      Method firstMethod = ReflectionBridge.method(1415125036010597477L, key);
      String firstPref;
      try {
        firstPref = (String) firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(firstPref);
      Object[] secondArgs = ReflectionBridge.args(secondKey);
      Method secondMethod = ReflectionBridge.method(1415212667765878803L, key);
      String secondPref;
      try {
        secondPref = (String) secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondPref);
      Object[] thirdArgs = ReflectionBridge.args(thirdKey);
      Method thirdMethod = ReflectionBridge.method(1417569618936062480L, key);
      String thirdPref;
      try {
        thirdPref = (String) thirdMethod.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdPref);
      // The service comes from an instance field, and the removal takes the account value between
      // the mid and low parts of removeKey.
      Object service = ReflectionBridge.field(1416238801113720279L, key).get(this);
      Object[] removeArgs = ReflectionBridge.args(removeHigh, removeMid, accountValue, (char) removeLow);
      Method removeMethod = ReflectionBridge.method(1417621199684229544L, key);
      try {
        removeMethod.invoke(service, removeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Reads one preference. A static method supplies the name, Prefs.get returns the stored text or
   * null when absent, and a static method with the (long, String) shape of decryptText turns it,
   * with decryptKey, into the result. With that shape, a missing preference reaches the decrypt
   * step as null.
   */
  @Nullable
  private static String getPrefString(int high, int mid, char low) {
    try {
      // Joins the split key; nameKey and decryptKey are then derived from it.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long nameKey = key ^ 0xd69e88d7b52L;
      long decryptKey = key ^ 0x63db074f850dL;
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameMethod = ReflectionBridge.method(3550704724035261174L, key);
      String prefName;
      try {
        prefName = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decryptArgs = ReflectionBridge.args(decryptKey, Prefs.get(prefName, null));
      Method decryptMethod = ReflectionBridge.method(3552166594018608679L, key);
      try {
        return (String) decryptMethod.invoke(null, decryptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Same pattern as getPrefString with its own name and decrypt ids and derived constants, so it
   * reads a different preference through the same steps.
   */
  @Nullable
  private static String getPrefValue(int high, int mid, char low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long nameKey = key ^ 0x7c44602453c1L;
      long decryptKey = key ^ 0x1172bfa3ccafL;
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameMethod = ReflectionBridge.method(8711229825361970978L, key);
      String prefName;
      try {
        prefName = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decryptArgs = ReflectionBridge.args(decryptKey, Prefs.get(prefName, null));
      Method decryptMethod = ReflectionBridge.method(8712677592434560901L, key);
      try {
        return (String) decryptMethod.invoke(null, decryptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Same read pattern as the two methods above, but it takes the key whole rather than split; the
   * name lookup and decryption each use a key derived from it.
   */
  @Nullable
  private static String getStoredToken(long key) {
    try {
      long nameKey = key ^ 0x48e463108066L;
      long decryptKey = key ^ 0x555e1226766eL;
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameMethod = ReflectionBridge.method(-4455619388639988842L, key);
      String prefName;
      try {
        prefName = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decryptArgs = ReflectionBridge.args(decryptKey, Prefs.get(prefName, null));
      Method decryptMethod = ReflectionBridge.method(-4456063103719377596L, key);
      try {
        return (String) decryptMethod.invoke(null, decryptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Writes up to three encrypted values to preferences under names from static methods. With a
   * positive key and no guard, the first value is always written, the second only when non-null,
   * and the third is written when non-null or else its preference is removed. For example, with
   * second and third both null, the first is written, the second's stored text is left as it was,
   * and the third's entry is removed.
   */
  private static void putPrefs(String first, String second, String third, long key) {
    try {
      long firstNameKey = key ^ 0x17b41a5b976fL;
      long encryptKey = key ^ 0x66b2bc49a063L;
      long secondNameKey = key ^ 0x14302a1ef65eL;
      long thirdNameKey = key ^ 0x6738b4eafe09L;
      String[] guard = FlowGuard.state();
      // The first name and value are handled before any branching, so the first preference is
      // written on every path.
      Object[] firstNameArgs = ReflectionBridge.args(firstNameKey);
      Method firstNameMethod = ReflectionBridge.method(-4878829207972297844L, key);
      String firstName;
      try {
        firstName = (String) firstNameMethod.invoke(null, firstNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Every value is encrypted with the same encryptKey, and all three encrypt calls use one
      // method id.
      Object[] firstValueArgs = ReflectionBridge.args(encryptKey, first);
      Method firstValueMethod = ReflectionBridge.method(-4879735045220024631L, key);
      String firstValue;
      try {
        firstValue = (String) firstValueMethod.invoke(null, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(firstName, firstValue);
      String pending;
      String[] currentGuard;
      checked:
      {
        secondary:
        {
          tertiary:
          {
            pending = second;
            currentGuard = guard;
            // A non-positive key skips the second-value step and leaves second as the pending
            // value.
            if (key <= 0L) {
              break checked;
            }
            if (currentGuard != null) {
              break secondary;
            }
            // A null second value skips its write without removing anything, so any earlier stored
            // second value stays.
            if (pending == null) {
              break tertiary;
            }
            Object[] secondNameArgs = ReflectionBridge.args(secondNameKey);
            Method secondNameMethod = ReflectionBridge.method(-4878882206426079238L, key);
            String secondName;
            try {
              secondName = (String) secondNameMethod.invoke(null, secondNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondValueArgs = ReflectionBridge.args(encryptKey, second);
            Method secondValueMethod = ReflectionBridge.method(-4879735045220024631L, key);
            String secondValue;
            try {
              secondValue = (String) secondValueMethod.invoke(null, secondValueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Prefs.put(secondName, secondValue);
          }
          // After the second value, the third becomes the pending value that decides between
          // writing and removing.
          pending = third;
        }
        currentGuard = guard;
      }
      removal:
      {
        // A guard skips both the write and the name lookup, so the pending value itself is what
        // gets removed.
        if (currentGuard != null) {
          break removal;
        }
        // A non-null third value is encrypted and written under its own name.
        if (pending != null) {
          Object[] thirdNameArgs = ReflectionBridge.args(thirdNameKey);
          Method thirdNameMethod = ReflectionBridge.method(-4880395557593461255L, key);
          String thirdName;
          try {
            thirdName = (String) thirdNameMethod.invoke(null, thirdNameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdValueArgs = ReflectionBridge.args(encryptKey, third);
          Method thirdValueMethod = ReflectionBridge.method(-4879735045220024631L, key);
          String thirdValue;
          try {
            thirdValue = (String) thirdValueMethod.invoke(null, thirdValueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(thirdName, thirdValue);
          // With no guard, writing the third value ends the call, so the removal below runs only
          // when the third value is null.
          if (guard == null) {
            return;
          }
        }
        // The third preference's name is fetched again here because the write branch above, which
        // also looks it up, was not taken.
        Object[] thirdNameArgs = ReflectionBridge.args(thirdNameKey);
        Method thirdNameMethod = ReflectionBridge.method(-4880395557593461255L, key);
        try {
          pending = (String) thirdNameMethod.invoke(null, thirdNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Removes the third preference when no third value was given, so a later read finds it
      // absent.
      Prefs.remove(pending);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns one table entry. The constant arguments fold at compile time, and (int) key keeps only
   * the low 32 bits of the key for decodeString's index and seed arithmetic.
   */
  private static String decodeKeyName(long key) {
    return decodeString(1008845790 + (char) -8584, -1008976860 - -(char) -15227, (int) key);
  }

  /**
   * Another fixed table entry, reached with different constants through the same path.
   */
  private static String decodeLabel(long key) {
    return decodeString(208139160 - 12338, -208139160 - -23510, (int) key);
  }

  /**
   * A third fixed entry; all three of these helpers differ only in the constants they pass.
   */
  private static String decodeValue(long key) {
    return decodeString(-1835766420 + -(char) -24006, 1835766420 + (char) -27553, (int) key);
  }

  /**
   * Encrypts text for storage. A guard returns the text unchanged, and null returns null.
   * Otherwise the text is encoded to bytes with a charset from a static field, mixed with mixKey
   * by a static byte method, converted by an encoder object from a no-argument static call, and
   * read back as a String in the same charset.
   */
  private static String encryptText(long key, String text) {
    try {
      long mixKey = key ^ 0x5cf79b00332dL;
      String[] guard = FlowGuard.state();
      try {
        String current = text;
        // A guard returns the text as given, without encoding.
        if (guard != null) {
          return current;
        }
        // Null input gives null output before any lookup, so missing values pass through
        // unchanged.
        if (current == null) {
          return null;
        }
        Object[] encoderArgs = ReflectionBridge.noArgs();
        Method encoderMethod = ReflectionBridge.method(2259198625672791250L, key);
        Object encoder;
        try {
          encoder = encoderMethod.invoke(null, encoderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The same charset field is read both to encode the input and to build the result string,
        // so the byte-to-text steps match.
        Object[] mixArgs = ReflectionBridge.args(mixKey,
            text.getBytes((Charset) ReflectionBridge.field(2030869004806489958L, key).get(null)));
        Method mixMethod = ReflectionBridge.method(2030964453706236523L, key);
        byte[] mixed;
        try {
          // The mix step gets mixKey and the raw text bytes; its (long, byte[]) shape matches
          // xorBytes.
          mixed = (byte[]) mixMethod.invoke(null, mixArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] encodeArgs = ReflectionBridge.args(mixed);
        Method encodeMethod = ReflectionBridge.method(2029148964582408244L, key);
        byte[] encoded;
        try {
          // The encoder converts the mixed bytes, and its output is read back as text in the
          // charset.
          encoded = (byte[]) encodeMethod.invoke(encoder, encodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new String(encoded, (Charset) ReflectionBridge.field(2030869004806489958L, key).get(null));
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Undoes encryptText in the opposite order: the text is decoded first and its bytes are mixed
   * second. With a self-inverse mix such as xorBytes's XOR against a fixed mask, that gives back
   * the original bytes. A guard returns the text unchanged and null input gives null. It has
   * package access, so other classes in the package can call it.
   */
  static String decryptText(long key, String text) {
    try {
      long mixKey = key ^ 0x40c7e2959b4fL;
      String[] guard = FlowGuard.state();
      try {
        String current = text;
        if (guard != null) {
          return current;
        }
        if (current == null) {
          return null;
        }
        Object[] decoderArgs = ReflectionBridge.noArgs();
        Method decoderMethod = ReflectionBridge.method(-5227089365382748699L, key);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The text is turned into bytes with the charset from a static field and handed to the
        // decoder from the no-argument static call.
        Object[] decodeArgs = ReflectionBridge.args(
            text.getBytes((Charset) ReflectionBridge.field(-5454698445866389756L, key).get(null)));
        Method decodeMethod = ReflectionBridge.method(-5251925530312522053L, key);
        byte[] decoded;
        try {
          decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The mix step gets mixKey together with the decoded bytes, and its output is read as a
        // String in the same charset.
        Object[] mixArgs = ReflectionBridge.args(mixKey, decoded);
        Method mixMethod = ReflectionBridge.method(-5454576749615601143L, key);
        byte[] plain;
        try {
          plain = (byte[]) mixMethod.invoke(null, mixArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new String(plain, (Charset) ReflectionBridge.field(-5454698445866389756L, key).get(null));
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // XORs the bytes in place with a repeating mask
  private static byte[] xorBytes(long key, byte[] bytes) {
    // With a positive key and no guard, each byte is XORed with mask[index % mask.length] and the
    // same array is returned. For a 5-byte input and a 3-byte mask, bytes 3 and 4 reuse mask bytes
    // 0 and 1. An empty input returns at once, and an empty mask makes the modulo throw
    // ArithmeticException.
    try {
      String[] guard = FlowGuard.state();
      // The mask comes from a static field found by id and is read once per call.
      byte[] mask = (byte[]) ReflectionBridge.field(3389046660931986629L, key).get(null);
      int index = 0;
      scan:
      while (index < bytes.length) {
        do {
          try {
            if (key > 0L) {
              // A guard returns the array before any byte is changed.
              if (guard != null) {
                return bytes;
              }
              bytes[index] ^= mask[index % mask.length];
              index++;
            }
            // continue scan re-tests the outer loop's bound, so the loop ends after the last byte.
            if (guard == null) {
              continue scan;
            }
          } catch (IllegalArgumentException e) {
            throw unwrapIllegalArgument(e);
          }
        } while (key <= 0L);
        break;
      }
      return bytes;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Builds and throws the exception for a numeric code; it never returns normally. With no guard,
   * codes 1, 2, 3, 4, 6, 7, 8, 10 and 12 produce an IllegalStateException from a two-argument
   * format, and every other code, such as 0 from the constructor, produces an
   * IllegalArgumentException from a three-argument format. The format and every argument come from
   * the decoded table.
   */
  private static void throwFormatted(int value) {
    long key = 953775684532L;
    String[] guard = FlowGuard.state();
    String format;
    // The format is picked by the same split of codes as the exception class at the end.
    switch (value) {
      case 1, 2, 3, 4, 6, 7, 8, 10, 12 -> format = decodeString(-292941450 - -24271, -292941450 - -4025, (int) key);
      default -> format = decodeString(-292941450 - -24270, 292941450 - 12539, (int) key);
    }
    // Without a guard the argument array has exactly as many slots as the format has arguments: 2
    // for the state-error codes and 3 otherwise.
    int size;
    if (guard != null) {
      size = value;
    } else {
      switch (value) {
        case 1, 2, 3, 4, 6, 7, 8, 10, 12 -> size = 2;
        default -> size = 3;
      }
    }
    Object[] formatArgs = new Object[size];
    // The first argument is chosen in four groups: the state-error codes, code 5, codes 9 and 11,
    // and all the rest.
    if (guard == null) {
      switch (value) {
        case 1, 2, 3, 4, 6, 7, 8, 10, 12 ->
            formatArgs[0] = decodeString(-292941450 - -24273, -292941450 - -22614, (int) key);
        case 5 -> formatArgs[0] = decodeString(-292941450 - -24274, -292941450 - -23775, (int) key);
        case 9, 11 -> formatArgs[0] = decodeString(-292941450 - -24275, -292941450 - -19073, (int) key);
        default -> formatArgs[0] = decodeString(-292941450 - -24272, -292941450 - -5748, (int) key);
      }
    }
    // Without a guard each case sets one argument; with a guard the assignments fall through
    switch (value) {
      default:
        // Codes 0, 5, 9 and 11 have no case label in this switch, so they all take this default
        // value for the second slot.
        formatArgs[1] = decodeString(-292941450 - -24276, 292941450 - 18874, (int) key);
        if (guard == null) {
          break;
        }
      case 1:
      case 2:
        formatArgs[1] = decodeString(-292941450 - -24277, -292941450 - -15002, (int) key);
        if (guard == null) {
          break;
        }
      case 3:
        formatArgs[1] = decodeString(-292941450 - -24278, 292941450 + 278, (int) key);
        if (guard == null) {
          break;
        }
      case 4:
        formatArgs[1] = decodeString(-292941450 - -24279, -292941450 - -17023, (int) key);
        if (guard == null) {
          break;
        }
      case 6:
        formatArgs[1] = decodeString(-292941450 - -24280, -292941450 - -1723, (int) key);
        if (guard == null) {
          break;
        }
      case 7:
      case 8:
        formatArgs[1] = decodeString(-292941450 - -24281, -292941450 - -11839, (int) key);
        if (guard == null) {
          break;
        }
      case 10:
        formatArgs[1] = decodeString(-292941450 - -24282, -292941450 - -12923, (int) key);
        if (guard == null) {
          break;
        }
      case 12:
        formatArgs[1] = decodeString(-292941450 - -24283, -292941450 - -27941, (int) key);
    }
    // In this third switch the state-error codes break without writing, which fits their two-slot
    // array; codes 5, 9 and 11 each get their own value, and the rest take the default.
    switch (value) {
      default:
        formatArgs[2] = decodeString(-292941450 - -24284, 292941450 - 8739, (int) key);
        if (guard == null) {
          break;
        }
      case 1:
      case 2:
      case 3:
      case 4:
      case 6:
      case 7:
      case 8:
      case 10:
      case 12:
        if (guard == null) {
          break;
        }
      case 5:
        formatArgs[2] = decodeString(-292941450 - -24285, -292941450 - 992, (int) key);
        if (guard == null) {
          break;
        }
      case 9:
        formatArgs[2] = decodeString(-292941450 - -24286, 292941450 + 1078, (int) key);
        if (guard == null) {
          break;
        }
      case 11:
        formatArgs[2] = decodeString(-292941450 - -24287, 292941450 - 5832, (int) key);
    }
    // String.format fills the placeholders in order; it ignores extra arguments and throws when
    // one is missing.
    String message = String.format(format, formatArgs);
    RuntimeException exception;
    // The exception class follows the same code groups as the format choice, so the message and
    // the type always match.
    switch (value) {
      case 1, 2, 3, 4, 6, 7, 8, 10, 12 -> exception = new IllegalStateException(message);
      default -> exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  /**
   * Returns its argument unchanged, so every catch that throws its result rethrows the same
   * IllegalArgumentException with its original stack trace.
   */
  private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException cause) {
    return cause;
  }

  // Decodes and caches an entry of the encoded string table
  private static String decodeString(int id, int seed, int key) {
    // The index uses only the low 16 bits of id ^ key ^ 0xffff8bf4, and it must fall within the 22
    // table slots, or the array access throws.
    int index = (id ^ key ^ 0xffff8bf4) & 0xffff;
    // Decoding happens once per slot; later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      final int _transcoding;
      // The low byte of the entry's first character picks an offset from a fixed 256-way table:
      // cases 0 to 254 plus the default for 255. The offset lowers both starting keys, and the
      // first character is decoded along with the rest.
      switch (chars[0] & 0xff) {
          case 0 -> {
              _transcoding = 0xae;
          }
          case 1 -> {
              _transcoding = 0x85;
          }
          case 2 -> {
              _transcoding = 0x37;
          }
          case 3 -> {
              _transcoding = 0x6f;
          }
          case 4 -> {
              _transcoding = 0xfd;
          }
          case 5 -> {
              _transcoding = 0xaf;
          }
          case 6 -> {
              _transcoding = 0x82;
          }
          case 7 -> {
              _transcoding = 0x01;
          }
          case 8 -> {
              _transcoding = 0xf2;
          }
          case 9 -> {
              _transcoding = 0x48;
          }
          case 10 -> {
              _transcoding = 0xcc;
          }
          case 11 -> {
              _transcoding = 0x1d;
          }
          case 12 -> {
              _transcoding = 0xc0;
          }
          case 13 -> {
              _transcoding = 0xb0;
          }
          case 14 -> {
              _transcoding = 0xbc;
          }
          case 15 -> {
              _transcoding = 0xca;
          }
          case 16 -> {
              _transcoding = 0xe8;
          }
          case 17 -> {
              _transcoding = 0x2b;
          }
          case 18 -> {
              _transcoding = 0x86;
          }
          case 19 -> {
              _transcoding = 0xd2;
          }
          case 20 -> {
              _transcoding = 0x89;
          }
          case 21 -> {
              _transcoding = 0xed;
          }
          case 22 -> {
              _transcoding = 0xbd;
          }
          case 23 -> {
              _transcoding = 0xa8;
          }
          case 24 -> {
              _transcoding = 0x62;
          }
          case 25 -> {
              _transcoding = 0x66;
          }
          case 26 -> {
              _transcoding = 0xf1;
          }
          case 27 -> {
              _transcoding = 0x08;
          }
          case 28 -> {
              _transcoding = 0x2f;
          }
          case 29 -> {
              _transcoding = 0x15;
          }
          case 30 -> {
              _transcoding = 0x3b;
          }
          case 31 -> {
              _transcoding = 0x0a;
          }
          case 32 -> {
              _transcoding = 0x38;
          }
          case 33 -> {
              _transcoding = 0xfb;
          }
          case 34 -> {
              _transcoding = 0xe3;
          }
          case 35 -> {
              _transcoding = 0x67;
          }
          case 36 -> {
              _transcoding = 0x07;
          }
          case 37 -> {
              _transcoding = 0x3e;
          }
          case 38 -> {
              _transcoding = 0x58;
          }
          case 39 -> {
              _transcoding = 0x1e;
          }
          case 40 -> {
              _transcoding = 0xb9;
          }
          case 41 -> {
              _transcoding = 0x3d;
          }
          case 42 -> {
              _transcoding = 0x55;
          }
          case 43 -> {
              _transcoding = 0x11;
          }
          case 44 -> {
              _transcoding = 0x8c;
          }
          case 45 -> {
              _transcoding = 0x63;
          }
          case 46 -> {
              _transcoding = 0x84;
          }
          case 47 -> {
              _transcoding = 0x54;
          }
          case 48 -> {
              _transcoding = 0xf0;
          }
          case 49 -> {
              _transcoding = 0x8f;
          }
          case 50 -> {
              _transcoding = 0x5b;
          }
          case 51 -> {
              _transcoding = 0x05;
          }
          case 52 -> {
              _transcoding = 0x77;
          }
          case 53 -> {
              _transcoding = 0x9f;
          }
          case 54 -> {
              _transcoding = 0x32;
          }
          case 55 -> {
              _transcoding = 0xcb;
          }
          case 56 -> {
              _transcoding = 0x7c;
          }
          case 57 -> {
              _transcoding = 0x0e;
          }
          case 58 -> {
              _transcoding = 0x0f;
          }
          case 59 -> {
              _transcoding = 0xc1;
          }
          case 60 -> {
              _transcoding = 0x0d;
          }
          case 61 -> {
              _transcoding = 0x9d;
          }
          case 62 -> {
              _transcoding = 0x22;
          }
          case 63 -> {
              _transcoding = 0x28;
          }
          case 64 -> {
              _transcoding = 0x30;
          }
          case 65 -> {
              _transcoding = 0x81;
          }
          case 66 -> {
              _transcoding = 0x51;
          }
          case 67 -> {
              _transcoding = 0x43;
          }
          case 68 -> {
              _transcoding = 0x4e;
          }
          case 69 -> {
              _transcoding = 0x2e;
          }
          case 70 -> {
              _transcoding = 0x6c;
          }
          case 71 -> {
              _transcoding = 0x72;
          }
          case 72 -> {
              _transcoding = 0x71;
          }
          case 73 -> {
              _transcoding = 0x0b;
          }
          case 74 -> {
              _transcoding = 0xd7;
          }
          case 75 -> {
              _transcoding = 0x21;
          }
          case 76 -> {
              _transcoding = 0x96;
          }
          case 77 -> {
              _transcoding = 0xe6;
          }
          case 78 -> {
              _transcoding = 0x93;
          }
          case 79 -> {
              _transcoding = 0x3f;
          }
          case 80 -> {
              _transcoding = 0xff;
          }
          case 81 -> {
              _transcoding = 0x8b;
          }
          case 82 -> {
              _transcoding = 0x2d;
          }
          case 83 -> {
              _transcoding = 0x0c;
          }
          case 84 -> {
              _transcoding = 0xdc;
          }
          case 85 -> {
              _transcoding = 0xf4;
          }
          case 86 -> {
              _transcoding = 0xa6;
          }
          case 87 -> {
              _transcoding = 0xcd;
          }
          case 88 -> {
              _transcoding = 0x8d;
          }
          case 89 -> {
              _transcoding = 0x44;
          }
          case 90 -> {
              _transcoding = 0xc2;
          }
          case 91 -> {
              _transcoding = 0xa4;
          }
          case 92 -> {
              _transcoding = 0xfa;
          }
          case 93 -> {
              _transcoding = 0xa3;
          }
          case 94 -> {
              _transcoding = 0xe5;
          }
          case 95 -> {
              _transcoding = 0x53;
          }
          case 96 -> {
              _transcoding = 0x7e;
          }
          case 97 -> {
              _transcoding = 0x09;
          }
          case 98 -> {
              _transcoding = 0x61;
          }
          case 99 -> {
              _transcoding = 0x94;
          }
          case 100 -> {
              _transcoding = 0xac;
          }
          case 101 -> {
              _transcoding = 0x45;
          }
          case 102 -> {
              _transcoding = 0xd9;
          }
          case 103 -> {
              _transcoding = 0x74;
          }
          case 104 -> {
              _transcoding = 0x14;
          }
          case 105 -> {
              _transcoding = 0xa9;
          }
          case 106 -> {
              _transcoding = 0x50;
          }
          case 107 -> {
              _transcoding = 0x60;
          }
          case 108 -> {
              _transcoding = 0x73;
          }
          case 109 -> {
              _transcoding = 0x18;
          }
          case 110 -> {
              _transcoding = 0xa7;
          }
          case 111 -> {
              _transcoding = 0x13;
          }
          case 112 -> {
              _transcoding = 0xb5;
          }
          case 113 -> {
              _transcoding = 0xa2;
          }
          case 114 -> {
              _transcoding = 0xf5;
          }
          case 115 -> {
              _transcoding = 0x5f;
          }
          case 116 -> {
              _transcoding = 0xd0;
          }
          case 117 -> {
              _transcoding = 0xec;
          }
          case 118 -> {
              _transcoding = 0x5c;
          }
          case 119 -> {
              _transcoding = 0x42;
          }
          case 120 -> {
              _transcoding = 0x59;
          }
          case 121 -> {
              _transcoding = 0x47;
          }
          case 122 -> {
              _transcoding = 0xd4;
          }
          case 123 -> {
              _transcoding = 0x24;
          }
          case 124 -> {
              _transcoding = 0xad;
          }
          case 125 -> {
              _transcoding = 0x4b;
          }
          case 126 -> {
              _transcoding = 0xf6;
          }
          case 127 -> {
              _transcoding = 0x7b;
          }
          case 128 -> {
              _transcoding = 0x20;
          }
          case 129 -> {
              _transcoding = 0x52;
          }
          case 130 -> {
              _transcoding = 0x98;
          }
          case 131 -> {
              _transcoding = 0x1f;
          }
          case 132 -> {
              _transcoding = 0x19;
          }
          case 133 -> {
              _transcoding = 0xf9;
          }
          case 134 -> {
              _transcoding = 0x5a;
          }
          case 135 -> {
              _transcoding = 0xe2;
          }
          case 136 -> {
              _transcoding = 0x80;
          }
          case 137 -> {
              _transcoding = 0x92;
          }
          case 138 -> {
              _transcoding = 0x35;
          }
          case 139 -> {
              _transcoding = 0xee;
          }
          case 140 -> {
              _transcoding = 0xd1;
          }
          case 141 -> {
              _transcoding = 0xdd;
          }
          case 142 -> {
              _transcoding = 0xba;
          }
          case 143 -> {
              _transcoding = 0xc8;
          }
          case 144 -> {
              _transcoding = 0x99;
          }
          case 145 -> {
              _transcoding = 0xb1;
          }
          case 146 -> {
              _transcoding = 0xfc;
          }
          case 147 -> {
              _transcoding = 0x91;
          }
          case 148 -> {
              _transcoding = 0xa5;
          }
          case 149 -> {
              _transcoding = 0x17;
          }
          case 150 -> {
              _transcoding = 0xe9;
          }
          case 151 -> {
              _transcoding = 0x95;
          }
          case 152 -> {
              _transcoding = 0xd8;
          }
          case 153 -> {
              _transcoding = 0xcf;
          }
          case 154 -> {
              _transcoding = 0xb8;
          }
          case 155 -> {
              _transcoding = 0x9e;
          }
          case 156 -> {
              _transcoding = 0xf7;
          }
          case 157 -> {
              _transcoding = 0x4a;
          }
          case 158 -> {
              _transcoding = 0xbb;
          }
          case 159 -> {
              _transcoding = 0x1a;
          }
          case 160 -> {
              _transcoding = 0xc3;
          }
          case 161 -> {
              _transcoding = 0x3a;
          }
          case 162 -> {
              _transcoding = 0xa0;
          }
          case 163 -> {
              _transcoding = 0x70;
          }
          case 164 -> {
              _transcoding = 0x4d;
          }
          case 165 -> {
              _transcoding = 0x7f;
          }
          case 166 -> {
              _transcoding = 0xc6;
          }
          case 167 -> {
              _transcoding = 0xda;
          }
          case 168 -> {
              _transcoding = 0x6e;
          }
          case 169 -> {
              _transcoding = 0x39;
          }
          case 170 -> {
              _transcoding = 0x75;
          }
          case 171 -> {
              _transcoding = 0x2a;
          }
          case 172 -> {
              _transcoding = 0x8a;
          }
          case 173 -> {
              _transcoding = 0x79;
          }
          case 174 -> {
              _transcoding = 0xeb;
          }
          case 175 -> {
              _transcoding = 0x69;
          }
          case 176 -> {
              _transcoding = 0x46;
          }
          case 177 -> {
              _transcoding = 0x2c;
          }
          case 178 -> {
              _transcoding = 0x10;
          }
          case 179 -> {
              _transcoding = 0xb6;
          }
          case 180 -> {
              _transcoding = 0x4c;
          }
          case 181 -> {
              _transcoding = 0xf3;
          }
          case 182 -> {
              _transcoding = 0x3c;
          }
          case 183 -> {
              _transcoding = 0x06;
          }
          case 184 -> {
              _transcoding = 0xb7;
          }
          case 185 -> {
              _transcoding = 0x27;
          }
          case 186 -> {
              _transcoding = 0xb2;
          }
          case 187 -> {
              _transcoding = 0x49;
          }
          case 188 -> {
              _transcoding = 0xaa;
          }
          case 189 -> {
              _transcoding = 0x8e;
          }
          case 190 -> {
              _transcoding = 0x97;
          }
          case 191 -> {
              _transcoding = 0xe4;
          }
          case 192 -> {
              _transcoding = 0x88;
          }
          case 193 -> {
              _transcoding = 0xd6;
          }
          case 194 -> {
              _transcoding = 0x5d;
          }
          case 195 -> {
              _transcoding = 0x5e;
          }
          case 196 -> {
              _transcoding = 0xbf;
          }
          case 197 -> {
              _transcoding = 0x6a;
          }
          case 198 -> {
              _transcoding = 0x1c;
          }
          case 199 -> {
              _transcoding = 0xc4;
          }
          case 200 -> {
              _transcoding = 0x6d;
          }
          case 201 -> {
              _transcoding = 0x26;
          }
          case 202 -> {
              _transcoding = 0x04;
          }
          case 203 -> {
              _transcoding = 0x33;
          }
          case 204 -> {
              _transcoding = 0x78;
          }
          case 205 -> {
              _transcoding = 0xc5;
          }
          case 206 -> {
              _transcoding = 0x02;
          }
          case 207 -> {
              _transcoding = 0x03;
          }
          case 208 -> {
              _transcoding = 0xc7;
          }
          case 209 -> {
              _transcoding = 0xdb;
          }
          case 210 -> {
              _transcoding = 0xab;
          }
          case 211 -> {
              _transcoding = 0xc9;
          }
          case 212 -> {
              _transcoding = 0xdf;
          }
          case 213 -> {
              _transcoding = 0x1b;
          }
          case 214 -> {
              _transcoding = 0xb3;
          }
          case 215 -> {
              _transcoding = 0x4f;
          }
          case 216 -> {
              _transcoding = 0x9c;
          }
          case 217 -> {
              _transcoding = 0x29;
          }
          case 218 -> {
              _transcoding = 0x64;
          }
          case 219 -> {
              _transcoding = 0x6b;
          }
          case 220 -> {
              _transcoding = 0x9a;
          }
          case 221 -> {
              _transcoding = 0xe7;
          }
          case 222 -> {
              _transcoding = 0x56;
          }
          case 223 -> {
              _transcoding = 0x41;
          }
          case 224 -> {
              _transcoding = 0xd5;
          }
          case 225 -> {
              _transcoding = 0xb4;
          }
          case 226 -> {
              _transcoding = 0x68;
          }
          case 227 -> {
              _transcoding = 0x36;
          }
          case 228 -> {
              _transcoding = 0x23;
          }
          case 229 -> {
              _transcoding = 0x65;
          }
          case 230 -> {
              _transcoding = 0x25;
          }
          case 231 -> {
              _transcoding = 0xf8;
          }
          case 232 -> {
              _transcoding = 0xbe;
          }
          case 233 -> {
              _transcoding = 0xce;
          }
          case 234 -> {
              _transcoding = 0xfe;
          }
          case 235 -> {
              _transcoding = 0xea;
          }
          case 236 -> {
              _transcoding = 0xef;
          }
          case 237 -> {
              _transcoding = 0x90;
          }
          case 238 -> {
              _transcoding = 0x9b;
          }
          case 239 -> {
              _transcoding = 0x87;
          }
          case 240 -> {
              _transcoding = 0x7d;
          }
          case 241 -> {
              _transcoding = 0x00;
          }
          case 242 -> {
              _transcoding = 0xd3;
          }
          case 243 -> {
              _transcoding = 0x83;
          }
          case 244 -> {
              _transcoding = 0xe1;
          }
          case 245 -> {
              _transcoding = 0x7a;
          }
          case 246 -> {
              _transcoding = 0x76;
          }
          case 247 -> {
              _transcoding = 0x16;
          }
          case 248 -> {
              _transcoding = 0x12;
          }
          case 249 -> {
              _transcoding = 0xde;
          }
          case 250 -> {
              _transcoding = 0x31;
          }
          case 251 -> {
              _transcoding = 0xe0;
          }
          case 252 -> {
              _transcoding = 0x40;
          }
          case 253 -> {
              _transcoding = 0xa1;
          }
          case 254 -> {
              _transcoding = 0x57;
          }
          default -> {
              _transcoding = 0x34;
          }
      }
      int mixed;
      // evenKey is the low byte of seed ^ key minus the offset, wrapped into 0..255. For a low
      // byte of 5 and an offset of 16 it is 5 - 16 = -11, which becomes 245.
      int evenKey = ((mixed = seed ^ key) & 0xff) - _transcoding;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey does the same with the second byte of seed ^ key; the bits above 16 play no part.
      int oddKey = ((mixed & 0xffff) >>> 8) - _transcoding;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions are unmasked by separate running keys, so each parity forms its own
      // chain.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // After each character the key is rotated right by three within eight bits and XORed
          // with the character just produced, so every result depends on the earlier ones of the
          // same parity. A key of 0x01 rotates to 0x20 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned so that equal decoded strings share one instance; the cache slot keeps it for
      // later calls.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws any Throwable without wrapping it. The cast to T is unchecked and erased, so checked
   * exceptions get past the compiler's checks, and the RuntimeException return type lets callers
   * write throw rethrow(...) so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
