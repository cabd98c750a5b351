package com.intellij.ide.license;

import com.intellij.ide.session.BuildInfoSource;
import com.intellij.ide.session.ChannelHandle;
import com.intellij.ide.session.ClientSessionBase;
import com.intellij.ide.session.connection.ConnectionConfig;
import com.intellij.ide.dialogs.ApplicationAction;
import com.intellij.ide.dialogs.ProxyDialogHandler;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClientSession2 extends ClientSessionBase {
  public static final Key<String> KEY;
  private ModelView modelView;
  private BuildInfoSource buildInfoSource;
  private ProxyDialogHandler myRemotePreferencesServer;
  private final ConcurrentMap<String, BaseRemoteSession> objects = new ConcurrentHashMap<>();
  private AccountAuthManager accountAuthManager;
  private static final String[] strings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: two blocks of length-prefixed chunks, each XOR-ed with its own mask.
  static {
    long key = 136912803800303L;
    String[] table = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int mask = 65;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 61;
            break;
          case 1:
            salt = 53;
            break;
          case 2:
            salt = 122;
            break;
          case 3:
            salt = 57;
            break;
          case 4:
            salt = 27;
            break;
          case 5:
            salt = 40;
            break;
          default:
            salt = 28;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0007';
      position = -1;
      mask = 103;
      lastBlock = true;
    }
    strings = table;
    decodedStrings = new String[12];
    KEY = Key.create(decodeString(-2131329270 - -6286, -2131329270 - -7695, (int) key));
  }

  public ClientSession2() {
    super();
    long key = 70725865352329L;
    long appModelKey = key ^ 0x35c701a48adaL;
    long facadeKey = key ^ 0x53d9660568fL;
    long viewKey = key ^ 0x2f7bb3dd0bfaL;
    int viewKeyHigh = (int) (viewKey >>> 32);
    int viewKeyMid = (int) (viewKey << 32 >>> 48);
    int viewKeyLow = (int) (viewKey << 48 >>> 48);
    long nameKey = key ^ 0x24db3440c613L;
    int nameKeyHigh = (int) (nameKey >>> 32);
    int nameKeyMid = (int) (nameKey << 32 >>> 48);
    int nameKeyLow = (int) (nameKey << 48 >>> 48);
    long configKey = key ^ 0x7478429c1b50L;
    int configKeyHigh = (int) (configKey >>> 32);
    int configKeyMid = (int) (configKey << 32 >>> 48);
    int configKeyLow = (int) (configKey << 48 >>> 48);
    long handlerKey = key ^ 0x6b378f8bfc8eL;
    long managerKey = key ^ 0xeb274d9d93dL;
    try {
      String[] flags = BaseRemoteSession.getFlags();
      ModelBinder binder = new ModelBinder();
      ReflectionBridge.field(-5919276861540855073L, key).set(null, binder);
      String productName = ApplicationNamesInfo.getInstance().getLowercaseProductName();
      Object[] modelArgs = ReflectionBridge.args(appModelKey, productName);
      Method modelMethod = ReflectionBridge.method(-5918497121568001069L, key);
      AppModel appModel;
      try {
        appModel = (AppModel) modelMethod.invoke(null, modelArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        if (flags != null) {
          return;
        }
        if (appModel == null) {
          appModel = (AppModel) ReflectionBridge.field(-5918551846666119026L, key).get(null);
        }
      } catch (final IllegalStateException ex) {
        throw passThrough(ex);
      }
      this.buildInfoSource = new ClientFacade(facadeKey, appModel);
      this.modelView = new ModelView(viewKeyHigh, viewKeyMid, appModel, (char) viewKeyLow);
      Object[] nameArgs = ReflectionBridge.args(nameKeyHigh, nameKeyMid, (char) nameKeyLow);
      Method nameMethod = ReflectionBridge.method(-5938268957175346556L, key);
      String s;
      try {
        s = (String) nameMethod.invoke(appModel, nameArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.myRemotePreferencesServer = new ProxyDialogHandler(handlerKey, new ConnectionConfig(configKeyHigh, configKeyMid, (char) configKeyLow, s));
      this.accountAuthManager = new AccountAuthManager(new ChannelFactory(), managerKey);
      ReflectionBridge.field(-5933017445832231340L, key).setBoolean(this, true);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public AccountAuthManager getAccountAuthManager(final int n, final int n2, final char c) {
    try {
      return (AccountAuthManager) ReflectionBridge.field(4412408271780592729L,
          (long) n << 32 | (long) n2 << 48 >>> 32 | (long) c << 48 >>> 48).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static synchronized ClientSession2 getInstance(final long n) {
    try {
      long existsKey = n ^ 0x5c472e3c9c36L;
      int existsKeyHigh = (int) (existsKey >>> 32);
      int existsKeyMid = (int) (existsKey << 32 >>> 48);
      int existsKeyLow = (int) (existsKey << 48 >>> 48);
      long storedKey = n ^ 0xe06fde3267fL;
      long storeKey = n ^ 0x7a144bf07fa4L;
      int storeKeyHigh = (int) (storeKey >>> 32);
      int storeKeyMid = (int) (storeKey << 32 >>> 48);
      int storeKeyLow = (int) (storeKey << 48 >>> 48);
      String[] flags = BaseRemoteSession.getFlags();
      boolean exists;
      try {
        Object[] existsArgs = ReflectionBridge.args(existsKeyHigh, existsKeyMid, (char) existsKeyLow);
        Method existsMethod = ReflectionBridge.method(4569216274690853191L, n);
        try {
          exists = (Boolean) existsMethod.invoke(null, existsArgs);
        } catch (final InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (final IllegalStateException ex) {
        throw passThrough(ex);
      }
      ClientSessionBase session;
      if (exists) {
        Object[] storedArgs = ReflectionBridge.args(storedKey);
        Method storedMethod = ReflectionBridge.method(4569151788358771171L, n);
        try {
          session = (ClientSessionBase) storedMethod.invoke(null, storedArgs);
        } catch (final InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else {
        Object[] storeArgs = ReflectionBridge.args(storeKeyHigh, new ClientSession2(), storeKeyMid, (char) storeKeyLow);
        Method storeMethod = ReflectionBridge.method(4569107834847723751L, n);
        try {
          session = (ClientSessionBase) storeMethod.invoke(null, storeArgs);
        } catch (final InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (flags == null && !(session instanceof ClientSession2)) {
        return null;
      }
      return (ClientSession2) session;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public BaseRemoteSession computeObject(final String s, final Function function, final long n) {
    try {
      Object map = ReflectionBridge.field(-6735046469015494207L, n).get(this);
      Object[] computeArgs = ReflectionBridge.args(s, function);
      Method computeMethod = ReflectionBridge.method(-6733881926294919111L, n);
      try {
        return (BaseRemoteSession) computeMethod.invoke(map, computeArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public BaseRemoteSession findObject(final int n, final int n2, final char c, final String s) {
    try {
      long key = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) c << 48 >>> 48;
      Object map = ReflectionBridge.field(-8683647002945715148L, key).get(this);
      Object[] findArgs = ReflectionBridge.args(s);
      Method findMethod = ReflectionBridge.method(-8684750672230928252L, key);
      try {
        return (BaseRemoteSession) findMethod.invoke(map, findArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public BaseRemoteSession registerObject(final long n, final String s) {
    try {
      long initKey = n ^ 0x12c686d18f40L;
      int initKeyHigh = (int) (initKey >>> 32);
      int initKeyMid = (int) (initKey << 32 >>> 48);
      int initKeyLow = (int) (initKey << 48 >>> 48);
      String[] flags = BaseRemoteSession.getFlags();
      Object map = ReflectionBridge.field(2599549042381793114L, n).get(this);
      Object[] lookupArgs = ReflectionBridge.args(s);
      Method lookupMethod = ReflectionBridge.method(2600781337912682879L, n);
      final BaseRemoteSession backSession;
      try {
        backSession = (BaseRemoteSession) lookupMethod.invoke(map, lookupArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flags != null || backSession == null) {
        return backSession;
      }
      Object[] initArgs = ReflectionBridge.args(initKeyHigh, initKeyMid, (char) initKeyLow);
      Method initMethod = ReflectionBridge.method(2600307458471872136L, n);
      try {
        initMethod.invoke(backSession, initArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return backSession;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Iterable getItems(final int n, final int n2, final char c) {
    try {
      long key = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) c << 48 >>> 48;
      try {
        Object[] listArgs = ReflectionBridge.noArgs();
        Method listMethod = ReflectionBridge.method(-7204775667215478164L, key);
        List list;
        try {
          list = (List) listMethod.invoke(null, listArgs);
        } catch (final InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (n >= 0 && list == null) {
          Object[] errorArgs = ReflectionBridge.args(0);
          Method errorMethod = ReflectionBridge.method(-7174076645152823726L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (final InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return list;
      } catch (final IllegalStateException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isAvailable(final int n, final int n2, final char c) {
    try {
      long key = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) c << 48 >>> 48;
      String[] flags = BaseRemoteSession.getFlags();
      try {
        Object target = ReflectionBridge.field(8867669268747909209L, key).get(this);
        Object[] checkArgs = ReflectionBridge.noArgs();
        Method checkMethod = ReflectionBridge.method(8869134399719586522L, key);
        boolean b;
        try {
          b = (Boolean) checkMethod.invoke(target, checkArgs);
        } catch (final InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (flags == null) {
          b = !b;
        }
        return b;
      } catch (final IllegalStateException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void onStatusChanged(@Nullable String valueOf, @Nullable int code, int progressStatus, char c, @Nullable String recentBuildNumber, boolean b) {}

  @Override
  public void handleEvent(@NotNull EventData eventData, final long n) {
    try {
      try {
        if (n >= 0L && eventData == null) {
          Object[] errorArgs = ReflectionBridge.args(1);
          Method errorMethod = ReflectionBridge.method(1365990916832356566L, n);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (final InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (final IllegalStateException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ChannelHandle createSession(final long n) {
    try {
      Object[] sessionArgs = ReflectionBridge.args(ReflectionBridge.field(-9124906332690597877L, n).get(this));
      Method sessionMethod = ReflectionBridge.method(-9124990805857074297L, n);
      try {
        return (ChannelHandle) sessionMethod.invoke(this, sessionArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private ChannelHandle newSession(final ProxyDialogHandler proxyDialogHandler) {
    return new SessionAdapter(this, proxyDialogHandler);
  }

  @NotNull
  @Override
  public ModelView getSessionInfo(final long n) {
    try {
      long infoKey = n ^ 0L;
      String[] flags = BaseRemoteSession.getFlags();
      Object map = ReflectionBridge.field(1025507058581212530L, n).get(this);
      Object[] valuesArgs = ReflectionBridge.noArgs();
      Method valuesMethod = ReflectionBridge.method(1025612005308741115L, n);
      Object values;
      try {
        values = valuesMethod.invoke(map, valuesArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(1029538529612477883L, n);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Only the first registered session is consulted.
      Object first;
      found: {
        try {
          Object[] hasNextArgs = flags;
          if (n >= 0L) {
            if (hasNextArgs != null) {
              first = iterator;
              break found;
            }
            hasNextArgs = ReflectionBridge.noArgs();
          }
          Method hasNextMethod = ReflectionBridge.method(1042298096837135628L, n);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (final InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (hasNext) {
            Object[] nextArgs = ReflectionBridge.noArgs();
            Method nextMethod = ReflectionBridge.method(1029418707921483381L, n);
            try {
              first = nextMethod.invoke(iterator, nextArgs);
            } catch (final InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            break found;
          }
        } catch (final IllegalStateException ex) {
          throw passThrough(ex);
        }
        try {
          ModelView fallback = (ModelView) ReflectionBridge.field(1025173877832408464L, n).get(this);
          if (n > 0L && fallback == null) {
            Object[] errorArgs = ReflectionBridge.args(3);
            Method errorMethod = ReflectionBridge.method(1025624540836787225L, n);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (final InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return fallback;
        } catch (final IllegalStateException ex) {
          throw passThrough(ex);
        }
      }
      BaseRemoteSession session = (BaseRemoteSession) first;
      try {
        Object[] infoArgs = ReflectionBridge.args(infoKey);
        Method infoMethod = ReflectionBridge.method(1033932802687092541L, n);
        ModelView info;
        try {
          info = (ModelView) infoMethod.invoke(session, infoArgs);
        } catch (final InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (n > 0L && info == null) {
          Object[] errorArgs = ReflectionBridge.args(2);
          Method errorMethod = ReflectionBridge.method(1025624540836787225L, n);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (final InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return info;
      } catch (final IllegalStateException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getHostName(final long n) {
    try {
      long valueKey = n ^ 0x3287e784d6a2L;
      long nestedKey = n ^ 0x147eccf1574aL;
      long hostKey = n ^ 0x5c955ebef0a3L;
      int hostKeyHigh = (int) (hostKey >>> 32);
      int hostKeyMid = (int) (hostKey << 32 >>> 48);
      int hostKeyLow = (int) (hostKey << 48 >>> 48);
      Object[] valueArgs = ReflectionBridge.args(valueKey);
      Method valueMethod = ReflectionBridge.method(-7247188205260269192L, n);
      Object value;
      try {
        value = valueMethod.invoke(this, valueArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] nestedArgs = ReflectionBridge.args(nestedKey);
      Method nestedMethod = ReflectionBridge.method(-7247275806300382155L, n);
      Object o;
      try {
        o = nestedMethod.invoke(value, nestedArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] hostArgs = ReflectionBridge.args(hostKeyHigh, hostKeyMid, (char) hostKeyLow);
      Method hostMethod = ReflectionBridge.method(-7266699187622003660L, n);
      String host;
      try {
        host = (String) hostMethod.invoke(o, hostArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return host + decodeString(-1290515220 - -(char) -9117, -1290515220 - -(char) -13782, (int) n);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public BuildInfoSource findParticipant(final long n) {
    try {
      long participantKey = n ^ 0L;
      String[] flags = BaseRemoteSession.getFlags();
      Object map = ReflectionBridge.field(5605086213813751424L, n).get(this);
      Object[] valuesArgs = ReflectionBridge.noArgs();
      Method valuesMethod = ReflectionBridge.method(5605193340223026697L, n);
      Object values;
      try {
        values = valuesMethod.invoke(map, valuesArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(5601271621408814665L, n);
      final Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (final InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextMethod = ReflectionBridge.method(5585850651929628414L, n);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (final InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object current = null;
        boolean exhausted;
        if (hasNext) {
          Object[] nextArgs = ReflectionBridge.noArgs();
          Method nextMethod = ReflectionBridge.method(5601118760667739527L, n);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          } catch (final InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          exhausted = false;
        } else {
          exhausted = true;
        }
        while (true) {
          if (!exhausted) {
            BaseRemoteSession next = (BaseRemoteSession) current;
            Object[] infoArgs = ReflectionBridge.args(participantKey);
            Method infoMethod = ReflectionBridge.method(5604833033795712007L, n);
            BuildInfoSource buildInfoSource;
            try {
              buildInfoSource = (BuildInfoSource) infoMethod.invoke(next, infoArgs);
            } catch (final InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (flags != null || buildInfoSource != null) {
              return buildInfoSource;
            }
            break;
          }
          // No session answered: fall back to the stored source.
          current = ReflectionBridge.field(5604927832599115884L, n).get(this);
          if (n > 0L) {
            return (BuildInfoSource) current;
          }
          exhausted = false;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  @Override
  public Deferred collectAsync(final long n) {
    try {
      long collectKey = n ^ 0xc831f80bfe6L;
      try {
        Object[] collectArgs = ReflectionBridge.args(collectKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
          try {
            long key = 112923282541906L;
            long resultKey = key ^ 0x3e6d94dac6ceL;
            long awaitKey = key ^ 0x32af23dc096bL;
            int awaitKeyHigh = (int) (awaitKey >>> 32);
            int awaitKeyMid = (int) (awaitKey << 32 >>> 48);
            int awaitKeyLow = (int) (awaitKey << 48 >>> 48);
            String[] flags = BaseRemoteSession.getFlags();
            final SmartList result = new SmartList();
            Object map = ReflectionBridge.field(-8358636823538036919L, key).get(this);
            Object[] valuesArgs = ReflectionBridge.noArgs();
            Method valuesMethod = ReflectionBridge.method(-8358459306908436544L, key);
            Object values;
            try {
              values = valuesMethod.invoke(map, valuesArgs);
            } catch (final InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(-8326352026799261824L, key);
            final Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (final InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ReflectionBridge.noArgs();
              Method hasNextMethod = ReflectionBridge.method(-8336864690471923913L, key);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (final InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ReflectionBridge.noArgs();
              Method nextMethod = ReflectionBridge.method(-8326513628141669298L, key);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (final InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              BaseRemoteSession session = (BaseRemoteSession) next;
              Object[] deferredArgs = ReflectionBridge.args(resultKey);
              Method deferredMethod = ReflectionBridge.method(-8352483541399790180L, key);
              final Deferred deferred;
              try {
                deferred = (Deferred) deferredMethod.invoke(session, deferredArgs);
              } catch (final InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              try {
                Object[] awaitArgs = ReflectionBridge.args(awaitKeyHigh, deferred, awaitKeyMid, (char) awaitKeyLow);
                Method awaitMethod = ReflectionBridge.method(-8352185709058013615L, key);
                try {
                  awaitMethod.invoke(null, awaitArgs);
                } catch (final InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (flags != null) {
                  return result;
                }
                Object[] addArgs = ReflectionBridge.args(deferred.getCompleted());
                Method addMethod = ReflectionBridge.method(-8338444593670873939L, key);
                try {
                  addMethod.invoke(result, addArgs);
                } catch (final InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (final IllegalStateException ex) {
                throw passThrough(ex);
              }
            }
            return result;
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method collectMethod = ReflectionBridge.method(5388861722592512681L, n);
        Deferred deferred;
        try {
          deferred = (Deferred) collectMethod.invoke(null, collectArgs);
        } catch (final InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (n > 0L && deferred == null) {
          Object[] errorArgs = ReflectionBridge.args(4);
          Method errorMethod = ReflectionBridge.method(5390390237891571948L, n);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (final InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return deferred;
      } catch (final IllegalStateException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void awaitCompletion(final Future future, @NotNull ApplicationAction applicationAction, final long n) {
    try {
      try {
        if (n <= 0L) {
          return;
        }
        if (applicationAction == null) {
          Object[] errorArgs = ReflectionBridge.args(5);
          Method errorMethod = ReflectionBridge.method(7086371586043779189L, n);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (final InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (final IllegalStateException ex) {
        throw passThrough(ex);
      }
      SwingUtilities.invokeLater(new ConnectionTask(future, applicationAction));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Builds the message for the given error code from encoded parts and throws it.
  private static void throwError(final int n) {
    long key = 96774717622671L;
    String[] flags = BaseRemoteSession.getFlags();
    String s;
    if (n == 1 || n == 5) {
      s = decodeString(-514449750 + -(char) -23632, 514449750 + (char) -18210, (int) key);
    } else {
      s = decodeString(-514449750 + -(char) -23633, 514449750 + (char) -7316, (int) key);
    }
    int size;
    if (flags != null) {
      size = n;
    } else if (n == 1 || n == 5) {
      size = 3;
    } else {
      size = 2;
    }
    final Object[] array = new Object[size];
    if (flags == null) {
      if (n == 1 || n == 5) {
        array[0] = decodeString(-514449750 + -(char) -23634, -514449750 + -(char) -23849, (int) key);
      } else {
        array[0] = decodeString(-514449750 + -(char) -23635, -514580820 - -(char) -4982, (int) key);
      }
    }
    switch (n) {
      default:
        array[1] = decodeString(-514449750 + -(char) -23637, 514449750 + (char) -24012, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
      case 5:
        array[1] = decodeString(-514449750 + -(char) -23636, -514449750 + -(char) -22771, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
      case 3:
        array[1] = decodeString(-514449750 + -(char) -23623, -514449750 + -(char) -14695, (int) key);
        if (flags == null) {
          break;
        }
      case 4:
        array[1] = decodeString(-514449750 + -(char) -23622, 514449750 + (char) -15237, (int) key);
    }
    switch (n) {
      default:
        if (flags == null) {
          break;
        }
      case 1:
        array[2] = decodeString(-514449750 + -(char) -23625, 514449750 + (char) -12349, (int) key);
        if (flags == null) {
          break;
        }
      case 5:
        array[2] = decodeString(-514449750 + -(char) -23624, -514449750 + -(char) -23886, (int) key);
    }
    final String format = String.format(s, array);
    RuntimeException ex;
    if (n == 1 || n == 5) {
      ex = new IllegalArgumentException(format);
    } else {
      ex = new IllegalStateException(format);
    }
    throw ex;
  }

  private static IllegalStateException passThrough(final IllegalStateException ex) {
    return ex;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int ix, int i, int j) {
    int k = (ix ^ j ^ 0xffffb376) & 0xffff;
    if (decodedStrings[k] == null) {
      char[] chars = strings[k].toCharArray();
      int shift;
      switch (chars[0] & ((1 << 8) - 1)) {
        case 0: {
          shift = 11;
          break;
        }
        case 1: {
          shift = 234;
          break;
        }
        case 2: {
          shift = 128;
          break;
        }
        case 3: {
          shift = 162;
          break;
        }
        case 4: {
          shift = 13;
          break;
        }
        case 5: {
          shift = 137;
          break;
        }
        case 6: {
          shift = 22;
          break;
        }
        case 7: {
          shift = 131;
          break;
        }
        case 8: {
          shift = 57;
          break;
        }
        case 9: {
          shift = 149;
          break;
        }
        case 10: {
          shift = 94;
          break;
        }
        case 11: {
          shift = 222;
          break;
        }
        case 12: {
          shift = 59;
          break;
        }
        case 13: {
          shift = 30;
          break;
        }
        case 14: {
          shift = 58;
          break;
        }
        case 15: {
          shift = 142;
          break;
        }
        case 16: {
          shift = 127;
          break;
        }
        case 17: {
          shift = 65;
          break;
        }
        case 18: {
          shift = 203;
          break;
        }
        case 19: {
          shift = 10;
          break;
        }
        case 20: {
          shift = 219;
          break;
        }
        case 21: {
          shift = 250;
          break;
        }
        case 22: {
          shift = 171;
          break;
        }
        case 23: {
          shift = 218;
          break;
        }
        case 24: {
          shift = 73;
          break;
        }
        case 25: {
          shift = 112;
          break;
        }
        case 26: {
          shift = 91;
          break;
        }
        case 27: {
          shift = 133;
          break;
        }
        case 28: {
          shift = 61;
          break;
        }
        case 29: {
          shift = 121;
          break;
        }
        case 30: {
          shift = 12;
          break;
        }
        case 31: {
          shift = 141;
          break;
        }
        case 32: {
          shift = 129;
          break;
        }
        case 33: {
          shift = 134;
          break;
        }
        case 34: {
          shift = 120;
          break;
        }
        case 35: {
          shift = 71;
          break;
        }
        case 36: {
          shift = 160;
          break;
        }
        case 37: {
          shift = 190;
          break;
        }
        case 38: {
          shift = 168;
          break;
        }
        case 39: {
          shift = 221;
          break;
        }
        case 40: {
          shift = 75;
          break;
        }
        case 41: {
          shift = 204;
          break;
        }
        case 42: {
          shift = 132;
          break;
        }
        case 43: {
          shift = 147;
          break;
        }
        case 44: {
          shift = 227;
          break;
        }
        case 45: {
          shift = 46;
          break;
        }
        case 46: {
          shift = 169;
          break;
        }
        case 47: {
          shift = 237;
          break;
        }
        case 48: {
          shift = 104;
          break;
        }
        case 49: {
          shift = 95;
          break;
        }
        case 50: {
          shift = 38;
          break;
        }
        case 51: {
          shift = 174;
          break;
        }
        case 52: {
          shift = 39;
          break;
        }
        case 53: {
          shift = 248;
          break;
        }
        case 54: {
          shift = 90;
          break;
        }
        case 55: {
          shift = 51;
          break;
        }
        case 56: {
          shift = 166;
          break;
        }
        case 57: {
          shift = 212;
          break;
        }
        case 58: {
          shift = 115;
          break;
        }
        case 59: {
          shift = 31;
          break;
        }
        case 60: {
          shift = 145;
          break;
        }
        case 61: {
          shift = 157;
          break;
        }
        case 62: {
          shift = 43;
          break;
        }
        case 63: {
          shift = 217;
          break;
        }
        case 64: {
          shift = 83;
          break;
        }
        case 65: {
          shift = 52;
          break;
        }
        case 66: {
          shift = 82;
          break;
        }
        case 67: {
          shift = 74;
          break;
        }
        case 68: {
          shift = 238;
          break;
        }
        case 69: {
          shift = 27;
          break;
        }
        case 70: {
          shift = 125;
          break;
        }
        case 71: {
          shift = 170;
          break;
        }
        case 72: {
          shift = 107;
          break;
        }
        case 73: {
          shift = 24;
          break;
        }
        case 74: {
          shift = 28;
          break;
        }
        case 75: {
          shift = 113;
          break;
        }
        case 76: {
          shift = 148;
          break;
        }
        case 77: {
          shift = 213;
          break;
        }
        case 78: {
          shift = 98;
          break;
        }
        case 79: {
          shift = 225;
          break;
        }
        case 80: {
          shift = 135;
          break;
        }
        case 81: {
          shift = 88;
          break;
        }
        case 82: {
          shift = 243;
          break;
        }
        case 83: {
          shift = 81;
          break;
        }
        case 84: {
          shift = 247;
          break;
        }
        case 85: {
          shift = 130;
          break;
        }
        case 86: {
          shift = 4;
          break;
        }
        case 87: {
          shift = 187;
          break;
        }
        case 88: {
          shift = 215;
          break;
        }
        case 89: {
          shift = 177;
          break;
        }
        case 90: {
          shift = 79;
          break;
        }
        case 91: {
          shift = 199;
          break;
        }
        case 92: {
          shift = 66;
          break;
        }
        case 93: {
          shift = 3;
          break;
        }
        case 94: {
          shift = 48;
          break;
        }
        case 95: {
          shift = 233;
          break;
        }
        case 96: {
          shift = 77;
          break;
        }
        case 97: {
          shift = 153;
          break;
        }
        case 98: {
          shift = 18;
          break;
        }
        case 99: {
          shift = 139;
          break;
        }
        case 100: {
          shift = 41;
          break;
        }
        case 101: {
          shift = 92;
          break;
        }
        case 102: {
          shift = 78;
          break;
        }
        case 103: {
          shift = 155;
          break;
        }
        case 104: {
          shift = 62;
          break;
        }
        case 105: {
          shift = 254;
          break;
        }
        case 106: {
          shift = 182;
          break;
        }
        case 107: {
          shift = 53;
          break;
        }
        case 108: {
          shift = 26;
          break;
        }
        case 109: {
          shift = 163;
          break;
        }
        case 110: {
          shift = 119;
          break;
        }
        case 111: {
          shift = 96;
          break;
        }
        case 112: {
          shift = 102;
          break;
        }
        case 113: {
          shift = 173;
          break;
        }
        case 114: {
          shift = 208;
          break;
        }
        case 115: {
          shift = 42;
          break;
        }
        case 116: {
          shift = 108;
          break;
        }
        case 117: {
          shift = 34;
          break;
        }
        case 118: {
          shift = 253;
          break;
        }
        case 119: {
          shift = 85;
          break;
        }
        case 120: {
          shift = 60;
          break;
        }
        case 121: {
          shift = 23;
          break;
        }
        case 122: {
          shift = 226;
          break;
        }
        case 123: {
          shift = 44;
          break;
        }
        case 124: {
          shift = 8;
          break;
        }
        case 125: {
          shift = 68;
          break;
        }
        case 126: {
          shift = 200;
          break;
        }
        case 127: {
          shift = 205;
          break;
        }
        case 128: {
          shift = 15;
          break;
        }
        case 129: {
          shift = 246;
          break;
        }
        case 130: {
          shift = 214;
          break;
        }
        case 131: {
          shift = 69;
          break;
        }
        case 132: {
          shift = 228;
          break;
        }
        case 133: {
          shift = 165;
          break;
        }
        case 134: {
          shift = 194;
          break;
        }
        case 135: {
          shift = 63;
          break;
        }
        case 136: {
          shift = 19;
          break;
        }
        case 137: {
          shift = 159;
          break;
        }
        case 138: {
          shift = 16;
          break;
        }
        case 139: {
          shift = 211;
          break;
        }
        case 140: {
          shift = 185;
          break;
        }
        case 141: {
          shift = 230;
          break;
        }
        case 142: {
          shift = 50;
          break;
        }
        case 143: {
          shift = 67;
          break;
        }
        case 144: {
          shift = 198;
          break;
        }
        case 145: {
          shift = 80;
          break;
        }
        case 146: {
          shift = 20;
          break;
        }
        case 147: {
          shift = 84;
          break;
        }
        case 148: {
          shift = 87;
          break;
        }
        case 149: {
          shift = 64;
          break;
        }
        case 150: {
          shift = 196;
          break;
        }
        case 151: {
          shift = 56;
          break;
        }
        case 152: {
          shift = 192;
          break;
        }
        case 153: {
          shift = 105;
          break;
        }
        case 154: {
          shift = 244;
          break;
        }
        case 155: {
          shift = 184;
          break;
        }
        case 156: {
          shift = 49;
          break;
        }
        case 157: {
          shift = 1;
          break;
        }
        case 158: {
          shift = 175;
          break;
        }
        case 159: {
          shift = 25;
          break;
        }
        case 160: {
          shift = 117;
          break;
        }
        case 161: {
          shift = 156;
          break;
        }
        case 162: {
          shift = 252;
          break;
        }
        case 163: {
          shift = 47;
          break;
        }
        case 164: {
          shift = 206;
          break;
        }
        case 165: {
          shift = 235;
          break;
        }
        case 166: {
          shift = 103;
          break;
        }
        case 167: {
          shift = 109;
          break;
        }
        case 168: {
          shift = 140;
          break;
        }
        case 169: {
          shift = 180;
          break;
        }
        case 170: {
          shift = 116;
          break;
        }
        case 171: {
          shift = 224;
          break;
        }
        case 172: {
          shift = 55;
          break;
        }
        case 173: {
          shift = 207;
          break;
        }
        case 174: {
          shift = 186;
          break;
        }
        case 175: {
          shift = 178;
          break;
        }
        case 176: {
          shift = 210;
          break;
        }
        case 177: {
          shift = 189;
          break;
        }
        case 178: {
          shift = 124;
          break;
        }
        case 179: {
          shift = 126;
          break;
        }
        case 180: {
          shift = 154;
          break;
        }
        case 181: {
          shift = 136;
          break;
        }
        case 182: {
          shift = 21;
          break;
        }
        case 183: {
          shift = 176;
          break;
        }
        case 184: {
          shift = 151;
          break;
        }
        case 185: {
          shift = 197;
          break;
        }
        case 186: {
          shift = 223;
          break;
        }
        case 187: {
          shift = 195;
          break;
        }
        case 188: {
          shift = 143;
          break;
        }
        case 189: {
          shift = 201;
          break;
        }
        case 190: {
          shift = 138;
          break;
        }
        case 191: {
          shift = 35;
          break;
        }
        case 192: {
          shift = 123;
          break;
        }
        case 193: {
          shift = 17;
          break;
        }
        case 194: {
          shift = 161;
          break;
        }
        case 195: {
          shift = 100;
          break;
        }
        case 196: {
          shift = 231;
          break;
        }
        case 197: {
          shift = 106;
          break;
        }
        case 198: {
          shift = 93;
          break;
        }
        case 199: {
          shift = 239;
          break;
        }
        case 200: {
          shift = 122;
          break;
        }
        case 201: {
          shift = 9;
          break;
        }
        case 202: {
          shift = 164;
          break;
        }
        case 203: {
          shift = 76;
          break;
        }
        case 204: {
          shift = 70;
          break;
        }
        case 205: {
          shift = 158;
          break;
        }
        case 206: {
          shift = 242;
          break;
        }
        case 207: {
          shift = 6;
          break;
        }
        case 208: {
          shift = 37;
          break;
        }
        case 209: {
          shift = 193;
          break;
        }
        case 210: {
          shift = 183;
          break;
        }
        case 211: {
          shift = 89;
          break;
        }
        case 212: {
          shift = 216;
          break;
        }
        case 213: {
          shift = 110;
          break;
        }
        case 214: {
          shift = 255;
          break;
        }
        case 215: {
          shift = 72;
          break;
        }
        case 216: {
          shift = 236;
          break;
        }
        case 217: {
          shift = 86;
          break;
        }
        case 218: {
          shift = 146;
          break;
        }
        case 219: {
          shift = 2;
          break;
        }
        case 220: {
          shift = 181;
          break;
        }
        case 221: {
          shift = 111;
          break;
        }
        case 222: {
          shift = 191;
          break;
        }
        case 223: {
          shift = 240;
          break;
        }
        case 224: {
          shift = 32;
          break;
        }
        case 225: {
          shift = 118;
          break;
        }
        case 226: {
          shift = 232;
          break;
        }
        case 227: {
          shift = 152;
          break;
        }
        case 228: {
          shift = 245;
          break;
        }
        case 229: {
          shift = 0;
          break;
        }
        case 230: {
          shift = 45;
          break;
        }
        case 231: {
          shift = 220;
          break;
        }
        case 232: {
          shift = 241;
          break;
        }
        case 233: {
          shift = 188;
          break;
        }
        case 234: {
          shift = 97;
          break;
        }
        case 235: {
          shift = 54;
          break;
        }
        case 236: {
          shift = 144;
          break;
        }
        case 237: {
          shift = 40;
          break;
        }
        case 238: {
          shift = 101;
          break;
        }
        case 239: {
          shift = 14;
          break;
        }
        case 240: {
          shift = 29;
          break;
        }
        case 241: {
          shift = 179;
          break;
        }
        case 242: {
          shift = 251;
          break;
        }
        case 243: {
          shift = 209;
          break;
        }
        case 244: {
          shift = 33;
          break;
        }
        case 245: {
          shift = 99;
          break;
        }
        case 246: {
          shift = 114;
          break;
        }
        case 247: {
          shift = 36;
          break;
        }
        case 248: {
          shift = 202;
          break;
        }
        case 249: {
          shift = 150;
          break;
        }
        case 250: {
          shift = 7;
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
          shift = 5;
          break;
        }
        case 254: {
          shift = 167;
          break;
        }
        default: {
          shift = 249;
          break;
        }
      }
      int n = ((i ^ j) & ((1 << 8) - 1)) - shift;
      if (n < 0) {
        n += 256;
      }
      int n2 = (((i ^ j) & '\uffff') >>> 8) - shift;
      if (n2 < 0) {
        n2 += 256;
      }

      for (int m = 0; m < chars.length; m++) {
        if (m % 2 == 0) {
          chars[m] ^= n;
          n = ((n >>> 3 | n << 5) ^ chars[m]) & ((1 << 8) - 1);
        } else {
          chars[m] ^= n2;
          n2 = ((n2 >>> 3 | n2 << 5) ^ chars[m]) & ((1 << 8) - 1);
        }
      }

      String token = new String(chars);
      token = token.intern();
      decodedStrings[k] = token;
    }
    return decodedStrings[k];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
    throw (T) t;
  }

}
