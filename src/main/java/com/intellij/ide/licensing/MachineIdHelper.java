/*
 * Builds a machine identifier: getMachineId turns the salt into an anonymized machine id, hashes
 * and formats it, then prefixes one of two table strings depending on whether isVirtualMachine
 * judges the host to be virtual. isVirtualMachine gets a pair of strings from readPlatformIds,
 * which switches on the current OS to a method resolved through ReflectionBridge; the pairs
 * produced by readWindowsIds (a WMI query), readMacIds (IOKit properties) and readLinuxIds (two
 * files) fit that call. Calls between methods go through ReflectionBridge, chosen by a long key
 * plus the caller's seed. Seeds are XORed with constants and sometimes split into int, short and
 * int parts that the callee joins back together. Constant strings come from decodeString, and
 * failures leave unchecked through sneakyThrow.
 */
package com.intellij.ide.licensing;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class MachineIdHelper {

  /**
   * Assigned last in the static block, after both string tables exist.
   */
  private static final Logger LOG;

  /**
   * Raw entries that decodeString reads, indexed by the low 16 bits of its computed index.
   */
  private static final String[] decodedStrings;

  /**
   * Parallel to decodedStrings and filled lazily, so each entry is decoded at most once.
   */
  private static final String[] decodedCache;

  // Builds the encoded string table that decodeString reads from.
  static {
    String[] strings = new String[27];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\u0019';
    int offset = -1;
    // The first pass uses key 106; the second pass switches to 20.
    int key = 106;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with the position mod 7, and each char is XORed with key ^ mask; for
        // example pos 8 gives 8 % 7 = 1, mask 69, and with key 106 the char is XORed with 106 ^ 69
        // = 47.
        switch (pos % 7) {
          case 0:
            mask = 125;
            break;
          case 1:
            mask = 69;
            break;
          case 2:
            mask = 54;
            break;
          case 3:
            mask = 84;
            break;
          case 4:
            mask = 51;
            break;
          case 5:
            mask = 62;
            break;
          default:
            mask = 116;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      // Segments are stored in decoding order, so their order in the data fixes the table indexes
      // that decodeString later uses.
      strings[count++] = new String(chars).intern();
      // Each segment is prefixed by its length.
      if ((offset += segmentLength) < dataLength) {
        segmentLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Resets for a second and final pass with a new key and a first segment length of 10;
      // lastPart makes the next exhausted pass leave the loop.
      data = "";
      dataLength = "".length();
      segmentLength = '\n';
      offset = -1;
      key = 20;
      lastPart = true;
    }
    decodedStrings = strings;
    // Same size as the table so an index is valid in both arrays.
    decodedCache = new String[27];
    LOG = Logger.getInstance(MachineIdHelper.class);
  }

  static String getMachineId(long seed, String salt) {
    try {
      // The XORed key is split into its top 32 bits, bits 16 to 31 and the low 16 bits; e.g.
      // 0x00001234ABCD5678 gives 0x1234, 0xABCD and 0x5678, and the callee joins them back into
      // the same long.
      long key = seed ^ 0x6c31d03ad988L;
      int keyHigh = (int) (key >>> 32);
      int keyMiddle = (int) (key << 32 >>> 48);
      int keyLow = (int) (key << 48 >>> 48);
      String[] flags = FlowGuard.flags();
      String UUIDHash = salt;
      // When FlowGuard.flags() returns non-null, the empty-salt check, the anonymizing step and
      // the hashing are all skipped, and the salt is used as the hash.
      if (flags == null) {
        if (UUIDHash.isEmpty()) {
          // An empty salt is rejected before MachineIdManager is asked for an anonymized id, with
          // a message taken from the table.
          throw new IllegalArgumentException(decodeString(-469492740 - -(char) -4600, 469361670 + (char) -10837, (int) seed));
        }
        UUIDHash = MachineIdManager.INSTANCE.getAnonymizedMachineId(salt);
      }
      String hash = UUIDHash;
      if (flags == null) {
        if (hash == null) {
          // A null anonymized id is replaced with a fixed table string, so the result still has a
          // hash part.
          hash = decodeString(-469492740 - -(char) -4599, 469361670 + (char) -2536, (int) seed);
        }
        else {
          // Target methods are resolved reflectively from encoded keys.
          Object[] hashArgs = ReflectionBridge.args(UUIDHash.getBytes(StandardCharsets.UTF_8));
          // A static method is invoked on the UTF-8 bytes of the id, and a no-argument method is
          // then invoked on its result; that method's return value, cast to String, becomes the
          // hash.
          Method hashMethod = ReflectionBridge.method(-6431286572370179639L, seed);
          Object hashed;
          try {
            hashed = hashMethod.invoke(null, hashArgs);
          }
          catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the outer catch passes on the callee's own
            // exception.
            throw e.getTargetException();
          }
          Object[] formatArgs = ReflectionBridge.noArgs();
          Method formatMethod = ReflectionBridge.method(-6564931648434993660L, seed);
          try {
            hash = (String) formatMethod.invoke(hashed, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // keyMiddle is cast to short to match the (int, short, int) parameters of isVirtualMachine;
      // the sign this gives it matters there.
      Object[] vmArgs = ReflectionBridge.args(keyHigh, (short) keyMiddle, keyLow);
      Method vmMethod = ReflectionBridge.method(-6431265210018796466L, seed);
      boolean virtualMachine;
      try {
        virtualMachine = (Boolean) vmMethod.invoke(null, vmArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The virtual and physical cases pick different table strings, so the prefix records the
      // outcome of the check.
      String vmSuffix = virtualMachine
                        ? decodeString(-469492740 - -(char) -4598, -469361670 + -(char) -17085, (int) seed)
                        : decodeString(-469492740 - -(char) -4597, 469361670 + (char) -19902, (int) seed);
      return vmSuffix + hash;
    }
    catch (Throwable e) {
      // Passes any Throwable on unchanged, without wrapping or declaring it.
      throw sneakyThrow(e);
    }
  }

  private static boolean isVirtualMachine(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Rebuilds the long from its three parts; the shifts clear the sign bits that casting to
      // short and int may have added, so a negative keyMiddle such as (short) 0xABCD adds only
      // 0xABCD0000.
      long seed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long idsSeed = seed ^ 0x5856916bc3e4L;
      String[] flags = FlowGuard.flags();
      Object[] idsArgs = ReflectionBridge.args(idsSeed);
      Method idsMethod = ReflectionBridge.method(9166737514734422547L, seed);
      Pair<?, ?> ids;
      try {
        ids = (Pair<?, ?>) idsMethod.invoke(null, idsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null pair from the platform reader means no hardware data, and the method answers false.
      Object first = ids;
      if (flags == null) {
        if (first == null) {
          return false;
        }
        first = ids.first;
      }
      String manufacturer = (String) first;
      String hwredId = (String) ids.second;

      // A static method builds a collection from six table strings; a method resolved by another
      // key is then invoked on it with the manufacturer, and its Boolean result is the first test.
      Object[] manufacturersArgs = ReflectionBridge.args(decodeString(876596160 + 1992, -876596160 - 1948, (int) seed),
                                                         decodeString(876596160 + 1993, 876596160 - 5301, (int) seed),
                                                         decodeString(876596160 + 1994, -876596160 - -11717, (int) seed),
                                                         decodeString(876596160 + 1995, -876596160 - -10748, (int) seed),
                                                         decodeString(876596160 + 1988, -876596160 - -7076, (int) seed),
                                                         decodeString(876596160 + 1989, 876596160 + 1429, (int) seed));
      Method manufacturersMethod = ReflectionBridge.method(9166688602644329831L, seed);
      Object knownManufacturers;
      try {
        knownManufacturers = manufacturersMethod.invoke(null, manufacturersArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] containsManufacturerArgs = ReflectionBridge.args(manufacturer);
      Method containsMethod = ReflectionBridge.method(9121666310599266912L, seed);
      boolean result;
      try {
        result = (Boolean) containsMethod.invoke(knownManufacturers, containsManufacturerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With non-null flags, the manufacturer test alone decides the result.
      if (flags != null) {
        return result;
      }
      // A manufacturer match ends the check at once; otherwise the second value of the pair is
      // tested against a list of four table strings in the same way.
      if (result) {
        return true;
      }

      Object[] idsListArgs = ReflectionBridge.args(decodeString(876596160 + 1990, -876596160 - -11271, (int) seed),
                                                   decodeString(876596160 + 1991, 876596160 - 8826, (int) seed),
                                                   decodeString(876596160 + 1984, -876596160 - 9325, (int) seed),
                                                   decodeString(876596160 + 1985, 876596160 + 4722, (int) seed));
      Method idsListMethod = ReflectionBridge.method(9166913829827739334L, seed);
      Object knownIds;
      try {
        knownIds = idsListMethod.invoke(null, idsListArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] containsIdArgs = ReflectionBridge.args(hwredId);
      // Uses the same method key as the manufacturer lookup, so both membership tests go through
      // the same resolved method.
      Method containsIdMethod = ReflectionBridge.method(9121666310599266912L, seed);
      try {
        result = (Boolean) containsIdMethod.invoke(knownIds, containsIdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return result;
      }
      if (result) {
        return true;
      }

      // From here only prefix and substring tests remain, and each later stage overwrites result,
      // so the last test reached decides the return value.
      result = manufacturer.startsWith(decodeString(876596160 + 1986, 876596160 - 17200, (int) seed));
      // These extra tests run only when keyMiddle, bits 16 to 31 of the seed read as a signed
      // short, is zero or negative, and the first block also needs keyLow to be non-negative.
      if (keyMiddle <= 0 && flags == null && keyLow >= 0) {
        if (result && hwredId.startsWith(decodeString(876596160 + 1987, -876596160 - 4809, (int) seed))) {
          return true;
        }
        result = manufacturer.startsWith(decodeString(876596160 + 2012, 876596160 + 12911, (int) seed));
      }
      if (keyMiddle <= 0 && flags == null) {
        if (result && (hwredId.startsWith(decodeString(876596160 + 2013, -876596160 - 7242, (int) seed)) ||
                       hwredId.contains(decodeString(876596160 + 2014, -876596160 - -11801, (int) seed)))) {
          return true;
        }
        // If the earlier combined tests fail, the answer rests only on this prefix test of the id.
        result = hwredId.startsWith(decodeString(876596160 + 2015, -876596160 - -7016, (int) seed));
      }
      return result;
    }
    catch (Throwable e) {
      // Exceptions from the reflective calls and the casts leave unchecked.
      throw sneakyThrow(e);
    }
  }

  private static Pair<?, ?> readPlatformIds(long seed) {
    try {
      // Each platform branch gets its own derived seed: the case 1 method gets the (int, short,
      // int) split, which matches readWindowsIds, and cases 2 and 3 get a plain long.
      long windowsKey = seed ^ 0x58f9a2342971L;
      int keyHigh = (int) (windowsKey >>> 32);
      int keyMiddle = (int) (windowsKey << 32 >>> 48);
      int keyLow = (int) (windowsKey << 48 >>> 48);
      long secondarySeed = seed ^ 0x56658c9ce1ebL;
      long tertiarySeed = seed ^ 0x2381d4904adaL;
      try {
        // A reflectively read int array maps the OS.CURRENT ordinal to a case number; any value
        // other than 1, 2 or 3 gives null.
        int[] osMapping = (int[]) ReflectionBridge.field(-4840252458071122377L, seed).get(null);
        switch (osMapping[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] windowsArgs = ReflectionBridge.args(keyHigh, (short) keyMiddle, keyLow);
            Method windowsMethod = ReflectionBridge.method(-4840180449832145536L, seed);
            try {
              return (Pair<?, ?>) windowsMethod.invoke(null, windowsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] secondaryArgs = ReflectionBridge.args(secondarySeed);
            Method secondaryMethod = ReflectionBridge.method(-4840116252090463368L, seed);
            try {
              return (Pair<?, ?>) secondaryMethod.invoke(null, secondaryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] tertiaryArgs = ReflectionBridge.args(tertiarySeed);
            Method tertiaryMethod = ReflectionBridge.method(-4840034687840085445L, seed);
            try {
              return (Pair<?, ?>) tertiaryMethod.invoke(null, tertiaryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default:
            return null;
        }
      }
      catch (Throwable e) {
        ((Logger) ReflectionBridge.field(-4839995798151399711L, seed).get(null)).debug(e);
        return null;
      }
    }
    catch (Throwable e) {
      // Only failures of the logging path itself reach this outer handler.
      throw sneakyThrow(e);
    }
  }

  private static Pair<String, String> readWindowsIds(int keyHigh, short keyMiddle, int keyLow) throws Exception {
    try {
      // Joins the three parts back into the seed in the same way isVirtualMachine does.
      long seed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Sets up COM on this thread in apartment-threaded mode before the WMI query; the returned
      // status is not checked.
      Ole32.INSTANCE.CoInitializeEx(null, 0x2);
      String[] flags = FlowGuard.flags();
      WbemcliUtil.WmiResult<WmiProperty> result =
        new WbemcliUtil.WmiQuery<>(decodeString(123730080 + 16493, -123730080 - 11632, (int) seed), WmiProperty.class).execute(2000);
      Object manufacturer = result;
      if (flags == null) {
        // An empty result, or either value that is not a String, gives null instead of a partial
        // pair.
        if (result.getResultCount() <= 0) {
          return null;
        }
        manufacturer = result.getValue((WmiProperty) ReflectionBridge.field(-7663921222148542585L, seed).get(null), 0);
      }
      Object serialNumber = result.getValue((WmiProperty) ReflectionBridge.field(-7663986713770488092L, seed).get(null), 0);
      if (flags == null && !(manufacturer instanceof String)) {
        return null;
      }
      if (flags == null && !(serialNumber instanceof String)) {
        return null;
      }
      return new Pair<>((String) manufacturer, (String) serialNumber);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static Pair<String, String> readMacIds(long seed) {
    try {
      String[] flags = FlowGuard.flags();
      // Releases the registry entry only after both byte-array properties have been read and
      // converted from their UTF-8 bytes.
      IOKit.IOService matchingService = IOKitUtil.getMatchingService(decodeString(701093430 - (char) -7008, 701093430 - (char) -7021, (int) seed));
      if (flags == null && matchingService == null) {
        return null;
      }
      byte[] macAddressByteArray = matchingService.getByteArrayProperty(decodeString(701093430 - (char) -7007, -700962360 + -(char) -8360, (int) seed));
      // A missing property stays null instead of being passed to Native.toString.
      String macAddress = flags == null && macAddressByteArray == null
                          ? null
                          : Native.toString(macAddressByteArray, StandardCharsets.UTF_8);
      byte[] serialNumber = matchingService.getByteArrayProperty(decodeString(701093430 - (char) -7006, -701093430 - -(char) -3073, (int) seed));
      String buildType = flags == null && serialNumber == null
                         ? null
                         : Native.toString(serialNumber, StandardCharsets.UTF_8);
      matchingService.release();
      String checked = macAddress;
      // For a non-negative seed both values must be present; for a negative seed, or with non-null
      // flags, only macAddress is checked, so buildType may be null in the returned pair.
      if (seed >= 0L && flags == null) {
        if (checked == null) {
          return null;
        }
        checked = buildType;
      }
      if (checked != null) {
        return new Pair<>(macAddress, buildType);
      }
      return null;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static Pair<String, String> readLinuxIds(long seed) throws Exception {
    // Both values are read from files in one directory and trimmed; a missing or unreadable file
    // throws an IOException, which readPlatformIds logs before returning null.
    Path productDir = Path.of(decodeString(1908641340 + (char) -13202, -1908641340 + -(char) -6255, (int) seed));
    Path machineIdFile = productDir.resolve(decodeString(1908641340 + (char) -13201, 1908641340 + (char) -22751, (int) seed));
    String machineIdFromFile = Files.readString(machineIdFile).trim();
    Path productUidFile = productDir.resolve(decodeString(1908641340 + (char) -13204, -1908641340 + -(char) -24458, (int) seed));
    String productUidFromFile = Files.readString(productUidFile).trim();
    return new Pair<>(machineIdFromFile, productUidFromFile);
  }

  // Decodes one entry of the string table and caches the result.
  private static String decodeString(int id, int keyBits, int seed) {
    // The low 16 bits of id ^ seed ^ 0xffffaf10 pick the entry, so the same id yields a different
    // index under a different seed.
    int index = id ^ seed ^ 0xffffaf10;
    // The cache is keyed by index alone, so once an entry is decoded its first result is returned
    // even for later calls with other keyBits.
    if (decodedCache[index & 0xFFFF] == null) {
      char[] chars = decodedStrings[index & 0xFFFF].toCharArray();
      // The low byte of the still-encoded first char picks a shift from a fixed 256-entry table,
      // and anything above 254 falls to the default.
      int shift = switch (chars[0] & 0xFF) { case 0 -> 158; case 1 -> 218; case 2 -> 59; case 3 -> 49; case 4 -> 54; case 5 -> 114; case 6 -> 104; case 7 -> 124; case 8 -> 246; case 9 -> 200; case 10 -> 106; case 11 -> 109; case 12 -> 116; case 13 -> 63; case 14 -> 135; case 15 -> 188; case 16 -> 134; case 17 -> 229; case 18 -> 163; case 19 -> 202; case 20 -> 66; case 21 -> 92; case 22 -> 126; case 23 -> 223; case 24 -> 60; case 25 -> 23; case 26 -> 79; case 27 -> 207; case 28 -> 211; case 29 -> 110; case 30 -> 157; case 31 -> 152; case 32 -> 39; case 33 -> 161; case 34 -> 16; case 35 -> 82; case 36 -> 144; case 37 -> 128; case 38 -> 7; case 39 -> 235; case 40 -> 43; case 41 -> 147; case 42 -> 51; case 43 -> 192; case 44 -> 209; case 45 -> 136; case 46 -> 62; case 47 -> 208; case 48 -> 159; case 49 -> 172; case 50 -> 139; case 51 -> 108; case 52 -> 212; case 53 -> 154; case 54 -> 232; case 55 -> 150; case 56 -> 33; case 57 -> 242; case 58 -> 179; case 59 -> 125; case 60 -> 111; case 61 -> 195; case 62 -> 67; case 63 -> 31; case 64 -> 32; case 65 -> 0; case 66 -> 83; case 67 -> 65; case 68 -> 199; case 69 -> 98; case 70 -> 146; case 71 -> 45; case 72 -> 70; case 73 -> 103; case 74 -> 68; case 75 -> 19; case 76 -> 133; case 77 -> 57; case 78 -> 37; case 79 -> 100; case 80 -> 137; case 81 -> 15; case 82 -> 186; case 83 -> 142; case 84 -> 21; case 85 -> 131; case 86 -> 52; case 87 -> 50; case 88 -> 119; case 89 -> 224; case 90 -> 61; case 91 -> 18; case 92 -> 117; case 93 -> 252; case 94 -> 123; case 95 -> 171; case 96 -> 236; case 97 -> 101; case 98 -> 99; case 99 -> 90; case 100 -> 182; case 101 -> 148; case 102 -> 233; case 103 -> 204; case 104 -> 95; case 105 -> 177; case 106 -> 4; case 107 -> 194; case 108 -> 245; case 109 -> 160; case 110 -> 10; case 111 -> 138; case 112 -> 105; case 113 -> 190; case 114 -> 27; case 115 -> 72; case 116 -> 20; case 117 -> 93; case 118 -> 184; case 119 -> 251; case 120 -> 228; case 121 -> 112; case 122 -> 231; case 123 -> 38; case 124 -> 215; case 125 -> 132; case 126 -> 29; case 127 -> 173; case 128 -> 87; case 129 -> 74; case 130 -> 84; case 131 -> 2; case 132 -> 145; case 133 -> 196; case 134 -> 203; case 135 -> 255; case 136 -> 69; case 137 -> 185; case 138 -> 180; case 139 -> 86; case 140 -> 17; case 141 -> 205; case 142 -> 253; case 143 -> 56; case 144 -> 216; case 145 -> 162; case 146 -> 249; case 147 -> 12; case 148 -> 97; case 149 -> 244; case 150 -> 22; case 151 -> 121; case 152 -> 80; case 153 -> 28; case 154 -> 243; case 155 -> 77; case 156 -> 198; case 157 -> 75; case 158 -> 149; case 159 -> 140; case 160 -> 71; case 161 -> 129; case 162 -> 168; case 163 -> 178; case 164 -> 164; case 165 -> 44; case 166 -> 250; case 167 -> 210; case 168 -> 94; case 169 -> 230; case 170 -> 222; case 171 -> 219; case 172 -> 81; case 173 -> 55; case 174 -> 240; case 175 -> 36; case 176 -> 120; case 177 -> 238; case 178 -> 187; case 179 -> 5; case 180 -> 183; case 181 -> 130; case 182 -> 115; case 183 -> 155; case 184 -> 25; case 185 -> 42; case 186 -> 30; case 187 -> 141; case 188 -> 122; case 189 -> 78; case 190 -> 48; case 191 -> 151; case 192 -> 26; case 193 -> 46; case 194 -> 9; case 195 -> 11; case 196 -> 41; case 197 -> 58; case 198 -> 13; case 199 -> 176; case 200 -> 89; case 201 -> 248; case 202 -> 107; case 203 -> 24; case 204 -> 6; case 205 -> 197; case 206 -> 47; case 207 -> 189; case 208 -> 165; case 209 -> 201; case 210 -> 169; case 211 -> 3; case 212 -> 118; case 213 -> 181; case 214 -> 191; case 215 -> 153; case 216 -> 8; case 217 -> 166; case 218 -> 35; case 219 -> 225; case 220 -> 53; case 221 -> 73; case 222 -> 241; case 223 -> 206; case 224 -> 226; case 225 -> 40; case 226 -> 234; case 227 -> 76; case 228 -> 254; case 229 -> 175; case 230 -> 88; case 231 -> 91; case 232 -> 14; case 233 -> 34; case 234 -> 167; case 235 -> 213; case 236 -> 221; case 237 -> 237; case 238 -> 174; case 239 -> 64; case 240 -> 227; case 241 -> 247; case 242 -> 102; case 243 -> 217; case 244 -> 113; case 245 -> 85; case 246 -> 143; case 247 -> 239; case 248 -> 156; case 249 -> 220; case 250 -> 170; case 251 -> 127; case 252 -> 214; case 253 -> 96; case 254 -> 1; default -> 193; };
      int combined = keyBits ^ seed;
      // The even and odd keys are the low and second bytes of keyBits ^ seed, minus the shift and
      // wrapped into 0 to 255; e.g. a low byte of 16 with shift 158 gives 16 - 158 + 256 = 114.
      int evenKey = (combined & 0xFF) - shift;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((combined & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) oddKey += 256;
      for (int pos = 0; pos < chars.length; pos++) {
        // After each char, the key of its parity is rotated right by three bits within a byte and
        // XORed with the decoded char, so each char depends on all earlier chars of the same
        // parity.
        if (pos % 2 == 0) { chars[pos] ^= evenKey; evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF; }
        else { chars[pos] ^= oddKey; oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF; }
      }
      decodedCache[index & 0xFFFF] = new String(chars).intern();
    }
    return decodedCache[index & 0xFFFF];
  }

  /**
   * T is inferred as an unchecked type at each call, so checked exceptions escape undeclared; the
   * return type only lets callers write throw sneakyThrow(e), and the method never returns
   * normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
