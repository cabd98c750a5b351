package com.intellij.ide.feedback;

import com.intellij.dispatch.Registry2;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.AppModel;
import com.intellij.ide.session.ClientSessionBase;
import com.intellij.ide.remote.LinkBuilder;
import com.intellij.ide.licensing.LookupException;
import com.intellij.ide.remote.SessionTarget;
import com.intellij.ide.consent.ConsentHolder;
import com.intellij.ide.licensing.ConsentState;
import com.intellij.ide.remote.consent.DefaultConsentHolder;
import com.intellij.ide.dialogs.AuthSession;
import com.intellij.ide.dialogs.ConsentHandler;
import com.intellij.ide.license.AccountAuthManager;
import com.intellij.ide.licensing.Asset;
import com.intellij.ide.remote.license.AuthConnector;
import com.intellij.ide.remote.license.AuthRequest;
import com.intellij.ide.remote.license.AuthSettings;
import com.intellij.ide.remote.license.ConsentEntity;
import com.intellij.ide.license.ProjectHandler;
import com.intellij.ide.settings.session.EventLogger;
import com.intellij.ide.remote.report.ReportLevel;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ErrorReporter {
  private static final Logger LOG;
  private final List<Consumer<String>> listeners;
  @NotNull
  private final ConsentHandler session;
  @NotNull
  private final ConsentHolder backend;
  @NotNull
  private final EventLogger errorHandler;
  @NotNull
  private final Runnable onDone;
  @Nullable
  private ActionHandle panel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table chunk by chunk; each chunk is prefixed by its length.
  static {
    long stringKey = 115390716351570L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0018';
    int position = -1;
    int key = 107;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0 : mask = 95; break;
          case 1 : mask = 16; break;
          case 2 : mask = 81; break;
          case 3 : mask = 60; break;
          case 4 : mask = 12; break;
          case 5 : mask = 75; break;
          default : mask = 126; break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u000f';
      position = -1;
      key = 83;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[20];
    LOG = Logger.getInstance(decryptString(-2125037910 - -(char) -9895, -2125037910 - -(char) -28960, (int) stringKey));
  }

  public ErrorReporter(@NotNull ConsentHandler session, @NotNull EventLogger errorHandler, @NotNull Runnable onDone, long x) {
    try {
      long accountKey = x ^ 0x79fb299574fL;
      listeners = new ArrayList<>();
      this.session = session;
      Object[] accountArgs = ReflectionBridge.args(accountKey);
      Method accountMethod = ReflectionBridge.method(-4500907289037023747L, x);
      AccountAuthManager accountManager;
      try {
        accountManager = (AccountAuthManager)accountMethod.invoke(session, accountArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      backend = new DefaultConsentHolder(accountManager, (ConsentEntity)ReflectionBridge.field(-4500797521945407637L, x).get(null));
      this.onDone = onDone;
      this.errorHandler = errorHandler;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public ActionHandle getPanel(long x) {
    try {
      return (ActionHandle)ReflectionBridge.field(3203962137382908069L, x).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullProductName(long x) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName2(int keyHigh, int keyMid, char keyLow) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List createActions(int keyHigh, int keyMid, char keyLow) {
    try {
      long x = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long messageKey = x ^ 0x44aaf89c3c7dL;
      long versionKey = x ^ 0x6cc21c1b364cL;
      int versionKeyHigh = (int)(versionKey >>> 32);
      int versionKeyMid = (int)(versionKey << 32 >>> 48);
      int versionKeyLow = (int)(versionKey << 48 >>> 48);
      long accountKey = x ^ 0x1c2ce75e4039L;
      long checkKey = x ^ 0x2d1ab42ad4aeL;
      int checkKeyHigh = (int)(checkKey >>> 32);
      int checkKeyMid = (int)(checkKey << 32 >>> 48);
      int checkKeyLow = (int)(checkKey << 48 >>> 48);

      Object[] copyArgs = ReflectionBridge.args(decryptString(2054522250 - (char) -14041, 2054522250 - (char) -158, (int) x), messageKey, new Object[0]);
      Method copyMethod = ReflectionBridge.method(8150517678620409854L, x);
      String copyText;
      try {
        copyText = (String)copyMethod.invoke(null, copyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction copyAction = new CopyAction(this, copyText);
      int flag = ErrorFlags.primaryFlag();

      Object[] submitArgs = ReflectionBridge.args(decryptString(2054522250 - (char) -14040, -2054522250 - -(char) -27039, (int) x), messageKey, new Object[0]);
      Method submitMethod = ReflectionBridge.method(8150517678620409854L, x);
      String submitText;
      try {
        submitText = (String)submitMethod.invoke(null, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SubmitAction submitAction = new SubmitAction(this, submitText);

      String browseKey = decryptString(2054522250 - (char) -14039, -2054522250 - -(char) -29112, (int) x);
      Object[] browseParams = new Object[1];
      Object[] versionArgs = ReflectionBridge.args(versionKeyHigh, versionKeyMid, (char) versionKeyLow);
      Method versionMethod = ReflectionBridge.method(8181434362064924722L, x);
      String version;
      try {
        version = (String)versionMethod.invoke(this, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      browseParams[0] = version;
      Object[] browseArgs = ReflectionBridge.args(browseKey, messageKey, browseParams);
      Method browseMethod = ReflectionBridge.method(8150517678620409854L, x);
      String browseText;
      try {
        browseText = (String)browseMethod.invoke(null, browseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction openInBrowserAction = new OpenBrowserAction(this, browseText);

      Object accountManager = ReflectionBridge.field(8181357582953953958L, x).get(this);
      Object[] accountArgs = ReflectionBridge.args(accountKey);
      Method accountMethod = ReflectionBridge.method(8168985559369774232L, x);
      AppModel appAccount;
      try {
        appAccount = (AppModel)accountMethod.invoke(accountManager, accountArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flag != 0) {
        if (appAccount != null) {
          Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, checkKeyMid, (char) checkKeyLow);
          Method checkMethod = ReflectionBridge.method(8190980502743359572L, x);
          boolean browserPreferred;
          try {
            browserPreferred = ((Boolean)checkMethod.invoke(appAccount, checkArgs)).booleanValue();
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (browserPreferred) {
            openInBrowserAction.putValue(decryptString(2054522250 - (char) -14038, 2054522250 - (char) -22060, (int) x), true);
            Object[] listArgs = ReflectionBridge.args(new Action[] {openInBrowserAction, copyAction, submitAction});
            Method listMethod = ReflectionBridge.method(8181777638088023965L, x);
            try {
              return (List)listMethod.invoke(null, listArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        copyAction.putValue(decryptString(2054522250 - (char) -14045, -2054522250 - -(char) -26002, (int) x), true);
      }

      Action[] actions = new Action[2];
      actions[0] = copyAction;
      actions[1] = submitAction;
      Object[] listArgs = ReflectionBridge.args(actions);
      Method listMethod = ReflectionBridge.method(8181777638088023965L, x);
      List list;
      try {
        list = (List)listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        CodeWithMeGuestBundle.setGuardTokens(new String[2]);
      }
      return list;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void openBrowser(int keyHigh, int keyMid, char keyLow) {
    try {
      long x = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long noticeKey = x ^ 0x2e2314c23bdbL;
      int noticeKeyHigh = (int)(noticeKey >>> 32);
      int noticeKeyMid = (int)(noticeKey << 32 >>> 48);
      int noticeKeyLow = (int)(noticeKey << 48 >>> 48);
      long providerKey = x ^ 0x438471972f67L;
      long builderKey = x ^ 0xfdda5dab72eL;
      long contextKey = x ^ 0xa3ed6f30726L;
      long urlKey = x ^ 0x33fa8a2cbc19L;

      Object noticeTarget = ReflectionBridge.field(3932125219720555530L, x).get(this);
      Object[] noticeArgs = ReflectionBridge.args(ReflectionBridge.field(3931949232295587530L, x).get(null), noticeKeyHigh, noticeKeyMid,
                                                  (char) noticeKeyLow, ReflectionBridge.field(3932063899487721109L, x).get(null));
      Method noticeMethod = ReflectionBridge.method(3932156278706841084L, x);
      try {
        noticeMethod.invoke(noticeTarget, noticeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providerArgs = ReflectionBridge.args(providerKey);
      Method providerMethod = ReflectionBridge.method(3922827506792737019L, x);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderArgs = ReflectionBridge.args(builderKey);
      Method builderMethod = ReflectionBridge.method(3916877618846224542L, x);
      LinkBuilder linkBuilder;
      try {
        linkBuilder = (LinkBuilder)builderMethod.invoke(provider, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object contextSource = ReflectionBridge.field(3933071230760287673L, x).get(this);
      Object[] contextArgs = ReflectionBridge.args(contextKey);
      Method contextMethod = ReflectionBridge.method(3909413682344014727L, x);
      Object context;
      try {
        context = contextMethod.invoke(contextSource, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = ReflectionBridge.args(context, urlKey, false);
      Method urlMethod = ReflectionBridge.method(3937371099119848848L, x);
      String url;
      try {
        url = (String)urlMethod.invoke(linkBuilder, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void submitReport(Runnable onCollect, long x, Runnable onComplete) {
    try {
      long statusKey = x ^ 0x45f2236f0feL;
      int statusKeyHigh = (int)(statusKey >>> 32);
      int statusKeyMid = (int)(statusKey << 32 >>> 48);
      int statusKeyLow = (int)(statusKey << 48 >>> 48);
      long sessionKey = x ^ 0x1a6b58210e3cL;

      Object target = ReflectionBridge.field(-1411386059063183630L, x).get(this);
      Object[] statusArgs = ReflectionBridge.args(statusKeyHigh, statusKeyMid, (char) statusKeyLow);
      Method statusMethod = ReflectionBridge.method(-1410953654726895149L, x);
      try {
        statusMethod.invoke(target, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      onCollect.run();

      Object[] asyncArgs = ReflectionBridge.args((Callable<SubmitSession>)() -> {
        try {
          long innerKey = 109632042894946L;
          Object[] sessionArgs = ReflectionBridge.args(innerKey ^ 0x5ce8d6948cf1L);
          Method sessionMethod = ReflectionBridge.method(565901544257000108L, innerKey);
          try {
            return (SubmitSession)sessionMethod.invoke(this, sessionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, sessionKey, (Consumer<SubmitSession>)submitSession -> {
        try {
          long innerKey = 127303763880598L;
          long messageKey = innerKey ^ 0x43424a88a6d0L;
          long errorKey = innerKey ^ 0x1e505ddcd624L;
          long detailsKey = innerKey ^ 0x1bc4554ada94L;
          long storeKey = innerKey ^ 0x7eb2e3e5b862L;
          int storeKeyHigh = (int)(storeKey >>> 32);
          int storeKeyMid = (int)(storeKey << 32 >>> 48);
          int storeKeyLow = (int)(storeKey << 48 >>> 48);
          long pageKey = innerKey ^ 0x3a2e01004dd8L;
          long finishKey = innerKey ^ 0x16ccc81d15bbL;
          int flag = ErrorFlags.secondaryFlag();
          if (flag != 0) {
            return;
          }
          if ((Registry2)ReflectionBridge.field(-1502774578805159735L, innerKey).get(submitSession) == null) {
            ((Logger)ReflectionBridge.field(-1502904998858341355L, innerKey).get(null))
              .error(decryptString(-933218400 - 4311, 933218400 + 13984, (int) innerKey));
            Object[] messageArgs = ReflectionBridge.args(decryptString(-933218400 - 4314, -933218400 - -3292, (int) innerKey), messageKey,
                                                         new Object[0]);
            Method messageMethod = ReflectionBridge.method(-1463261627026414253L, innerKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArgs = ReflectionBridge.args(message, errorKey, ReflectionBridge.field(-1503042649912921217L, innerKey).get(null));
            Method errorMethod = ReflectionBridge.method(-1502673244157418850L, innerKey);
            try {
              errorMethod.invoke(this, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          try {
            Object backendTarget = ReflectionBridge.field(-1502229164571254773L, innerKey).get(this);
            Object backendSource = ReflectionBridge.field(-1502229164571254773L, innerKey).get(this);
            Object[] detailsArgs = ReflectionBridge.args(detailsKey);
            Method detailsMethod = ReflectionBridge.method(-1444785777500000715L, innerKey);
            Object details;
            try {
              details = detailsMethod.invoke(backendSource, detailsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] storeArgs = ReflectionBridge.args(storeKeyHigh, storeKeyMid, (char) storeKeyLow, details,
                                                       ReflectionBridge.field(-1502573092728321445L, innerKey).get(submitSession));
            Method storeMethod = ReflectionBridge.method(-1451843387145076526L, innerKey);
            try {
              storeMethod.invoke(backendTarget, storeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable)ReflectionBridge.field(-1502617690672879806L, innerKey).get(this)).run();
            Object[] pageArgs = ReflectionBridge.args(pageKey);
            Method pageMethod = ReflectionBridge.method(-1503552815953522323L, innerKey);
            try {
              pageMethod.invoke(this, pageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object finishTarget = ReflectionBridge.field(-1502229164571254773L, innerKey).get(this);
            Object[] finishArgs = ReflectionBridge.args(finishKey, false);
            Method finishMethod = ReflectionBridge.method(-1502842355886531011L, innerKey);
            try {
              finishMethod.invoke(finishTarget, finishArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Exception exception) {
            ((Logger)ReflectionBridge.field(-1502904998858341355L, innerKey).get(null)).error(exception);
            Object[] errorArgs = ReflectionBridge.args(exception.getMessage(), errorKey,
                                                       ReflectionBridge.field(-1503042649912921217L, innerKey).get(null));
            Method errorMethod = ReflectionBridge.method(-1502673244157418850L, innerKey);
            try {
              errorMethod.invoke(this, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          finally {
            onComplete.run();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, (Consumer<Exception>)error -> {
        try {
          long innerKey = 30684259889490L;
          long detailKey = innerKey ^ 0x5c6a7fcabb03L;
          long errorKey = innerKey ^ 0x7670562a0de0L;
          int flag = ErrorFlags.secondaryFlag();
          ((Logger)ReflectionBridge.field(3522083179912830929L, innerKey).get(null)).error(error);
          String message = error.getMessage();
          boolean knownError = error instanceof LookupException;
          if (flag == 0) {
            if (knownError) {
              LookupException lookupException = (LookupException)error;
              Object[] detailArgs = ReflectionBridge.args(detailKey);
              Method detailMethod = ReflectionBridge.method(3486991479265839505L, innerKey);
              String detail;
              try {
                detail = (String)detailMethod.invoke(lookupException, detailArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!StringUtil.isEmpty(detail)) {
                Object[] messageArgs = ReflectionBridge.args(detailKey);
                Method messageMethod = ReflectionBridge.method(3486991479265839505L, innerKey);
                try {
                  message = (String)messageMethod.invoke(lookupException, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            knownError = error instanceof ErrorException;
          }
          ReportLevel level;
          if (knownError) {
            level = (ReportLevel)ReflectionBridge.field(3522975047875267925L, innerKey).get(null);
          }
          else {
            level = (ReportLevel)ReflectionBridge.field(3521945254055602363L, innerKey).get(null);
          }
          Object[] errorArgs = ReflectionBridge.args(message, errorKey, level);
          Method errorMethod = ReflectionBridge.method(3522103553348188506L, innerKey);
          try {
            errorMethod.invoke(this, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          onComplete.run();
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method asyncMethod = ReflectionBridge.method(-1410987519346490221L, x);
      try {
        asyncMethod.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void openReportPage(long x) {
    try {
      long clientKey = x ^ 0x6850f32ebf0dL;
      long clientValueKey = x ^ 0x437c9df1ebd5L;
      long clientIdKey = x ^ 0x698d0ab7db34L;
      long accountKey = x ^ 0x21ea544a974cL;
      long accountIdKey = x ^ 0x1303a950818aL;
      long applicationKey = x ^ 0x6bead3a52203L;
      long applicationIdKey = x ^ 0x650237c1cc87L;
      long descriptorKey = x ^ 0x240927632744L;
      long builderKey = x ^ 0x4d42ec9b26ceL;
      long urlKey = x ^ 0x6b939bbd28aeL;
      int urlKeyHigh = (int)(urlKey >>> 32);
      int urlKeyMid = (int)(urlKey << 32 >>> 48);
      int urlKeyLow = (int)(urlKey << 48 >>> 48);
      int flag = ErrorFlags.primaryFlag();

      Object[] clientArgs = ReflectionBridge.args(clientKey);
      Method clientMethod = ReflectionBridge.method(-6477718870999517039L, x);
      ClientSessionBase clientId;
      try {
        clientId = (ClientSessionBase)clientMethod.invoke(null, clientArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clientValueArgs = ReflectionBridge.args(clientValueKey);
      Method clientValueMethod = ReflectionBridge.method(-6476987092626481198L, x);
      Object clientValue;
      try {
        clientValue = clientValueMethod.invoke(clientId, clientValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clientIdArgs = ReflectionBridge.args(clientIdKey);
      Method clientIdMethod = ReflectionBridge.method(-6424272037702865448L, x);
      int clientIdValue;
      try {
        clientIdValue = (Integer)clientIdMethod.invoke(clientValue, clientIdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String clientIdStr = Integer.toString(clientIdValue);

      Object accountManager = ReflectionBridge.field(-6413345055725064749L, x).get(this);
      Object[] accountArgs = ReflectionBridge.args(accountKey);
      Method accountMethod = ReflectionBridge.method(-6473030752608771091L, x);
      AppModel appAccount;
      try {
        appAccount = (AppModel)accountMethod.invoke(accountManager, accountArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object accountId = appAccount;
      if (x > 0L) {
        if (flag != 0 && appAccount == null) {
          accountId = null;
        }
        else {
          Object[] accountIdArgs = ReflectionBridge.args(accountIdKey);
          Method accountIdMethod = ReflectionBridge.method(-6460982364232413068L, x);
          try {
            accountId = accountIdMethod.invoke(appAccount, accountIdArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      String appAccountId = (String)accountId;

      Object association = ReflectionBridge.field(-6413133877809757039L, x).get(this);
      Object[] applicationArgs = ReflectionBridge.args(applicationKey);
      Method applicationMethod = ReflectionBridge.method(-6468803043369314530L, x);
      Object application;
      try {
        application = applicationMethod.invoke(association, applicationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applicationIdArgs = ReflectionBridge.args(applicationIdKey);
      Method applicationIdMethod = ReflectionBridge.method(-6414758587382520972L, x);
      String applicationId;
      try {
        applicationId = (String)applicationIdMethod.invoke(application, applicationIdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descriptorArgs = ReflectionBridge.args(descriptorKey);
      Method descriptorMethod = ReflectionBridge.method(-6471214556361768716L, x);
      Object descriptor;
      try {
        descriptor = descriptorMethod.invoke(clientId, descriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionBridge.args(builderKey);
      Method builderMethod = ReflectionBridge.method(-6427601090516819254L, x);
      Object urlBuilder;
      try {
        urlBuilder = builderMethod.invoke(descriptor, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionBridge.args(appAccountId, urlKeyHigh, clientIdStr, urlKeyMid, applicationId, (char) urlKeyLow);
      Method urlMethod = ReflectionBridge.method(-6424324946534424099L, x);
      String url;
      try {
        url = (String)urlMethod.invoke(urlBuilder, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0 && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void editSettings(long x, JComponent panel) {
    try {
      long settingsKey = x ^ 0x466ca86020b5L;
      Object target = ReflectionBridge.field(-6693568518673073792L, x).get(this);
      Object[] settingsArgs = ReflectionBridge.args(ReflectionBridge.field(-6693744231219610816L, x).get(null), settingsKey);
      Method settingsMethod = ReflectionBridge.method(-6694544891247737214L, x);
      try {
        settingsMethod.invoke(target, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(panel);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addListener(Consumer p, long x) {
    try {
      Object target = ReflectionBridge.field(-2026331613524474102L, x).get(this);
      Object[] listenerArgs = ReflectionBridge.args(p);
      Method addMethod = ReflectionBridge.method(-2063795515417300047L, x);
      try {
        addMethod.invoke(target, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private SubmitSession createSession(long x) throws LookupException {
    try {
      long stateKey = x ^ 0x1ae9ba358541L;
      long connectorKey = x ^ 0x7de18604682cL;
      long messageKey = x ^ 0xfd7197ac6d5L;
      long errorKey = x ^ 0x26aa11d22e7bL;
      int errorKeyHigh = (int)(errorKey >>> 32);
      int errorKeyMid = (int)(errorKey << 32 >>> 48);
      int errorKeyLow = (int)(errorKey << 48 >>> 48);
      long authSessionKey = x ^ 0x1d5181570fdeL;
      long requestKey = x ^ 0x38e539f97803L;
      long authorizeKey = x ^ 0x987f90d36d1L;
      long assetKey = x ^ 0x7ac4247de9cdL;
      long channelKey = x ^ 0x6556fbad6131L;
      int channelKeyHigh = (int)(channelKey >>> 32);
      int channelKeyMid = (int)(channelKey << 32 >>> 48);
      int channelKeyLow = (int)(channelKey << 48 >>> 48);
      long projectKey = x ^ 0x3ca8802978f6L;
      int projectKeyHigh = (int)(projectKey >>> 32);
      int projectKeyMid = (int)(projectKey << 32 >>> 48);
      int projectKeyLow = (int)(projectKey << 48 >>> 48);
      long configureKey = x ^ 0x6e6a205287ebL;
      int flag = ErrorFlags.primaryFlag();

      if (flag != 0) {
        Object consentSource = ReflectionBridge.field(-8421012170118895284L, x).get(this);
        Object[] stateArgs = ReflectionBridge.args(stateKey);
        Method stateMethod = ReflectionBridge.method(-8429049182619738925L, x);
        ConsentState consentState;
        try {
          consentState = (ConsentState)stateMethod.invoke(consentSource, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (consentState == (ConsentState)ReflectionBridge.field(-8423189930655126992L, x).get(null)) {
          Object[] connectorArgs = ReflectionBridge.args(connectorKey, ReflectionBridge.field(-8421082462984224754L, x).get(this));
          Method connectorMethod = ReflectionBridge.method(-8420955181306291679L, x);
          AuthConnector connector;
          try {
            connector = (AuthConnector)connectorMethod.invoke(null, connectorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (connector == null) {
            Object[] messageArgs = ReflectionBridge.args(decryptString(-1684904850 - 7584, -1684904850 - 12777, (int) x), messageKey, new Object[0]);
            Method messageMethod = ReflectionBridge.method(-8380002806054845098L, x);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new ErrorException(message, errorKeyHigh, errorKeyMid, (char) errorKeyLow);
          }
          Object authSource = ReflectionBridge.field(-8421012170118895284L, x).get(this);
          Object[] authSessionArgs = ReflectionBridge.args(authSessionKey);
          Method authSessionMethod = ReflectionBridge.method(-8365639318379447613L, x);
          AuthSession authSession;
          try {
            authSession = (AuthSession)authSessionMethod.invoke(authSource, authSessionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          AuthSettings settings = (AuthSettings)ReflectionBridge.field(-8428517311090049836L, x).get(null);
          Object[] listArgs = ReflectionBridge.noArgs();
          Method listMethod = ReflectionBridge.method(-8380612724000668195L, x);
          List actions;
          try {
            actions = (List)listMethod.invoke(null, listArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] authorizeArgs = ReflectionBridge.args(new AuthRequest(requestKey, authSession, settings, actions), authorizeKey);
          Method authorizeMethod = ReflectionBridge.method(-8369699232066858076L, x);
          try {
            authorizeMethod.invoke(connector, authorizeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] assetArgs = ReflectionBridge.args(assetKey);
          Method assetMethod = ReflectionBridge.method(-8371724398538336230L, x);
          Asset asset;
          try {
            asset = (Asset)assetMethod.invoke(connector, assetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new SubmitSession(connector, asset);
        }
      }

      Object[] channelArgs = ReflectionBridge.args(channelKeyHigh, channelKeyMid, ReflectionBridge.field(-8421082462984224754L, x).get(this),
                                                   (char) channelKeyLow);
      Method channelMethod = ReflectionBridge.method(-8421403606426890077L, x);
      ProjectHandler project;
      try {
        project = (ProjectHandler)channelMethod.invoke(null, channelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object link = project;
      if (x > 0L) {
        if (flag != 0) {
          if (project == null) {
            Object[] messageArgs = ReflectionBridge.args(decryptString(-1684904850 - 7585, -1684904850 - 18180, (int) x), messageKey, new Object[0]);
            Method messageMethod = ReflectionBridge.method(-8380002806054845098L, x);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new ErrorException(message, errorKeyHigh, errorKeyMid, (char) errorKeyLow);
          }
          Object[] projectArgs = ReflectionBridge.args(projectKeyHigh, projectKeyMid, (char) projectKeyLow);
          Method projectMethod = ReflectionBridge.method(-8427470297405469002L, x);
          Object projectValue;
          try {
            projectValue = projectMethod.invoke(project, projectArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] configureArgs = ReflectionBridge.args(projectValue, configureKey);
          Method configureMethod = ReflectionBridge.method(-8423459773482616190L, x);
          try {
            configureMethod.invoke(project, configureArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] linkArgs = ReflectionBridge.noArgs();
        Method linkMethod = ReflectionBridge.method(-8368190731684795933L, x);
        try {
          link = linkMethod.invoke(project, linkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new SubmitSession(project, (Registry2)link);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void fireError(String message, long x, ReportLevel reportLevel) {
    try {
      long statusKey = x ^ 0x6d6cf9a0da08L;
      int statusKeyHigh = (int)(statusKey >>> 32);
      int statusKeyMid = (int)(statusKey << 32 >>> 48);
      int statusKeyLow = (int)(statusKey << 48 >>> 48);
      Object target = ReflectionBridge.field(4397686588745279388L, x).get(this);
      Object[] statusArgs = ReflectionBridge.args(statusKeyHigh, statusKeyMid, (char) statusKeyLow, reportLevel);
      Method statusMethod = ReflectionBridge.method(4397144156955812352L, x);
      try {
        statusMethod.invoke(target, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List)ReflectionBridge.field(4403681738658945526L, x).get(this)).forEach((Consumer<Consumer>)listener -> {
        try {
          long innerKey = 42635827262735L;
          Object[] listenerArgs = ReflectionBridge.args(message);
          Method acceptMethod = ReflectionBridge.method(-5432119230479100495L, innerKey);
          try {
            acceptMethod.invoke(listener, listenerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static AuthConnector createConnector(long x, ConsentHandler session) {
    try {
      long sourceKey = x ^ 0x2ab080bcd2bdL;
      long targetsKey = x ^ 0x472f3cb4285aL;
      int targetsKeyHigh = (int)(targetsKey >>> 32);
      int targetsKeyMid = (int)(targetsKey << 32 >>> 48);
      int targetsKeyLow = (int)(targetsKey << 48 >>> 48);
      Object[] sourceArgs = ReflectionBridge.args(sourceKey);
      Method sourceMethod = ReflectionBridge.method(-2028265209887103460L, x);
      Object source;
      try {
        source = sourceMethod.invoke(session, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetsArgs = ReflectionBridge.args(targetsKeyHigh, targetsKeyMid, source, (char) targetsKeyLow);
      Method targetsMethod = ReflectionBridge.method(-2030740094355253636L, x);
      Object targets;
      try {
        targets = targetsMethod.invoke(session, targetsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionBridge.noArgs();
      Method streamMethod = ReflectionBridge.method(-2085356152790473243L, x);
      Object stream;
      try {
        stream = streamMethod.invoke(targets, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionBridge.args((Predicate<SessionTarget>)target -> target instanceof AuthConnector);
      Method filterMethod = ReflectionBridge.method(-2084926491085092249L, x);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args((Function<SessionTarget, AuthConnector>)target -> (AuthConnector)target);
      Method mapMethod = ReflectionBridge.method(-2085396630734618570L, x);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionBridge.noArgs();
      Method firstMethod = ReflectionBridge.method(-2084968747658880316L, x);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionBridge.args(null);
      Method fallbackMethod = ReflectionBridge.method(-2084437996637432600L, x);
      Object result;
      try {
        result = fallbackMethod.invoke(first, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (AuthConnector)result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static ProjectHandler createChannel(int keyHigh, int keyMid, ConsentHandler session, char keyLow) {
    try {
      long x = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long sourceKey = x ^ 0x3207fd15dba0L;
      long targetsKey = x ^ 0x5f98411d2147L;
      int targetsKeyHigh = (int)(targetsKey >>> 32);
      int targetsKeyMid = (int)(targetsKey << 32 >>> 48);
      int targetsKeyLow = (int)(targetsKey << 48 >>> 48);
      Object[] sourceArgs = ReflectionBridge.args(sourceKey);
      Method sourceMethod = ReflectionBridge.method(-1529184009395081471L, x);
      Object source;
      try {
        source = sourceMethod.invoke(session, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetsArgs = ReflectionBridge.args(targetsKeyHigh, targetsKeyMid, source, (char) targetsKeyLow);
      Method targetsMethod = ReflectionBridge.method(-1527771321945628831L, x);
      Object targets;
      try {
        targets = targetsMethod.invoke(session, targetsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionBridge.noArgs();
      Method streamMethod = ReflectionBridge.method(-1580117953622921992L, x);
      Object stream;
      try {
        stream = streamMethod.invoke(targets, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionBridge.args((Predicate<SessionTarget>)target -> target instanceof ProjectHandler);
      Method filterMethod = ReflectionBridge.method(-1581393693888527494L, x);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args((Function<SessionTarget, ProjectHandler>)target -> (ProjectHandler)target);
      Method mapMethod = ReflectionBridge.method(-1580140701953472213L, x);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionBridge.noArgs();
      Method firstMethod = ReflectionBridge.method(-1581419538318535719L, x);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionBridge.args(null);
      Method fallbackMethod = ReflectionBridge.method(-1580888706499191307L, x);
      Object result;
      try {
        result = fallbackMethod.invoke(first, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ProjectHandler)result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void runAsync(Callable call, long x, Consumer onComplete, Consumer onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionBridge.args((Runnable)() -> {
        try {
          long innerKey = 98557597107753L;
          try {
            Object[] callArgs = ReflectionBridge.noArgs();
            Method callMethod = ReflectionBridge.method(-4062648537301814795L, innerKey);
            Object response;
            try {
              response = callMethod.invoke(call, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long completeKey = 28773256690426L;
                Object[] completeArgs = ReflectionBridge.args(response);
                Method completeMethod = ReflectionBridge.method(8892358265511434820L, completeKey);
                try {
                  completeMethod.invoke(onComplete, completeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
          }
          catch (Exception exception) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 138303777808546L;
                Object[] errorArgs = ReflectionBridge.args(exception);
                Method errorMethod = ReflectionBridge.method(2391525032462581788L, errorKey);
                try {
                  errorMethod.invoke(onError, errorArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method executeMethod = ReflectionBridge.method(-2138954984692307247L, x);
      try {
        executeMethod.invoke(application, taskArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes and caches an entry of the string table.
  private static String decryptString(int indexKey, int cipherKey, int seed) {
    int index = (indexKey ^ seed ^ 0xffffcc58) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0 : shift = 128; break;
        case 1 : shift = 55; break;
        case 2 : shift = 63; break;
        case 3 : shift = 243; break;
        case 4 : shift = 47; break;
        case 5 : shift = 210; break;
        case 6 : shift = 91; break;
        case 7 : shift = 87; break;
        case 8 : shift = 189; break;
        case 9 : shift = 49; break;
        case 10 : shift = 133; break;
        case 11 : shift = 108; break;
        case 12 : shift = 17; break;
        case 13 : shift = 125; break;
        case 14 : shift = 34; break;
        case 15 : shift = 110; break;
        case 16 : shift = 94; break;
        case 17 : shift = 174; break;
        case 18 : shift = 50; break;
        case 19 : shift = 45; break;
        case 20 : shift = 255; break;
        case 21 : shift = 197; break;
        case 22 : shift = 146; break;
        case 23 : shift = 241; break;
        case 24 : shift = 239; break;
        case 25 : shift = 194; break;
        case 26 : shift = 16; break;
        case 27 : shift = 43; break;
        case 28 : shift = 218; break;
        case 29 : shift = 139; break;
        case 30 : shift = 26; break;
        case 31 : shift = 80; break;
        case 32 : shift = 71; break;
        case 33 : shift = 191; break;
        case 34 : shift = 142; break;
        case 35 : shift = 140; break;
        case 36 : shift = 79; break;
        case 37 : shift = 78; break;
        case 38 : shift = 208; break;
        case 39 : shift = 175; break;
        case 40 : shift = 60; break;
        case 41 : shift = 207; break;
        case 42 : shift = 44; break;
        case 43 : shift = 222; break;
        case 44 : shift = 23; break;
        case 45 : shift = 148; break;
        case 46 : shift = 245; break;
        case 47 : shift = 92; break;
        case 48 : shift = 98; break;
        case 49 : shift = 6; break;
        case 50 : shift = 41; break;
        case 51 : shift = 90; break;
        case 52 : shift = 68; break;
        case 53 : shift = 160; break;
        case 54 : shift = 150; break;
        case 55 : shift = 136; break;
        case 56 : shift = 134; break;
        case 57 : shift = 56; break;
        case 58 : shift = 88; break;
        case 59 : shift = 59; break;
        case 60 : shift = 5; break;
        case 61 : shift = 165; break;
        case 62 : shift = 86; break;
        case 63 : shift = 8; break;
        case 64 : shift = 164; break;
        case 65 : shift = 201; break;
        case 66 : shift = 122; break;
        case 67 : shift = 187; break;
        case 68 : shift = 3; break;
        case 69 : shift = 154; break;
        case 70 : shift = 33; break;
        case 71 : shift = 113; break;
        case 72 : shift = 212; break;
        case 73 : shift = 205; break;
        case 74 : shift = 240; break;
        case 75 : shift = 109; break;
        case 76 : shift = 58; break;
        case 77 : shift = 252; break;
        case 78 : shift = 21; break;
        case 79 : shift = 4; break;
        case 80 : shift = 156; break;
        case 81 : shift = 202; break;
        case 82 : shift = 99; break;
        case 83 : shift = 172; break;
        case 84 : shift = 228; break;
        case 85 : shift = 97; break;
        case 86 : shift = 100; break;
        case 87 : shift = 161; break;
        case 88 : shift = 30; break;
        case 89 : shift = 121; break;
        case 90 : shift = 37; break;
        case 91 : shift = 124; break;
        case 92 : shift = 244; break;
        case 93 : shift = 152; break;
        case 94 : shift = 183; break;
        case 95 : shift = 254; break;
        case 96 : shift = 84; break;
        case 97 : shift = 74; break;
        case 98 : shift = 18; break;
        case 99 : shift = 198; break;
        case 100 : shift = 229; break;
        case 101 : shift = 163; break;
        case 102 : shift = 53; break;
        case 103 : shift = 116; break;
        case 104 : shift = 102; break;
        case 105 : shift = 52; break;
        case 106 : shift = 167; break;
        case 107 : shift = 242; break;
        case 108 : shift = 77; break;
        case 109 : shift = 195; break;
        case 110 : shift = 24; break;
        case 111 : shift = 82; break;
        case 112 : shift = 14; break;
        case 113 : shift = 132; break;
        case 114 : shift = 13; break;
        case 115 : shift = 144; break;
        case 116 : shift = 61; break;
        case 117 : shift = 137; break;
        case 118 : shift = 149; break;
        case 119 : shift = 114; break;
        case 120 : shift = 211; break;
        case 121 : shift = 20; break;
        case 122 : shift = 2; break;
        case 123 : shift = 179; break;
        case 124 : shift = 253; break;
        case 125 : shift = 169; break;
        case 126 : shift = 230; break;
        case 127 : shift = 81; break;
        case 128 : shift = 96; break;
        case 129 : shift = 214; break;
        case 130 : shift = 9; break;
        case 131 : shift = 204; break;
        case 132 : shift = 138; break;
        case 133 : shift = 224; break;
        case 134 : shift = 89; break;
        case 135 : shift = 170; break;
        case 136 : shift = 29; break;
        case 137 : shift = 107; break;
        case 138 : shift = 112; break;
        case 139 : shift = 101; break;
        case 140 : shift = 223; break;
        case 141 : shift = 181; break;
        case 142 : shift = 186; break;
        case 143 : shift = 226; break;
        case 144 : shift = 95; break;
        case 145 : shift = 171; break;
        case 146 : shift = 10; break;
        case 147 : shift = 54; break;
        case 148 : shift = 233; break;
        case 149 : shift = 182; break;
        case 150 : shift = 232; break;
        case 151 : shift = 217; break;
        case 152 : shift = 31; break;
        case 153 : shift = 93; break;
        case 154 : shift = 57; break;
        case 155 : shift = 28; break;
        case 156 : shift = 38; break;
        case 157 : shift = 72; break;
        case 158 : shift = 115; break;
        case 159 : shift = 118; break;
        case 160 : shift = 27; break;
        case 161 : shift = 188; break;
        case 162 : shift = 40; break;
        case 163 : shift = 119; break;
        case 164 : shift = 178; break;
        case 165 : shift = 203; break;
        case 166 : shift = 219; break;
        case 167 : shift = 180; break;
        case 168 : shift = 76; break;
        case 169 : shift = 155; break;
        case 170 : shift = 199; break;
        case 171 : shift = 64; break;
        case 172 : shift = 231; break;
        case 173 : shift = 1; break;
        case 174 : shift = 0; break;
        case 175 : shift = 36; break;
        case 176 : shift = 247; break;
        case 177 : shift = 173; break;
        case 178 : shift = 42; break;
        case 179 : shift = 227; break;
        case 180 : shift = 157; break;
        case 181 : shift = 193; break;
        case 182 : shift = 85; break;
        case 183 : shift = 15; break;
        case 184 : shift = 184; break;
        case 185 : shift = 209; break;
        case 186 : shift = 83; break;
        case 187 : shift = 147; break;
        case 188 : shift = 141; break;
        case 189 : shift = 215; break;
        case 190 : shift = 159; break;
        case 191 : shift = 19; break;
        case 192 : shift = 11; break;
        case 193 : shift = 70; break;
        case 194 : shift = 246; break;
        case 195 : shift = 216; break;
        case 196 : shift = 62; break;
        case 197 : shift = 168; break;
        case 198 : shift = 248; break;
        case 199 : shift = 251; break;
        case 200 : shift = 105; break;
        case 201 : shift = 75; break;
        case 202 : shift = 192; break;
        case 203 : shift = 158; break;
        case 204 : shift = 237; break;
        case 205 : shift = 213; break;
        case 206 : shift = 22; break;
        case 207 : shift = 236; break;
        case 208 : shift = 104; break;
        case 209 : shift = 35; break;
        case 210 : shift = 39; break;
        case 211 : shift = 153; break;
        case 212 : shift = 106; break;
        case 213 : shift = 130; break;
        case 214 : shift = 249; break;
        case 215 : shift = 7; break;
        case 216 : shift = 65; break;
        case 217 : shift = 225; break;
        case 218 : shift = 131; break;
        case 219 : shift = 145; break;
        case 220 : shift = 73; break;
        case 221 : shift = 129; break;
        case 222 : shift = 190; break;
        case 223 : shift = 46; break;
        case 224 : shift = 127; break;
        case 225 : shift = 111; break;
        case 226 : shift = 25; break;
        case 227 : shift = 166; break;
        case 228 : shift = 176; break;
        case 229 : shift = 117; break;
        case 230 : shift = 126; break;
        case 231 : shift = 12; break;
        case 232 : shift = 120; break;
        case 233 : shift = 200; break;
        case 234 : shift = 185; break;
        case 235 : shift = 220; break;
        case 236 : shift = 250; break;
        case 237 : shift = 67; break;
        case 238 : shift = 51; break;
        case 239 : shift = 234; break;
        case 240 : shift = 238; break;
        case 241 : shift = 69; break;
        case 242 : shift = 151; break;
        case 243 : shift = 162; break;
        case 244 : shift = 66; break;
        case 245 : shift = 143; break;
        case 246 : shift = 103; break;
        case 247 : shift = 123; break;
        case 248 : shift = 221; break;
        case 249 : shift = 135; break;
        case 250 : shift = 177; break;
        case 251 : shift = 206; break;
        case 252 : shift = 196; break;
        case 253 : shift = 48; break;
        case 254 : shift = 235; break;
        default : shift = 32; break;
      }
      int mixedKey = cipherKey ^ seed;
      int evenKey = (mixedKey & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without having to declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
