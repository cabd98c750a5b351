package com.intellij.ide.bridge;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.onboarding.AssetContext;
import com.intellij.ide.onboarding.LicenseInfo;
import com.intellij.ide.onboarding.Option;
import com.intellij.ide.onboarding.binding.ActionEvent;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.consent.RemoteSession;
import com.intellij.ide.onboarding.consent.SessionMode;
import com.intellij.ide.onboarding.consent.SessionScope;
import com.intellij.ide.consentdialog.ClientConfig;
import com.intellij.ide.onboarding.consentdialog.ItemStatus;
import com.intellij.license.store.ConsentStore;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

public class SessionController extends AbstractSession implements ActionPanel {
  private static final Logger LOG;

  private final List<BannerModel> items;
  private final RemoteSession state;
  private final Executor executor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: each chunk is prefixed by its length and masked with a rotating key.
  static {
    String[] strings = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    int key = 15;
    boolean secondPart = false;
    int[] mask = {88, 80, 65, 57, 123, 43, 62};
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 97;
    }
    encodedStrings = strings;
    decodedStrings = new String[22];
    LOG = Logger.getInstance(SessionController.class);
  }

  public SessionController(@NotNull long key,
                           @NotNull Option option,
                           @NotNull AssetContext assetContext,
                           @NotNull ClientSession clientSession,
                           @NotNull ClientConfig settings,
                           @NotNull Notifier notifier,
                           @NotNull List items0,
                           @NotNull Executor executor) throws IllegalAccessException {
    super(option, assetContext, clientSession, settings,
          (SessionMode) ReflectionBridge.field(-7899822650755669521L, key).get(null), key ^ 0x2a6e45b571faL);
    long checkKey = key ^ 0x122b286bf40dL;
    int checkHigh = (int) (checkKey >>> 32);
    int checkMiddle = (int) (checkKey << 32 >>> 48);
    int checkLow = (int) (checkKey << 48 >>> 48);
    long ownHandlerKey = key ^ 0x71ad9a3e2dd6L;
    long listenerKey = key ^ 0x71ad9a3e2dd6L;
    long stateKey = key ^ 0x55c83f0243d0L;
    long initKey = key ^ 0x182a4b63cddbL;
    String[] guard = FlowGuard.state();
    try {
      this.executor = executor;
      Object[] checkArgs = ReflectionBridge.args(checkHigh, (short) checkMiddle, items0, checkLow);
      Method checkMethod = ReflectionBridge.method(-7876529389002942945L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      items = new ArrayList<>();
      Object[] notifierResultArgs = ReflectionBridge.args(ReflectionBridge.field(-7899726222942857357L, key).get(null),
                                                          ownHandlerKey, (Consumer<ActionRequest>) result -> {
        try {
          long resultKey = 109959400220368L;
          Object[] resultArgs = ReflectionBridge.args(ReflectionBridge.field(7255163941080588674L, resultKey).get(null),
                                                      resultKey ^ 0x2842ce162df0L, result);
          Method resultMethod = ReflectionBridge.method(7257736066535812683L, resultKey);
          try {
            resultMethod.invoke(notifier, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method registerMethod = ReflectionBridge.method(-7896595799382468638L, key);
      try {
        registerMethod.invoke(this, notifierResultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ownResultArgs = ReflectionBridge.args(ReflectionBridge.field(-7899726222942857357L, key).get(null),
                                                     listenerKey, (Consumer<ActionRequest>) result -> {
        try {
          long resultKey = 53945935878081L;
          Object[] resultArgs = ReflectionBridge.args(ReflectionBridge.field(6178604693203308691L, resultKey).get(null),
                                                      resultKey ^ 0x7d5360b31ce1L, result);
          Method resultMethod = ReflectionBridge.method(6192888223927847294L, resultKey);
          try {
            resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method addHandlerMethod = ReflectionBridge.method(-7906625402010288172L, key);
      try {
        addHandlerMethod.invoke(notifier, ownResultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object itemsField = ReflectionBridge.field(-7876594619321417261L, key).get(this);
      Object[] addNotifierArgs = ReflectionBridge.args(notifier);
      Method addNotifierMethod = ReflectionBridge.method(-7958206177009964478L, key);
      try {
        addNotifierMethod.invoke(itemsField, addNotifierArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object itemsField2 = ReflectionBridge.field(-7876594619321417261L, key).get(this);
      Object[] addItemsArgs = ReflectionBridge.args(items0);
      Method addItemsMethod = ReflectionBridge.method(-7942121098781737221L, key);
      try {
        addItemsMethod.invoke(itemsField2, addItemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.state = new RemoteSession(settings, clientSession, assetContext, stateKey);
      Object[] initArgs = ReflectionBridge.args(initKey, assetContext);
      Method initMethod = ReflectionBridge.method(-7875829614731568250L, key);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(-7964678531445650330L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items0, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextMethod = ReflectionBridge.method(-7965561515415912037L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionBridge.noArgs();
        Method nextMethod = ReflectionBridge.method(-7964780765150308564L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BannerModel item = (BannerModel) next;
        Object[] eventArgs = ReflectionBridge.args(ReflectionBridge.field(-7904215284598163760L, key).get(null),
                                                   listenerKey, (Consumer<ItemEvent>) event -> {
          try {
            long eventKey = 2363689574578L;
            Object[] forwardArgs = ReflectionBridge.args(ReflectionBridge.field(-6710928847484877245L, eventKey).get(null),
                                                         eventKey ^ 0x4e65720beb92L, event);
            Method forwardMethod = ReflectionBridge.method(-6736615172572201459L, eventKey);
            try {
              forwardMethod.invoke(this, forwardArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method eventHandlerMethod = ReflectionBridge.method(-7906625402010288172L, key);
        try {
          eventHandlerMethod.invoke(item, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] itemResultArgs = ReflectionBridge.args(ReflectionBridge.field(-7899726222942857357L, key).get(null),
                                                        listenerKey, (Consumer<ActionRequest>) result -> {
          try {
            long resultKey = 110853269056486L;
            Object[] forwardArgs = ReflectionBridge.args(ReflectionBridge.field(7609260353470393524L, resultKey).get(null),
                                                         resultKey ^ 0x28912d5220c6L, result);
            Method forwardMethod = ReflectionBridge.method(7626523558860715353L, resultKey);
            try {
              forwardMethod.invoke(this, forwardArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method resultHandlerMethod = ReflectionBridge.method(-7906625402010288172L, key);
        try {
          resultHandlerMethod.invoke(item, itemResultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] actionEventArgs = ReflectionBridge.args(ReflectionBridge.field(-7906973848543158955L, key).get(null),
                                                         listenerKey, (Consumer<ActionEvent>) actionEvent -> {
          try {
            long actionKey = 26502351030520L;
            Object[] forwardArgs = ReflectionBridge.args(ReflectionBridge.field(764970676518815116L, actionKey).get(null),
                                                         actionKey ^ 0x5459abd343d8L, actionEvent);
            Method forwardMethod = ReflectionBridge.method(777053512827344455L, actionKey);
            try {
              forwardMethod.invoke(this, forwardArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method actionHandlerMethod = ReflectionBridge.method(-7906625402010288172L, key);
        try {
          actionHandlerMethod.invoke(item, actionEventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (guard == null) {
          continue;
        }
        if (key >= 0L) {
          return;
        }
        break;
      }
      Object[] scopeArgs = ReflectionBridge.args(ReflectionBridge.field(-7906243044315283508L, key).get(null),
                                                 ownHandlerKey, (Consumer<SessionScope>) scope -> {
        try {
          long scopeKey = 77061923618572L;
          long modeKey = scopeKey ^ 0x40dfb86873d1L;
          int modeHigh = (int) (modeKey >>> 32);
          int modeMiddle = (int) (modeKey << 32 >>> 48);
          int modeLow = (int) (modeKey << 48 >>> 48);
          long notifierKey = scopeKey ^ 0xa55447e742cL;
          Object[] modeArgs = ReflectionBridge.args(ReflectionBridge.field(4434589190101205660L, scopeKey).get(null),
                                                    modeHigh, (short) modeMiddle, modeLow,
                                                    (Supplier<SessionMode>) () -> {
            try {
              return (SessionMode) ReflectionBridge.field(-6862879115131186317L, 139741999243965L).get(null);
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method modeMethod = ReflectionBridge.method(4425586593990963364L, scopeKey);
          try {
            modeMethod.invoke(scope, modeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifierScopeArgs = ReflectionBridge.args(ReflectionBridge.field(4425435553859932385L, scopeKey).get(null),
                                                             notifierKey, scope);
          Method notifierScopeMethod = ReflectionBridge.method(4423812914826196887L, scopeKey);
          try {
            notifierScopeMethod.invoke(notifier, notifierScopeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          items0.forEach((Consumer<BannerModel>) banner -> {
            try {
              long bannerKey = 56716135134925L;
              Object[] bannerArgs = ReflectionBridge.args(ReflectionBridge.field(8406878770840459552L, bannerKey).get(null),
                                                          bannerKey ^ 0x7fd665fd3dedL, scope);
              Method bannerMethod = ReflectionBridge.method(8405405666428288598L, bannerKey);
              try {
                bannerMethod.invoke(banner, bannerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method scopeMethod = ReflectionBridge.method(-7896595799382468638L, key);
      try {
        scopeMethod.invoke(this, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void checkItems(int high, short middle, List items0, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      String[] guard = FlowGuard.state();
      boolean valid;
      Object[] emptyArgs = ReflectionBridge.noArgs();
      Method emptyMethod = ReflectionBridge.method(7327501944934585946L, key);
      try {
        valid = (Boolean) emptyMethod.invoke(items0, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard == null) {
        if (valid) {
          throw new IllegalArgumentException(decodeString(-660986010 - -32330, -660986010 - -(char) -25890, (int) key));
        }
        valid = ContainerUtil.exists(items0, item -> isItemHandler((BannerModel) item));
      }
      if (!valid) {
        throw new IllegalStateException(decodeString(-660986010 - -32331, 660986010 - 32497, (int) key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void initItems(long key, AssetContext assetContext) {
    try {
      long factoryKey = key ^ 0x25ba4afecef4L;
      long finishKey = key ^ 0x3d98608616daL;
      Object[] factoryArgs = ReflectionBridge.args(factoryKey,
                                                   ReflectionBridge.field(6881416254847075371L, key).get(null),
                                                   ReflectionBridge.field(6879290610194988366L, key).get(null),
                                                   (Function<BannerModel, Runnable>) item -> {
        if (item instanceof Notifier) {
          return null;
        }
        return () -> {
          try {
            long runKey = 30444358107130L;
            Object[] runArgs = ReflectionBridge.args(ReflectionBridge.field(9041060053235343182L, runKey).get(null),
                                                     runKey ^ 0x57f345cd34daL,
                                                     (BannerModel) ContainerUtil.find(
                                                       (List) ReflectionBridge.field(9037533327068818952L, runKey).get(this),
                                                       candidate -> isNotifier((BannerModel) candidate)));
            Method runMethod = ReflectionBridge.method(9064239338418954565L, runKey);
            try {
              runMethod.invoke(this, runArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        };
      });
      Method factoryMethod = ReflectionBridge.method(6875229276424397961L, key);
      try {
        factoryMethod.invoke(this, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionBridge.args(ReflectionBridge.field(6881629211984959871L, key).get(null),
                                                   finishKey, assetContext);
      Method contextMethod = ReflectionBridge.method(6902557855067292485L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifierArgs = ReflectionBridge.args(ReflectionBridge.field(6879290610194988366L, key).get(null),
                                                    finishKey,
                                                    (BannerModel) ContainerUtil.find(
                                                      (List) ReflectionBridge.field(6875781424507243528L, key).get(this),
                                                      candidate -> isNotifier((BannerModel) candidate)));
      Method notifierMethod = ReflectionBridge.method(6902557855067292485L, key);
      try {
        notifierMethod.invoke(this, notifierArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static List collectCandidates(@NotNull ActionPanel panel, long key, List items0) {
    try {
      long messageKey = key ^ 0x48a7f04c1a6eL;
      long windowKey = key ^ 0x675b7fbd807aL;
      String[] guard = FlowGuard.state();
      if (panel == null) {
        Object[] errorArgs = ReflectionBridge.args(7);
        Method errorMethod = ReflectionBridge.method(-3646742504421470743L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ArrayList actions = new ArrayList<>();
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(-3557580444778769487L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items0, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextMethod = ReflectionBridge.method(-3556844810129531316L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        boolean exhausted;
        if (hasNext) {
          Object[] nextArgs = ReflectionBridge.noArgs();
          Method nextMethod = ReflectionBridge.method(-3557770674715014917L, key);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          exhausted = false;
        }
        else {
          exhausted = true;
        }
        while (true) {
          if (exhausted) {
            current = actions;
            if (key > 0L) {
              return actions;
            }
            exhausted = false;
            continue;
          }
          BannerModel item = (BannerModel) current;
          boolean matches = item instanceof BaseHandler;
          if (key >= 0L && guard == null) {
            if (matches) {
              Object[] titleArgs = ReflectionBridge.args(decodeString(-958121700 - 10932, 958121700 + 8648, (int) key),
                                                         messageKey, new Object[0]);
              Method titleMethod = ReflectionBridge.method(-3561719003918552795L, key);
              Object title;
              try {
                title = titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] panelArgs = ReflectionBridge.args(panel);
              Method panelMethod = ReflectionBridge.method(-3641555247834708017L, key);
              try {
                panelMethod.invoke(null, panelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] windowArgs = ReflectionBridge.args(windowKey, title,
                                                          (Supplier<CompletionStage>) () -> panel.startSession());
              Method windowMethod = ReflectionBridge.method(-3646556228901932676L, key);
              Object window;
              try {
                window = windowMethod.invoke(null, windowArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionBridge.args(window);
              Method addMethod = ReflectionBridge.method(-3577566911429003883L, key);
              try {
                addMethod.invoke(actions, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = item instanceof Adapter;
            if (matches) {
              Object[] titleArgs = ReflectionBridge.args(decodeString(-958121700 - 10931, 958121700 + 3036, (int) key),
                                                         messageKey, new Object[0]);
              Method titleMethod = ReflectionBridge.method(-3561719003918552795L, key);
              Object title;
              try {
                title = titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] descriptionArgs = ReflectionBridge.args(decodeString(-958121700 - 10926, -958121700 - 50, (int) key),
                                                               messageKey, new Object[0]);
              Method descriptionMethod = ReflectionBridge.method(-3561719003918552795L, key);
              Object description;
              try {
                description = descriptionMethod.invoke(null, descriptionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] panelArgs = ReflectionBridge.args(panel);
              Method panelMethod = ReflectionBridge.method(-3641555247834708017L, key);
              try {
                panelMethod.invoke(null, panelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] windowArgs = ReflectionBridge.args(title, description,
                                                          (Supplier<CompletionStage>) () -> panel.showTrialSurvey());
              Method windowMethod = ReflectionBridge.method(-3646618781057294746L, key);
              Object window;
              try {
                window = windowMethod.invoke(null, windowArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionBridge.args(window);
              Method addMethod = ReflectionBridge.method(-3577566911429003883L, key);
              try {
                addMethod.invoke(actions, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = item instanceof ItemHandler;
          }
          if (guard == null && matches) {
            Object[] titleArgs = ReflectionBridge.args(decodeString(-958121700 - 10925, -958121700 - -3231, (int) key),
                                                       messageKey, new Object[0]);
            Method titleMethod = ReflectionBridge.method(-3561719003918552795L, key);
            Object title;
            try {
              title = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] panelArgs = ReflectionBridge.args(panel);
            Method panelMethod = ReflectionBridge.method(-3641555247834708017L, key);
            try {
              panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] windowArgs = ReflectionBridge.args(windowKey, title,
                                                        (Supplier<CompletionStage>) () -> panel.finishSession());
            Method windowMethod = ReflectionBridge.method(-3646556228901932676L, key);
            Object window;
            try {
              window = windowMethod.invoke(null, windowArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = ReflectionBridge.args(window);
            Method addMethod = ReflectionBridge.method(-3577566911429003883L, key);
            try {
              ((Boolean) addMethod.invoke(actions, addArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (guard != null) {
            exhausted = true;
            continue;
          }
          break;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> finishSession() {
    try {
      long key = 90202599211370L;
      long finishKey = key ^ 0x1e4ac9090a4aL;
      long eventKey = key ^ 0x230f08c374bL;
      long statusKey = key ^ 0x24a10966e159L;
      long completeKey = key ^ 0x3736cc06ae63L;
      ItemHandler itemHandler =
        (ItemHandler) ContainerUtil.find((List) ReflectionBridge.field(4898664137161494680L, key).get(this),
                                         item -> isItemHandler((BannerModel) item));
      String[] guard = FlowGuard.state();
      Object[] finishArgs = ReflectionBridge.args(ReflectionBridge.field(4893167102830387678L, key).get(null),
                                                  finishKey, itemHandler);
      Method finishMethod = ReflectionBridge.method(4853451165952729045L, key);
      try {
        finishMethod.invoke(this, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean complete = true;
      if (guard == null) {
        Object[] eventArgs = ReflectionBridge.args(eventKey, ReflectionBridge.field(4833610283111223119L, key).get(null));
        Method eventMethod = ReflectionBridge.method(4832008247162890474L, key);
        Object event;
        try {
          event = eventMethod.invoke(itemHandler, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ItemEvent itemEvent = (ItemEvent) event;
        Object[] statusArgs = ReflectionBridge.args(statusKey);
        Method statusMethod = ReflectionBridge.method(4835291015946561521L, key);
        Object status;
        try {
          status = statusMethod.invoke(itemEvent, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        complete = status == (ItemStatus) ReflectionBridge.field(4841199976375901924L, key).get(null);
      }
      if (complete) {
        Object[] completeArgs = ReflectionBridge.args(completeKey);
        Method completeMethod = ReflectionBridge.method(4895057831523075213L, key);
        try {
          completeMethod.invoke(itemHandler, completeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionBridge.args(null);
      Method resultMethod = ReflectionBridge.method(4862111628334822996L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> startSession() {
    try {
      long key = 76580557767790L;
      long messageKey = key ^ 0x4c8c85a691f6L;
      long notifyKey = key ^ 0x5bca2338d2a0L;
      int notifyHigh = (int) (notifyKey >>> 32);
      int notifyMiddle = (int) (notifyKey << 32 >>> 48);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long handlerKey = key ^ 0x9e5681a0f4eL;
      String[] guard = FlowGuard.state();
      BannerModel baseHandler =
        (BannerModel) ContainerUtil.find((List) ReflectionBridge.field(5115977832759547292L, key).get(this),
                                         item -> isBaseHandler((BannerModel) item));
      if (guard == null) {
        if (baseHandler == null) {
          Object[] messageArgs = ReflectionBridge.args(decodeString(-1290908430 - -14594, -1290908430 - -20301, (int) key),
                                                       messageKey, new Object[0]);
          Method messageMethod = ReflectionBridge.method(4974858302766168765L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = ReflectionBridge.args(ReflectionBridge.field(5051160576382150797L, key).get(null),
                                                      message, notifyHigh, (short) notifyMiddle, notifyLow,
                                                      new NotificationAction[0]);
          Method notifyMethod = ReflectionBridge.method(5051255900626941862L, key);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = ReflectionBridge.args(new IllegalArgumentException(message));
          Method failedMethod = ReflectionBridge.method(5115380653799039436L, key);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] handlerArgs = ReflectionBridge.args(ReflectionBridge.field(5110479613050889434L, key).get(null),
                                                     handlerKey, baseHandler);
        Method handlerMethod = ReflectionBridge.method(5070766969305848529L, key);
        try {
          handlerMethod.invoke(this, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionBridge.args(null);
      Method resultMethod = ReflectionBridge.method(5079400038386529104L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> showTrialSurvey() {
    try {
      long key = 25573029666595L;
      long modeKey = key ^ 0x70d0e83fddf1L;
      long startKey = key ^ 0x5b010bb21403L;
      long eventKey = key ^ 0x477b32372902L;
      long statusKey = key ^ 0x61eacbddff10L;
      long completedKey = key ^ 0x4098edb5da29L;
      long pendingKey = key ^ 0x71a57b8acaf7L;
      String[] guard = FlowGuard.state();
      Object status = null;
      boolean readStatus = true;
      if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
        Object[] modeArgs = ReflectionBridge.args(modeKey);
        Method modeMethod = ReflectionBridge.method(6746820058798278428L, key);
        SessionMode mode;
        try {
          mode = (SessionMode) modeMethod.invoke(this, modeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (guard != null) {
          status = mode;
          readStatus = false;
        }
        else if (mode == (SessionMode) ReflectionBridge.field(6727339441956351725L, key).get(null)) {
          Adapter adapter = (Adapter) ContainerUtil.find((List) ReflectionBridge.field(6751679105417072337L, key).get(this),
                                                         item -> isAdapter((BannerModel) item));
          Object[] adapterArgs = ReflectionBridge.args(ReflectionBridge.field(6746744935060225943L, key).get(null),
                                                       startKey, adapter);
          Method adapterMethod = ReflectionBridge.method(6706890453358887324L, key);
          try {
            adapterMethod.invoke(this, adapterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionBridge.args(null);
          Method resultMethod = ReflectionBridge.method(6715137009738475549L, key);
          try {
            return (CompletableFuture) resultMethod.invoke(null, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (readStatus) {
        Object[] eventArgs = ReflectionBridge.args(eventKey, ReflectionBridge.field(6727581498930499846L, key).get(null));
        Method eventMethod = ReflectionBridge.method(6731834892750602519L, key);
        Object event;
        try {
          event = eventMethod.invoke(this, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ItemEvent itemEvent = (ItemEvent) event;
        Object[] statusArgs = ReflectionBridge.args(statusKey);
        Method statusMethod = ReflectionBridge.method(6724756896984267192L, key);
        try {
          status = statusMethod.invoke(itemEvent, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean completed = status == (ItemStatus) ReflectionBridge.field(6730102913889779885L, key).get(null);
      CompletableFuture future = null;
      boolean pending = true;
      if (guard == null) {
        Object startField = ReflectionBridge.field(6723004120150047186L, key).get(null);
        Object[] timeArgs = ReflectionBridge.noArgs();
        Method timeMethod = ReflectionBridge.method(6727152759579376539L, key);
        Object time;
        try {
          time = timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] startArgs = ReflectionBridge.args(startField, startKey, time);
        Method startMethod = ReflectionBridge.method(6706890453358887324L, key);
        try {
          startMethod.invoke(this, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (completed) {
          Object stateField = ReflectionBridge.field(6750986140821639750L, key).get(this);
          Object[] nowArgs = ReflectionBridge.noArgs();
          Method nowMethod = ReflectionBridge.method(6809609870620099798L, key);
          Object now;
          try {
            now = nowMethod.invoke(null, nowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] completedArgs = ReflectionBridge.args(completedKey, now);
          Method completedMethod = ReflectionBridge.method(6746443968613750117L, key);
          try {
            future = (CompletableFuture) completedMethod.invoke(stateField, completedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          pending = false;
        }
      }
      if (pending) {
        Object stateField = ReflectionBridge.field(6750986140821639750L, key).get(this);
        Object[] pendingArgs = ReflectionBridge.args(pendingKey);
        Method pendingMethod = ReflectionBridge.method(6746479362232253358L, key);
        try {
          future = (CompletableFuture) pendingMethod.invoke(stateField, pendingArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture resultFuture = future;
      Object[] handleArgs = ReflectionBridge.args((BiFunction<ConsentStore, Throwable, Void>) (outcome, error) -> {
        try {
          long resultKey = 23032436078696L;
          long eventTypeKey = resultKey ^ 0x6aff4926b49L;
          long reportKey = resultKey ^ 0x58b18cc0f348L;
          long resetKey = resultKey ^ 0x5bfbaccaa643L;
          long failureKey = resultKey ^ 0x173acf320db6L;
          String[] resultGuard = FlowGuard.state();
          if (resultGuard == null) {
            if (error == null) {
              ActionEvent actionEvent;
              if (completed) {
                actionEvent = (ActionEvent) ReflectionBridge.field(-5038314155262150543L, resultKey).get(null);
              }
              else {
                actionEvent = (ActionEvent) ReflectionBridge.field(-4977262380786769796L, resultKey).get(null);
              }
              Object[] actionArgs = ReflectionBridge.args(actionEvent, eventTypeKey);
              Method actionMethod = ReflectionBridge.method(-5038778542597037687L, resultKey);
              try {
                actionMethod.invoke(this, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object reportField = ReflectionBridge.field(-5041802803556311399L, resultKey).get(null);
              Object[] outcomeArgs = ReflectionBridge.args(outcome);
              Method outcomeMethod = ReflectionBridge.method(-5036938164254035328L, resultKey);
              Object report;
              try {
                report = outcomeMethod.invoke(null, outcomeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reportArgs = ReflectionBridge.args(reportField, reportKey, report);
              Method reportMethod = ReflectionBridge.method(-5019073881284499753L, resultKey);
              try {
                reportMethod.invoke(this, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resetArgs = ReflectionBridge.args(ReflectionBridge.field(-5035302985741249397L, resultKey).get(null),
                                                         null, resetKey);
              Method resetMethod = ReflectionBridge.method(-5038616719974007735L, resultKey);
              try {
                resetMethod.invoke(this, resetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            Object reportField = ReflectionBridge.field(-5041802803556311399L, resultKey).get(null);
            Object[] outcomeArgs = ReflectionBridge.args(null);
            Method outcomeMethod = ReflectionBridge.method(-5036938164254035328L, resultKey);
            Object report;
            try {
              report = outcomeMethod.invoke(null, outcomeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionBridge.args(reportField, reportKey, report);
            Method reportMethod = ReflectionBridge.method(-5019073881284499753L, resultKey);
            try {
              reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object failureField = ReflectionBridge.field(-5035302985741249397L, resultKey).get(null);
          Object[] failureArgs = ReflectionBridge.args(failureKey, error);
          Method failureMethod = ReflectionBridge.method(-5038709800600695400L, resultKey);
          Object failure;
          try {
            failure = failureMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failureReportArgs = ReflectionBridge.args(failureField, reportKey, failure);
          Method failureReportMethod = ReflectionBridge.method(-5019073881284499753L, resultKey);
          try {
            failureReportMethod.invoke(this, failureReportArgs);
            return null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, ReflectionBridge.field(6751066003168473109L, key).get(this));
      Method handleMethod = ReflectionBridge.method(6727050155447750747L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(resultFuture, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static ListItem createWindow(long key, String title, Supplier supplier) {
    try {
      Object[] windowArgs = ReflectionBridge.args(title, title, supplier);
      Method windowMethod = ReflectionBridge.method(5557156966753787420L, key);
      ListItem window;
      try {
        window = (ListItem) windowMethod.invoke(null, windowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && window == null) {
        Object[] errorArgs = ReflectionBridge.args(8);
        Method errorMethod = ReflectionBridge.method(5556962931249139091L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return window;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static ListItem item(String title, String description, Supplier<CompletionStage<Void>> action) {
    return new SimpleListItem(action, title, description);
  }

  @Override
  public void openUrl(int high, short middle, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long licenseKey = key ^ 0xb5168d5079eL;
      long contextKey = key ^ 0x28b5fc674bfdL;
      long urlKey = key ^ 0x564a211995a0L;
      Object licenseOwner = ReflectionBridge.field(4588542191394053025L, key).get(this);
      Object[] licenseArgs = ReflectionBridge.args(licenseKey);
      Method licenseMethod = ReflectionBridge.method(4348284569033661295L, key);
      LicenseInfo licenseInfo;
      try {
        licenseInfo = (LicenseInfo) licenseMethod.invoke(licenseOwner, licenseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionBridge.args(contextKey, ReflectionBridge.field(4586489719305861465L, key).get(null));
      Method contextMethod = ReflectionBridge.method(4581049113732883432L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionBridge.args((AssetContext) context, false, urlKey);
      Method urlMethod = ReflectionBridge.method(4349191676221431672L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(licenseInfo, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isAdapter(BannerModel bannerModel) {
    return bannerModel instanceof Adapter;
  }

  private static boolean isBaseHandler(BannerModel it) {
    return it instanceof BaseHandler;
  }

  private static boolean isItemHandler(BannerModel it) {
    return it instanceof ItemHandler;
  }

  private static boolean isNotifier(BannerModel bannerModel) {
    return bannerModel instanceof Notifier;
  }

  private static void throwError2(int messageId) {
    long errorTime = 8548209799830L;
    String[] guard = FlowGuard.state();
    String message;
    switch (messageId) {
      case 8 -> message = decodeString(-1224849150 - 22016, -1224849150 - 31880, (int) errorTime);
      default -> message = decodeString(-1224849150 - 22005, 1224849150 + 21523, (int) errorTime);
    }
    int argCount;
    if (guard != null) {
      argCount = messageId;
    }
    else {
      switch (messageId) {
        case 8 -> argCount = 2;
        default -> argCount = 3;
      }
    }
    Object[] messageArg = new Object[argCount];
    if (guard == null) {
      switch (messageId) {
        case 1 -> messageArg[0] = decodeString(-1224849150 - 22018, -1224849150 + -(char) -24936, (int) errorTime);
        case 2 -> messageArg[0] = decodeString(-1224849150 - 22017, 1224849150 + (char) -19557, (int) errorTime);
        case 3 -> messageArg[0] = decodeString(-1224849150 - 22012, -1224849150 + -(char) -18161, (int) errorTime);
        case 4 -> messageArg[0] = decodeString(-1224849150 - 22011, 1224849150 + (char) -20427, (int) errorTime);
        case 5 -> messageArg[0] = decodeString(-1224849150 - 22014, 1224849150 + (char) -27759, (int) errorTime);
        case 6 -> messageArg[0] = decodeString(-1224849150 - 22013, 1224849150 + 28971, (int) errorTime);
        case 7 -> messageArg[0] = decodeString(-1224849150 - 21992, -1224849150 - 23522, (int) errorTime);
        case 8 -> messageArg[0] = decodeString(-1224849150 - 21991, -1224849150 - 19707, (int) errorTime);
        default -> messageArg[0] = decodeString(-1224849150 - 22015, -1224849150 + -(char) -31338, (int) errorTime);
      }
    }
    switch (messageId) {
      case 8 -> messageArg[1] = decodeString(-1224849150 - 21993, 1224849150 + (char) -18674, (int) errorTime);
      default -> {
        messageArg[1] = decodeString(-1224849150 - 21994, 1224849150 + (char) -14715, (int) errorTime);
        if (guard != null) {
          messageArg[1] = decodeString(-1224849150 - 21993, 1224849150 + (char) -18674, (int) errorTime);
        }
      }
    }
    switch (messageId) {
      case 7 -> messageArg[2] = decodeString(-1224849150 - 21987, 1224849150 + (char) -32177, (int) errorTime);
      case 8 -> {
      }
      default -> {
        messageArg[2] = decodeString(-1224849150 - 21988, 1224849150 + 22321, (int) errorTime);
        if (guard != null) {
          messageArg[2] = decodeString(-1224849150 - 21987, 1224849150 + (char) -32177, (int) errorTime);
        }
      }
    }
    String text = String.format(message, messageArg);
    RuntimeException error;
    switch (messageId) {
      case 8 -> error = new IllegalStateException(text);
      default -> error = new IllegalArgumentException(text);
    }
    throw error;
  }

  private static String decodeString(int arbitraryValue1, int arbitraryValue2, int correctionFactors) {
    int position = (arbitraryValue1 ^ correctionFactors ^ 0xffffc19c) & 0xffff;
    if (decodedStrings[position] == null) {
      char[] characters = encodedStrings[position].toCharArray();
      int differenceForDifferentTime;
      switch (characters[0] & 0xff) {
        case 0: differenceForDifferentTime = 4; break;
        case 1: differenceForDifferentTime = 120; break;
        case 2: differenceForDifferentTime = 109; break;
        case 3: differenceForDifferentTime = 248; break;
        case 4: differenceForDifferentTime = 111; break;
        case 5: differenceForDifferentTime = 218; break;
        case 6: differenceForDifferentTime = 229; break;
        case 7: differenceForDifferentTime = 250; break;
        case 8: differenceForDifferentTime = 227; break;
        case 9: differenceForDifferentTime = 59; break;
        case 10: differenceForDifferentTime = 238; break;
        case 11: differenceForDifferentTime = 154; break;
        case 12: differenceForDifferentTime = 144; break;
        case 13: differenceForDifferentTime = 172; break;
        case 14: differenceForDifferentTime = 208; break;
        case 15: differenceForDifferentTime = 185; break;
        case 16: differenceForDifferentTime = 126; break;
        case 17: differenceForDifferentTime = 11; break;
        case 18: differenceForDifferentTime = 139; break;
        case 19: differenceForDifferentTime = 212; break;
        case 20: differenceForDifferentTime = 89; break;
        case 21: differenceForDifferentTime = 236; break;
        case 22: differenceForDifferentTime = 150; break;
        case 23: differenceForDifferentTime = 95; break;
        case 24: differenceForDifferentTime = 0; break;
        case 25: differenceForDifferentTime = 24; break;
        case 26: differenceForDifferentTime = 80; break;
        case 27: differenceForDifferentTime = 32; break;
        case 28: differenceForDifferentTime = 251; break;
        case 29: differenceForDifferentTime = 184; break;
        case 30: differenceForDifferentTime = 161; break;
        case 31: differenceForDifferentTime = 63; break;
        case 32: differenceForDifferentTime = 38; break;
        case 33: differenceForDifferentTime = 97; break;
        case 34: differenceForDifferentTime = 112; break;
        case 35: differenceForDifferentTime = 188; break;
        case 36: differenceForDifferentTime = 255; break;
        case 37: differenceForDifferentTime = 133; break;
        case 38: differenceForDifferentTime = 179; break;
        case 39: differenceForDifferentTime = 61; break;
        case 40: differenceForDifferentTime = 45; break;
        case 41: differenceForDifferentTime = 87; break;
        case 42: differenceForDifferentTime = 125; break;
        case 43: differenceForDifferentTime = 117; break;
        case 44: differenceForDifferentTime = 219; break;
        case 45: differenceForDifferentTime = 169; break;
        case 46: differenceForDifferentTime = 189; break;
        case 47: differenceForDifferentTime = 181; break;
        case 48: differenceForDifferentTime = 30; break;
        case 49: differenceForDifferentTime = 49; break;
        case 50: differenceForDifferentTime = 134; break;
        case 51: differenceForDifferentTime = 220; break;
        case 52: differenceForDifferentTime = 72; break;
        case 53: differenceForDifferentTime = 26; break;
        case 54: differenceForDifferentTime = 241; break;
        case 55: differenceForDifferentTime = 110; break;
        case 56: differenceForDifferentTime = 246; break;
        case 57: differenceForDifferentTime = 222; break;
        case 58: differenceForDifferentTime = 164; break;
        case 59: differenceForDifferentTime = 155; break;
        case 60: differenceForDifferentTime = 55; break;
        case 61: differenceForDifferentTime = 41; break;
        case 62: differenceForDifferentTime = 52; break;
        case 63: differenceForDifferentTime = 168; break;
        case 64: differenceForDifferentTime = 130; break;
        case 65: differenceForDifferentTime = 253; break;
        case 66: differenceForDifferentTime = 197; break;
        case 67: differenceForDifferentTime = 90; break;
        case 68: differenceForDifferentTime = 225; break;
        case 69: differenceForDifferentTime = 190; break;
        case 70: differenceForDifferentTime = 68; break;
        case 71: differenceForDifferentTime = 217; break;
        case 72: differenceForDifferentTime = 243; break;
        case 73: differenceForDifferentTime = 105; break;
        case 74: differenceForDifferentTime = 54; break;
        case 75: differenceForDifferentTime = 228; break;
        case 76: differenceForDifferentTime = 6; break;
        case 77: differenceForDifferentTime = 79; break;
        case 78: differenceForDifferentTime = 42; break;
        case 79: differenceForDifferentTime = 249; break;
        case 80: differenceForDifferentTime = 121; break;
        case 81: differenceForDifferentTime = 83; break;
        case 82: differenceForDifferentTime = 71; break;
        case 83: differenceForDifferentTime = 113; break;
        case 84: differenceForDifferentTime = 29; break;
        case 85: differenceForDifferentTime = 119; break;
        case 86: differenceForDifferentTime = 53; break;
        case 87: differenceForDifferentTime = 242; break;
        case 88: differenceForDifferentTime = 146; break;
        case 89: differenceForDifferentTime = 57; break;
        case 90: differenceForDifferentTime = 239; break;
        case 91: differenceForDifferentTime = 194; break;
        case 92: differenceForDifferentTime = 207; break;
        case 93: differenceForDifferentTime = 107; break;
        case 94: differenceForDifferentTime = 33; break;
        case 95: differenceForDifferentTime = 122; break;
        case 96: differenceForDifferentTime = 25; break;
        case 97: differenceForDifferentTime = 211; break;
        case 98: differenceForDifferentTime = 60; break;
        case 99: differenceForDifferentTime = 141; break;
        case 100: differenceForDifferentTime = 143; break;
        case 101: differenceForDifferentTime = 152; break;
        case 102: differenceForDifferentTime = 230; break;
        case 103: differenceForDifferentTime = 123; break;
        case 104: differenceForDifferentTime = 204; break;
        case 105: differenceForDifferentTime = 118; break;
        case 106: differenceForDifferentTime = 13; break;
        case 107: differenceForDifferentTime = 47; break;
        case 108: differenceForDifferentTime = 17; break;
        case 109: differenceForDifferentTime = 108; break;
        case 110: differenceForDifferentTime = 77; break;
        case 111: differenceForDifferentTime = 201; break;
        case 112: differenceForDifferentTime = 224; break;
        case 113: differenceForDifferentTime = 205; break;
        case 114: differenceForDifferentTime = 240; break;
        case 115: differenceForDifferentTime = 102; break;
        case 116: differenceForDifferentTime = 187; break;
        case 117: differenceForDifferentTime = 199; break;
        case 118: differenceForDifferentTime = 40; break;
        case 119: differenceForDifferentTime = 145; break;
        case 120: differenceForDifferentTime = 115; break;
        case 121: differenceForDifferentTime = 96; break;
        case 122: differenceForDifferentTime = 81; break;
        case 123: differenceForDifferentTime = 176; break;
        case 124: differenceForDifferentTime = 191; break;
        case 125: differenceForDifferentTime = 66; break;
        case 126: differenceForDifferentTime = 82; break;
        case 127: differenceForDifferentTime = 186; break;
        case 128: differenceForDifferentTime = 148; break;
        case 129: differenceForDifferentTime = 7; break;
        case 130: differenceForDifferentTime = 163; break;
        case 131: differenceForDifferentTime = 159; break;
        case 132: differenceForDifferentTime = 166; break;
        case 133: differenceForDifferentTime = 127; break;
        case 134: differenceForDifferentTime = 160; break;
        case 135: differenceForDifferentTime = 28; break;
        case 136: differenceForDifferentTime = 174; break;
        case 137: differenceForDifferentTime = 223; break;
        case 138: differenceForDifferentTime = 44; break;
        case 139: differenceForDifferentTime = 43; break;
        case 140: differenceForDifferentTime = 99; break;
        case 141: differenceForDifferentTime = 5; break;
        case 142: differenceForDifferentTime = 182; break;
        case 143: differenceForDifferentTime = 233; break;
        case 144: differenceForDifferentTime = 170; break;
        case 145: differenceForDifferentTime = 93; break;
        case 146: differenceForDifferentTime = 50; break;
        case 147: differenceForDifferentTime = 193; break;
        case 148: differenceForDifferentTime = 151; break;
        case 149: differenceForDifferentTime = 234; break;
        case 150: differenceForDifferentTime = 62; break;
        case 151: differenceForDifferentTime = 157; break;
        case 152: differenceForDifferentTime = 35; break;
        case 153: differenceForDifferentTime = 16; break;
        case 154: differenceForDifferentTime = 1; break;
        case 155: differenceForDifferentTime = 104; break;
        case 156: differenceForDifferentTime = 8; break;
        case 157: differenceForDifferentTime = 65; break;
        case 158: differenceForDifferentTime = 36; break;
        case 159: differenceForDifferentTime = 138; break;
        case 160: differenceForDifferentTime = 147; break;
        case 161: differenceForDifferentTime = 216; break;
        case 162: differenceForDifferentTime = 69; break;
        case 163: differenceForDifferentTime = 167; break;
        case 164: differenceForDifferentTime = 214; break;
        case 165: differenceForDifferentTime = 56; break;
        case 166: differenceForDifferentTime = 198; break;
        case 167: differenceForDifferentTime = 221; break;
        case 168: differenceForDifferentTime = 171; break;
        case 169: differenceForDifferentTime = 39; break;
        case 170: differenceForDifferentTime = 70; break;
        case 171: differenceForDifferentTime = 158; break;
        case 172: differenceForDifferentTime = 237; break;
        case 173: differenceForDifferentTime = 215; break;
        case 174: differenceForDifferentTime = 31; break;
        case 175: differenceForDifferentTime = 75; break;
        case 176: differenceForDifferentTime = 203; break;
        case 177: differenceForDifferentTime = 34; break;
        case 178: differenceForDifferentTime = 27; break;
        case 179: differenceForDifferentTime = 232; break;
        case 180: differenceForDifferentTime = 74; break;
        case 181: differenceForDifferentTime = 18; break;
        case 182: differenceForDifferentTime = 252; break;
        case 183: differenceForDifferentTime = 162; break;
        case 184: differenceForDifferentTime = 192; break;
        case 185: differenceForDifferentTime = 14; break;
        case 186: differenceForDifferentTime = 106; break;
        case 187: differenceForDifferentTime = 195; break;
        case 188: differenceForDifferentTime = 67; break;
        case 189: differenceForDifferentTime = 128; break;
        case 190: differenceForDifferentTime = 131; break;
        case 191: differenceForDifferentTime = 231; break;
        case 192: differenceForDifferentTime = 51; break;
        case 193: differenceForDifferentTime = 37; break;
        case 194: differenceForDifferentTime = 196; break;
        case 195: differenceForDifferentTime = 85; break;
        case 196: differenceForDifferentTime = 114; break;
        case 197: differenceForDifferentTime = 9; break;
        case 198: differenceForDifferentTime = 64; break;
        case 199: differenceForDifferentTime = 21; break;
        case 200: differenceForDifferentTime = 48; break;
        case 201: differenceForDifferentTime = 178; break;
        case 202: differenceForDifferentTime = 98; break;
        case 203: differenceForDifferentTime = 132; break;
        case 204: differenceForDifferentTime = 175; break;
        case 205: differenceForDifferentTime = 200; break;
        case 206: differenceForDifferentTime = 135; break;
        case 207: differenceForDifferentTime = 100; break;
        case 208: differenceForDifferentTime = 156; break;
        case 209: differenceForDifferentTime = 22; break;
        case 210: differenceForDifferentTime = 210; break;
        case 211: differenceForDifferentTime = 137; break;
        case 212: differenceForDifferentTime = 180; break;
        case 213: differenceForDifferentTime = 88; break;
        case 214: differenceForDifferentTime = 10; break;
        case 215: differenceForDifferentTime = 247; break;
        case 216: differenceForDifferentTime = 142; break;
        case 217: differenceForDifferentTime = 235; break;
        case 218: differenceForDifferentTime = 19; break;
        case 219: differenceForDifferentTime = 86; break;
        case 220: differenceForDifferentTime = 226; break;
        case 221: differenceForDifferentTime = 245; break;
        case 222: differenceForDifferentTime = 23; break;
        case 223: differenceForDifferentTime = 20; break;
        case 224: differenceForDifferentTime = 58; break;
        case 225: differenceForDifferentTime = 76; break;
        case 226: differenceForDifferentTime = 12; break;
        case 227: differenceForDifferentTime = 3; break;
        case 228: differenceForDifferentTime = 254; break;
        case 229: differenceForDifferentTime = 2; break;
        case 230: differenceForDifferentTime = 46; break;
        case 231: differenceForDifferentTime = 91; break;
        case 232: differenceForDifferentTime = 183; break;
        case 233: differenceForDifferentTime = 124; break;
        case 234: differenceForDifferentTime = 244; break;
        case 235: differenceForDifferentTime = 136; break;
        case 236: differenceForDifferentTime = 165; break;
        case 237: differenceForDifferentTime = 177; break;
        case 238: differenceForDifferentTime = 153; break;
        case 239: differenceForDifferentTime = 84; break;
        case 240: differenceForDifferentTime = 213; break;
        case 241: differenceForDifferentTime = 78; break;
        case 242: differenceForDifferentTime = 92; break;
        case 243: differenceForDifferentTime = 209; break;
        case 244: differenceForDifferentTime = 149; break;
        case 245: differenceForDifferentTime = 15; break;
        case 246: differenceForDifferentTime = 129; break;
        case 247: differenceForDifferentTime = 116; break;
        case 248: differenceForDifferentTime = 73; break;
        case 249: differenceForDifferentTime = 206; break;
        case 250: differenceForDifferentTime = 173; break;
        case 251: differenceForDifferentTime = 140; break;
        case 252: differenceForDifferentTime = 103; break;
        case 253: differenceForDifferentTime = 202; break;
        case 254: differenceForDifferentTime = 94; break;
        default: differenceForDifferentTime = 101; break;
      }
      int differenceOfDifferentTime0 = differenceForDifferentTime;
      int mixedValue = arbitraryValue2 ^ correctionFactors;
      int differenceOfDifferentTime1 = (mixedValue & 0xff) - differenceOfDifferentTime0;
      if (differenceOfDifferentTime1 < 0) differenceOfDifferentTime1 += 256;
      int differenceOfDifferentTime2 = ((mixedValue & 0xffff) >>> 8) - differenceOfDifferentTime0;
      if (differenceOfDifferentTime2 < 0) differenceOfDifferentTime2 += 256;
      for (int whereIsErroneousCharacter = 0; whereIsErroneousCharacter < characters.length; whereIsErroneousCharacter++) {
        if (whereIsErroneousCharacter % 2 == 0) {
          characters[whereIsErroneousCharacter] = (char) (characters[whereIsErroneousCharacter] ^ differenceOfDifferentTime1);
          differenceOfDifferentTime1 = ((differenceOfDifferentTime1 >>> 3 | differenceOfDifferentTime1 << 5) ^ characters[whereIsErroneousCharacter]) & 0xff;
        } else {
          characters[whereIsErroneousCharacter] = (char) (characters[whereIsErroneousCharacter] ^ differenceOfDifferentTime2);
          differenceOfDifferentTime2 = ((differenceOfDifferentTime2 >>> 3 | differenceOfDifferentTime2 << 5) ^ characters[whereIsErroneousCharacter]) & 0xff;
        }
      }
      decodedStrings[position] = new String(characters).intern();
    }

    return decodedStrings[position];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
