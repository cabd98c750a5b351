package com.jetbrains.config.xml;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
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

public class PropertyReflector {
  private static final ConcurrentHashMap<Class, List<PropertyEntry>> beanPropertyCache;
  private static final ConcurrentHashMap<Class, MethodHandle> methodHandleCache;
  private static Set<String> allowedNames;
  private static final String[] decodedStrings;
  private static final String[] decodedCache;

  static {
    try {
      long l2 = 102722078029172L;
      String[] strings = new String[10];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      char chunkLength = '\u0016';
      int pos = -1;
      int xorKey = 25;
      boolean secondBlob = false;

      // The string table is stored as length-prefixed chunks in two blobs
      while (true) {
        pos++;
        char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
        int idx = 0;
        do {
          int mix;
          switch (idx % 7) {
            case 0: mix = 83; break;
            case 1: mix = 78; break;
            case 2: mix = 109; break;
            case 3: mix = 55; break;
            case 4: mix = 101; break;
            case 5: mix = 101; break;
            default: mix = 87; break;
          }
          chars[idx] = (char) (chars[idx] ^ (xorKey ^ mix));
          idx++;
        } while (idx < chars.length);

        strings[count++] = new String(chars).intern();
        pos += chunkLength;
        if (pos < blobLength) {
          chunkLength = blob.charAt(pos);
          continue;
        }
        if (secondBlob) {
          break;
        }
        blob = "";
        blobLength = blob.length();
        chunkLength = '\u0007';
        pos = -1;
        xorKey = 36;
        secondBlob = true;
      }

      decodedStrings = strings;
      decodedCache = new String[10];

      beanPropertyCache = new ConcurrentHashMap<>();

      methodHandleCache = new ConcurrentHashMap<>();

      HashSet set = new HashSet<>(Arrays.asList(new String[]{
              decodeString(654825720 - (char) -17409, -654825720 - -(char) -32538, (int) l2),
              decodeString(654825720 - (char) -17408, -654825720 - -(char) -28512, (int) l2),
              decodeString(654825720 - (char) -17411, -654825720 - -(char) -17644, (int) l2),
              decodeString(654825720 - (char) -17410, -654825720 - -(char) -24692, (int) l2),
              decodeString(654825720 - (char) -17405, 654825720 - 30835, (int) l2),
              decodeString(654825720 - (char) -17404, -654825720 - -(char) -19940, (int) l2)}));
      ReflectionBridge.field(-5321556469329107127L, l2).set(null, set);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean isAllowedName(String name, long l2) {
    try {
      return ((Set) (ReflectionBridge.field(1017820655700631375L, l2)).get(null)).contains(name);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static List getBeanProperties(long l2, Class cls) {
    try {
      long collectKey = l2 ^ 0x208af8ba2719L;
      String token = FlowGuard.token();
      List properties = (List) ((ConcurrentHashMap) (ReflectionBridge.field(
              8294665044300170166L, l2)).get(null)).get(cls);
      if (token != null) {
        if (properties != null) {
          return properties;
        } else {
          try {
            properties = (List) ReflectionBridge.method(8294733874190314866L, l2)
                    .invoke(null, ReflectionBridge.args(cls, collectKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ((ConcurrentHashMap) (ReflectionBridge.field(8294665044300170166L, l2)).get(null)).put(cls, properties);
        }
      }

      return properties;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  private static List collectProperties(Class cls, long l2) {
    try {
      long nameKey = l2 ^ 0x537ac2a35a25L;
      long entryKey = l2 ^ 0x2ba1341761c8L;
      int j = (int) (entryKey >>> 32);
      int k = (int) (entryKey << 32 >>> 48);
      char c = (char) (int) (entryKey << 48 >>> 48);
      String str = FlowGuard.token();
      try {
        ArrayList result = new ArrayList();
        PropertyDescriptor[] pds = Introspector.getBeanInfo(cls).getPropertyDescriptors();
        int indx = 0;
        int length = pds.length;

        while (indx < length) {
          PropertyDescriptor pd = pds[indx];
          String name = pd.getName();
          boolean isValid;
          try {
            isValid = (Boolean) ReflectionBridge.method(6053978322020394961L, l2).invoke(
                    null, ReflectionBridge.args(name, nameKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (str == null) {
            break;
          }
          // Names found in the set are left out
          if (isValid) {
            if (l2 < 0L) {
              continue;
            }
          } else {
            result.add(new PropertyEntry(j, name, k,
                    pd.getPropertyType(), pd.getReadMethod(), c, pd.getWriteMethod()));
          }
          indx++;
        }

        return result;
      } catch (Exception e) {
        throw new RuntimeException((Throwable) e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static MethodHandle getToStringHandle(Class cls, long l2)
          throws NoSuchMethodException, IllegalAccessException {
    try {
      String str = FlowGuard.token();
      Object hA = (ReflectionBridge.field(-7604989350156649522L, l2)).get(null);
      if (l2 > 0L) {
        if (str != null) {
          if (((ConcurrentHashMap) hA).containsKey(cls)) {
            hA = (ReflectionBridge.field(-7604989350156649522L, l2)).get(null);
          } else {
            MethodHandles.Lookup l;
            try {
              l = (MethodHandles.Lookup) (ReflectionBridge.method(-7779755142560870128L, l2))
                      .invoke(null, ReflectionBridge.noArgs());
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              String name = decodeString(1971292800 + (char) -19923, 1971292800 + (char) -12363, (int) l2);
              Object mt;
              try {
                mt = (ReflectionBridge.method(-7604895716457922485L, l2))
                        .invoke(null, ReflectionBridge.args(String.class, String.class, new Class[]{Object.class}));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              MethodHandle h;
              try {
                h = (MethodHandle) ReflectionBridge.method(-7604865141701445352L, l2)
                        .invoke(l, ReflectionBridge.args(cls, name, mt));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ((ConcurrentHashMap) (ReflectionBridge.field(
                      -7604989350156649522L, l2)).get(null)).put(cls, h);
              return h;
            } catch (ReflectiveOperationException e) {
              return null;
            }
          }
        }
        hA = ((ConcurrentHashMap) hA).get(cls);
      }

      return (MethodHandle) hA;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static String describeObject(int i, Object o, int j, char c) {
    try {
      long l2 = (long) i << 32 | (long) j << 48 >>> 32 | (long) c << 48 >>> 48;
      long listKey = l2 ^ 0x7a765f3b4f7aL;
      long nameKey = l2 ^ 0xa4d837a2fd3L;
      long getterKey = l2 ^ 0x1c8525b8c63cL;
      int getterKeyHigh = (int) (getterKey >>> 32);
      int getterKeyMid = (int) (getterKey << 32 >>> 48);
      int getterKeyLow = (int) (getterKey << 48 >>> 48);
      long handleKey = l2 ^ 0x518752c6aa10L;
      String str = FlowGuard.token();
      StringBuilder builder = new StringBuilder();
      boolean first = true;
      Class clazz = o.getClass();
      builder.append(clazz.getSimpleName()).append("");

      List properties;
      try {
        properties = (List) (ReflectionBridge.method(4464155266324741493L, l2))
                .invoke(null, ReflectionBridge.args(listKey, clazz));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Iterator var8 = properties.iterator();
      while (true) {
        if (!var8.hasNext()) {
          builder.append("");
          break;
        }
        PropertyEntry m = (PropertyEntry) var8.next();

        try {
          String name;
          try {
            name = (String) ReflectionBridge.method(4464056028816394537L, l2)
                    .invoke(m, ReflectionBridge.args(nameKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Method getter;
          try {
            getter = (Method) ReflectionBridge.method(4466519206140747494L, l2)
                    .invoke(m, ReflectionBridge.args(getterKeyHigh, getterKeyMid, (char) getterKeyLow));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object value;
          try {
            value = ReflectionBridge.method(4412318092379362420L, l2)
                    .invoke(getter, ReflectionBridge.args(o, new Object[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (c <= 0) {
            return str;
          }
          if (str == null) {
            break;
          }

          Annotation annotation;
          try {
            annotation = (Annotation) ReflectionBridge.method(4351837082446596016L, l2)
                    .invoke(getter, ReflectionBridge.args(Masked.class));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          String valueStr;
          if (i > 0 && annotation == null) {
            // Unmarked properties are formatted by the class's own handle when it has one
            MethodHandle toMm;
            try {
              toMm = (MethodHandle) ReflectionBridge.method(4351749817198300531L, l2)
                      .invoke(null, ReflectionBridge.args(clazz, handleKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (toMm != null) {
              Object bound;
              try {
                bound = ReflectionBridge.method(4351994451825564287L, l2)
                        .invoke(toMm, ReflectionBridge.args(o));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object toStr;
              try {
                toStr = ReflectionBridge.method(4351949445570076880L, l2)
                        .invoke(bound, ReflectionBridge.args(Arrays.asList(name, value)));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              valueStr = (String) toStr;
            } else {
              valueStr = o.toString();
            }
          } else if (annotation == null || (i > 0 && value == null)) {
            valueStr = "";
          } else if (!value.toString().isEmpty()) {
            // Marked properties with a non-empty value show a fixed text instead
            valueStr = decodeString(658888890 + (char) -16894, -659019960 - -(char) -7169, (int) l2);
          } else {
            valueStr = "";
          }

          if (i >= 0) {
            if (first)
              first = false;
            else
              builder.append(decodeString(658888890 + (char) -16891, 659019960 - (char) -4405, (int) l2));
          }

          builder.append(name).
                  append(decodeString(658888890 + (char) -16892, 659019960 - (char) -1681, (int) l2))
                  .append(valueStr)
                  .append("");
        }
        catch (ReflectiveOperationException var12) {
          var12.printStackTrace();
        }
        catch (Throwable t) {
          throw new RuntimeException(t);
        }
      }

      return builder.toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

	private static Exception unwrapException(Exception exception) {
		return exception;
	}


  // Decodes an entry of the string table once and caches it
  private static String decodeString(int aa, int bb, int key) {
		int tableIndex = ((aa ^ key ^ 0xffffa989) & 0xFFFF);

		String[] table = decodedStrings;
		String[] cache = decodedCache;

		if (cache[tableIndex] == null) {
			char[] data = table[tableIndex].toCharArray();
			int seed = (int) data[0] & 0x000000ff;

			int H = 96;
			switch (seed) {
				case 0: H = 11; break;
				case 1: H = 244; break;
				case 2: H = 101; break;
				case 3: H = 16; break;
				case 4: H = 123; break;
				case 5: H = 237; break;
				case 6: H = 10; break;
				case 7: H = 45; break;
				case 8: H = 116; break;
				case 9: H = 199; break;
				case 10: H = 30; break;
				case 11: H = 228; break;
				case 12: H = 97; break;
				case 13: H = 190; break;
				case 14: H = 220; break;
				case 15: H = 182; break;
				case 16: H = 236; break;
				case 17: H = 75; break;
				case 18: H = 73; break;
				case 19: H = 120; break;
				case 20: H = 2; break;
				case 21: H = 224; break;
				case 22: H = 149; break;
				case 23: H = 72; break;
				case 24: H = 48; break;
				case 25: H = 142; break;
				case 26: H = 235; break;
				case 27: H = 202; break;
				case 28: H = 166; break;
				case 29: H = 218; break;
				case 30: H = 197; break;
				case 31: H = 143; break;
				case 32: H = 227; break;
				case 33: H = 214; break;
				case 34: H = 14; break;
				case 35: H = 163; break;
				case 36: H = 32; break;
				case 37: H = 180; break;
				case 38: H = 215; break;
				case 39: H = 229; break;
				case 40: H = 91; break;
				case 41: H = 225; break;
				case 42: H = 34; break;
				case 43: H = 249; break;
				case 44: H = 40; break;
				case 45: H = 177; break;
				case 46: H = 210; break;
				case 47: H = 191; break;
				case 48: H = 206; break;
				case 49: H = 222; break;
				case 50: H = 117; break;
				case 51: H = 187; break;
				case 52: H = 125; break;
				case 53: H = 38; break;
				case 54: H = 47; break;
				case 55: H = 160; break;
				case 56: H = 245; break;
				case 57: H = 239; break;
				case 58: H = 58; break;
				case 59: H = 208; break;
				case 60: H = 39; break;
				case 61: H = 147; break;
				case 62: H = 173; break;
				case 63: H = 0; break;
				case 64: H = 134; break;
				case 65: H = 90; break;
				case 66: H = 43; break;
				case 67: H = 243; break;
				case 68: H = 41; break;
				case 69: H = 156; break;
				case 70: H = 111; break;
				case 71: H = 92; break;
				case 72: H = 192; break;
				case 73: H = 64; break;
				case 74: H = 158; break;
				case 75: H = 62; break;
				case 76: H = 122; break;
				case 77: H = 35; break;
				case 78: H = 6; break;
				case 79: H = 108; break;
				case 80: H = 175; break;
				case 81: H = 67; break;
				case 82: H = 201; break;
				case 83: H = 205; break;
				case 84: H = 83; break;
				case 85: H = 176; break;
				case 86: H = 200; break;
				case 87: H = 157; break;
				case 88: H = 240; break;
				case 89: H = 49; break;
				case 90: H = 76; break;
				case 91: H = 112; break;
				case 92: H = 140; break;
				case 93: H = 130; break;
				case 94: H = 36; break;
				case 95: H = 107; break;
				case 96: H = 211; break;
				case 97: H = 133; break;
				case 98: H = 15; break;
				case 99: H = 144; break;
				case 100: H = 253; break;
				case 101: H = 9; break;
				case 102: H = 59; break;
				case 103: H = 152; break;
				case 104: H = 212; break;
				case 105: H = 252; break;
				case 106: H = 29; break;
				case 107: H = 8; break;
				case 108: H = 69; break;
				case 109: H = 100; break;
				case 110: H = 118; break;
				case 111: H = 145; break;
				case 112: H = 136; break;
				case 113: H = 196; break;
				case 114: H = 55; break;
				case 115: H = 126; break;
				case 116: H = 79; break;
				case 117: H = 87; break;
				case 118: H = 251; break;
				case 119: H = 27; break;
				case 120: H = 213; break;
				case 121: H = 50; break;
				case 122: H = 174; break;
				case 123: H = 94; break;
				case 124: H = 70; break;
				case 125: H = 105; break;
				case 126: H = 183; break;
				case 127: H = 159; break;
				case 128: H = 42; break;
				case 129: H = 5; break;
				case 130: H = 153; break;
				case 131: H = 85; break;
				case 132: H = 185; break;
				case 133: H = 28; break;
				case 134: H = 127; break;
				case 135: H = 93; break;
				case 136: H = 113; break;
				case 137: H = 65; break;
				case 138: H = 33; break;
				case 139: H = 209; break;
				case 140: H = 232; break;
				case 141: H = 230; break;
				case 142: H = 86; break;
				case 143: H = 217; break;
				case 144: H = 7; break;
				case 145: H = 121; break;
				case 146: H = 61; break;
				case 147: H = 188; break;
				case 148: H = 119; break;
				case 149: H = 233; break;
				case 150: H = 77; break;
				case 151: H = 1; break;
				case 152: H = 26; break;
				case 153: H = 81; break;
				case 154: H = 13; break;
				case 155: H = 221; break;
				case 156: H = 254; break;
				case 157: H = 51; break;
				case 158: H = 31; break;
				case 159: H = 82; break;
				case 160: H = 57; break;
				case 161: H = 66; break;
				case 162: H = 169; break;
				case 163: H = 53; break;
				case 164: H = 250; break;
				case 165: H = 88; break;
				case 166: H = 63; break;
				case 167: H = 46; break;
				case 168: H = 248; break;
				case 169: H = 104; break;
				case 170: H = 71; break;
				case 171: H = 184; break;
				case 172: H = 114; break;
				case 173: H = 138; break;
				case 174: H = 195; break;
				case 175: H = 204; break;
				case 176: H = 150; break;
				case 177: H = 52; break;
				case 178: H = 155; break;
				case 179: H = 170; break;
				case 180: H = 95; break;
				case 181: H = 137; break;
				case 182: H = 165; break;
				case 183: H = 132; break;
				case 184: H = 131; break;
				case 185: H = 128; break;
				case 186: H = 226; break;
				case 187: H = 247; break;
				case 188: H = 223; break;
				case 189: H = 68; break;
				case 190: H = 207; break;
				case 191: H = 37; break;
				case 192: H = 80; break;
				case 193: H = 22; break;
				case 194: H = 231; break;
				case 195: H = 60; break;
				case 196: H = 17; break;
				case 197: H = 255; break;
				case 198: H = 168; break;
				case 199: H = 162; break;
				case 200: H = 19; break;
				case 201: H = 99; break;
				case 202: H = 164; break;
				case 203: H = 84; break;
				case 204: H = 242; break;
				case 205: H = 203; break;
				case 206: H = 193; break;
				case 207: H = 124; break;
				case 208: H = 44; break;
				case 209: H = 148; break;
				case 210: H = 241; break;
				case 211: H = 186; break;
				case 212: H = 106; break;
				case 213: H = 194; break;
				case 214: H = 219; break;
				case 215: H = 78; break;
				case 216: H = 139; break;
				case 217: H = 23; break;
				case 218: H = 181; break;
				case 219: H = 20; break;
				case 220: H = 18; break;
				case 221: H = 98; break;
				case 222: H = 21; break;
				case 223: H = 102; break;
				case 224: H = 4; break;
				case 225: H = 54; break;
				case 226: H = 171; break;
				case 227: H = 216; break;
				case 228: H = 3; break;
				case 229: H = 12; break;
				case 230: H = 161; break;
				case 231: H = 154; break;
				case 232: H = 56; break;
				case 233: H = 151; break;
				case 234: H = 141; break;
				case 235: H = 238; break;
				case 236: H = 246; break;
				case 237: H = 135; break;
				case 238: H = 115; break;
				case 239: H = 179; break;
				case 240: H = 89; break;
				case 241: H = 167; break;
				case 242: H = 129; break;
				case 243: H = 178; break;
				case 244: H = 110; break;
				case 245: H = 24; break;
				case 246: H = 25; break;
				case 247: H = 109; break;
				case 248: H = 146; break;
				case 249: H = 103; break;
				case 250: H = 234; break;
				case 251: H = 198; break;
				case 252: H = 189; break;
				case 253: H = 172; break;
				case 254: H = 74; break;
			}

			// Two key bytes derived from bb, key and the table value
			int B = bb ^ key;
			int L1 = (B & 0xff) - H;
			if (L1 < 0) L1 += 256;
			int B2 = (B & 0xffff) >>> 8;
			int L2 = B2 - H;
			if (L2 < 0) L2 += 256;

			// Rolling XOR with alternating key bytes
			for (int idx = 0; idx < data.length; idx++) {
				if (idx % 2 == 0) {
					data[idx] = (char)(data[idx] ^ L1);
					L1 = ((L1 >>> 3 | L1 << 5) ^ data[idx]) & 0xff;
				} else {
					data[idx] = (char)(data[idx] ^ L2);
					L2 = ((L2 >>> 3 | L2 << 5) ^ data[idx]) & 0xff;
				}
			}

			cache[tableIndex] = new String(data).intern();
		}

		return cache[tableIndex];
	}

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
