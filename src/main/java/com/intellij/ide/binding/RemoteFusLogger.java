package com.intellij.ide.binding;

import com.intellij.ide.feature.Option;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logs usage events. Members, fields and methods are resolved through keyed reflective lookups.
 */
public class RemoteFusLogger {

  private static final AtomicInteger idCounter;

  private final long sessionId;
  private final int pid;
  private volatile EventTask pendingEvent;
  private volatile SessionHandle currentSession;

  private static String[] cachedStrings;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table chunk by chunk.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    setCachedStrings(null);
    char chunkLength = '*';
    int offset = -1;
    outer:
    while (true) {
      int xorKey = 27;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 49;
              break;
            case 1:
              mask = 108;
              break;
            case 2:
              mask = 99;
              break;
            case 3:
              mask = 39;
              break;
            case 4:
              mask = 103;
              break;
            case 5:
              mask = 73;
              break;
            default:
              mask = 88;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
          pos++;
        } while (pos < chars.length);
        String value = new String(chars).intern();
        if (stage == 0) {
          decoded[count++] = value;
          if ((offset += chunkLength) >= dataLength) {
            break outer;
          }
          chunkLength = data.charAt(offset);
        } else {
          decoded[count++] = value;
          if ((offset += chunkLength) < dataLength) {
            chunkLength = data.charAt(offset);
            continue outer;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\u000f';
          offset = -1;
        }
        xorKey = 39;
        offset++;
        chunk = data.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
    encodedStrings = decoded;
    decodedStrings = new String[15];
    idCounter = new AtomicInteger(0);
  }

  RemoteFusLogger() {
    try {
      long key = 76698562337711L;
      Object[] timeArgs = a.d();
      Method timeMethod = a.d(1883425042794993289L, key);
      long startValue;
      try {
        startValue = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = startValue;
      Object source = a.c(1820806346465615130L, key).get(null);
      Object[] pidArgs = a.d();
      Method pidMethod = a.d(1820602237696490676L, key);
      int pidValue;
      try {
        pidValue = (Integer) pidMethod.invoke(source, pidArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pid = pidValue;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void logVarargEvent(int keyHigh, short keyMid, VarargEventId eventId, int keyLow, List pairs) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] runArgs = a.a((Runnable) () -> eventId.log(pairs), key ^ 0x366951ae5735L);
      Method runMethod = a.d(-6054723265374112133L, key);
      try {
        runMethod.invoke(null, runArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private EventRecord createBuilder(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long addKey = key ^ 0x38e297726288L;
      try {
        EventRecord builder = new EventRecord();
        Object[] firstArgs = a.a(a.c(-2285391193203934314L, key).get(null), addKey,
            Integer.valueOf(a.c(-2283578111791355905L, key).getInt(this)));
        Method addFirst = a.d(-2284939596588103687L, key);
        Object withFirst;
        try {
          withFirst = addFirst.invoke(builder, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField durationField = (EventField) a.c(-2283490201986081587L, key).get(null);
        Object[] timeArgs = a.d();
        Method timeMethod = a.d(-2076305255195660411L, key);
        long now;
        try {
          now = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = a.a(durationField, addKey,
            Long.valueOf(now - a.c(-2283382790203372511L, key).getLong(this)));
        Method addDuration = a.d(-2284939596588103687L, key);
        EventRecord result;
        try {
          result = (EventRecord) addDuration.invoke(withFirst, durationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyHigh > 0 && result == null) {
          Object[] errorArgs = a.a(0);
          Method errorMethod = a.d(-2283462134923711562L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void sendEvent(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long sendKey = key ^ 0x5eb7652950fdL;
      Object[] sendArgs = a.a((int) (sendKey >>> 32), (short) (int) (sendKey << 32 >>> 48), (int) (sendKey << 48 >>> 48));
      Method sendMethod = a.d(5567954538380943575L, key);
      try {
        sendMethod.invoke(null, sendArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logThreeFlags(boolean first, boolean second, boolean third, long key) {
    try {
      long builderKey = key ^ 0x18ffe4078572L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x201d7375e7faL;
      long buildKey = key ^ 0x22fb7eadce1bL;
      long logKey = key ^ 0x12eac3e2ce2aL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(7293581149330397290L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = a.a(a.c(7294785825285836701L, key).get(null), addKey, Boolean.valueOf(first));
      Method addFirst = a.d(7293680154061292171L, key);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = a.a(a.c(7294729939834467953L, key).get(null), addKey, Boolean.valueOf(second));
      Method addSecond = a.d(7293680154061292171L, key);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = a.a(a.c(7294979069164956671L, key).get(null), addKey, Boolean.valueOf(third));
      Method addThird = a.d(7293680154061292171L, key);
      Object withThird;
      try {
        withThird = addThird.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(7293860428278112694L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, (short) logKeyMid, a.c(7294888455868738546L, key).get(null), logKeyLow, pairs);
      Method logMethod = a.d(7293725493782925238L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logFlaggedEvent(boolean first, int keyHigh, short keyMid, int keyLow, boolean second) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long builderKey = key ^ 0x371ee72235a2L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0xffc7050572aL;
      long buildKey = key ^ 0xd1a7d887ecbL;
      long logKey = key ^ 0x3d0bc0c77efaL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-3033123185077294918L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = a.a(a.c(-3030611419482488715L, key).get(null), addKey, Boolean.valueOf(first));
      Method addFirst = a.d(-3033046161926229413L, key);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = a.a(a.c(-3030421856179188396L, key).get(null), addKey, Boolean.valueOf(second));
      Method addSecond = a.d(-3033046161926229413L, key);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-3032945052542430874L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, (short) logKeyMid, a.c(-3030491590575846375L, key).get(null), logKeyLow, pairs);
      Method logMethod = a.d(-3032985987454992538L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logLongEvent(long key) {
    try {
      long builderKey = key ^ 0x6e6d3f6137L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long buildKey = key ^ 0x3a6af7952a5eL;
      long logKey = key ^ 0xa7b4ada2a6fL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(-9124272012483938848L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-9116101517728138193L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-9115875002452589069L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(-9115958405933257741L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logCountEvent(long key) {
    try {
      long builderKey = key ^ 0x1ae31f7a283L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long buildKey = key ^ 0x3baaab5de9eaL;
      long logKey = key ^ 0xbbb1612e9dbL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(4815726565805246395L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(4812404307223838619L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(4812630821812536903L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(4812551264633382983L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logIntEvent(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long builderKey = key ^ 0x3deb2674098cL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long buildKey = key ^ 0x7efbcde42e5L;
      long logKey = key ^ 0x37fe019142d4L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(-1595523893355872343L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-1601552496983976812L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-1601352378509415096L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(-1601414884886068408L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logDurationEvent(long key) {
    try {
      long builderKey = key ^ 0x15174291a953L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long buildKey = key ^ 0x2f13d83be23aL;
      long logKey = key ^ 0x1f026574e20bL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(5261699788996060313L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(5267254988127925323L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(5267507881935998359L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(5267392258771149719L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logBoolEvent(boolean first, boolean second, long key) {
    try {
      Object[] forwardArgs = a.a(key ^ 0x79512f9c753bL, first, second, null);
      Method forwardMethod = a.d(7075115486018694917L, key);
      try {
        forwardMethod.invoke(this, forwardArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logSetEvent(long key, boolean first, @Nullable boolean second, @Nullable Set set) {
    try {
      long builderKey = key ^ 0x7d662803f741L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x4584bf7195c9L;
      long buildKey = key ^ 0x4762b2a9bc28L;
      long logKey = key ^ 0x77730fe6bc19L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      String[] cached = StringTable.getCachedStrings();
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(1660531870751173209L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = a.a(a.c(1658909562761584259L, key).get(null), addKey, Boolean.valueOf(first));
      Method addFirst = a.d(1660490075985129656L, key);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = a.a(a.c(1658946740167262083L, key).get(null), addKey, Boolean.valueOf(second));
      Method addSecond = a.d(1660490075985129656L, key);
      EventRecord withSecond;
      try {
        withSecond = (EventRecord) addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (cached == null) {
          return;
        }
        if (set != null) {
          Object firstField = a.c(1660197229519143093L, key).get(null);
          Object[] firstContainsArgs = a.a(a.c(1659624627305187899L, key).get(null));
          Method firstContains = a.d(1450509913760066031L, key);
          boolean hasFirst;
          try {
            hasFirst = (Boolean) firstContains.invoke(set, firstContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstFlagArgs = a.a(firstField, addKey, Boolean.valueOf(hasFirst));
          Method addFirstFlag = a.d(1660490075985129656L, key);
          try {
            addFirstFlag.invoke(withSecond, firstFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object secondField = a.c(1660263458358763902L, key).get(null);
          Object[] secondContainsArgs = a.a(a.c(1659668950996038261L, key).get(null));
          Method secondContains = a.d(1450509913760066031L, key);
          boolean hasSecond;
          try {
            hasSecond = (Boolean) secondContains.invoke(set, secondContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondFlagArgs = a.a(secondField, addKey, Boolean.valueOf(hasSecond));
          Method addSecondFlag = a.d(1660490075985129656L, key);
          try {
            addSecondFlag.invoke(withSecond, secondFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object thirdField = a.c(1660326416733583041L, key).get(null);
          Object[] thirdContainsArgs = a.a(a.c(1659758152062272961L, key).get(null));
          Method thirdContains = a.d(1450509913760066031L, key);
          boolean hasThird;
          try {
            hasThird = (Boolean) thirdContains.invoke(set, thirdContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdFlagArgs = a.a(thirdField, addKey, Boolean.valueOf(hasThird));
          Method addThirdFlag = a.d(1660490075985129656L, key);
          try {
            addThirdFlag.invoke(withSecond, thirdFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object fourthField = a.c(1660358646661636098L, key).get(null);
          Object[] fourthContainsArgs = a.a(a.c(1659855218774916191L, key).get(null));
          Method fourthContains = a.d(1450509913760066031L, key);
          boolean hasFourth;
          try {
            hasFourth = (Boolean) fourthContains.invoke(set, fourthContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] fourthFlagArgs = a.a(fourthField, addKey, Boolean.valueOf(hasFourth));
          Method addFourthFlag = a.d(1660490075985129656L, key);
          try {
            addFourthFlag.invoke(withSecond, fourthFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(1659876152564287646L, key).get(null);
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(1660591260124042117L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(1660668452049796485L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void setEnabled(long key, boolean enabled) {
    try {
      long builderKey = key ^ 0x7966a88b6dddL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x41843ff90f55L;
      long buildKey = key ^ 0x4362322126b4L;
      long logKey = key ^ 0x73738f6e2685L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-8244014005633535803L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = a.a(a.c(-8245201866863188174L, key).get(null), addKey, Boolean.valueOf(enabled));
      Method addEnabled = a.d(-8244055800399582684L, key);
      Object withEnabled;
      try {
        withEnabled = addEnabled.invoke(builder, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-8243945824480442087L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withEnabled, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, (short) logKeyMid, a.c(-8246039757475132318L, key).get(null), logKeyLow, pairs);
      Method logMethod = a.d(-8243868632536799463L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logWithSource(@NotNull EventSource source, @Nullable long key, @Nullable ActionResult result) {
    try {
      long builderKey = key ^ 0x64bc427ca326L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x5c5ed50ec1aeL;
      long buildKey = key ^ 0x5eb8d8d6e84fL;
      long logKey = key ^ 0x6ea96599e87eL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (source == null) {
          Object[] errorArgs = a.a(1);
          Method errorMethod = a.d(4857668713080260752L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(4860566165423347691L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(4858395718108970558L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = a.a(a.c(4858100228939901768L, key).get(null), addKey, source);
      Method addSource = a.d(4858301216382837983L, key);
      Object withSource;
      try {
        withSource = addSource.invoke(builder, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = a.a(a.c(4857973023818668142L, key).get(null), addKey, result);
      Method addResult = a.d(4858301216382837983L, key);
      Object withResult;
      try {
        withResult = addResult.invoke(withSource, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(4858402312738080738L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withResult, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(4858531820525808098L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logSourceEvent(@NotNull EventSource source, long key) {
    try {
      long builderKey = key ^ 0x1a3a02b984baL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x22d895cbe632L;
      long buildKey = key ^ 0x203e9813cfd3L;
      long logKey = key ^ 0x102f255ccfe2L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (source == null) {
          Object[] errorArgs = a.a(2);
          Method errorMethod = a.d(7274889493887889164L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(7271099748249052175L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(7273317437300070818L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = a.a(a.c(7275300136223362260L, key).get(null), addKey, source);
      Method addSource = a.d(7273412015058436931L, key);
      Object withSource;
      try {
        withSource = addSource.invoke(builder, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(7273592329929597054L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(7273461234141908606L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logSourcedEvent(@NotNull EventSource source, @Nullable int keyHigh, short keyMid, int keyLow,
      @Nullable ActionResult result) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long builderKey = key ^ 0x3f785220eaa7L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x79ac552882fL;
      long buildKey = key ^ 0x57cc88aa1ceL;
      long logKey = key ^ 0x356d75c5a1ffL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (source == null) {
          Object[] errorArgs = a.a(3);
          Method errorMethod = a.d(786085053883072785L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(789771217437263338L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(787328314518124479L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = a.a(a.c(786489116310676169L, key).get(null), addKey, source);
      Method addSource = a.d(787422894421749086L, key);
      Object withSource;
      try {
        withSource = addSource.invoke(builder, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = a.a(a.c(786906719203103215L, key).get(null), addKey, result);
      Method addResult = a.d(787422894421749086L, key);
      Object withResult;
      try {
        withResult = addResult.invoke(withSource, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(787524024609328739L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withResult, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(787464966142894179L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logInputEvent(@Nullable int keyHigh, @Nullable short keyMid, @NotNull int keyLow,
      @Nullable FusInputEvent inputEvent, @Nullable ActionResult result, @NotNull EventSource source) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long builderKey = key ^ 0xec4ad5189beL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x36263a23eb36L;
      long buildKey = key ^ 0x34c037fbc2d7L;
      long logKey = key ^ 0x4d18ab4c2e6L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (source == null) {
          Object[] errorArgs = a.a(4);
          Method errorMethod = a.d(7634038484134568456L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(7633437069336030251L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(7634752912526464166L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = a.a(a.c(7632674643831584616L, key).get(null), addKey, inputEvent);
      Method addInput = a.d(7634812272840658503L, key);
      Object withInput;
      try {
        withInput = addInput.invoke(builder, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = a.a(a.c(7634330074321875702L, key).get(null), addKey, result);
      Method addResult = a.d(7634812272840658503L, key);
      Object withResult;
      try {
        withResult = addResult.invoke(withInput, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = a.a(a.c(7634474465754726864L, key).get(null), addKey, source);
      Method addSource = a.d(7634812272840658503L, key);
      Object withSource;
      try {
        withSource = addSource.invoke(withResult, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(7634983804374723962L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(7634888390029230970L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void notifyEvent(long key) {
    try {
      long taskKey = key ^ 0x666a05f619b5L;
      int taskKeyHigh = (int) (taskKey >>> 32);
      int taskKeyMid = (int) (taskKey << 32 >>> 48);
      int taskKeyLow = (int) (taskKey << 48 >>> 48);
      String[] cached = StringTable.getCachedStrings();
      EventTask task;
      try {
        task = (EventTask) a.c(-3788425258860944002L, key).get(this);
        if (cached != null) {
          if (task == null) {
            return;
          }
          task = (EventTask) a.c(-3788425258860944002L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      Object[] notifyArgs = a.a(taskKeyHigh, (short) taskKeyMid, taskKeyLow);
      Method notifyMethod = a.d(-3789633950735853171L, key);
      try {
        notifyMethod.invoke(task, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logNamedEvent(@NotNull EventSource source, @Nullable ActionResult result, @Nullable String name,
      @Nullable FusInputEvent inputEvent, long key) {
    try {
      long taskKey = key ^ 0x12a590437feL;
      long builderKey = key ^ 0x74578799a399L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x4cb510ebc111L;
      long buildKey = key ^ 0x4e531d33e8f0L;
      long logKey = key ^ 0x7e42a07ce8c1L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      StringTable.getCachedStrings();
      try {
        if (source == null) {
          Object[] errorArgs = a.a(5);
          Method errorMethod = a.d(4888366157440518191L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      EventTask task = new EventTask(this, taskKey, source, result, name, inputEvent);
      a.c(4884319272905108954L, key).set(this, task);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(4887370700245761665L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = a.a(a.c(4888072808464210129L, key).get(null), addKey, result);
      Method addResult = a.d(4887311440869712992L, key);
      Object withResult;
      try {
        withResult = addResult.invoke(builder, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = a.a(a.c(4884290662831772836L, key).get(null), addKey, name);
      Method addName = a.d(4887311440869712992L, key);
      Object withName;
      try {
        withName = addName.invoke(withResult, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = a.a(a.c(4885226598006938959L, key).get(null), addKey, inputEvent);
      Method addInput = a.d(4887311440869712992L, key);
      Object withInput;
      try {
        withInput = addInput.invoke(withName, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = a.a(a.c(4887637602650418167L, key).get(null), addKey, source);
      Method addSource = a.d(4887311440869712992L, key);
      Object withSource;
      try {
        withSource = addSource.invoke(withInput, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(4887412483659499357L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = a.a(logKeyHigh, (short) logKeyMid, a.c(4884425415259315669L, key).get(null), logKeyLow, pairs);
        Method logMethod = a.d(4887505215667464541L, key);
        try {
          logMethod.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String[] optionStrings = Option.getCachedStrings();
        if (key > 0L) {
          if (optionStrings == null) {
            return;
          }
          optionStrings = new String[5];
        }
        StringTable.setCachedStrings(optionStrings);
        return;
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void resetListener(long key, boolean flag) {
    try {
      long taskKey = key ^ 0x1c7d188ab1ebL;
      String[] cached = StringTable.getCachedStrings();
      try {
        if (cached != null && (EventTask) a.c(7676918924442485915L, key).get(this) != null) {
          Object task = a.c(7676918924442485915L, key).get(this);
          Object[] resetArgs = a.a(taskKey, flag);
          Method resetMethod = a.d(7677592812238338219L, key);
          try {
            resetMethod.invoke(task, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      a.c(7676918924442485915L, key).set(this, null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void disposeSession(long key) {
    try {
      long sessionKey = key ^ 0x3e7c82e06de6L;
      String[] cached = StringTable.getCachedStrings();
      SessionHandle session;
      try {
        session = (SessionHandle) a.c(979108712077857442L, key).get(this);
        if (cached != null) {
          if (session == null) {
            return;
          }
          session = (SessionHandle) a.c(979108712077857442L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      Object[] disposeArgs = a.a(sessionKey);
      Method disposeMethod = a.d(979125159631332774L, key);
      try {
        disposeMethod.invoke(session, disposeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void setSessionActive(long key, boolean active) {
    try {
      long sessionKey = key ^ 0x6c961ab5c931L;
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyMid = (int) (sessionKey << 32 >>> 48);
      int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
      String[] cached = StringTable.getCachedStrings();
      SessionHandle session;
      try {
        session = (SessionHandle) a.c(-2958504295374206523L, key).get(this);
        if (cached != null) {
          if (session == null) {
            return;
          }
          session = (SessionHandle) a.c(-2958504295374206523L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      Object[] activeArgs = a.a(sessionKeyHigh, active, (short) sessionKeyMid, sessionKeyLow);
      Method activeMethod = a.d(-2958333204983353066L, key);
      try {
        activeMethod.invoke(session, activeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void closeSession(long key) {
    try {
      long sessionKey = key ^ 0x312c94213472L;
      String[] cached = StringTable.getCachedStrings();
      SessionHandle session;
      try {
        session = (SessionHandle) a.c(5972393715427069398L, key).get(this);
        if (cached != null) {
          if (session == null) {
            return;
          }
          session = (SessionHandle) a.c(5972393715427069398L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      Object[] closeArgs = a.a(sessionKey);
      Method closeMethod = a.d(5975508610579802254L, key);
      try {
        closeMethod.invoke(session, closeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void openSession(long key) {
    try {
      SessionHandle session = new SessionHandle(this, key ^ 0x18aa96a2216aL);
      a.c(-6004976168065059938L, key).set(this, session);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void setSessionFlag(long key, boolean flag) {
    try {
      long sessionKey = key ^ 0x3833ea2c45f3L;
      String[] cached = StringTable.getCachedStrings();
      try {
        if (cached != null && (SessionHandle) a.c(-2439216272867999470L, key).get(this) != null) {
          Object session = a.c(-2439216272867999470L, key).get(this);
          Object[] flagArgs = a.a(sessionKey, flag);
          Method flagMethod = a.d(-2438356365825851605L, key);
          try {
            flagMethod.invoke(session, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      a.c(-2439216272867999470L, key).set(this, null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logFullEvent(boolean flag, @NotNull EventSource source, @NotNull ConsentHandle consent,
      @Nullable ActionEvent2 action, long key) {
    try {
      long builderKey = key ^ 0x36d28ea34622L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0xe3019d124aaL;
      long buildKey = key ^ 0xcd614090d4bL;
      long logKey = key ^ 0x3cc7a9460d7aL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (source == null) {
          Object[] errorArgs = a.a(6);
          Method errorMethod = a.d(-6454303010080002668L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      try {
        if (key > 0L && consent == null) {
          Object[] errorArgs = a.a(7);
          Method errorMethod = a.d(-6454303010080002668L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(-6454150794112371550L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-6455858092957099206L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = a.a(a.c(-6454670768355455795L, key).get(null), addKey, Boolean.valueOf(flag));
      Method addFlag = a.d(-6455781038398963237L, key);
      Object withFlag;
      try {
        withFlag = addFlag.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = a.a(a.c(-6453902332069736884L, key).get(null), addKey, source);
      Method addSource = a.d(-6455781038398963237L, key);
      Object withSource;
      try {
        withSource = addSource.invoke(withFlag, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = a.a(a.c(-6453708503120763085L, key).get(null), addKey, consent);
      Method addConsent = a.d(-6455781038398963237L, key);
      Object withConsent;
      try {
        withConsent = addConsent.invoke(withSource, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = a.a(a.c(-6453776316908859287L, key).get(null), addKey, action);
      Method addAction = a.d(-6455781038398963237L, key);
      Object withAction;
      try {
        withAction = addAction.invoke(withConsent, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-6455679961512582426L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withAction, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(-6455722478030254874L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logPairEvent(boolean flag, @NotNull EventSource source, long key) {
    try {
      long builderKey = key ^ 0x225efad8c053L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x1abc6daaa2dbL;
      long buildKey = key ^ 0x185a60728b3aL;
      long logKey = key ^ 0x284bdd3d8b0bL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (source == null) {
          Object[] errorArgs = a.a(8);
          Method errorMethod = a.d(2313901431520357349L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(2314610218713936192L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(2312945616303267147L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = a.a(a.c(2314132975142881980L, key).get(null), addKey, Boolean.valueOf(flag));
      Method addFlag = a.d(2312987455365351338L, key);
      Object withFlag;
      try {
        withFlag = addFlag.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = a.a(a.c(2314347222794274877L, key).get(null), addKey, source);
      Method addSource = a.d(2312987455365351338L, key);
      Object withSource;
      try {
        withSource = addSource.invoke(withFlag, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(2313097359872287895L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(2313088860717517463L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logDataEvent(boolean flag, long key, ConsentHandle consent) {
    try {
      long builderKey = key ^ 0x65ab2827bba9L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x5d49bf55d921L;
      long buildKey = key ^ 0x5fafb28df0c0L;
      long logKey = key ^ 0x6fbe0fc2f0f1L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(6621272479781545649L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = a.a(a.c(6622319345883656518L, key).get(null), addKey, Boolean.valueOf(flag));
      Method addFlag = a.d(6621177796784028752L, key);
      Object withFlag;
      try {
        withFlag = addFlag.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = a.a(a.c(6621559424913070776L, key).get(null), addKey, consent);
      Method addConsent = a.d(6621177796784028752L, key);
      EventRecord withConsent;
      try {
        withConsent = (EventRecord) addConsent.invoke(withFlag, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(6621857421038033539L, key).get(null);
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(6621279084006317933L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withConsent, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(6621410641624461677L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logOptionalEvent(long key, boolean flag, @Nullable ConsentHandle consent, @Nullable ActionResult result) {
    try {
      long builderKey = key ^ 0x2ab616789dcbL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x1254810aff43L;
      long buildKey = key ^ 0x10b28cd2d6a2L;
      long logKey = key ^ 0x20a3319dd693L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(9043565741284901075L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = a.a(a.c(9044770971361777444L, key).get(null), addKey, Boolean.valueOf(flag));
      Method addFlag = a.d(9043625237758663218L, key);
      Object withFlag;
      try {
        withFlag = addFlag.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = a.a(a.c(9045143589378227418L, key).get(null), addKey, consent);
      Method addConsent = a.d(9043625237758663218L, key);
      Object withConsent;
      try {
        withConsent = addConsent.invoke(withFlag, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = a.a(a.c(9045394861303293571L, key).get(null), addKey, result);
      Method addResult = a.d(9043625237758663218L, key);
      EventRecord withResult;
      try {
        withResult = (EventRecord) addResult.invoke(withConsent, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(9050087180977389186L, key).get(null);
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(9043735080412166415L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withResult, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(9043710705829369615L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logMarker(long key) {
    try {
      long builderKey = key ^ 0x3e1a214a365aL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long buildKey = key ^ 0x41ebbe07d33L;
      long logKey = key ^ 0x340f06af7d02L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(-3022994878382558308L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-3021871866389238974L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-3021676137575738722L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(-3021736865630126946L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logDataWithSource(@Nullable long key, @Nullable ActionResult result) {
    try {
      long builderKey = key ^ 0x718b64d74a8cL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x4969f3a52804L;
      long buildKey = key ^ 0x4b8ffe7d01e5L;
      long logKey = key ^ 0x7b9e433201d4L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(-6135026498772224832L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-6141106567933454444L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = a.a(a.c(-6142653091955101244L, key).get(null), addKey, result);
      Method addResult = a.d(-6141166064665162379L, key);
      Object withResult;
      try {
        withResult = addResult.invoke(builder, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-6141055983123993016L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withResult, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(-6140959607835295672L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void warningEvent(long key) {
    try {
      long builderKey = key ^ 0x36d4d46ab76aL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long buildKey = key ^ 0xcd04ec0fc03L;
      long logKey = key ^ 0x3cc1f38ffc32L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(6286170357584702612L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(6278069844193569394L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(6278247957869794222L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(6278205460739358126L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logWideEvent(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long builderKey = key ^ 0x55cbf82f0669L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long buildKey = key ^ 0x6fcf62854d00L;
      long logKey = key ^ 0x5fdedfca4d31L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(-1855486406725498914L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-1863561855960982671L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-1863449703452826963L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(-1863424246558176083L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logUpdate(long key) {
    try {
      long builderKey = key ^ 0x41c23b5a589bL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long buildKey = key ^ 0x7bc6a1f013f2L;
      long logKey = key ^ 0x4bd71cbf13c3L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(-5130128056138484115L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-5129221381370739325L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-5129135604187628449L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(-5129074904993787297L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logNotice(long key) {
    try {
      long builderKey = key ^ 0xaa0be79ca7cL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long buildKey = key ^ 0x30a424d38115L;
      long logKey = key ^ 0xb5999c8124L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logKeyShort = (short) logKeyMid;
      Object eventId = a.c(3037996556664242376L, key).get(null);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(3041639724477093732L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(3041879411947597496L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, logKeyShort, eventId, logKeyLow, pairs);
      Method logMethod = a.d(3041784547287630008L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logListEvent(ListHandle list, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long builderKey = key ^ 0x277f302ba2ccL;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x1f9da759c044L;
      long buildKey = key ^ 0x1d7baa81e9a5L;
      long logKey = key ^ 0x2d6a17cee994L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(4793588025416155092L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = a.a(a.c(4799970171152319298L, key).get(null), addKey, list);
      Method addList = a.d(4793629853390726453L, key);
      Object withList;
      try {
        withList = addList.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(4793730968544839176L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withList, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, (short) logKeyMid, a.c(4799877473267182545L, key).get(null), logKeyLow, pairs);
      Method logMethod = a.d(4793724674893178888L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void logBlockListEvent(@Nullable ActionResult result, long key) {
    try {
      long builderKey = key ^ 0x7388173765a8L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long addKey = key ^ 0x4b6a80450720L;
      long buildKey = key ^ 0x498c8d9d2ec1L;
      long logKey = key ^ 0x799d30d22ef0L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = a.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
      Method createMethod = a.d(-8799354042810484560L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = a.a(a.c(-8798648778326303008L, key).get(null), addKey, result);
      Method addResult = a.d(-8799417932165471663L, key);
      Object withResult;
      try {
        withResult = addResult.invoke(builder, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = a.a(buildKey);
      Method buildMethod = a.d(-8799307866164215444L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withResult, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = a.a(logKeyHigh, (short) logKeyMid, a.c(-8793167333634628722L, key).get(null), logKeyLow, pairs);
      Method logMethod = a.d(-8799207085409259668L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwFormattedError(int code) {
    long key = 112327053014470L;
    String[] cached = StringTable.getCachedStrings();

    String template;
    try {
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8: {
          template = decodeString(-773313000 - -5915, 773313000 - 9685, (int) key);
          break;
        }
        default:
          template = decodeString(-773313000 - -5914, 773313000 + 5655, (int) key);
      }
    } catch (IllegalStateException e) {
      throw wrapState(e);
    }

    int size = code;
    if (cached != null) {
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8: {
          size = 3;
          break;
        }
        default:
          size = 2;
      }
    }
    Object[] args = new Object[size];

    try {
      if (cached != null) {
        switch (code) {
          default:
            args[0] = decodeString(-773313000 - -5912, 773313000 - 10840, (int) key);
            if (cached != null) {
              break;
            }
          case 1:
          case 4:
          case 5:
          case 6:
          case 8:
            args[0] = decodeString(-773313000 - -5913, 773313000 - 7642, (int) key);
            if (cached != null) {
              break;
            }
          case 2:
          case 3:
            args[0] = decodeString(-773313000 - -5918, 773313000 - 8306, (int) key);
            if (cached != null) {
              break;
            }
          case 7:
            args[0] = decodeString(-773313000 - -5919, -773313000 - -9011, (int) key);
        }
      }
    } catch (IllegalStateException e) {
      throw wrapState(e);
    }

    try {
      secondArg:
      {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            break;
          default:
            args[1] = decodeString(-773313000 - -5916, -773313000 - -10362, (int) key);
            if (cached != null) {
              break secondArg;
            }
        }
        args[1] = decodeString(-773313000 - -5917, 773313000 - 1667, (int) key);
      }
    } catch (IllegalStateException e) {
      throw wrapState(e);
    }

    // Without the cached table the cases fall through to the following ones.
    try {
      switch (code) {
        default:
          if (cached != null) {
            break;
          }
        case 1:
          args[2] = decodeString(-773313000 - -5922, 773313000 - 3557, (int) key);
          if (cached != null) {
            break;
          }
        case 2:
          args[2] = decodeString(-773313000 - -5923, 773313000 - 3471, (int) key);
          if (cached != null) {
            break;
          }
        case 3:
          args[2] = decodeString(-773313000 - -5920, -773313000 - -9390, (int) key);
          if (cached != null) {
            break;
          }
        case 4:
          args[2] = decodeString(-773313000 - -5921, -773313000 - -3470, (int) key);
          if (cached != null) {
            break;
          }
        case 5:
          args[2] = decodeString(-773313000 - -5926, 773313000 + 2429, (int) key);
          if (cached != null) {
            break;
          }
        case 6:
        case 7:
          args[2] = decodeString(-773313000 - -5927, 773313000 - 1266, (int) key);
          if (cached != null) {
            break;
          }
        case 8:
          args[2] = decodeString(-773313000 - -5924, 773313000 - 3290, (int) key);
      }
    } catch (IllegalStateException e) {
      throw wrapState(e);
    }

    RuntimeException error;
    try {
      String text = String.format(template, args);
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          error = new IllegalArgumentException(text);
          break;
        default:
          error = new IllegalStateException(text);
      }
    } catch (IllegalStateException e) {
      throw wrapState(e);
    }
    throw error;
  }

  public static void setCachedStrings(String[] strings) {
    cachedStrings = strings;
  }

  public static String[] getCachedStrings() {
    return cachedStrings;
  }

  private static IllegalStateException wrapState(IllegalStateException e) {
    return e;
  }

  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffb0f4) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] arr = encodedStrings[index].toCharArray();
      int shift;
      switch (arr[0] & 0xff) {
        case 0: {
          shift = 62;
          break;
        }
        case 1: {
          shift = 100;
          break;
        }
        case 2: {
          shift = 76;
          break;
        }
        case 3: {
          shift = 51;
          break;
        }
        case 4: {
          shift = 192;
          break;
        }
        case 5: {
          shift = 0;
          break;
        }
        case 6: {
          shift = 160;
          break;
        }
        case 7: {
          shift = 140;
          break;
        }
        case 8: {
          shift = 132;
          break;
        }
        case 9: {
          shift = 244;
          break;
        }
        case 10: {
          shift = 27;
          break;
        }
        case 11: {
          shift = 13;
          break;
        }
        case 12: {
          shift = 227;
          break;
        }
        case 13: {
          shift = 248;
          break;
        }
        case 14: {
          shift = 4;
          break;
        }
        case 15: {
          shift = 20;
          break;
        }
        case 16: {
          shift = 68;
          break;
        }
        case 17: {
          shift = 87;
          break;
        }
        case 18: {
          shift = 177;
          break;
        }
        case 19: {
          shift = 91;
          break;
        }
        case 20: {
          shift = 44;
          break;
        }
        case 21: {
          shift = 38;
          break;
        }
        case 22: {
          shift = 183;
          break;
        }
        case 23: {
          shift = 78;
          break;
        }
        case 24: {
          shift = 225;
          break;
        }
        case 25: {
          shift = 89;
          break;
        }
        case 26: {
          shift = 134;
          break;
        }
        case 27: {
          shift = 220;
          break;
        }
        case 28: {
          shift = 240;
          break;
        }
        case 29: {
          shift = 224;
          break;
        }
        case 30: {
          shift = 112;
          break;
        }
        case 31: {
          shift = 222;
          break;
        }
        case 32: {
          shift = 247;
          break;
        }
        case 33: {
          shift = 130;
          break;
        }
        case 34: {
          shift = 118;
          break;
        }
        case 35: {
          shift = 124;
          break;
        }
        case 36: {
          shift = 12;
          break;
        }
        case 37: {
          shift = 93;
          break;
        }
        case 38: {
          shift = 241;
          break;
        }
        case 39: {
          shift = 137;
          break;
        }
        case 40: {
          shift = 204;
          break;
        }
        case 41: {
          shift = 150;
          break;
        }
        case 42: {
          shift = 243;
          break;
        }
        case 43: {
          shift = 239;
          break;
        }
        case 44: {
          shift = 36;
          break;
        }
        case 45: {
          shift = 6;
          break;
        }
        case 46: {
          shift = 215;
          break;
        }
        case 47: {
          shift = 37;
          break;
        }
        case 48: {
          shift = 49;
          break;
        }
        case 49: {
          shift = 123;
          break;
        }
        case 50: {
          shift = 214;
          break;
        }
        case 51: {
          shift = 22;
          break;
        }
        case 52: {
          shift = 226;
          break;
        }
        case 53: {
          shift = 11;
          break;
        }
        case 54: {
          shift = 25;
          break;
        }
        case 55: {
          shift = 14;
          break;
        }
        case 56: {
          shift = 131;
          break;
        }
        case 57: {
          shift = 86;
          break;
        }
        case 58: {
          shift = 92;
          break;
        }
        case 59: {
          shift = 189;
          break;
        }
        case 60: {
          shift = 67;
          break;
        }
        case 61: {
          shift = 151;
          break;
        }
        case 62: {
          shift = 167;
          break;
        }
        case 63: {
          shift = 128;
          break;
        }
        case 64: {
          shift = 190;
          break;
        }
        case 65: {
          shift = 235;
          break;
        }
        case 66: {
          shift = 46;
          break;
        }
        case 67: {
          shift = 203;
          break;
        }
        case 68: {
          shift = 163;
          break;
        }
        case 69: {
          shift = 238;
          break;
        }
        case 70: {
          shift = 202;
          break;
        }
        case 71: {
          shift = 104;
          break;
        }
        case 72: {
          shift = 252;
          break;
        }
        case 73: {
          shift = 120;
          break;
        }
        case 74: {
          shift = 149;
          break;
        }
        case 75: {
          shift = 136;
          break;
        }
        case 76: {
          shift = 2;
          break;
        }
        case 77: {
          shift = 50;
          break;
        }
        case 78: {
          shift = 165;
          break;
        }
        case 79: {
          shift = 147;
          break;
        }
        case 80: {
          shift = 53;
          break;
        }
        case 81: {
          shift = 114;
          break;
        }
        case 82: {
          shift = 71;
          break;
        }
        case 83: {
          shift = 111;
          break;
        }
        case 84: {
          shift = 56;
          break;
        }
        case 85: {
          shift = 99;
          break;
        }
        case 86: {
          shift = 201;
          break;
        }
        case 87: {
          shift = 156;
          break;
        }
        case 88: {
          shift = 234;
          break;
        }
        case 89: {
          shift = 198;
          break;
        }
        case 90: {
          shift = 28;
          break;
        }
        case 91: {
          shift = 33;
          break;
        }
        case 92: {
          shift = 200;
          break;
        }
        case 93: {
          shift = 41;
          break;
        }
        case 94: {
          shift = 61;
          break;
        }
        case 95: {
          shift = 191;
          break;
        }
        case 96: {
          shift = 161;
          break;
        }
        case 97: {
          shift = 45;
          break;
        }
        case 98: {
          shift = 122;
          break;
        }
        case 99: {
          shift = 171;
          break;
        }
        case 100: {
          shift = 237;
          break;
        }
        case 101: {
          shift = 206;
          break;
        }
        case 102: {
          shift = 158;
          break;
        }
        case 103: {
          shift = 143;
          break;
        }
        case 104: {
          shift = 109;
          break;
        }
        case 105: {
          shift = 230;
          break;
        }
        case 106: {
          shift = 19;
          break;
        }
        case 107: {
          shift = 175;
          break;
        }
        case 108: {
          shift = 66;
          break;
        }
        case 109: {
          shift = 16;
          break;
        }
        case 110: {
          shift = 188;
          break;
        }
        case 111: {
          shift = 5;
          break;
        }
        case 112: {
          shift = 8;
          break;
        }
        case 113: {
          shift = 18;
          break;
        }
        case 114: {
          shift = 255;
          break;
        }
        case 115: {
          shift = 72;
          break;
        }
        case 116: {
          shift = 154;
          break;
        }
        case 117: {
          shift = 246;
          break;
        }
        case 118: {
          shift = 129;
          break;
        }
        case 119: {
          shift = 205;
          break;
        }
        case 120: {
          shift = 54;
          break;
        }
        case 121: {
          shift = 17;
          break;
        }
        case 122: {
          shift = 1;
          break;
        }
        case 123: {
          shift = 126;
          break;
        }
        case 124: {
          shift = 133;
          break;
        }
        case 125: {
          shift = 117;
          break;
        }
        case 126: {
          shift = 242;
          break;
        }
        case 127: {
          shift = 29;
          break;
        }
        case 128: {
          shift = 127;
          break;
        }
        case 129: {
          shift = 174;
          break;
        }
        case 130: {
          shift = 232;
          break;
        }
        case 131: {
          shift = 48;
          break;
        }
        case 132: {
          shift = 179;
          break;
        }
        case 133: {
          shift = 65;
          break;
        }
        case 134: {
          shift = 223;
          break;
        }
        case 135: {
          shift = 9;
          break;
        }
        case 136: {
          shift = 81;
          break;
        }
        case 137: {
          shift = 30;
          break;
        }
        case 138: {
          shift = 213;
          break;
        }
        case 139: {
          shift = 135;
          break;
        }
        case 140: {
          shift = 153;
          break;
        }
        case 141: {
          shift = 108;
          break;
        }
        case 142: {
          shift = 207;
          break;
        }
        case 143: {
          shift = 80;
          break;
        }
        case 144: {
          shift = 58;
          break;
        }
        case 145: {
          shift = 125;
          break;
        }
        case 146: {
          shift = 63;
          break;
        }
        case 147: {
          shift = 102;
          break;
        }
        case 148: {
          shift = 221;
          break;
        }
        case 149: {
          shift = 173;
          break;
        }
        case 150: {
          shift = 148;
          break;
        }
        case 151: {
          shift = 178;
          break;
        }
        case 152: {
          shift = 187;
          break;
        }
        case 153: {
          shift = 139;
          break;
        }
        case 154: {
          shift = 250;
          break;
        }
        case 155: {
          shift = 185;
          break;
        }
        case 156: {
          shift = 166;
          break;
        }
        case 157: {
          shift = 119;
          break;
        }
        case 158: {
          shift = 43;
          break;
        }
        case 159: {
          shift = 77;
          break;
        }
        case 160: {
          shift = 251;
          break;
        }
        case 161: {
          shift = 42;
          break;
        }
        case 162: {
          shift = 94;
          break;
        }
        case 163: {
          shift = 95;
          break;
        }
        case 164: {
          shift = 253;
          break;
        }
        case 165: {
          shift = 23;
          break;
        }
        case 166: {
          shift = 88;
          break;
        }
        case 167: {
          shift = 31;
          break;
        }
        case 168: {
          shift = 208;
          break;
        }
        case 169: {
          shift = 170;
          break;
        }
        case 170: {
          shift = 115;
          break;
        }
        case 171: {
          shift = 249;
          break;
        }
        case 172: {
          shift = 236;
          break;
        }
        case 173: {
          shift = 105;
          break;
        }
        case 174: {
          shift = 97;
          break;
        }
        case 175: {
          shift = 103;
          break;
        }
        case 176: {
          shift = 176;
          break;
        }
        case 177: {
          shift = 74;
          break;
        }
        case 178: {
          shift = 159;
          break;
        }
        case 179: {
          shift = 69;
          break;
        }
        case 180: {
          shift = 218;
          break;
        }
        case 181: {
          shift = 79;
          break;
        }
        case 182: {
          shift = 84;
          break;
        }
        case 183: {
          shift = 64;
          break;
        }
        case 184: {
          shift = 169;
          break;
        }
        case 185: {
          shift = 32;
          break;
        }
        case 186: {
          shift = 106;
          break;
        }
        case 187: {
          shift = 24;
          break;
        }
        case 188: {
          shift = 60;
          break;
        }
        case 189: {
          shift = 96;
          break;
        }
        case 190: {
          shift = 101;
          break;
        }
        case 191: {
          shift = 195;
          break;
        }
        case 192: {
          shift = 155;
          break;
        }
        case 193: {
          shift = 141;
          break;
        }
        case 194: {
          shift = 152;
          break;
        }
        case 195: {
          shift = 184;
          break;
        }
        case 196: {
          shift = 168;
          break;
        }
        case 197: {
          shift = 210;
          break;
        }
        case 198: {
          shift = 34;
          break;
        }
        case 199: {
          shift = 212;
          break;
        }
        case 200: {
          shift = 194;
          break;
        }
        case 201: {
          shift = 57;
          break;
        }
        case 202: {
          shift = 70;
          break;
        }
        case 203: {
          shift = 157;
          break;
        }
        case 204: {
          shift = 216;
          break;
        }
        case 205: {
          shift = 85;
          break;
        }
        case 206: {
          shift = 116;
          break;
        }
        case 207: {
          shift = 7;
          break;
        }
        case 208: {
          shift = 73;
          break;
        }
        case 209: {
          shift = 231;
          break;
        }
        case 210: {
          shift = 83;
          break;
        }
        case 211: {
          shift = 15;
          break;
        }
        case 212: {
          shift = 254;
          break;
        }
        case 213: {
          shift = 217;
          break;
        }
        case 214: {
          shift = 196;
          break;
        }
        case 215: {
          shift = 3;
          break;
        }
        case 216: {
          shift = 162;
          break;
        }
        case 217: {
          shift = 233;
          break;
        }
        case 218: {
          shift = 142;
          break;
        }
        case 219: {
          shift = 82;
          break;
        }
        case 220: {
          shift = 197;
          break;
        }
        case 221: {
          shift = 55;
          break;
        }
        case 222: {
          shift = 75;
          break;
        }
        case 223: {
          shift = 26;
          break;
        }
        case 224: {
          shift = 98;
          break;
        }
        case 225: {
          shift = 40;
          break;
        }
        case 226: {
          shift = 47;
          break;
        }
        case 227: {
          shift = 90;
          break;
        }
        case 228: {
          shift = 35;
          break;
        }
        case 229: {
          shift = 144;
          break;
        }
        case 230: {
          shift = 10;
          break;
        }
        case 231: {
          shift = 52;
          break;
        }
        case 232: {
          shift = 245;
          break;
        }
        case 233: {
          shift = 121;
          break;
        }
        case 234: {
          shift = 110;
          break;
        }
        case 235: {
          shift = 59;
          break;
        }
        case 236: {
          shift = 181;
          break;
        }
        case 237: {
          shift = 193;
          break;
        }
        case 238: {
          shift = 182;
          break;
        }
        case 239: {
          shift = 138;
          break;
        }
        case 240: {
          shift = 145;
          break;
        }
        case 241: {
          shift = 180;
          break;
        }
        case 242: {
          shift = 39;
          break;
        }
        case 243: {
          shift = 209;
          break;
        }
        case 244: {
          shift = 146;
          break;
        }
        case 245: {
          shift = 164;
          break;
        }
        case 246: {
          shift = 219;
          break;
        }
        case 247: {
          shift = 113;
          break;
        }
        case 248: {
          shift = 21;
          break;
        }
        case 249: {
          shift = 199;
          break;
        }
        case 250: {
          shift = 186;
          break;
        }
        case 251: {
          shift = 172;
          break;
        }
        case 252: {
          shift = 229;
          break;
        }
        case 253: {
          shift = 107;
          break;
        }
        case 254: {
          shift = 211;
          break;
        }
        default: {
          shift = 228;
          break;
        }
      }

      int value = shift;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - value;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - value;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int pos = 0; pos < arr.length; pos++) {
        char current = arr[pos];
        if (pos % 2 == 0) {
          arr[pos] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arr[pos]) & 0xff;
        } else {
          arr[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arr[pos]) & 0xff;
        }
      }

      decodedStrings[index] = new String(arr).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
