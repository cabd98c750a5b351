package com.intellij.account;

import com.intellij.ide.guest.GuestSession;
import com.intellij.ide.dialogs.AuthSession;
import com.intellij.ide.guest.model.AuthManager;
import com.intellij.ide.guest.model.DetailedLicenseRecord;
import com.intellij.ide.guest.model.DetailsRequest;
import com.intellij.ide.guest.model.HostSession;
import com.intellij.ide.guest.model.LicenseCollection;
import com.intellij.ide.guest.model.LicenseRecord;
import com.intellij.ide.guest.model.ThinClientSession;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionTable;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountLoader {
  // Marker consulted by the checks below; set to null when the class is loaded.
  private static CodeWithMeGuestBundle[] guestBundles;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table used by decodeString.
  static {
    String[] decoded = new String[17];
    int count = 0;
    setGuestBundles(null);
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u0006';
    int position = -1;
    decoding:
    while (true) {
      int key = 105;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 4;
              break;
            case 1:
              mask = 96;
              break;
            case 2:
              mask = 124;
              break;
            case 3:
              mask = 104;
              break;
            case 4:
              mask = 4;
              break;
            case 5:
              mask = 30;
              break;
            default:
              mask = 111;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (mode) {
          case 0:
            decoded[count++] = value;
            if ((position += chunkLength) < sourceLength) {
              chunkLength = source.charAt(position);
              break;
            }
            encodedStrings = decoded;
            decodedStrings = new String[17];
            break decoding;
          default:
            decoded[count++] = value;
            if ((position += chunkLength) < sourceLength) {
              chunkLength = source.charAt(position);
              continue decoding;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0017';
            position = -1;
            break;
        }
        key = 115;
        position++;
        chunk = source.substring(position, position + chunkLength);
        mode = 0;
      }
    }
  }

  public static void setGuestBundles(CodeWithMeGuestBundle[] bundles) {
    guestBundles = bundles;
  }

  public static CodeWithMeGuestBundle[] getGuestBundles() {
    return guestBundles;
  }

  /**
   * Loads the user's information from the existing JBA account, if present.
   */
  @Nullable
  public static JBAccountInfoService.JBAData loadAccountData(@Nullable AuthSession authSession, long key) {
    try {
      long nameKey = key ^ 0x17c6414da80fL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long emailKey = key ^ 0x574107e6f307L;
      long displayNameKey = key ^ 0x219d9f96eed6L;
      CodeWithMeGuestBundle[] bundles = getGuestBundles();
      if (bundles == null && authSession == null) {
        return null;
      }
      Object[] idArguments = ReflectionTable.noArgs();
      Method idMethod = ReflectionTable.method(-7350064176249328089L, key);
      String id;
      try {
        id = (String) idMethod.invoke(authSession, idArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (id == null) {
        return null;
      }

      Object[] nameArguments = ReflectionTable.args(nameKeyHigh, nameKeyMid, (char) nameKeyLow);
      Method nameMethod = ReflectionTable.method(-7350089268675734528L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(authSession, nameArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] emailArguments = ReflectionTable.args(emailKey);
      Method emailMethod = ReflectionTable.method(-7387590804110664460L, key);
      String email;
      try {
        email = (String) emailMethod.invoke(authSession, emailArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] displayNameArguments = ReflectionTable.args(displayNameKey);
      Method displayNameMethod = ReflectionTable.method(-7412361265533496163L, key);
      String displayName;
      try {
        displayName = (String) displayNameMethod.invoke(authSession, displayNameArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JBAData(id, name, email, displayName);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull int keyHigh, int keyMid,
                                                                                   @NotNull LicenseCollection licenses,
                                                                                   char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      CodeWithMeGuestBundle[] bundles = getGuestBundles();
      if (bundles == null && licenses == null) {
        Object[] checkArguments = ReflectionTable.args(0);
        Method checkMethod = ReflectionTable.method(-8937850349150447663L, key);
        try {
          checkMethod.invoke(null, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] listArguments = ReflectionTable.noArgs();
      Method listMethod = ReflectionTable.method(-9024113969074973782L, key);
      List<LicenseRecord> records;
      try {
        records = (List<LicenseRecord>) listMethod.invoke(licenses, listArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.LicenseListResult.LicenseList(ContainerUtil.map(records, record -> {
        try {
          long lambdaKey = 64659465358199L;
          Object[] convertArguments = ReflectionTable.args(record, lambdaKey ^ 0x5184f6ff8e50L);
          Method convertMethod = ReflectionTable.method(-3999752037351507529L, lambdaKey);
          try {
            return (JBAccountInfoService.JbaLicense) convertMethod.invoke(null, convertArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense toJbaLicense(@NotNull LicenseRecord record, long key) {
    try {
      long idKey = key ^ 0x5ca16d6bb3a4L;
      long nameKey = key ^ 0x66175c64653L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long kindKey = key ^ 0x53c3e117e9ccL;
      long licenseeKey = key ^ 0x50817544d4f2L;
      long emailKey = key ^ 0x750270f35173L;
      long endTimeKey = key ^ 0x47ea9a389cbaL;
      CodeWithMeGuestBundle[] bundles = getGuestBundles();
      if (bundles == null && record == null) {
        Object[] checkArguments = ReflectionTable.args(1);
        Method checkMethod = ReflectionTable.method(5053083534427525639L, key);
        try {
          checkMethod.invoke(null, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] idArguments = ReflectionTable.args(idKey);
      Method idMethod = ReflectionTable.method(4952805490463134060L, key);
      String id;
      try {
        id = (String) idMethod.invoke(record, idArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] nameArguments = ReflectionTable.args(nameKeyHigh, nameKeyMid, (char) nameKeyLow);
      Method nameMethod = ReflectionTable.method(4929908986937231544L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(record, nameArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] kindArguments = ReflectionTable.args(kindKey, record);
      Method kindMethod = ReflectionTable.method(5053235694736062656L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] licenseeArguments = ReflectionTable.args(licenseeKey);
      Method licenseeMethod = ReflectionTable.method(5053272247962626257L, key);
      char licenseeCode;
      try {
        licenseeCode = (Character) licenseeMethod.invoke(record, licenseeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicenseeType licenseeType;
      switch (licenseeCode) {
        case 'C':
          licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
          break;
        case 'E':
          licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
          break;
        case 'F':
        case 'P':
          licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
          break;
        case 'L':
          licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
          break;
        case 'O':
          licenseeType = JBAccountInfoService.LicenseeType.OPENSOURCE;
          break;
        default:
          licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
          break;
      }

      Object[] emailArguments = ReflectionTable.args(emailKey);
      Method emailMethod = ReflectionTable.method(4922513498704627529L, key);
      String email;
      try {
        email = (String) emailMethod.invoke(record, emailArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] endTimeArguments = ReflectionTable.args(endTimeKey);
      Method endTimeMethod = ReflectionTable.method(4917948332747528361L, key);
      Date endDate;
      try {
        endDate = (Date) endTimeMethod.invoke(record, endTimeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant endTime = bundles == null && endDate == null
                        ? Instant.MAX
                        : endDate.toInstant();

      JBAccountInfoService.JbaLicense result = new JBAccountInfoService.JbaLicense(id, name, kind, licenseeType, email,
                                                                                  endTime);
      if (key >= 0L && bundles != null) {
        CodeWithMeGuestBundle.setGuardTokens(new String[5]);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull long key, @NotNull LicenseRecord record) {
    try {
      long detailsKey = key ^ 0x565103f954a0L;
      long infoKey = key ^ 0x669d26cc17edL;
      int infoKeyHigh = (int) (infoKey >>> 32);
      int infoKeyMid = (int) (infoKey << 32 >>> 48);
      int infoKeyLow = (int) (infoKey << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = getGuestBundles();
      if (bundles == null && record == null) {
        Object[] checkArguments = ReflectionTable.args(2);
        Method checkMethod = ReflectionTable.method(-5770101301048607797L, key);
        try {
          checkMethod.invoke(null, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String additionalInfo;
      if (bundles == null && !(record instanceof DetailedLicenseRecord)) {
        additionalInfo = "";
      } else {
        DetailedLicenseRecord detailed = (DetailedLicenseRecord) record;
        Object[] detailsArguments = ReflectionTable.args(detailsKey);
        Method detailsMethod = ReflectionTable.method(-5917834982073332681L, key);
        Object details;
        try {
          details = detailsMethod.invoke(detailed, detailsArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] infoArguments = ReflectionTable.args(infoKeyHigh, new DetailsRequest(), infoKeyMid, (char) infoKeyLow);
        Method infoMethod = ReflectionTable.method(-5917763491097914186L, key);
        Object info;
        try {
          info = infoMethod.invoke(details, infoArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        additionalInfo = String.valueOf(info);
      }

      boolean matches = additionalInfo.startsWith(decodeString(1549902750 - 19954, -1549902750 - -15063, (int) key));
      if (key >= 0L && bundles == null) {
        if (matches) {
          JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
          if (kind != null) {
            return kind;
          }
          Object[] checkArguments = ReflectionTable.args(3);
          Method checkMethod = ReflectionTable.method(-5770101301048607797L, key);
          try {
            checkMethod.invoke(null, checkArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return kind;
        }
        matches = additionalInfo.startsWith(decodeString(1549902750 - 19953, -1549902750 - -13070, (int) key));
      }

      if (matches) {
        JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
        if (kind != null) {
          return kind;
        }
        Object[] checkArguments = ReflectionTable.args(4);
        Method checkMethod = ReflectionTable.method(-5770101301048607797L, key);
        try {
          checkMethod.invoke(null, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return kind;
      }

      JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
      if (key > 0L && kind == null) {
        Object[] checkArguments = ReflectionTable.args(5);
        Method checkMethod = ReflectionTable.method(-5770101301048607797L, key);
        try {
          checkMethod.invoke(null, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return kind;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(int keyHigh, int keyMid, char keyLow)
    throws IOException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long guestServiceConfigurationEndpointKey = key ^ 0x3004d72a11aeL;
      long newLocationEndpointKey = key ^ 0x37ea9c6816ecL;
      long intellijIdHostKey = key ^ 0x68fc19a2e916L;

      Object[] endpointArguments = ReflectionTable.args(guestServiceConfigurationEndpointKey);
      Method endpointMethod = ReflectionTable.method(2505230963342542894L, key);
      String guestServiceConfigurationEndpoint;
      try {
        guestServiceConfigurationEndpoint = (String) endpointMethod.invoke(null, endpointArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] newLocationArguments = ReflectionTable.args(newLocationEndpointKey);
      Method newLocationMethod = ReflectionTable.method(2417209869969329416L, key);
      String newLocationEndpoint;
      try {
        newLocationEndpoint = (String) newLocationMethod.invoke(null, newLocationArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] hostArguments = ReflectionTable.args(intellijIdHostKey);
      Method hostMethod = ReflectionTable.method(2530683410752880935L, key);
      String intellijIdHost;
      try {
        intellijIdHost = (String) hostMethod.invoke(null, hostArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JbaServiceConfiguration(guestServiceConfigurationEndpoint,
                                                              newLocationEndpoint,
                                                              intellijIdHost);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static String readSetting(long key) {
    try {
      long settingKey = key ^ 0x108272005a50L;
      try {
        Object[] settingArguments = ReflectionTable.args(settingKey);
        Method settingMethod = ReflectionTable.method(-3888614863121407775L, key);
        try {
          return (String) settingMethod.invoke(null, settingArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notifyAuthStateChanged(@Nullable long key, @Nullable JBAccountInfoService.JBAData data) {
    CodeWithMeGuestBundle[] bundles = getGuestBundles();
    Application application = ApplicationManager.getApplication();
    Object listener = application;
    if (bundles == null) {
      if (application == null) {
        return;
      }
      listener = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }

    ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
  }

  @NotNull
  public static AuthSession getGuestSession(long key) {
    try {
      long managerKey = key ^ 0x5faaea165e4eL;
      long sessionKey = key ^ 0x3ed15ba61c0eL;
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyMid = (int) (sessionKey << 32 >>> 48);
      int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = getGuestBundles();
      Object[] managerArguments = ReflectionTable.args(managerKey);
      Method managerMethod = ReflectionTable.method(7337066967407465146L, key);
      AuthManager manager;
      try {
        manager = (AuthManager) managerMethod.invoke(null, managerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sessionArguments = bundles;
      if (key >= 0L) {
        if (bundles == null && manager == null) {
          // No manager available: fall back to the stored session.
          AuthSession fallback = (AuthSession) ReflectionTable.field(7231950639617925290L, key).get(null);
          if (fallback != null) {
            return fallback;
          }
          Object[] checkArguments = ReflectionTable.args(6);
          Method checkMethod = ReflectionTable.method(7340111317658743290L, key);
          try {
            checkMethod.invoke(null, checkArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return fallback;
        }
        sessionArguments = ReflectionTable.args(sessionKeyHigh, sessionKeyMid, (char) sessionKeyLow);
      }

      Method sessionMethod = ReflectionTable.method(7465950250291531899L, key);
      AuthSession session;
      try {
        session = (AuthSession) sessionMethod.invoke(manager, sessionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && session == null) {
        Object[] checkArguments = ReflectionTable.args(7);
        Method checkMethod = ReflectionTable.method(7340111317658743290L, key);
        try {
          checkMethod.invoke(null, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return session;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static AuthManager getSessionState(int keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long prepareKey = key ^ 0x6b4c85ab9e71L;
      long managerKey = key ^ 0x774e980e846eL;
      Object[] prepareArguments = ReflectionTable.args(prepareKey);
      Method prepareMethod = ReflectionTable.method(-4754203289671383341L, key);
      try {
        prepareMethod.invoke(null, prepareArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CodeWithMeGuestBundle[] bundles = getGuestBundles();
      Object[] managerArguments = ReflectionTable.args(managerKey);
      Method managerMethod = ReflectionTable.method(-4615530542445901670L, key);
      AuthManager manager;
      try {
        manager = (AuthManager) managerMethod.invoke(null, managerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyMid >= 0 && bundles == null && manager == null) {
        throw new IllegalStateException(decodeString(-1705220700 - 8165, -1705220700 - 9564, (int) key));
      }
      if (keyMid >= 0 && manager == null) {
        Object[] checkArguments = ReflectionTable.args(8);
        Method checkMethod = ReflectionTable.method(-4612397682046571558L, key);
        try {
          checkMethod.invoke(null, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return manager;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public static AuthManager lookupSession(long key) {
    try {
      long availableKey = key ^ 0x3ffeebc39a9eL;
      int availableKeyHigh = (int) (availableKey >>> 32);
      int availableKeyMid = (int) (availableKey << 32 >>> 48);
      int availableKeyLow = (int) (availableKey << 48 >>> 48);
      long sessionKey = key ^ 0x6dbf381c20d7L;
      long thinClientKey = key ^ 0x5fb23b5b0ed4L;
      int thinClientKeyHigh = (int) (thinClientKey >>> 32);
      int thinClientKeyMid = (int) (thinClientKey << 32 >>> 48);
      int thinClientKeyLow = (int) (thinClientKey << 48 >>> 48);
      long hostKey = key ^ 0x5920eeab04feL;
      int hostKeyHigh = (int) (hostKey >>> 32);
      int hostKeyMid = (int) (hostKey << 32 >>> 48);
      int hostKeyLow = (int) (hostKey << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = getGuestBundles();

      Object[] availableArguments = ReflectionTable.args(availableKeyHigh, availableKeyMid, (char) availableKeyLow);
      Method availableMethod = ReflectionTable.method(4161746378355036143L, key);
      boolean available;
      try {
        available = (Boolean) availableMethod.invoke(null, availableArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GuestSession session;
      if (available) {
        Object[] sessionArguments = ReflectionTable.args(sessionKey);
        Method sessionMethod = ReflectionTable.method(4161467815649879883L, key);
        try {
          session = (GuestSession) sessionMethod.invoke(null, sessionArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        session = null;
      }

      boolean matches = session instanceof ThinClientSession;
      if (bundles == null) {
        if (matches) {
          ThinClientSession thinClientSession = (ThinClientSession) session;
          Object[] managerArguments = ReflectionTable.args(thinClientKeyHigh, thinClientKeyMid, (char) thinClientKeyLow);
          Method managerMethod = ReflectionTable.method(4166531093390389072L, key);
          try {
            return (AuthManager) managerMethod.invoke(thinClientSession, managerArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = session instanceof HostSession;
      }
      if (!matches) {
        return null;
      }
      HostSession hostSession = (HostSession) session;
      Object[] managerArguments = ReflectionTable.args(hostKeyHigh, hostKeyMid, (char) hostKeyLow);
      Method managerMethod = ReflectionTable.method(4295414665885669069L, key);
      try {
        return (AuthManager) managerMethod.invoke(hostSession, managerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static GuestSession getActiveContext(long key) {
    try {
      long startedKey = key ^ 0x23fcf6668081L;
      int startedKeyHigh = (int) (startedKey >>> 32);
      int startedKeyMid = (int) (startedKey << 32 >>> 48);
      int startedKeyLow = (int) (startedKey << 48 >>> 48);
      long sessionKey = key ^ 0x71bd25b93ac8L;

      Object[] startedArguments = ReflectionTable.args(startedKeyHigh, startedKeyMid, (char) startedKeyLow);
      Method startedMethod = ReflectionTable.method(2584611288453469680L, key);
      boolean started;
      try {
        started = (Boolean) startedMethod.invoke(null, startedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!started) {
        throw new IllegalStateException(decodeString(536338440 - 1081, -536338440 - -21514, (int) key));
      }

      Object[] sessionArguments = ReflectionTable.args(sessionKey);
      Method sessionMethod = ReflectionTable.method(2584957248789626196L, key);
      GuestSession session;
      try {
        session = (GuestSession) sessionMethod.invoke(null, sessionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && session == null) {
        Object[] checkArguments = ReflectionTable.args(9);
        Method checkMethod = ReflectionTable.method(2417329031762212267L, key);
        try {
          checkMethod.invoke(null, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return session;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Builds the message for the given check code and throws it; codes 3 to 9 report an illegal state.
  private static void failWithMessage(int code) {
    long key = 59915676452200L;
    CodeWithMeGuestBundle[] bundles = getGuestBundles();
    String format;
    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        format = decodeString(-882625380 + -(char) -18318, -882625380 + -(char) -13153, (int) key);
        break;
      default:
        format = decodeString(-882625380 + -(char) -18319, -882625380 + -(char) -12046, (int) key);
        break;
    }

    int size = code;
    if (bundles == null) {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] formatArguments = new Object[size];

    if (bundles == null) {
      switch (code) {
        case 1:
        case 2:
          formatArguments[0] = decodeString(-882625380 + -(char) -18316, 882625380 + (char) -9583, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          formatArguments[0] = decodeString(-882625380 + -(char) -18315, 882625380 + (char) -16500, (int) key);
          break;
        default:
          formatArguments[0] = decodeString(-882625380 + -(char) -18317, 882756450 - (char) -8858, (int) key);
          break;
      }
    }

    switch (code) {
      default:
        formatArguments[1] = decodeString(-882625380 + -(char) -18314, -882756450 - -(char) -1826, (int) key);
        if (bundles == null) {
          break;
        }
      case 3:
      case 4:
      case 5:
        formatArguments[1] = decodeString(-882625380 + -(char) -18313, 882625380 + (char) -7465, (int) key);
        if (bundles == null) {
          break;
        }
      case 6:
      case 7:
        formatArguments[1] = decodeString(-882625380 + -(char) -18312, -882625380 + -(char) -12745, (int) key);
        if (bundles == null) {
          break;
        }
      case 8:
        formatArguments[1] = decodeString(-882625380 + -(char) -18311, 882625380 + (char) -10498, (int) key);
        if (bundles == null) {
          break;
        }
      case 9:
        formatArguments[1] = decodeString(-882625380 + -(char) -18310, -882625380 + -(char) -1178, (int) key);
        break;
    }

    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        break;
      default:
        formatArguments[2] = decodeString(-882625380 + -(char) -18309, 882756450 - (char) -9426, (int) key);
        if (bundles == null) {
          break;
        }
      case 1:
        formatArguments[2] = decodeString(-882625380 + -(char) -18308, 882756450 - (char) -4859, (int) key);
        if (bundles == null) {
          break;
        }
      case 2:
        formatArguments[2] = decodeString(-882625380 + -(char) -18339, -882756450 - -(char) -11568, (int) key);
        break;
    }

    String message = String.format(format, formatArguments);
    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Decodes an entry of the string table and caches it.
  private static String decodeString(int indexSeed, int keySeed, int callerKey) {
    int index = (indexSeed ^ callerKey ^ 0xfffff947) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 61; break;
        case 1: seed = 191; break;
        case 2: seed = 107; break;
        case 3: seed = 43; break;
        case 4: seed = 149; break;
        case 5: seed = 213; break;
        case 6: seed = 114; break;
        case 7: seed = 117; break;
        case 8: seed = 203; break;
        case 9: seed = 165; break;
        case 10: seed = 233; break;
        case 11: seed = 184; break;
        case 12: seed = 17; break;
        case 13: seed = 110; break;
        case 14: seed = 82; break;
        case 15: seed = 126; break;
        case 16: seed = 44; break;
        case 17: seed = 47; break;
        case 18: seed = 128; break;
        case 19: seed = 66; break;
        case 20: seed = 217; break;
        case 21: seed = 198; break;
        case 22: seed = 7; break;
        case 23: seed = 132; break;
        case 24: seed = 134; break;
        case 25: seed = 154; break;
        case 26: seed = 97; break;
        case 27: seed = 224; break;
        case 28: seed = 25; break;
        case 29: seed = 50; break;
        case 30: seed = 9; break;
        case 31: seed = 140; break;
        case 32: seed = 190; break;
        case 33: seed = 249; break;
        case 34: seed = 37; break;
        case 35: seed = 70; break;
        case 36: seed = 60; break;
        case 37: seed = 92; break;
        case 38: seed = 168; break;
        case 39: seed = 120; break;
        case 40: seed = 0; break;
        case 41: seed = 93; break;
        case 42: seed = 151; break;
        case 43: seed = 159; break;
        case 44: seed = 187; break;
        case 45: seed = 71; break;
        case 46: seed = 39; break;
        case 47: seed = 12; break;
        case 48: seed = 196; break;
        case 49: seed = 72; break;
        case 50: seed = 55; break;
        case 51: seed = 136; break;
        case 52: seed = 94; break;
        case 53: seed = 116; break;
        case 54: seed = 2; break;
        case 55: seed = 95; break;
        case 56: seed = 24; break;
        case 57: seed = 62; break;
        case 58: seed = 52; break;
        case 59: seed = 160; break;
        case 60: seed = 189; break;
        case 61: seed = 46; break;
        case 62: seed = 255; break;
        case 63: seed = 41; break;
        case 64: seed = 171; break;
        case 65: seed = 111; break;
        case 66: seed = 8; break;
        case 67: seed = 28; break;
        case 68: seed = 226; break;
        case 69: seed = 115; break;
        case 70: seed = 84; break;
        case 71: seed = 148; break;
        case 72: seed = 106; break;
        case 73: seed = 169; break;
        case 74: seed = 123; break;
        case 75: seed = 48; break;
        case 76: seed = 206; break;
        case 77: seed = 75; break;
        case 78: seed = 177; break;
        case 79: seed = 35; break;
        case 80: seed = 242; break;
        case 81: seed = 231; break;
        case 82: seed = 98; break;
        case 83: seed = 210; break;
        case 84: seed = 193; break;
        case 85: seed = 14; break;
        case 86: seed = 81; break;
        case 87: seed = 201; break;
        case 88: seed = 124; break;
        case 89: seed = 105; break;
        case 90: seed = 130; break;
        case 91: seed = 16; break;
        case 92: seed = 3; break;
        case 93: seed = 234; break;
        case 94: seed = 108; break;
        case 95: seed = 11; break;
        case 96: seed = 59; break;
        case 97: seed = 90; break;
        case 98: seed = 161; break;
        case 99: seed = 6; break;
        case 100: seed = 121; break;
        case 101: seed = 144; break;
        case 102: seed = 141; break;
        case 103: seed = 4; break;
        case 104: seed = 73; break;
        case 105: seed = 83; break;
        case 106: seed = 87; break;
        case 107: seed = 223; break;
        case 108: seed = 145; break;
        case 109: seed = 207; break;
        case 110: seed = 205; break;
        case 111: seed = 58; break;
        case 112: seed = 208; break;
        case 113: seed = 186; break;
        case 114: seed = 13; break;
        case 115: seed = 215; break;
        case 116: seed = 188; break;
        case 117: seed = 67; break;
        case 118: seed = 253; break;
        case 119: seed = 246; break;
        case 120: seed = 162; break;
        case 121: seed = 99; break;
        case 122: seed = 29; break;
        case 123: seed = 89; break;
        case 124: seed = 133; break;
        case 125: seed = 243; break;
        case 126: seed = 173; break;
        case 127: seed = 178; break;
        case 128: seed = 34; break;
        case 129: seed = 237; break;
        case 130: seed = 103; break;
        case 131: seed = 150; break;
        case 132: seed = 64; break;
        case 133: seed = 135; break;
        case 134: seed = 230; break;
        case 135: seed = 104; break;
        case 136: seed = 112; break;
        case 137: seed = 245; break;
        case 138: seed = 220; break;
        case 139: seed = 101; break;
        case 140: seed = 156; break;
        case 141: seed = 53; break;
        case 142: seed = 254; break;
        case 143: seed = 211; break;
        case 144: seed = 129; break;
        case 145: seed = 183; break;
        case 146: seed = 80; break;
        case 147: seed = 195; break;
        case 148: seed = 192; break;
        case 149: seed = 166; break;
        case 150: seed = 218; break;
        case 151: seed = 163; break;
        case 152: seed = 32; break;
        case 153: seed = 216; break;
        case 154: seed = 1; break;
        case 155: seed = 57; break;
        case 156: seed = 182; break;
        case 157: seed = 179; break;
        case 158: seed = 27; break;
        case 159: seed = 181; break;
        case 160: seed = 236; break;
        case 161: seed = 209; break;
        case 162: seed = 30; break;
        case 163: seed = 18; break;
        case 164: seed = 69; break;
        case 165: seed = 176; break;
        case 166: seed = 204; break;
        case 167: seed = 212; break;
        case 168: seed = 251; break;
        case 169: seed = 170; break;
        case 170: seed = 152; break;
        case 171: seed = 127; break;
        case 172: seed = 78; break;
        case 173: seed = 240; break;
        case 174: seed = 21; break;
        case 175: seed = 244; break;
        case 176: seed = 167; break;
        case 177: seed = 131; break;
        case 178: seed = 15; break;
        case 179: seed = 68; break;
        case 180: seed = 248; break;
        case 181: seed = 79; break;
        case 182: seed = 122; break;
        case 183: seed = 138; break;
        case 184: seed = 113; break;
        case 185: seed = 146; break;
        case 186: seed = 137; break;
        case 187: seed = 202; break;
        case 188: seed = 155; break;
        case 189: seed = 49; break;
        case 190: seed = 185; break;
        case 191: seed = 239; break;
        case 192: seed = 118; break;
        case 193: seed = 252; break;
        case 194: seed = 158; break;
        case 195: seed = 172; break;
        case 196: seed = 219; break;
        case 197: seed = 19; break;
        case 198: seed = 241; break;
        case 199: seed = 119; break;
        case 200: seed = 88; break;
        case 201: seed = 194; break;
        case 202: seed = 175; break;
        case 203: seed = 100; break;
        case 204: seed = 51; break;
        case 205: seed = 40; break;
        case 206: seed = 247; break;
        case 207: seed = 54; break;
        case 208: seed = 5; break;
        case 209: seed = 238; break;
        case 210: seed = 200; break;
        case 211: seed = 125; break;
        case 212: seed = 45; break;
        case 213: seed = 36; break;
        case 214: seed = 147; break;
        case 215: seed = 20; break;
        case 216: seed = 109; break;
        case 217: seed = 227; break;
        case 218: seed = 143; break;
        case 219: seed = 222; break;
        case 220: seed = 33; break;
        case 221: seed = 85; break;
        case 222: seed = 31; break;
        case 223: seed = 139; break;
        case 224: seed = 225; break;
        case 225: seed = 232; break;
        case 226: seed = 42; break;
        case 227: seed = 23; break;
        case 228: seed = 250; break;
        case 229: seed = 22; break;
        case 230: seed = 56; break;
        case 231: seed = 74; break;
        case 232: seed = 91; break;
        case 233: seed = 221; break;
        case 234: seed = 86; break;
        case 235: seed = 174; break;
        case 236: seed = 102; break;
        case 237: seed = 142; break;
        case 238: seed = 228; break;
        case 239: seed = 180; break;
        case 240: seed = 153; break;
        case 241: seed = 10; break;
        case 242: seed = 235; break;
        case 243: seed = 157; break;
        case 244: seed = 199; break;
        case 245: seed = 76; break;
        case 246: seed = 65; break;
        case 247: seed = 38; break;
        case 248: seed = 63; break;
        case 249: seed = 26; break;
        case 250: seed = 96; break;
        case 251: seed = 229; break;
        case 252: seed = 77; break;
        case 253: seed = 164; break;
        case 254: seed = 197; break;
        default: seed = 214; break;
      }
      int mixed = keySeed ^ callerKey;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
