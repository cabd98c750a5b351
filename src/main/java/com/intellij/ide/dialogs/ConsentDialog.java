/*
 * Builds a modal, IDE-wide consent dialog with a ConsentPanel in the center and a south row
 * holding a proxy-settings link, a gray message label and a single OK button. Most behavior runs
 * through members that ReflectionBridge resolves at run time from a numeric id plus an access key;
 * each method derives keys for its callees by XOR-ing its own key with a constant. Every
 * reflective call unwraps InvocationTargetException and rethrows the real cause unchecked through
 * sneakyRethrow. ConsentListener callbacks drive showing, accepted state and label text, while OK
 * may ask for confirmation, records accept or decline in ConsentSettings, notifies and saves, then
 * reports closing to the handler in a finally.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.consent.AppModel;
import com.intellij.ide.consent.settings.ConsentSettings;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

/**
 * Acts as the ConsentListener for the panel it creates, so the panel can show the window and push
 * accepted state and label text back into this dialog.
 */
final class ConsentDialog extends DialogWrapper implements ConsentListener {
  private final ConsentHandler handler;
  private final ConsentPanel centerPanel;
  private final JLabel messageLabel;
  private boolean busy;
  private boolean firstShow;

  ConsentDialog(ConsentHandler handler, long _accessKey) {
    // No project, allowed to parent other dialogs, and modal over the whole IDE rather than a
    // single project frame.
    super(null, true, IdeModalityType.IDE);
    // Each callee gets its own key, derived here by XOR with a fixed constant, so the constructor
    // key itself is never passed on unchanged.
    long panelKey = _accessKey ^ 0x7c6974043d6L;
    long messageKey = _accessKey ^ 0x36aa4f2e6cb4L;
    long textKey = _accessKey ^ 0x1a66839baee7L;
    try {
      ReflectionBridge.field(2455112081037988456L, _accessKey).setBoolean(this, true);
      ReflectionBridge.field(2455219734917508879L, _accessKey).setBoolean(this, false);
      // The label and the center panel must exist before init() below, because init() builds the
      // center and south panels from them.
      messageLabel = new JLabel();
      messageLabel.setForeground(JBColor.GRAY);
      this.handler = handler;
      this.centerPanel = new ConsentPanel(panelKey, handler, this);
      centerPanel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // The OK text comes from one of two reflective lookups depending on this flag: a message
      // with no arguments, or a conversion of another field's value.
      if (ReflectionBridge.field(2455112081037988456L, _accessKey).getBoolean(this)) {
        Object[] args = ReflectionBridge.args(decodeString(-842604551, -842607898, (int) _accessKey),
                                              messageKey, new Object[0]);
        Method message = ReflectionBridge.method(2437862081413230391L, _accessKey);
        try {
          okText = (String) message.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwrapping rethrows the invoked method's own exception instead of the reflection
          // wrapper, and the outer catch passes it on unchanged.
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = ReflectionBridge.args(ReflectionBridge.field(2455421641456655026L, _accessKey).get(this),
                                              textKey);
        Method method = ReflectionBridge.method(2455466203093154288L, _accessKey);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
      // Disabled before init() so the built dialog starts with a cancel action that cannot fire
      // from its button.
      getCancelAction().setEnabled(false);
      init();
      // the cancel action stays registered, only its button is hidden
      getButton(getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog's disposable, so closing the dialog also disposes
      // the panel.
      Disposer.register(getDisposable(), centerPanel);
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  private JComponent createLink(long _accessKey) {
    try {
      Object[] args = ReflectionBridge.args(decodeString(311840137, 311852333, (int) _accessKey),
                                            _accessKey ^ 0x5a3c907efec5L, new Object[0]);
      Method message = ReflectionBridge.method(-5502156076099355322L, _accessKey);
      String text;
      try {
        text = (String) message.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link text is resolved reflectively, and clicking the link runs openProxySettings.
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  /**
   * Reads a target object from a field, then calls a resolved method on it with a derived key and
   * the model, casting the result to ControlFlags.
   */
  ControlFlags createStateFor(AppModel model, long _accessKey) {
    try {
      long stateKey = _accessKey ^ 0x13c7a590de68L;
      Object target = ReflectionBridge.field(-4079133534653330560L, _accessKey).get(this);
      Object[] args = ReflectionBridge.args(stateKey, model);
      Method method = ReflectionBridge.method(-4078415203066571569L, _accessKey);
      try {
        return (ControlFlags) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      // The key is fixed here because the overridden signature leaves no room for one; the same
      // pattern recurs in the other overrides below.
      long _accessKey = 131730616603355L;
      long focusKey = _accessKey ^ 0x7903d847922bL;
      Object target = ReflectionBridge.field(-3442334093436199714L, _accessKey).get(this);
      Object[] args = ReflectionBridge.args(focusKey);
      Method method = ReflectionBridge.method(-3442831959538881570L, _accessKey);
      JComponent defaultFocus;
      try {
        defaultFocus = (JComponent) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Falls back to DialogWrapper's own choice when the reflective lookup yields no component.
      return defaultFocus != null ? defaultFocus : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    return centerPanel;
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    //Nothing around the pane
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    var panel = super.createSouthPanel();
    // Replaces the south panel's border with the default dialog border, since the content pane
    // itself gets none.
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Called after the default actions are created, turning off DialogWrapper's automatic size
    // adjustment.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Routes the cancel action to onLinkAction, so triggering cancel runs that method's reflective
    // call instead of closing the dialog.
    return this::onLinkAction;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long _accessKey = 133661132863494L;
      // Only a window-closing event is diverted to a reflective no-argument method on this dialog;
      // any other source takes DialogWrapper's normal cancel path.
      if ((source instanceof WindowEvent) && (source.getID() == WindowEvent.WINDOW_CLOSING)) {
        Object[] args = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.method(4242973511945568463L, _accessKey);
        try {
          method.invoke(this, args);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      super.doCancelAction(source);
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      // The no-argument form never calls the superclass and always delegates to a reflectively
      // resolved method on this dialog.
      long _accessKey = 85015453883939L;
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(-2538018978767460630L, _accessKey);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long _accessKey = 21428061340473L;
      // The confirmation key is split into three pieces for the call below; for a key of
      // 0x0000123456789ABC the high part is 0x1234, the middle 0x5678 and the low 0x9ABC.
      long confirmKey = _accessKey ^ 0x705a6148b41fL;
      int confirmKeyHigh = (int) (confirmKey >>> 32);
      // Shifting left by 32 and then unsigned right by 48 keeps only bits 16 to 31 and drops
      // everything above them.
      int confirmKeyMiddle = (int) (confirmKey << 32 >>> 48);
      int confirmKeyLow = (int) (confirmKey << 48 >>> 48);
      long settingsKey = _accessKey ^ 0x2069487459bfL;
      long acceptKey = _accessKey ^ 0x249cbc60be1dL;
      long declineKey = _accessKey ^ 0x32998c1e35fL;
      long handlerKey = _accessKey ^ 0x71e66a78e27aL;
      long saveKey = _accessKey ^ 0x4e45840de47cL;
      long closeKey = _accessKey ^ 0x7679e47efc14L;
      // while the flag is unset, the user has to confirm first
      if (!ReflectionBridge.field(133236840077406627L, _accessKey).getBoolean(this)) {
        Object[] args = ReflectionBridge.args(confirmKeyHigh, confirmKeyMiddle, (char) confirmKeyLow, getContentPane());
        Method confirm = ReflectionBridge.method(133132894536457808L, _accessKey);
        boolean confirmed;
        try {
          // A declined confirmation returns before the try block, so settings stay untouched and
          // the finally below never reports closing to the handler.
          confirmed = (Boolean) confirm.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!confirmed) {
          return;
        }
      }
      try {
        Object[] args = ReflectionBridge.args(settingsKey);
        Method settingsAccessor = ReflectionBridge.method(189311382038364145L, _accessKey);
        ConsentSettings settings;
        try {
          // Settings are fetched through a static accessor with their own derived key; the same
          // instance is used for accept or decline and for save.
          settings = (ConsentSettings) settingsAccessor.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The flag is read again rather than reused, so the choice between accept and decline
        // reflects its value at this point.
        if (ReflectionBridge.field(133236840077406627L, _accessKey).getBoolean(this)) {
          Object[] acceptArgs = ReflectionBridge.args(acceptKey);
          Method accept = ReflectionBridge.method(133744730399153052L, _accessKey);
          try {
            accept.invoke(settings, acceptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] declineArgs = ReflectionBridge.args(declineKey);
          Method decline = ReflectionBridge.method(133814945485553658L, _accessKey);
          try {
            decline.invoke(settings, declineArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] handlerArgs = ReflectionBridge.args(handler, handlerKey);
        Method handlerMethod = ReflectionBridge.method(133846423133299877L, _accessKey);
        try {
          // The handler is notified through a static method before the settings are saved.
          handlerMethod.invoke(null, handlerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] saveArgs = ReflectionBridge.args(saveKey);
        Method save = ReflectionBridge.method(203839128093450949L, _accessKey);
        try {
          save.invoke(settings, saveArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Closes the dialog with the OK exit code only after accept or decline, notification and
        // save have all succeeded.
        super.doOKAction();
      }
      finally {
        // Runs even when a step above throws, telling the handler whether the flag was still unset
        // when the dialog closed.
        boolean unset = !ReflectionBridge.field(133236840077406627L, _accessKey).getBoolean(this);
        Object[] closeArgs = ReflectionBridge.args(closeKey, unset);
        Method close = ReflectionBridge.method(183438550817781650L, _accessKey);
        try {
          close.invoke(handler, closeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  public void showWindow(int keyHigh, int keyMiddle, char keyLow) {
    try {
      // Rebuilds the 64-bit key that doOKAction split; shifting the middle part left by 48 and
      // unsigned right by 32 clears any sign bits, so 0x1234, 0x5678 and 0x9ABC give back
      // 0x0000123456789ABC.
      long _accessKey = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long showKey = _accessKey ^ 0x697376f0f124L;
      // The splash screen is hidden first so it does not cover the dialog.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = ReflectionBridge.args(ReflectionBridge.field(-687016812701397290L, _accessKey).get(this), showKey);
      Method method = ReflectionBridge.method(-688415702222704989L, _accessKey);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For a modal DialogWrapper, show() blocks until the dialog closes.
      this.show();
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  public void setAccepted(boolean accepted, long _accessKey) {
    try {
      long textKey = _accessKey ^ 0x49f733f90579L;
      // Stores the accepted state; a decline also sets a second flag to true, and nothing in this
      // method resets it to false.
      ReflectionBridge.field(6767598691473321361L, _accessKey).setBoolean(this, accepted);
      if (!accepted) {
        ReflectionBridge.field(6767688813262737654L, _accessKey).setBoolean(this, true);
      }
      // The OK text is recomputed each time the state changes, using a key derived from the
      // caller's key.
      updateOkButtonText(textKey);
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  private void updateOkButtonText(long _accessKey) {
    try {
      long messageKey = _accessKey ^ 0x67143d771634L;
      long textKey = _accessKey ^ 0x4bd8f1c2d467L;
      String text;
      // With the first flag set, one of two message ids is chosen by the second flag; otherwise
      // the text comes from converting a field's value, mirroring the constructor's choice.
      if (ReflectionBridge.field(6382197502255524072L, _accessKey).getBoolean(this)) {
        boolean flag = ReflectionBridge.field(6382410914394543503L, _accessKey).getBoolean(this);
        Object[] args = ReflectionBridge.args(flag ?
                                              decodeString(-1080056453, -1080049272, (int)_accessKey) :
                                              decodeString(-1080056454, -1080054220, (int)_accessKey),
                                              messageKey, new Object[0]);
        Method message = ReflectionBridge.method(6581262208181654967L, _accessKey);
        try {
          text = (String) message.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = ReflectionBridge.args(ReflectionBridge.field(6382508075270398002L, _accessKey).get(this),
                                              textKey);
        Method method = ReflectionBridge.method(6382656473645794160L, _accessKey);
        try {
          text = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(text);
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  public void setLabelText(@Nullable String s, int keyHigh, int keyMiddle, char keyLow) {
    // A null text clears the label to an empty string rather than being passed to setText.
    messageLabel.setText(s == null ? "" : s);
  }

  @Override
  public JButton getOkButton() {
    // Looks the button up by the OK action, so it only exists once init() has built the south
    // panel.
    return this.getButton(this.getOKAction());
  }

  protected @NotNull JPanel createSouthAdditionalPanel() {
    long _accessKey = 13667656778970L;
    // The link, a 20-pixel gap and the message label sit left to right in the extra area of the
    // south panel, beside the OK button.
    var panel = new JPanel(new FlowLayout());
    var linkLabel = createLink(_accessKey ^ 0x66d8d2ba7659L);
    panel.add(linkLabel);
    panel.add(Box.createHorizontalStrut(20));
    panel.add(messageLabel);
    return panel;
  }

  private void onLinkAction(ActionEvent e) {
    try {
      long _accessKey = 112114234397543L;
      Object[] args = ReflectionBridge.noArgs();
      // Calls a reflectively resolved no-argument method on this dialog; both the cancel action
      // and window closing end in calls of this kind.
      Method method = ReflectionBridge.method(-7961504829842527314L, _accessKey);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  private void openProxySettings(ActionEvent evt) {
    try {
      long _accessKey = 3347450777885L;
      long instanceKey = _accessKey ^ 0x301f30150b9bL;
      long eventKey = _accessKey ^ 0x3abdded7d306L;
      Object[] args = ReflectionBridge.args(instanceKey);
      Method accessor = ReflectionBridge.method(5801904901293665749L, _accessKey);
      Object target;
      try {
        // A static accessor supplies the object that receives the event-style call below, passing
        // a value read from a static field.
        target = accessor.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionBridge.args(ReflectionBridge.field(5802018733623994070L, _accessKey).get(null),
                                                 eventKey);
      Method action = ReflectionBridge.method(5812825735587575089L, _accessKey);
      try {
        action.invoke(target, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // After that call, the platform's HTTP proxy settings open with this dialog's content panel
      // as parent.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  /**
   * The unchecked cast lets any Throwable, checked or not, leave a method that does not declare
   * it; the RuntimeException return type only lets callers write throw, and the method never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

/**
 * The first array holds per-entry ciphertext filled by the static block, and the second caches
 * decoded results by the same index.
 */
private static final String[] encodedStrings, decodedStrings;
// substitution table indexed by the low byte of an entry's first char
private static final int[] SHIFT_TABLE = {
  215, 176, 187, 85, 131, 180, 74, 165, 229, 26,
  210, 44, 41, 38, 83, 246, 32, 4, 49, 163,
  222, 168, 22, 253, 138, 67, 53, 112, 75, 115,
  23, 37, 234, 5, 16, 133, 241, 128, 184, 185,
  182, 100, 144, 147, 27, 197, 160, 119, 148, 24,
  232, 190, 240, 178, 170, 101, 199, 125, 71, 195,
  60, 29, 191, 36, 194, 139, 102, 20, 202, 96,
  48, 57, 126, 40, 153, 81, 156, 230, 72, 39,
  179, 189, 198, 250, 2, 117, 13, 145, 89, 150,
  209, 175, 3, 212, 174, 78, 135, 173, 99, 137,
  79, 151, 224, 98, 242, 244, 62, 236, 249, 54,
  19, 124, 134, 63, 218, 142, 30, 92, 73, 114,
  109, 254, 192, 64, 171, 130, 162, 239, 35, 120,
  111, 61, 70, 86, 105, 50, 110, 220, 59, 143,
  6, 31, 1, 88, 7, 17, 183, 95, 127, 122,
  47, 118, 66, 203, 159, 149, 84, 10, 155, 51,
  252, 25, 214, 227, 166, 121, 113, 221, 228, 18,
  69, 97, 158, 186, 157, 237, 146, 251, 140, 9,
  206, 238, 213, 231, 56, 94, 80, 161, 14, 129,
  8, 82, 21, 43, 68, 132, 225, 104, 245, 154,
  46, 181, 193, 52, 76, 55, 34, 77, 65, 87,
  108, 217, 90, 243, 103, 91, 136, 200, 141, 235,
  226, 107, 188, 116, 219, 164, 33, 167, 172, 45,
  12, 11, 15, 216, 255, 201, 0, 152, 93, 211,
  28, 205, 196, 223, 106, 248, 208, 204, 247, 42,
  123, 233, 58, 207, 169, 177
};
private static String decodeString(int id, int seed, int key) {
  // The index keeps only the low 16 bits, yet both arrays hold eight entries, so only id and key
  // pairs that reduce to 0 through 7 are valid and any other throws
  // ArrayIndexOutOfBoundsException.
  int index = (id ^ key ^ 0xffffff0b) & 0xffff;
  if (decodedStrings[index] == null) {
    char[] _chars = encodedStrings[index].toCharArray();
    // The table entry picked by the low byte of the first char is subtracted from both starting
    // keys below.
    int shift = SHIFT_TABLE[_chars[0] & 0xff];
    int mixed = seed ^ key;
    // Subtraction wraps into 0 to 255; a mixed low byte of 0x10 with a shift of 0x30 gives -32,
    // corrected to 224.
    int evenKey = (mixed & 0xff) - shift;
    if (evenKey < 0) {
      evenKey += 256;
    }
    // Even positions start from the low byte of seed XOR key and odd positions from the next byte,
    // so the two halves of the string use separate key streams.
    int oddKey = ((mixed & 0xffff) >>> 8) - shift;
    if (oddKey < 0) {
      oddKey += 256;
    }
    for (int position = 0; position < _chars.length; position++) {
      if (position % 2 == 0) {
        _chars[position] = (char) (_chars[position] ^ evenKey);
        // The key rotates right by 3 within 8 bits and is then mixed with the just-decoded char; a
        // key of 0x01 rotates to 0x20 before the XOR.
        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ _chars[position]) & 0xff;
      } else {
        _chars[position] = (char) (_chars[position] ^ oddKey);
        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ _chars[position]) & 0xff;
      }
    }
    // Decoding happens once per index, and the interned result is returned on every later call.
    decodedStrings[index] = new String(_chars).intern();
  }
  return decodedStrings[index];
}
static {
  // two packed blobs; every entry after the first is prefixed by its length
  final int[] mask = {86, 58, 25, 40, 19, 72, 46};
  final String[] _encodedStrings = new String[8];
  int count = 0;
  String blob = "";
  int blobLength = "".length();
  // The first chunk's length is given here; after each chunk, the char that follows it holds the
  // next chunk's length.
  char chunkLength = '\f';
  int position = -1;
  int blobKey = 120;
  boolean secondBlob = false;
  while (true) {
    position++;
    String chunk = blob.substring(position, position + chunkLength);
    char[] _chars = chunk.toCharArray();
    int charIndex = 0;
    do {
      _chars[charIndex] = (char) (_chars[charIndex] ^ (blobKey ^ mask[charIndex % 7]));
      charIndex++;
    } while (charIndex < _chars.length);
    _encodedStrings[count++] = new String(_chars).intern();
    // Moves past the chunk onto its length char, which the loop's increment then skips.
    position += chunkLength;
    if (position < blobLength) {
      chunkLength = blob.charAt(position);
    } else if (!secondBlob) {
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0012';
      position = -1;
      blobKey = 13;
      secondBlob = true;
    } else {
      break;
    }
  }
  encodedStrings = _encodedStrings;
  // The cache matches the encoded array's size and is filled lazily by decodeString.
  decodedStrings = new String[8];
}
}
