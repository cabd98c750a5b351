/*
 * Walks a JSON document held in bytes with a Jackson streaming parser and hands each event to a
 * JsonVisitor. Each visitor callback, and each step down into a nested object, field list, value
 * or array, is reached through a Method that ReflectionBridge.findMethod resolves from a long
 * constant and a key, with arguments packed by ReflectionBridge.packArgs. Each handler derives the
 * keys for its next calls by XORing its own key with fixed constants, or by splitting a key into
 * an int, a short and an int that a later handler puts back together. A callback that returns
 * false raises StopException, which parseInto swallows, so parsing ends early and the visitor is
 * still returned. Messages for unexpected tokens come from a string table that is decoded lazily
 * and cached, and every reflective call rethrows the cause of an InvocationTargetException so
 * callers see the original error.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * All state is static: strings is set once in the static initializer and cache fills lazily from
 * it; there are no other fields.
 */
@ApiStatus.Internal
public final class JsonDispatcher {
  /**
   * Encoded entries filled once by the static initializer; decode reads an entry by index and
   * never writes here.
   */
  private static final String[] strings;
  /**
   * Decoded forms of the table entries, filled lazily by decode at the same index, where a null
   * slot means not yet decoded; decode uses one index into both arrays, so an index valid for
   * strings must also be valid here.
   */
  private static final String[] cache = new String[2];

  // Decodes the encoded string table.
  static {
    // result receives one string per chunk in order; index counts filled slots, and strings is
    // assigned only after the last chunk is stored.
    String[] result = new String["  ".length()];
    int index = 0;
    String source = "";
    int sourceLength = source.length();
    // step is the length of the current chunk; the first is fixed, and each later length is read
    // from the character just after the previous chunk, so chunks are laid out as a length
    // character followed by that many characters.
    char step = (char)17;
    int pos = -1;
    outer:
    while (true) {
      pos++;
      char[] chunk = source.substring(pos, pos + step).toCharArray();
      int chunkLength = chunk.length;
      int j = 0;
      int count = chunkLength;
      char[] chunk1 = chunk;
      // limit is XORed into every character together with a per-position code; because it is
      // nonzero, the innermost loop transforms exactly one character per pass and then breaks.
      int limit = 64;
      int flag;
      // flag 0 means transform the character at j next, and flag 1 means check whether the chunk
      // is finished; a chunk of at most one character starts by transforming, a longer one starts
      // with the check, which with j at 0 switches straight to transforming.
      if (chunkLength <= 1) {
        flag = 0;
      } else {
        flag = 1;
      }
      while (true) {
        if (flag == 0) {
          int temp = limit;
          char[] chunk2 = chunk1;
          int k = j;
          while (true) {
            char[] chunk3 = chunk2;
            int m = k;
            int n = temp;
            char ch = chunk2[k];
            int code;
            // The code cycles through seven values as j grows, so characters 0, 7 and 14 of a
            // chunk share one code; j restarts at 0 for each chunk.
            switch (j % 7) {
              case 0:
                code = '_';
                break;
              case 1:
                code = '\r';
                break;
              case 2:
                code = '\b';
                break;
              case 3:
                code = 14;
                break;
              case 4:
                code = 12;
                break;
              case 5:
                code = '\\';
                break;
              default:
                code = (char)53;
                break;
            }
            // Each character is XORed with limit XOR the code; for example at j 0 the mask is 64 ^
            // 95 = 31.
            chunk3[m] = (char)(ch ^ (n ^ code));
            j++;
            if (limit != 0) {
              break;
            }
            temp = limit;
            chunk2 = chunk1;
            k = limit;
          }
          flag = 1;
          continue;
        }
        int temp = count;
        char[] chunk2 = chunk1;
        int k = limit;
        count = temp;
        // Once j reaches the chunk length every character has been transformed, and the chunk
        // becomes one interned table entry.
        if (temp <= j) {
          String str = new String(chunk1).intern();
          int m = count;
          result[index++] = str;
          // If characters remain, the one at the new position gives the next chunk's length and
          // the outer pos++ steps past it; otherwise the table is published to strings and
          // initialization ends.
          if ((pos += step) < sourceLength) {
            step = source.charAt(pos);
            break;
          }
          strings = result;
          break outer;
        }
        flag = 0;
      }
    }
  }

  /**
   * Forwards keys, target, a null and a key derived from mask to a static method resolved from
   * mask, and returns whatever that method returns. The derived key is mask XOR a constant, so one
   * mask always yields the same key.
   */
  public static Object callStatic(byte[] keys, long mask, InvocationTarget target) throws Throwable {
    long suffix = 0x225B4DC51DD4L ^ mask;
    Object[] args = ReflectionBridge.packArgs(keys, target, null, suffix);
    Method m = ReflectionBridge.findMethod(-79632636037705376L, mask);
    try {
      return m.invoke(null, args);
    } catch (InvocationTargetException ex) {
      // Rethrowing the target exception instead of the wrapper lets StopException, JsonException
      // and I/O errors reach callers unchanged; every reflective call in this class follows the
      // same pattern.
      throw ex.getTargetException();
    }
  }

  /**
   * Wraps name and target in a KeyedTarget with a key derived from mask, passes it with a second
   * derived key through a static method resolved from mask, then reads a field from the
   * KeyedTarget that method returns. The result is typed Object but, because of the cast, is a
   * String or null.
   */
  public static Object readString(byte[] keys, InvocationTarget target, String name, long mask) throws Throwable {
    long suffix = 0x460422EB3AA6L ^ mask;
    long kp = 0x42E06FAF161DL ^ mask;
    KeyedTarget t = new KeyedTarget(suffix, name, target);
    Object[] args = ReflectionBridge.packArgs(keys, t, kp);
    Method m = ReflectionBridge.findMethod(-1954190124504469203L, mask);
    Object keyedT;
    try {
      keyedT = m.invoke(null, args);
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    // The invoked method must return a KeyedTarget; any other result fails here with a
    // ClassCastException.
    KeyedTarget keyed = (KeyedTarget)keyedT;
    Field f = ReflectionBridge.findField(-1954263110801267133L, mask);
    return (String)f.get(keyed);
  }

  /**
   * Splits a key derived from seedMask into three parts for a ChainedTarget holding first and
   * rest, passes it through one static method, then calls a second method with the returned
   * ChainedTarget as receiver and another derived key as argument.
   */
  public static Object callChain(long seedMask, byte[] keys, InvocationTarget first, InvocationTarget... rest) throws Throwable {
    long half = seedMask ^ 0x6FBDCD3FEBAEL;
    // slot takes bits 32 and up, epoch bits 16 to 31, phase bits 0 to 15; for example half
    // 0x123456789ABC gives slot 0x1234, epoch 0x5678, phase 0x9ABC, and visitObject rebuilds a
    // long from such a triple in reverse.
    int slot = (int)(half >>> 32L);
    int epoch = (int)(half << 32L >>> 48L);
    int phase = (int)(half << 48L >>> 48L);
    long chainPrefix = 0x54F9B2C08253L ^ seedMask;
    long suffix = 0x6A91850976DAL ^ seedMask;
    // epoch is narrowed to short, so an epoch of 0x8000 or more becomes negative; the shifts that
    // rebuild the key in visitObject drop those sign bits again.
    ChainedTarget chain = new ChainedTarget(slot, rest, (short)epoch, phase, first);
    Object[] args = ReflectionBridge.packArgs(keys, chain, chainPrefix);
    Method m = ReflectionBridge.findMethod(8119783929457288547L, seedMask);
    Object chainT;
    try {
      chainT = m.invoke(null, args);
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    ChainedTarget chained = (ChainedTarget)chainT;
    Object[] args2 = ReflectionBridge.packArgs(suffix);
    Method m2 = ReflectionBridge.findMethod(8119975594536545072L, seedMask);
    try {
      return m2.invoke(chained, args2);
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
  }

  /**
   * Creates a Jackson parser over data, reads the first token and, if the document is not empty,
   * passes the parser, the visitor and three parts split from a derived key to a static method
   * resolved from seednonce. StopException ends parsing quietly, and any other failure propagates
   * after the parser is closed.
   */
  private static JsonVisitor parseInto(byte[] data, JsonVisitor visitor, long seednonce) throws Throwable {
    long v = 0x5BF73E23C529L ^ seednonce;
    int tick = (int)(v >>> 32L);
    int level = (int)(v << 32L >>> 48L);
    int stage = (int)(v << 48L >>> 48L);
    // Every branch that parses needs flags to return null; with a non-null result the parser is
    // still opened and closed, and the visitor comes back untouched.
    String[] _p = ActionUtil2.flags();
    try {
      JsonParser p = new JsonFactory().createParser(data);
      try {
        // nextToken has to run first because the handlers start from currentToken; empty input
        // gives null, so nothing is dispatched.
        if (_p == null && p.nextToken() != null) {
          Object[] args = ReflectionBridge.packArgs(null, p, visitor, tick, (short)level, stage);
          Method m = ReflectionBridge.findMethod(-937593842718336718L, seednonce);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
      } catch (Throwable throwable) {
        // The parser is closed here only for a non-negative seednonce; a failure in close is
        // attached as suppressed to the original error, so the parse error is not lost.
        if (seednonce >= 0L && (_p != null || p != null)) {
          try {
            p.close();
          } catch (Throwable throwable1) {
            throwable.addSuppressed(throwable1);
          }
        }
        throw throwable;
      }
      if (_p != null || p != null) {
        p.close();
      }
    } catch (StopException stopException) {
    }
    // Also reached when StopException escaped the inner block, so a parse stopped by a refusing
    // callback still yields the visitor with whatever it collected.
    return visitor;
  }

  /**
   * Handles one value expected to be an object: a Boolean callback decides whether to enter it,
   * its fields are walked or skipped, and a second callback confirms the closing brace. On entry
   * the parser sits on the value's first token; on success it is left on the token after the
   * object.
   */
  private static void visitObject(String fieldHint, JsonParser p, JsonVisitor visitor, int slot, short epoch, int phase) throws IOException {
    try {
      // Rebuilds the 64-bit key from its three parts: slot's low 32 bits go to the top, epoch's 16
      // bits to bits 16 to 31, phase's 16 bits to the bottom, so slot 0x1234, epoch 0x5678, phase
      // 0x9ABC give 0x123456789ABC. The shifts drop the sign bits of the short and the ints, so
      // negative parts do not spill into other fields.
      long key = (long)slot << 32 | (long)epoch << 48 >>> 32 | (long)phase << 48 >>> 48;
      long k0 = key ^ 0x214F8AC935FEL;
      long k = key ^ 0x74C5629398FDL;
      long k2 = key ^ 0x61DF730E854L;
      long k3 = key ^ 0x7BB12F850669L;
      String[] _p = ActionUtil2.flags();
      JsonToken t = p.currentToken();
      // Any token other than START_OBJECT skips the callbacks and goes straight to the report at
      // the end.
      if (_p == null && t == JsonToken.START_OBJECT) {
        Object[] args = ReflectionBridge.packArgs(fieldHint, k0);
        Method m = ReflectionBridge.findMethod(4023019114265483929L, key);
        boolean accepted;
        try {
          accepted = (Boolean)m.invoke(visitor, args);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        if (accepted) {
          // Moving off START_OBJECT makes the field walk start on the first field name, or on
          // END_OBJECT for an empty object.
          p.nextToken();
          Object[] args1 = ReflectionBridge.packArgs(p, k, visitor);
          Method m1 = ReflectionBridge.findMethod(4023765610491184997L, key);
          try {
            m1.invoke(null, args1);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } else {
          // Jackson's skipChildren leaves the parser on the matching END_OBJECT, so the closing
          // check below sees the same token as after a full walk.
          p.skipChildren();
        }
        t = p.currentToken();
        // The closing check runs only when epoch is zero or negative as a short; for a positive
        // epoch the method returns with the parser still on the object's last token.
        if (epoch <= 0) {
          if (t == JsonToken.END_OBJECT) {
            Object[] args2 = ReflectionBridge.packArgs(k2, fieldHint);
            Method m2 = ReflectionBridge.findMethod(4023703727542888933L, key);
            boolean closed;
            try {
              closed = (Boolean)m2.invoke(visitor, args2);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            // A true result moves past the closing brace for the caller; false stops the whole
            // parse through StopException, which parseInto catches.
            if (closed) {
              p.nextToken();
              return;
            }
            throw new StopException();
          }
          // Reached when the walk ended on something other than END_OBJECT; the token and k3 go to
          // a static method whose arguments have the shape of reportToken.
          Object[] args3 = ReflectionBridge.packArgs(t, k3);
          Method m3 = ReflectionBridge.findMethod(4023913733075181404L, key);
          try {
            m3.invoke(null, args3);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return;
      }
      Object[] args = ReflectionBridge.packArgs(t, k3);
      Method m = ReflectionBridge.findMethod(4023913733075181404L, key);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      // Exceptions pass through with their own type; sneakyThrow only lets checked throwables
      // leave without being declared here.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Walks an object's members from the current token: for each FIELD_NAME it moves to the value
   * and dispatches the name, the parser and the visitor to a static method, and it stops at a
   * closing token. The loop itself advances only one step onto each value, so the dispatched
   * method must consume that value or the same token is read again.
   */
  private static void visitFields(JsonParser p, long k2, JsonVisitor visitor) throws IOException {
    try {
      long k = 0x5B8AC2EC199DL ^ k2;
      long k3 = 0xF744D169E94L ^ k2;
      String[] _p = ActionUtil2.flags();
      do {
        JsonToken t = p.currentToken();
        if (t == JsonToken.FIELD_NAME) {
          // The name is captured before advancing, and the parser is then left on the value's
          // first token for the dispatched method.
          String name = p.currentName();
          p.nextToken();
          Object[] args = ReflectionBridge.packArgs(name, k, p, visitor);
          Method m = ReflectionBridge.findMethod(-5824616338197089242L, k2);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          if (k2 >= 0L && _p != null) {
            return;
          }
          continue;
        }
        // With a non-negative k2 either END_OBJECT or END_ARRAY ends the walk; with a negative k2
        // only END_OBJECT does.
        JsonToken end = JsonToken.END_OBJECT;
        if (k2 >= 0L && _p == null) {
          if (t == end) {
            return;
          }
          end = JsonToken.END_ARRAY;
        }
        if (t == end && _p == null) {
          return;
        }
        // Any other token goes with k3 to the method resolved from the second constant, and the
        // loop then reads currentToken again.
        Object[] args2 = ReflectionBridge.packArgs(t, k3);
        Method m2 = ReflectionBridge.findMethod(-5824661761108703327L, k2);
        try {
          m2.invoke(null, args2);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }
      while (_p == null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dispatches one JSON value by its first token. A scalar goes to a Boolean visitor callback with
   * its text. START_OBJECT goes to a handler taking the argument shape of visitObject, START_ARRAY
   * to one taking the shape of visitArray, and anything else to an error message ending in the
   * token's name. fieldHint is passed along unchanged and may be null, as visitArray supplies for
   * elements.
   */
  private static void visitScalar(String fieldHint, long k2, JsonParser p, JsonVisitor visitor) throws IOException {
    try {
      long k = 0x6C6213AC4532L ^ k2;
      // Two triples are split from two derived keys, in the bit layout visitObject puts back
      // together: the first goes with the scalar callback, the second to the object handler.
      int slot = (int)(k >>> 32L);
      int epoch = (int)(k << 32L >>> 48L);
      int phase = (int)(k << 48L >>> 48L);
      k = 0x2F4FA07F8160L ^ k2;
      int slot2 = (int)(k >>> 32L);
      int epoch2 = (int)(k << 32L >>> 48L);
      int phase2 = (int)(k << 48L >>> 48L);
      long k3 = 0x2A463379E6BAL ^ k2;
      String[] _p = ActionUtil2.flags();
      JsonToken t = p.currentToken();
      // Scalar tokens cover strings, numbers, true, false and null, so a JSON null also arrives
      // here with its text.
      if (_p == null && t.isScalarValue()) {
        Object[] args1 = ReflectionBridge.packArgs(slot, fieldHint, (short)epoch, p.getText(), phase);
        Method m1 = ReflectionBridge.findMethod(-5281463134055654571L, k2);
        boolean accepted;
        try {
          accepted = (Boolean)m1.invoke(visitor, args1);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        // Accepting consumes the value by advancing one token; refusing stops the parse.
        if (accepted) {
          p.nextToken();
          return;
        }
        throw new StopException();
      }
      JsonToken expected = JsonToken.START_OBJECT;
      if (k2 >= 0L && _p == null) {
        if (t == expected) {
          Object[] args = ReflectionBridge.packArgs(fieldHint, p, visitor, slot2, (short)epoch2, phase2);
          Method m = ReflectionBridge.findMethod(-5281161165857989253L, k2);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          return;
        }
        // With a k2 of zero, a token other than START_OBJECT ends here silently; only a positive
        // k2 goes on to the array check.
        if (k2 <= 0L) {
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (t == expected) {
        // k3 uses the same constant that visitArray XORs into its own k2 to form the key for its
        // elements, so a k3 passed into visitArray turns back into this k2 there: (C ^ k2) ^ C =
        // k2.
        Object[] args = ReflectionBridge.packArgs(fieldHint, k3, p, visitor);
        Method m = ReflectionBridge.findMethod(-5281550207883707545L, k2);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        if (_p == null) {
          return;
        }
      }
      // Reached for tokens that open no value, such as END_OBJECT, END_ARRAY or FIELD_NAME; the
      // message is a decoded table entry followed by the token's enum name, passed as the single
      // String argument that throwError also takes.
      String s = t.name();
      Object[] args2 = ReflectionBridge.packArgs(decode(1220785980 + 15998, -1220785980 - -13381, (int)k2) + s);
      Method m2 = ReflectionBridge.findMethod(-5281382849155048026L, k2);
      try {
        m2.invoke(null, args2);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Handles one value expected to be an array: a Boolean callback decides whether to enter it,
   * then each element is dispatched until END_ARRAY, or the array is skipped, and a closing
   * callback confirms the end. As in visitObject, success leaves the parser on the token after the
   * array, and a refusal at either callback stops the parse.
   */
  private static void visitArray(String fieldHint, long k2, JsonParser p, JsonVisitor visitor) throws IOException {
    try {
      long k3 = 0x17800C218DACL ^ k2;
      long k = 0x2A463379E6BAL ^ k2;
      // The triple for the closing callback is split from one derived key in the layout used by
      // callChain and visitObject.
      int slot = (int)((0x2327F9B0F66EL ^ k2) >>> 32L);
      int epoch = (int)((0x2327F9B0F66EL ^ k2) << 32L >>> 48L);
      int phase = (int)((0x2327F9B0F66EL ^ k2) << 48L >>> 48L);
      long k4 = 0x7EB8BC8361B3L ^ k2;
      String[] _p = ActionUtil2.flags();
      JsonToken t = p.currentToken();
      if (_p == null && t == JsonToken.START_ARRAY) {
        Object[] args1 = ReflectionBridge.packArgs(k3, fieldHint);
        Method m1 = ReflectionBridge.findMethod(5768112724417046867L, k2);
        boolean accepted;
        try {
          accepted = (Boolean)m1.invoke(visitor, args1);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        if (accepted) {
          // Moving off START_ARRAY means an empty array ends the loop at once, with no element
          // dispatched.
          p.nextToken();
          // Elements carry no field name, hence the null hint; the loop advances only through the
          // dispatched method, which must leave the parser past each element.
          while (p.currentToken() != JsonToken.END_ARRAY) {
            Object[] args2 = ReflectionBridge.packArgs(null, k, p, visitor);
            Method m = ReflectionBridge.findMethod(5768477254229592833L, k2);
            try {
              m.invoke(null, args2);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
        } else {
          // skipChildren leaves the parser on the matching END_ARRAY, the same token the element
          // loop stops on.
          p.skipChildren();
        }
        t = p.currentToken();
        // The closing check runs only for a positive k2; for zero or negative k2 the method
        // returns with the parser on END_ARRAY.
        if (k2 > 0L) {
          if (t == JsonToken.END_ARRAY) {
            Object[] args = ReflectionBridge.packArgs(fieldHint, slot, (short)epoch, phase);
            Method m = ReflectionBridge.findMethod(5767985578153925528L, k2);
            boolean closed;
            try {
              closed = (Boolean)m.invoke(visitor, args);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (closed) {
              p.nextToken();
              return;
            }
            throw new StopException();
          }
          // A token other than END_ARRAY after the elements is reported with k4 through a method
          // whose arguments have the shape of reportToken.
          Object[] args = ReflectionBridge.packArgs(t, k4);
          Method m = ReflectionBridge.findMethod(5768501108083619974L, k2);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return;
      }
      Object[] args = ReflectionBridge.packArgs(t, k4);
      Method m = ReflectionBridge.findMethod(5768501108083619974L, k2);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded table entry followed by the token's enum name, and passes it
   * as the only argument to a static method resolved from k2. Only the low 16 bits of k2 affect
   * which entry is chosen and how it is decoded, because decode masks with 0xffff and uses one
   * byte at a time.
   */
  private static void reportToken(JsonToken t, long k2) throws IOException {
    try {
      String s = t.name();
      Object[] args = ReflectionBridge.packArgs(decode(-952485690 + -(char)-14828, 952616760 - (char)-1068, (int)k2) + s);
      Method m = ReflectionBridge.findMethod(3584186601225280175L, k2);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws, so a call never returns normally.
   */
  private static void throwError(String msg) throws IOException {
    throw new JsonException(msg);
  }

  private static Throwable unwrap(Throwable t) {
    return t;
  }

  // Lazily decodes and caches an entry of the string table.
  private static String decode(int mask, int xor, int salt) {
    // The index mixes mask and salt and keeps 16 bits, so a call site reaches its entry only with
    // the matching salt; for example mask 0x4787 with salt 0 gives index 0.
    int base = (mask ^ salt ^ 0x4787) & 0xffff;
    // Each index is decoded once; later calls return the cached string directly.
    if (cache[base] == null) {
      char[] c = strings[base].toCharArray();
      char seed;
      // The first character's low byte picks a seed from a fixed table covering all 256 byte
      // values.
      switch (c[0] & 0xff) {
        case 0:
          seed = 95;
          break;
        case 1:
          seed = 28;
          break;
        case 2:
          seed = 249;
          break;
        case 3:
          seed = 85;
          break;
        case 4:
          seed = 160;
          break;
        case 5:
          seed = 231;
          break;
        case 6:
          seed = 230;
          break;
        case 7:
          seed = 168;
          break;
        case 8:
          seed = 184;
          break;
        case 9:
          seed = 79;
          break;
        case 10:
          seed = 206;
          break;
        case 11:
          seed = 62;
          break;
        case 12:
          seed = 83;
          break;
        case 13:
          seed = 195;
          break;
        case 14:
          seed = 113;
          break;
        case 15:
          seed = 88;
          break;
        case 16:
          seed = 207;
          break;
        case 17:
          seed = 50;
          break;
        case 18:
          seed = 157;
          break;
        case 19:
          seed = 180;
          break;
        case 20:
          seed = 176;
          break;
        case 21:
          seed = 148;
          break;
        case 22:
          seed = 161;
          break;
        case 23:
          seed = 186;
          break;
        case 24:
          seed = 20;
          break;
        case 25:
          seed = 125;
          break;
        case 26:
          seed = 244;
          break;
        case 27:
          seed = 34;
          break;
        case 28:
          seed = 41;
          break;
        case 29:
          seed = 32;
          break;
        case 30:
          seed = 226;
          break;
        case 31:
          seed = 52;
          break;
        case 32:
          seed = 126;
          break;
        case 33:
          seed = 181;
          break;
        case 34:
          seed = 172;
          break;
        case 35:
          seed = 114;
          break;
        case 36:
          seed = 56;
          break;
        case 37:
          seed = 138;
          break;
        case 38:
          seed = 90;
          break;
        case 39:
          seed = 193;
          break;
        case 40:
          seed = 124;
          break;
        case 41:
          seed = 248;
          break;
        case 42:
          seed = 251;
          break;
        case 43:
          seed = 200;
          break;
        case 44:
          seed = 202;
          break;
        case 45:
          seed = 253;
          break;
        case 46:
          seed = 214;
          break;
        case 47:
          seed = 12;
          break;
        case 48:
          seed = 218;
          break;
        case 49:
          seed = 67;
          break;
        case 50:
          seed = 93;
          break;
        case 51:
          seed = 179;
          break;
        case 52:
          seed = 151;
          break;
        case 53:
          seed = 154;
          break;
        case 54:
          seed = 69;
          break;
        case 55:
          seed = 177;
          break;
        case 56:
          seed = 107;
          break;
        case 57:
          seed = 216;
          break;
        case 58:
          seed = 24;
          break;
        case 59:
          seed = 208;
          break;
        case 60:
          seed = 144;
          break;
        case 61:
          seed = 108;
          break;
        case 62:
          seed = 145;
          break;
        case 63:
          seed = 9;
          break;
        case 64:
          seed = 23;
          break;
        case 65:
          seed = 196;
          break;
        case 66:
          seed = 220;
          break;
        case 67:
          seed = 197;
          break;
        case 68:
          seed = 247;
          break;
        case 69:
          seed = 101;
          break;
        case 70:
          seed = 132;
          break;
        case 71:
          seed = 235;
          break;
        case 72:
          seed = 173;
          break;
        case 73:
          seed = 4;
          break;
        case 74:
          seed = 53;
          break;
        case 75:
          seed = 68;
          break;
        case 76:
          seed = 199;
          break;
        case 77:
          seed = 217;
          break;
        case 78:
          seed = 254;
          break;
        case 79:
          seed = 47;
          break;
        case 80:
          seed = 97;
          break;
        case 81:
          seed = 169;
          break;
        case 82:
          seed = 15;
          break;
        case 83:
          seed = 49;
          break;
        case 84:
          seed = 27;
          break;
        case 85:
          seed = 81;
          break;
        case 86:
          seed = 17;
          break;
        case 87:
          seed = 75;
          break;
        case 88:
          seed = 70;
          break;
        case 89:
          seed = 84;
          break;
        case 90:
          seed = 170;
          break;
        case 91:
          seed = 232;
          break;
        case 92:
          seed = 118;
          break;
        case 93:
          seed = 60;
          break;
        case 94:
          seed = 149;
          break;
        case 95:
          seed = 238;
          break;
        case 96:
          seed = 31;
          break;
        case 97:
          seed = 26;
          break;
        case 98:
          seed = 86;
          break;
        case 99:
          seed = 225;
          break;
        case 100:
          seed = 203;
          break;
        case 101:
          seed = 39;
          break;
        case 102:
          seed = 40;
          break;
        case 103:
          seed = 131;
          break;
        case 104:
          seed = 59;
          break;
        case 105:
          seed = 121;
          break;
        case 106:
          seed = 129;
          break;
        case 107:
          seed = 133;
          break;
        case 108:
          seed = 236;
          break;
        case 109:
          seed = 57;
          break;
        case 110:
          seed = 18;
          break;
        case 111:
          seed = 152;
          break;
        case 112:
          seed = 42;
          break;
        case 113:
          seed = 44;
          break;
        case 114:
          seed = 72;
          break;
        case 115:
          seed = 112;
          break;
        case 116:
          seed = 64;
          break;
        case 117:
          seed = 99;
          break;
        case 118:
          seed = 223;
          break;
        case 119:
          seed = 185;
          break;
        case 120:
          seed = 7;
          break;
        case 121:
          seed = 130;
          break;
        case 122:
          seed = 243;
          break;
        case 123:
          seed = 250;
          break;
        case 124:
          seed = 78;
          break;
        case 125:
          seed = 43;
          break;
        case 126:
          seed = 198;
          break;
        case 127:
          seed = 141;
          break;
        case 128:
          seed = 19;
          break;
        case 129:
          seed = 11;
          break;
        case 130:
          seed = 61;
          break;
        case 131:
          seed = 80;
          break;
        case 132:
          seed = 116;
          break;
        case 133:
          seed = 37;
          break;
        case 134:
          seed = 94;
          break;
        case 135:
          seed = 2;
          break;
        case 136:
          seed = 155;
          break;
        case 137:
          seed = 136;
          break;
        case 138:
          seed = 71;
          break;
        case 139:
          seed = 14;
          break;
        case 140:
          seed = 201;
          break;
        case 141:
          seed = 33;
          break;
        case 142:
          seed = 10;
          break;
        case 143:
          seed = 240;
          break;
        case 144:
          seed = 140;
          break;
        case 145:
          seed = 242;
          break;
        case 146:
          seed = 63;
          break;
        case 147:
          seed = 239;
          break;
        case 148:
          seed = 30;
          break;
        case 149:
          seed = 13;
          break;
        case 150:
          seed = 3;
          break;
        case 151:
          seed = 167;
          break;
        case 152:
          seed = 163;
          break;
        case 153:
          seed = 109;
          break;
        case 154:
          seed = 165;
          break;
        case 155:
          seed = 36;
          break;
        case 156:
          seed = 204;
          break;
        case 157:
          seed = 143;
          break;
        case 158:
          seed = 147;
          break;
        case 159:
          seed = 191;
          break;
        case 160:
          seed = 229;
          break;
        case 161:
          seed = 38;
          break;
        case 162:
          seed = 35;
          break;
        case 163:
          seed = 51;
          break;
        case 164:
          seed = 46;
          break;
        case 165:
          seed = 119;
          break;
        case 166:
          seed = 158;
          break;
        case 167:
          seed = 219;
          break;
        case 168:
          seed = 45;
          break;
        case 169:
          seed = 58;
          break;
        case 170:
          seed = 87;
          break;
        case 171:
          seed = 252;
          break;
        case 172:
          seed = 77;
          break;
        case 173:
          seed = 1;
          break;
        case 174:
          seed = 110;
          break;
        case 175:
          seed = 139;
          break;
        case 176:
          seed = 150;
          break;
        case 177:
          seed = 54;
          break;
        case 178:
          seed = 22;
          break;
        case 179:
          seed = 188;
          break;
        case 180:
          seed = 128;
          break;
        case 181:
          seed = 134;
          break;
        case 182:
          seed = 115;
          break;
        case 183:
          seed = 29;
          break;
        case 184:
          seed = 74;
          break;
        case 185:
          seed = 55;
          break;
        case 186:
          seed = 127;
          break;
        case 187:
          seed = 255;
          break;
        case 188:
          seed = 187;
          break;
        case 189:
          seed = 234;
          break;
        case 190:
          seed = 245;
          break;
        case 191:
          seed = 6;
          break;
        case 192:
          seed = 111;
          break;
        case 193:
          seed = 0;
          break;
        case 194:
          seed = 183;
          break;
        case 195:
          seed = 117;
          break;
        case 196:
          seed = 228;
          break;
        case 197:
          seed = 100;
          break;
        case 198:
          seed = 137;
          break;
        case 199:
          seed = 104;
          break;
        case 200:
          seed = 21;
          break;
        case 201:
          seed = 122;
          break;
        case 202:
          seed = 159;
          break;
        case 203:
          seed = 192;
          break;
        case 204:
          seed = 123;
          break;
        case 205:
          seed = 102;
          break;
        case 206:
          seed = 142;
          break;
        case 207:
          seed = 227;
          break;
        case 208:
          seed = 103;
          break;
        case 209:
          seed = 213;
          break;
        case 210:
          seed = 237;
          break;
        case 211:
          seed = 146;
          break;
        case 212:
          seed = 241;
          break;
        case 213:
          seed = 210;
          break;
        case 214:
          seed = 212;
          break;
        case 215:
          seed = 96;
          break;
        case 216:
          seed = 92;
          break;
        case 217:
          seed = 211;
          break;
        case 218:
          seed = 171;
          break;
        case 219:
          seed = 222;
          break;
        case 220:
          seed = 25;
          break;
        case 221:
          seed = 91;
          break;
        case 222:
          seed = 174;
          break;
        case 223:
          seed = 8;
          break;
        case 224:
          seed = 215;
          break;
        case 225:
          seed = 135;
          break;
        case 226:
          seed = 221;
          break;
        case 227:
          seed = 73;
          break;
        case 228:
          seed = 16;
          break;
        case 229:
          seed = 153;
          break;
        case 230:
          seed = 189;
          break;
        case 231:
          seed = 194;
          break;
        case 232:
          seed = 164;
          break;
        case 233:
          seed = 156;
          break;
        case 234:
          seed = 105;
          break;
        case 235:
          seed = 89;
          break;
        case 236:
          seed = 205;
          break;
        case 237:
          seed = 246;
          break;
        case 238:
          seed = 224;
          break;
        case 239:
          seed = 166;
          break;
        case 240:
          seed = 162;
          break;
        case 241:
          seed = 178;
          break;
        case 242:
          seed = 82;
          break;
        case 243:
          seed = 65;
          break;
        case 244:
          seed = 209;
          break;
        case 245:
          seed = 98;
          break;
        case 246:
          seed = 175;
          break;
        case 247:
          seed = 66;
          break;
        case 248:
          seed = 76;
          break;
        case 249:
          seed = 120;
          break;
        case 250:
          seed = 190;
          break;
        case 251:
          seed = 106;
          break;
        case 252:
          seed = 48;
          break;
        case 253:
          seed = 233;
          break;
        case 254:
          seed = 5;
          break;
        default:
          seed = 182;
          break;
      }
      // Two 8-bit starting keys come from xor ^ salt: k0 from its low byte and k1 from the next
      // byte, each minus the seed and wrapped into 0 to 255; for example k 0x1234 with seed 0x40
      // gives k0 = 0x34 - 0x40 + 256 = 244 and k1 = 0x12 - 0x40 + 256 = 210.
      int k = xor ^ salt;
      int k0 = (k & 0xFF) - seed;
      if (k0 < 0) {
        k0 += 256;
      }
      int k1 = ((k & 0xFFFF) >>> 8) - seed;
      if (k1 < 0) {
        k1 += 256;
      }
      // Characters alternate between the two keys by position; after each character its key is
      // rotated right by 3 within 8 bits and XORed with the character just decoded, so each output
      // depends on the earlier decoded characters that share its key.
      for (int i = 0; i < c.length; i++) {
        int which = i % "  ".length();
        int cidx = i;
        char cc = c[cidx];
        if (which == 0) {
          c[cidx] = (char)(cc ^ k0);
          // For example k0 244 (0xF4) gives 0x1E from >>> 3 and 0x1E80 from << 5; after the XOR,
          // masking to 8 bits keeps the rotated byte 0x9E mixed with the low byte of the
          // character.
          k0 = (k0 >>> 3 | k0 << 5) ^ c[i];
          k0 &= 0xFF;
        } else {
          c[cidx] = (char)(cc ^ k1);
          k1 = (k1 >>> 3 | k1 << 5) ^ c[i];
          k1 &= 0xFF;
        }
      }
      // Interning makes repeated lookups of an index return the identical string object.
      cache[base] = new String(c).intern();
    }
    return cache[base];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so nothing is checked at run time and the original object is thrown
    // as is; the RuntimeException return type lets callers write throw sneakyThrow(x) to satisfy
    // flow analysis, though the method never returns.
    throw (T)thrown;
  }
}
