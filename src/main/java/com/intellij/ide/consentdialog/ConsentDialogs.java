/*
 * Shows the IDE's consent dialogs and starts the consent requests behind them. Nearly every step
 * is a method or field looked up through ReflectionBridge from a constant and a long key, then
 * invoked with an argument list that lines up with one of this class's own methods. Keys are
 * derived from the caller's key by XOR with a constant. They are passed either whole or split into
 * an int, a short and an int. The public entry points build a DialogWrapper, hide the splash and
 * show the dialog, or return a CompletableFuture. The asynchronous path does its dialog work on
 * the Swing event thread. Dialog titles and error messages come from a 15-entry string table that
 * the static block fills and that decodeString decodes lazily and caches.
 */
package com.intellij.ide.consentdialog;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.consent.ConsentProvider;
import com.intellij.ide.licensing.AccountSession;
import com.intellij.ide.licensing.AuthCallback;
import com.intellij.ide.licensing.ConsentRequest;
import com.intellij.ide.licensing.ConsentState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Consent dialogs. Most calls are dispatched reflectively, the target being selected by the
 * long key passed along (sometimes split into an int, a short and an int).
 */
public final class ConsentDialogs {
  /**
   * Filled once by the static block, one entry per recovered segment. decodeString reads an entry
   * by slot, and the entry's first character selects the table base used for decoding.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings; a slot stays null until decodeString first decodes
   * it. It is shared and unsynchronized, but two racing callers compute the same interned string,
   * so either write gives the same value.
   */
  private static final String[] decodedStrings;

  static {
    // count rises by one per segment across both blobs, so together they must yield at most 15
    // segments or the store below overruns the array.
    String[] decoded = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = ""
            .length();
    // The length of the first segment is fixed here; each later segment's length is read from the
    // character just before it.
    char segmentLength = '\u0012';
    // position starts at -1 because the loop pre-increments it, which steps past the length
    // character. For example, the first segment covers 0 to 17, position then becomes 18, the
    // length is read at 18 and the next segment starts at 19.
    int position = -1;
    int blobKey = 14;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters and is combined with blobKey before the XOR.
        // Applying the same XOR twice restores the input, so one routine both encodes and decodes
        // a segment.
        switch (index % 7) {
          case 0:
            mask = 43;
            break;
          case 1:
            mask = 40;
            break;
          case 2:
            mask = 66;
            break;
          case 3:
            mask = 4;
            break;
          case 4:
            mask = 28;
            break;
          case 5:
            mask = 67;
            break;
          default:
            mask = 120;
            break;
        }
        // The do-while body runs before its test, so every segment must hold at least one
        // character or chars[0] is out of range.
        chars[index] = (char)(chars[index] ^ (blobKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal strings share one instance with those stored later by decodeString.
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < blobLength) {
        // Each following segment is prefixed by its length.
        segmentLength = blob.charAt(position);
        continue;
      }
      // The loop ends after the second blob runs out, which gives exactly two passes.
      if (secondBlob) {
        break;
      }
      // The second blob restarts the scan with its own first-segment length of 20 and key 10;
      // position is reset to -1 for the pre-increment.
      blob = "";
      blobLength = ""
              .length();
      segmentLength = '\u0014';
      position = -1;
      blobKey = 10;
      secondBlob = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[15];
  }

  /**
   * Rebuilds the caller's key and rejects a null consentText through a reflective call. It then
   * invokes a target with the split derived key, the session, a static field value and the text,
   * an order that matches showConsentDialog's parameters.
   */
  public static void invokeConsentAction(AccountSession session, @NotNull @NlsSafe int keyHigh, short keyMid, int keyLow,
                                         @NotNull @NlsSafe String consentText) {
    try {
      // Reassemble the 48-bit dispatch key from its split parameters.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long derivedKey = key ^ 0x5bb24321f255L;
      int derivedHigh = (int)(derivedKey >>> 32);
      int derivedMid = (int)(derivedKey << 32 >>> 48);
      int derivedLow = (int)(derivedKey << 48 >>> 48);
      try {
        // A null text leads to a reflective call with the index 0 (other methods pass 1 to 11, the
        // same numbers reportFormattedError switches on), and the normal path below is not reached
        // if that call throws.
        if (consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(0);
          Method nullMethod = ReflectionBridge.findMethod(1097783075577405530L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            // Rethrows the target's own exception instead of the reflection wrapper, so callers
            // see the real cause.
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      // The middle part is narrowed to short, so values above 0x7FFF arrive negative; the
      // receiving side keeps only the low 16 bits, so nothing is lost.
      Object[] objects = ReflectionBridge.pack(derivedHigh, session, (short)derivedMid, derivedLow,
                                               ReflectionBridge.findField(1098666456254599994L, key).get(null), consentText);
      Method method = ReflectionBridge.findMethod(1098733977623648934L, key);
      try {
        method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // sneakyThrow rethrows any throwable, including checked ones, without wrapping it.
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up a Consent with an argument list that matches findConsent(long). For a positive key it
   * builds a dialog for that consent and shows it after hiding the splash.
   */
  public static void showConsentWrapper(@NotNull @NlsSafe String consentText, long key) {
    try {
      // Two independent keys are derived, one for the consent lookup and one for building the
      // dialog.
      long findKey = key ^ 0x7978bf6cd08L;
      long dialogKey = key ^ 0x7989130a0fa0L;
      try {
        if (consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(1);
          Method nullMethod = ReflectionBridge.findMethod(-6273177141204383849L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] objects = ReflectionBridge.pack(findKey);
      Method method = ReflectionBridge.findMethod(-6272611741581557135L, key);
      Consent consent;
      try {
        consent = (Consent)method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // With a positive key, a null consent ends the call quietly and no dialog appears. Otherwise
      // the text, the consent and dialogKey go to a target whose parameters match
      // createConsentDialog.
      if (key > 0L) {
        if (result == null) {
          return;
        }
        Object[] objects2 = ReflectionBridge.pack(consentText, consent, dialogKey);
        Method method2 = ReflectionBridge.findMethod(-6272586868000934413L, key);
        try {
          result = method2.invoke(null, objects2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialogWrapper = (DialogWrapper)result;
      // The splash is hidden first so that it is not left over the dialog.
      SplashManagerKt.hideSplash();
      dialogWrapper.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fetches one value through a no-argument static call. It then passes that value with the split
   * derived key, the session and the config, in the same shape as showConsentDialog's parameters.
   */
  public static void runConsentUpdate(AccountSession session, long key, AuthConfig config) {
    try {
      long derivedKey = key ^ 0x74de8b52986cL;
      int derivedHigh = (int)(derivedKey >>> 32);
      int derivedMid = (int)(derivedKey << 32 >>> 48);
      int derivedLow = (int)(derivedKey << 48 >>> 48);
      short derivedMidShort = (short)derivedMid;
      Object[] objects = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.findMethod(7280234638120298422L, key);
      Object result;
      try {
        result = method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] objects2 = ReflectionBridge.pack(derivedHigh, session, derivedMidShort, derivedLow, config, result);
      Method method2 = ReflectionBridge.findMethod(7279598034845675679L, key);
      try {
        method2.invoke(null, objects2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the split key, rejects a null text, then builds a dialog and shows it after hiding
   * the splash. The arguments match createConsentWrapper(long, AccountSession, AuthConfig,
   * String).
   */
  public static void showConsentDialog(int keyHigh, AccountSession session, @NotNull @NlsSafe short keyMid, int keyLow,
                                       AuthConfig config, @NotNull @NlsSafe String consentText) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      // wrapperKey is the only value derived from the key that is passed on; the key itself is
      // used only for the method lookups.
      long wrapperKey = key ^ 0x4c430532d57eL;
      try {
        if (consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(2);
          Method nullMethod = ReflectionBridge.findMethod(-186547169986358769L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] objects2 = ReflectionBridge.pack(wrapperKey, session, config, consentText);
      Method method3 = ReflectionBridge.findMethod(-187886231967960283L, key);
      DialogWrapper dialogWrapper;
      try {
        dialogWrapper = (DialogWrapper)method3.invoke(null, objects2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialogWrapper.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets one value from a no-argument static call and passes it on as the last argument. The
   * argument order (config, success, derived key, URL, value) matches showAndApplyConsent's
   * parameters.
   */
  public static void notifyConsent(ClientConfig config, boolean success, @Nullable String consentUrl, long key) {
    try {
      long derivedKey = key ^ 0x76e56d273e44L;
      Object[] objects = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.findMethod(1062191035066665987L, key);
      Object result;
      try {
        result = method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] objects2 = ReflectionBridge.pack(config, success, derivedKey, consentUrl, result);
      Method method2 = ReflectionBridge.findMethod(1059130858986992075L, key);
      try {
        method2.invoke(null, objects2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a dialog with the config, a static field value and the text, matching
   * createLazyDialog's parameters. It then makes an instance call on config with the success flag,
   * the error info and applyKey, and shows the dialog only after that call returns.
   */
  public static void showAndApplyConsent(ClientConfig config, boolean success, @Nullable long key,
                                         @Nullable @NotNull @NlsSafe String errorInfo, @NotNull @NlsSafe String consentText) {
    try {
      long dialogKey = key ^ 0x6e202bdefc2eL;
      long applyKey = key ^ 0x2b3456f43524L;
      try {
        if (consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(3);
          Method nullMethod = ReflectionBridge.findMethod(3527582566213820306L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] objects = ReflectionBridge.pack(config, ReflectionBridge.findField(3528542928304167693L, key).get(null),
                                               consentText, dialogKey);
      Method method = ReflectionBridge.findMethod(3527492461251463763L, key);
      DialogWrapper dialogWrapper;
      try {
        dialogWrapper = (DialogWrapper)method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] objects2 = ReflectionBridge.pack(success, errorInfo, applyKey);
      Method method2 = ReflectionBridge.findMethod(3528456401555061618L, key);
      try {
        // The target is an instance method of config (it is the receiver, not null), and it runs
        // before the dialog is visible.
        method2.invoke(config, objects2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialogWrapper.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the split key and asks the session, through an instance call, for a ConsentRequest.
   * It then returns the CompletableFuture produced by a static target that receives a state
   * supplier and the application executor.
   */
  public static CompletableFuture requestConsentAsync(@Nullable int keyHigh, @Nullable String accountId, AccountSession session,
                                                      AuthCallback callback, short keyMid, int keyLow, Map parameters) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      Object[] objects3 = ReflectionBridge.pack(key ^ 0x1a60d92f66c6L, accountId, callback, parameters);
      Method method = ReflectionBridge.findMethod(1606331911939986281L, key);
      ConsentRequest consentRequest;
      try {
        consentRequest = (ConsentRequest)method.invoke(session, objects3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier reads a ConsentState from the captured request only when it is run, not here.
      // It uses its own fixed key rather than the caller's, so its lookup does not depend on the
      // arguments.
      Object[] objects4 = ReflectionBridge.pack((Supplier<ConsentState>)() -> {
        try {
          long lambdaKey = 106180726839087L;
          Object[] objects5 = ReflectionBridge.noArgs();
          Method method3 = ReflectionBridge.findMethod(6215803514301528955L, lambdaKey);
          Object result;
          try {
            result = method3.invoke(consentRequest, objects5);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (ConsentState)result;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method method2 = ReflectionBridge.findMethod(1527511042362134533L, key);
      try {
        return (CompletableFuture)method2.invoke(null, objects4);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rejects a null text, then returns the future from a target whose seven arguments follow
   * scheduleConsentOnEdt's parameter order, with success set to true and a null error info.
   */
  public static CompletableFuture loadConsentFuture(AccountSession session, AuthCallback callback, @NotNull @NlsSafe String consentText,
                                                    Map parameters, long key) {
    try {
      long derivedKey = key ^ 0x53af6c27715bL;
      try {
        if (consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(5);
          Method nullMethod = ReflectionBridge.findMethod(3798886243921828830L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] objects = ReflectionBridge.pack(session, callback, true, derivedKey, null, consentText, parameters);
      Method method = ReflectionBridge.findMethod(3799092484662058573L, key);
      try {
        return (CompletableFuture)method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a new future at once and queues the dialog work on the Swing event thread. That work
   * wires a CompletionCallback holding the future into a ConsentBridge, so the future is completed
   * only through that callback.
   */
  private static CompletableFuture scheduleConsentOnEdt(AccountSession session, AuthCallback callback, boolean success,
                                                        @Nullable long key, @Nullable @NotNull @NlsSafe String errorInfo,
                                                        @NotNull @NlsSafe String consentText, Map parameters) {
    try {
      try {
        // The null-text check runs only when the key is zero or positive; a negative key skips it.
        if (key >= 0L && consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(6);
          Method nullMethod = ReflectionBridge.findMethod(5035879005575932549L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      // The future is returned before the queued task runs, so callers must not expect it to be
      // done on return.
      CompletableFuture future = new CompletableFuture<>();
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 54842844853231L;
          // All three keys come from the fixed lambdaKey, so they are the same on every call.
          long callbackKey = lambdaKey ^ 0x6b2218a10c96L;
          long listenerKey = lambdaKey ^ 0x52305032affdL;
          int listenerHigh = (int)(listenerKey >>> 32);
          int listenerMid = (int)(listenerKey << 32 >>> 48);
          int listenerLow = (int)(listenerKey << 48 >>> 48);
          long showKey = lambdaKey ^ 0x642544ec010eL;
          ConsentBridge bridge = new ConsentBridge(session, callback);
          // The listener must be attached to the bridge before the show call below, so the bridge
          // already holds the callback when the dialog runs.
          Object[] objects3 = ReflectionBridge.pack(listenerHigh, (short)listenerMid, listenerLow,
                                                    new CompletionCallback(future, callbackKey));
          Method method2 = ReflectionBridge.findMethod(3600772886582868049L, lambdaKey);
          try {
            method2.invoke(bridge, objects3);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The same bridge, the success flag, showKey, the error info and the text go to the
          // static target that presents the dialog.
          Object[] objects4 = ReflectionBridge.pack(bridge, success, showKey, errorInfo, consentText);
          Method method3 = ReflectionBridge.findMethod(3600868865675480705L, lambdaKey);
          try {
            method3.invoke(null, objects4);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          // A failure here is thrown on the event thread; nothing shown here completes the future
          // when that happens.
          throw sneakyThrow(t);
        }
      });
      return future;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsSafe
  private static String getVersionName2() {
    // Reads the version name from the shadow ApplicationInfoImpl instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true, meaning consent is still required, whenever a value along the chain is null.
   * Otherwise it answers with a Boolean from an instance call on the state that takes checkKey.
   */
  private static boolean isConsentRequired(ConsentState consentState, long key) {
    try {
      long checkKey = key ^ 0x1581d48d4dcaL;
      boolean suppressed = ConsentFlags.isSuppressed();
      Object current = consentState;
      if (suppressed) {
        // A null state returns true before any reflective call, as long as the suppressed flag is
        // set.
        if (current == null) {
          return true;
        }
        Object[] objects = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.findMethod(4251831088371482702L, key);
        try {
          current = method.invoke(consentState, objects);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L) {
        if (suppressed) {
          if (current == null) {
            return true;
          }
          Object[] objects = ReflectionBridge.noArgs();
          Method method = ReflectionBridge.findMethod(4251831088371482702L, key);
          try {
            current = method.invoke(consentState, objects);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ConsentProvider consentProvider = (ConsentProvider)current;
        Object[] objects2 = ReflectionBridge.noArgs();
        Method method2 = ReflectionBridge.findMethod(4072464956447844391L, key);
        try {
          current = method2.invoke(consentProvider, objects2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String)current;
      // A null text counts as consent still required, so the final check runs only when there is
      // text to compare.
      if (text == null) {
        return true;
      }
      Object[] objects3 = ReflectionBridge.pack(checkKey);
      Method method3 = ReflectionBridge.findMethod(4251938011044428351L, key);
      Object required;
      try {
        required = method3.invoke(consentState, objects3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing the Boolean throws a NullPointerException if the target returns null, and
      // sneakyThrow rethrows it.
      return (Boolean)required;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fetches the consent list from ConsentOptions and takes an iterator from it reflectively. When
   * the boolean check passes, it returns the element from one further call, so it yields at most
   * one consent, or null when the list reports nothing left.
   */
  @Nullable
  static Consent findConsent(long key) {
    try {
      boolean suppressed = ConsentFlags.isSuppressed();
      List consentList = (List)ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] objects = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.findMethod(7402426535111392171L, key);
      Iterator consentIterator;
      try {
        consentIterator = (Iterator)method.invoke(consentList, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = consentIterator;
      if (key > 0L) {
        if (!suppressed) {
          return (Consent)current;
        }
        Object[] objects2 = ReflectionBridge.noArgs();
        Method method2 = ReflectionBridge.findMethod(7402176867754653270L, key);
        try {
          current = method2.invoke(current, objects2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean hasMore = (Boolean)current;
      // An empty result ends the search with null, which showConsentWrapper then treats as nothing
      // to show.
      if (!hasMore) {
        return null;
      }
      Object[] objects3 = ReflectionBridge.noArgs();
      Method method3 = ReflectionBridge.findMethod(7402262687950299361L, key);
      try {
        current = method3.invoke(consentIterator, objects3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent)current;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rejects a null text, then wraps the session and a callback read from a static field in a new
   * ConsentBridge. It returns the dialog built from that bridge, the config, the text and a
   * derived key.
   */
  private static DialogWrapper createConsentWrapper(long key, AccountSession session, @NotNull @NlsSafe AuthConfig config,
                                                    @NotNull @NlsSafe String consentText) {
    try {
      long derivedKey = key ^ 0x1f9216fee4cdL;
      try {
        if (consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(7);
          Method nullMethod = ReflectionBridge.findMethod(2888790971693729649L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] objects = ReflectionBridge.pack(
        new ConsentBridge(session, (AuthCallback)ReflectionBridge.findField(3127353968071827176L, key).get(null)),
        config, consentText, derivedKey);
      Method method = ReflectionBridge.findMethod(2888876667829424816L, key);
      try {
        return (DialogWrapper)method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes a derived key, the text and a supplier that builds a ConsentDialog, an argument list
   * that matches configureDialog's parameters. This way the dialog is constructed only when the
   * supplier is called.
   */
  private static DialogWrapper createLazyDialog(ClientConfig clientConfig, AuthConfig config, @NotNull @NlsSafe String consentText,
                                                long key) {
    try {
      long derivedKey = key ^ 0x51560a451c06L;
      boolean suppressed = ConsentFlags.isSuppressed();
      try {
        // The null-text check runs only when ConsentFlags reports suppression.
        if (suppressed && consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(8);
          Method nullMethod = ReflectionBridge.findMethod(-3685611873352817732L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] objects = ReflectionBridge.pack(derivedKey, consentText, (Supplier<DialogWrapper>)() -> {
        // The dialog's key is fixed, built by XOR of two constants, and split into an int, a short
        // and an int for the ConsentDialog constructor.
        long dialogKey = 0x38b822414750L ^ 0x2a7f0df7680bL;
        return new ConsentDialog((int)(dialogKey >>> 32), clientConfig, (short)(int)(dialogKey << 32 >>> 48), config,
                                 (int)(dialogKey << 48 >>> 48), consentText);
      });
      Method method = ReflectionBridge.findMethod(-3686360983155699630L, key);
      try {
        return (DialogWrapper)method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Works like createLazyDialog, but its supplier builds a ConsentPromptDialog for the given
   * consent, with a key made from two constants by XOR.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String consentText, Consent consent, long key) {
    try {
      long derivedKey = key ^ 0x9f828f1778dL;
      boolean suppressed = ConsentFlags.isSuppressed();
      try {
        if (suppressed && consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(9);
          Method nullMethod = ReflectionBridge.findMethod(-6390243755078481865L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] objects3 = ReflectionBridge.pack(derivedKey, consentText,
                                                (Supplier<DialogWrapper>)() -> new ConsentPromptDialog(
                                                  0x75ab867ef57aL ^ 0x66e4fb89e4c8L, consentText, consent));
      Method method2 = ReflectionBridge.findMethod(-6387174535861273639L, key);
      try {
        return (DialogWrapper)method2.invoke(null, objects3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets the dialog from the supplier through a no-argument reflective call, then gives it a fixed
   * layout and a title and registers a WindowCloseListener. It returns the dialog it configured.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String consentText,
                                               @NotNull Supplier dialogSupplier) {
    try {
      boolean bypassed = ConsentFlags.isBypassed();
      try {
        // The text is checked only for a positive key, using index 10; a null supplier is checked
        // below with index 11 on the same target.
        if (key > 0L && consentText == null) {
          Object[] nullArgs = ReflectionBridge.pack(10);
          Method nullMethod = ReflectionBridge.findMethod(-3396766552210341958L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object dialogInstance = dialogSupplier;
      if (!bypassed) {
        try {
          if (dialogInstance == null) {
            Object[] nullArgs = ReflectionBridge.pack(11);
            Method nullMethod = ReflectionBridge.findMethod(-3396766552210341958L, key);
            try {
              nullMethod.invoke(null, nullArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw wrapIllegalArgument(e);
        }
        Object[] objects = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.findMethod(-3221919150372935637L, key);
        try {
          dialogInstance = method.invoke(dialogSupplier, objects);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper)dialogInstance;
      // The size is fixed at 600 by 500 and resizing is turned off, so the content must fit that
      // area. Both the content panel and the root pane get the theme background so no differing
      // edge shows.
      dialog.setSize(600, 500);
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The title is a bundle message whose key comes from decodeString, with consentText as its
      // single argument. The low 32 bits of key take part in choosing the table slot.
      dialog.setTitle(IdeBundle.message(decodeString(2101314240 - (char)-6404, -2101314240 - -(char)-16782, (int)key),
                                        new Object[]{consentText}));
      // The listener is added to the dialog's window, which DialogWrapper creates before show, so
      // it is in place before the dialog becomes visible.
      dialog.getWindow().addWindowListener(new WindowCloseListener(dialog));
      return dialog;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Makes a reflective call on the request with a limit of 30000 milliseconds (30 seconds) and
   * casts the result to ConsentState. A null result is returned as null.
   */
  private static ConsentState getConsentResult(ConsentRequest consentRequest) {
    try {
      long key = 129862914387777L;
      Object[] objects2 = ReflectionBridge.pack(30000L, TimeUnit.MILLISECONDS);
      Method method2 = ReflectionBridge.findMethod(-5896133196811117464L, key);
      Object result;
      try {
        result = method2.invoke(consentRequest, objects2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConsentState)result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Unless ConsentFlags reports a bypass, it asks a static check, whose arguments match
   * isConsentRequired, whether more work is pending. If so, it returns a new stage from a target
   * whose arguments follow scheduleConsentOnEdt's order with success false. Otherwise the current
   * state is passed alone to a target that returns a future.
   */
  private static CompletionStage chainConsentStage(AccountSession session, AuthCallback callback, String accountId,
                                                   Map parameters, ConsentState currentState) {
    try {
      long key = 122550767178145L;
      long checkKey = key ^ 0x60d42c9ee8b5L;
      long scheduleKey = key ^ 0x4e509a6e9657L;
      boolean bypassed = ConsentFlags.isBypassed();
      if (!bypassed) {
        Object[] objects = ReflectionBridge.pack(currentState, checkKey);
        Method updateMethod = ReflectionBridge.findMethod(-3191398218834155503L, key);
        boolean updatePending;
        try {
          updatePending = (Boolean)updateMethod.invoke(null, objects);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (updatePending) {
          Object[] objects4 = ReflectionBridge.noArgs();
          Method method3 = ReflectionBridge.findMethod(-3191524974522027157L, key);
          Object result;
          try {
            result = method3.invoke(currentState, objects4);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The value read from the current state goes into the error-info position, and the
          // account id goes where scheduleConsentOnEdt takes its text.
          Object[] objects5 = ReflectionBridge.pack(session, callback, false, scheduleKey, result, accountId, parameters);
          Method method4 = ReflectionBridge.findMethod(-3191632101650024127L, key);
          try {
            return (CompletableFuture)method4.invoke(null, objects5);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // This is the result both when the bypass is set and when the check reports nothing pending.
      Object[] objects3 = ReflectionBridge.pack(currentState);
      Method method4b = ReflectionBridge.findMethod(-3192333331989338465L, key);
      try {
        return (CompletableFuture)method4b.invoke(null, objects3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Builds the message for a failed argument check and throws it.
  private static void reportFormattedError(int argumentIndex) {
    long key = 112758097640578L;
    // When the bypass flag is set, args[0] and args[2] stay null and only args[1] is filled.
    boolean bypassed = ConsentFlags.isBypassed();
    String formatStr = decodeString(-1973783130 - -16360, 1973783130 - 30261, (int)key);
    Object[] args = new Object[3];
    if (!bypassed) {
      // Index 11, which configureDialog passes for a null supplier, selects a different first
      // argument from every other index.
      if (argumentIndex == 11) {
        args[0] = decodeString(-1973783130 - -16358, 1973783130 - (char)-32722, (int)key);
      }
      else {
        args[0] = decodeString(-1973783130 - -16359, -1973783130 - -12704, (int)key);
      }
    }
    args[1] = decodeString(-1973783130 - -16357, -1973783130 - -25435, (int)key);
    if (!bypassed) {
      // Indexes 7 and 8 share one message, as do 10 and 11; 0 and any index outside 1 to 11 fall
      // to the default.
      switch (argumentIndex) {
        case 1:
          args[2] = decodeString(-1973783130 - -16355, -1973783130 - -5199, (int)key);
          break;
        case 2:
          args[2] = decodeString(-1973783130 - -16354, 1973783130 - 6778, (int)key);
          break;
        case 3:
          args[2] = decodeString(-1973783130 - -16353, 1973783130 - 9963, (int)key);
          break;
        case 4:
          args[2] = decodeString(-1973783130 - -16352, 1973783130 - 12518, (int)key);
          break;
        case 5:
          args[2] = decodeString(-1973783130 - -16351, -1973783130 - -18426, (int)key);
          break;
        case 6:
          args[2] = decodeString(-1973783130 - -16350, 1973783130 - 6783, (int)key);
          break;
        case 7:
        case 8:
          args[2] = decodeString(-1973783130 - -16349, 1973783130 - 26643, (int)key);
          break;
        case 9:
          args[2] = decodeString(-1973783130 - -16348, -1973783130 - -6814, (int)key);
          break;
        case 10:
        case 11:
          args[2] = decodeString(-1973783130 - -16347, 1973783130 - 32497, (int)key);
          break;
        default:
          args[2] = decodeString(-1973783130 - -16356, 1973783130 - 29408, (int)key);
          break;
      }
    }
    // String.format fills the decoded pattern with the three arguments before the exception
    // carries the message.
    String formatted = String.format(formatStr, args);
    throw new IllegalArgumentException(formatted);
  }

  private static IllegalArgumentException wrapIllegalArgument(IllegalArgumentException e) {
    // Returns the same exception object unchanged, so the throw site rethrows the original message
    // and stack trace.
    return e;
  }

  /**
   * Returns the string for a slot, decoding it on first use and caching it in decodedStrings. The
   * slot must fall within the 15 table entries.
   */
  private static String decodeString(int index, int seed, int key) {
    // The index argument, the key and a constant are combined by XOR, and the result is masked to
    // 16 bits.
    int slot = (index ^ key ^ 0x490d) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base;
      // The low byte of the entry's first character selects a base from a 256-case table; byte
      // value 255 takes the default branch.
      switch (chars[0] & 0xff) {
        case 0: base = 201; break;
        case 1: base = 225; break;
        case 2: base = 163; break;
        case 3: base = 167; break;
        case 4: base = 50; break;
        case 5: base = 21; break;
        case 6: base = 204; break;
        case 7: base = 150; break;
        case 8: base = 148; break;
        case 9: base = 112; break;
        case 10: base = 100; break;
        case 11: base = 87; break;
        case 12: base = 120; break;
        case 13: base = 188; break;
        case 14: base = 8; break;
        case 15: base = 109; break;
        case 16: base = 125; break;
        case 17: base = 113; break;
        case 18: base = 17; break;
        case 19: base = 65; break;
        case 20: base = 214; break;
        case 21: base = 246; break;
        case 22: base = 153; break;
        case 23: base = 192; break;
        case 24: base = 158; break;
        case 25: base = 184; break;
        case 26: base = 32; break;
        case 27: base = 48; break;
        case 28: base = 135; break;
        case 29: base = 134; break;
        case 30: base = 73; break;
        case 31: base = 5; break;
        case 32: base = 41; break;
        case 33: base = 42; break;
        case 34: base = 209; break;
        case 35: base = 189; break;
        case 36: base = 183; break;
        case 37: base = 198; break;
        case 38: base = 63; break;
        case 39: base = 132; break;
        case 40: base = 160; break;
        case 41: base = 116; break;
        case 42: base = 38; break;
        case 43: base = 68; break;
        case 44: base = 0; break;
        case 45: base = 239; break;
        case 46: base = 31; break;
        case 47: base = 83; break;
        case 48: base = 243; break;
        case 49: base = 88; break;
        case 50: base = 90; break;
        case 51: base = 10; break;
        case 52: base = 174; break;
        case 53: base = 232; break;
        case 54: base = 29; break;
        case 55: base = 211; break;
        case 56: base = 107; break;
        case 57: base = 229; break;
        case 58: base = 255; break;
        case 59: base = 86; break;
        case 60: base = 119; break;
        case 61: base = 248; break;
        case 62: base = 39; break;
        case 63: base = 89; break;
        case 64: base = 79; break;
        case 65: base = 168; break;
        case 66: base = 140; break;
        case 67: base = 240; break;
        case 68: base = 99; break;
        case 69: base = 162; break;
        case 70: base = 111; break;
        case 71: base = 254; break;
        case 72: base = 241; break;
        case 73: base = 223; break;
        case 74: base = 24; break;
        case 75: base = 77; break;
        case 76: base = 186; break;
        case 77: base = 179; break;
        case 78: base = 37; break;
        case 79: base = 250; break;
        case 80: base = 218; break;
        case 81: base = 164; break;
        case 82: base = 171; break;
        case 83: base = 66; break;
        case 84: base = 104; break;
        case 85: base = 133; break;
        case 86: base = 47; break;
        case 87: base = 166; break;
        case 88: base = 200; break;
        case 89: base = 245; break;
        case 90: base = 159; break;
        case 91: base = 51; break;
        case 92: base = 98; break;
        case 93: base = 122; break;
        case 94: base = 12; break;
        case 95: base = 175; break;
        case 96: base = 102; break;
        case 97: base = 9; break;
        case 98: base = 202; break;
        case 99: base = 101; break;
        case 100: base = 124; break;
        case 101: base = 137; break;
        case 102: base = 215; break;
        case 103: base = 187; break;
        case 104: base = 20; break;
        case 105: base = 118; break;
        case 106: base = 182; break;
        case 107: base = 95; break;
        case 108: base = 157; break;
        case 109: base = 247; break;
        case 110: base = 144; break;
        case 111: base = 127; break;
        case 112: base = 110; break;
        case 113: base = 60; break;
        case 114: base = 11; break;
        case 115: base = 230; break;
        case 116: base = 56; break;
        case 117: base = 244; break;
        case 118: base = 221; break;
        case 119: base = 165; break;
        case 120: base = 220; break;
        case 121: base = 105; break;
        case 122: base = 7; break;
        case 123: base = 15; break;
        case 124: base = 194; break;
        case 125: base = 53; break;
        case 126: base = 193; break;
        case 127: base = 96; break;
        case 128: base = 103; break;
        case 129: base = 91; break;
        case 130: base = 190; break;
        case 131: base = 62; break;
        case 132: base = 117; break;
        case 133: base = 16; break;
        case 134: base = 199; break;
        case 135: base = 67; break;
        case 136: base = 235; break;
        case 137: base = 170; break;
        case 138: base = 138; break;
        case 139: base = 227; break;
        case 140: base = 154; break;
        case 141: base = 44; break;
        case 142: base = 251; break;
        case 143: base = 27; break;
        case 144: base = 238; break;
        case 145: base = 84; break;
        case 146: base = 22; break;
        case 147: base = 94; break;
        case 148: base = 206; break;
        case 149: base = 205; break;
        case 150: base = 33; break;
        case 151: base = 1; break;
        case 152: base = 71; break;
        case 153: base = 13; break;
        case 154: base = 195; break;
        case 155: base = 64; break;
        case 156: base = 146; break;
        case 157: base = 3; break;
        case 158: base = 196; break;
        case 159: base = 45; break;
        case 160: base = 26; break;
        case 161: base = 4; break;
        case 162: base = 176; break;
        case 163: base = 212; break;
        case 164: base = 181; break;
        case 165: base = 23; break;
        case 166: base = 228; break;
        case 167: base = 54; break;
        case 168: base = 226; break;
        case 169: base = 155; break;
        case 170: base = 78; break;
        case 171: base = 36; break;
        case 172: base = 80; break;
        case 173: base = 234; break;
        case 174: base = 219; break;
        case 175: base = 151; break;
        case 176: base = 40; break;
        case 177: base = 141; break;
        case 178: base = 130; break;
        case 179: base = 19; break;
        case 180: base = 55; break;
        case 181: base = 69; break;
        case 182: base = 156; break;
        case 183: base = 108; break;
        case 184: base = 106; break;
        case 185: base = 233; break;
        case 186: base = 49; break;
        case 187: base = 129; break;
        case 188: base = 126; break;
        case 189: base = 93; break;
        case 190: base = 145; break;
        case 191: base = 149; break;
        case 192: base = 152; break;
        case 193: base = 249; break;
        case 194: base = 172; break;
        case 195: base = 2; break;
        case 196: base = 34; break;
        case 197: base = 76; break;
        case 198: base = 25; break;
        case 199: base = 72; break;
        case 200: base = 61; break;
        case 201: base = 178; break;
        case 202: base = 216; break;
        case 203: base = 224; break;
        case 204: base = 52; break;
        case 205: base = 139; break;
        case 206: base = 161; break;
        case 207: base = 252; break;
        case 208: base = 128; break;
        case 209: base = 177; break;
        case 210: base = 6; break;
        case 211: base = 185; break;
        case 212: base = 169; break;
        case 213: base = 142; break;
        case 214: base = 203; break;
        case 215: base = 197; break;
        case 216: base = 222; break;
        case 217: base = 114; break;
        case 218: base = 231; break;
        case 219: base = 59; break;
        case 220: base = 237; break;
        case 221: base = 115; break;
        case 222: base = 57; break;
        case 223: base = 121; break;
        case 224: base = 180; break;
        case 225: base = 236; break;
        case 226: base = 217; break;
        case 227: base = 58; break;
        case 228: base = 18; break;
        case 229: base = 123; break;
        case 230: base = 75; break;
        case 231: base = 85; break;
        case 232: base = 28; break;
        case 233: base = 210; break;
        case 234: base = 213; break;
        case 235: base = 14; break;
        case 236: base = 30; break;
        case 237: base = 97; break;
        case 238: base = 136; break;
        case 239: base = 70; break;
        case 240: base = 207; break;
        case 241: base = 131; break;
        case 242: base = 74; break;
        case 243: base = 173; break;
        case 244: base = 35; break;
        case 245: base = 191; break;
        case 246: base = 43; break;
        case 247: base = 253; break;
        case 248: base = 208; break;
        case 249: base = 82; break;
        case 250: base = 147; break;
        case 251: base = 242; break;
        case 252: base = 81; break;
        case 253: base = 46; break;
        case 254: base = 92; break;
        default: base = 143; break;
      }
      // The low byte and the second byte of seed XOR key, each minus base and wrapped into 0 to
      // 255, start the two rolling keys. For example, a low byte of 5 with base 10 gives 5 - 10 +
      // 256 = 251.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then mixed with the character just
          // decoded. For example key 0x01 becomes 0x20, and with a decoded 'A' (0x41) it becomes
          // 0x61, so each result depends on all earlier characters at that parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning and caching mean later calls for this slot return the same instance without
      // decoding again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked because T is erased, so a checked exception passes without being
    // declared. The declared RuntimeException return lets callers write throw sneakyThrow(t) so
    // the compiler sees the path end.
    throw (T)thrown;
  }
}
