/*
 * Builds and caches a per-class list of JavaBean properties found by java.beans.Introspector,
 * skipping names held in a static set, and renders an object as its simple class name followed by
 * name and value pairs. Fields and methods are reached through ReflectionBridge lookups, each made
 * from a fixed long id plus the caller's key, and fixed strings come from a table unpacked once in
 * the static initializer and decoded on demand by decode. A non-null result from
 * Checksums.checksum() changes the flow: nothing new is cached and the loops stop early.
 */
package com.jetbrains.bean.props;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.Nullable;

/**
 * All state is static and shared by every caller, and no instance is ever created, so the two
 * concurrent maps act as process-wide caches that are never cleared.
 */
public class BeanProperties {
  /**
   * Maps a Class to its property list; it is created empty in the static initializer and entries
   * are only added, never removed.
   */
  private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertiesCache;
  /**
   * Maps a Class to a MethodHandle; a class whose lookup failed gets no entry, so the lookup is
   * tried again next time.
   */
  private static final ConcurrentHashMap<Class, java.lang.invoke.MethodHandle> handleCache;
  /**
   * Not final, so the set can be assigned after class initialization by a reflective Field.set on
   * a static field.
   */
  private static Set<String> ignoredNames;
  /**
   * Holds the ten still-encoded strings unpacked in the static initializer; decode reads it by
   * index and never changes it.
   */
  private static final String[] encodedTable;
  /**
   * Runs parallel to encodedTable: a null slot means that entry has not been decoded yet, and
   * decode fills each slot at most once per index.
   */
  private static final String[] decodedCache;

  static {
    // Any failure here, such as a failed reflective lookup, reaches sneakyThrow, so class
    // initialization fails and every later use of the class fails too.
    try {
      // Passed whole to ReflectionBridge.field, and truncated to its low 32 bits by the (int)
      // casts before it goes to decode.
      long keyA = 32345117854034L;
      // Its size matches decodedCache; an eleventh unpacked string would throw
      // ArrayIndexOutOfBoundsException.
      String[] strings = new String[10];
      
      int encodedIndex = 0;
      String block = "";
      int blockLength = "".length();
      // Width of the chunk cut at the current offset; after each chunk the char that follows it
      // supplies the next width.
      char blockWidth = '\u0016';
      int offset = -1;
      
      // unpack the encoded string table block by block
      block:
      do {
        // Key for the first chunk taken on each entry to the outer loop; it becomes 57 for the
        // chunks that follow in the inner loop.
        int keyEnd = 68;
        offset++;
        String encoded = block.substring(offset, offset + blockWidth);
        // -1 sends the first decoded chunk to the default branch below; the inner loop sets it to
        // 0 for the chunks after it.
        int tagState = -1;
        
        do {
          int state = tagState;
          char[] encodedChars = encoded.toCharArray();
          int length = encodedChars.length;
          int i = 0;
          do {
            int mask;
            // The mask repeats every seven chars and is XORed with keyEnd before use; for example,
            // with keyEnd 68, index 8 gives 8 % 7 = 1, mask 117, and the char is XORed with 68 ^
            // 117 = 49.
            switch (i % 7) {
              case 0:
                mask = 41;
                break;
              case 1:
                mask = 117;
                break;
              case 2:
                mask = 126;
                break;
              case 3:
                mask = 99;
                break;
              case 4:
                mask = 12;
                break;
              case 5:
                mask = 111;
                break;
              default:
                mask = 51;
                break;
            }
            encodedChars[i] = (char) (encodedChars[i] ^ (keyEnd ^ mask));
            i++;
          } while (i < length);
          // Interning makes equal decoded strings share one instance.
          String decoded = new String(encodedChars).intern();
          // Both branches store the string and move offset past the chunk. Default either restarts
          // the outer loop with the next width, or resets block and width and goes on to the
          // inner-loop steps. Case 0 either goes on to the next chunk in the inner loop, or leaves
          // both loops.
          switch (state) {
            default:
              strings[encodedIndex++] = decoded;
              offset += blockWidth;
              if (offset < blockLength) {
                blockWidth = block.charAt(offset);
                continue block;
              }
              block = "";
              blockLength = "".length();
              blockWidth = 7;
              offset = -1;
              break;
            case 0:
              strings[encodedIndex++] = decoded;
              offset += blockWidth;
              if (offset < blockLength) {
                blockWidth = block.charAt(offset);
                break;
              }
              break block;
          }
          keyEnd = 57;
          offset++;
          encoded = block.substring(offset, offset + blockWidth);
          tagState = 0;
        } while (true);
      } while (true);

      // Assigned only after unpacking finishes, so decode never sees a partly filled table.
      encodedTable = strings;
      decodedCache = new String[10];
      
      // Both caches start empty and fill lazily from getProperties and findHandle.
      propertiesCache = new ConcurrentHashMap();
      handleCache = new ConcurrentHashMap();
      
      // The Field comes from ReflectionBridge using an id and keyA; set(null, …) below works only
      // because it resolves to a static field.
      Field ignoredNamesField = ReflectionBridge.field(-8460589376609136947L, keyA);
      // Six decoded names go into a HashSet, so repeated names collapse and lookups by contains
      // take constant time.
      Set<String> ignoredNamesSet = new HashSet<>((List) Arrays.asList(
        decode(280883010 - (char) -5691, 280883010 - 29788, (int) keyA),
        decode(280883010 - (char) -5690, 280883010 - (char) -27033, (int) keyA),
        decode(280883010 - (char) -5693, -280883010 - -29195, (int) keyA),
        decode(280883010 - (char) -5692, -280883010 - -(char) -13073, (int) keyA),
        decode(280883010 - (char) -5679, 280883010 - (char) -16680, (int) keyA),
        decode(280883010 - (char) -5678, 280883010 - (char) -15288, (int) keyA)
      ));
      ignoredNamesField.set(null, ignoredNamesSet);

    } catch (Throwable t) {
      // Rethrows the original throwable unwrapped; the JVM then turns any non-Error into
      // ExceptionInInitializerError.
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Reads a static Set through ReflectionBridge and tests membership, so the answer depends on
   * what the static initializer stored there. A value that is not a Set throws ClassCastException,
   * and any failure is rethrown unchecked.
   */
  public static boolean isIgnored(String name, long keyA) {
    try {
      return ((Set) ReflectionBridge.field(2941106560955739272L, keyA).get(null)).contains(name);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static List getProperties(long keyA, Class type) {
    try {
      // keyB is keyA with a fixed XOR and is the key handed to the reflective call that builds the
      // list.
      long keyB = keyA ^ 0x2ef73fb7ef5bL;
      int[] checksum = Checksums.checksum();
      // Reads the cached list for type from a static ConcurrentHashMap reached through
      // ReflectionBridge; null means this type has no entry yet.
      List cachedProperties = (List) ((ConcurrentHashMap) ReflectionBridge.field(1017377462018116361L, keyA).get(null)).get(type);
      
      // A list is built and stored only when the checksum is null and nothing is cached. When the
      // checksum is non-null and the type is uncached, the method returns null. Two threads that
      // miss at once both build a list, and the later put replaces the earlier one.
      if (checksum == null && cachedProperties == null) {
        List properties;
        try {
          properties = (List) ReflectionBridge.method(1017308634209608859L, keyA).invoke((Object) null, ReflectionBridge.args(type, keyB));
        } catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so callers see the exception the invoked method
          // actually threw.
          throw e.getTargetException();
        }
        ((ConcurrentHashMap) ReflectionBridge.field(1017377462018116361L, keyA).get(null)).put(type, properties);
        cachedProperties = properties;
      }
      
      return cachedProperties;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Walks the Introspector descriptors for type and keeps one PropertyInfo for each name the
   * ignore check rejects; the order follows the descriptor array.
   */
  private static List collectProperties(Class type, long keyA) {
    try {
      List properties;

      long keyB;
      long keyC;
      long keyD;
      // keyB is the key passed along with each name to the ignore check.
      keyB = keyA ^ 0x7e4d8348c99aL;
      keyC = keyA ^ 0x38ecce43456aL;
      // keyC is split into three parts for the PropertyInfo constructor. For keyC =
      // 0x0000123456789ABC: keyD = keyC >>> 32 = 0x1234, encodedLow = keyC << 32 >>> 48 = 0x5678,
      // and major = keyC << 48 >>> 48 = 0x9ABC.
      keyD = (int)(keyC >>> 32);
      long encodedLow = (int)(keyC << 32 >>> 48);
      long major = (int)(keyC << 48 >>> 48);
      int[] hasFields = Checksums.checksum();

      try {
        properties = new ArrayList();
        // For ordinary classes Introspector also reports the property from getClass, so its name
        // is among the descriptors unless the ignore set holds it.
        BeanInfo info = Introspector.getBeanInfo(type);
        PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
        int length = descriptors.length;

        for (int offset2 = 0; offset2 < length; ) {
          PropertyDescriptor descriptor = descriptors[offset2];
          String name = descriptor.getName();

          boolean ignored;
          try {
            ignored = (Boolean) ReflectionBridge.method(-2214091796163801753L, keyA).invoke((Object) null, ReflectionBridge.args(name, keyB));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // With a non-null checksum the loop stops after the first ignore check and returns the
          // list empty.
          if (hasFields != null) {
            break;
          }

          if (ignored) {
            // a non-positive key checks the same descriptor again
            if (keyA <= 0L) {
              continue;
            }
          } else {
            // getReadMethod or getWriteMethod can return null for write-only or read-only
            // properties, and PropertyInfo receives that null as is.
            properties.add(new PropertyInfo(name, descriptor.getPropertyType(), (int)keyD, descriptor.getReadMethod(), (short)((int)encodedLow), (int)major, descriptor.getWriteMethod()));
          }

          offset2++;
        }

        return properties;
      } catch (Exception e) {
        // IntrospectionException from getBeanInfo arrives here wrapped in RuntimeException, and
        // the outer catch passes it on unchanged.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the cached handle for clazz or looks it up once, using a Lookup, a decoded method name
   * and a method type, each obtained through ReflectionBridge. The method is nullable because a
   * failed lookup returns null.
   */
  @Nullable
  private static MethodHandle findHandle(long keyA, Class clazz) throws NoSuchMethodException, IllegalAccessException {
    try {
      int[] checksum = Checksums.checksum();
      // Fetches the static handle map through ReflectionBridge, the same way getProperties fetches
      // its map.
      ConcurrentHashMap map = (ConcurrentHashMap) ReflectionBridge.field(627238017502152603L, keyA).get((Object) null);
      // a non-positive key hands back the cache object itself
      if (keyA <= 0L) {
        return (MethodHandle) (Object) map;
      }
      // A non-null checksum, or an existing entry, leads to the else branch, which returns the
      // cached value and may return null.
      if (checksum == null && !map.containsKey(clazz)) {
        MethodHandles.Lookup lookup;
        try {
          lookup = (MethodHandles.Lookup) ReflectionBridge.method(633825016870477089L, keyA).invoke((Object) null, ReflectionBridge.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        try {
          // The method name is the decoded table entry, so the class must declare a member by that
          // name for the lookup to succeed.
          String methodName = decode(-293596800 - -30169, 293596800 - (char) -19445, (int) keyA);
          Object methodType;
          try {
            methodType = ReflectionBridge.method(627164696456778517L, keyA).invoke((Object) null, ReflectionBridge.args(String.class, String.class, new Class[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          MethodHandle handle;
          try {
            handle = (MethodHandle) ReflectionBridge.method(627391572255470587L, keyA).invoke(lookup, ReflectionBridge.args(clazz, methodName, methodType));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ((ConcurrentHashMap) ReflectionBridge.field(627238017502152603L, keyA).get((Object) null)).put(clazz, handle);
          return handle;
        } catch (ReflectiveOperationException e) {
          // Catches reflective failures such as a missing method or denied access and reports them
          // as null to describe, which then falls back to toString.
          return null;
        }
      } else {
        return (MethodHandle) map.get(clazz);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Builds the text as the simple class name, then for each property from the property list its
   * name, a separator and a value string. Property names, getters and formatting handles are all
   * reached through ReflectionBridge calls keyed from keyA. A NullPointerException comes from
   * getClass when object is null.
   */
  public static String describe(Object object, long keyA) {
    try {
      long keyB = keyA ^ 0x5be02b4fd56bL;
      long keyC = keyA ^ 0x639f86d07bbL;
      // The same three-way split of keyC as in collectProperties, here passed to the call that
      // reads each property name.
      long keyD = (int)(keyC >>> 32);
      long keyE = (int)(keyC << 32 >>> 48);
      long keyF = (int)(keyC << 48 >>> 48);
      long keyG = keyA ^ 0x7511cd30e6d9L;
      long keyH = keyA ^ 0x50ee0d1fd3cfL;
      StringBuilder builder = new StringBuilder();
      Class clazz = object.getClass();
      int[] checksum = Checksums.checksum();
      builder.append(clazz.getSimpleName());
      builder.append("");
      // True until the first property is written; it makes the separator go only between
      // properties, never before the first.
      Boolean stateB = true;
      List properties;
      try {
        // Fetches the property list through ReflectionBridge with keyB and the runtime class; a
        // null list throws NullPointerException at the iterator call below.
        properties = (List) ReflectionBridge.method(-2710520524606324230L, keyA).invoke((Object) null, ReflectionBridge.args(keyB, clazz));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = properties.iterator();
      while (iterator.hasNext()) {
        PropertyInfo info = (PropertyInfo) iterator.next();
        try {
          String name;
          try {
            name = (String) ReflectionBridge.method(-2710393324895944176L, keyA).invoke(info, ReflectionBridge.args((int)keyD, (short)((int)keyE), (int)keyF));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Method method;
          try {
            method = (Method) ReflectionBridge.method(-2710349207824487134L, keyA).invoke(info, ReflectionBridge.args(keyG));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object value;
          try {
            // Invokes the fetched Method on object with no arguments, so its value is the property
            // read from this instance.
            value = ReflectionBridge.method(-2688558734690770439L, keyA).invoke(method, ReflectionBridge.args(object, new Object[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object ignoreA = checksum;
          // With a positive key and a non-null checksum, the method returns the text built so far,
          // just the class name when this is the first property. Otherwise it looks up
          // IgnoreMarker on the getter.
          if (keyA > 0L) {
            if (ignoreA != null) {
              return builder.toString();
            }
            try {
              ignoreA = ReflectionBridge.method(-2631275588274781354L, keyA).invoke((Object) method, ReflectionBridge.args(IgnoreMarker.class));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Annotation ignore = (Annotation) ignoreA;

          String valueString;
          // A non-positive key yields an empty value string for every property.
          if (keyA <= 0L) {
            valueString = "";
          } else if (ignore != null) {
            // marked values are replaced unless they print as empty
            valueString = value == null || value.toString().isEmpty()
                ? ""
                : decode(-476046240 + -(char) -14391, -476046240 + -(char) -25073, (int) keyA);
          } else {
            MethodHandle handle;
            try {
              // Gets the per-class handle through ReflectionBridge with keyH. When one exists it
              // is bound to object and then invoked with the list of name and value, and its
              // String result is used as the value text.
              handle = (MethodHandle) ReflectionBridge.method(-2631770790098099816L, keyA).invoke((Object) null, ReflectionBridge.args(keyH, clazz));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (handle != null) {
              Object bound;
              try {
                bound = ReflectionBridge.method(-2631667596022921549L, keyA).invoke(handle, ReflectionBridge.args(object));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object formatted;
              try {
                formatted = ReflectionBridge.method(-2631644925382874754L, keyA).invoke(bound, ReflectionBridge.args(Arrays.asList(name, value)));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              valueString = (String) formatted;
            } else {
              // Without a handle the whole object's toString stands in for each property's value,
              // not the value read from the getter.
              valueString = object.toString();
            }
          }

          // Inserts the decoded separator before every property except the first, and clears the
          // first-property flag.
          if (keyA > 0L) {
            if (!stateB) {
              builder.append(decode(-476046240 + -(char) -14388, 476177310 - (char) -4910, (int) keyA));
            }
            stateB = false;
          }

          // Nothing from this property is written if any earlier step in the try throws, so a
          // failed property appears only as its leading separator, when one was added.
          builder.append(name).append(decode(-476046240 + -(char) -14389, -476046240 + -(char) -11092, (int) keyA)).append(valueString).append("");
        } catch (ReflectiveOperationException e) {
          e.printStackTrace();
        } catch (Throwable t) {
          throw new RuntimeException(t);
        }

        // A non-null checksum ends the loop after the first property.
        if (checksum != null) {
          break;
        }
      }

      builder.append("");
      return builder.toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns its argument unchanged.
   */
  private static Exception asException(Exception t) {
    return t;
  }

  /**
   * Maps key and decodedLength to a slot k that must fall in 0–9 for the ten-entry tables, and
   * decodes that slot once. Later calls for the same slot return the cached string whatever pos
   * they pass.
   */
  private static String decode(int key, int pos, int decodedLength) {
    int k = (key ^ decodedLength ^ 0xffff8c2b) & 0xffff;
    int e;
    if ((decodedCache)[k] == null) {
      char[] chars = (encodedTable)[k].toCharArray();

      // The low byte of the first encoded char picks the seed e from a 256-entry substitution
      // table; the default arm handles byte 255.
      switch (chars[0] & 0xff) {
        case 0:
          e = 234;
          break;
        case 1:
          e = 216;
          break;
        case 2:
          e = 123;
          break;
        case 3:
          e = 41;
          break;
        case 4:
          e = 158;
          break;
        case 5:
          e = 167;
          break;
        case 6:
          e = 130;
          break;
        case 7:
          e = 132;
          break;
        case 8:
          e = 36;
          break;
        case 9:
          e = 76;
          break;
        case 10:
          e = 208;
          break;
        case 11:
          e = 71;
          break;
        case 12:
          e = 15;
          break;
        case 13:
          e = 230;
          break;
        case 14:
          e = 7;
          break;
        case 15:
          e = 237;
          break;
        case 16:
          e = 28;
          break;
        case 17:
          e = 143;
          break;
        case 18:
          e = 206;
          break;
        case 19:
          e = 255;
          break;
        case 20:
          e = 30;
          break;
        case 21:
          e = 37;
          break;
        case 22:
          e = 222;
          break;
        case 23:
          e = 150;
          break;
        case 24:
          e = 182;
          break;
        case 25:
          e = 113;
          break;
        case 26:
          e = 16;
          break;
        case 27:
          e = 175;
          break;
        case 28:
          e = 144;
          break;
        case 29:
          e = 218;
          break;
        case 30:
          e = 14;
          break;
        case 31:
          e = 99;
          break;
        case 32:
          e = 219;
          break;
        case 33:
          e = 73;
          break;
        case 34:
          e = 240;
          break;
        case 35:
          e = 210;
          break;
        case 36:
          e = 126;
          break;
        case 37:
          e = 159;
          break;
        case 38:
          e = 80;
          break;
        case 39:
          e = 245;
          break;
        case 40:
          e = 193;
          break;
        case 41:
          e = 58;
          break;
        case 42:
          e = 49;
          break;
        case 43:
          e = 145;
          break;
        case 44:
          e = 179;
          break;
        case 45:
          e = 40;
          break;
        case 46:
          e = 171;
          break;
        case 47:
          e = 106;
          break;
        case 48:
          e = 187;
          break;
        case 49:
          e = 236;
          break;
        case 50:
          e = 57;
          break;
        case 51:
          e = 149;
          break;
        case 52:
          e = 29;
          break;
        case 53:
          e = 62;
          break;
        case 54:
          e = 96;
          break;
        case 55:
          e = 141;
          break;
        case 56:
          e = 1;
          break;
        case 57:
          e = 162;
          break;
        case 58:
          e = 114;
          break;
        case 59:
          e = 25;
          break;
        case 60:
          e = 66;
          break;
        case 61:
          e = 20;
          break;
        case 62:
          e = 215;
          break;
        case 63:
          e = 172;
          break;
        case 64:
          e = 47;
          break;
        case 65:
          e = 190;
          break;
        case 66:
          e = 83;
          break;
        case 67:
          e = 33;
          break;
        case 68:
          e = 107;
          break;
        case 69:
          e = 51;
          break;
        case 70:
          e = 131;
          break;
        case 71:
          e = 196;
          break;
        case 72:
          e = 17;
          break;
        case 73:
          e = 79;
          break;
        case 74:
          e = 192;
          break;
        case 75:
          e = 88;
          break;
        case 76:
          e = 211;
          break;
        case 77:
          e = 212;
          break;
        case 78:
          e = 109;
          break;
        case 79:
          e = 239;
          break;
        case 80:
          e = 170;
          break;
        case 81:
          e = 164;
          break;
        case 82:
          e = 251;
          break;
        case 83:
          e = 200;
          break;
        case 84:
          e = 89;
          break;
        case 85:
          e = 63;
          break;
        case 86:
          e = 225;
          break;
        case 87:
          e = 188;
          break;
        case 88:
          e = 135;
          break;
        case 89:
          e = 86;
          break;
        case 90:
          e = 74;
          break;
        case 91:
          e = 124;
          break;
        case 92:
          e = 180;
          break;
        case 93:
          e = 112;
          break;
        case 94:
          e = 44;
          break;
        case 95:
          e = 48;
          break;
        case 96:
          e = 121;
          break;
        case 97:
          e = 136;
          break;
        case 98:
          e = 2;
          break;
        case 99:
          e = 174;
          break;
        case 100:
          e = 221;
          break;
        case 101:
          e = 250;
          break;
        case 102:
          e = 243;
          break;
        case 103:
          e = 39;
          break;
        case 104:
          e = 35;
          break;
        case 105:
          e = 151;
          break;
        case 106:
          e = 169;
          break;
        case 107:
          e = 142;
          break;
        case 108:
          e = 153;
          break;
        case 109:
          e = 98;
          break;
        case 110:
          e = 241;
          break;
        case 111:
          e = 214;
          break;
        case 112:
          e = 97;
          break;
        case 113:
          e = 118;
          break;
        case 114:
          e = 34;
          break;
        case 115:
          e = 140;
          break;
        case 116:
          e = 181;
          break;
        case 117:
          e = 148;
          break;
        case 118:
          e = 205;
          break;
        case 119:
          e = 26;
          break;
        case 120:
          e = 45;
          break;
        case 121:
          e = 177;
          break;
        case 122:
          e = 105;
          break;
        case 123:
          e = 22;
          break;
        case 124:
          e = 166;
          break;
        case 125:
          e = 249;
          break;
        case 126:
          e = 31;
          break;
        case 127:
          e = 12;
          break;
        case 128:
          e = 95;
          break;
        case 129:
          e = 220;
          break;
        case 130:
          e = 81;
          break;
        case 131:
          e = 154;
          break;
        case 132:
          e = 252;
          break;
        case 133:
          e = 72;
          break;
        case 134:
          e = 108;
          break;
        case 135:
          e = 184;
          break;
        case 136:
          e = 195;
          break;
        case 137:
          e = 242;
          break;
        case 138:
          e = 87;
          break;
        case 139:
          e = 253;
          break;
        case 140:
          e = 59;
          break;
        case 141:
          e = 246;
          break;
        case 142:
          e = 19;
          break;
        case 143:
          e = 160;
          break;
        case 144:
          e = 127;
          break;
        case 145:
          e = 139;
          break;
        case 146:
          e = 129;
          break;
        case 147:
          e = 147;
          break;
        case 148:
          e = 204;
          break;
        case 149:
          e = 191;
          break;
        case 150:
          e = 60;
          break;
        case 151:
          e = 13;
          break;
        case 152:
          e = 178;
          break;
        case 153:
          e = 235;
          break;
        case 154:
          e = 194;
          break;
        case 155:
          e = 203;
          break;
        case 156:
          e = 82;
          break;
        case 157:
          e = 4;
          break;
        case 158:
          e = 244;
          break;
        case 159:
          e = 248;
          break;
        case 160:
          e = 43;
          break;
        case 161:
          e = 38;
          break;
        case 162:
          e = 90;
          break;
        case 163:
          e = 231;
          break;
        case 164:
          e = 254;
          break;
        case 165:
          e = 209;
          break;
        case 166:
          e = 133;
          break;
        case 167:
          e = 23;
          break;
        case 168:
          e = 69;
          break;
        case 169:
          e = 119;
          break;
        case 170:
          e = 146;
          break;
        case 171:
          e = 137;
          break;
        case 172:
          e = 217;
          break;
        case 173:
          e = 92;
          break;
        case 174:
          e = 157;
          break;
        case 175:
          e = 8;
          break;
        case 176:
          e = 0;
          break;
        case 177:
          e = 233;
          break;
        case 178:
          e = 6;
          break;
        case 179:
          e = 42;
          break;
        case 180:
          e = 156;
          break;
        case 181:
          e = 202;
          break;
        case 182:
          e = 3;
          break;
        case 183:
          e = 52;
          break;
        case 184:
          e = 104;
          break;
        case 185:
          e = 102;
          break;
        case 186:
          e = 21;
          break;
        case 187:
          e = 94;
          break;
        case 188:
          e = 163;
          break;
        case 189:
          e = 111;
          break;
        case 190:
          e = 10;
          break;
        case 191:
          e = 238;
          break;
        case 192:
          e = 110;
          break;
        case 193:
          e = 186;
          break;
        case 194:
          e = 27;
          break;
        case 195:
          e = 61;
          break;
        case 196:
          e = 125;
          break;
        case 197:
          e = 103;
          break;
        case 198:
          e = 232;
          break;
        case 199:
          e = 168;
          break;
        case 200:
          e = 122;
          break;
        case 201:
          e = 223;
          break;
        case 202:
          e = 18;
          break;
        case 203:
          e = 93;
          break;
        case 204:
          e = 116;
          break;
        case 205:
          e = 77;
          break;
        case 206:
          e = 24;
          break;
        case 207:
          e = 213;
          break;
        case 208:
          e = 117;
          break;
        case 209:
          e = 5;
          break;
        case 210:
          e = 68;
          break;
        case 211:
          e = 197;
          break;
        case 212:
          e = 161;
          break;
        case 213:
          e = 227;
          break;
        case 214:
          e = 152;
          break;
        case 215:
          e = 91;
          break;
        case 216:
          e = 224;
          break;
        case 217:
          e = 207;
          break;
        case 218:
          e = 85;
          break;
        case 219:
          e = 101;
          break;
        case 220:
          e = 138;
          break;
        case 221:
          e = 11;
          break;
        case 222:
          e = 189;
          break;
        case 223:
          e = 53;
          break;
        case 224:
          e = 226;
          break;
        case 225:
          e = 54;
          break;
        case 226:
          e = 247;
          break;
        case 227:
          e = 75;
          break;
        case 228:
          e = 183;
          break;
        case 229:
          e = 198;
          break;
        case 230:
          e = 228;
          break;
        case 231:
          e = 64;
          break;
        case 232:
          e = 115;
          break;
        case 233:
          e = 65;
          break;
        case 234:
          e = 173;
          break;
        case 235:
          e = 70;
          break;
        case 236:
          e = 128;
          break;
        case 237:
          e = 201;
          break;
        case 238:
          e = 78;
          break;
        case 239:
          e = 176;
          break;
        case 240:
          e = 165;
          break;
        case 241:
          e = 199;
          break;
        case 242:
          e = 229;
          break;
        case 243:
          e = 50;
          break;
        case 244:
          e = 32;
          break;
        case 245:
          e = 56;
          break;
        case 246:
          e = 185;
          break;
        case 247:
          e = 55;
          break;
        case 248:
          e = 100;
          break;
        case 249:
          e = 9;
          break;
        case 250:
          e = 67;
          break;
        case 251:
          e = 46;
          break;
        case 252:
          e = 120;
          break;
        case 253:
          e = 84;
          break;
        case 254:
          e = 134;
          break;
        default:
          e = 155;
      }

      // Even-index chars start from the low byte of pos ^ decodedLength minus e, wrapped into
      // 0–255. For example, a low byte of 5 with e = 20 gives 5 - 20 = -15, which becomes 241.
      int flag = (pos ^ decodedLength) & 0xff;
      int i = flag - e;
      if (i < 0) {
        i += 256;
      }

      // Odd-index chars use an independent key, built the same way from the second byte of pos ^
      // decodedLength.
      int hash = ((pos ^ decodedLength) & 0xffff) >>> 8;
      int oddKey = hash - e;

      if (oddKey < 0) {
        oddKey += 256;
      }

      // After each char is XORed, its key is rotated right by 3 within 8 bits and mixed with the
      // decoded char. For example, key 150 rotates to (150 >>> 3 | 150 << 5) & 0xff = 18 | 192 =
      // 210, then 210 is XORed with that char, masked to 8 bits.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ i);
          i = ((i >>> 3 | i << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }

      (decodedCache)[k] = new String(chars).intern();
    }

    // Two threads may both decode the same empty slot, and each writes an equal interned string.
    return (decodedCache)[k];
  }

  /**
   * Type erasure lets any Throwable, checked or not, be thrown without a throws clause. The
   * RuntimeException return type exists only so callers can write throw sneakyThrow(t) and the
   * compiler treats that path as ending; the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
