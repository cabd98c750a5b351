/*
 * Shows consent and EAP feedback dialogs for the application's version name, and turns consent
 * requests into CompletableFutures. Most steps run through call, which resolves a method through
 * ReflectionBridge from a numeric identifier and a long key. Methods pass keys along either as one
 * long or split into three parts (upper 32 bits, bits 16–31, low 16 bits) that the receiver
 * rejoins. They derive new keys by XOR with per-method constants. setUpConsentDialog obtains a
 * dialog from a Supplier and gives it a fixed size, a theme background, a title and a window
 * listener. Text comes from a string table that the static initializer unpacks once and
 * decodeString decodes per entry into decodeCache.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.license.ConsentResult;
import com.intellij.ide.license.consent.ConsentService;
import com.intellij.ide.license.consent.ConsentSource;
import com.intellij.ide.license.consent.PendingConsent;
import com.intellij.ide.license.ui.ConsentDetails;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every member is static, and shared state is limited to the two string arrays below.
 */
public final class ConsentDialogs {

  /**
   * Holds the 15 entries unpacked by the static initializer; each still needs the second decoding
   * stage in decodeString before use.
   */
  private static final String[] decodedStrings;
  /**
   * Parallel to decodedStrings, slot for slot; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decodeCache;

  // Unpacks the two blocks of the encoded string table; each chunk is prefixed by its length
  static {
    // The capacity of 15 matches decodeCache, so the two blocks together must yield at most 15
    // chunks.
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // This is the length of the first chunk of the first block; each later length is read from the
    // data itself.
    char chunkLength = '\u0012';
    // Starts at -1 because each pass increments position first, stepping over the length character
    // that sits between chunks.
    int position = -1;
    // This per-block mask is combined with the cycling key below, and the second block replaces
    // it.
    int mask = 69;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The key repeats with period seven, so character i uses the same key as character i + 7.
        switch (index % 7) {
          case 0:
            key = 18;
            break;
          case 1:
            key = 36;
            break;
          case 2:
            key = 108;
            break;
          case 3:
            key = 106;
            break;
          case 4:
            key = 103;
            break;
          case 5:
            key = 44;
            break;
          default:
            key = 127;
            break;
        }
        // XOR is its own inverse, so applying mask ^ key again would restore the stored character;
        // in the first block, position 0 uses 69 ^ 18 = 87.
        chars[index] = (char) (chars[index] ^ (mask ^ key));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one instance.
      strings[count++] = new String(chars).intern();
      // position now points at the next chunk's length character; while it is inside the data,
      // that character becomes chunkLength and the same block continues.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The loop ends only after the second block is exhausted.
      if (lastBlock) {
        break;
      }
      // the second block has its own first chunk length and mask
      lastBlock = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0014';
      position = -1;
      mask = 15;
    }
    // decodedStrings is not written again after this; decodeCache starts with every slot null.
    decodedStrings = strings;
    decodeCache = new String[15];
  }

  /**
   * Splits key ^ constant into upper 32 bits, bits 16–31 and low 16 bits; for example,
   * 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC.
   */
  public static void showDefaultConsentDialog(ConsentService service, long key, @NotNull @NlsSafe String versionName) {
    long dialogKey = key ^ 0x463941bacd17L;
    int keyHigh = (int) (dialogKey >>> 32);
    int keyMid = (int) (dialogKey << 32 >>> 48);
    int keyLow = (int) (dialogKey << 48 >>> 48);
    // Null check for the @NotNull version name; each such guard in this class passes a different
    // small integer to its call.
    if (versionName == null) {
      call(-5360233530273004032L, key, null, ReflectionBridge.args(0));
    }
    // The second argument is a static field read by identifier; the order service, value, high,
    // mid, low, versionName is fixed by the target's parameter list.
    Object[] arguments = ReflectionBridge.args(service, readStaticField(-5359593040945687485L, key), keyHigh, keyMid,
                                               (char) keyLow, versionName);
    call(-5359494965279506829L, key, null, arguments);
  }

  public static void showEapFeedbackConsentDialog(int keyHigh, @NotNull @NlsSafe String versionName, int keyMid, char keyLow) {
    // Rebuilds the key: keyHigh fills bits 32–63, keyMid bits 16–31 and keyLow bits 0–15. Shifting
    // keyMid left 48 and then right 32 drops its upper bits, so it cannot spill into keyHigh's
    // range.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Two keys are derived with different constants: consentKey for looking up the consent,
    // dialogKey for creating the dialog.
    long consentKey = key ^ 0x733c46c1bfdL;
    long dialogKey = key ^ 0x5c42e16e6aeaL;
    if (versionName == null) {
      call(-2882052479443080292L, key, null, ReflectionBridge.args(1));
    }
    Consent consent = (Consent) call(-2881288355515519184L, key, null, ReflectionBridge.args(consentKey));
    Object dialog = consent;
    // When keyMid is positive, a missing consent ends the method without showing anything;
    // otherwise the dialog is built from versionName, the consent and dialogKey.
    if (keyMid > 0) {
      if (dialog == null) {
        return;
      }
      dialog = call(-2878818131496401854L, key, null, ReflectionBridge.args(versionName, consent, dialogKey));
    }
    DialogWrapper wrapper = (DialogWrapper) dialog;
    // The splash is hidden only after the lookups succeed, so the early return above leaves it in
    // place.
    SplashManagerKt.hideSplash();
    wrapper.show();
  }

  /**
   * Gets the version name from a no-argument call and forwards it with the split key, so callers
   * do not supply one.
   */
  public static void showConsentDialogForVersion(long key, ConsentService service, ConsentMode mode) {
    long dialogKey = key ^ 0x7abd9a50d569L;
    int keyHigh = (int) (dialogKey >>> 32);
    int keyMid = (int) (dialogKey << 32 >>> 48);
    int keyLow = (int) (dialogKey << 48 >>> 48);
    Object versionName = call(-5913488555252084698L, key, null, ReflectionBridge.noArgs());
    call(-5917444873636600307L, key, null, ReflectionBridge.args(service, mode, keyHigh, keyMid, (char) keyLow, versionName));
  }

  public static void showConsentDialog(ConsentService service, ConsentMode mode, int keyHigh, int keyMid, char keyLow,
                                       @NotNull @NlsSafe String versionName) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // The derived key is split again because the next call takes the three parts rather than one
    // long.
    long dialogKey = key ^ 0x5c802336e787L;
    int dialogKeyHigh = (int) (dialogKey >>> 32);
    int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
    int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
    if (versionName == null) {
      call(8686289435635632919L, key, null, ReflectionBridge.args(2));
    }
    // The order service, high, mid, mode, low, versionName matches createConsentDialog's parameter
    // list.
    Object[] arguments = ReflectionBridge.args(service, dialogKeyHigh, dialogKeyMid, mode, (char) dialogKeyLow, versionName);
    DialogWrapper wrapper = (DialogWrapper) call(8685125626728707404L, key, null, arguments);
    // Hides the splash right before the dialog is shown.
    SplashManagerKt.hideSplash();
    wrapper.show();
  }

  /**
   * The arguments form, checked, note, versionName, dialogKey follow showFormDialog's parameter
   * order.
   */
  public static void showFormDialogForVersion(ConsentForm form, long key, boolean checked, @Nullable String note) {
    long dialogKey = key ^ 0x1a0f929a82d4L;
    Object versionName = call(-1535405491794684040L, key, null, ReflectionBridge.noArgs());
    call(-1535654172753716677L, key, null, ReflectionBridge.args(form, checked, note, versionName, dialogKey));
  }

  public static void showFormDialog(ConsentForm form, boolean checked, @Nullable String note,
                                    @NotNull @NlsSafe String versionName, long key) {
    // dialogKey is used to build the dialog; formKey is used by the call that applies checked and
    // note to the form.
    long dialogKey = key ^ 0x2691946f3ebcL;
    long formKey = key ^ 0x6c064e7e4933L;
    if (versionName == null) {
      call(7523460128217521140L, key, null, ReflectionBridge.args(3));
    }
    // Matches createFormDialog's parameters, with the static field value in the ConsentMode
    // position.
    Object[] arguments = ReflectionBridge.args(form, readStaticField(7524237779446179317L, key), dialogKey, versionName);
    DialogWrapper wrapper = (DialogWrapper) call(7523859808912020008L, key, null, arguments);
    // Runs on the form instance after the dialog exists and before show(), so the dialog opens
    // with checked and note already applied.
    call(7524295586170278312L, key, form, ReflectionBridge.args(formKey, checked, note));
    wrapper.show();
  }

  /**
   * The derived key is split inline into int, int and char parts with null and source between
   * them, and the call runs on the service instance to give the pending request.
   */
  public static CompletableFuture requestConsentAsync(ConsentService service, long key, ConsentSource source) {
    long requestKey = key ^ 0x26356fd58f18L;
    Object[] requestArguments = ReflectionBridge.args((int) (requestKey >>> 32), (int) (requestKey << 32 >>> 48), null, source,
                                                      (char) (int) (requestKey << 48 >>> 48));
    PendingConsent pending = (PendingConsent) call(-5832238545481759950L, key, service, requestArguments);
    // The supplier uses its own constant key instead of the caller's, so it takes nothing from the
    // enclosing call except pending.
    Object[] supplyArguments = ReflectionBridge.args((Supplier<ConsentResult>) () -> {
      long lambdaKey = 17827941625479L;
      return (ConsentResult) call(-5813051891503181739L, lambdaKey, pending, ReflectionBridge.noArgs());
    }, AppExecutorUtil.getAppExecutorService());
    // The supplier and the application executor go to a static call whose result is returned as an
    // untyped CompletableFuture.
    return (CompletableFuture) call(-5994225708706041149L, key, null, supplyArguments);
  }

  /**
   * Starts a consent request with checked set to true and no note.
   */
  public static CompletableFuture requestConsentDialog(long key, ConsentService service, ConsentSource source,
                                                       @NotNull @NlsSafe String versionName) {
    long scheduleKey = key ^ 0x53cba556583dL;
    if (versionName == null) {
      call(8884466155233364183L, key, null, ReflectionBridge.args(5));
    }
    // The order service, key, source, checked, note, versionName matches scheduleConsentOnEdt's
    // parameters.
    Object[] arguments = ReflectionBridge.args(service, scheduleKey, source, true, null, versionName);
    return (CompletableFuture) call(8883977078324835861L, key, null, arguments);
  }

  /**
   * Returns at once with an uncompleted future; the form is built later on the Swing event thread,
   * where a ConsentFutureCallback is given that future.
   */
  private static CompletableFuture scheduleConsentOnEdt(ConsentService service, long key, ConsentSource source,
                                                        boolean checked, @Nullable String note,
                                                        @NotNull @NlsSafe String versionName) {
    // The version-name guard runs only for a non-negative key.
    if (key >= 0L && versionName == null) {
      call(2555411459139703018L, key, null, ReflectionBridge.args(6));
    }
    CompletableFuture future = new CompletableFuture<>();
    // invokeLater only queues the work, so the future is returned before the form exists and
    // callers must not assume it is complete.
    SwingUtilities.invokeLater(() -> {
      long lambdaKey = 140230912867362L;
      // Three keys are derived from one constant: one for the callback, one for registering it and
      // one for showing the form dialog.
      long callbackKey = lambdaKey ^ 0x95dbece23faL;
      long registerKey = lambdaKey ^ 0x54c93584b3c0L;
      long showKey = lambdaKey ^ 0x6a82de2a165eL;
      ServiceConsentForm form = new ServiceConsentForm(service, source);
      // The callback is registered on the form before the dialog is shown, so the form already
      // holds it when the dialog opens.
      call(9054610884064144189L, lambdaKey, form, ReflectionBridge.args(new ConsentFutureCallback(callbackKey, future), registerKey));
      // These arguments follow showFormDialog's parameter order.
      call(9095637543929220785L, lambdaKey, null, ReflectionBridge.args(form, checked, note, versionName, showKey));
    });
    return future;
  }

  /**
   * Reads the version name from ApplicationInfoImpl's shadow instance; unlike the other helpers,
   * it takes no key.
   */
  @NlsSafe
  private static String getAppVersionName() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true when the result, or the text derived from it, is null; otherwise the answer is a
   * Boolean from a call on the result with checkKey.
   */
  private static boolean isConsentRequired(ConsentResult result, long key) {
    long checkKey = key ^ 0x6ebd6b91c74aL;
    String flow = FlowGuard.state();
    Object value = result;
    // When FlowGuard.state() is non-null, a null result counts as needing consent, and the value
    // is replaced by a call on the result.
    if (flow != null) {
      if (value == null) {
        return true;
      }
      value = call(-4566858933867975391L, key, result, ReflectionBridge.noArgs());
    }
    // For a positive key, the value is treated as ConsentDetails and a further call on it yields
    // the text checked below; the inner block repeats the null check and the call from above.
    if (key > 0L) {
      if (flow != null) {
        if (value == null) {
          return true;
        }
        value = call(-4566858933867975391L, key, result, ReflectionBridge.noArgs());
      }
      ConsentDetails details = (ConsentDetails) value;
      value = call(-4343667382816738208L, key, details, ReflectionBridge.noArgs());
    }
    String text = (String) value;
    // Missing text means consent is needed, and no further check runs.
    if (text == null) {
      return true;
    }
    return (Boolean) call(-4566788798372368470L, key, result, ReflectionBridge.args(checkKey));
  }

  @Nullable
  static Consent findEapFeedbackConsent(long key) {
    String flow = FlowGuard.state();
    // Only the first component of getConsents' result is used: the consents matching the EAP
    // feedback condition.
    List<Consent> consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
    Iterator iterator = (Iterator) call(-4554250774500583857L, key, consents, ReflectionBridge.noArgs());
    Object value = iterator;
    if (key >= 0L) {
      if (flow == null) {
        return (Consent) value;
      }
      value = call(-4542264395693309044L, key, value, ReflectionBridge.noArgs());
    }
    // A false Boolean from the iterator call gives null; true leads to one more iterator call,
    // whose result is returned as the Consent.
    if (!(Boolean) value) {
      return null;
    }
    return (Consent) call(-4554998645542487819L, key, iterator, ReflectionBridge.noArgs());
  }

  /**
   * Rebuilds the key; the form takes its ConsentSource from a static field, so callers pass only
   * the service.
   */
  private static DialogWrapper createConsentDialog(ConsentService service, int keyHigh, int keyMid, ConsentMode mode,
                                                   char keyLow, @NotNull @NlsSafe String versionName) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long dialogKey = key ^ 0x2f09dc2bc9d8L;
    if (versionName == null) {
      call(-6986003620902949744L, key, null, ReflectionBridge.args(7));
    }
    ServiceConsentForm form = new ServiceConsentForm(service, (ConsentSource) readStaticField(-7146109856623926361L, key));
    // The order form, mode, key, versionName matches createFormDialog's parameters.
    return (DialogWrapper) call(-6985620432614398644L, key, null, ReflectionBridge.args(form, mode, dialogKey, versionName));
  }

  /**
   * Splits key ^ constant, and the array below follows setUpConsentDialog's order: high, mid, low,
   * versionName, supplier.
   */
  private static DialogWrapper createFormDialog(ConsentForm form, ConsentMode mode, long key,
                                                @NotNull @NlsSafe String versionName) {
    long dialogKey = key ^ 0x4e37d0b22aaeL;
    int keyHigh = (int) (dialogKey >>> 32);
    int keyMid = (int) (dialogKey << 32 >>> 48);
    int keyLow = (int) (dialogKey << 48 >>> 48);
    String flow = FlowGuard.state();
    // This guard runs only while FlowGuard.state() is non-null.
    if (flow != null && versionName == null) {
      call(6256790372926055752L, key, null, ReflectionBridge.args(8));
    }
    // The supplier defers building ConsentFormDialog; its key is a fixed XOR of two constants, not
    // derived from the caller's key.
    Supplier supplier = () -> new ConsentFormDialog(form, mode, 0x7fe2e429570eL ^ 0x5fd5e629feceL, versionName);
    Object[] arguments = ReflectionBridge.args(keyHigh, keyMid, (char) keyLow, versionName, supplier);
    return (DialogWrapper) call(6258011358164380168L, key, null, arguments);
  }

  /**
   * Mirrors createFormDialog, except that the supplier builds an EapFeedbackConsentDialog around
   * the given consent.
   */
  private static DialogWrapper createEapFeedbackDialog(@NotNull @NlsSafe String versionName, Consent consent, long key) {
    long dialogKey = key ^ 0x634ea749ce90L;
    int keyHigh = (int) (dialogKey >>> 32);
    int keyMid = (int) (dialogKey << 32 >>> 48);
    int keyLow = (int) (dialogKey << 48 >>> 48);
    String flow = FlowGuard.state();
    if (flow != null && versionName == null) {
      call(-5554424017858035338L, key, null, ReflectionBridge.args(9));
    }
    // As in createFormDialog, the dialog's key comes from two constants rather than from key.
    Supplier supplier = () -> new EapFeedbackConsentDialog(versionName, consent, 0x19472f1807c9L ^ 0x6c5fad463ebL);
    Object[] arguments = ReflectionBridge.args(keyHigh, keyMid, (char) keyLow, versionName, supplier);
    return (DialogWrapper) call(-5555540515400413642L, key, null, arguments);
  }

  /**
   * Rebuilds the key, obtains the dialog and applies fixed presentation before returning the same
   * wrapper.
   */
  private static DialogWrapper setUpConsentDialog(int keyHigh, int keyMid, char keyLow, @NotNull @NlsSafe String versionName,
                                                  @NotNull Supplier dialogSupplier) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    String flow = FlowGuard.state();
    if (versionName == null) {
      call(8969722978260832230L, key, null, ReflectionBridge.args(10));
    }
    // When FlowGuard.state() is non-null, a null supplier triggers a second guard with 11, and a
    // no-argument call on the supplier produces the dialog.
    Object dialog = dialogSupplier;
    if (flow != null) {
      if (dialog == null) {
        call(8969722978260832230L, key, null, ReflectionBridge.args(11));
      }
      dialog = call(9201551228433747580L, key, dialogSupplier, ReflectionBridge.noArgs());
    }
    DialogWrapper wrapper = (DialogWrapper) dialog;
    // With resizing turned off below, the dialog stays at 600 by 500.
    wrapper.setSize(600, 500);
    // The content panel and the root pane both get JBColor.background(), which follows the current
    // theme, so neither shows a different colour.
    wrapper.getContentPanel().setBackground(JBColor.background());
    wrapper.getRootPane().setBackground(JBColor.background());
    wrapper.setResizable(false);
    // The message key comes from decodeString, whose slot depends on the id and the low 32 bits of
    // key, so the rebuilt key must be the expected one; versionName is the message's single
    // argument.
    wrapper.setTitle(IdeBundle.message(decodeString(1756862280 + 9411, 1756862280 + 17768, (int) key), new Object[]{versionName}));
    // The listener is given the wrapper it is attached to.
    wrapper.getWindow().addWindowListener(new DialogWindowListener(wrapper));
    return wrapper;
  }

  /**
   * Waits on the pending consent through a call with a fixed key and a limit of 30000 ms, which is
   * 30 seconds.
   */
  private static ConsentResult awaitConsentResult(PendingConsent pending) {
    long key = 123100913695059L;
    return (ConsentResult) call(8684718552961925886L, key, pending, ReflectionBridge.args(30000L, TimeUnit.MILLISECONDS));
  }

  /**
   * When FlowGuard.state() is non-null and a check on result with checkKey passes, a note from the
   * result starts another request with checked set to false. Otherwise the result alone goes to a
   * call whose future is returned.
   */
  private static CompletionStage chainConsentCompletion(ConsentService service, ConsentSource source, String versionName,
                                                        ConsentResult result) {
    long key = 134028680522832L;
    long checkKey = key ^ 0x60557fc8aed9L;
    long scheduleKey = key ^ 0x7ae3d4b54d32L;
    String flow = FlowGuard.state();
    if (flow != null && (Boolean) call(7945969608053650783L, key, null, ReflectionBridge.args(result, checkKey))) {
      Object note = call(7945828882718102551L, key, result, ReflectionBridge.noArgs());
      // Same order as in requestConsentDialog, but with checked false and the result's note.
      Object[] arguments = ReflectionBridge.args(service, scheduleKey, source, false, note, versionName);
      return (CompletableFuture) call(7945778271010988826L, key, null, arguments);
    }
    return (CompletableFuture) call(7945665479879163424L, key, null, ReflectionBridge.args(result));
  }

  /**
   * Builds an IllegalArgumentException message from a decoded format and three decoded arguments,
   * then throws; it never returns normally.
   */
  private static void failWithFormattedMessage(int index) {
    long key = 31445286501125L;
    String flow = FlowGuard.state();
    // Every string here uses the same fixed key; the first argument to decodeString selects the
    // slot.
    String format = decodeString(-1830916830 - -3135, -1830916830 - 7036, (int) key);
    Object[] formatArguments = new Object[3];
    // Argument 0 is one string for index 11 and another for any other index; it is filled only
    // while FlowGuard.state() is non-null and stays null otherwise.
    if (flow != null) {
      switch (index) {
        case 11:
          formatArguments[0] = decodeString(-1830916830 - -3137, 1830916830 - 4685, (int) key);
          break;
        default:
          formatArguments[0] = decodeString(-1830916830 - -3136, -1830916830 - 18327, (int) key);
          break;
      }
    }
    // Argument 1 is the same for every index.
    formatArguments[1] = decodeString(-1830916830 - -3138, 1830916830 + 5749, (int) key);
    if (flow != null) {
      // Argument 2 depends on the index: 7 and 8 share a string, 10 and 11 share one, and 0 or any
      // index outside 1–11 uses the default.
      switch (index) {
        case 1:
          formatArguments[2] = decodeString(-1830916830 - -3140, 1830916830 + 16585, (int) key);
          break;
        case 2:
          formatArguments[2] = decodeString(-1830916830 - -3141, 1830916830 - 1544, (int) key);
          break;
        case 3:
          formatArguments[2] = decodeString(-1830916830 - -3142, -1830916830 - 18395, (int) key);
          break;
        case 4:
          formatArguments[2] = decodeString(-1830916830 - -3143, 1830916830 + 4899, (int) key);
          break;
        case 5:
          formatArguments[2] = decodeString(-1830916830 - -3144, -1830916830 - 23718, (int) key);
          break;
        case 6:
          formatArguments[2] = decodeString(-1830916830 - -3145, -1830916830 - -2874, (int) key);
          break;
        case 7:
        case 8:
          formatArguments[2] = decodeString(-1830916830 - -3146, -1830916830 - 22109, (int) key);
          break;
        case 9:
          formatArguments[2] = decodeString(-1830916830 - -3147, -1830916830 - 88, (int) key);
          break;
        case 10:
        case 11:
          formatArguments[2] = decodeString(-1830916830 - -3148, -1830916830 - 24580, (int) key);
          break;
        default:
          formatArguments[2] = decodeString(-1830916830 - -3139, -1830916830 - 18091, (int) key);
          break;
      }
    }
    // String.format fills the decoded format with the three arguments to make the exception
    // message.
    throw new IllegalArgumentException(String.format(format, formatArguments));
  }

  // Resolves the target through the reflection bridge and rethrows the target's own exception
  private static Object call(long methodId, long key, Object target, Object[] arguments) {
    try {
      // The method is resolved again on every invocation; target is null for static methods and is
      // the receiver otherwise.
      Method method = ReflectionBridge.method(methodId, key);
      try {
        return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Every Throwable, including lookup failures and IllegalAccessException, leaves through
      // sneakyThrow unwrapped, so callers declare no checked exceptions.
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a static field by identifier and key with a null receiver; any failure, including the
   * lookup, is rethrown unchanged through sneakyThrow.
   */
  private static Object readStaticField(long fieldId, long key) {
    try {
      return ReflectionBridge.field(fieldId, key).get(null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes one entry of the string table on first use and caches it
  private static String decodeString(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffffc265 are kept and must fall in 0–14; for example,
    // 0x00010003 gives slot 3.
    int index = (id ^ key ^ 0xffffc265) & 0xffff;
    // Each slot is decoded once; later calls return the cached interned string.
    if (decodeCache[index] == null) {
      char[] ch = decodedStrings[index].toCharArray();
      int base;
      // The low byte of the first encoded character picks a base from the fixed table; 255 and any
      // byte without a case take the default.
      switch (ch[0] & 0xff) {
      default:
        base = 239;
        break;
      case 0:
        base = 255;
        break;
      case 1:
        base = 241;
        break;
      case 2:
        base = 61;
        break;
      case 3:
        base = 27;
        break;
      case 4:
        base = 216;
        break;
      case 5:
        base = 88;
        break;
      case 6:
        base = 253;
        break;
      case 7:
        base = 230;
        break;
      case 8:
        base = 234;
        break;
      case 9:
        base = 74;
        break;
      case 10:
        base = 110;
        break;
      case 11:
        base = 240;
        break;
      case 12:
        base = 84;
        break;
      case 13:
        base = 224;
        break;
      case 14:
        base = 144;
        break;
      case 15:
        base = 58;
        break;
      case 16:
        base = 11;
        break;
      case 17:
        base = 81;
        break;
      case 18:
        base = 162;
        break;
      case 19:
        base = 191;
        break;
      case 20:
        base = 71;
        break;
      case 21:
        base = 188;
        break;
      case 22:
        base = 231;
        break;
      case 23:
        base = 75;
        break;
      case 24:
        base = 72;
        break;
      case 25:
        base = 207;
        break;
      case 26:
        base = 124;
        break;
      case 27:
        base = 247;
        break;
      case 28:
        base = 196;
        break;
      case 29:
        base = 42;
        break;
      case 30:
        base = 86;
        break;
      case 31:
        base = 46;
        break;
      case 32:
        base = 118;
        break;
      case 33:
        base = 123;
        break;
      case 34:
        base = 35;
        break;
      case 35:
        base = 113;
        break;
      case 36:
        base = 183;
        break;
      case 37:
        base = 225;
        break;
      case 38:
        base = 122;
        break;
      case 39:
        base = 171;
        break;
      case 40:
        base = 1;
        break;
      case 41:
        base = 235;
        break;
      case 42:
        base = 40;
        break;
      case 43:
        base = 172;
        break;
      case 44:
        base = 36;
        break;
      case 45:
        base = 69;
        break;
      case 46:
        base = 90;
        break;
      case 47:
        base = 182;
        break;
      case 48:
        base = 22;
        break;
      case 49:
        base = 222;
        break;
      case 50:
        base = 252;
        break;
      case 51:
        base = 129;
        break;
      case 52:
        base = 16;
        break;
      case 53:
        base = 17;
        break;
      case 54:
        base = 130;
        break;
      case 55:
        base = 138;
        break;
      case 56:
        base = 184;
        break;
      case 57:
        base = 137;
        break;
      case 58:
        base = 141;
        break;
      case 59:
        base = 77;
        break;
      case 60:
        base = 65;
        break;
      case 61:
        base = 237;
        break;
      case 62:
        base = 163;
        break;
      case 63:
        base = 212;
        break;
      case 64:
        base = 236;
        break;
      case 65:
        base = 190;
        break;
      case 66:
        base = 116;
        break;
      case 67:
        base = 52;
        break;
      case 68:
        base = 67;
        break;
      case 69:
        base = 132;
        break;
      case 70:
        base = 134;
        break;
      case 71:
        base = 246;
        break;
      case 72:
        base = 165;
        break;
      case 73:
        base = 223;
        break;
      case 74:
        base = 131;
        break;
      case 75:
        base = 152;
        break;
      case 76:
        base = 63;
        break;
      case 77:
        base = 150;
        break;
      case 78:
        base = 245;
        break;
      case 79:
        base = 94;
        break;
      case 80:
        base = 0;
        break;
      case 81:
        base = 103;
        break;
      case 82:
        base = 56;
        break;
      case 83:
        base = 250;
        break;
      case 84:
        base = 135;
        break;
      case 85:
        base = 105;
        break;
      case 86:
        base = 85;
        break;
      case 87:
        base = 34;
        break;
      case 88:
        base = 121;
        break;
      case 89:
        base = 142;
        break;
      case 90:
        base = 109;
        break;
      case 91:
        base = 39;
        break;
      case 92:
        base = 193;
        break;
      case 93:
        base = 19;
        break;
      case 94:
        base = 29;
        break;
      case 95:
        base = 187;
        break;
      case 96:
        base = 25;
        break;
      case 97:
        base = 51;
        break;
      case 98:
        base = 204;
        break;
      case 99:
        base = 78;
        break;
      case 100:
        base = 160;
        break;
      case 101:
        base = 41;
        break;
      case 102:
        base = 185;
        break;
      case 103:
        base = 208;
        break;
      case 104:
        base = 55;
        break;
      case 105:
        base = 154;
        break;
      case 106:
        base = 140;
        break;
      case 107:
        base = 26;
        break;
      case 108:
        base = 60;
        break;
      case 109:
        base = 229;
        break;
      case 110:
        base = 98;
        break;
      case 111:
        base = 156;
        break;
      case 112:
        base = 128;
        break;
      case 113:
        base = 33;
        break;
      case 114:
        base = 96;
        break;
      case 115:
        base = 228;
        break;
      case 116:
        base = 93;
        break;
      case 117:
        base = 3;
        break;
      case 118:
        base = 149;
        break;
      case 119:
        base = 117;
        break;
      case 120:
        base = 114;
        break;
      case 121:
        base = 45;
        break;
      case 122:
        base = 146;
        break;
      case 123:
        base = 158;
        break;
      case 124:
        base = 79;
        break;
      case 125:
        base = 10;
        break;
      case 126:
        base = 254;
        break;
      case 127:
        base = 192;
        break;
      case 128:
        base = 167;
        break;
      case 129:
        base = 161;
        break;
      case 130:
        base = 57;
        break;
      case 131:
        base = 95;
        break;
      case 132:
        base = 168;
        break;
      case 133:
        base = 139;
        break;
      case 134:
        base = 30;
        break;
      case 135:
        base = 100;
        break;
      case 136:
        base = 126;
        break;
      case 137:
        base = 80;
        break;
      case 138:
        base = 89;
        break;
      case 139:
        base = 24;
        break;
      case 140:
        base = 91;
        break;
      case 141:
        base = 101;
        break;
      case 142:
        base = 159;
        break;
      case 143:
        base = 143;
        break;
      case 144:
        base = 99;
        break;
      case 145:
        base = 70;
        break;
      case 146:
        base = 48;
        break;
      case 147:
        base = 7;
        break;
      case 148:
        base = 221;
        break;
      case 149:
        base = 244;
        break;
      case 150:
        base = 198;
        break;
      case 151:
        base = 213;
        break;
      case 152:
        base = 125;
        break;
      case 153:
        base = 238;
        break;
      case 154:
        base = 107;
        break;
      case 155:
        base = 64;
        break;
      case 156:
        base = 175;
        break;
      case 157:
        base = 47;
        break;
      case 158:
        base = 106;
        break;
      case 159:
        base = 218;
        break;
      case 160:
        base = 233;
        break;
      case 161:
        base = 197;
        break;
      case 162:
        base = 43;
        break;
      case 163:
        base = 13;
        break;
      case 164:
        base = 248;
        break;
      case 165:
        base = 227;
        break;
      case 166:
        base = 199;
        break;
      case 167:
        base = 50;
        break;
      case 168:
        base = 186;
        break;
      case 169:
        base = 53;
        break;
      case 170:
        base = 49;
        break;
      case 171:
        base = 174;
        break;
      case 172:
        base = 189;
        break;
      case 173:
        base = 28;
        break;
      case 174:
        base = 38;
        break;
      case 175:
        base = 66;
        break;
      case 176:
        base = 44;
        break;
      case 177:
        base = 73;
        break;
      case 178:
        base = 205;
        break;
      case 179:
        base = 210;
        break;
      case 180:
        base = 92;
        break;
      case 181:
        base = 9;
        break;
      case 182:
        base = 115;
        break;
      case 183:
        base = 251;
        break;
      case 184:
        base = 166;
        break;
      case 185:
        base = 157;
        break;
      case 186:
        base = 151;
        break;
      case 187:
        base = 214;
        break;
      case 188:
        base = 97;
        break;
      case 189:
        base = 200;
        break;
      case 190:
        base = 112;
        break;
      case 191:
        base = 127;
        break;
      case 192:
        base = 104;
        break;
      case 193:
        base = 164;
        break;
      case 194:
        base = 83;
        break;
      case 195:
        base = 209;
        break;
      case 196:
        base = 111;
        break;
      case 197:
        base = 2;
        break;
      case 198:
        base = 242;
        break;
      case 199:
        base = 169;
        break;
      case 200:
        base = 68;
        break;
      case 201:
        base = 12;
        break;
      case 202:
        base = 206;
        break;
      case 203:
        base = 220;
        break;
      case 204:
        base = 148;
        break;
      case 205:
        base = 102;
        break;
      case 206:
        base = 133;
        break;
      case 207:
        base = 181;
        break;
      case 208:
        base = 176;
        break;
      case 209:
        base = 170;
        break;
      case 210:
        base = 21;
        break;
      case 211:
        base = 136;
        break;
      case 212:
        base = 4;
        break;
      case 213:
        base = 8;
        break;
      case 214:
        base = 18;
        break;
      case 215:
        base = 62;
        break;
      case 216:
        base = 153;
        break;
      case 217:
        base = 202;
        break;
      case 218:
        base = 108;
        break;
      case 219:
        base = 215;
        break;
      case 220:
        base = 243;
        break;
      case 221:
        base = 20;
        break;
      case 222:
        base = 14;
        break;
      case 223:
        base = 178;
        break;
      case 224:
        base = 194;
        break;
      case 225:
        base = 211;
        break;
      case 226:
        base = 249;
        break;
      case 227:
        base = 177;
        break;
      case 228:
        base = 5;
        break;
      case 229:
        base = 31;
        break;
      case 230:
        base = 173;
        break;
      case 231:
        base = 6;
        break;
      case 232:
        base = 232;
        break;
      case 233:
        base = 179;
        break;
      case 234:
        base = 201;
        break;
      case 235:
        base = 155;
        break;
      case 236:
        base = 76;
        break;
      case 237:
        base = 54;
        break;
      case 238:
        base = 195;
        break;
      case 239:
        base = 37;
        break;
      case 240:
        base = 82;
        break;
      case 241:
        base = 226;
        break;
      case 242:
        base = 59;
        break;
      case 243:
        base = 219;
        break;
      case 244:
        base = 32;
        break;
      case 245:
        base = 180;
        break;
      case 246:
        base = 203;
        break;
      case 247:
        base = 145;
        break;
      case 248:
        base = 23;
        break;
      case 249:
        base = 217;
        break;
      case 250:
        base = 15;
        break;
      case 251:
        base = 87;
        break;
      case 252:
        base = 120;
        break;
      case 253:
        base = 119;
        break;
      case 254:
        base = 147;
        break;
      }
      // seed and key mix into two starting masks: the low byte minus base for even positions, the
      // second byte minus base for odd ones, wrapped into 0–255. For example, 16 with base 32
      // gives -16, corrected to 240.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // After each use, a mask is rotated right by three bits within a byte and XORed with the
      // decoded character, so decoding must go in order. For example, mask 1 rotates to 32,
      // because 1 >>> 3 is 0 and 1 << 5 is 32.
      for (int k = 0; k < ch.length; ++k) {
        if (k % 2 == 0) {
          ch[k] = (char) (ch[k] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ ch[k]) & 0xff;
        } else {
          ch[k] = (char) (ch[k] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ ch[k]) & 0xff;
        }
      }

      // Interning lets repeated decodes of the same text share one instance.
      decodeCache[index] = new String(ch).intern();
    }
    return decodeCache[index];
  }

  /**
   * T is inferred as an unchecked type at call sites, so any Throwable passes without a throws
   * clause, and erasure keeps the original object. The RuntimeException return type lets callers
   * write throw sneakyThrow(t), which tells the compiler that the path ends.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
