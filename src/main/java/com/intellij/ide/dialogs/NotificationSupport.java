package com.intellij.ide.dialogs;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ActionSpec;
import com.intellij.ide.license.NotificationConfig;
import com.intellij.ide.license.NotificationGroupHolder;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsConfiguration;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.config.xml.RevocationList;

public final class NotificationSupport {
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  /**
   * Replaces the forward and backward focus traversal keys of a text area.
   */
  public static void applyFocusTraversalKeys(JTextArea area, long storeINFO) {
    try {
      Object[] forwardKeys = ReflectionBridge.args(KeyStroke.getKeyStroke(decodeString(1473226800 + 8161, -1473226800 - -2834, (int) storeINFO)));
      Method forwardKeysGetter = ReflectionBridge.findMethod(-5862860119073270695L, storeINFO);
      Set<AWTKeyStroke> forwardKeySet;
      try {
        forwardKeySet = (Set<AWTKeyStroke>) forwardKeysGetter.invoke(null, forwardKeys);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }

      area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeySet);

      Object[] backwardKeys = ReflectionBridge.args(KeyStroke.getKeyStroke(decodeString(1473226800 + 8160, 1473226800 + 1751, (int) storeINFO)));
      Method backwardKeysGetter = ReflectionBridge.findMethod(-5862860119073270695L, storeINFO);
      Set<AWTKeyStroke> backwardKeySet;
      try {
        backwardKeySet = (Set<AWTKeyStroke>) backwardKeysGetter.invoke(null, backwardKeys);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }

      area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeySet);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Shows a notification described by the given XML content; each described action opens its URL in the browser.
   * <p/>
   * Without a descriptor the title and content are shown as they are.
   */
  public static void showNotification(@NlsContexts.NotificationTitle String msg,
                                      @NlsContexts.NotificationContent String desc,
                                      long storeINFO,
                                      NotificationType type) {
    try {
      long parseKey = storeINFO ^ 0x1f5f6430fadeL;
      int parseKeyHigh = (int) (parseKey >>> 32);
      int parseKeyMiddle = (int) (parseKey << 32 >>> 48);
      int parseKeyLow = (int) (parseKey << 48 >>> 48);
      long notifyKey = storeINFO ^ 0x5aecd2f9da65L;
      long groupKey = storeINFO ^ 0x3e66afb7bc4L;
      long titleKey = storeINFO ^ 0x61a3b8fa239aL;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMiddle = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long contentKey = storeINFO ^ 0x56733c67bf35L;
      long typeKey = storeINFO ^ 0xdfbdd77699bL;
      int flagB = ControlFlags.readFlagB();

      Object[] parseArgs = ReflectionBridge.args(parseKeyHigh, parseKeyMiddle, msg, desc, (char) parseKeyLow);
      Method parse = ReflectionBridge.findMethod(-5790789154091319666L, storeINFO);
      NotificationConfig config;
      try {
        config = (NotificationConfig) parse.invoke(null, parseArgs);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }

      Object groupSource = config;
      if (storeINFO >= 0L) {
        if (flagB != 0 && config == null) {
          // no descriptor: the texts are shown unchanged
          Object[] notifyArgs = ReflectionBridge.args(msg, notifyKey, desc, type,
                                                      (Function<Notification, Notification>) notification -> notification);
          Method notify = ReflectionBridge.findMethod(-5790905436193221795L, storeINFO);
          try {
            notify.invoke(null, notifyArgs);
          }
          catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
          return;
        }
        Object[] groupArgs = ReflectionBridge.args(groupKey);
        Method groupGetter = ReflectionBridge.findMethod(-5791059377479346079L, storeINFO);
        try {
          groupSource = groupGetter.invoke(groupSource, groupArgs);
        }
        catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }
      NotificationGroupHolder group = (NotificationGroupHolder) groupSource;

      Object[] titleArgs = ReflectionBridge.args(titleKeyHigh, titleKeyMiddle, (char) titleKeyLow);
      Method titleGetter = ReflectionBridge.findMethod(-5790597671291963754L, storeINFO);
      String title;
      try {
        title = (String) titleGetter.invoke(config, titleArgs);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      Object[] contentArgs = ReflectionBridge.args(contentKey);
      Method contentGetter = ReflectionBridge.findMethod(-5790561741585105465L, storeINFO);
      String content;
      try {
        content = (String) contentGetter.invoke(config, contentArgs);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }

      Object typeSource = group;
      NotificationType notificationType;
      if (storeINFO > 0L && flagB != 0 && group == null) {
        notificationType = type;
      }
      else {
        if (storeINFO > 0L) {
          Object[] typeArgs = ReflectionBridge.args(typeKey);
          Method typeGetter = ReflectionBridge.findMethod(-5790961855036079331L, storeINFO);
          try {
            typeSource = typeGetter.invoke(typeSource, typeArgs);
          }
          catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
        notificationType = (NotificationType) typeSource;
      }

      // adds one browser action per described action
      Function<Notification, Notification> customizer = notification -> {
        try {
          long actionsKey = 12289312968020L;
          long actionsArgKey = actionsKey ^ 0x6393043fed9cL;
          int flagA = ControlFlags.readFlagA();
          Object[] actionsArgs = ReflectionBridge.args(actionsArgKey);
          Method actionsGetter = ReflectionBridge.findMethod(5479716995938998898L, actionsKey);
          Object actions;
          try {
            actions = actionsGetter.invoke(config, actionsArgs);
          }
          catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
          Object[] iteratorArgs = ReflectionBridge.noArgs();
          Method iteratorGetter = ReflectionBridge.findMethod(5509229914835941254L, actionsKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorGetter.invoke(actions, iteratorArgs);
          }
          catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionBridge.noArgs();
            Method hasNext = ReflectionBridge.findMethod(5497747415335849777L, actionsKey);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException x) {
              throw x.getTargetException();
            }
            if (!more) {
              break;
            }
            Object[] nextArgs = ReflectionBridge.noArgs();
            Method next = ReflectionBridge.findMethod(5509074843589178440L, actionsKey);
            Object item;
            try {
              item = next.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException x) {
              throw x.getTargetException();
            }
            ActionSpec action = (ActionSpec) item;
            Notification withAction = notification.addAction(NotificationAction.createSimple(() -> {
              try {
                long textKey = 39424606181348L;
                long textArgKey = textKey ^ 0x5634776f786L;
                Object[] textArgs = ReflectionBridge.args((int) (textArgKey >>> 32),
                                                          (int) (textArgKey << 32 >>> 48), (char) (int) (textArgKey << 48 >>> 48));
                Method textGetter = ReflectionBridge.findMethod(-7600316453752946389L, textKey);
                try {
                  return (String) textGetter.invoke(action, textArgs);
                }
                catch (InvocationTargetException x) {
                  throw x.getTargetException();
                }
              }
              catch (Throwable t) {
                throw rethrowUnchecked(t);
              }
            }, () -> {
              try {
                long urlKey = 138770171365644L;
                long urlArgKey = urlKey ^ 0x277b5ef1f601L;
                Object[] urlArgs = ReflectionBridge.args((int) (urlArgKey >>> 32),
                                                         (int) (urlArgKey << 32 >>> 48), (char) (int) (urlArgKey << 48 >>> 48));
                Method urlGetter = ReflectionBridge.findMethod(607531527009504864L, urlKey);
                String browseFrom;
                try {
                  browseFrom = (String) urlGetter.invoke(action, urlArgs);
                }
                catch (InvocationTargetException x) {
                  throw x.getTargetException();
                }
                BrowserUtil.browse(browseFrom);
              }
              catch (Throwable t) {
                throw rethrowUnchecked(t);
              }
            }));
            if (flagA != 0) {
              return withAction;
            }
          }
          return notification;
        }
        catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      };

      Object[] notifyArgs = ReflectionBridge.args(title, notifyKey, content, notificationType, customizer);
      Method notify = ReflectionBridge.findMethod(-5790905436193221795L, storeINFO);
      try {
        notify.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Parses the XML notification descriptor; returns {@code null} when the content is no descriptor or cannot be read.
   */
  private static NotificationConfig parseNotificationConfig(@NlsContexts.NotificationTitle int start,
                                                            int buf,
                                                            @NlsContexts.NotificationTitle String index,
                                                            String content,
                                                            char preserveStructureOfExtraExceptionTypes) {
    @NlsSafe
    long connect = (long) start << 32 | (long) buf << 48 >>> 32 | (long) preserveStructureOfExtraExceptionTypes << 48 >>> 48;
    int flagA = ControlFlags.readFlagA();
    try {
      Element notificationElement = JDOMUtil.load(content);
      if (decodeString(679335810 - (char) -23629, 679335810 - 23919, (int) connect).equals(notificationElement.getName())) {
        Namespace namespace = notificationElement.getNamespace();
        String ext = notificationElement.getChildText(decodeString(679335810 - (char) -23628, -679335810 - -(char) -14327, (int) connect), namespace);
        String contributedRole = ext;
        if (flagA == 0) {
          if (contributedRole == null) {
            return null;
          }
          contributedRole = notificationElement.getChildText(decodeString(679335810 - (char) -23623, 679335810 - (char) -12640, (int) connect), namespace);
        }
        String replaceEnv = notificationElement.getChildText(decodeString(679335810 - (char) -23622, -679335810 - -(char) -17876, (int) connect), namespace);

        // the group is chosen by comparing the descriptor's value with three known names
        boolean emitComment = decodeString(679335810 - (char) -23625, -679335810 - -(char) -15273, (int) connect).equals(replaceEnv);
        NotificationGroupHolder group;
        resolveGroup:
        {
          if (buf > 0 && flagA == 0) {
            if (emitComment) {
              group = (NotificationGroupHolder) ReflectionBridge.findField(6143681722129998001L, connect).get(null);
              break resolveGroup;
            }
            emitComment = decodeString(679335810 - (char) -23624, -679335810 - -24049, (int) connect).equals(replaceEnv);
          }
          if (flagA == 0) {
            if (emitComment) {
              group = (NotificationGroupHolder) ReflectionBridge.findField(6143601534533332384L, connect).get(null);
              if (start >= 0) {
                break resolveGroup;
              }
              emitComment = false;
            }
            else {
              emitComment = decodeString(679335810 - (char) -23619, 679335810 - (char) -23889, (int) connect).equals(replaceEnv);
            }
          }
          if (emitComment) {
            group = (NotificationGroupHolder) ReflectionBridge.findField(6143513368454909228L, connect).get(null);
            if (flagA == 0) {
              break resolveGroup;
            }
          }
          group = null;
        }

        Element altMappingElement = notificationElement.getChild(decodeString(679335810 - (char) -23618, 679335810 - 27299, (int) connect), namespace);
        Object mappingSource = altMappingElement;
        List altMappings;
        collectMappings:
        {
          if (buf >= 0) {
            if (mappingSource != null) {
              altMappings = new ArrayList<>();
              List children = altMappingElement.getChildren(decodeString(679335810 - (char) -23621, 679335810 - (char) -29025, (int) connect), namespace);
              Object[] iteratorArgs = ReflectionBridge.noArgs();
              Method iteratorGetter = ReflectionBridge.findMethod(6140744454898107323L, connect);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorGetter.invoke(children, iteratorArgs);
              }
              catch (InvocationTargetException x) {
                throw x.getTargetException();
              }
              do {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNext = ReflectionBridge.findMethod(6125705962808759928L, connect);
                boolean more;
                try {
                  more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                }
                catch (InvocationTargetException x) {
                  throw x.getTargetException();
                }
                if (!more) {
                  break;
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method next = ReflectionBridge.findMethod(6142108737415113985L, connect);
                Object item;
                try {
                  item = next.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException x) {
                  throw x.getTargetException();
                }
                Element altMappingChild = (Element) item;
                String key = altMappingChild.getChildText(decodeString(679335810 - (char) -23620, 679335810 - (char) -21380, (int) connect), namespace);
                if (flagA != 0) {
                  break collectMappings;
                }
                if (key == null) {
                  continue;
                }
                String value = altMappingChild.getChildText(decodeString(679335810 - (char) -23615, 679335810 - (char) -22207, (int) connect), namespace);
                if (buf > 0 && value != null) {
                  Object[] addArgs = ReflectionBridge.args(new NamedValue(key, value));
                  Method add = ReflectionBridge.findMethod(6127292909719995874L, connect);
                  try {
                    add.invoke(altMappings, addArgs);
                  }
                  catch (InvocationTargetException x) {
                    throw x.getTargetException();
                  }
                }
              }
              while (flagA == 0);
              if (buf <= 0 || flagA == 0) {
                break collectMappings;
              }
            }
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method emptyList = ReflectionBridge.findMethod(6141832825835526995L, connect);
            try {
              mappingSource = emptyList.invoke(null, emptyArgs);
            }
            catch (InvocationTargetException x) {
              throw x.getTargetException();
            }
          }
          altMappings = (List) mappingSource;
        }
        return new NotificationEntry(group, contributedRole, index, ext, altMappings);
      }
      return null;
    }
    catch (Throwable t) {
      return null;
    }
  }

  public static void registerAndNotify(@NlsContexts.NotificationTitle String text,
                                       @NlsContexts.NotificationContent long serializeObject,
                                       @NlsContexts.NotificationContent String content,
                                       NotificationType type,
                                       Function msgHandler) {
    try {
      Object[] scheduleArgs = ReflectionBridge.args(serializeObject ^ 0x363e7c42ccc8L, (ApplicationAction) application -> {
        try {
          long key = 131322378009465L;
          String displayName = decodeString(-541974450 + -(char) -15446, 542105520 - (char) -4372, (int) key);
          NotificationsConfiguration.getNotificationsConfiguration()
            .register(decodeString(-541974450 + -(char) -15449, 542105520 - (char) -6302, (int) key), NotificationDisplayType.STICKY_BALLOON);
          Object[] applyArgs = ReflectionBridge.args(new NotificationPayload(decodeString(-541974450 + -(char) -15449, 542105520 - (char) -6302, (int) key),
                                                                             text, content, type, displayName));
          Method apply = ReflectionBridge.findMethod(4204044298733930693L, key);
          Object notification;
          try {
            notification = apply.invoke(msgHandler, applyArgs);
          }
          catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
          Notifications.Bus.notify((Notification) notification);
        }
        catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      Method schedule = ReflectionBridge.findMethod(8494078670730232508L, serializeObject);
      try {
        schedule.invoke(null, scheduleArgs);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void invokeWithCallbacks(int connect,
                                         Consumer retryDuration,
                                         int size,
                                         Runnable dataInfo,
                                         char preserveStructureOfExtraExceptionTypes) {
    try {
      long flag = (long) connect << 32 | (long) size << 48 >>> 32 | (long) preserveStructureOfExtraExceptionTypes << 48 >>> 48;
      Object[] output = ReflectionBridge.args(flag ^ 0x21e19c6fa3d6L, new ConsumerRunnable(retryDuration, dataInfo));
      Method method = ReflectionBridge.findMethod(1945291516057775522L, flag);
      try {
        method.invoke(null, output);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Hands the application to the action on the EDT once it is ready; until then it retries after a delay.
   */
  public static void runWhenAppReady(@NotNull long preserve, @NotNull ApplicationAction destination) {
    try {
      int flag = ControlFlags.readFlagA();
      if (preserve <= 0L) {
        return;
      }
      if (flag == 0 && destination == null) {
        Object[] reportArgs = ReflectionBridge.args(0);
        Method report = ReflectionBridge.findMethod(-5112127321277549597L, preserve);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }

      final ApplicationAction captured = destination;
      SwingUtilities.invokeLater(() -> {
        try {
          long inject = 85103349351004L;
          long tryStartEnv = inject ^ 0x1b53bb23813cL;
          long insert = inject ^ 0x536c54623091L;
          int placeReturnObject = ControlFlags.readFlagA();
          Application application = ApplicationManager.getApplication();
          if (placeReturnObject != 0 || application == null || !LoadingState.APP_READY.isOccurred()) {
            // not loaded yet: try again later
            Object[] scheduleArgs = ReflectionBridge.args(application == null ? 3000L : 100L, tryStartEnv, (Runnable) () -> {
              try {
                long retryKey = 114990192763202L;
                Object[] retryArgs = ReflectionBridge.args(retryKey ^ 0x1d0edf61192cL, captured);
                Method retry = ReflectionBridge.findMethod(-6916072464573606056L, retryKey);
                try {
                  retry.invoke(null, retryArgs);
                }
                catch (InvocationTargetException x) {
                  throw x.getTargetException();
                }
              }
              catch (Throwable t) {
                throw rethrowUnchecked(t);
              }
            });
            Method schedule = ReflectionBridge.findMethod(4845525280742228355L, inject);
            try {
              schedule.invoke(null, scheduleArgs);
            }
            catch (InvocationTargetException x) {
              throw x.getTargetException();
            }
            if (placeReturnObject == 0) {
              return;
            }
          }
          boolean isDisposed = application.isDisposed();
          if (isDisposed) {
            Object[] disposedArgs = ReflectionBridge.args(insert);
            Method onDisposed = ReflectionBridge.findMethod(4845703072916485646L, inject);
            try {
              onDisposed.invoke(captured, disposedArgs);
            }
            catch (InvocationTargetException x) {
              throw x.getTargetException();
            }
            if (placeReturnObject == 0) {
              return;
            }
          }
          Object[] runArgs = ReflectionBridge.args(application);
          Method run = ReflectionBridge.findMethod(4845517638292049894L, inject);
          try {
            run.invoke(captured, runArgs);
          }
          catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Runs a task on the application executor.
   * <p/>
   * While the application is not ready, the call is repeated after three seconds.
   */
  public static void executeAsync(@NotNull Runnable destination, long msg) {
    try {
      int flagA = ControlFlags.readFlagB();
      if (msg > 0L && destination == null) {
        Object[] reportArgs = ReflectionBridge.args(1);
        Method report = ReflectionBridge.findMethod(-1253126555812830095L, msg);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }
      boolean ready = msg >= 0L && LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null;
      if (!ready) {
        if (msg >= 0L) {
          ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
          Object[] scheduleArgs = ReflectionBridge.args((Runnable) () -> {
            try {
              long tryStartEnv = 121126569347468L;
              Object[] retryArgs = ReflectionBridge.args(destination, tryStartEnv ^ 0x8f22e516670L);
              Method retry = ReflectionBridge.findMethod(-8579615883331948718L, tryStartEnv);
              try {
                retry.invoke(null, retryArgs);
              }
              catch (InvocationTargetException x) {
                throw x.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          }, 3000L, TimeUnit.MILLISECONDS);
          Method schedule = ReflectionBridge.findMethod(-1253019654996458332L, msg);
          try {
            schedule.invoke(scheduler, scheduleArgs);
          }
          catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
        if (flagA != 0) {
          return;
        }
      }
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = ReflectionBridge.args(destination);
      Method execute = ReflectionBridge.findMethod(-1244702695147888435L, msg);
      try {
        execute.invoke(executor, executeArgs);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Registers the task as an application lifecycle listener once the application is loaded; until then the call is
   * repeated after three seconds. A disposed application runs the task at once.
   */
  public static void runOnAppLifecycle(@NotNull long msg, @NotNull Runnable content) {
    try {
      long extName = msg ^ 0x771387b1f622L;
      int flagA = ControlFlags.readFlagA();
      if (content == null) {
        Object[] reportArgs = ReflectionBridge.args(2);
        Method report = ReflectionBridge.findMethod(3756644153218449103L, msg);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }
      if (msg < 0L) {
        return;
      }

      waitForReady:
      {
        if (!LoadingState.APP_READY.isOccurred()) {
          break waitForReady;
        }
        Application application = ApplicationManager.getApplication();
        if (flagA == 0) {
          if (application == null) {
            break waitForReady;
          }
          application = ApplicationManager.getApplication();
          if (application.isDisposed()) {
            content.run();
            return;
          }
        }
        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppReadyListener(content));
        return;
      }

      Object[] scheduleArgs = ReflectionBridge.args(3000L, extName, (Runnable) () -> {
        try {
          long keepItEnv = 87169681888740L;
          Object[] retryArgs = ReflectionBridge.args(keepItEnv ^ 0x6e615396a0a6L, content);
          Method retry = ReflectionBridge.findMethod(-7725823882603389953L, keepItEnv);
          try {
            retry.invoke(null, retryArgs);
          }
          catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      Method schedule = ReflectionBridge.findMethod(3756195404769834653L, msg);
      try {
        schedule.invoke(null, scheduleArgs);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Runs the task on the EDT unless a modal state is active; returns whether it was not skipped.
   */
  public static boolean runIfNotModal(Runnable parent, long keepItEnv) {
    try {
      long extName = keepItEnv ^ 0x46a1b2faeba7L;
      long this_path = keepItEnv ^ 0x1c382641dc67L;
      RevocationList<Boolean> runNotified = new RevocationList<>(Boolean.TRUE, extName);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long setKey = 73417510054634L;
          long valueKey = setKey ^ 0x38cc52ed1a3L;
          int flagB = ControlFlags.readFlagB();
          Application application = ApplicationManager.getApplication();
          if (application != null && ModalityState.current().dominates(ModalityState.nonModal())) {
            // a modal state is active: the result becomes false
            Object[] setArgs = ReflectionBridge.args(Boolean.FALSE, valueKey);
            Method set = ReflectionBridge.findMethod(7750228377199535604L, setKey);
            try {
              set.invoke(runNotified, setArgs);
            }
            catch (InvocationTargetException x) {
              throw x.getTargetException();
            }
            if (flagB != 0) {
              return;
            }
          }
          parent.run();
        }
        catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      Object[] getArgs = ReflectionBridge.args(this_path);
      Method get = ReflectionBridge.findMethod(5063340536733816821L, keepItEnv);
      Object result;
      try {
        result = get.invoke(runNotified, getArgs);
      }
      catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      return (Boolean) result;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static void throwFormattedError(int connect) {
    try {
      long flag = 131849116757012L;
      int flagA = ControlFlags.readFlagB();
      String pathFormat = decodeString(-2084275140 - -20367, 2084275140 - 11893, (int) flag);
      Object[] credentials = new Object[3];
      credentials[0] = decodeString(-2084275140 - -20376, 2084275140 - 12169, (int) flag);
      credentials[1] = decodeString(-2084275140 - -20377, -2084275140 - -30728, (int) flag);
      if (flagA != 0) {
        switch (connect) {
          case 1 -> credentials[2] = decodeString(-2084275140 - -20379, -2084275140 - -13804, (int) flag);
          case 2 -> credentials[2] = decodeString(-2084275140 - -20372, 2084275140 - (char) -32461, (int) flag);
          default -> credentials[2] = decodeString(-2084275140 - -20378, 2084275140 - 17774, (int) flag);
        }
      }
      String formatted = String.format(pathFormat, credentials);
      throw new IllegalArgumentException(formatted);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // decodes a table entry on first use and caches it
  private static String decodeString(int slot, int seed, int key) {
    int index = (slot ^ key ^ 0x67d0) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 50; break;
        case 1: shift = 242; break;
        case 2: shift = 207; break;
        case 3: shift = 85; break;
        case 4: shift = 4; break;
        case 5: shift = 139; break;
        case 6: shift = 166; break;
        case 7: shift = 92; break;
        case 8: shift = 172; break;
        case 9: shift = 42; break;
        case 10: shift = 66; break;
        case 11: shift = 168; break;
        case 12: shift = 145; break;
        case 13: shift = 179; break;
        case 14: shift = 227; break;
        case 15: shift = 175; break;
        case 16: shift = 220; break;
        case 17: shift = 192; break;
        case 18: shift = 255; break;
        case 19: shift = 75; break;
        case 20: shift = 197; break;
        case 21: shift = 69; break;
        case 22: shift = 240; break;
        case 23: shift = 17; break;
        case 24: shift = 181; break;
        case 25: shift = 24; break;
        case 26: shift = 222; break;
        case 27: shift = 186; break;
        case 28: shift = 138; break;
        case 29: shift = 191; break;
        case 30: shift = 159; break;
        case 31: shift = 11; break;
        case 32: shift = 254; break;
        case 33: shift = 189; break;
        case 34: shift = 88; break;
        case 35: shift = 71; break;
        case 36: shift = 136; break;
        case 37: shift = 63; break;
        case 38: shift = 82; break;
        case 39: shift = 112; break;
        case 40: shift = 93; break;
        case 41: shift = 126; break;
        case 42: shift = 65; break;
        case 43: shift = 91; break;
        case 44: shift = 10; break;
        case 45: shift = 144; break;
        case 46: shift = 125; break;
        case 47: shift = 95; break;
        case 48: shift = 187; break;
        case 49: shift = 134; break;
        case 50: shift = 122; break;
        case 51: shift = 106; break;
        case 52: shift = 62; break;
        case 53: shift = 23; break;
        case 54: shift = 89; break;
        case 55: shift = 41; break;
        case 56: shift = 211; break;
        case 57: shift = 67; break;
        case 58: shift = 174; break;
        case 59: shift = 148; break;
        case 60: shift = 198; break;
        case 61: shift = 176; break;
        case 62: shift = 21; break;
        case 63: shift = 243; break;
        case 64: shift = 202; break;
        case 65: shift = 115; break;
        case 66: shift = 35; break;
        case 67: shift = 3; break;
        case 68: shift = 8; break;
        case 69: shift = 161; break;
        case 70: shift = 20; break;
        case 71: shift = 94; break;
        case 72: shift = 76; break;
        case 73: shift = 103; break;
        case 74: shift = 208; break;
        case 75: shift = 14; break;
        case 76: shift = 209; break;
        case 77: shift = 97; break;
        case 78: shift = 224; break;
        case 79: shift = 28; break;
        case 80: shift = 212; break;
        case 81: shift = 182; break;
        case 82: shift = 86; break;
        case 83: shift = 178; break;
        case 84: shift = 109; break;
        case 85: shift = 98; break;
        case 86: shift = 230; break;
        case 87: shift = 43; break;
        case 88: shift = 30; break;
        case 89: shift = 129; break;
        case 90: shift = 107; break;
        case 91: shift = 113; break;
        case 92: shift = 228; break;
        case 93: shift = 78; break;
        case 94: shift = 233; break;
        case 95: shift = 120; break;
        case 96: shift = 153; break;
        case 97: shift = 173; break;
        case 98: shift = 217; break;
        case 99: shift = 36; break;
        case 100: shift = 149; break;
        case 101: shift = 49; break;
        case 102: shift = 7; break;
        case 103: shift = 199; break;
        case 104: shift = 64; break;
        case 105: shift = 51; break;
        case 106: shift = 248; break;
        case 107: shift = 48; break;
        case 108: shift = 237; break;
        case 109: shift = 250; break;
        case 110: shift = 238; break;
        case 111: shift = 210; break;
        case 112: shift = 167; break;
        case 113: shift = 39; break;
        case 114: shift = 40; break;
        case 115: shift = 184; break;
        case 116: shift = 203; break;
        case 117: shift = 213; break;
        case 118: shift = 22; break;
        case 119: shift = 229; break;
        case 120: shift = 215; break;
        case 121: shift = 137; break;
        case 122: shift = 53; break;
        case 123: shift = 70; break;
        case 124: shift = 164; break;
        case 125: shift = 2; break;
        case 126: shift = 214; break;
        case 127: shift = 74; break;
        case 128: shift = 245; break;
        case 129: shift = 185; break;
        case 130: shift = 58; break;
        case 131: shift = 205; break;
        case 132: shift = 68; break;
        case 133: shift = 38; break;
        case 134: shift = 116; break;
        case 135: shift = 196; break;
        case 136: shift = 57; break;
        case 137: shift = 155; break;
        case 138: shift = 111; break;
        case 139: shift = 44; break;
        case 140: shift = 188; break;
        case 141: shift = 143; break;
        case 142: shift = 130; break;
        case 143: shift = 200; break;
        case 144: shift = 108; break;
        case 145: shift = 127; break;
        case 146: shift = 80; break;
        case 147: shift = 0; break;
        case 148: shift = 119; break;
        case 149: shift = 124; break;
        case 150: shift = 194; break;
        case 151: shift = 47; break;
        case 152: shift = 55; break;
        case 153: shift = 225; break;
        case 154: shift = 218; break;
        case 155: shift = 9; break;
        case 156: shift = 54; break;
        case 157: shift = 221; break;
        case 158: shift = 90; break;
        case 159: shift = 133; break;
        case 160: shift = 201; break;
        case 161: shift = 158; break;
        case 162: shift = 226; break;
        case 163: shift = 147; break;
        case 164: shift = 16; break;
        case 165: shift = 152; break;
        case 166: shift = 18; break;
        case 167: shift = 105; break;
        case 168: shift = 121; break;
        case 169: shift = 193; break;
        case 170: shift = 162; break;
        case 171: shift = 101; break;
        case 172: shift = 234; break;
        case 173: shift = 52; break;
        case 174: shift = 140; break;
        case 175: shift = 15; break;
        case 176: shift = 151; break;
        case 177: shift = 83; break;
        case 178: shift = 37; break;
        case 179: shift = 34; break;
        case 180: shift = 128; break;
        case 181: shift = 6; break;
        case 182: shift = 32; break;
        case 183: shift = 56; break;
        case 184: shift = 247; break;
        case 185: shift = 169; break;
        case 186: shift = 146; break;
        case 187: shift = 195; break;
        case 188: shift = 241; break;
        case 189: shift = 104; break;
        case 190: shift = 99; break;
        case 191: shift = 206; break;
        case 192: shift = 157; break;
        case 193: shift = 180; break;
        case 194: shift = 114; break;
        case 195: shift = 100; break;
        case 196: shift = 60; break;
        case 197: shift = 1; break;
        case 198: shift = 27; break;
        case 199: shift = 154; break;
        case 200: shift = 26; break;
        case 201: shift = 190; break;
        case 202: shift = 13; break;
        case 203: shift = 132; break;
        case 204: shift = 163; break;
        case 205: shift = 72; break;
        case 206: shift = 61; break;
        case 207: shift = 231; break;
        case 208: shift = 251; break;
        case 209: shift = 165; break;
        case 210: shift = 87; break;
        case 211: shift = 118; break;
        case 212: shift = 110; break;
        case 213: shift = 232; break;
        case 214: shift = 102; break;
        case 215: shift = 156; break;
        case 216: shift = 73; break;
        case 217: shift = 25; break;
        case 218: shift = 131; break;
        case 219: shift = 223; break;
        case 220: shift = 123; break;
        case 221: shift = 142; break;
        case 222: shift = 244; break;
        case 223: shift = 249; break;
        case 224: shift = 246; break;
        case 225: shift = 216; break;
        case 226: shift = 239; break;
        case 227: shift = 117; break;
        case 228: shift = 135; break;
        case 229: shift = 12; break;
        case 230: shift = 96; break;
        case 231: shift = 84; break;
        case 232: shift = 160; break;
        case 233: shift = 150; break;
        case 234: shift = 59; break;
        case 235: shift = 177; break;
        case 236: shift = 31; break;
        case 237: shift = 204; break;
        case 238: shift = 33; break;
        case 239: shift = 5; break;
        case 240: shift = 19; break;
        case 241: shift = 81; break;
        case 242: shift = 77; break;
        case 243: shift = 235; break;
        case 244: shift = 183; break;
        case 245: shift = 45; break;
        case 246: shift = 170; break;
        case 247: shift = 46; break;
        case 248: shift = 253; break;
        case 249: shift = 219; break;
        case 250: shift = 252; break;
        case 251: shift = 29; break;
        case 252: shift = 79; break;
        case 253: shift = 171; break;
        case 254: shift = 236; break;
        default: shift = 141; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // builds the encoded string table from two length-prefixed chunks
  static {
    String[] decoded = new String[21];
    int count = 0;
    String chunk = "";
    int chunkLength = "".length();
    char partLength = '\u000b';
    int position = -1;
    int key = 57;
    boolean lastChunk = false;
    while (true) {
      position++;
      char[] chars = chunk.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 96; break;
          case 1: mask = 62; break;
          case 2: mask = 59; break;
          case 3: mask = 116; break;
          case 4: mask = 82; break;
          case 5: mask = 33; break;
          default: mask = 122; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += partLength) < chunkLength) {
        partLength = chunk.charAt(position);
        continue;
      }
      if (lastChunk) {
        break;
      }
      lastChunk = true;
      chunk = "";
      chunkLength = "".length();
      partLength = '\'';
      position = -1;
      key = 95;
    }
    encodedStrings = decoded;
    decodedStrings = new String[21];
  }
}
