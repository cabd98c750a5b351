package com.intellij.ide.licensing;

import com.intellij.ide.licensing.AssetLoadException;
import com.intellij.licensing.core.LicenseBase;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class LicenseRecord extends LicenseBase implements AssetReader {
   @NotNull
   private final String productName;
   @NotNull
   private final String licenseKey;
   @NotNull
   private final Date endDate;
   @NotNull
   private final Date startDate;
   private final ModelSource holder;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Fills the encoded string table read by decode.
   static {
      String[] table = new String[14];
      int count = 0;
      String data = "";
      int dataLength = ""
            .length();
      char chunkLength = '\u0006';
      int position = -1;
      outer: while (true) {
         int seed = 63;
         position++;
         String chunk = data.substring(position, position + chunkLength);
         int stage = -1;
         while (true) {
            int mode = stage;
            int modeCopy = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int mask = seed;
            int done;
            if (charCount <= 1) {
               done = 0;
            } else {
               done = 1;
            }
            while (true) {
               if (done != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int maskCopy = mask;
                  limit = limitCopy;
                  if (limitCopy <= index) {
                     String decoded = new String(buffer).intern();
                     int limitNow = limit;
                     switch (mode) {
                        case 0:
                           table[count++] = decoded;
                           if ((position += chunkLength) < dataLength) {
                              chunkLength = data.charAt(position);
                              break;
                           }
                           break outer;
                        default:
                           table[count++] = decoded;
                           if ((position += chunkLength) < dataLength) {
                              chunkLength = data.charAt(position);
                              continue outer;
                           }
                           data = "";
                           dataLength = ""
                                 .length();
                           chunkLength = '\u0015';
                           position = -1;
                           break;
                     }
                     seed = 70;
                     position++;
                     chunk = data.substring(position, position + chunkLength);
                     stage = 0;
                     break;
                  }
                  done = 0;
                  continue;
               }
               int maskValue = mask;
               char[] target = buffer;
               int at = index;
               while (true) {
                  char[] out = target;
                  int outIndex = at;
                  int key = maskValue;
                  char current = target[at];
                  int step;
                  switch (index % 7) {
                     case 0:
                        step = 65;
                        break;
                     case 1:
                        step = 39;
                        break;
                     case 2:
                        step = 64;
                        break;
                     case 3:
                        step = 37;
                        break;
                     case 4:
                        step = 116;
                        break;
                     case 5:
                        step = 74;
                        break;
                     default:
                        step = 6;
                        break;
                  }
                  out[outIndex] = (char) (current ^ (key ^ step));
                  index++;
                  if (mask != 0) {
                     done = 1;
                     break;
                  }
                  maskValue = mask;
                  target = buffer;
                  at = mask;
               }
            }
         }
      }
      encodedStrings = table;
      decodedStrings = new String[14];
   }

   public LicenseRecord(@NotNull String productName, @NotNull String licenseKey, @NotNull long key, @NotNull Date startDate, Date endDate)
         throws AssetLoadException {
      super();
      long holderKey = key ^ 0x2cd4d95fb48cL;
      long queryKey = key ^ 0x2661e979bcd3L;
      int queryHigh = (int) (queryKey >>> 32);
      int queryMid = (int) (queryKey << 32 >>> 48);
      int queryLow = (int) (queryKey << 48 >>> 48);
      long errorKey = key ^ 0x1002e0f69833L;
      int errorHigh = (int) (errorKey >>> 32);
      int errorMid = (int) (errorKey << 32 >>> 48);
      int errorLow = (int) (errorKey << 48 >>> 48);
      long decodeKey = key ^ 0x3c654573dd63L;
      long charKey = key ^ 0x20c19a437efeL;
      long payloadKey = key ^ 0x3f254f2ce786L;
      long verifyKey = key ^ 0x2e0eb2b0bf88L;
      String[] flags = ControlFlags.current();
      if (productName == null) {
         throwFailure(0);
      }
      if (licenseKey == null) {
         throwFailure(1);
      }
      if (startDate == null) {
         throwFailure(2);
      }
      try {
         this.productName = productName;
         this.licenseKey = licenseKey;
         this.startDate = startDate;
         this.endDate = endDate;
         Object[] seedArgs = ReflectionBridge.noArgs();
         Method seedMethod = ReflectionBridge.method(1455631803078463895L, key);
         long seed;
         try {
            seed = (Long) seedMethod.invoke(null, seedArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Random random = new Random(seed);
         Object[] coinArgs = ReflectionBridge.noArgs();
         Method coinMethod = ReflectionBridge.method(1596614086936810422L, key);
         int coin;
         try {
            coin = ((Boolean) coinMethod.invoke(random, coinArgs)).booleanValue() ? 1 : 0;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         precheck: {
            int rejected;
            transformCheck: {
               try {
                  if (false) {
                     throw (AssetLoadException) null;
                  }
                  rejected = coin;
                  if (key <= 0L || flags != null) {
                     break transformCheck;
                  }
                  if (rejected == 0) {
                     break precheck;
                  }
               } catch (AssetLoadException caught) {
                  throw unwrap(caught);
               }
               Boolean expected = Boolean.TRUE;
               Class functionClass = Function.class;
               Object[] factoryArgs = ReflectionBridge.args(null, new Class[]{},
                     ReflectionBridge.field(1596593239393555277L, key).get(null));
               Method factoryMethod = ReflectionBridge.method(1709531177219056445L, key);
               Object factory;
               try {
                  factory = factoryMethod.invoke(null, factoryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Function function = (Function) functionClass.cast(factory);
               Object[] applyArgs = ReflectionBridge.args(productName);
               Method applyMethod = ReflectionBridge.method(1503878028282769072L, key);
               Object transformed;
               try {
                  transformed = applyMethod.invoke(function, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               ModelSource altSource = new ModelSource(holderKey, transformed);
               Object[] queryArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow, new ValidityQuery());
               Method queryMethod = ReflectionBridge.method(1447896860278898875L, key);
               Object queryResult;
               try {
                  queryResult = queryMethod.invoke(altSource, queryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               rejected = expected.equals(queryResult) ? 1 : 0;
            }
            try {
               if (rejected != 0) {
                  throw new AssetLoadException("", errorHigh, (short) errorMid, errorLow);
               }
            } catch (AssetLoadException caught) {
               throw unwrap(caught);
            }
         }
         ModelSource source = new ModelSource(holderKey, productName);
         ValidityQuery validityQuery = new ValidityQuery();
         Object value;
         valueLookup: {
            validated: {
               AssetLoadException failure;
               try {
                  Object[] validityArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow, validityQuery);
                  Method validityMethod = ReflectionBridge.method(1447896860278898875L, key);
                  try {
                     value = validityMethod.invoke(source, validityArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (flags != null) {
                     break valueLookup;
                  }
                  if (value == Boolean.TRUE) {
                     break validated;
                  }
               } catch (AssetLoadException caught) {
                  try {
                     throw unwrap(caught);
                  } catch (AssetLoadException unwrapped) {
                     failure = unwrapped;
                     throw unwrap(failure);
                  }
               }
               try {
                  throw new AssetLoadException("", errorHigh, (short) errorMid, errorLow);
               } catch (AssetLoadException caught) {
                  failure = caught;
               }
               throw unwrap(failure);
            }
            Object[] valueArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow, new TextQuery());
            Method valueMethod = ReflectionBridge.method(1447896860278898875L, key);
            try {
               value = valueMethod.invoke(source, valueArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] decodeArgs = ReflectionBridge.args(String.valueOf(value), decodeKey);
         Method decodeMethod = ReflectionBridge.method(1596787831620917412L, key);
         Object decoded;
         try {
            decoded = decodeMethod.invoke(null, decodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] charArgs = ReflectionBridge.args(decoded, charKey);
         Method charMethod = ReflectionBridge.method(1596690087542749968L, key);
         char typeChar;
         try {
            typeChar = (Character) charMethod.invoke(null, charArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         typeCheck: {
            int marker;
            fallbackCheck: {
               String[] flagsCopy;
               AssetLoadException failure;
               keyCheck: {
                  flagCheck: {
                     signatureChecked: {
                        AssetLoadException outerFailure;
                        AssetLoadException finalFailure;
                        outerFailed: {
                           AssetLoadException innerFailure;
                           innerFailed: {
                              try {
                                 if (false) {
                                    throw (AssetLoadException) null;
                                 }
                                 marker = "".charAt(0);
                                 flagsCopy = flags;
                                 if (key <= 0L) {
                                    break keyCheck;
                                 }
                                 if (flagsCopy != null) {
                                    break flagCheck;
                                 }
                                 if (marker == typeChar) {
                                    break signatureChecked;
                                 }
                              } catch (AssetLoadException caught) {
                                 try {
                                    throw unwrap(caught);
                                 } catch (AssetLoadException unwrapped) {
                                    innerFailure = unwrapped;
                                    break innerFailed;
                                 }
                              }
                              AssetLoadException rejectFailure;
                              rejection: {
                                 Object payload;
                                 payloadLookup: {
                                    int matches;
                                    flagLookup: {
                                       try {
                                          if (false) {
                                             throw (AssetLoadException) null;
                                          }
                                          try {
                                             if (false) {
                                                throw (AssetLoadException) null;
                                             }
                                             matches = "".charAt(0);
                                             if (flags != null) {
                                                break flagLookup;
                                             }
                                          } catch (AssetLoadException caught) {
                                             innerFailure = caught;
                                             break innerFailed;
                                          }
                                          if (matches != typeChar) {
                                             break rejection;
                                          }
                                       } catch (AssetLoadException caught) {
                                          outerFailure = caught;
                                          break outerFailed;
                                       }
                                       try {
                                          if (false) {
                                             throw (AssetLoadException) null;
                                          }
                                          payload = Boolean.TRUE;
                                          if (flags != null) {
                                             break payloadLookup;
                                          }
                                       } catch (AssetLoadException caught) {
                                          finalFailure = caught;
                                          throw unwrap(finalFailure);
                                       }
                                       Object[] flagArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow,
                                             new FlagQuery());
                                       Method flagMethod = ReflectionBridge.method(1447896860278898875L,
                                             key);
                                       Object flagResult;
                                       try {
                                          flagResult = flagMethod.invoke(source, flagArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       matches = ((Boolean) payload).equals(flagResult) ? 1 : 0;
                                    }
                                    if (matches == 0) {
                                       break rejection;
                                    }
                                    Object[] payloadArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow,
                                          new SignedDataQuery());
                                    Method payloadMethod = ReflectionBridge.method(1447896860278898875L,
                                          key);
                                    try {
                                       payload = payloadMethod.invoke(source, payloadArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                 }
                                 String text = String.valueOf(payload);
                                 int separator;
                                 separatorLookup: {
                                    prefixMatched: {
                                       AssetLoadException prefixFailure;
                                       try {
                                          if (false) {
                                             throw (AssetLoadException) null;
                                          }
                                          separator = text.startsWith(decode(984335700 + (char) -31224,
                                                984335700 + 22663, (int) key)) ? 1 : 0;
                                          if (flags != null) {
                                             break separatorLookup;
                                          }
                                          if (separator != 0) {
                                             break prefixMatched;
                                          }
                                       } catch (AssetLoadException caught) {
                                          try {
                                             throw unwrap(caught);
                                          } catch (AssetLoadException unwrapped) {
                                             prefixFailure = unwrapped;
                                             throw unwrap(prefixFailure);
                                          }
                                       }
                                       try {
                                          throw new AssetLoadException("", errorHigh, (short) errorMid, errorLow);
                                       } catch (AssetLoadException caught) {
                                          prefixFailure = caught;
                                       }
                                       throw unwrap(prefixFailure);
                                    }
                                    separator = text.indexOf(58,
                                          decode(984335700 + (char) -31223, -984335700 + -(char) -30944,
                                          (int) key).length());
                                 }
                                 int end = separator;
                                 try {
                                    if (end <= decode(984335700 + (char) -31223, -984335700 + -(char) -30944,
                                          (int) key).length()) {
                                       throw new AssetLoadException("", errorHigh, (short) errorMid, errorLow);
                                    }
                                 } catch (AssetLoadException caught) {
                                    throw unwrap(caught);
                                 }
                                 Object[] decoderArgs = ReflectionBridge.noArgs();
                                 Method decoderMethod = ReflectionBridge.method(1597487726394888790L, key);
                                 Object decoder;
                                 try {
                                    decoder = decoderMethod.invoke(null, decoderArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] bytesArgs = ReflectionBridge.args(text.substring(decode(984335700
                                       + (char) -31223, -984335700 + -(char) -30944, (int) key).length(), end)
                                       .getBytes(StandardCharsets.UTF_8));
                                 Method bytesMethod = ReflectionBridge.method(1441897930588046239L, key);
                                 byte[] signatureBytes;
                                 try {
                                    signatureBytes = (byte[]) bytesMethod.invoke(decoder, bytesArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 SignedPayload signedPayload = new SignedPayload(payloadKey, this, signatureBytes);
                                 Object[] contentArgs = ReflectionBridge.noArgs();
                                 Method contentMethod = ReflectionBridge.method(1597389726550369852L, key);
                                 String content;
                                 try {
                                    content = (String) contentMethod.invoke(null, contentArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] verifyArgs = ReflectionBridge.args(signedPayload, verifyKey,
                                       content.getBytes(StandardCharsets.UTF_8));
                                 Method verifyMethod = ReflectionBridge.method(1597645061428657000L, key);
                                 boolean verified;
                                 try {
                                    verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 try {
                                    if (key >= 0L && !verified) {
                                       throw new AssetLoadException("", errorHigh, (short) errorMid, errorLow);
                                    }
                                 } catch (AssetLoadException caught) {
                                    throw unwrap(caught);
                                 }
                                 try {
                                    if (false) {
                                       throw (AssetLoadException) null;
                                    }
                                    if (flags == null) {
                                       break signatureChecked;
                                    }
                                 } catch (AssetLoadException caught) {
                                    rejectFailure = caught;
                                    throw unwrap(rejectFailure);
                                 }
                              }
                              try {
                                 throw new AssetLoadException("", errorHigh, (short) errorMid, errorLow);
                              } catch (AssetLoadException caught) {
                                 rejectFailure = caught;
                              }
                              throw unwrap(rejectFailure);
                           }
                           try {
                              throw unwrap(innerFailure);
                           } catch (AssetLoadException caught) {
                              outerFailure = caught;
                           }
                        }
                        try {
                           throw unwrap(outerFailure);
                        } catch (AssetLoadException caught) {
                           finalFailure = caught;
                        }
                        throw unwrap(finalFailure);
                     }
                     marker = coin;
                  }
                  try {
                     if (false) {
                        throw (AssetLoadException) null;
                     }
                     if (key <= 0L) {
                        break fallbackCheck;
                     }
                     flagsCopy = flags;
                  } catch (AssetLoadException caught) {
                     failure = caught;
                     throw unwrap(failure);
                  }
               }
               try {
                  if (false) {
                     throw (AssetLoadException) null;
                  }
                  if (flagsCopy != null) {
                     break fallbackCheck;
                  }
                  if (marker != 0) {
                     break typeCheck;
                  }
               } catch (AssetLoadException caught) {
                  failure = caught;
                  throw unwrap(failure);
               }
               Boolean expected = Boolean.TRUE;
               Class functionClass = Function.class;
               Object[] factoryArgs = ReflectionBridge.args(null, new Class[]{},
                     ReflectionBridge.field(1596593239393555277L, key).get(null));
               Method factoryMethod = ReflectionBridge.method(1709531177219056445L, key);
               Object factory;
               try {
                  factory = factoryMethod.invoke(null, factoryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Function function = (Function) functionClass.cast(factory);
               Object[] applyArgs = ReflectionBridge.args(productName);
               Method applyMethod = ReflectionBridge.method(1503878028282769072L, key);
               Object transformed;
               try {
                  transformed = applyMethod.invoke(function, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               ModelSource altSource = new ModelSource(holderKey, transformed);
               Object[] queryArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow, new ValidityQuery());
               Method queryMethod = ReflectionBridge.method(1447896860278898875L, key);
               Object queryResult;
               try {
                  queryResult = queryMethod.invoke(altSource, queryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               marker = expected.equals(queryResult) ? 1 : 0;
            }
            try {
               if (marker != 0) {
                  throw new AssetLoadException("", errorHigh, (short) errorMid, errorLow);
               }
            } catch (AssetLoadException caught) {
               throw unwrap(caught);
            }
         }
         holder = source;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   @NotNull
   public String getProductName(long key) {
      try {
         try {
            String name = (String) ReflectionBridge.field(4631462229442644521L, key).get(this);
            if (key > 0L && name == null) {
               Object[] failureArgs = ReflectionBridge.args(3);
               Method failureMethod = ReflectionBridge.method(4631550233467220007L, key);
               try {
                  failureMethod.invoke(null, failureArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return name;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   @NotNull
   public ModelSource getHolder(long key) {
      try {
         try {
            ModelSource source = (ModelSource) ReflectionBridge.field(4271860583928852893L, key).get(this);
            if (key >= 0L && source == null) {
               Object[] failureArgs = ReflectionBridge.args(4);
               Method failureMethod = ReflectionBridge.method(4271361225671609127L, key);
               try {
                  failureMethod.invoke(null, failureArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return source;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   @NotNull
   public String getLicenseKey(long key) {
      try {
         try {
            String value = (String) ReflectionBridge.field(-8024042478649072551L, key).get(this);
            if (key >= 0L && value == null) {
               Object[] failureArgs = ReflectionBridge.args(5);
               Method failureMethod = ReflectionBridge.method(-8024120567488634683L, key);
               try {
                  failureMethod.invoke(null, failureArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   @NotNull
   public Date getStartDate(long key) {
      try {
         try {
            Date date = (Date) ReflectionBridge.field(773870029377204714L, key).get(this);
            if (key >= 0L && date == null) {
               Object[] failureArgs = ReflectionBridge.args(6);
               Method failureMethod = ReflectionBridge.method(770898027388189395L, key);
               try {
                  failureMethod.invoke(null, failureArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return date;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isValid(long key) {
      try {
         long checkKey = key ^ 0x4dff83da961L;
         Object[] checkArgs = ReflectionBridge.args((int) (checkKey >>> 32), (short) (int) (checkKey << 32 >>> 48), true,
               (int) (checkKey << 48 >>> 48));
         Method checkMethod = ReflectionBridge.method(-4901505172029230529L, key);
         try {
            return (Boolean) checkMethod.invoke(this, checkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean verify(int keyHigh, short keyMid, boolean option, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long nameKey = key ^ 0x5011dac0823eL;
         long entryKey = key ^ 0x4c0ef5aedfbeL;
         long queryKey = key ^ 0xd628365b86cL;
         int queryHigh = (int) (queryKey >>> 32);
         int queryMid = (int) (queryKey << 32 >>> 48);
         int queryLow = (int) (queryKey << 48 >>> 48);
         String[] flags = ControlFlags.current();
         Boolean expected = Boolean.TRUE;
         Object source = ReflectionBridge.field(1338860175585794113L, key).get(this);
         Object[] nameArgs = ReflectionBridge.args(nameKey);
         Method nameMethod = ReflectionBridge.method(1339002737582823878L, key);
         String name;
         try {
            name = (String) nameMethod.invoke(this, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         LicenseEntry entry = new LicenseEntry(entryKey, name, (Date) ReflectionBridge.field(1339075217237174722L, key).get(this),
               (Date) ReflectionBridge.field(1339204437778152062L, key).get(this), option);
         try {
            Object[] queryArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow, entry);
            Method queryMethod = ReflectionBridge.method(1200452870542967812L, key);
            Object result;
            try {
               result = queryMethod.invoke(source, queryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            boolean matched = expected.equals(result);
            if (flags == null) {
               matched = !matched;
            }
            return matched;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public Date getEndDate(long key) {
      try {
         long textKey = key ^ 0x510d8804099aL;
         long dateKey = key ^ 0x1a9126b6e744L;
         int dateHigh = (int) (dateKey >>> 32);
         int dateMid = (int) (dateKey << 32 >>> 48);
         int dateLow = (int) (dateKey << 48 >>> 48);
         long queryKey = key ^ 0xc7ed1a133c8L;
         int queryHigh = (int) (queryKey >>> 32);
         int queryMid = (int) (queryKey << 32 >>> 48);
         int queryLow = (int) (queryKey << 48 >>> 48);
         Object source = ReflectionBridge.field(-7408255222735055899L, key).get(this);
         Object[] textArgs = ReflectionBridge.args(textKey);
         Method textMethod = ReflectionBridge.method(-7408114651530866078L, key);
         String text;
         try {
            text = (String) textMethod.invoke(this, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] queryArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow,
               new DateQuery(dateHigh, (short) dateMid, text, dateLow));
         Method queryMethod = ReflectionBridge.method(-7274196740561219680L, key);
         Object result;
         try {
            result = queryMethod.invoke(source, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (Date) result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public String getSignature(long key) {
      try {
         Object[] signatureArgs = ReflectionBridge.args(key ^ 0x7980166cd52eL);
         Method signatureMethod = ReflectionBridge.method(3045332445211019261L, key);
         try {
            return (String) signatureMethod.invoke(this, signatureArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private char computeChar(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long holderKey = key ^ 0x7d0868cc7817L;
         long queryKey = key ^ 0x54c7c10ee9a7L;
         int queryHigh = (int) (queryKey >>> 32);
         int queryMid = (int) (queryKey << 32 >>> 48);
         int queryLow = (int) (queryKey << 48 >>> 48);
         long decodeKey = key ^ 0x4ec36d048817L;
         long charKey = key ^ 0x30c035264b19L;
         Object[] holderArgs = ReflectionBridge.args(holderKey);
         Method holderMethod = ReflectionBridge.method(4835321287289032849L, key);
         Object source;
         try {
            source = holderMethod.invoke(this, holderArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] textArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow, new TextQuery());
         Method textMethod = ReflectionBridge.method(4711754924309124559L, key);
         Object text;
         try {
            text = textMethod.invoke(source, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] decodeArgs = ReflectionBridge.args(String.valueOf(text), decodeKey);
         Method decodeMethod = ReflectionBridge.method(4853926798344916432L, key);
         Object decoded;
         try {
            decoded = decodeMethod.invoke(null, decodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] charArgs = ReflectionBridge.args(decoded, charKey);
         Method charMethod = ReflectionBridge.method(4854564521796131908L, key);
         try {
            return (Character) charMethod.invoke(null, charArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isTypeE(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long charKey = key ^ 0x49361436a26eL;
         int charHigh = (int) (charKey >>> 32);
         int charMid = (int) (charKey << 32 >>> 48);
         int charLow = (int) (charKey << 48 >>> 48);
         String[] flags = ControlFlags.current();
         try {
            Object[] charArgs = ReflectionBridge.args(charHigh, (short) charMid, charLow);
            Method charMethod = ReflectionBridge.method(-2216120851148991435L, key);
            char type;
            try {
               type = (Character) charMethod.invoke(this, charArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags == null) {
               type = type == 'E' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw unwrap(e);
            } catch (IllegalArgumentException unwrapped) {
               throw unwrap(unwrapped);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isTypeF(long key) {
      try {
         long charKey = key ^ 0x7fba66290ed2L;
         int charHigh = (int) (charKey >>> 32);
         int charMid = (int) (charKey << 32 >>> 48);
         int charLow = (int) (charKey << 48 >>> 48);
         String[] flags = ControlFlags.current();
         try {
            Object[] charArgs = ReflectionBridge.args(charHigh, (short) charMid, charLow);
            Method charMethod = ReflectionBridge.method(5585298478473558153L, key);
            char type;
            try {
               type = (Character) charMethod.invoke(this, charArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags == null) {
               type = type == 'F' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw unwrap(e);
            } catch (IllegalArgumentException unwrapped) {
               throw unwrap(unwrapped);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isTypeAny(long key) {
      try {
         long queryKey = key ^ 0x26c9d6b50499L;
         int queryHigh = (int) (queryKey >>> 32);
         int queryMid = (int) (queryKey << 32 >>> 48);
         int queryLow = (int) (queryKey << 48 >>> 48);
         Boolean expected = Boolean.TRUE;
         Object source = ReflectionBridge.field(-5881211181520788300L, key).get(this);
         Object[] queryArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow, new StatusQuery());
         Method queryMethod = ReflectionBridge.method(-6026390049667450639L, key);
         Object result;
         try {
            result = queryMethod.invoke(source, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return expected.equals(result);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isTypeP(long key) {
      try {
         long charKey = key ^ 0x298129d60252L;
         int charHigh = (int) (charKey >>> 32);
         int charMid = (int) (charKey << 32 >>> 48);
         int charLow = (int) (charKey << 48 >>> 48);
         String[] flags = ControlFlags.current();
         try {
            Object[] charArgs = ReflectionBridge.args(charHigh, (short) charMid, charLow);
            Method charMethod = ReflectionBridge.method(4684484017348490249L, key);
            char type;
            try {
               type = (Character) charMethod.invoke(this, charArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags == null) {
               type = type == 'P' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw unwrap(e);
            } catch (IllegalArgumentException unwrapped) {
               throw unwrap(unwrapped);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isTypeL(long key) {
      try {
         long charKey = key ^ 0x6b236130326L;
         int charHigh = (int) (charKey >>> 32);
         int charMid = (int) (charKey << 32 >>> 48);
         int charLow = (int) (charKey << 48 >>> 48);
         String[] flags = ControlFlags.current();
         try {
            Object[] charArgs = ReflectionBridge.args(charHigh, (short) charMid, charLow);
            Method charMethod = ReflectionBridge.method(4645056573981865341L, key);
            char type;
            try {
               type = (Character) charMethod.invoke(this, charArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags == null) {
               type = type == 'L' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw unwrap(e);
            } catch (IllegalArgumentException unwrapped) {
               throw unwrap(unwrapped);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isTypeO(long key) {
      try {
         long charKey = key ^ 0x16ee2f8f85fL;
         int charHigh = (int) (charKey >>> 32);
         int charMid = (int) (charKey << 32 >>> 48);
         int charLow = (int) (charKey << 48 >>> 48);
         String[] flags = ControlFlags.current();
         try {
            Object[] charArgs = ReflectionBridge.args(charHigh, (short) charMid, charLow);
            Method charMethod = ReflectionBridge.method(-4967600632914260476L, key);
            char type;
            try {
               type = (Character) charMethod.invoke(this, charArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags == null) {
               type = type == 'O' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw unwrap(e);
            } catch (IllegalArgumentException unwrapped) {
               throw unwrap(unwrapped);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public int getCount(int keyHigh, short keyMid, int keyLow) {
      return 0;
   }

   @Override
   public Date computeDate(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long queryKey = key ^ 0x484c63191e9dL;
         int queryHigh = (int) (queryKey >>> 32);
         int queryMid = (int) (queryKey << 32 >>> 48);
         int queryLow = (int) (queryKey << 48 >>> 48);
         long parseKey = key ^ 0x12910b772fa7L;
         String[] flags = ControlFlags.current();
         Object source = ReflectionBridge.field(-5447716097525940560L, key).get(this);
         Object[] textArgs = ReflectionBridge.args(queryHigh, (short) queryMid, queryLow, new TextQuery());
         Method textMethod = ReflectionBridge.method(-5307042836842847499L, key);
         Object text;
         try {
            text = textMethod.invoke(source, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] parseArgs = ReflectionBridge.args(parseKey, String.valueOf(text));
         Method parseMethod = ReflectionBridge.method(-5446214188244274208L, key);
         Date date;
         String[] flagsCopy;
         try {
            date = (Date) parseMethod.invoke(null, parseArgs);
            flagsCopy = flags;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Date result;
         try {
            result = date;
            if (flagsCopy != null) {
               return result;
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         result = result != null ? date : new Date();
         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Reports a null argument (0-2) or a null result (3-6).
   private static void throwFailure(int index) {
      try {
         long key = 67030740943508L;
         String[] flags = ControlFlags.current();
         String format;
         formatChosen: {
            try {
               switch (index) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     break;
                  default:
                     format = decode(-813682560 - -27687, -813682560 - -(char) -31411, (int) key);
                     break formatChosen;
               }
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
            format = decode(-813682560 - -27686, 813682560 - (char) -29288, (int) key);
         }
         int count;
         countChosen: {
            IllegalArgumentException failure;
            try {
               count = index;
               if (flags != null) {
                  break countChosen;
               }
               switch (count) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     count = 2;
                     break countChosen;
                  default:
                     break;
               }
            } catch (IllegalArgumentException caught) {
               try {
                  throw unwrap(caught);
               } catch (IllegalArgumentException unwrapped) {
                  failure = unwrapped;
                  throw unwrap(failure);
               }
            }
            try {
               count = 3;
               break countChosen;
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
            throw unwrap(failure);
         }
         Object[] values;
         firstArg: {
            IllegalArgumentException failure;
            stateCases: {
               IllegalArgumentException pending;
               caseTwoFailed: {
                  caseTwo: {
                     IllegalArgumentException chained;
                     caseOneFailed: {
                        caseOne: {
                           IllegalArgumentException nested;
                           defaultFailed: {
                              try {
                                 values = new Object[count];
                                 if (flags != null) {
                                    break firstArg;
                                 }
                                 switch (index) {
                                    case 1:
                                       break caseOne;
                                    case 2:
                                       break caseTwo;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                       break stateCases;
                                    default:
                                       break;
                                 }
                              } catch (IllegalArgumentException caught) {
                                 try {
                                    throw unwrap(caught);
                                 } catch (IllegalArgumentException unwrapped) {
                                    nested = unwrapped;
                                    break defaultFailed;
                                 }
                              }
                              try {
                                 try {
                                    values[0] = decode(-813682560 - -27681, 813682560 - (char) -24179, (int) key);
                                    if (flags != null) {
                                       break caseOne;
                                    }
                                    break firstArg;
                                 } catch (IllegalArgumentException caught) {
                                    nested = caught;
                                 }
                              } catch (IllegalArgumentException caught) {
                                 chained = caught;
                                 break caseOneFailed;
                              }
                           }
                           try {
                              throw unwrap(nested);
                           } catch (IllegalArgumentException caught) {
                              chained = caught;
                              break caseOneFailed;
                           }
                        }
                        try {
                           try {
                              values[0] = decode(-813682560 - -27680, 813682560 - (char) -21679, (int) key);
                              if (flags != null) {
                                 break caseTwo;
                              }
                              break firstArg;
                           } catch (IllegalArgumentException caught) {
                              chained = caught;
                           }
                        } catch (IllegalArgumentException caught) {
                           pending = caught;
                           break caseTwoFailed;
                        }
                     }
                     try {
                        throw unwrap(chained);
                     } catch (IllegalArgumentException caught) {
                        pending = caught;
                        break caseTwoFailed;
                     }
                  }
                  try {
                     try {
                        values[0] = decode(-813682560 - -27683, -813682560 - -(char) -18691, (int) key);
                        if (flags != null) {
                           break stateCases;
                        }
                        break firstArg;
                     } catch (IllegalArgumentException caught) {
                        pending = caught;
                     }
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                     throw unwrap(failure);
                  }
               }
               try {
                  throw unwrap(pending);
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw unwrap(failure);
               }
            }
            try {
               values[0] = decode(-813682560 - -27682, 813682560 - 32562, (int) key);
               break firstArg;
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
            throw unwrap(failure);
         }
         secondArg: {
            IllegalArgumentException failure;
            caseSix: {
               IllegalArgumentException pending;
               caseFiveFailed: {
                  caseFive: {
                     IllegalArgumentException chained;
                     caseFourFailed: {
                        caseFour: {
                           IllegalArgumentException nested;
                           caseThreeFailed: {
                              try {
                                 switch (index) {
                                    case 3:
                                       break;
                                    case 4:
                                       break caseFour;
                                    case 5:
                                       break caseFive;
                                    case 6:
                                       break caseSix;
                                    default:
                                       values[1] = decode(-813682560 - -27693, -813682560 - -27440, (int) key);
                                       if (flags != null) {
                                          break;
                                       }
                                       break secondArg;
                                 }
                              } catch (IllegalArgumentException caught) {
                                 try {
                                    throw unwrap(caught);
                                 } catch (IllegalArgumentException unwrapped) {
                                    nested = unwrapped;
                                    break caseThreeFailed;
                                 }
                              }
                              try {
                                 try {
                                    values[1] = decode(-813682560 - -27692, 813682560 - 30727, (int) key);
                                    if (flags != null) {
                                       break caseFour;
                                    }
                                    break secondArg;
                                 } catch (IllegalArgumentException caught) {
                                    nested = caught;
                                 }
                              } catch (IllegalArgumentException caught) {
                                 chained = caught;
                                 break caseFourFailed;
                              }
                           }
                           try {
                              throw unwrap(nested);
                           } catch (IllegalArgumentException caught) {
                              chained = caught;
                              break caseFourFailed;
                           }
                        }
                        try {
                           try {
                              values[1] = decode(-813682560 - -27695, -813682560 - -(char) -15236, (int) key);
                              if (flags != null) {
                                 break caseFive;
                              }
                              break secondArg;
                           } catch (IllegalArgumentException caught) {
                              chained = caught;
                           }
                        } catch (IllegalArgumentException caught) {
                           pending = caught;
                           break caseFiveFailed;
                        }
                     }
                     try {
                        throw unwrap(chained);
                     } catch (IllegalArgumentException caught) {
                        pending = caught;
                        break caseFiveFailed;
                     }
                  }
                  try {
                     try {
                        values[1] = decode(-813682560 - -27694, -813682560 - -(char) -18794, (int) key);
                        if (flags != null) {
                           break caseSix;
                        }
                        break secondArg;
                     } catch (IllegalArgumentException caught) {
                        pending = caught;
                     }
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                     throw unwrap(failure);
                  }
               }
               try {
                  throw unwrap(pending);
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw unwrap(failure);
               }
            }
            try {
               values[1] = decode(-813682560 - -27689, 813682560 - 30536, (int) key);
               break secondArg;
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
            throw unwrap(failure);
         }
         try {
            switch (index) {
               case 3:
               case 4:
               case 5:
               case 6:
                  break;
               default:
                  values[2] = decode(-813682560 - -27688, -813682560 - -(char) -14597, (int) key);
                  break;
            }
         } catch (IllegalArgumentException e) {
            try {
               throw unwrap(e);
            } catch (IllegalArgumentException unwrapped) {
               throw unwrap(unwrapped);
            }
         }
         RuntimeException exception;
         exceptionChosen: {
            String message;
            try {
               message = String.format(format, values);
               switch (index) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     break;
                  default:
                     exception = new IllegalArgumentException(message);
                     break exceptionChosen;
               }
            } catch (IllegalArgumentException caught) {
               throw unwrap(caught);
            }
            exception = new IllegalStateException(message);
         }
         throw exception;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static Exception unwrap(Exception exception) {
      return exception;
   }

   // Decodes an entry of the string table and caches the result.
   private static String decode(int id, int salt, int key) {
      int slot = (id ^ key ^ 0x5e31) & 0xffff;
      if (LicenseRecord.decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 151;
               break;
            case 1:
               shift = 172;
               break;
            case 2:
               shift = 125;
               break;
            case 3:
               shift = 215;
               break;
            case 4:
               shift = 117;
               break;
            case 5:
               shift = 13;
               break;
            case 6:
               shift = 177;
               break;
            case 7:
               shift = 25;
               break;
            case 8:
               shift = 131;
               break;
            case 9:
               shift = 156;
               break;
            case 10:
               shift = 155;
               break;
            case 11:
               shift = 112;
               break;
            case 12:
               shift = 44;
               break;
            case 13:
               shift = 251;
               break;
            case 14:
               shift = 230;
               break;
            case 15:
               shift = 109;
               break;
            case 16:
               shift = 135;
               break;
            case 17:
               shift = 8;
               break;
            case 18:
               shift = 9;
               break;
            case 19:
               shift = 41;
               break;
            case 20:
               shift = 93;
               break;
            case 21:
               shift = 226;
               break;
            case 22:
               shift = 166;
               break;
            case 23:
               shift = 76;
               break;
            case 24:
               shift = 121;
               break;
            case 25:
               shift = 174;
               break;
            case 26:
               shift = 246;
               break;
            case 27:
               shift = 187;
               break;
            case 28:
               shift = 243;
               break;
            case 29:
               shift = 235;
               break;
            case 30:
               shift = 130;
               break;
            case 31:
               shift = 248;
               break;
            case 32:
               shift = 158;
               break;
            case 33:
               shift = 64;
               break;
            case 34:
               shift = 105;
               break;
            case 35:
               shift = 87;
               break;
            case 36:
               shift = 24;
               break;
            case 37:
               shift = 10;
               break;
            case 38:
               shift = 129;
               break;
            case 39:
               shift = 152;
               break;
            case 40:
               shift = 223;
               break;
            case 41:
               shift = 254;
               break;
            case 42:
               shift = 200;
               break;
            case 43:
               shift = 36;
               break;
            case 44:
               shift = 26;
               break;
            case 45:
               shift = 138;
               break;
            case 46:
               shift = 192;
               break;
            case 47:
               shift = 193;
               break;
            case 48:
               shift = 149;
               break;
            case 49:
               shift = 237;
               break;
            case 50:
               shift = 247;
               break;
            case 51:
               shift = 79;
               break;
            case 52:
               shift = 65;
               break;
            case 53:
               shift = 132;
               break;
            case 54:
               shift = 229;
               break;
            case 55:
               shift = 17;
               break;
            case 56:
               shift = 231;
               break;
            case 57:
               shift = 80;
               break;
            case 58:
               shift = 115;
               break;
            case 59:
               shift = 244;
               break;
            case 60:
               shift = 148;
               break;
            case 61:
               shift = 52;
               break;
            case 62:
               shift = 68;
               break;
            case 63:
               shift = 147;
               break;
            case 64:
               shift = 11;
               break;
            case 65:
               shift = 72;
               break;
            case 66:
               shift = 142;
               break;
            case 67:
               shift = 90;
               break;
            case 68:
               shift = 219;
               break;
            case 69:
               shift = 165;
               break;
            case 70:
               shift = 30;
               break;
            case 71:
               shift = 118;
               break;
            case 72:
               shift = 97;
               break;
            case 73:
               shift = 96;
               break;
            case 74:
               shift = 107;
               break;
            case 75:
               shift = 185;
               break;
            case 76:
               shift = 126;
               break;
            case 77:
               shift = 241;
               break;
            case 78:
               shift = 173;
               break;
            case 79:
               shift = 144;
               break;
            case 80:
               shift = 37;
               break;
            case 81:
               shift = 45;
               break;
            case 82:
               shift = 206;
               break;
            case 83:
               shift = 170;
               break;
            case 84:
               shift = 5;
               break;
            case 85:
               shift = 176;
               break;
            case 86:
               shift = 62;
               break;
            case 87:
               shift = 81;
               break;
            case 88:
               shift = 53;
               break;
            case 89:
               shift = 16;
               break;
            case 90:
               shift = 0;
               break;
            case 91:
               shift = 163;
               break;
            case 92:
               shift = 153;
               break;
            case 93:
               shift = 233;
               break;
            case 94:
               shift = 83;
               break;
            case 95:
               shift = 103;
               break;
            case 96:
               shift = 234;
               break;
            case 97:
               shift = 27;
               break;
            case 98:
               shift = 212;
               break;
            case 99:
               shift = 29;
               break;
            case 100:
               shift = 255;
               break;
            case 101:
               shift = 19;
               break;
            case 102:
               shift = 186;
               break;
            case 103:
               shift = 141;
               break;
            case 104:
               shift = 245;
               break;
            case 105:
               shift = 6;
               break;
            case 106:
               shift = 102;
               break;
            case 107:
               shift = 140;
               break;
            case 108:
               shift = 75;
               break;
            case 109:
               shift = 162;
               break;
            case 110:
               shift = 145;
               break;
            case 111:
               shift = 128;
               break;
            case 112:
               shift = 67;
               break;
            case 113:
               shift = 253;
               break;
            case 114:
               shift = 196;
               break;
            case 115:
               shift = 239;
               break;
            case 116:
               shift = 195;
               break;
            case 117:
               shift = 208;
               break;
            case 118:
               shift = 47;
               break;
            case 119:
               shift = 21;
               break;
            case 120:
               shift = 54;
               break;
            case 121:
               shift = 48;
               break;
            case 122:
               shift = 12;
               break;
            case 123:
               shift = 110;
               break;
            case 124:
               shift = 89;
               break;
            case 125:
               shift = 179;
               break;
            case 126:
               shift = 7;
               break;
            case 127:
               shift = 49;
               break;
            case 128:
               shift = 57;
               break;
            case 129:
               shift = 123;
               break;
            case 130:
               shift = 104;
               break;
            case 131:
               shift = 39;
               break;
            case 132:
               shift = 168;
               break;
            case 133:
               shift = 169;
               break;
            case 134:
               shift = 38;
               break;
            case 135:
               shift = 114;
               break;
            case 136:
               shift = 35;
               break;
            case 137:
               shift = 171;
               break;
            case 138:
               shift = 50;
               break;
            case 139:
               shift = 191;
               break;
            case 140:
               shift = 190;
               break;
            case 141:
               shift = 222;
               break;
            case 142:
               shift = 134;
               break;
            case 143:
               shift = 167;
               break;
            case 144:
               shift = 137;
               break;
            case 145:
               shift = 225;
               break;
            case 146:
               shift = 133;
               break;
            case 147:
               shift = 66;
               break;
            case 148:
               shift = 58;
               break;
            case 149:
               shift = 28;
               break;
            case 150:
               shift = 119;
               break;
            case 151:
               shift = 56;
               break;
            case 152:
               shift = 236;
               break;
            case 153:
               shift = 207;
               break;
            case 154:
               shift = 40;
               break;
            case 155:
               shift = 157;
               break;
            case 156:
               shift = 106;
               break;
            case 157:
               shift = 217;
               break;
            case 158:
               shift = 71;
               break;
            case 159:
               shift = 227;
               break;
            case 160:
               shift = 61;
               break;
            case 161:
               shift = 214;
               break;
            case 162:
               shift = 202;
               break;
            case 163:
               shift = 228;
               break;
            case 164:
               shift = 42;
               break;
            case 165:
               shift = 113;
               break;
            case 166:
               shift = 182;
               break;
            case 167:
               shift = 73;
               break;
            case 168:
               shift = 74;
               break;
            case 169:
               shift = 101;
               break;
            case 170:
               shift = 77;
               break;
            case 171:
               shift = 150;
               break;
            case 172:
               shift = 88;
               break;
            case 173:
               shift = 184;
               break;
            case 174:
               shift = 85;
               break;
            case 175:
               shift = 216;
               break;
            case 176:
               shift = 161;
               break;
            case 177:
               shift = 178;
               break;
            case 178:
               shift = 43;
               break;
            case 179:
               shift = 189;
               break;
            case 180:
               shift = 205;
               break;
            case 181:
               shift = 20;
               break;
            case 182:
               shift = 201;
               break;
            case 183:
               shift = 31;
               break;
            case 184:
               shift = 120;
               break;
            case 185:
               shift = 86;
               break;
            case 186:
               shift = 92;
               break;
            case 187:
               shift = 211;
               break;
            case 188:
               shift = 122;
               break;
            case 189:
               shift = 127;
               break;
            case 190:
               shift = 84;
               break;
            case 191:
               shift = 4;
               break;
            case 192:
               shift = 111;
               break;
            case 193:
               shift = 94;
               break;
            case 194:
               shift = 181;
               break;
            case 195:
               shift = 32;
               break;
            case 196:
               shift = 23;
               break;
            case 197:
               shift = 198;
               break;
            case 198:
               shift = 210;
               break;
            case 199:
               shift = 2;
               break;
            case 200:
               shift = 18;
               break;
            case 201:
               shift = 203;
               break;
            case 202:
               shift = 221;
               break;
            case 203:
               shift = 95;
               break;
            case 204:
               shift = 242;
               break;
            case 205:
               shift = 238;
               break;
            case 206:
               shift = 194;
               break;
            case 207:
               shift = 46;
               break;
            case 208:
               shift = 78;
               break;
            case 209:
               shift = 209;
               break;
            case 210:
               shift = 224;
               break;
            case 211:
               shift = 70;
               break;
            case 212:
               shift = 14;
               break;
            case 213:
               shift = 116;
               break;
            case 214:
               shift = 108;
               break;
            case 215:
               shift = 204;
               break;
            case 216:
               shift = 82;
               break;
            case 217:
               shift = 34;
               break;
            case 218:
               shift = 240;
               break;
            case 219:
               shift = 249;
               break;
            case 220:
               shift = 59;
               break;
            case 221:
               shift = 1;
               break;
            case 222:
               shift = 154;
               break;
            case 223:
               shift = 199;
               break;
            case 224:
               shift = 51;
               break;
            case 225:
               shift = 197;
               break;
            case 226:
               shift = 250;
               break;
            case 227:
               shift = 180;
               break;
            case 228:
               shift = 63;
               break;
            case 229:
               shift = 143;
               break;
            case 230:
               shift = 100;
               break;
            case 231:
               shift = 159;
               break;
            case 232:
               shift = 15;
               break;
            case 233:
               shift = 136;
               break;
            case 234:
               shift = 3;
               break;
            case 235:
               shift = 175;
               break;
            case 236:
               shift = 139;
               break;
            case 237:
               shift = 220;
               break;
            case 238:
               shift = 60;
               break;
            case 239:
               shift = 91;
               break;
            case 240:
               shift = 160;
               break;
            case 241:
               shift = 55;
               break;
            case 242:
               shift = 124;
               break;
            case 243:
               shift = 99;
               break;
            case 244:
               shift = 188;
               break;
            case 245:
               shift = 33;
               break;
            case 246:
               shift = 232;
               break;
            case 247:
               shift = 164;
               break;
            case 248:
               shift = 146;
               break;
            case 249:
               shift = 183;
               break;
            case 250:
               shift = 98;
               break;
            case 251:
               shift = 252;
               break;
            case 252:
               shift = 69;
               break;
            case 253:
               shift = 218;
               break;
            case 254:
               shift = 22;
               break;
            default:
               shift = 213;
               break;
         }
         int offset = shift;
         int mixed;
         int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int index = 0; index < chars.length; index++) {
            int parity = index % 2;
            int pos = index;
            char ch = chars[pos];
            if (parity == 0) {
               chars[pos] = (char) (ch ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[pos] = (char) (ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }
         LicenseRecord.decodedStrings[slot] = new String(chars).intern();
      }
      return LicenseRecord.decodedStrings[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
