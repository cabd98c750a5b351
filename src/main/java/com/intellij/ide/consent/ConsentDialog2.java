/*
 * Builds an IDE-modal dialog that shows a ConsentPanel in the centre. Below it sit a link that
 * opens the HTTP proxy settings and a grey message label, and the only visible button is OK,
 * because Cancel is disabled and hidden. Through the ConsentView methods the panel turns OK on or
 * off, changes its text and sets the message. Pressing OK runs a check, makes a series of static
 * calls and a logger call, closes the dialog, and in a finally block reports a boolean back to the
 * callback. Nearly every field read and method call goes through lookups keyed by pairs of longs.
 * ControlFlags.mode() picks the branch in most methods, and each wrapped exception is unwrapped
 * and rethrown unchecked.
 */
package com.intellij.ide.consent;

import com.intellij.ide.consent.AssetContext;
import com.intellij.ide.binding.RemoteFusLogger;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through the reflective dispatcher, keyed by the long constants.
final class ConsentDialog2 extends DialogWrapper implements ConsentView {
  /**
   * The panel that createCenterPanel hands to the dialog. It must be assigned before init() runs,
   * and it is registered with the dialog's disposable so that it is disposed with the dialog.
   */
  private final ConsentPanel centerPanel;

  /**
   * The context that doOKAction reads back through a field lookup and notifies in its finally
   * block, once per OK that passes the check.
   */
  private final ProjectContext callback;

  /**
   * The grey label that setMessage writes to. createSouthAdditionalPanel adds it to the south area
   * after the settings link.
   */
  private final JLabel messageLabel;
  private boolean accepted;
  private boolean decided;

  // Encoded string table; entries are decoded lazily by decodeString.
  private static final String[] STRING_TABLE;
  /**
   * Decoded strings, indexed like STRING_TABLE. Each slot stays null until decodeString first
   * fills it, and later calls return the interned value from here.
   */
  private static final String[] STRING_CACHE;

  static {
    // Decodes the packed text in two passes. Each pass walks chunks of the string, and the char
    // that follows a chunk gives the length of the next one. Every chunk's chars are XORed with
    // the pass seed combined with one of seven masks, picked by position modulo 7, and each result
    // is interned into the next slot. The second pass restarts with a new seed and first-chunk
    // length, and the loop stops once the second pass runs out of input.
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\f';
    int index = -1;
    int seed = 59;
    boolean secondPass = false;
    while (true) {
      index++;
      // index starts at -1 and is raised before use, so the first chunk starts at offset 0. After
      // that, index points just past the length char that was read.
      String chunk = packed.substring(index, index + chunkLength);
      char[] chars = chunk.toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 126;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 96;
            break;
          case 4:
            mask = 94;
            break;
          case 5:
            mask = 113;
            break;
          default:
            mask = 77;
            break;
        }
        // The key is seed ^ mask, so with seed 59 and mask 52 (position 0) each char at that
        // position is XORed with 59 ^ 52 = 15.
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk just read. If input remains, the char at the new index becomes the
      // next chunk length, and the following increment steps over that length char.
      if ((index += chunkLength) < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      // After the second pass ends there is nothing left to decode. Otherwise the state is reset
      // for the second pass with seed 78 and a first chunk of 18 chars.
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0012';
      index = -1;
      seed = 78;
      secondPass = true;
    }
    STRING_TABLE = decoded;
    // The cache has eight slots, the same as the decoded table, so any index that decodeString
    // computes must fall in the range 0 to 7.
    STRING_CACHE = new String[8];
  }

  /**
   * Derives three sub-keys by XORing the caller's key with fixed constants. They go to the panel
   * and to the two text-lookup branches, so the same key must be passed on to every lookup.
   */
  ConsentDialog2(long key, ProjectContext callback) {
    // A null parent with the IDE modality type, so the dialog blocks the whole IDE rather than one
    // project frame.
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    long panelKey = key ^ 0x65bd6878daf9L;
    long bundleKey = key ^ 0xeda99e7f781L;
    long fallbackKey = key ^ 0x478542af735eL;
    int mode = ControlFlags.mode();
    try {
      // Two boolean fields are set before any other work. The first one is read again below to
      // choose how the OK text is produced.
      com.jetbrains.codeWithMe.model.a.c(2433975618903403567L, key).setBoolean(this, true);
      com.jetbrains.codeWithMe.model.a.c(2434042979214092103L, key).setBoolean(this, false);
      messageLabel = new JLabel();
      ((JLabel) com.jetbrains.codeWithMe.model.a.c(2434093771595829661L, key).get(this))
        .setForeground(JBColor.GRAY);
      this.callback = callback;
      centerPanel = new ConsentPanel(callback, this, panelKey);
      ((ConsentPanel) com.jetbrains.codeWithMe.model.a.c(2434169618020266776L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      // When mode is 0 and the boolean set above is true, the OK text comes from a static call
      // that takes a decoded string and an empty argument array. Otherwise it comes from a static
      // call on a field value with the fallback key.
      String okText;
      if (mode == 0 && com.jetbrains.codeWithMe.model.a.c(2433975618903403567L, key).getBoolean(this)) {
        Object[] args = com.jetbrains.codeWithMe.model.a.a(decodeString(1353690960 + 29755,
          1353690960 + (char) -28121, (int) key), bundleKey, new Object[0]);
        Method method = com.jetbrains.codeWithMe.model.a.d(2557337682431106250L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = com.jetbrains.codeWithMe.model.a.a(fallbackKey,
          com.jetbrains.codeWithMe.model.a.c(2433681508912991539L, key).get(this));
        Method method = com.jetbrains.codeWithMe.model.a.d(2433733534286880276L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
      // Cancel is disabled before init() and hidden after it. getButton only returns a button once
      // init() has built the south panel, so the order matters.
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog, so closing or disposing the dialog also disposes
      // the panel.
      Disposer.register(getDisposable(),
        (ConsentPanel) com.jetbrains.codeWithMe.model.a.c(2434169618020266776L, key).get(this));
    }
    catch (Throwable thrown) {
      // sneakyThrow rethrows the original Throwable, checked or not, without wrapping it. The
      // surrounding throw tells the compiler that this path ends here.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the south-area link. Its text comes from a static call on a decoded string, and
   * clicking it runs onSettings.
   */
  private JComponent createLinkComponent(long key) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.a.a(decodeString(-950388570 + -(char) -9860,
        -950388570 + -(char) -10743, (int) key), key ^ 0x2e800e0e8b21L, new Object[0]);
      Method method = com.jetbrains.codeWithMe.model.a.d(6907779968146579562L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(text, this::onSettings);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds a 64-bit key from three parts. high fills bits 32 to 63, the low 16 bits of mid fill
   * bits 16 to 31 (the shifts drop its sign extension), and the low 16 bits of low fill bits 0 to
   * 15. For example, high=1, mid=2, low=3 gives 0x0000000100020003. It then calls a panel method
   * with the context and a derived key, and returns its ConsentResult.
   */
  ConsentResult createWidget(int high, short mid, AssetContext context, int low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long widgetKey = key ^ 0x70187c7ad5bL;
      Object panel = com.jetbrains.codeWithMe.model.a.c(4797967807442325578L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.a.a(context, widgetKey);
      Method method = com.jetbrains.codeWithMe.model.a.d(4804169812572830445L, key);
      try {
        return (ConsentResult) method.invoke(panel, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      // Asks the panel for the component that should get focus. When mode is 0 that answer is
      // returned even if it is null. Otherwise a null answer falls back to the dialog's default
      // choice.
      long key = 64903054311808L;
      long focusKey = key ^ 0x4a42ec9cd118L;
      int mode = ControlFlags.altMode();
      Object panel = com.jetbrains.codeWithMe.model.a.c(4782493680234270849L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.a.a(focusKey);
      Method method = com.jetbrains.codeWithMe.model.a.d(4783141483920491955L, key);
      JComponent component;
      try {
        component = (JComponent) method.invoke(panel, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (mode == 0) {
        return component;
      }
      return component != null ? component : super.getPreferredFocusedComponent();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // Returns the ConsentPanel field read with a fixed key pair. The constructor assigns that
      // field before init() calls this method.
      return (ConsentPanel) com.jetbrains.codeWithMe.model.a.c(8580995235963741642L, 68295472805067L).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null drops the content pane's default border. The panel's bottom line and the
    // south panel's default border supply the spacing instead.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    final JComponent southPanel = super.createSouthPanel();
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turning off auto-adjust keeps the dialog from resizing itself to fit content changes, such
    // as a longer message or new OK text.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Pressing Cancel goes to onCancel rather than the default close. Since the button is hidden,
    // this mainly affects other triggers of the cancel action.
    return this::onCancel;
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      long key = 133934082532826L;
      // When mode is not 0, any cancel request through this overload is ignored, and the dialog
      // stays open.
      int mode = ControlFlags.mode();
      if (mode != 0) {
        return;
      }
      // closing the window is routed through the dialog's own handler
      if (event instanceof WindowEvent && event.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = com.jetbrains.codeWithMe.model.a.d();
        Method method = com.jetbrains.codeWithMe.model.a.d(-6468300826621532791L, key);
        try {
          method.invoke(this, args);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      super.doCancelAction(event);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      // Every cancel without an event is passed to a keyed instance method, and the superclass
      // handling is never called.
      long key = 30618269881737L;
      Object[] args = com.jetbrains.codeWithMe.model.a.d();
      Method method = com.jetbrains.codeWithMe.model.a.d(-7608663636773726758L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 120482762462482L;
      // Each sub-key is the base key XORed with a constant. Several are split the way createWidget
      // rebuilds them: high = bits 32 to 63, mid = bits 16 to 31 (key << 32 >>> 48), low = bits 0
      // to 15. For example, 0x0000000100020003 splits into 1, 2 and 3.
      long validateKey = key ^ 0x3ffd102c119bL;
      long loggerKey = key ^ 0x40803db8a72cL;
      long acceptKey = key ^ 0x6fcf62a47ba1L;
      int acceptHigh = (int) (acceptKey >>> 32);
      int acceptMid = (int) (acceptKey << 32 >>> 48);
      int acceptLow = (int) (acceptKey << 48 >>> 48);
      long rejectKey = key ^ 0x41c24401273dL;
      int rejectHigh = (int) (rejectKey >>> 32);
      int rejectMid = (int) (rejectKey << 32 >>> 48);
      int rejectLow = (int) (rejectKey << 48 >>> 48);
      long storeKey = key ^ 0x262913dcd4f6L;
      long logKey = key ^ 0x14994c855aa3L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      long notifyKey = key ^ 0x6db56a278093L;
      int mode = ControlFlags.mode();

      // proceed starts as a boolean field of this dialog. When mode is 0 and that field is false,
      // a static check on the content pane decides instead, and a false result leaves the dialog
      // open with no further calls.
      boolean proceed = com.jetbrains.codeWithMe.model.a.c(1642790810166549284L, key).getBoolean(this);
      if (mode == 0 && !proceed) {
        Object[] args = com.jetbrains.codeWithMe.model.a.a(validateKey, getContentPane());
        Method method = com.jetbrains.codeWithMe.model.a.d(1643205308402508567L, key);
        try {
          proceed = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!proceed) {
        return;
      }

      // This try starts only after the early return, so the finally block runs just for OKs that
      // passed the check, even when a later step throws.
      try {
        Object[] loggerArgs = com.jetbrains.codeWithMe.model.a.a(loggerKey);
        Method loggerMethod = com.jetbrains.codeWithMe.model.a.d(1491979583181251775L, key);
        RemoteFusLogger logger;
        try {
          logger = (RemoteFusLogger) loggerMethod.invoke(null, loggerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // One of two static calls runs, both with the context field and a static field value. The
        // accept-key call runs when mode is 0 and the boolean field is true, and the reject-key
        // call runs in every other case. The two calls take their arguments in different orders.
        if (mode == 0 && com.jetbrains.codeWithMe.model.a.c(1642790810166549284L, key).getBoolean(this)) {
          Object[] args = com.jetbrains.codeWithMe.model.a.a(acceptHigh, (short) acceptMid,
            com.jetbrains.codeWithMe.model.a.c(1643046492648258104L, key).get(this),
            com.jetbrains.codeWithMe.model.a.c(1675535708796693895L, key).get(null), acceptLow, null);
          Method method = com.jetbrains.codeWithMe.model.a.d(1690593688146443814L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] args = com.jetbrains.codeWithMe.model.a.a(
            com.jetbrains.codeWithMe.model.a.c(1643046492648258104L, key).get(this), rejectHigh,
            com.jetbrains.codeWithMe.model.a.c(1675535708796693895L, key).get(null), (short) rejectMid, rejectLow);
          Method method = com.jetbrains.codeWithMe.model.a.d(1690768161069553205L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // After either branch, the context goes to a static store call. Then the logger from the
        // start of this try gets a call with the split log key, and only after that does
        // super.doOKAction() close the dialog.
        Object[] storeArgs = com.jetbrains.codeWithMe.model.a.a(storeKey,
          com.jetbrains.codeWithMe.model.a.c(1643046492648258104L, key).get(this));
        Method storeMethod = com.jetbrains.codeWithMe.model.a.d(1643158739154539322L, key);
        try {
          storeMethod.invoke(null, storeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] logArgs = com.jetbrains.codeWithMe.model.a.a(logHigh, (short) logMid, logLow);
        Method logMethod = com.jetbrains.codeWithMe.model.a.d(1492338112843979473L, key);
        try {
          logMethod.invoke(logger, logArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        super.doOKAction();
      }
      finally {
        // Reports to the context whether things went through. The same boolean field is read again
        // and inverted when mode is 0, so a true field gives false in that mode.
        ProjectContext context = (ProjectContext) com.jetbrains.codeWithMe.model.a.c(1643046492648258104L, key).get(this);
        boolean flag = com.jetbrains.codeWithMe.model.a.c(1642790810166549284L, key).getBoolean(this);
        if (mode == 0) {
          flag = !flag;
        }
        Object[] args = com.jetbrains.codeWithMe.model.a.a(notifyKey, flag);
        Method method = com.jetbrains.codeWithMe.model.a.d(1625037188656768663L, key);
        try {
          method.invoke(context, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void showWithSplash(long key) {
    try {
      long showKey = key ^ 0x21e272da3747L;
      int showHigh = (int) (showKey >>> 32);
      int showMid = (int) (showKey << 32 >>> 48);
      int showLow = (int) (showKey << 48 >>> 48);
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-422923584460368172L, key)
        .get(this), showHigh, (short) showMid, showLow);
      Method method = com.jetbrains.codeWithMe.model.a.d(-423594305751696380L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setOkEnabled(boolean enabled, long key) {
    try {
      long updateKey = key ^ 0x13402e3ab76dL;
      int mode = ControlFlags.mode();
      // Stores the requested OK state in a boolean field before anything else. When mode is not 0,
      // this is the only effect.
      com.jetbrains.codeWithMe.model.a.c(-3996251075683154590L, key).setBoolean(this, enabled);
      if (mode != 0) {
        return;
      }
      // Turning OK off also sets a second boolean field to true. Turning it on leaves that field
      // unchanged, so once set, it stays set through this method.
      if (!enabled) {
        com.jetbrains.codeWithMe.model.a.c(-3996324486012596726L, key).setBoolean(this, true);
      }
      // Refreshes the OK button through a keyed instance method called with the derived key.
      Object[] args = com.jetbrains.codeWithMe.model.a.a(updateKey);
      Method method = com.jetbrains.codeWithMe.model.a.d(-3984430855960600898L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses the OK text and applies it. When mode is 0 and one boolean field is true, the text
   * comes from a static call on one of two decoded strings. Otherwise it comes from the fallback
   * static call on a field value, the same pattern the constructor uses.
   */
  private void updateOkText(long key) {
    try {
      long bundleKey = key ^ 0x5ca693cda9a1L;
      long fallbackKey = key ^ 0x15f948852d7eL;
      int mode = ControlFlags.mode();
      String okText;
      if (mode == 0 && com.jetbrains.codeWithMe.model.a.c(9216446840018874895L, key).getBoolean(this)) {
        // The first decoded string is used only when the key is positive and the second boolean
        // field is true. In every other case the else branch decodes another entry.
        int selector = com.jetbrains.codeWithMe.model.a.c(9216378376287992167L, key).getBoolean(this) ? 1 : 0;
        if (key > 0L && selector != 0) {
          Object[] args = com.jetbrains.codeWithMe.model.a.a(decodeString(1520018790 + (char) -10173,
            1520018790 + (char) -14100, (int) key), bundleKey, new Object[0]);
          Method method = com.jetbrains.codeWithMe.model.a.d(9033428579990143722L, key);
          try {
            okText = (String) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // For a positive key, selector is replaced by a fixed index seed. For a key of zero or
          // below, selector keeps its value of 0 or 1 and is used directly as the first
          // decodeString argument.
          if (key > 0L) {
            selector = 1520018790 + (char) -10174;
          }
          Object[] args = com.jetbrains.codeWithMe.model.a.a(decodeString(selector, -1520018790 + -(char) -19447,
            (int) key), bundleKey, new Object[0]);
          Method method = com.jetbrains.codeWithMe.model.a.d(9033428579990143722L, key);
          try {
            okText = (String) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      else {
        Object[] args = com.jetbrains.codeWithMe.model.a.a(fallbackKey,
          com.jetbrains.codeWithMe.model.a.c(9216192278020248339L, key).get(this));
        Method method = com.jetbrains.codeWithMe.model.a.d(9216064396139839540L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setMessage(@Nullable String message, long key) {
    try {
      int mode = ControlFlags.mode();
      JLabel label = (JLabel) com.jetbrains.codeWithMe.model.a.c(-761738620752165577L, key).get(this);
      String text = message;
      // When mode is 0, a null message becomes an empty string, so the label is cleared. In other
      // modes the value is passed through as it is, including null.
      if (mode == 0) {
        text = text == null ? "" : message;
      }
      label.setText(text);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public JButton getOkButton() {
    // Finds the OK button through its action. The result is null until init() has created the
    // buttons.
    return getButton(getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 56339294161245L;
      long linkKey = key ^ 0x149744c4d7e4L;
      // Lays out left to right the settings link, built by a keyed instance method, then a
      // 20-pixel gap, then the message label field.
      JPanel panel = new JPanel(new FlowLayout());
      Object[] args = com.jetbrains.codeWithMe.model.a.a(linkKey);
      Method method = com.jetbrains.codeWithMe.model.a.d(-8449420170586331051L, key);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      panel.add(Box.createHorizontalStrut(20));
      panel.add((JLabel) com.jetbrains.codeWithMe.model.a.c(-8465756099355051303L, key).get(this));
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Action listener behind the Cancel action. It passes each press, whatever the event, to a keyed
   * instance method.
   */
  private void onCancel(ActionEvent event) {
    try {
      long key = 126763204010067L;
      Object[] args = com.jetbrains.codeWithMe.model.a.d();
      Method method = com.jetbrains.codeWithMe.model.a.d(-2039303598234607616L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs when the settings link is clicked. It gets a service from a static call, then passes it a
   * static field value and a derived key. Only after that does it open the HTTP proxy settings,
   * with the dialog's content panel as the parent.
   */
  private void onSettings(ActionEvent event) {
    try {
      long key = 76320910417727L;
      long serviceKey = key ^ 0x687df13bad01L;
      long eventKey = key ^ 0x24d5e2ff7926L;
      Object[] args = com.jetbrains.codeWithMe.model.a.a(serviceKey);
      Method method = com.jetbrains.codeWithMe.model.a.d(2204999631260380818L, key);
      Object service;
      try {
        service = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(2120520480175433642L,
        key).get(null), eventKey);
      Method eventMethod = com.jetbrains.codeWithMe.model.a.d(2061903872120866223L, key);
      try {
        eventMethod.invoke(service, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the string for an index, decoding it on first use. The index is (first ^ salt ^ 0x192)
   * & 0xffff and must fall in the range 0 to 7. The low byte of the entry's first char picks a
   * shift from the table below. Two starting keys then come from the low and high bytes of second
   * ^ salt.
   */
  private static String decodeString(int first, int second, int salt) {
    int index = (first ^ salt ^ 0x192) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRING_TABLE[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 205; break;
        case 1: shift = 12; break;
        case 2: shift = 28; break;
        case 3: shift = 48; break;
        case 4: shift = 73; break;
        case 5: shift = 218; break;
        case 6: shift = 207; break;
        case 7: shift = 254; break;
        case 8: shift = 117; break;
        case 9: shift = 63; break;
        case 10: shift = 222; break;
        case 11: shift = 30; break;
        case 12: shift = 193; break;
        case 13: shift = 142; break;
        case 14: shift = 17; break;
        case 15: shift = 113; break;
        case 16: shift = 82; break;
        case 17: shift = 224; break;
        case 18: shift = 3; break;
        case 19: shift = 231; break;
        case 20: shift = 179; break;
        case 21: shift = 244; break;
        case 22: shift = 62; break;
        case 23: shift = 213; break;
        case 24: shift = 226; break;
        case 25: shift = 164; break;
        case 26: shift = 123; break;
        case 27: shift = 140; break;
        case 28: shift = 241; break;
        case 29: shift = 24; break;
        case 30: shift = 237; break;
        case 31: shift = 103; break;
        case 32: shift = 42; break;
        case 33: shift = 74; break;
        case 34: shift = 1; break;
        case 35: shift = 192; break;
        case 36: shift = 88; break;
        case 37: shift = 247; break;
        case 38: shift = 108; break;
        case 39: shift = 81; break;
        case 40: shift = 220; break;
        case 41: shift = 38; break;
        case 42: shift = 44; break;
        case 43: shift = 58; break;
        case 44: shift = 235; break;
        case 45: shift = 89; break;
        case 46: shift = 217; break;
        case 47: shift = 16; break;
        case 48: shift = 232; break;
        case 49: shift = 132; break;
        case 50: shift = 204; break;
        case 51: shift = 50; break;
        case 52: shift = 80; break;
        case 53: shift = 116; break;
        case 54: shift = 25; break;
        case 55: shift = 107; break;
        case 56: shift = 131; break;
        case 57: shift = 219; break;
        case 58: shift = 32; break;
        case 59: shift = 230; break;
        case 60: shift = 60; break;
        case 61: shift = 61; break;
        case 62: shift = 55; break;
        case 63: shift = 36; break;
        case 64: shift = 143; break;
        case 65: shift = 52; break;
        case 66: shift = 93; break;
        case 67: shift = 91; break;
        case 68: shift = 196; break;
        case 69: shift = 214; break;
        case 70: shift = 174; break;
        case 71: shift = 83; break;
        case 72: shift = 144; break;
        case 73: shift = 167; break;
        case 74: shift = 135; break;
        case 75: shift = 77; break;
        case 76: shift = 6; break;
        case 77: shift = 184; break;
        case 78: shift = 125; break;
        case 79: shift = 141; break;
        case 80: shift = 234; break;
        case 81: shift = 101; break;
        case 82: shift = 70; break;
        case 83: shift = 130; break;
        case 84: shift = 94; break;
        case 85: shift = 45; break;
        case 86: shift = 96; break;
        case 87: shift = 163; break;
        case 88: shift = 9; break;
        case 89: shift = 252; break;
        case 90: shift = 21; break;
        case 91: shift = 121; break;
        case 92: shift = 136; break;
        case 93: shift = 165; break;
        case 94: shift = 188; break;
        case 95: shift = 169; break;
        case 96: shift = 227; break;
        case 97: shift = 129; break;
        case 98: shift = 208; break;
        case 99: shift = 187; break;
        case 100: shift = 23; break;
        case 101: shift = 97; break;
        case 102: shift = 37; break;
        case 103: shift = 109; break;
        case 104: shift = 250; break;
        case 105: shift = 64; break;
        case 106: shift = 105; break;
        case 107: shift = 251; break;
        case 108: shift = 253; break;
        case 109: shift = 157; break;
        case 110: shift = 33; break;
        case 111: shift = 245; break;
        case 112: shift = 90; break;
        case 113: shift = 181; break;
        case 114: shift = 161; break;
        case 115: shift = 31; break;
        case 116: shift = 11; break;
        case 117: shift = 223; break;
        case 118: shift = 120; break;
        case 119: shift = 186; break;
        case 120: shift = 27; break;
        case 121: shift = 110; break;
        case 122: shift = 171; break;
        case 123: shift = 51; break;
        case 124: shift = 56; break;
        case 125: shift = 79; break;
        case 126: shift = 22; break;
        case 127: shift = 115; break;
        case 128: shift = 112; break;
        case 129: shift = 26; break;
        case 130: shift = 92; break;
        case 131: shift = 242; break;
        case 132: shift = 19; break;
        case 133: shift = 176; break;
        case 134: shift = 173; break;
        case 135: shift = 134; break;
        case 136: shift = 0; break;
        case 137: shift = 126; break;
        case 138: shift = 47; break;
        case 139: shift = 127; break;
        case 140: shift = 211; break;
        case 141: shift = 185; break;
        case 142: shift = 209; break;
        case 143: shift = 39; break;
        case 144: shift = 65; break;
        case 145: shift = 147; break;
        case 146: shift = 102; break;
        case 147: shift = 172; break;
        case 148: shift = 152; break;
        case 149: shift = 54; break;
        case 150: shift = 158; break;
        case 151: shift = 66; break;
        case 152: shift = 40; break;
        case 153: shift = 197; break;
        case 154: shift = 137; break;
        case 155: shift = 170; break;
        case 156: shift = 41; break;
        case 157: shift = 78; break;
        case 158: shift = 160; break;
        case 159: shift = 75; break;
        case 160: shift = 122; break;
        case 161: shift = 150; break;
        case 162: shift = 10; break;
        case 163: shift = 199; break;
        case 164: shift = 34; break;
        case 165: shift = 159; break;
        case 166: shift = 72; break;
        case 167: shift = 239; break;
        case 168: shift = 15; break;
        case 169: shift = 180; break;
        case 170: shift = 7; break;
        case 171: shift = 255; break;
        case 172: shift = 248; break;
        case 173: shift = 99; break;
        case 174: shift = 200; break;
        case 175: shift = 49; break;
        case 176: shift = 8; break;
        case 177: shift = 221; break;
        case 178: shift = 146; break;
        case 179: shift = 195; break;
        case 180: shift = 46; break;
        case 181: shift = 111; break;
        case 182: shift = 104; break;
        case 183: shift = 67; break;
        case 184: shift = 243; break;
        case 185: shift = 43; break;
        case 186: shift = 178; break;
        case 187: shift = 182; break;
        case 188: shift = 183; break;
        case 189: shift = 238; break;
        case 190: shift = 203; break;
        case 191: shift = 249; break;
        case 192: shift = 138; break;
        case 193: shift = 168; break;
        case 194: shift = 194; break;
        case 195: shift = 85; break;
        case 196: shift = 155; break;
        case 197: shift = 166; break;
        case 198: shift = 84; break;
        case 199: shift = 191; break;
        case 200: shift = 53; break;
        case 201: shift = 225; break;
        case 202: shift = 124; break;
        case 203: shift = 154; break;
        case 204: shift = 177; break;
        case 205: shift = 215; break;
        case 206: shift = 71; break;
        case 207: shift = 76; break;
        case 208: shift = 59; break;
        case 209: shift = 198; break;
        case 210: shift = 14; break;
        case 211: shift = 13; break;
        case 212: shift = 212; break;
        case 213: shift = 216; break;
        case 214: shift = 206; break;
        case 215: shift = 133; break;
        case 216: shift = 233; break;
        case 217: shift = 228; break;
        case 218: shift = 57; break;
        case 219: shift = 35; break;
        case 220: shift = 20; break;
        case 221: shift = 162; break;
        case 222: shift = 175; break;
        case 223: shift = 153; break;
        case 224: shift = 5; break;
        case 225: shift = 190; break;
        case 226: shift = 156; break;
        case 227: shift = 148; break;
        case 228: shift = 149; break;
        case 229: shift = 118; break;
        case 230: shift = 87; break;
        case 231: shift = 128; break;
        case 232: shift = 86; break;
        case 233: shift = 68; break;
        case 234: shift = 240; break;
        case 235: shift = 229; break;
        case 236: shift = 2; break;
        case 237: shift = 189; break;
        case 238: shift = 114; break;
        case 239: shift = 69; break;
        case 240: shift = 95; break;
        case 241: shift = 119; break;
        case 242: shift = 106; break;
        case 243: shift = 98; break;
        case 244: shift = 202; break;
        case 245: shift = 100; break;
        case 246: shift = 139; break;
        case 247: shift = 236; break;
        case 248: shift = 246; break;
        case 249: shift = 18; break;
        case 250: shift = 201; break;
        case 251: shift = 4; break;
        case 252: shift = 210; break;
        case 253: shift = 145; break;
        case 254: shift = 151; break;
        default: shift = 29; break;
      }
      int mixed = second ^ salt;
      // Subtracts the shift and wraps back into 0 to 255. For example, a low byte of 16 with shift
      // 29 gives 16 - 29 = -13, which becomes 243.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the char just decoded, so each key depends on all the earlier
      // output at that parity. For example, a key of 0x01 rotates to 0x20.
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
