/*
 * Checks with a remote service for a newer text of one end-user agreement and, on an OK reply with
 * non-empty HTML, stores it through EndUserAgreement.updateContent. The constructor captures the
 * product code, agreement id, a numeric build date and the EAP flag. updateAgreement resolves
 * methods through ReflectionBridge and chains their results: an Option leads to a ConsentResult
 * and then a ConsentStore, while a separate static source leads to a user and that user's name. It
 * then derives a license token and passes it, with the name and the accepted version, to
 * fetchAgreement. The array returned by FlowState.current() changes which branches run in every
 * method, and log and format strings come from a lazily decoded table.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.Option;
import com.intellij.ide.licensing.AssetLicenseBase;
import com.intellij.license.store.ConsentStore;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.bean.props.Checksums;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {

  /**
   * Assigned at the end of the static block, after strings and cache exist, because its category
   * name comes from decodeString.
   */
  private static final Logger      LOG;
  private static final String      label;

  /**
   * The four instance fields are fixed at construction and go into every request built by
   * fetchAgreement.
   */
  @NotNull private final String  productCode;
  @NotNull private final String  agreementId;
  private final long      buildDate;
  private final boolean   eap;

  // Encrypted string table and the cache of its decrypted entries
  private static final String[] strings;
  /**
   * Same length as strings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] cache;

  // Decrypts the string table
  static {
    // Only the low 32 bits are used, as the key passed to decodeString below.
    long seed = 55897436780342L;
    // Exactly 23 records must be read across both stages, or the store at stringIndex goes out of
    // bounds.
    String[] decodedStrings = new String[23];
    int stringIndex = 0;
    String data = "";
    int stringLen = data.length();
    // Records are laid out as a length char followed by that many chars; only the first record's
    // length is fixed, here at 8.
    int pieceLength = 8;
    int i = -1;
    int offset = 66;
    boolean firstStage = true;

    while (true) {
      i++;
      char[] chars = data.substring(i, i + pieceLength).toCharArray();
      int idx = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the position in the record and is combined with the
        // stage offset. For example, with offset 66 at position 0 each char is XORed with 66 ^ 82
        // = 16, and at position 3 with 66 ^ 11 = 73.
        switch (idx % 7) {
          case 0:
            mask = 82;
            break;
          case 1:
            mask = 94;
            break;
          case 2:
            mask = 101;
            break;
          case 3:
            mask = 11;
            break;
          case 4:
            mask = 50;
            break;
          case 5:
            mask = 60;
            break;
          default:
            mask = 79;
        }
        chars[idx] = (char)(chars[idx] ^ (offset ^ mask));
        idx++;
      }
      while (idx < chars.length);

      // Interning means equal decoded entries share one instance.
      decodedStrings[stringIndex++] = new String(chars).intern();

      // Steps past the record so that i points at the next length char; the loop's i++ then moves
      // to the first char of that record.
      i += pieceLength;
      if (i < stringLen) {
        pieceLength = data.charAt(i);
        continue;
      }
      // A second stage runs once over another data string with its own first length (15) and
      // offset (122); when that one also ends, the loop exits.
      if (!firstStage) {
        break;
      }

      data = "";
      stringLen = data.length();
      pieceLength = 15;
      i = -1;
      offset = 122;
      firstStage = false;
    }

    // These must be assigned before the decodeString calls below, which read both arrays.
    strings = decodedStrings;
    cache = new String[23];
    // Each call's index and key, combined in decodeString, must select a slot from 0 to 22; the
    // second argument only affects the per-entry key.
    label = decodeString(-1562579885, 1562590772, (int) seed);
    LOG = Logger.getInstance(decodeString(-1562616540 - -(char) -28886, -1562616540 - -12106, (int) seed));
  }

  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long seed = 55856520499752L;
    // Read before any field is set. When it is null, a new one-element array, whose single element
    // is null, is installed through Option.setFlowState.
    String[] flags = FlowState.current();
    this.productCode = productCode;
    this.agreementId = agreementId;

    // Both the build date and the EAP flag come from this one ApplicationInfoEx instance.
    final ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();

    // The pattern from the table formats the major-release build date, and the result is parsed as
    // a long. The pattern must therefore yield only digits, or NumberFormatException escapes the
    // constructor.
    buildDate = Long.parseLong(new SimpleDateFormat(decodeString(470803440 + 9579, 470803440 + 14756, (int) seed), Locale.US)
                                 .format(appInfo.getMajorReleaseBuildDate().getTime()));
    eap = appInfo.isEAP();
    if (flags == null) {
      Option.setFlowState(new String[1]);
    }
  }

  /**
   * Declared non-null: updateAgreement and fetchAgreement call isUnknown and toString on the
   * result without a check.
   */
  @NotNull
  private Version getAcceptedVersion() {
    Version acceptedVersion = EndUserAgreement.getAcceptedVersion(agreementId);
    return acceptedVersion;
  }

  public void updateAgreement() {
    long seed = 113227243707972L;
    // Values that hold three arguments are split from their low 48 bits. For 0x123456789ABC, >>>32
    // gives 0x1234, <<32>>>48 gives 0x5678 and <<48>>>48 gives 0x9ABC.
    long optionArg = seed ^ 0x13e86cc2e703L;
    long resultArgs = seed ^ 0x303b3c8154dbL;
    int resultArg0 = (int) (resultArgs >>> 32);
    int resultArg1 = (int) (resultArgs << 32 >>> 48);
    int resultArg2 = (int) (resultArgs << 48 >>> 48);
    long storeArg = seed ^ 0x75687e82a1eeL;
    long sourceArgs = seed ^ 0x1f30629cc254L;
    int sourceArg0 = (int) (sourceArgs >>> 32);
    int sourceArg1 = (int) (sourceArgs << 32 >>> 48);
    int sourceArg2 = (int) (sourceArgs << 48 >>> 48);
    long userArg = seed ^ 0x3162baafedfL;
    long fallbackArgs = seed ^ 0x5d445abe6e6cL;
    int fallbackArg0 = (int) (fallbackArgs >>> 32);
    int fallbackArg1 = (int) (fallbackArgs << 32 >>> 48);
    int fallbackArg2 = (int) (fallbackArgs << 48 >>> 48);
    long tokenArg = seed ^ 0x192ecbc7435dL;
    String[] flags = FlowState.current();
    Version version = getAcceptedVersion();

    // With flags present, an unknown accepted version ends the call before any request. With no
    // flags, the update proceeds even for an unknown version.
    if (flags != null) {
      if (version.isUnknown()) {
        return;
      }

      // Logs the agreement id between two table strings.
      LOG.info(decodeString(-979092900 - 29990, 979092900 + 17704, (int) seed) + agreementId
               + decodeString(-979092900 - 29991, -979092900 - 18315, (int) seed));
    }

    // Each Throwable, including Errors, is caught below, so no exception escapes updateAgreement.
    try {
      String licenseToken = null;

      // Every step follows the same pattern: pack the arguments, resolve a Method from an id and
      // the seed, invoke it, and unwrap InvocationTargetException so that the real cause reaches
      // the outer catch. A failure at any step skips the request entirely.
      Object[] optionParams = ReflectionBridge.packArgs(optionArg);
      Method optionMethod = ReflectionBridge.resolveMethod(-2364019862202142102L, seed);
      Option option;
      try {
        // Invoked with a null receiver, so the resolved method is static; its result is the
        // receiver of the next call.
        option = (Option) optionMethod.invoke(null, optionParams);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] resultParams = ReflectionBridge.packArgs(resultArg0, (short) resultArg1, resultArg2);
      Method resultMethod = ReflectionBridge.resolveMethod(-2322688973757392561L, seed);
      ConsentResult result;
      try {
        result = (ConsentResult) resultMethod.invoke(option, resultParams);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] storeParams = ReflectionBridge.packArgs(storeArg);
      Method storeMethod = ReflectionBridge.resolveMethod(-2360352212664939260L, seed);
      ConsentStore consentStore;
      try {
        // Receiver is the ConsentResult from the previous step.
        consentStore = (ConsentStore) storeMethod.invoke(result, storeParams);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sourceParams = ReflectionBridge.packArgs(sourceArg0, (short) sourceArg1, sourceArg2);
      Method sourceMethod = ReflectionBridge.resolveMethod(-2335846247949339309L, seed);
      Object userSource;
      try {
        // Starts a second chain, independent of the consent chain, that ends in the user name.
        userSource = sourceMethod.invoke(null, sourceParams);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] userParams = ReflectionBridge.packArgs(userArg);
      Method userMethod = ReflectionBridge.resolveMethod(-2318151085532265678L, seed);
      Object user;
      try {
        user = userMethod.invoke(userSource, userParams);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] nameParams = ReflectionBridge.noArgs();
      Method nameMethod = ReflectionBridge.resolveMethod(-2318188229494304905L, seed);
      String userName;
      try {
        // May be null; with flags present, a null name is replaced from the license below.
        userName = (String) nameMethod.invoke(user, nameParams);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With flags present, the token is read only when the store is an AssetLicenseBase;
      // otherwise licenseToken stays null and the request is still sent.
      if (flags == null || consentStore instanceof AssetLicenseBase) {
        AssetLicenseBase license = ((AssetLicenseBase)consentStore);
        if (flags != null) {
          // The license supplies a name only when the user object gave none.
          if (userName == null) {
            Object[] fallbackParams = ReflectionBridge.packArgs(fallbackArg0, (short) fallbackArg1, fallbackArg2);
            Method fallbackMethod = ReflectionBridge.resolveMethod(-2338535401350421312L, seed);
            try {
              userName = (String) fallbackMethod.invoke(license, fallbackParams);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Object[] tokenParams = ReflectionBridge.packArgs(tokenArg);
          Method tokenMethod = ReflectionBridge.resolveMethod(-2589029941046226720L, seed);
          try {
            licenseToken = (String) tokenMethod.invoke(license, tokenParams);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // With no flags, the user name doubles as the token.
          licenseToken = userName;
        }
      }

      // Errors from the request are dropped here as well, so a failed fetch leaves the stored
      // agreement unchanged.
      try {
        fetchAgreement(version, licenseToken, userName);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Exceptions leave this method unchanged in type; checked ones pass through sneakyThrow without
   * being wrapped.
   */
  private void fetchAgreement(@NotNull Version version, @Nullable String licenseTokenAgain, @Nullable String name)
      throws IOException, Checksums {
    try {
      long seed = 99815695211075L;
      long requestArg = seed ^ 0x7d7a502638a5L;
      String[] flags = FlowState.current();
      String message = null;
      try {
        try {
          // The argument order is passed positionally to the resolved static method; the seventh
          // argument is always null here.
          Object[] requestParams = ReflectionBridge.packArgs(productCode, agreementId, version.toString(),
                                                             licenseTokenAgain, requestArg, name, null, buildDate, eap);
          Method obtainMethod = ReflectionBridge.resolveMethod(6626296193969351812L, seed);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse) obtainMethod.invoke(null, requestParams);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Only with flags present are the response code and HTML examined. With no flags, even
          // an OK reply takes the message path below and the stored content is not updated.
          if (flags != null) {
            Object[] codeParams = ReflectionBridge.noArgs();
            Method codeMethod = ReflectionBridge.resolveMethod(6806138648993069538L, seed);
            ResponseCode code;
            try {
              code = (ResponseCode) codeMethod.invoke(response, codeParams);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (code == ResponseCode.OK) {
              Object[] htmlParams = ReflectionBridge.noArgs();
              Method htmlMethod = ReflectionBridge.resolveMethod(6806287785929862801L, seed);
              String html;
              try {
                html = (String) htmlMethod.invoke(response, htmlParams);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // A null or empty body is logged but leaves the stored agreement text as it was.
              if (html != null && !html.isEmpty()) {
                LOG.info(decodeString(655218930 + 26689, 655218930 + 21312, (int) seed) + agreementId
                         + decodeString(655218930 + 26690, 655218930 + (char) -29632, (int) seed));
                EndUserAgreement.updateContent(agreementId, html);
              }
              else {
                LOG.info(decodeString(655218930 + 26691, -655218930 - 31043, (int) seed) + agreementId
                         + decodeString(655218930 + 26692, -655218930 + -(char) -25470, (int) seed));
              }
              // a successful response leaves no message to report
              return;
            }
          }

          // Reached for non-OK codes or when flags are absent; the response's message is what gets
          // logged.
          Object[] messageParams = ReflectionBridge.noArgs();
          Method messageMethod = ReflectionBridge.resolveMethod(6806087527551521571L, seed);
          try {
            message = (String) messageMethod.invoke(response, messageParams);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IOException | Checksums e) {
          // Recorded so the catch below can log it before the exception continues upward.
          message = e.getMessage();
          throw e;
        }
      }
      catch (Throwable e) {
        // message is non-null here only when it came from an IOException or Checksums, because
        // nothing after the message read at the previous step can throw.
        if (message != null) {
          LOG.info(decodeString(655218930 + 26695, -655218930 + -(char) -24952, (int) seed) + agreementId
                   + decodeString(655218930 + 26696, 655218930 + 23513, (int) seed) + message);
        }
        // After logging, the same Throwable is rethrown and reaches sneakyThrow.
        throw e;
      }

      // Uses a different pair of table strings from the failure log above, so successful and
      // failed message reports can be told apart.
      if (message != null) {
        LOG.info(decodeString(655218930 + 26693, 655218930 + (char) -30637, (int) seed) + agreementId
                 + decodeString(655218930 + 26694, 655218930 + 22531, (int) seed) + message);
      }
    }
    catch (Throwable t) {
      // sneakyThrow never returns; the throw keyword only satisfies the compiler that this path
      // ends.
      throw sneakyThrow(t);
    }
  }

  // Decrypts an entry of the string table on first use and caches it
  private static String decodeString(int index, int copyOffset, int key) {
    // Only the low 16 bits count, and the result must fall within 0 to 22, or the array reads
    // throw.
    int slot = (index ^ key ^ 0x1b73) & 0xffff;
    // Without synchronization, two threads may both decode the same slot; each stores an equal
    // interned string, so the result is the same.
    if (cache[slot] == null) {
      char[] chars = strings[slot].toCharArray();

      int shift;
      // The low byte of the entry's first char selects a value from 0 to 255, and default covers
      // 255. That first char is then decoded like the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 34; break;
        case 1: shift = 130; break;
        case 2: shift = 237; break;
        case 3: shift = 89; break;
        case 4: shift = 243; break;
        case 5: shift = 246; break;
        case 6: shift = 40; break;
        case 7: shift = 1; break;
        case 8: shift = 154; break;
        case 9: shift = 223; break;
        case 10: shift = 116; break;
        case 11: shift = 44; break;
        case 12: shift = 251; break;
        case 13: shift = 176; break;
        case 14: shift = 196; break;
        case 15: shift = 217; break;
        case 16: shift = 135; break;
        case 17: shift = 38; break;
        case 18: shift = 12; break;
        case 19: shift = 62; break;
        case 20: shift = 66; break;
        case 21: shift = 39; break;
        case 22: shift = 138; break;
        case 23: shift = 182; break;
        case 24: shift = 140; break;
        case 25: shift = 100; break;
        case 26: shift = 218; break;
        case 27: shift = 172; break;
        case 28: shift = 63; break;
        case 29: shift = 174; break;
        case 30: shift = 25; break;
        case 31: shift = 238; break;
        case 32: shift = 85; break;
        case 33: shift = 99; break;
        case 34: shift = 50; break;
        case 35: shift = 30; break;
        case 36: shift = 68; break;
        case 37: shift = 203; break;
        case 38: shift = 163; break;
        case 39: shift = 22; break;
        case 40: shift = 222; break;
        case 41: shift = 35; break;
        case 42: shift = 248; break;
        case 43: shift = 137; break;
        case 44: shift = 197; break;
        case 45: shift = 16; break;
        case 46: shift = 202; break;
        case 47: shift = 201; break;
        case 48: shift = 224; break;
        case 49: shift = 212; break;
        case 50: shift = 106; break;
        case 51: shift = 134; break;
        case 52: shift = 111; break;
        case 53: shift = 113; break;
        case 54: shift = 215; break;
        case 55: shift = 72; break;
        case 56: shift = 173; break;
        case 57: shift = 5; break;
        case 58: shift = 76; break;
        case 59: shift = 120; break;
        case 60: shift = 24; break;
        case 61: shift = 170; break;
        case 62: shift = 167; break;
        case 63: shift = 186; break;
        case 64: shift = 128; break;
        case 65: shift = 239; break;
        case 66: shift = 7; break;
        case 67: shift = 75; break;
        case 68: shift = 150; break;
        case 69: shift = 184; break;
        case 70: shift = 18; break;
        case 71: shift = 46; break;
        case 72: shift = 133; break;
        case 73: shift = 189; break;
        case 74: shift = 57; break;
        case 75: shift = 131; break;
        case 76: shift = 105; break;
        case 77: shift = 81; break;
        case 78: shift = 144; break;
        case 79: shift = 59; break;
        case 80: shift = 98; break;
        case 81: shift = 119; break;
        case 82: shift = 2; break;
        case 83: shift = 230; break;
        case 84: shift = 151; break;
        case 85: shift = 232; break;
        case 86: shift = 48; break;
        case 87: shift = 115; break;
        case 88: shift = 21; break;
        case 89: shift = 69; break;
        case 90: shift = 199; break;
        case 91: shift = 127; break;
        case 92: shift = 8; break;
        case 93: shift = 0; break;
        case 94: shift = 148; break;
        case 95: shift = 9; break;
        case 96: shift = 73; break;
        case 97: shift = 157; break;
        case 98: shift = 70; break;
        case 99: shift = 125; break;
        case 100: shift = 188; break;
        case 101: shift = 28; break;
        case 102: shift = 160; break;
        case 103: shift = 200; break;
        case 104: shift = 132; break;
        case 105: shift = 208; break;
        case 106: shift = 159; break;
        case 107: shift = 104; break;
        case 108: shift = 88; break;
        case 109: shift = 95; break;
        case 110: shift = 11; break;
        case 111: shift = 56; break;
        case 112: shift = 15; break;
        case 113: shift = 43; break;
        case 114: shift = 252; break;
        case 115: shift = 228; break;
        case 116: shift = 114; break;
        case 117: shift = 36; break;
        case 118: shift = 71; break;
        case 119: shift = 121; break;
        case 120: shift = 124; break;
        case 121: shift = 31; break;
        case 122: shift = 233; break;
        case 123: shift = 55; break;
        case 124: shift = 153; break;
        case 125: shift = 156; break;
        case 126: shift = 126; break;
        case 127: shift = 74; break;
        case 128: shift = 91; break;
        case 129: shift = 97; break;
        case 130: shift = 87; break;
        case 131: shift = 54; break;
        case 132: shift = 103; break;
        case 133: shift = 83; break;
        case 134: shift = 206; break;
        case 135: shift = 37; break;
        case 136: shift = 227; break;
        case 137: shift = 77; break;
        case 138: shift = 93; break;
        case 139: shift = 107; break;
        case 140: shift = 123; break;
        case 141: shift = 33; break;
        case 142: shift = 249; break;
        case 143: shift = 141; break;
        case 144: shift = 82; break;
        case 145: shift = 29; break;
        case 146: shift = 17; break;
        case 147: shift = 112; break;
        case 148: shift = 49; break;
        case 149: shift = 193; break;
        case 150: shift = 108; break;
        case 151: shift = 254; break;
        case 152: shift = 152; break;
        case 153: shift = 187; break;
        case 154: shift = 60; break;
        case 155: shift = 20; break;
        case 156: shift = 247; break;
        case 157: shift = 53; break;
        case 158: shift = 96; break;
        case 159: shift = 86; break;
        case 160: shift = 210; break;
        case 161: shift = 117; break;
        case 162: shift = 181; break;
        case 163: shift = 225; break;
        case 164: shift = 78; break;
        case 165: shift = 161; break;
        case 166: shift = 221; break;
        case 167: shift = 19; break;
        case 168: shift = 52; break;
        case 169: shift = 26; break;
        case 170: shift = 214; break;
        case 171: shift = 65; break;
        case 172: shift = 220; break;
        case 173: shift = 219; break;
        case 174: shift = 175; break;
        case 175: shift = 165; break;
        case 176: shift = 47; break;
        case 177: shift = 207; break;
        case 178: shift = 23; break;
        case 179: shift = 3; break;
        case 180: shift = 6; break;
        case 181: shift = 236; break;
        case 182: shift = 162; break;
        case 183: shift = 194; break;
        case 184: shift = 255; break;
        case 185: shift = 244; break;
        case 186: shift = 4; break;
        case 187: shift = 118; break;
        case 188: shift = 42; break;
        case 189: shift = 13; break;
        case 190: shift = 240; break;
        case 191: shift = 250; break;
        case 192: shift = 185; break;
        case 193: shift = 14; break;
        case 194: shift = 166; break;
        case 195: shift = 198; break;
        case 196: shift = 205; break;
        case 197: shift = 158; break;
        case 198: shift = 191; break;
        case 199: shift = 190; break;
        case 200: shift = 178; break;
        case 201: shift = 241; break;
        case 202: shift = 177; break;
        case 203: shift = 61; break;
        case 204: shift = 129; break;
        case 205: shift = 226; break;
        case 206: shift = 143; break;
        case 207: shift = 45; break;
        case 208: shift = 10; break;
        case 209: shift = 122; break;
        case 210: shift = 204; break;
        case 211: shift = 195; break;
        case 212: shift = 183; break;
        case 213: shift = 90; break;
        case 214: shift = 242; break;
        case 215: shift = 84; break;
        case 216: shift = 101; break;
        case 217: shift = 147; break;
        case 218: shift = 209; break;
        case 219: shift = 155; break;
        case 220: shift = 229; break;
        case 221: shift = 235; break;
        case 222: shift = 51; break;
        case 223: shift = 136; break;
        case 224: shift = 164; break;
        case 225: shift = 179; break;
        case 226: shift = 180; break;
        case 227: shift = 79; break;
        case 228: shift = 102; break;
        case 229: shift = 145; break;
        case 230: shift = 171; break;
        case 231: shift = 58; break;
        case 232: shift = 109; break;
        case 233: shift = 110; break;
        case 234: shift = 139; break;
        case 235: shift = 245; break;
        case 236: shift = 146; break;
        case 237: shift = 32; break;
        case 238: shift = 142; break;
        case 239: shift = 80; break;
        case 240: shift = 64; break;
        case 241: shift = 231; break;
        case 242: shift = 213; break;
        case 243: shift = 216; break;
        case 244: shift = 149; break;
        case 245: shift = 211; break;
        case 246: shift = 192; break;
        case 247: shift = 168; break;
        case 248: shift = 234; break;
        case 249: shift = 67; break;
        case 250: shift = 253; break;
        case 251: shift = 41; break;
        case 252: shift = 94; break;
        case 253: shift = 92; break;
        case 254: shift = 27; break;
        default: shift = 169; break;
      }

      // Builds two 8-bit keys, from the lowest and second-lowest bytes of copyOffset ^ key, each
      // reduced by shift and wrapped into 0 to 255. For example, a byte of 16 with shift 34 gives
      // -18, which wraps to 238.
      int hashedKey = copyOffset ^ key;
      int timeKeyLow = (hashedKey & 0xff) - shift;
      if (timeKeyLow < 0) {
        timeKeyLow += 256;
      }
      int timeKeyHigh = ((hashedKey & 0xffff) >>> 8) - shift;
      if (timeKeyHigh < 0) {
        timeKeyHigh += 256;
      }

      // Even positions use the low key and odd positions the high key. After each char, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so every output depends
      // on all earlier ones of the same parity. For example, a key of 0x81 rotates to 0x30 before
      // the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ timeKeyLow);
          timeKeyLow = ((timeKeyLow >>> 3 | timeKeyLow << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ timeKeyHigh);
          timeKeyHigh = ((timeKeyHigh >>> 3 | timeKeyHigh << 5) ^ chars[i]) & 0xff;
        }
      }

      // The cached value is returned directly on every later call for this slot.
      cache[slot] = new String(chars).intern();
    }
    return cache[slot];
  }

  /**
   * Unchecked generic cast: the caller's T is inferred as an unchecked type, so any Throwable,
   * checked or not, is rethrown as is without a throws clause.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
