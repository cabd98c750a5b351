/*
 * Drives a sequence of operations in which almost every step is a call through
 * java.lang.reflect.Method: the Method returned by com.jetbrains.codeWithMe.model.a.d for a
 * numeric id and a long key is invoked on this, on a value read through a.c(...).get, or with a
 * null receiver, using the Object[] that a.a returns. Each entry point receives a long key, either
 * whole or split into an int, a short and an int that are joined again. It derives further keys by
 * XOR with fixed constants before each call. The constructor stores its four references and then
 * makes two calls on the new instance. u_3 is the longest path; it stores converted values, the
 * available list and a selection, and registers lambdas that later call back into this instance. A
 * static initializer fills a twelve-entry table that a(int, int, int) decodes into a cache on
 * demand, and each method that makes reflective calls sends failures through rethrowUnchecked, so
 * checked exceptions leave without being declared.
 */
package com.intellij.ide.u.z.u;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through reflective lookups keyed by numeric ids.
public class um extends u_ implements n {
  /**
   * Logger for this class. It is assigned at the very end of the static initializer, once both
   * segments of the string table have been unpacked.
   */
  private static final Logger W;
  @NotNull
  private final com.intellij.ide.u.l B;
  /**
   * Map from w to un as handed in by the caller. The constructor stores the same reference, and
   * its parameter is a raw Map, so entry types are not checked when it is assigned.
   */
  private final Map<com.intellij.ide.u.w, un> Y;
  /**
   * Model reference from the constructor, stored as given.
   */
  private final com.intellij.ide.u.z.uP m;
  /**
   * Config reference from the constructor, stored as given.
   */
  private final com.intellij.ide.u.u.e k;
  /**
   * Application-wide pooled executor from AppExecutorUtil, fetched once when each instance is
   * built.
   */
  private final Executor w = AppExecutorUtil.getAppExecutorService();
  // encoded string table
  private static final String[] a_2;
  // decoded strings, filled lazily
  private static final String[] b;

  // Unpacks the length-prefixed string table into a_2.
  static {
    // Receives every unpacked entry. It is sized for twelve, the same size as the cache b
    // allocated below, so the chunks of both segments together must not exceed twelve.
    String[] decoded = new String[12];
    int count = 0;
    // First input segment. Every chunk after the first is preceded by one character whose code
    // gives that chunk's length.
    String encoded = "";
    int encodedLength = ""
        .length();
    // Length of the very first chunk, written as a char constant. '+' is 43, so that chunk covers
    // offsets 0 to 42.
    char chunkLength = '+';
    // Starts at -1 because the offset is incremented before each chunk is cut, which steps over
    // the length character. For the first chunk, that increment lands on 0.
    int offset = -1;
    chunks:
    while (true) {
      // XOR seed for first-segment chunks. It is reset to 100 every time the outer loop starts a
      // new chunk of that segment.
      int seed = 100;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      // Pass marker: -1 while the first segment is read and 0 once the second one is. The switch
      // below uses it to decide what to do when a segment runs out.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int chunkSeed = seed;
        // Loop control, not data: after each character is XORed it routes the loop to the
        // end-of-chunk test. When it starts true, the first visit only clears it, so the first
        // character is still transformed.
        boolean decodedChar = charCount > 1;
        while (true) {
          if (decodedChar) {
            // Every character of the chunk has been transformed once index reaches the chunk
            // length.
            if (charCount <= index) {
              // Interning makes equal decoded entries share one String instance.
              String value = new String(chars).intern();
              switch (currentPass) {
                case 0:
                  // Second-segment chunk: it is stored, and the offset jumps past it onto the next
                  // length character.
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  // Second segment exhausted. The unpacked table is published, an empty cache of
                  // the same size is allocated and the logger is created, then the outer loop is
                  // left for good.
                  a_2 = decoded;
                  b = new String[12];
                  W = Logger.getInstance(um.class);
                  break chunks;
                default:
                  // First-segment chunk stored. If input remains, the next character becomes the
                  // new chunk length and the outer loop restarts with seed 100. Example: after the
                  // first chunk at offsets 0-42, offset becomes 43, the char there gives the next
                  // length, and offset 44 begins that chunk.
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue chunks;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Every second-segment chunk uses seed 95 and pass 0. Breaking out of the character
              // loop re-enters the pass loop, which copies pass into currentPass again.
              seed = 95;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            decodedChar = false;
            continue;
          }
          int mask;
          // Seven-step mask cycle keyed on the character index, so positions 0 and 7 use the same
          // mask.
          switch (index % 7) {
            case 0:
              mask = 80;
              break;
            case 1:
              mask = 108;
              break;
            case 2:
              mask = 79;
              break;
            case 3:
              mask = 64;
              break;
            case 4:
              mask = 116;
              break;
            case 5:
              mask = 123;
              break;
            default:
              mask = 35;
              break;
          }
          // Each character is XORed with the segment seed combined with the positional mask.
          // Example: at index 0 of a first-segment chunk the factor is 100 ^ 80 = 52.
          chars[index] = (char) (chars[index] ^ (chunkSeed ^ mask));
          index++;
          decodedChar = true;
        }
      }
    }
  }

  /**
   * Keeps the four references, then runs two setup calls on this instance in a fixed order. The
   * fields are assigned first so those calls can already use them.
   */
  um(@NotNull com.intellij.ide.u.l owner,
     @NotNull com.intellij.ide.u.u.e config,
     @NotNull com.intellij.ide.u.z.uP model2,
     @NotNull Map nodesByKey,
     long clientWithStrings) throws IllegalAccessException {
    // The superclass receives a key derived from clientWithStrings by XOR and a value read with
    // get(null) and cast to com.intellij.ide.consent.R.
    super(clientWithStrings ^ 0x49f2bc76842aL,
          (com.intellij.ide.consent.R) com.jetbrains.codeWithMe.model.a.c(4222502877394195911L, clientWithStrings).get(null));
    // Each setup call gets its own key, made by XOR of the caller's key with a distinct constant.
    // The same caller key always gives the same pair.
    long key = clientWithStrings ^ 0x9b280602d5dL;
    long key2 = clientWithStrings ^ 0x3ba83ecf6e4fL;
    try {
      B = owner;
      Y = nodesByKey;
      this.m = model2;
      this.k = config;
      Object[] args = com.jetbrains.codeWithMe.model.a.a(key);
      // The second setup call runs only after the first returns normally; a failure in the first
      // skips it.
      Method method = com.jetbrains.codeWithMe.model.a.d(4263272767727659363L, clientWithStrings);
      try {
        // invoke wraps anything the target throws in InvocationTargetException. Unwrapping
        // rethrows the original, so callers see the real failure rather than the reflective
        // wrapper.
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(key2);
      method = com.jetbrains.codeWithMe.model.a.d(4263487613347154220L, clientWithStrings);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Everything that reaches here leaves through rethrowUnchecked, including checked exceptions
      // from the unwrapped target, so the declared IllegalAccessException does not limit what can
      // propagate.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Joins the split key, reads an object from this instance and invokes a method on that object,
   * not on this, with a derived key and a null second argument.
   */
  @Override
  public void q(int keyHigh, short keyMid, int keyLow) {
    try {
      // Rebuilds one long from three parts: keyHigh fills bits 63-32, the low 16 bits of keyMid
      // fill bits 31-16 and the low 16 bits of keyLow fill bits 15-0. Shifting left by 48 and then
      // unsigned right removes sign extension. Example: 1, 2, 3 give 0x0000000100020003, and
      // keyMid -1 contributes only 0xFFFF0000.
      long clientWithStrings = (long) keyHigh << 32 | ((long) keyMid << 48) >>> 32 | ((long) keyLow << 48) >>> 48;
      long key = clientWithStrings ^ 0x44e64c521a0bL;
      Object target = com.jetbrains.codeWithMe.model.a.c(-7694211470658382584L, clientWithStrings).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.a.a(key, null);
      Method method = com.jetbrains.codeWithMe.model.a.d(-7756080474099638959L, clientWithStrings);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Passes a value read from this instance, the literal true, null and a derived key to a method
   * invoked with a null receiver. By the Method.invoke rules, that call only succeeds if the
   * method is static.
   */
  @Override
  public void M(long clientWithStrings) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.a.a(
          com.jetbrains.codeWithMe.model.a.c(5999337575540986737L, clientWithStrings).get(this),
          true, null,
          clientWithStrings ^ 0x29abd8da5cd3L);
      Method method = com.jetbrains.codeWithMe.model.a.d(5918648781547237373L, clientWithStrings);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Ends with one call on the value read from this as session. When j.u() returns null, the
   * Boolean returned from the session must first be true, and a call on a second value runs before
   * the session is read again.
   */
  @Override
  public void S(long clientWithStrings) {
    try {
      long key = clientWithStrings ^ 0xcb2a51630d2L;
      long key2 = clientWithStrings ^ 0x6bcee87dc74eL;
      long key3 = clientWithStrings ^ 0xdcef02b6256L;
      // Only whether j.u() returns null matters in this method. With a non-null array, the Boolean
      // test, the intermediate call and the re-read are all skipped.
      String[] strings = j.u();
      com.intellij.ide.u.z.uP session;
      try {
        // First read of the session value. With a non-null j.u() result, this is the value the
        // final call uses.
        session = (com.intellij.ide.u.z.uP) com.jetbrains.codeWithMe.model.a.c(4612065652321406362L, clientWithStrings).get(this);
        if (strings == null) {
          Object[] args = com.jetbrains.codeWithMe.model.a.a(key);
          Method method = com.jetbrains.codeWithMe.model.a.d(4612418996558163282L, clientWithStrings);
          boolean ready;
          try {
            // The result is unboxed from Boolean, so the method must return a non-null Boolean.
            ready = (Boolean) method.invoke(session, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // A false answer ends the method quietly: no final call and no error.
          if (!ready) {
            return;
          }
          Object target = com.jetbrains.codeWithMe.model.a.c(4615778494163779646L, clientWithStrings).get(this);
          args = com.jetbrains.codeWithMe.model.a.a(key2);
          method = com.jetbrains.codeWithMe.model.a.d(4714113922135324744L, clientWithStrings);
          try {
            method.invoke(target, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Read again after the call on the other value, so the final step uses what the field
          // holds now rather than the earlier copy.
          session = (com.intellij.ide.u.z.uP) com.jetbrains.codeWithMe.model.a.c(4612065652321406362L, clientWithStrings).get(this);
        }
      }
      catch (IllegalStateException ex) {
        // a(IllegalStateException) returns its argument, so this rethrows the same exception
        // unchanged.
        throw a(ex);
      }
      Object[] args = com.jetbrains.codeWithMe.model.a.a(key3);
      Method method = com.jetbrains.codeWithMe.model.a.d(4613227907613300318L, clientWithStrings);
      try {
        // Reached in both branches; the receiver is the session as last read.
        method.invoke(session, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Hands a Runnable to a method invoked on a value read from this. The Runnable does nothing
   * until that receiver runs it.
   */
  @Override
  public void n(int keyHigh, short keyMid, int keyLow) {
    try {
      long clientWithStrings = (long) keyHigh << 32 | ((long) keyMid << 48) >>> 32 | ((long) keyLow << 48) >>> 48;
      Object target = com.jetbrains.codeWithMe.model.a.c(-7518185045060484269L, clientWithStrings).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.a.a((Runnable) () -> {
        try {
          // The Runnable uses fixed keys of its own rather than the joined caller key, so its
          // lookups do not depend on the arguments passed to n.
          long lambdaKey = 69719877580676L;
          long urlKey = lambdaKey ^ 0x238a1dca152aL;
          try {
            Object[] urlArgs = com.jetbrains.codeWithMe.model.a.a(urlKey);
            Method urlMethod = com.jetbrains.codeWithMe.model.a.d(8490198685003656800L, lambdaKey);
            String url;
            try {
              // The URL comes from a method invoked with a null receiver and is passed to
              // BrowserUtil.browse, which opens it in the system browser.
              url = (String) urlMethod.invoke(null, urlArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // If the lookup, the call or the browse fails with an Exception, it is logged at error
            // level through a Logger read with get(null). An Error is not caught there and reaches
            // the outer rethrowUnchecked.
            BrowserUtil.browse(url);
          }
          catch (Exception ex) {
            ((Logger) com.jetbrains.codeWithMe.model.a.c(8412386094143148886L, lambdaKey).get(null)).error(ex);
          }
        }
        catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      Method method = com.jetbrains.codeWithMe.model.a.d(-7572615009080840840L, clientWithStrings);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Checks the item obtained from a value read on this. It returns if the check passes and
   * otherwise throws IllegalStateException with a message taken from the string table.
   */
  private void N(long clientWithStrings) {
    try {
      long key = clientWithStrings ^ 0x49809d74ebfbL;
      // The item's source is read from this and queried with a key derived from clientWithStrings.
      Object source = com.jetbrains.codeWithMe.model.a.c(1617992713000754159L, clientWithStrings).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.a.a(key);
      Method method = com.jetbrains.codeWithMe.model.a.d(1681360044265813815L, clientWithStrings);
      com.intellij.ide.u.w selected;
      try {
        selected = (com.intellij.ide.u.w) method.invoke(source, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        Object state = selected;
        // Only a positive key runs the null test and the check on the item. For such a key, a null
        // item returns without any check.
        if (clientWithStrings > 0L) {
          if (state == null) {
            return;
          }
          Object registry = com.jetbrains.codeWithMe.model.a.c(1617921226686596607L, clientWithStrings).get(this);
          Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(selected);
          Method check = com.jetbrains.codeWithMe.model.a.d(1499608757341566422L, clientWithStrings);
          try {
            state = check.invoke(registry, checkArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // Unboxing requires state to hold a non-null Boolean at this point.
        boolean valid = (Boolean) state;
        if (valid) {
          // A passing check returns here; otherwise control falls through to the throw below.
          return;
        }
      }
      catch (IllegalStateException ex) {
        throw a(ex);
      }
      // The message comes from a(id, seed, key) with id 1293283463 and seed 1293256048. The key is
      // the int cast of clientWithStrings, which keeps its low 32 bits, and the table slot depends
      // on id ^ key, so a different key selects a different slot.
      throw new IllegalStateException(a(1293267690 + 15773, 1293267690 - 11642, (int) clientWithStrings));
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Sets up the state of this instance in a fixed order. It stores two converted values, registers
   * a mapping function, attaches callbacks to the value found for the current item, and stores the
   * available list and a selection. It then attaches option callbacks and ends with a static call
   * that receives this instance.
   */
  private void u_3(long clientWithStrings) {
    try {
      long key = clientWithStrings ^ 0x6fb870266a61L;
      // Splits a derived key back into bits 63-32, bits 31-16 and bits 15-0, the inverse of the
      // joining done in q, n and g. Example: 0x0000000100020003 gives 1, 2 and 3.
      int optionHigh = (int) (key >>> 32);
      int optionMid = (int) ((key << 32) >>> 48);
      int optionLow = (int) ((key << 48) >>> 48);
      // key2 goes with every call to method id 6084076832862652641L below. key12 uses the same
      // constant, so it equals key2, and key13 likewise equals key7.
      long key2 = clientWithStrings ^ 0x9f128ae1d7eL;
      long key3 = clientWithStrings ^ 0x2bad7c0ca9baL;
      long key4 = clientWithStrings ^ 0x11d302d6c550L;
      long key5 = clientWithStrings ^ 0x7b9a23dba8e9L;
      long key6 = clientWithStrings ^ 0x6d2c9ece96feL;
      int bindHigh = (int) (key6 >>> 32);
      int bindMid = (int) ((key6 << 32) >>> 48);
      int bindLow = (int) ((key6 << 48) >>> 48);
      long key7 = clientWithStrings ^ 0x5dee9975eba9L;
      long key8 = clientWithStrings ^ 0x12b2368e1e6aL;
      long key9 = clientWithStrings ^ 0x610f0955d3f7L;
      long key10 = clientWithStrings ^ 0x5874b9a9c1adL;
      long key11 = clientWithStrings ^ 0x158b112b207fL;
      long key12 = clientWithStrings ^ 0x9f128ae1d7eL;
      long key13 = clientWithStrings ^ 0x5dee9975eba9L;
      long key14 = clientWithStrings ^ 0x7684d86f3e0L;
      int finishHigh = (int) (key14 >>> 32);
      int finishMid = (int) ((key14 << 32) >>> 48);
      int finishLow = (int) ((key14 << 48) >>> 48);

      // First stored value. A value is read from the object at field id 6154629061396862297L using
      // the split key parts, converted by a static call, and stored on this together with the
      // option read here.
      Object option = com.jetbrains.codeWithMe.model.a.c(6061978459358500987L, clientWithStrings).get(null);
      Object source = com.jetbrains.codeWithMe.model.a.c(6154629061396862297L, clientWithStrings).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.a.a(optionHigh, (short) optionMid, optionLow);
      Method method = com.jetbrains.codeWithMe.model.a.d(6057767828893443944L, clientWithStrings);
      Object value;
      try {
        value = method.invoke(source, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(value);
      method = com.jetbrains.codeWithMe.model.a.d(6066175170793004214L, clientWithStrings);
      Object converted;
      try {
        converted = method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Arguments are the option, key2 and the converted value. The same method id is used again
      // for each value this method stores.
      args = com.jetbrains.codeWithMe.model.a.a(option, key2, converted);
      method = com.jetbrains.codeWithMe.model.a.d(6084076832862652641L, clientWithStrings);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // j.u() is read once here. Whether it is null steers most later branches, including an early
      // return before the option callbacks when it is non-null.
      String[] strings = j.u();
      Object option2 = com.jetbrains.codeWithMe.model.a.c(6065789834816587031L, clientWithStrings).get(null);
      // Re-reads the same source instead of reusing the earlier local, so any change made by the
      // previous call on this is seen.
      source = com.jetbrains.codeWithMe.model.a.c(6154629061396862297L, clientWithStrings).get(this);
      args = com.jetbrains.codeWithMe.model.a.a(key3);
      // Unlike the first value, this one is fetched with the single key3 rather than split parts,
      // then converted by the same static method.
      method = com.jetbrains.codeWithMe.model.a.d(6084803448154605746L, clientWithStrings);
      try {
        value = method.invoke(source, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(value);
      method = com.jetbrains.codeWithMe.model.a.d(6066175170793004214L, clientWithStrings);
      try {
        converted = method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(option2, key2, converted);
      method = com.jetbrains.codeWithMe.model.a.d(6084076832862652641L, clientWithStrings);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Registers a Function from w to un. The two values read with get(null) here are used again
      // later: the first with the options call and the second when the selection is stored.
      args = com.jetbrains.codeWithMe.model.a.a(
          key4,
          com.jetbrains.codeWithMe.model.a.c(6153873445137388585L, clientWithStrings).get(null),
          com.jetbrains.codeWithMe.model.a.c(6153789781771458884L, clientWithStrings).get(null),
          (Function<com.intellij.ide.u.w, un>) item -> {
            try {
              // The function uses fixed keys of its own, independent of clientWithStrings, so it
              // makes the same lookups whenever it runs.
              long itemKey = 4605108736434L;
              long itemKey2 = itemKey ^ 0x327e2518ee3dL;
              String[] itemStrings = j.u();
              Object factory = com.jetbrains.codeWithMe.model.a.c(-3275681190278020863L, itemKey).get(this);
              Object[] itemArgs = com.jetbrains.codeWithMe.model.a.a(item);
              Method itemMethod = com.jetbrains.codeWithMe.model.a.d(-3399810463479049732L, itemKey);
              Object mapped;
              try {
                // The item is mapped through a value read from this instance. A null result passes
                // the cast and the instanceof test and is returned as null.
                mapped = itemMethod.invoke(factory, itemArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              un result = (un) mapped;
              // The extra call runs only when j.u() is null and the result is an l instance; any
              // other un is returned as produced.
              if (itemStrings == null && result instanceof l) {
                l expandable = (l) result;
                itemArgs = com.jetbrains.codeWithMe.model.a.a(itemKey2);
                itemMethod = com.jetbrains.codeWithMe.model.a.d(-3276307701502804652L, itemKey);
                try {
                  itemMethod.invoke(expandable, itemArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              return result;
            }
            catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
      method = com.jetbrains.codeWithMe.model.a.d(6110695236035178285L, clientWithStrings);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // current is read from the object at field id 6153731106752157949L, the same source later
      // queried for the stored selection and the options.
      Object currentSource = com.jetbrains.codeWithMe.model.a.c(6153731106752157949L, clientWithStrings).get(this);
      args = com.jetbrains.codeWithMe.model.a.a(key5);
      method = com.jetbrains.codeWithMe.model.a.d(6072917283331699749L, clientWithStrings);
      com.intellij.ide.u.w current;
      try {
        current = (com.intellij.ide.u.w) method.invoke(currentSource, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object listSource;
      resolved:
      {
        fetch:
        {
          try {
            markEmpty:
            {
              // With j.u() null, a null current skips the callback wiring and goes straight to
              // storing true. Otherwise the value matching current is looked up and cast to l.
              Object panelSource = current;
              if (strings == null) {
                if (panelSource == null) {
                  break markEmpty;
                }
                Object panels = com.jetbrains.codeWithMe.model.a.c(6153659620047406829L, clientWithStrings).get(this);
                args = com.jetbrains.codeWithMe.model.a.a(current);
                method = com.jetbrains.codeWithMe.model.a.d(6286237723270796816L, clientWithStrings);
                try {
                  panelSource = method.invoke(panels, args);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              l panel = (l) panelSource;
              // Attaches a Consumer of Pair to that value. The bind key travels as split parts
              // interleaved with two values read with get(null), in the order int, value, value,
              // short, int.
              args = com.jetbrains.codeWithMe.model.a.a(
                  bindHigh,
                  com.jetbrains.codeWithMe.model.a.c(6066835028860203183L, clientWithStrings).get(null),
                  com.jetbrains.codeWithMe.model.a.c(6062988465176293537L, clientWithStrings).get(null),
                  (short) bindMid,
                  bindLow,
                  (Consumer<Pair>) pair -> {
                    try {
                      long pairKey = 58586081955264L;
                      long pairKey2 = pairKey ^ 0x61e0bb7f277dL;
                      long pairKey3 = pairKey ^ 0x43e0461e2df3L;
                      long pairKey4 = pairKey ^ 0x790b8671c6e0L;
                      String[] pairStrings = j.u();
                      // The pair's first element is cast to e and its second to
                      // com.intellij.license.N.N; either cast fails if the pair holds other types.
                      e first = (e) pair.first;
                      com.intellij.license.N.N second = (com.intellij.license.N.N) pair.second;
                      j table = (j) com.jetbrains.codeWithMe.model.a.c(-8095937556254607329L, pairKey).get(null);
                      Object candidate = first;
                      boolean useCandidate = true;
                      // When the Boolean read from first is true, the candidate is dropped.
                      // Otherwise the candidate becomes a value derived from first, which may be
                      // null.
                      if (pairStrings == null) {
                        Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(pairKey2);
                        Method checkMethod = com.jetbrains.codeWithMe.model.a.d(-8092459828276852652L, pairKey);
                        boolean flag;
                        try {
                          flag = (Boolean) checkMethod.invoke(candidate, checkArgs);
                        }
                        catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        if (flag) {
                          useCandidate = false;
                        }
                        else {
                          checkArgs = com.jetbrains.codeWithMe.model.a.a(pairKey3);
                          checkMethod = com.jetbrains.codeWithMe.model.a.d(-8092967644810368165L, pairKey);
                          try {
                            candidate = checkMethod.invoke(first, checkArgs);
                          }
                          catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                        }
                      }
                      // present is true if a kept candidate is non-null or if second is non-null.
                      // Example: a true flag with a null second gives false; a false flag with a
                      // non-null derived value gives true.
                      boolean present = useCandidate && candidate != null || second != null;
                      // The Boolean is passed to a call on this together with the value read from
                      // j and a fixed key.
                      Object[] pairArgs = com.jetbrains.codeWithMe.model.a.a(table, pairKey4, Boolean.valueOf(present));
                      Method pairMethod = com.jetbrains.codeWithMe.model.a.d(-8074800888949402753L, pairKey);
                      try {
                        pairMethod.invoke(this, pairArgs);
                      }
                      catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    }
                    catch (Throwable thrown) {
                      throw rethrowUnchecked(thrown);
                    }
                  });
              method = com.jetbrains.codeWithMe.model.a.d(6108106899797947819L, clientWithStrings);
              try {
                method.invoke(panel, args);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // Second callback: each com.intellij.ide.u.D.Q event is forwarded to a method on
              // this, with a value read with get(null) and a key fixed inside the lambda.
              args = com.jetbrains.codeWithMe.model.a.a(
                  com.jetbrains.codeWithMe.model.a.c(6069697185535220522L, clientWithStrings).get(null),
                  key7,
                  (Consumer<com.intellij.ide.u.D.Q>) event -> {
                    try {
                      long eventKey = 38550154395792L;
                      Object[] eventArgs = com.jetbrains.codeWithMe.model.a.a(
                          com.jetbrains.codeWithMe.model.a.c(4824907521716440548L, eventKey).get(null),
                          eventKey ^ 0x6f4c8ca90bb0L, event);
                      Method eventMethod = com.jetbrains.codeWithMe.model.a.d(4801009932083224111L, eventKey);
                      try {
                        eventMethod.invoke(this, eventArgs);
                      }
                      catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    }
                    catch (Throwable thrown) {
                      throw rethrowUnchecked(thrown);
                    }
                  });
              method = com.jetbrains.codeWithMe.model.a.d(6068928519672658347L, clientWithStrings);
              try {
                method.invoke(panel, args);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // listSource now holds the j.u() array, possibly null. A negative key leaves the
              // resolved block here, so the list fetch below is skipped and listSource keeps that
              // value.
              listSource = strings;
              if (clientWithStrings < 0L) {
                break resolved;
              }
              // A null array skips storing true and goes straight to fetching the list source; a
              // non-null one stores true first.
              if (listSource == null) {
                break fetch;
              }
            }
            // Stores true through the shared call with key2. This runs when current was null or
            // when j.u() returned non-null.
            args = com.jetbrains.codeWithMe.model.a.a(
                com.jetbrains.codeWithMe.model.a.c(6069448588120613761L, clientWithStrings).get(null),
                key2, Boolean.valueOf(true));
            method = com.jetbrains.codeWithMe.model.a.d(6084076832862652641L, clientWithStrings);
            try {
              method.invoke(this, args);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (IllegalStateException ex) {
            throw a(ex);
          }
        }
        // Fetches the list source with a no-argument call. Every path reaches this except the
        // negative-key exit above.
        Object panelRegistry = com.jetbrains.codeWithMe.model.a.c(6153659620047406829L, clientWithStrings).get(this);
        args = com.jetbrains.codeWithMe.model.a.d();
        method = com.jetbrains.codeWithMe.model.a.d(6337135058521993798L, clientWithStrings);
        try {
          listSource = method.invoke(panelRegistry, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      // A static call turns the source into the List of available items. The list is stored on
      // this before the selection is chosen, so the selection logic can test against it.
      args = com.jetbrains.codeWithMe.model.a.a(listSource);
      method = com.jetbrains.codeWithMe.model.a.d(6153991583387979110L, clientWithStrings);
      List available;
      try {
        available = (List) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(
          com.jetbrains.codeWithMe.model.a.c(6153944749931006505L, clientWithStrings).get(null), key2, available);
      method = com.jetbrains.codeWithMe.model.a.d(6084076832862652641L, clientWithStrings);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // The stored selection is read from the same source as current, using key8.
      Object selectionSource = com.jetbrains.codeWithMe.model.a.c(6153731106752157949L, clientWithStrings).get(this);
      args = com.jetbrains.codeWithMe.model.a.a(key8);
      method = com.jetbrains.codeWithMe.model.a.d(6070993842566214734L, clientWithStrings);
      com.intellij.ide.u.w selection;
      try {
        selection = (com.intellij.ide.u.w) method.invoke(selectionSource, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Picks the stored selection, the current item or the first available one.
      skipSelection:
      {
        applySelection:
        {
          try {
            checkSelection:
            {
              com.intellij.ide.u.w candidate;
              String[] candidateStrings;
              fallback:
              {
                // For a positive key and a null j.u() result, a non-null stored selection jumps to
                // the membership check, and a null one falls back to current.
                candidate = selection;
                candidateStrings = strings;
                if (clientWithStrings <= 0L) {
                  break fallback;
                }
                if (candidateStrings == null) {
                  if (candidate != null) {
                    break checkSelection;
                  }
                  candidate = current;
                }
                candidateStrings = strings;
              }
              firstAvailable:
              {
                // A non-null current becomes the selection and is applied directly, without the
                // membership check.
                if (candidateStrings == null) {
                  if (candidate == null) {
                    break firstAvailable;
                  }
                  candidate = current;
                }
                selection = candidate;
                if (clientWithStrings < 0L) {
                  break skipSelection;
                }
                if (strings == null) {
                  break applySelection;
                }
              }
              noFirst:
              {
                Object first;
                castFirst:
                {
                  if (clientWithStrings < 0L) {
                    break noFirst;
                  }
                  // With neither a stored selection nor current, the element at index 0 of the
                  // list is used. If the no-argument Boolean call on the list returns true, the
                  // null selection is applied as it is.
                  first = available;
                  if (strings != null) {
                    break castFirst;
                  }
                  args = com.jetbrains.codeWithMe.model.a.d();
                  method = com.jetbrains.codeWithMe.model.a.d(6323821722993648680L, clientWithStrings);
                  boolean empty;
                  try {
                    empty = (Boolean) method.invoke(first, args);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (empty) {
                    break applySelection;
                  }
                  args = com.jetbrains.codeWithMe.model.a.a(0);
                  method = com.jetbrains.codeWithMe.model.a.d(6086696677586566020L, clientWithStrings);
                  try {
                    first = method.invoke(available, args);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                }
                selection = (com.intellij.ide.u.w) first;
              }
              // Only a positive key goes on to apply the choice. A key of zero or less leaves the
              // block without storing any selection.
              if (clientWithStrings > 0L) {
                if (strings != null) {
                  break checkSelection;
                }
                break applySelection;
              }
              break skipSelection;
            }
            com.intellij.ide.u.w replacement;
            replace:
            {
              boolean matched;
              decided:
              {
                // Membership check: the list is asked about the selection, and a match is applied
                // unchanged.
                args = com.jetbrains.codeWithMe.model.a.a(selection);
                method = com.jetbrains.codeWithMe.model.a.d(6076634683258435746L, clientWithStrings);
                try {
                  matched = (Boolean) method.invoke(available, args);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (strings != null) {
                  break decided;
                }
                if (matched) {
                  break applySelection;
                }
                replacement = selection;
                if (strings != null) {
                  break replace;
                }
                // A selection not found in the list is tested by a static call with key9. If that
                // returns true, the selection is replaced by a value read with get(null);
                // otherwise the unmatched selection is still applied.
                args = com.jetbrains.codeWithMe.model.a.a(replacement, key9);
                method = com.jetbrains.codeWithMe.model.a.d(6154142037345649235L, clientWithStrings);
                try {
                  matched = (Boolean) method.invoke(null, args);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              if (!matched) {
                break applySelection;
              }
              replacement = (com.intellij.ide.u.w) com.jetbrains.codeWithMe.model.a.c(6071734703742002608L,
                  clientWithStrings).get(null);
            }
            selection = replacement;
          }
          catch (IllegalStateException ex) {
            throw a(ex);
          }
        }
        // Stores the chosen selection, possibly null, under the same value that was passed along
        // with the mapping function.
        args = com.jetbrains.codeWithMe.model.a.a(
            com.jetbrains.codeWithMe.model.a.c(6153789781771458884L, clientWithStrings).get(null), key2, selection);
        method = com.jetbrains.codeWithMe.model.a.d(6084076832862652641L, clientWithStrings);
        try {
          method.invoke(this, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      // options is read from the same source with key10 and later passed to the options binding.
      Object optionsSource = com.jetbrains.codeWithMe.model.a.c(6153731106752157949L, clientWithStrings).get(this);
      args = com.jetbrains.codeWithMe.model.a.a(key10);
      method = com.jetbrains.codeWithMe.model.a.d(6154054041917900436L, clientWithStrings);
      com.intellij.ide.consent.O options;
      try {
        options = (com.intellij.ide.consent.O) method.invoke(optionsSource, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(key11,
          com.jetbrains.codeWithMe.model.a.c(6153873445137388585L, clientWithStrings).get(null));
      // Produces a un value through a call on this with key11 and the value also passed with the
      // mapping function. The cast accepts null.
      method = com.jetbrains.codeWithMe.model.a.d(6057652502493841514L, clientWithStrings);
      Object createdValue;
      try {
        createdValue = method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      un created = (un) createdValue;
      listeners:
      {
        bindOptions:
        {
          try {
            // A non-null j.u() result returns here, so neither the option callbacks nor the final
            // static call run.
            if (strings != null) {
              return;
            }
            // A key of zero or less skips both option bindings and goes straight to the final
            // static call.
            if (clientWithStrings <= 0L) {
              break listeners;
            }
            // Only an l instance receives the options; any other value still gets the context
            // callback below.
            if (!(created instanceof l)) {
              break bindOptions;
            }
          }
          catch (IllegalStateException ex) {
            throw a(ex);
          }
          l optionsPanel = (l) created;
          args = com.jetbrains.codeWithMe.model.a.a(
              com.jetbrains.codeWithMe.model.a.c(6109132898474218341L, clientWithStrings).get(null), key12, options);
          method = com.jetbrains.codeWithMe.model.a.d(6068189058030395077L, clientWithStrings);
          try {
            method.invoke(optionsPanel, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // Registers a Consumer of com.intellij.ide.consent.C on this. Each context first receives
        // a supplier and a split key, then is passed to every un in a collection read from this.
        args = com.jetbrains.codeWithMe.model.a.a(
            com.jetbrains.codeWithMe.model.a.c(6068685796349901235L, clientWithStrings).get(null),
            key13,
            (Consumer<com.intellij.ide.consent.C>) context -> {
              try {
                long contextKey = 140100506574392L;
                long contextKey2 = contextKey ^ 0x79a2681012e5L;
                Object[] contextArgs = com.jetbrains.codeWithMe.model.a.a(
                    com.jetbrains.codeWithMe.model.a.c(6683036331645166504L, contextKey).get(null),
                    (int) (contextKey2 >>> 32),
                    (short) (int) ((contextKey2 << 32) >>> 48),
                    (int) ((contextKey2 << 48) >>> 48),
                    (Supplier<com.intellij.ide.consent.R>) () -> {
                      // The supplier reads the value again on every get rather than capturing it
                      // once at registration.
                      try {
                        return (com.intellij.ide.consent.R) com.jetbrains.codeWithMe.model.a.c(-413759184675695332L,
                            37186941941962L).get(null);
                      }
                      catch (Throwable thrown) {
                        throw rethrowUnchecked(thrown);
                      }
                    });
                Method contextMethod = com.jetbrains.codeWithMe.model.a.d(6656020026374984080L, contextKey);
                try {
                  contextMethod.invoke(context, contextArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // The collection is fetched each time the consumer runs, not when it is
                // registered.
                Object modelSource = com.jetbrains.codeWithMe.model.a.c(6701367290392170123L, contextKey).get(this);
                contextArgs = com.jetbrains.codeWithMe.model.a.d();
                contextMethod = com.jetbrains.codeWithMe.model.a.d(6870334811546795080L, contextKey);
                Collection models;
                try {
                  models = (Collection) contextMethod.invoke(modelSource, contextArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // Each item receives the context through its own reflective call. An exception
                // from one item stops delivery to the remaining ones, because rethrowUnchecked
                // carries it out of forEach.
                models.forEach((Consumer<un>) listener -> {
                  try {
                    long listenerKey = 60041590169893L;
                    Object[] listenerArgs = com.jetbrains.codeWithMe.model.a.a(
                        com.jetbrains.codeWithMe.model.a.c(7152629617097363144L, listenerKey).get(null),
                        listenerKey ^ 0x7ad8a14c2a05L, context);
                    Method listenerMethod = com.jetbrains.codeWithMe.model.a.d(7155651247506352574L, listenerKey);
                    try {
                      listenerMethod.invoke(listener, listenerArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                  catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                  }
                });
              }
              catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
              }
            });
        method = com.jetbrains.codeWithMe.model.a.d(6059183963979420061L, clientWithStrings);
        try {
          method.invoke(this, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Final static call: split key parts interleaved with this and the source value, in the
      // order int, this, value, short, int.
      args = com.jetbrains.codeWithMe.model.a.a(finishHigh, this,
          com.jetbrains.codeWithMe.model.a.c(6154629061396862297L, clientWithStrings).get(this),
          (short) finishMid, finishLow);
      method = com.jetbrains.codeWithMe.model.a.d(6154701142563931892L, clientWithStrings);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Tells whether any element of the List returned by a static call matches productFilter.
   * ContainerUtil.exists answers false for an empty list.
   */
  private static boolean h(@NotNull com.intellij.ide.u.w productFilter, long clientWithStrings) {
    try {
      long key = clientWithStrings ^ 0x138d6582a98eL;
      Object[] args = com.jetbrains.codeWithMe.model.a.a(key);
      Method method = com.jetbrains.codeWithMe.model.a.d(-8668290385286487397L, clientWithStrings);
      List plugins;
      try {
        plugins = (List) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Each element is cast to IdeaPluginDescriptor before matching, and the search stops at the
      // first match.
      return ContainerUtil.exists(plugins, plugin -> matchesProduct(productFilter, (IdeaPluginDescriptor) plugin));
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Opens a URL built from three inputs: a com.intellij.ide.u.Z read from this, a w obtained
   * through a call on this, and a Boolean computed for that w.
   */
  @Override
  public void g(int keyHigh, short keyMid, int keyLow) {
    try {
      long clientWithStrings = (long) keyHigh << 32 | ((long) keyMid << 48) >>> 32 | ((long) keyLow << 48) >>> 48;
      long key = clientWithStrings ^ 0xb5168d5079eL;
      long key2 = clientWithStrings ^ 0x28b5fc674bfdL;
      long key3 = clientWithStrings ^ 0x74bd24a3345bL;
      long key4 = clientWithStrings ^ 0x564a211995a0L;
      // Whether j.u() returns null is used only to decide the inversion below.
      String[] strings = j.u();
      Object source = com.jetbrains.codeWithMe.model.a.c(4532373858466241355L, clientWithStrings).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.a.a(key);
      Method method = com.jetbrains.codeWithMe.model.a.d(4348284569033661295L, clientWithStrings);
      com.intellij.ide.u.Z links;
      try {
        links = (com.intellij.ide.u.Z) method.invoke(source, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(key2,
          com.jetbrains.codeWithMe.model.a.c(4531916506231403206L, clientWithStrings).get(null));
      method = com.jetbrains.codeWithMe.model.a.d(4581049113732883432L, clientWithStrings);
      Object found;
      try {
        found = method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.u.w product = (com.intellij.ide.u.w) found;
      boolean selected;
      try {
        args = com.jetbrains.codeWithMe.model.a.a(key3, product);
        method = com.jetbrains.codeWithMe.model.a.d(4532571226636157709L, clientWithStrings);
        try {
          // The Boolean from the call with key3 and the product is inverted when j.u() is null and
          // kept as it is otherwise.
          selected = (Boolean) method.invoke(this, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (strings == null) {
          selected = !selected;
        }
      }
      catch (IllegalStateException ex) {
        throw a(ex);
      }
      args = com.jetbrains.codeWithMe.model.a.a(product, selected, key4);
      method = com.jetbrains.codeWithMe.model.a.d(4349191676221431672L, clientWithStrings);
      String url;
      try {
        // The Z value builds the URL from the product, the Boolean and key4; the result is then
        // opened with BrowserUtil.browse.
        url = (String) method.invoke(links, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns whether assetContext equals the item read, with a derived key, from a value on this.
   * Under the general equals contract a null item gives false, and assetContext itself must not be
   * null.
   */
  private boolean u(@NotNull long key, @NotNull com.intellij.ide.u.w assetContext) {
    try {
      long key2 = key ^ 0x3219ea34f730L;
      Object source = com.jetbrains.codeWithMe.model.a.c(774399601822435108L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.a.a(key2);
      Method method = com.jetbrains.codeWithMe.model.a.d(837141301903207420L, key);
      com.intellij.ide.u.w selected;
      try {
        selected = (com.intellij.ide.u.w) method.invoke(source, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return assetContext.equals(selected);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Passes the descriptor's product code, together with a value obtained from productFilter, to a
   * static comparison and returns its Boolean. The key is fixed, so the result does not depend on
   * any caller key.
   */
  private static boolean matchesProduct(com.intellij.ide.u.w productFilter, IdeaPluginDescriptor product) {
    try {
      long key = 38951207648786L;
      long key2 = key ^ 0x3b97ca231300L;
      // The product code is read once and passed on unchanged to the static comparison.
      String productCode = product.getProductCode();
      Object[] args = com.jetbrains.codeWithMe.model.a.a(key2);
      Method method = com.jetbrains.codeWithMe.model.a.d(4568517823222636763L, key);
      Object licenses;
      try {
        // Whatever the call on productFilter returns is passed along untyped as the second
        // argument.
        licenses = method.invoke(productFilter, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.a.a(productCode, licenses);
      method = com.jetbrains.codeWithMe.model.a.d(4586607889056486426L, key);
      try {
        return (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Returns the exception unchanged so that callers can rethrow it.
  private static IllegalStateException a(IllegalStateException ise) {
    return ise;
  }

  // Decodes an entry of the string table and caches it in b.
  private static String a(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffffe5cb choose the slot, and they must fall within the
    // twelve entries. Example: a combined value of 0x12340005 selects slot 5.
    int index = (id ^ key ^ 0xffffe5cb) & 0xffff;
    // Each slot is decoded only once. Later calls that map to the same slot return the cached
    // string, even if they pass a different seed.
    if (b[index] == null) {
      char[] chars = a_2[index].toCharArray();
      int salt;
      // The low byte of the stored first character picks a salt from a fixed 256-way table; the
      // value 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0: salt = 132; break;
        case 1: salt = 45; break;
        case 2: salt = 229; break;
        case 3: salt = 128; break;
        case 4: salt = 232; break;
        case 5: salt = 130; break;
        case 6: salt = 80; break;
        case 7: salt = 228; break;
        case 8: salt = 141; break;
        case 9: salt = 164; break;
        case 10: salt = 5; break;
        case 11: salt = 195; break;
        case 12: salt = 93; break;
        case 13: salt = 226; break;
        case 14: salt = 240; break;
        case 15: salt = 214; break;
        case 16: salt = 189; break;
        case 17: salt = 144; break;
        case 18: salt = 94; break;
        case 19: salt = 64; break;
        case 20: salt = 89; break;
        case 21: salt = 117; break;
        case 22: salt = 162; break;
        case 23: salt = 245; break;
        case 24: salt = 44; break;
        case 25: salt = 42; break;
        case 26: salt = 135; break;
        case 27: salt = 215; break;
        case 28: salt = 137; break;
        case 29: salt = 3; break;
        case 30: salt = 255; break;
        case 31: salt = 124; break;
        case 32: salt = 251; break;
        case 33: salt = 197; break;
        case 34: salt = 24; break;
        case 35: salt = 120; break;
        case 36: salt = 49; break;
        case 37: salt = 206; break;
        case 38: salt = 26; break;
        case 39: salt = 107; break;
        case 40: salt = 74; break;
        case 41: salt = 20; break;
        case 42: salt = 83; break;
        case 43: salt = 108; break;
        case 44: salt = 19; break;
        case 45: salt = 58; break;
        case 46: salt = 97; break;
        case 47: salt = 136; break;
        case 48: salt = 185; break;
        case 49: salt = 113; break;
        case 50: salt = 77; break;
        case 51: salt = 200; break;
        case 52: salt = 253; break;
        case 53: salt = 133; break;
        case 54: salt = 186; break;
        case 55: salt = 0; break;
        case 56: salt = 142; break;
        case 57: salt = 1; break;
        case 58: salt = 180; break;
        case 59: salt = 99; break;
        case 60: salt = 35; break;
        case 61: salt = 123; break;
        case 62: salt = 244; break;
        case 63: salt = 177; break;
        case 64: salt = 183; break;
        case 65: salt = 222; break;
        case 66: salt = 115; break;
        case 67: salt = 47; break;
        case 68: salt = 154; break;
        case 69: salt = 210; break;
        case 70: salt = 192; break;
        case 71: salt = 7; break;
        case 72: salt = 219; break;
        case 73: salt = 104; break;
        case 74: salt = 105; break;
        case 75: salt = 234; break;
        case 76: salt = 98; break;
        case 77: salt = 202; break;
        case 78: salt = 81; break;
        case 79: salt = 41; break;
        case 80: salt = 227; break;
        case 81: salt = 76; break;
        case 82: salt = 252; break;
        case 83: salt = 131; break;
        case 84: salt = 73; break;
        case 85: salt = 11; break;
        case 86: salt = 25; break;
        case 87: salt = 15; break;
        case 88: salt = 66; break;
        case 89: salt = 146; break;
        case 90: salt = 90; break;
        case 91: salt = 174; break;
        case 92: salt = 165; break;
        case 93: salt = 84; break;
        case 94: salt = 196; break;
        case 95: salt = 176; break;
        case 96: salt = 230; break;
        case 97: salt = 158; break;
        case 98: salt = 22; break;
        case 99: salt = 119; break;
        case 100: salt = 102; break;
        case 101: salt = 12; break;
        case 102: salt = 203; break;
        case 103: salt = 198; break;
        case 104: salt = 87; break;
        case 105: salt = 250; break;
        case 106: salt = 152; break;
        case 107: salt = 239; break;
        case 108: salt = 182; break;
        case 109: salt = 75; break;
        case 110: salt = 46; break;
        case 111: salt = 138; break;
        case 112: salt = 54; break;
        case 113: salt = 193; break;
        case 114: salt = 143; break;
        case 115: salt = 209; break;
        case 116: salt = 6; break;
        case 117: salt = 4; break;
        case 118: salt = 43; break;
        case 119: salt = 184; break;
        case 120: salt = 237; break;
        case 121: salt = 85; break;
        case 122: salt = 92; break;
        case 123: salt = 62; break;
        case 124: salt = 201; break;
        case 125: salt = 149; break;
        case 126: salt = 70; break;
        case 127: salt = 50; break;
        case 128: salt = 190; break;
        case 129: salt = 205; break;
        case 130: salt = 32; break;
        case 131: salt = 27; break;
        case 132: salt = 173; break;
        case 133: salt = 181; break;
        case 134: salt = 56; break;
        case 135: salt = 82; break;
        case 136: salt = 157; break;
        case 137: salt = 224; break;
        case 138: salt = 172; break;
        case 139: salt = 233; break;
        case 140: salt = 126; break;
        case 141: salt = 216; break;
        case 142: salt = 218; break;
        case 143: salt = 30; break;
        case 144: salt = 8; break;
        case 145: salt = 61; break;
        case 146: salt = 156; break;
        case 147: salt = 48; break;
        case 148: salt = 59; break;
        case 149: salt = 71; break;
        case 150: salt = 129; break;
        case 151: salt = 238; break;
        case 152: salt = 207; break;
        case 153: salt = 52; break;
        case 154: salt = 13; break;
        case 155: salt = 221; break;
        case 156: salt = 40; break;
        case 157: salt = 68; break;
        case 158: salt = 246; break;
        case 159: salt = 106; break;
        case 160: salt = 199; break;
        case 161: salt = 179; break;
        case 162: salt = 34; break;
        case 163: salt = 103; break;
        case 164: salt = 31; break;
        case 165: salt = 67; break;
        case 166: salt = 243; break;
        case 167: salt = 188; break;
        case 168: salt = 57; break;
        case 169: salt = 223; break;
        case 170: salt = 28; break;
        case 171: salt = 53; break;
        case 172: salt = 79; break;
        case 173: salt = 39; break;
        case 174: salt = 153; break;
        case 175: salt = 95; break;
        case 176: salt = 242; break;
        case 177: salt = 225; break;
        case 178: salt = 213; break;
        case 179: salt = 148; break;
        case 180: salt = 91; break;
        case 181: salt = 145; break;
        case 182: salt = 170; break;
        case 183: salt = 29; break;
        case 184: salt = 17; break;
        case 185: salt = 23; break;
        case 186: salt = 208; break;
        case 187: salt = 16; break;
        case 188: salt = 116; break;
        case 189: salt = 127; break;
        case 190: salt = 101; break;
        case 191: salt = 211; break;
        case 192: salt = 69; break;
        case 193: salt = 248; break;
        case 194: salt = 21; break;
        case 195: salt = 88; break;
        case 196: salt = 118; break;
        case 197: salt = 191; break;
        case 198: salt = 220; break;
        case 199: salt = 63; break;
        case 200: salt = 112; break;
        case 201: salt = 159; break;
        case 202: salt = 151; break;
        case 203: salt = 114; break;
        case 204: salt = 125; break;
        case 205: salt = 160; break;
        case 206: salt = 163; break;
        case 207: salt = 161; break;
        case 208: salt = 55; break;
        case 209: salt = 155; break;
        case 210: salt = 139; break;
        case 211: salt = 96; break;
        case 212: salt = 175; break;
        case 213: salt = 217; break;
        case 214: salt = 111; break;
        case 215: salt = 134; break;
        case 216: salt = 78; break;
        case 217: salt = 65; break;
        case 218: salt = 121; break;
        case 219: salt = 36; break;
        case 220: salt = 60; break;
        case 221: salt = 241; break;
        case 222: salt = 109; break;
        case 223: salt = 212; break;
        case 224: salt = 51; break;
        case 225: salt = 178; break;
        case 226: salt = 140; break;
        case 227: salt = 37; break;
        case 228: salt = 147; break;
        case 229: salt = 236; break;
        case 230: salt = 235; break;
        case 231: salt = 150; break;
        case 232: salt = 122; break;
        case 233: salt = 167; break;
        case 234: salt = 33; break;
        case 235: salt = 72; break;
        case 236: salt = 18; break;
        case 237: salt = 100; break;
        case 238: salt = 2; break;
        case 239: salt = 14; break;
        case 240: salt = 247; break;
        case 241: salt = 86; break;
        case 242: salt = 254; break;
        case 243: salt = 171; break;
        case 244: salt = 110; break;
        case 245: salt = 169; break;
        case 246: salt = 10; break;
        case 247: salt = 249; break;
        case 248: salt = 231; break;
        case 249: salt = 187; break;
        case 250: salt = 166; break;
        case 251: salt = 194; break;
        case 252: salt = 9; break;
        case 253: salt = 38; break;
        case 254: salt = 204; break;
        default: salt = 168; break;
      }
      // Two starting keys come from seed ^ key: its low byte minus the salt and its second byte
      // minus the salt, each wrapped into 0-255. Example: mixed 0x1234 with salt 16 gives keyA
      // 0x24 and keyB 0x02, and a low byte of 5 with salt 16 gives -11, wrapped to 245.
      int mixed = seed ^ key;
      int keyA = (mixed & 0xff) - salt;
      if (keyA < 0) {
        keyA += 256;
      }
      int keyB = ((mixed & 0xffff) >>> 8) - salt;
      if (keyB < 0) {
        keyB += 256;
      }
      // Even positions use keyA and odd positions keyB, so the two keys advance independently. The
      // first character is decoded too, after its raw value has chosen the salt.
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ keyA);
          // After each character, its key is rotated right by 3 within 8 bits and then XORed with
          // the decoded character. Example: keyA 0x24 rotates to 0x84 before that XOR.
          keyA = ((keyA >>> 3 | keyA << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (c ^ keyB);
          keyB = ((keyB >>> 3 | keyB << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The result is interned and cached, so repeat calls return the same instance.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so the throwable leaves unchanged. The
    // RuntimeException return type lets callers write throw rethrowUnchecked(...), a call that
    // never completes normally.
    throw (T) thrown;
  }
}
