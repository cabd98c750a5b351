package com.intellij.ide.consent;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.licensing.model.ActionProvider;
import com.intellij.ide.licensing.model.LicenseContext;
import com.intellij.ide.licensing.model.LicenseInfo;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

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
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

import com.intellij.license.store.ConsentStore;
import com.jetbrains.bean.props.ValidationResult;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

public final class NotificationUtil {
  private static int state;
  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  static {
    String[] strings = new String[21];
    int count = 0;
    setState(41);
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u000b';
    int offset = -1;
    int xorKey = 53;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 34;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 3;
            break;
          case 3:
            mask = 121;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 117;
            break;
          default:
            mask = 64;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Continue with the second packed block.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0018';
      offset = -1;
      xorKey = 12;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[21];
  }

  public static void applyFocusTraversalKeys(JTextArea textArea, long key) {
    try {
      Object[] forwardArgs = ReflectionBridge.args(KeyStroke.getKeyStroke(decodeString(1699453620 - 26020,
                                                                                       1699453620 - 29071, (int)key)));
      Method forwardMethod = ReflectionBridge.method(4344034237731901092L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set)forwardMethod.invoke(null, forwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = ReflectionBridge.args(KeyStroke.getKeyStroke(decodeString(1699453620 - 26019,
                                                                                        1699453620 - 9435, (int)key)));
      Method backwardMethod = ReflectionBridge.method(4344034237731901092L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set)backwardMethod.invoke(null, backwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotification(
    @NlsContexts.NotificationTitle String notificationTitle,
    @NlsContexts.NotificationContent String notificationContent,
    int keyHigh,
    short keyMid,
    NotificationType type,
    int keyLow) {
    try {
      // The three key parts form one 64-bit key.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long parseKey = key ^ 0x16a2fcb6efL;
      int parseKeyHigh = (int)(parseKey >>> 32);
      int parseKeyMid = (int)(parseKey << 32 >>> 48);
      int parseKeyLow = (int)(parseKey << 48 >>> 48);
      long notifyKey = key ^ 0x1f0f44fa185L;
      int notifyKeyHigh = (int)(notifyKey >>> 32);
      int notifyKeyMid = (int)(notifyKey << 32 >>> 48);
      int notifyKeyLow = (int)(notifyKey << 48 >>> 48);
      long licenseInfoKey = key ^ 0x42582232f03aL;
      long titleKey = key ^ 0x3d1c209c2f1cL;
      long textKey = key ^ 0x6adceef0723bL;
      long typeKey = key ^ 0x504d4bc5c69eL;
      int flag = getState();
      Object[] parseArgs = ReflectionBridge.args(parseKeyHigh, (short)parseKeyMid, parseKeyLow, notificationTitle,
                                                 notificationContent);
      Method parseMethod = ReflectionBridge.method(-7232077544331874302L, key);
      LicenseContext context;
      try {
        context = (LicenseContext)parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object infoSource = context;
      if (keyMid < 0) {
        if (flag != 0 && infoSource == null) {
          Object[] fallbackArgs = ReflectionBridge.args(notifyKeyHigh, notificationTitle, (short)notifyKeyMid,
                                                        notificationContent, notifyKeyLow, type,
                                                        (Function<Notification, Notification>)notification -> notification);
          Method fallbackMethod = ReflectionBridge.method(-7493410884197027864L, key);
          try {
            fallbackMethod.invoke(null, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] infoArgs = ReflectionBridge.args(licenseInfoKey);
        Method infoMethod = ReflectionBridge.method(-7231465557393606224L, key);
        try {
          infoSource = infoMethod.invoke(infoSource, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseInfo licenseInfo = (LicenseInfo)infoSource;

      Object[] titleArgs = ReflectionBridge.args(titleKey);
      Method titleMethod = ReflectionBridge.method(-7231851397612315010L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(context, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = ReflectionBridge.args(textKey);
      Method textMethod = ReflectionBridge.method(-7231875960279415225L, key);
      String text;
      try {
        text = (String)textMethod.invoke(context, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object typeSource = licenseInfo;
      NotificationType notificationType;
      if (keyLow > 0 && flag != 0 && typeSource == null) {
        notificationType = type;
      }
      else {
        if (keyLow > 0) {
          Object[] typeArgs = ReflectionBridge.args(typeKey);
          Method typeMethod = ReflectionBridge.method(-7231655829493038434L, key);
          try {
            typeSource = typeMethod.invoke(typeSource, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        notificationType = (NotificationType)typeSource;
      }

      Function<Notification, Notification> addActions = notification -> {
        try {
          long lambdaKey = 51947870083484L;
          long actionsKey = lambdaKey ^ 0x1f582edac7c8L;
          long actionKey = lambdaKey ^ 0x79b8eb809f48L;
          int lambdaFlag = getState();
          Object[] actionsArgs = ReflectionBridge.args(actionsKey);
          Method actionsMethod = ReflectionBridge.method(-2612396348465957690L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(context, actionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionBridge.noArgs();
          Method iteratorMethod = ReflectionBridge.method(-2827255805526627650L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator)iteratorMethod.invoke(actions, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionBridge.noArgs();
            Method hasNextMethod = ReflectionBridge.method(-2825477911232542682L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionBridge.noArgs();
            Method nextMethod = ReflectionBridge.method(-2825396501910167919L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActionProvider provider = (ActionProvider)next;
            Object[] actionArgs = ReflectionBridge.args(actionKey);
            Method actionMethod = ReflectionBridge.method(-2612341929912497645L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction)actionMethod.invoke(provider, actionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification result = notification.addAction(action);
            if (lambdaFlag == 0) {
              return result;
            }
          }
          return notification;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      Object[] notifyArgs = ReflectionBridge.args(notifyKeyHigh, title, (short)notifyKeyMid, text, notifyKeyLow,
                                                  notificationType, addActions);
      Method notifyMethod = ReflectionBridge.method(-7493410884197027864L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static LicenseContext parseDescriptor(@NlsContexts.NotificationTitle int keyHigh, short keyMid, int keyLow,
                                                @NlsContexts.NotificationTitle String title, String xml) {
    @NlsSafe long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    int code = getCode();
    try {
      Element element = JDOMUtil.load(xml);
      if (!decodeString(1909427760 - 27135, 1909427760 - 12254, (int)key).equals(element.getName())) {
        return null;
      }
      Namespace namespace = element.getNamespace();
      String firstText = element.getChildText(decodeString(1909427760 - 27136, 1909427760 - 8751, (int)key), namespace);
      String text = firstText;
      if (code == 0) {
        if (text == null) {
          return null;
        }
        text = element.getChildText(decodeString(1909427760 - 27129, 1909427760 - 8010, (int)key), namespace);
      }
      String licenseType = element.getChildText(decodeString(1909427760 - 27130, 1909427760 - 30059, (int)key), namespace);

      LicenseInfo licenseInfo;
      resolve:
      {
        int match;
        firstCheck:
        {
          match = decodeString(1909427760 - 27131, 1909427760 - 21682, (int)key).equals(licenseType) ? 1 : 0;
          if (keyHigh < 0 || code != 0) {
            break firstCheck;
          }
          if (match != 0) {
            licenseInfo = (LicenseInfo)ReflectionBridge.field(3263674170410962666L, key).get(null);
            match = code;
            if (keyMid < 0) {
              break firstCheck;
            }
            if (match == 0) {
              break resolve;
            }
          }
          match = decodeString(1909427760 - 27132, 1909427760 - (char)-31368, (int)key).equals(licenseType) ? 1 : 0;
        }
        secondCheck:
        {
          if (code != 0) {
            break secondCheck;
          }
          if (match != 0) {
            licenseInfo = (LicenseInfo)ReflectionBridge.field(3263491223023310013L, key).get(null);
            match = code;
            if (keyMid < 0) {
              break secondCheck;
            }
            if (match == 0) {
              break resolve;
            }
          }
          match = decodeString(1909427760 - 27125, -1909427760 - -11823, (int)key).equals(licenseType) ? 1 : 0;
        }
        if (match != 0) {
          licenseInfo = (LicenseInfo)ReflectionBridge.field(3263531919689054843L, key).get(null);
          if (code == 0) {
            break resolve;
          }
        }
        licenseInfo = null;
      }

      Element infosElement = element.getChild(decodeString(1909427760 - 27126, 1909427760 - 5435, (int)key), namespace);
      Object entriesSource = infosElement;
      List entries;
      collect:
      {
        if (keyHigh > 0) {
          if (entriesSource != null) {
            entries = new ArrayList<>();
            List infoElements = infosElement.getChildren(decodeString(1909427760 - 27127, 1909427760 - 13564, (int)key),
                                                         namespace);
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(3332338872150471471L, key);
            Iterator iterator;
            try {
              iterator = (Iterator)iteratorMethod.invoke(infoElements, iteratorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            do {
              Object[] hasNextArgs = ReflectionBridge.noArgs();
              Method hasNextMethod = ReflectionBridge.method(3332025587473415890L, key);
              boolean hasNext;
              try {
                hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ReflectionBridge.noArgs();
              Method nextMethod = ReflectionBridge.method(3332230003920971877L, key);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Element infoElement = (Element)next;
              String name = infoElement.getChildText(decodeString(1909427760 - 27128, -1909427760 - -6095, (int)key),
                                                     namespace);
              if (code != 0) {
                break collect;
              }
              if (name == null) {
                continue;
              }
              String value = infoElement.getChildText(decodeString(1909427760 - 27121, 1909427760 - 15539, (int)key),
                                                      namespace);
              if (keyMid >= 0 && value != null) {
                Object[] addArgs = ReflectionBridge.args(new TextPair(name, value));
                Method addMethod = ReflectionBridge.method(3370902788832875787L, key);
                try {
                  addMethod.invoke(entries, addArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            while (code == 0);
            if (keyMid < 0 || code == 0) {
              break collect;
            }
          }
          Object[] emptyArgs = ReflectionBridge.noArgs();
          Method emptyMethod = ReflectionBridge.method(3372062753854878877L, key);
          try {
            entriesSource = emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        entries = (List)entriesSource;
      }
      return new NotificationDescriptor(licenseInfo, text, title, firstText, entries);
    }
    catch (Throwable t) {
      return null;
    }
  }

  public static void configureNotification(ConsentStore store, LicenseContext context,
                                           long key) {
    try {
      long acceptKey = key ^ 0x63e7c1c6bb69L;
      int acceptKeyHigh = (int)(acceptKey >>> 32);
      int acceptKeyMid = (int)(acceptKey << 32 >>> 48);
      int acceptKeyLow = (int)(acceptKey << 48 >>> 48);
      long frequencyKey = key ^ 0x6d8e0e461b31L;
      long titleKey = key ^ 0x7c5c3484ef85L;
      long textKey = key ^ 0x2b9cfae8b2a2L;
      long typeSourceKey = key ^ 0x318362a30a3L;
      long typeKey = key ^ 0x110d5fdd0607L;
      long notifyKey = key ^ 0x40b0e057611cL;
      int notifyKeyHigh = (int)(notifyKey >>> 32);
      int notifyKeyMid = (int)(notifyKey << 32 >>> 48);
      int notifyKeyLow = (int)(notifyKey << 48 >>> 48);
      int flag = getState();
      Object title;
      choose:
      {
        fallback:
        {
          int decision;
          check:
          {
            Object[] acceptArgs = ReflectionBridge.args(acceptKeyHigh, (short)acceptKeyMid, acceptKeyLow);
            Method acceptMethod = ReflectionBridge.method(6561035186822875684L, key);
            try {
              decision = ((Boolean)acceptMethod.invoke(store, acceptArgs)).booleanValue() ? 1 : 0;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag == 0) {
              break check;
            }
            if (decision == 0) {
              break fallback;
            }
            if (key <= 0L) {
              title = context;
              break choose;
            }
            Object[] frequencyArgs = ReflectionBridge.args(frequencyKey);
            Method frequencyMethod = ReflectionBridge.method(6574561376554840431L, key);
            try {
              decision = (Integer)frequencyMethod.invoke(context, frequencyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (key >= 0L) {
            if (decision < 0) {
              break fallback;
            }
            decision = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (decision == 0) {
            break fallback;
          }
          Application application = ApplicationManager.getApplication();
          Object[] invokeLaterArgs = ReflectionBridge.args((Runnable)() -> {
            try {
              long lambdaKey = 19896364227504L;
              Object[] openDateArgs = ReflectionBridge.args(lambdaKey ^ 0x48aeb2d5999fL);
              Method openDateMethod = ReflectionBridge.method(-2768678453009026111L, lambdaKey);
              int openDate;
              try {
                openDate = (Integer)openDateMethod.invoke(context, openDateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] timeArgs = ReflectionBridge.noArgs();
              Method timeMethod = ReflectionBridge.method(-2721279453593987434L, lambdaKey);
              long time;
              try {
                time = (Long)timeMethod.invoke(null, timeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog notificationDialog = new InProductNotificationDialog(null, openDate, time);
              notificationDialog.show();
              notificationDialog.handleAction();
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, ModalityState.nonModal());
          Method invokeLaterMethod = ReflectionBridge.method(6377858357220571800L, key);
          try {
            invokeLaterMethod.invoke(application, invokeLaterArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != 0) {
            return;
          }
        }
        Object[] titleArgs = ReflectionBridge.args(titleKey);
        Method titleMethod = ReflectionBridge.method(6573580042318585575L, key);
        try {
          title = titleMethod.invoke(context, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] textArgs = ReflectionBridge.args(textKey);
      Method textMethod = ReflectionBridge.method(6573696766221420254L, key);
      Object text;
      try {
        text = textMethod.invoke(context, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short notifyMid = (short)notifyKeyMid;
      Object[] typeSourceArgs = ReflectionBridge.args(typeSourceKey);
      Method typeSourceMethod = ReflectionBridge.method(6574671768329140521L, key);
      Object typeSource;
      try {
        typeSource = typeSourceMethod.invoke(context, typeSourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionBridge.args(typeKey);
      Method typeMethod = ReflectionBridge.method(6573775610436878855L, key);
      Object type;
      try {
        type = typeMethod.invoke(typeSource, typeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionBridge.args(notifyKeyHigh, title, notifyMid, text, notifyKeyLow, type,
                                                  (Function<Notification, Notification>)notification -> {
        try {
          long lambdaKey = 114154844613465L;
          long actionsKey = lambdaKey ^ 0x57b59e7b750dL;
          long actionKey = lambdaKey ^ 0x31555b212d8dL;
          int lambdaFlag = getState();
          Object[] actionsArgs = ReflectionBridge.args(actionsKey);
          Method actionsMethod = ReflectionBridge.method(7600861970954782211L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(context, actionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionBridge.noArgs();
          Method iteratorMethod = ReflectionBridge.method(7640032681258719355L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator)iteratorMethod.invoke(actions, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionBridge.noArgs();
            Method hasNextMethod = ReflectionBridge.method(7641669734989314787L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionBridge.noArgs();
            Method nextMethod = ReflectionBridge.method(7642437268558507092L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActionProvider provider = (ActionProvider)next;
            Object[] actionArgs = ReflectionBridge.args(actionKey);
            Method actionMethod = ReflectionBridge.method(7600475517004069078L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction)actionMethod.invoke(provider, actionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification result = notification.addAction(action);
            if (lambdaFlag == 0) {
              return result;
            }
          }
          return notification;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method notifyMethod = ReflectionBridge.method(6384784585992646513L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void createNotification(@NlsContexts.NotificationTitle int keyHigh,
                                        @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String notificationTitle,
                                        short keyMid,
                                        @NlsContexts.NotificationContent String notificationContent,
                                        int keyLow,
                                        NotificationType type,
                                        Function function) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long readyKey = key ^ 0x3108896a2ca5L;
      Object[] readyArgs = ReflectionBridge.args((ApplicationCallback)application -> {
        try {
          long lambdaKey = 21029978411148L;
          long expireKey = lambdaKey ^ 0x56ed81188de8L;
          long notificationKey = lambdaKey ^ 0x4a7ea626ba5dL;
          int notificationKeyHigh = (int)(notificationKey >>> 32);
          int notificationKeyMid = (int)(notificationKey << 32 >>> 48);
          int notificationKeyLow = (int)(notificationKey << 48 >>> 48);
          Object[] expireArgs = ReflectionBridge.args((Predicate<Notification>)notification -> {
            try {
              long predicateKey = 87117357173684L;
              int predicateFlag = getState();
              Object[] typeArgs = ReflectionBridge.args(type, notification.getType());
              Method typeEquals = ReflectionBridge.method(-3890956402491743812L, predicateKey);
              boolean matches;
              try {
                matches = (Boolean)typeEquals.invoke(null, typeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (predicateFlag == 0) {
                return matches;
              }
              if (!matches) {
                return false;
              }
              Object[] titleArgs = ReflectionBridge.args(notificationTitle, notification.getTitle());
              Method titleEquals = ReflectionBridge.method(-3890956402491743812L, predicateKey);
              try {
                matches = (Boolean)titleEquals.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                return false;
              }
              Object[] contentArgs = ReflectionBridge.args(notificationContent, notification.getContent());
              Method contentEquals = ReflectionBridge.method(-3890956402491743812L, predicateKey);
              try {
                matches = (Boolean)contentEquals.invoke(null, contentArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return matches;
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, expireKey);
          Method expireMethod = ReflectionBridge.method(-7878801932381639424L, lambdaKey);
          try {
            expireMethod.invoke(null, expireArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionBridge.args(new ExpirableNotification(notificationKeyHigh, notificationTitle,
                                                                               notificationContent, type,
                                                                               (short)notificationKeyMid,
                                                                               notificationKeyLow));
          Method applyMethod = ReflectionBridge.method(-7980478087990629551L, lambdaKey);
          Object notification;
          try {
            notification = applyMethod.invoke(function, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification)notification);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (int)(readyKey >>> 32), (short)(int)(readyKey << 32 >>> 48), (int)(readyKey << 48 >>> 48));
      Method readyMethod = ReflectionBridge.method(4150212321455877715L, key);
      try {
        readyMethod.invoke(null, readyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void expireNotifications(Predicate predicate, long key) {
    try {
      int code = getCode();
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpirableNotification.class, null);
      int length = notifications.length;
      int index = 0;
      while (index < length) {
        ExpirableNotification notification = notifications[index];
        if (key >= 0L && code == 0) {
          Object[] testArgs = ReflectionBridge.args(notification);
          Method testMethod = ReflectionBridge.method(2074070576251331517L, key);
          boolean matches;
          try {
            matches = (Boolean)testMethod.invoke(predicate, testArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (code != 0) {
          break;
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runWithConsumer(int keyHigh, short keyMid, Consumer action, Runnable function, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long readyKey = key ^ 0x94e3c2c3b60L;
      Object[] readyArgs = ReflectionBridge.args(new ConsumerCallback(action, function), (int)(readyKey >>> 32),
                                                 (short)(int)(readyKey << 32 >>> 48), (int)(readyKey << 48 >>> 48));
      Method readyMethod = ReflectionBridge.method(3341033587667745174L, key);
      try {
        readyMethod.invoke(null, readyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void invokeWhenReady(@NotNull ApplicationCallback callback, int keyHigh, short keyMid, int keyLow) {
    SwingUtilities.invokeLater(() -> {
      try {
        long lambdaKey = 115857980642449L;
        long retryKey = lambdaKey ^ 0x7cbed1ad26d5L;
        long disposedKey = lambdaKey ^ 0x5ebcadf3fb9cL;
        int flag = getState();
        Application application = ApplicationManager.getApplication();
        if (flag == 0 || application == null || !LoadingState.APP_READY.isOccurred()) {
          // Retry later; sooner when the application already exists.
          Object[] retryArgs = ReflectionBridge.args(application == null ? 3000L : 100L, retryKey, (Runnable)() -> {
            try {
              long retryLambdaKey = 129167543944836L;
              long nextKey = retryLambdaKey ^ 0x33fa8784d223L;
              Object[] nextArgs = ReflectionBridge.args(callback, (int)(nextKey >>> 32), (short)(int)(nextKey << 32 >>> 48),
                                                        (int)(nextKey << 48 >>> 48));
              Method nextMethod = ReflectionBridge.method(-4098690262350606123L, retryLambdaKey);
              try {
                nextMethod.invoke(null, nextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method retryMethod = ReflectionBridge.method(-2975712938280262621L, lambdaKey);
          try {
            retryMethod.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != 0) {
            return;
          }
        }
        boolean disposed = application.isDisposed();
        if (disposed) {
          Object[] disposedArgs = ReflectionBridge.args(disposedKey);
          Method disposedMethod = ReflectionBridge.method(-2975473863739750713L, lambdaKey);
          try {
            disposedMethod.invoke(callback, disposedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != 0) {
            return;
          }
        }
        Object[] readyArgs = ReflectionBridge.args(application);
        Method readyMethod = ReflectionBridge.method(-3080232992544234654L, lambdaKey);
        try {
          readyMethod.invoke(callback, readyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  public static void runInBackgroundWhenReady(@NotNull Runnable runnable, long key) {
    try {
      if (key <= 0L) {
        return;
      }
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionBridge.args(runnable);
        Method executeMethod = ReflectionBridge.method(-68903468354024694L, key);
        try {
          executeMethod.invoke(executor, executeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionBridge.args((Runnable)() -> {
        try {
          long lambdaKey = 119706669270259L;
          Object[] retryArgs = ReflectionBridge.args(runnable, lambdaKey ^ 0x2b252fb33a3dL);
          Method retryMethod = ReflectionBridge.method(-4111416987307451533L, lambdaKey);
          try {
            retryMethod.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = ReflectionBridge.method(-26240146034298225L, key);
      try {
        scheduleMethod.invoke(scheduler, scheduleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void whenAppStarted(@NotNull long key, @NotNull Runnable action) {
    try {
      long retryKey = key ^ 0x4d2e58375478L;
      if (key <= 0L) {
        return;
      }
      if (LoadingState.APP_READY.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (application != null) {
          application = ApplicationManager.getApplication();
          if (application.isDisposed()) {
            action.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunOnAppStart(action));
          return;
        }
      }
      Object[] retryArgs = ReflectionBridge.args(3000L, retryKey, (Runnable)() -> {
        try {
          long lambdaKey = 121758631871442L;
          Object[] nextArgs = ReflectionBridge.args(lambdaKey ^ 0x3672e45de5eeL, action);
          Method nextMethod = ReflectionBridge.method(4802061432116312698L, lambdaKey);
          try {
            nextMethod.invoke(null, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method retryMethod = ReflectionBridge.method(-6622238370407967090L, key);
      try {
        retryMethod.invoke(null, retryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean runNonModal(Runnable runnable, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      Object[] invokeArgs = ReflectionBridge.args(runnable, key ^ 0x3488bccf34d0L, ModalityState.nonModal());
      Method invokeMethod = ReflectionBridge.method(4660067877965448623L, key);
      try {
        return (Boolean)invokeMethod.invoke(null, invokeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeInModality(Runnable runnable, @NotNull long key, @NotNull ModalityState modalityState) {
    try {
      long holderKey = key ^ 0x318d5b7da1baL;
      int holderKeyHigh = (int)(holderKey >>> 32);
      int holderKeyMid = (int)(holderKey << 32 >>> 48);
      int holderKeyLow = (int)(holderKey << 48 >>> 48);
      long resultKey = key ^ 0x3aac16ba962cL;
      ValidationResult<Boolean> value = new ValidationResult<>(Boolean.TRUE, holderKeyHigh, (short)holderKeyMid, holderKeyLow);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 13626437167695L;
          long setKey = lambdaKey ^ 0x7f2fdcca636cL;
          int code = getCode();
          Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(modalityState)) {
            Object[] setArgs = ReflectionBridge.args(Boolean.FALSE, setKey);
            Method setMethod = ReflectionBridge.method(7515067222140117599L, lambdaKey);
            try {
              setMethod.invoke(value, setArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (code == 0) {
              return;
            }
          }
          runnable.run();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object[] resultArgs = ReflectionBridge.args(resultKey);
      Method resultMethod = ReflectionBridge.method(8625423857489166627L, key);
      Object result;
      try {
        result = resultMethod.invoke(value, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void setState(int value) {
    state = value;
  }

  public static int getState() {
    return state;
  }

  public static int getCode() {
    int current = getState();
    if (current == 0) {
      return 39;
    }
    return 0;
  }

  private static String decodeString(int first, int second, int third) {
    int index = (first ^ third ^ 0xb5b) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();

      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 96;
          break;
        case 1:
          shift = 197;
          break;
        case 2:
          shift = 235;
          break;
        case 3:
          shift = 101;
          break;
        case 4:
          shift = 203;
          break;
        case 5:
          shift = 165;
          break;
        case 6:
          shift = 218;
          break;
        case 7:
          shift = 108;
          break;
        case 8:
          shift = 55;
          break;
        case 9:
          shift = 31;
          break;
        case 10:
          shift = 188;
          break;
        case 11:
          shift = 146;
          break;
        case 12:
          shift = 14;
          break;
        case 13:
          shift = 64;
          break;
        case 14:
          shift = 92;
          break;
        case 15:
          shift = 181;
          break;
        case 16:
          shift = 250;
          break;
        case 17:
          shift = 201;
          break;
        case 18:
          shift = 190;
          break;
        case 19:
          shift = 185;
          break;
        case 20:
          shift = 172;
          break;
        case 21:
          shift = 226;
          break;
        case 22:
          shift = 205;
          break;
        case 23:
          shift = 187;
          break;
        case 24:
          shift = 194;
          break;
        case 25:
          shift = 230;
          break;
        case 26:
          shift = 236;
          break;
        case 27:
          shift = 161;
          break;
        case 28:
          shift = 216;
          break;
        case 29:
          shift = 166;
          break;
        case 30:
          shift = 119;
          break;
        case 31:
          shift = 148;
          break;
        case 32:
          shift = 97;
          break;
        case 33:
          shift = 86;
          break;
        case 34:
          shift = 202;
          break;
        case 35:
          shift = 245;
          break;
        case 36:
          shift = 214;
          break;
        case 37:
          shift = 54;
          break;
        case 38:
          shift = 170;
          break;
        case 39:
          shift = 163;
          break;
        case 40:
          shift = 227;
          break;
        case 41:
          shift = 135;
          break;
        case 42:
          shift = 251;
          break;
        case 43:
          shift = 114;
          break;
        case 44:
          shift = 159;
          break;
        case 45:
          shift = 189;
          break;
        case 46:
          shift = 248;
          break;
        case 47:
          shift = 162;
          break;
        case 48:
          shift = 105;
          break;
        case 49:
          shift = 80;
          break;
        case 50:
          shift = 128;
          break;
        case 51:
          shift = 4;
          break;
        case 52:
          shift = 7;
          break;
        case 53:
          shift = 67;
          break;
        case 54:
          shift = 141;
          break;
        case 55:
          shift = 160;
          break;
        case 56:
          shift = 9;
          break;
        case 57:
          shift = 76;
          break;
        case 58:
          shift = 167;
          break;
        case 59:
          shift = 57;
          break;
        case 60:
          shift = 3;
          break;
        case 61:
          shift = 110;
          break;
        case 62:
          shift = 36;
          break;
        case 63:
          shift = 195;
          break;
        case 64:
          shift = 254;
          break;
        case 65:
          shift = 50;
          break;
        case 66:
          shift = 246;
          break;
        case 67:
          shift = 93;
          break;
        case 68:
          shift = 18;
          break;
        case 69:
          shift = 65;
          break;
        case 70:
          shift = 1;
          break;
        case 71:
          shift = 69;
          break;
        case 72:
          shift = 13;
          break;
        case 73:
          shift = 25;
          break;
        case 74:
          shift = 240;
          break;
        case 75:
          shift = 157;
          break;
        case 76:
          shift = 62;
          break;
        case 77:
          shift = 111;
          break;
        case 78:
          shift = 142;
          break;
        case 79:
          shift = 237;
          break;
        case 80:
          shift = 200;
          break;
        case 81:
          shift = 118;
          break;
        case 82:
          shift = 103;
          break;
        case 83:
          shift = 130;
          break;
        case 84:
          shift = 191;
          break;
        case 85:
          shift = 123;
          break;
        case 86:
          shift = 63;
          break;
        case 87:
          shift = 145;
          break;
        case 88:
          shift = 186;
          break;
        case 89:
          shift = 193;
          break;
        case 90:
          shift = 66;
          break;
        case 91:
          shift = 221;
          break;
        case 92:
          shift = 255;
          break;
        case 93:
          shift = 124;
          break;
        case 94:
          shift = 37;
          break;
        case 95:
          shift = 17;
          break;
        case 96:
          shift = 253;
          break;
        case 97:
          shift = 155;
          break;
        case 98:
          shift = 38;
          break;
        case 99:
          shift = 147;
          break;
        case 100:
          shift = 229;
          break;
        case 101:
          shift = 61;
          break;
        case 102:
          shift = 178;
          break;
        case 103:
          shift = 136;
          break;
        case 104:
          shift = 233;
          break;
        case 105:
          shift = 127;
          break;
        case 106:
          shift = 47;
          break;
        case 107:
          shift = 106;
          break;
        case 108:
          shift = 44;
          break;
        case 109:
          shift = 87;
          break;
        case 110:
          shift = 176;
          break;
        case 111:
          shift = 59;
          break;
        case 112:
          shift = 91;
          break;
        case 113:
          shift = 22;
          break;
        case 114:
          shift = 207;
          break;
        case 115:
          shift = 196;
          break;
        case 116:
          shift = 168;
          break;
        case 117:
          shift = 49;
          break;
        case 118:
          shift = 74;
          break;
        case 119:
          shift = 2;
          break;
        case 120:
          shift = 26;
          break;
        case 121:
          shift = 219;
          break;
        case 122:
          shift = 143;
          break;
        case 123:
          shift = 83;
          break;
        case 124:
          shift = 117;
          break;
        case 125:
          shift = 215;
          break;
        case 126:
          shift = 182;
          break;
        case 127:
          shift = 249;
          break;
        case 128:
          shift = 75;
          break;
        case 129:
          shift = 45;
          break;
        case 130:
          shift = 126;
          break;
        case 131:
          shift = 23;
          break;
        case 132:
          shift = 81;
          break;
        case 133:
          shift = 88;
          break;
        case 134:
          shift = 150;
          break;
        case 135:
          shift = 228;
          break;
        case 136:
          shift = 169;
          break;
        case 137:
          shift = 125;
          break;
        case 138:
          shift = 121;
          break;
        case 139:
          shift = 89;
          break;
        case 140:
          shift = 206;
          break;
        case 141:
          shift = 82;
          break;
        case 142:
          shift = 252;
          break;
        case 143:
          shift = 27;
          break;
        case 144:
          shift = 131;
          break;
        case 145:
          shift = 134;
          break;
        case 146:
          shift = 72;
          break;
        case 147:
          shift = 11;
          break;
        case 148:
          shift = 46;
          break;
        case 149:
          shift = 113;
          break;
        case 150:
          shift = 231;
          break;
        case 151:
          shift = 8;
          break;
        case 152:
          shift = 95;
          break;
        case 153:
          shift = 242;
          break;
        case 154:
          shift = 171;
          break;
        case 155:
          shift = 138;
          break;
        case 156:
          shift = 234;
          break;
        case 157:
          shift = 32;
          break;
        case 158:
          shift = 208;
          break;
        case 159:
          shift = 139;
          break;
        case 160:
          shift = 39;
          break;
        case 161:
          shift = 198;
          break;
        case 162:
          shift = 220;
          break;
        case 163:
          shift = 53;
          break;
        case 164:
          shift = 204;
          break;
        case 165:
          shift = 109;
          break;
        case 166:
          shift = 137;
          break;
        case 167:
          shift = 40;
          break;
        case 168:
          shift = 71;
          break;
        case 169:
          shift = 24;
          break;
        case 170:
          shift = 174;
          break;
        case 171:
          shift = 177;
          break;
        case 172:
          shift = 213;
          break;
        case 173:
          shift = 10;
          break;
        case 174:
          shift = 58;
          break;
        case 175:
          shift = 179;
          break;
        case 176:
          shift = 153;
          break;
        case 177:
          shift = 34;
          break;
        case 178:
          shift = 94;
          break;
        case 179:
          shift = 173;
          break;
        case 180:
          shift = 244;
          break;
        case 181:
          shift = 73;
          break;
        case 182:
          shift = 158;
          break;
        case 183:
          shift = 52;
          break;
        case 184:
          shift = 48;
          break;
        case 185:
          shift = 43;
          break;
        case 186:
          shift = 29;
          break;
        case 187:
          shift = 222;
          break;
        case 188:
          shift = 115;
          break;
        case 189:
          shift = 192;
          break;
        case 190:
          shift = 241;
          break;
        case 191:
          shift = 15;
          break;
        case 192:
          shift = 20;
          break;
        case 193:
          shift = 164;
          break;
        case 194:
          shift = 12;
          break;
        case 195:
          shift = 149;
          break;
        case 196:
          shift = 98;
          break;
        case 197:
          shift = 120;
          break;
        case 198:
          shift = 51;
          break;
        case 199:
          shift = 239;
          break;
        case 200:
          shift = 243;
          break;
        case 201:
          shift = 232;
          break;
        case 202:
          shift = 19;
          break;
        case 203:
          shift = 152;
          break;
        case 204:
          shift = 100;
          break;
        case 205:
          shift = 42;
          break;
        case 206:
          shift = 247;
          break;
        case 207:
          shift = 78;
          break;
        case 208:
          shift = 33;
          break;
        case 209:
          shift = 140;
          break;
        case 210:
          shift = 199;
          break;
        case 211:
          shift = 175;
          break;
        case 212:
          shift = 99;
          break;
        case 213:
          shift = 102;
          break;
        case 214:
          shift = 112;
          break;
        case 215:
          shift = 122;
          break;
        case 216:
          shift = 56;
          break;
        case 217:
          shift = 129;
          break;
        case 218:
          shift = 225;
          break;
        case 219:
          shift = 77;
          break;
        case 220:
          shift = 5;
          break;
        case 221:
          shift = 224;
          break;
        case 222:
          shift = 116;
          break;
        case 223:
          shift = 104;
          break;
        case 224:
          shift = 60;
          break;
        case 225:
          shift = 156;
          break;
        case 226:
          shift = 41;
          break;
        case 227:
          shift = 132;
          break;
        case 228:
          shift = 184;
          break;
        case 229:
          shift = 217;
          break;
        case 230:
          shift = 212;
          break;
        case 231:
          shift = 30;
          break;
        case 232:
          shift = 180;
          break;
        case 233:
          shift = 35;
          break;
        case 234:
          shift = 223;
          break;
        case 235:
          shift = 68;
          break;
        case 236:
          shift = 85;
          break;
        case 237:
          shift = 154;
          break;
        case 238:
          shift = 28;
          break;
        case 239:
          shift = 107;
          break;
        case 240:
          shift = 144;
          break;
        case 241:
          shift = 16;
          break;
        case 242:
          shift = 84;
          break;
        case 243:
          shift = 70;
          break;
        case 244:
          shift = 211;
          break;
        case 245:
          shift = 183;
          break;
        case 246:
          shift = 6;
          break;
        case 247:
          shift = 238;
          break;
        case 248:
          shift = 133;
          break;
        case 249:
          shift = 209;
          break;
        case 250:
          shift = 79;
          break;
        case 251:
          shift = 90;
          break;
        case 252:
          shift = 151;
          break;
        case 253:
          shift = 0;
          break;
        case 254:
          shift = 21;
          break;
        default:
          shift = 210;
          break;
      }

      int seed = second ^ third;
      int part1 = (seed & 0xff) - shift;
      if (part1 < 0) part1 += 256;
      int part2 = ((seed & 0xffff) >>> 8) - shift;
      if (part2 < 0) part2 += 256;

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ part1);
          part1 = ((part1 >>> 3 | part1 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ part2);
          part2 = ((part2 >>> 3 | part2 << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
