package com.intellij.ide.bridge;

import com.intellij.ide.licensing.AssetContext;
import com.intellij.ide.licensing.LicenseSource;
import com.intellij.ide.licensing.Option;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.licensing.consent.ConsentLevel;
import com.intellij.ide.consent.StateHolder;
import com.intellij.license.info.LicenseInfo;
import com.jetbrains.codeWithMe.model.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class TrialLicenseChecker extends AbstractRemoteBridge implements Subscriber {
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  TrialLicenseChecker(@NotNull Option option, @NotNull AssetContext assetCtx, @NotNull ClientSession sess, long trialDayOverride) throws IllegalAccessException {
    super(option, (int) ((trialDayOverride ^ 0x39042b40c1f5L) >>> 32), assetCtx, sess,
          (short) (int) ((trialDayOverride ^ 0x39042b40c1f5L) << 32 >>> 48), (int) ((trialDayOverride ^ 0x39042b40c1f5L) << 48 >>> 48),
          (ConsentLevel) ReflectionCache.field(-5142519363332502765L, trialDayOverride).get(null));
    long initKey = trialDayOverride ^ 0x22ba1842097L;
    long applyKey = trialDayOverride ^ 0xd77f305f1fdL;
    // The arguments are checked once the superclass constructor has run.
    if (option == null) {
      reportNull(0);
    }
    if (assetCtx == null) {
      reportNull(1);
    }
    if (sess == null) {
      reportNull(2);
    }

    try {
      Object sharedValue = ReflectionCache.field(-5052340768942887193L, trialDayOverride).get(null);
      Object[] initArgs = ReflectionCache.args(assetCtx, sess, initKey);
      Method initializer = ReflectionCache.getMethod(-4689500308393334629L, trialDayOverride);

      Object initialState;
      try {
        initialState = initializer.invoke(null, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] applyArgs = ReflectionCache.args(sharedValue, applyKey, initialState);
      Method applier = ReflectionCache.getMethod(-5121156671915318174L, trialDayOverride);

      try {
        applier.invoke(this, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static Entry evaluateTrial(@NotNull AssetContext assetCtx, @NotNull ClientSession sess, long trialDayOverride) {
    try {
      long stateKey = trialDayOverride ^ 0x7d85dcb09daaL;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long sourceKey = trialDayOverride ^ 0x2b9c8c318738L;
      int sourceHigh = (int) (sourceKey >>> 32);
      int sourceMid = (int) (sourceKey << 32 >>> 48);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long sourceCheckKey = trialDayOverride ^ 0x3046fa03f287L;
      long detailsKey = trialDayOverride ^ 0x508dcd4be5e0L;
      long detailsCheckKey = trialDayOverride ^ 0x38cdee722f9L;
      long expiryKey = trialDayOverride ^ 0x64f741e003cL;
      long startKey = trialDayOverride ^ 0x427dc6a62d69L;
      int startHigh = (int) (startKey >>> 32);
      int startMid = (int) (startKey << 32 >>> 48);
      int startLow = (int) (startKey << 48 >>> 48);
      String[] strings = StringTable.getAll();

      try {
        if (assetCtx == null) {
          Object[] nullArgs = ReflectionCache.args(3);
          Method reporter = ReflectionCache.getMethod(-7026470140617810454L, trialDayOverride);
          try {
            reporter.invoke(null, nullArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }

      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      failed: {
        ClientSession session;
        Object[] callArgs;
        sessionReady: {
          sessionChecked: {
            sessionNotNull: {
              IllegalArgumentException checkFailure;
              try {
                session = sess;
                callArgs = strings;
                if (trialDayOverride < 0L) {
                  break sessionReady;
                }

                if (callArgs != null) {
                  break sessionChecked;
                }

                if (session != null) {
                  break sessionNotNull;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalArgumentException again) {
                  checkFailure = again;
                  throw passThrough(checkFailure);
                }
              }

              try {
                Object[] nullArgs = ReflectionCache.args(4);
                Method reporter = ReflectionCache.getMethod(-7026470140617810454L, trialDayOverride);
                try {
                  reporter.invoke(null, nullArgs);
                  break sessionNotNull;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                checkFailure = caught;
              }
              throw passThrough(checkFailure);
            }
            session = sess;
          }

          try {
            callArgs = strings;
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break failed;
          }
        }

        sourceArgsSet: {
          sessionSet: {
            stateChecked: {
              try {
                if (trialDayOverride <= 0L) {
                  break sourceArgsSet;
                }

                if (callArgs != null) {
                  break sessionSet;
                }

                Object[] stateArgs = ReflectionCache.args(stateHigh, (short) stateMid, stateLow);
                Method stateGetter = ReflectionCache.getMethod(-7438558859257454784L, trialDayOverride);
                StateHolder state;
                try {
                  state = (StateHolder) stateGetter.invoke(session, stateArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }

                if (state != (StateHolder) ReflectionCache.field(-7219383681406375954L, trialDayOverride).get(null)) {
                  break stateChecked;
                }
              } catch (IllegalArgumentException caught) {
                failure = caught;
                break failed;
              }

              try {
                return new ActiveTrialStatus();
              } catch (IllegalArgumentException caught) {
                rethrown = caught;
                throw passThrough(rethrown);
              }
            }
            session = sess;
          }
          callArgs = ReflectionCache.args(sourceHigh, assetCtx, (short) sourceMid, sourceLow);
        }

        Method sourceGetter = ReflectionCache.getMethod(-7471467626421455517L, trialDayOverride);
        LicenseSource source;
        try {
          source = (LicenseSource) sourceGetter.invoke(session, callArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }

        IllegalArgumentException sourceFailure;
        noSource: {
          IllegalArgumentException sourceCheckFailure;
          sourceCheckFailed: {
            LicenseSource sourceRef;
            Object[] sourceArgs;
            sourcePresent: {
              try {
                sourceRef = source;
                sourceArgs = strings;
                if (trialDayOverride <= 0L) {
                  break sourcePresent;
                }

                if (sourceArgs == null) {
                  if (sourceRef == null) {
                    break noSource;
                  }
                  sourceRef = source;
                }
              } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
              }

              try {
                sourceArgs = strings;
              } catch (IllegalArgumentException caught) {
                sourceCheckFailure = caught;
                break sourceCheckFailed;
              }
            }

            detailsArgsSet: {
              try {
                if (trialDayOverride < 0L) {
                  break detailsArgsSet;
                }

                if (sourceArgs == null) {
                  Object[] checkArgs = ReflectionCache.args(sourceCheckKey);
                  Method sourceCheck = ReflectionCache.getMethod(-7219460624458504033L, trialDayOverride);
                  boolean usable;
                  try {
                    usable = (Boolean) sourceCheck.invoke(sourceRef, checkArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }

                  if (!usable) {
                    break noSource;
                  }
                  sourceRef = source;
                }
              } catch (IllegalArgumentException caught) {
                sourceCheckFailure = caught;
                break sourceCheckFailed;
              }
              sourceArgs = ReflectionCache.args(detailsKey);
            }

            Method detailsGetter = ReflectionCache.getMethod(-7264167872538752758L, trialDayOverride);
            LicenseInfo details;
            try {
              details = (LicenseInfo) detailsGetter.invoke(sourceRef, sourceArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }

            IllegalArgumentException detailsFailure;
            noDetails: {
              IllegalArgumentException detailsCheckFailure;
              detailsCheckFailed: {
                LicenseInfo detailsRef;
                Object[] detailsArgs;
                detailsPresent: {
                  try {
                    detailsRef = details;
                    detailsArgs = strings;
                    if (trialDayOverride < 0L) {
                      break detailsPresent;
                    }

                    if (detailsArgs == null) {
                      if (detailsRef == null) {
                        break noDetails;
                      }
                      detailsRef = details;
                    }
                  } catch (IllegalArgumentException caught) {
                    throw passThrough(caught);
                  }

                  try {
                    detailsArgs = strings;
                  } catch (IllegalArgumentException caught) {
                    detailsCheckFailure = caught;
                    break detailsCheckFailed;
                  }
                }

                expiryArgsSet: {
                  try {
                    if (trialDayOverride < 0L) {
                      break expiryArgsSet;
                    }

                    if (detailsArgs == null) {
                      Object[] checkArgs = ReflectionCache.args(detailsCheckKey);
                      Method detailsCheck = ReflectionCache.getMethod(-7263919841788229056L, trialDayOverride);
                      boolean rejected;
                      try {
                        rejected = (Boolean) detailsCheck.invoke(detailsRef, checkArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }

                      if (rejected) {
                        break noDetails;
                      }
                      detailsRef = details;
                    }
                  } catch (IllegalArgumentException caught) {
                    detailsCheckFailure = caught;
                    break detailsCheckFailed;
                  }
                  detailsArgs = ReflectionCache.args(expiryKey);
                }

                Method expiryGetter = ReflectionCache.getMethod(-7473912348240786852L, trialDayOverride);
                Date expiryDate;
                try {
                  expiryDate = (Date) expiryGetter.invoke(detailsRef, detailsArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }

                Date expiryRef;
                Object[] dateArgs;
                dateArgsSet: {
                  expiryReset: {
                    expiryPresent: {
                      IllegalArgumentException dateFailure;
                      try {
                        expiryRef = expiryDate;
                        dateArgs = strings;
                        if (trialDayOverride < 0L) {
                          break dateArgsSet;
                        }

                        if (dateArgs != null) {
                          break expiryReset;
                        }

                        if (expiryRef != null) {
                          break expiryPresent;
                        }
                      } catch (IllegalArgumentException caught) {
                        try {
                          throw passThrough(caught);
                        } catch (IllegalArgumentException again) {
                          dateFailure = again;
                          throw passThrough(dateFailure);
                        }
                      }

                      try {
                        return new ActiveTrialStatus();
                      } catch (IllegalArgumentException caught) {
                        dateFailure = caught;
                      }
                      throw passThrough(dateFailure);
                    }
                    expiryRef = expiryDate;
                  }
                  dateArgs = ReflectionCache.noArgs();
                }

                Method toInstant = ReflectionCache.getMethod(-7409887390756839723L, trialDayOverride);
                Instant expiry;
                try {
                  expiry = (Instant) toInstant.invoke(expiryRef, dateArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }

                Instant trialEnd = expiry.plus(1L, ChronoUnit.DAYS);
                Instant now = Instant.now();
                int daysLeft;
                daysCounted: {
                  notExpired: {
                    IllegalArgumentException expiredFailure;
                    try {
                      daysLeft = now.isAfter(trialEnd) ? 1 : 0;
                      if (strings != null) {
                        break daysCounted;
                      }

                      if (daysLeft == 0) {
                        break notExpired;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw passThrough(caught);
                      } catch (IllegalArgumentException again) {
                        expiredFailure = again;
                        throw passThrough(expiredFailure);
                      }
                    }

                    try {
                      return new ActiveTrialStatus();
                    } catch (IllegalArgumentException caught) {
                      expiredFailure = caught;
                    }
                    throw passThrough(expiredFailure);
                  }
                  daysLeft = (int) ChronoUnit.DAYS.between(now, trialEnd);
                }

                int remainingDays = daysLeft;
                ChronoUnit unit = ChronoUnit.DAYS;
                Object[] startArgs = ReflectionCache.args(startHigh, (short) startMid, startLow);
                Method startGetter = ReflectionCache.getMethod(-7210435783937291267L, trialDayOverride);
                Object startDate;
                try {
                  startDate = startGetter.invoke(details, startArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }

                Object[] startInstantArgs = ReflectionCache.noArgs();
                Method startToInstant = ReflectionCache.getMethod(-7409887390756839723L, trialDayOverride);
                Instant start;
                try {
                  start = (Instant) startToInstant.invoke(startDate, startInstantArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }

                int days = Math.min(Math.max((int) unit.between(start, trialEnd), 0), remainingDays + 1);
                return new CountedItem(days);
              }

              try {
                throw passThrough(detailsCheckFailure);
              } catch (IllegalArgumentException caught) {
                detailsFailure = caught;
                throw passThrough(detailsFailure);
              }
            }

            try {
              return new ActiveTrialStatus();
            } catch (IllegalArgumentException caught) {
              detailsFailure = caught;
            }
            throw passThrough(detailsFailure);
          }

          try {
            throw passThrough(sourceCheckFailure);
          } catch (IllegalArgumentException caught) {
            sourceFailure = caught;
            throw passThrough(sourceFailure);
          }
        }

        try {
          return new ExpiredTrialStatus();
        } catch (IllegalArgumentException caught) {
          sourceFailure = caught;
        }
        throw passThrough(sourceFailure);
      }

      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException caught) {
        rethrown = caught;
      }
      throw passThrough(rethrown);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Throws the exception for a null argument at the given position.
  private static void reportNull(int argumentIndex) {
    long key = 101352582035234L;
    String[] strings = StringTable.getAll();
    String format;
    Object[] formatArgs;
    firstChosen: {
      IllegalArgumentException failure;
      firstForEvenCases: {
        IllegalArgumentException oddFailure;
        oddFailed: {
          firstForOddCases: {
            IllegalArgumentException defaultFailure;
            defaultFailed: {
              try {
                format = decryptString2(-56229030 - 305, -56229030 - -1151, (int) key);
                formatArgs = new Object[3];
                if (strings != null) {
                  break firstChosen;
                }

                switch (argumentIndex) {
                  case 1:
                  case 3:
                    break firstForOddCases;
                  case 2:
                  case 4:
                    break firstForEvenCases;
                  default:
                    break;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalArgumentException again) {
                  defaultFailure = again;
                  break defaultFailed;
                }
              }

              try {
                try {
                  formatArgs[0] = decryptString2(-56229030 - 306, -56229030 - -5547, (int) key);
                  if (strings != null) {
                    break firstForOddCases;
                  }
                  break firstChosen;
                } catch (IllegalArgumentException caught) {
                  defaultFailure = caught;
                }
              } catch (IllegalArgumentException caught) {
                oddFailure = caught;
                break oddFailed;
              }
            }

            try {
              throw passThrough(defaultFailure);
            } catch (IllegalArgumentException caught) {
              oddFailure = caught;
              break oddFailed;
            }
          }

          try {
            try {
              formatArgs[0] = decryptString2(-56229030 - 303, -56229030 - -25174, (int) key);
              if (strings != null) {
                break firstForEvenCases;
              }
              break firstChosen;
            } catch (IllegalArgumentException caught) {
              oddFailure = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }

        try {
          throw passThrough(oddFailure);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }

      try {
        formatArgs[0] = decryptString2(-56229030 - 304, 56229030 - 20075, (int) key);
        break firstChosen;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }

    remainingChosen: {
      IllegalArgumentException failure;
      thirdForLateCases: {
        IllegalArgumentException secondFailure;
        thirdFailed: {
          try {
            formatArgs[1] = decryptString2(-56229030 - 301, 56229030 - 14276, (int) key);
            if (strings != null) {
              break remainingChosen;
            }

            switch (argumentIndex) {
              case 3:
              case 4:
                break thirdForLateCases;
              default:
                break;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException again) {
              secondFailure = again;
              break thirdFailed;
            }
          }

          try {
            try {
              formatArgs[2] = decryptString2(-56229030 - 302, -56229030 - -23027, (int) key);
              if (strings != null) {
                break thirdForLateCases;
              }
              break remainingChosen;
            } catch (IllegalArgumentException caught) {
              secondFailure = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }

        try {
          throw passThrough(secondFailure);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }

      try {
        formatArgs[2] = decryptString2(-56229030 - 299, 56229030 - 15092, (int) key);
        break remainingChosen;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }

    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the packed encrypted string table.
  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '>';
    int position = -1;
    outer:
    while (true) {
      int key = 117;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int end = charCount;
        char[] buffer = chars;
        int chunkKey = key;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            if (end <= index) {
              String value = new String(buffer).intern();
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[7];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              key = 101;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int charKey = chunkKey;
          char[] target = buffer;
          int charIndex = index;
          while (true) {
            char current = target[charIndex];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 69;
                break;
              case 1:
                mask = 98;
                break;
              case 2:
                mask = 59;
                break;
              case 3:
                mask = 104;
                break;
              case 4:
                mask = 89;
                break;
              case 5:
                mask = 10;
                break;
              default:
                mask = 51;
                break;
            }
            target[charIndex] = (char) (current ^ (charKey ^ mask));
            index++;
            if (chunkKey != 0) {
              checkDone = 1;
              break;
            }
            charKey = chunkKey;
            target = buffer;
            charIndex = chunkKey;
          }
        }
      }
    }
  }

  // Decrypts the string at the slot derived from the arguments and caches it.
  private static String decryptString2(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x350b) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 153;
          break;
        case 1:
          offset = 219;
          break;
        case 2:
          offset = 134;
          break;
        case 3:
          offset = 203;
          break;
        case 4:
          offset = 108;
          break;
        case 5:
          offset = 84;
          break;
        case 6:
          offset = 99;
          break;
        case 7:
          offset = 78;
          break;
        case 8:
          offset = 149;
          break;
        case 9:
          offset = 182;
          break;
        case 10:
          offset = 238;
          break;
        case 11:
          offset = 103;
          break;
        case 12:
          offset = 247;
          break;
        case 13:
          offset = 49;
          break;
        case 14:
          offset = 216;
          break;
        case 15:
          offset = 211;
          break;
        case 16:
          offset = 146;
          break;
        case 17:
          offset = 217;
          break;
        case 18:
          offset = 113;
          break;
        case 19:
          offset = 139;
          break;
        case 20:
          offset = 248;
          break;
        case 21:
          offset = 209;
          break;
        case 22:
          offset = 27;
          break;
        case 23:
          offset = 3;
          break;
        case 24:
          offset = 50;
          break;
        case 25:
          offset = 37;
          break;
        case 26:
          offset = 150;
          break;
        case 27:
          offset = 138;
          break;
        case 28:
          offset = 137;
          break;
        case 29:
          offset = 152;
          break;
        case 30:
          offset = 24;
          break;
        case 31:
          offset = 208;
          break;
        case 32:
          offset = 197;
          break;
        case 33:
          offset = 242;
          break;
        case 34:
          offset = 196;
          break;
        case 35:
          offset = 130;
          break;
        case 36:
          offset = 51;
          break;
        case 37:
          offset = 46;
          break;
        case 38:
          offset = 154;
          break;
        case 39:
          offset = 192;
          break;
        case 40:
          offset = 107;
          break;
        case 41:
          offset = 243;
          break;
        case 42:
          offset = 156;
          break;
        case 43:
          offset = 39;
          break;
        case 44:
          offset = 222;
          break;
        case 45:
          offset = 123;
          break;
        case 46:
          offset = 144;
          break;
        case 47:
          offset = 160;
          break;
        case 48:
          offset = 190;
          break;
        case 49:
          offset = 125;
          break;
        case 50:
          offset = 235;
          break;
        case 51:
          offset = 127;
          break;
        case 52:
          offset = 232;
          break;
        case 53:
          offset = 58;
          break;
        case 54:
          offset = 226;
          break;
        case 55:
          offset = 183;
          break;
        case 56:
          offset = 244;
          break;
        case 57:
          offset = 161;
          break;
        case 58:
          offset = 172;
          break;
        case 59:
          offset = 64;
          break;
        case 60:
          offset = 7;
          break;
        case 61:
          offset = 198;
          break;
        case 62:
          offset = 181;
          break;
        case 63:
          offset = 225;
          break;
        case 64:
          offset = 199;
          break;
        case 65:
          offset = 12;
          break;
        case 66:
          offset = 207;
          break;
        case 67:
          offset = 73;
          break;
        case 68:
          offset = 165;
          break;
        case 69:
          offset = 240;
          break;
        case 70:
          offset = 11;
          break;
        case 71:
          offset = 111;
          break;
        case 72:
          offset = 94;
          break;
        case 73:
          offset = 231;
          break;
        case 74:
          offset = 1;
          break;
        case 75:
          offset = 168;
          break;
        case 76:
          offset = 120;
          break;
        case 77:
          offset = 60;
          break;
        case 78:
          offset = 89;
          break;
        case 79:
          offset = 148;
          break;
        case 80:
          offset = 86;
          break;
        case 81:
          offset = 4;
          break;
        case 82:
          offset = 175;
          break;
        case 83:
          offset = 126;
          break;
        case 84:
          offset = 214;
          break;
        case 85:
          offset = 145;
          break;
        case 86:
          offset = 23;
          break;
        case 87:
          offset = 188;
          break;
        case 88:
          offset = 133;
          break;
        case 89:
          offset = 132;
          break;
        case 90:
          offset = 250;
          break;
        case 91:
          offset = 176;
          break;
        case 92:
          offset = 79;
          break;
        case 93:
          offset = 223;
          break;
        case 94:
          offset = 25;
          break;
        case 95:
          offset = 10;
          break;
        case 96:
          offset = 117;
          break;
        case 97:
          offset = 135;
          break;
        case 98:
          offset = 173;
          break;
        case 99:
          offset = 83;
          break;
        case 100:
          offset = 166;
          break;
        case 101:
          offset = 38;
          break;
        case 102:
          offset = 98;
          break;
        case 103:
          offset = 119;
          break;
        case 104:
          offset = 0;
          break;
        case 105:
          offset = 191;
          break;
        case 106:
          offset = 92;
          break;
        case 107:
          offset = 16;
          break;
        case 108:
          offset = 122;
          break;
        case 109:
          offset = 218;
          break;
        case 110:
          offset = 101;
          break;
        case 111:
          offset = 95;
          break;
        case 112:
          offset = 193;
          break;
        case 113:
          offset = 116;
          break;
        case 114:
          offset = 62;
          break;
        case 115:
          offset = 194;
          break;
        case 116:
          offset = 21;
          break;
        case 117:
          offset = 246;
          break;
        case 118:
          offset = 210;
          break;
        case 119:
          offset = 77;
          break;
        case 120:
          offset = 102;
          break;
        case 121:
          offset = 15;
          break;
        case 122:
          offset = 5;
          break;
        case 123:
          offset = 34;
          break;
        case 124:
          offset = 205;
          break;
        case 125:
          offset = 8;
          break;
        case 126:
          offset = 80;
          break;
        case 127:
          offset = 43;
          break;
        case 128:
          offset = 174;
          break;
        case 129:
          offset = 82;
          break;
        case 130:
          offset = 224;
          break;
        case 131:
          offset = 104;
          break;
        case 132:
          offset = 251;
          break;
        case 133:
          offset = 140;
          break;
        case 134:
          offset = 169;
          break;
        case 135:
          offset = 252;
          break;
        case 136:
          offset = 167;
          break;
        case 137:
          offset = 155;
          break;
        case 138:
          offset = 253;
          break;
        case 139:
          offset = 66;
          break;
        case 140:
          offset = 233;
          break;
        case 141:
          offset = 91;
          break;
        case 142:
          offset = 69;
          break;
        case 143:
          offset = 55;
          break;
        case 144:
          offset = 159;
          break;
        case 145:
          offset = 45;
          break;
        case 146:
          offset = 35;
          break;
        case 147:
          offset = 143;
          break;
        case 148:
          offset = 53;
          break;
        case 149:
          offset = 2;
          break;
        case 150:
          offset = 68;
          break;
        case 151:
          offset = 249;
          break;
        case 152:
          offset = 30;
          break;
        case 153:
          offset = 163;
          break;
        case 154:
          offset = 17;
          break;
        case 155:
          offset = 61;
          break;
        case 156:
          offset = 22;
          break;
        case 157:
          offset = 121;
          break;
        case 158:
          offset = 237;
          break;
        case 159:
          offset = 96;
          break;
        case 160:
          offset = 13;
          break;
        case 161:
          offset = 202;
          break;
        case 162:
          offset = 236;
          break;
        case 163:
          offset = 213;
          break;
        case 164:
          offset = 215;
          break;
        case 165:
          offset = 63;
          break;
        case 166:
          offset = 179;
          break;
        case 167:
          offset = 19;
          break;
        case 168:
          offset = 212;
          break;
        case 169:
          offset = 180;
          break;
        case 170:
          offset = 147;
          break;
        case 171:
          offset = 114;
          break;
        case 172:
          offset = 187;
          break;
        case 173:
          offset = 112;
          break;
        case 174:
          offset = 204;
          break;
        case 175:
          offset = 200;
          break;
        case 176:
          offset = 201;
          break;
        case 177:
          offset = 85;
          break;
        case 178:
          offset = 151;
          break;
        case 179:
          offset = 131;
          break;
        case 180:
          offset = 6;
          break;
        case 181:
          offset = 54;
          break;
        case 182:
          offset = 87;
          break;
        case 183:
          offset = 100;
          break;
        case 184:
          offset = 158;
          break;
        case 185:
          offset = 90;
          break;
        case 186:
          offset = 81;
          break;
        case 187:
          offset = 56;
          break;
        case 188:
          offset = 136;
          break;
        case 189:
          offset = 97;
          break;
        case 190:
          offset = 36;
          break;
        case 191:
          offset = 48;
          break;
        case 192:
          offset = 245;
          break;
        case 193:
          offset = 115;
          break;
        case 194:
          offset = 75;
          break;
        case 195:
          offset = 141;
          break;
        case 196:
          offset = 71;
          break;
        case 197:
          offset = 206;
          break;
        case 198:
          offset = 171;
          break;
        case 199:
          offset = 228;
          break;
        case 200:
          offset = 220;
          break;
        case 201:
          offset = 129;
          break;
        case 202:
          offset = 32;
          break;
        case 203:
          offset = 20;
          break;
        case 204:
          offset = 241;
          break;
        case 205:
          offset = 110;
          break;
        case 206:
          offset = 65;
          break;
        case 207:
          offset = 229;
          break;
        case 208:
          offset = 76;
          break;
        case 209:
          offset = 162;
          break;
        case 210:
          offset = 128;
          break;
        case 211:
          offset = 41;
          break;
        case 212:
          offset = 186;
          break;
        case 213:
          offset = 9;
          break;
        case 214:
          offset = 142;
          break;
        case 215:
          offset = 57;
          break;
        case 216:
          offset = 59;
          break;
        case 217:
          offset = 31;
          break;
        case 218:
          offset = 157;
          break;
        case 219:
          offset = 88;
          break;
        case 220:
          offset = 230;
          break;
        case 221:
          offset = 255;
          break;
        case 222:
          offset = 195;
          break;
        case 223:
          offset = 52;
          break;
        case 224:
          offset = 47;
          break;
        case 225:
          offset = 254;
          break;
        case 226:
          offset = 164;
          break;
        case 227:
          offset = 184;
          break;
        case 228:
          offset = 109;
          break;
        case 229:
          offset = 14;
          break;
        case 230:
          offset = 40;
          break;
        case 231:
          offset = 178;
          break;
        case 232:
          offset = 177;
          break;
        case 233:
          offset = 124;
          break;
        case 234:
          offset = 33;
          break;
        case 235:
          offset = 227;
          break;
        case 236:
          offset = 72;
          break;
        case 237:
          offset = 106;
          break;
        case 238:
          offset = 18;
          break;
        case 239:
          offset = 70;
          break;
        case 240:
          offset = 189;
          break;
        case 241:
          offset = 42;
          break;
        case 242:
          offset = 118;
          break;
        case 243:
          offset = 28;
          break;
        case 244:
          offset = 67;
          break;
        case 245:
          offset = 26;
          break;
        case 246:
          offset = 29;
          break;
        case 247:
          offset = 221;
          break;
        case 248:
          offset = 185;
          break;
        case 249:
          offset = 93;
          break;
        case 250:
          offset = 74;
          break;
        case 251:
          offset = 239;
          break;
        case 252:
          offset = 170;
          break;
        case 253:
          offset = 44;
          break;
        case 254:
          offset = 234;
          break;
        default:
          offset = 105;
          break;
      }
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }
}
