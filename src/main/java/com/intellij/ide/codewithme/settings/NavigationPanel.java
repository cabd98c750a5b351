package com.intellij.ide.codewithme.settings;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.Option;
import com.intellij.ide.consent.LicenseProvider;
import com.intellij.ide.codewithme.ui.PanelKind;
import com.intellij.ide.codewithme.ui.model.LicenseStatus;
import com.intellij.ide.bridge.Receiver;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class NavigationPanel<T extends Receiver> extends LicenseBasePanel<T> implements LicenseViewable {

  private final @NotNull LicenseProvider owner;

  private final @NotNull JComponent header;
  private final @NotNull JComponent footer;

  private final @NotNull Disposable disposable;

  NavigationPanel(
    @NotNull Receiver receiver,
    @NotNull LicenseProvider provider,
    int keyHigh,
    short keyMiddle,
    int keyLow
  ) throws IllegalAccessException {
    super((int) ((joinKey(keyHigh, keyMiddle, keyLow) ^ 0x1bbc43fb3445L) >>> 32),
          (PanelKind) ReflectionBridge.field(816934907763964135L, joinKey(keyHigh, keyMiddle, keyLow)).get(null),
          (short) ((joinKey(keyHigh, keyMiddle, keyLow) ^ 0x1bbc43fb3445L) << 32 >>> 48),
          receiver,
          (int) ((joinKey(keyHigh, keyMiddle, keyLow) ^ 0x1bbc43fb3445L) << 48 >>> 48));
    long key = joinKey(keyHigh, keyMiddle, keyLow);
    long headerKey = key ^ 0x1ab2b51d0cfbL;
    long footerKey = key ^ 0x5f59354ea93dL;
    long contentKey = key ^ 0x1d4c37d06d59L;
    long listKey = key ^ 0x2251895b4e26L;
    int listKeyHigh = (int) (listKey >>> 32);
    int listKeyMiddle = (int) (listKey << 32 >>> 48);
    int listKeyLow = (int) (listKey << 48 >>> 48);
    try {
      Object[] headerArgs = ReflectionBridge.args(headerKey);
      Method createHeader = ReflectionBridge.method(781616110479584626L, key);
      JComponent createdHeader;
      try {
        createdHeader = (JComponent) createHeader.invoke(null, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      header = createdHeader;

      Object[] footerArgs = ReflectionBridge.args(footerKey);
      Method createFooter = ReflectionBridge.method(782286240743469051L, key);
      JComponent createdFooter;
      try {
        createdFooter = (JComponent) createFooter.invoke(null, footerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      footer = createdFooter;

      disposable = Disposer.newDisposable();

      owner = provider;

      ((JComponent) ReflectionBridge.field(781517846501661147L, key).get(this))
        .setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) ReflectionBridge.field(782312928443602417L, key).get(this))
        .setBorder(JBUI.Borders.empty(0, 4));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);

      var h = layout.createSequentialGroup();
      var v = layout.createSequentialGroup();

      layout.setHorizontalGroup(h);
      layout.setVerticalGroup(v);

      Object[] contentArgs = ReflectionBridge.args(contentKey);
      Method buildContent = ReflectionBridge.method(782427594809349801L, key);
      try {
        buildContent.invoke(this, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] listArgs = ReflectionBridge.args(listKeyHigh, (short) listKeyMiddle, listKeyLow);
      Method buildList = ReflectionBridge.method(782499562539782155L, key);
      try {
        buildList.invoke(this, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      h.addGap(JBUI.scale(4))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent) ReflectionBridge.field(781517846501661147L, key).get(this))
                    .addComponent((JComponent) ReflectionBridge.field(782312928443602417L, key).get(this)))
        .addGap(JBUI.scale(4));

      v.addComponent((JComponent) ReflectionBridge.field(781517846501661147L, key).get(this), -1, -1, -2)
        .addComponent((JComponent) ReflectionBridge.field(782312928443602417L, key).get(this));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Packs the three key parts into one long.
  private static long joinKey(int high, short middle, int low) {
    return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  @Override
  void refresh(long key) { }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionBridge.field(-3775324713921838229L, 95628536170600L).get(this));
      super.removeNotify();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void updateState(long key) {
    try {
      long stateKey = key ^ 0x5064e1959cdbL;
      int high = (int) (stateKey >>> 32);
      int middle = (int) (stateKey << 32 >>> 48);
      int low = (int) (stateKey << 48 >>> 48);
      Receiver receiver = (Receiver) ReflectionBridge.field(-6656439683842406392L, key).get(this);
      Object[] stateArgs = ReflectionBridge.args(high, (short) middle, low);
      Method update = ReflectionBridge.method(-6726096276714678403L, key);
      try {
        update.invoke(receiver, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JComponent createPanel(long key) {
    try {
      long createKey = key ^ 0x2d2ed28f376eL;
      Option[] options = CodeWithMeOptions.options();
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method create = ReflectionBridge.method(524748111878944889L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) create.invoke(null, createArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key < 0L) {
        return panel;
      }
      int failIndex;
      if (options != null) {
        failIndex = 0;
      }
      else {
        panel.setVisible(false);
        if (panel != null) {
          return panel;
        }
        failIndex = 2;
      }
      Object[] failArgs = ReflectionBridge.args(failIndex);
      Method report = ReflectionBridge.method(441913078407772317L, key);
      try {
        report.invoke(null, failArgs);
        return panel;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void rebuildContent(long key) {
    try {
      long listenerKey = key ^ 0x83eb112d987L;
      Receiver receiver = (Receiver) ReflectionBridge.field(7415365721330044287L, key).get(this);
      Object[] listenArgs = ReflectionBridge.args(ReflectionBridge.field(7419067024993516961L, key).get(null), listenerKey,
        (Consumer<Runnable>) backAction -> {
          try {
            long innerKey = 26805061177473L;
            long textKey = innerKey ^ 0x114bc3718519L;
            long buttonKey = innerKey ^ 0x300ac809797aL;
            ((JComponent) ReflectionBridge.field(6012471632470753395L, innerKey).get(this)).removeAll();

            GroupLayout layout = new GroupLayout((JComponent) ReflectionBridge.field(6012471632470753395L, innerKey).get(this));
            ((JComponent) ReflectionBridge.field(6012471632470753395L, innerKey).get(this)).setLayout(layout);

            Option[] options = CodeWithMeOptions.options();
            var h = layout.createSequentialGroup();
            var v = layout.createSequentialGroup();
            layout.setHorizontalGroup(h);
            layout.setVerticalGroup(v);

            if (options == null && backAction == null) {
              ((JComponent) ReflectionBridge.field(6012471632470753395L, innerKey).get(this)).setVisible(false);
            }
            else {
              if (options == null) {
                ((JComponent) ReflectionBridge.field(6012471632470753395L, innerKey).get(this)).setVisible(true);
              }

              Object[] textArgs = ReflectionBridge.args(decodeString(170259930 + 30916, -170259930 - 2708, (int) innerKey),
                                                        textKey, new Object[0]);
              Method text = ReflectionBridge.method(5901231205790035538L, innerKey);
              Object label;
              try {
                label = text.invoke(null, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] buttonArgs = ReflectionBridge.args(buttonKey, label);
              Method makeButton = ReflectionBridge.method(6033971606216800339L, innerKey);
              JButton back;
              try {
                back = (JButton) makeButton.invoke(this, buttonArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              back.putClientProperty(decodeString(170259930 + 30917, 170259930 + 5174, (int) innerKey),
                                     new JBColor(0x28000000, 0x33FFFFFF));
              back.setIcon(AllIcons.Actions.Back);
              back.addActionListener(l -> backAction.run());

              h.addComponent(back);
              v.addComponent(back);

              if (options != null) {
                ((JComponent) ReflectionBridge.field(6012471632470753395L, innerKey).get(this)).setVisible(false);
              }
            }

            ((JComponent) ReflectionBridge.field(6012471632470753395L, innerKey).get(this)).revalidate();
            ((JComponent) ReflectionBridge.field(6012471632470753395L, innerKey).get(this)).repaint();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method listen = ReflectionBridge.method(7356488728463035269L, key);
      try {
        listen.invoke(receiver, listenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createToolbar(long key) {
    try {
      long createKey = key ^ 0x68c552dc92a8L;
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method create = ReflectionBridge.method(-6733441871100879425L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) create.invoke(null, createArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && panel == null) {
        Object[] failArgs = ReflectionBridge.args(3);
        Method report = ReflectionBridge.method(-6636132726203507365L, key);
        try {
          report.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void rebuildList(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long listenerKey = key ^ 0x37230f99faf8L;
      Receiver receiver = (Receiver) ReflectionBridge.field(5014640298659638784L, key).get(this);
      Object[] listenArgs = ReflectionBridge.args(ReflectionBridge.field(5011794968920860603L, key).get(null), listenerKey,
        (Consumer<LicenseStatus>) status -> {
          try {
            long innerKey = 51313398274194L;
            long viewKey = innerKey ^ 0xf5c121a5e6bL;
            long cancelKey = innerKey ^ 0x60e567e87e1bL;
            ((JComponent) ReflectionBridge.field(6584393445224334410L, innerKey).get(this)).removeAll();

            var layout = new GroupLayout((JComponent) ReflectionBridge.field(6584393445224334410L, innerKey).get(this));
            ((JComponent) ReflectionBridge.field(6584393445224334410L, innerKey).get(this)).setLayout(layout);

            var h = layout.createSequentialGroup();
            var v = layout.createSequentialGroup();
            Option[] options = CodeWithMeOptions.options();
            layout.setHorizontalGroup(h);
            layout.setVerticalGroup(v);

            if (options != null) {
              return;
            }

            if (status != null) {
              Object[] viewArgs = ReflectionBridge.args(status,
                                                        ReflectionBridge.field(6584668843442512405L, innerKey).get(this),
                                                        ReflectionBridge.field(6584582058224522129L, innerKey).get(this),
                                                        viewKey);
              Method createView = ReflectionBridge.method(6611480969258594021L, innerKey);
              CodeWithMeOptions panel;
              try {
                panel = (CodeWithMeOptions) createView.invoke(null, viewArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (panel instanceof AbstractBannerPanel banner) {
                Object[] cancelArgs = ReflectionBridge.args(cancelKey, true);
                Method onCancel = ReflectionBridge.method(6584701966002898117L, innerKey);
                try {
                  onCancel.invoke(banner, cancelArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              h.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767);
              v.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767);
            }

            ((JComponent) ReflectionBridge.field(6584393445224334410L, innerKey).get(this)).revalidate();
            ((JComponent) ReflectionBridge.field(6584393445224334410L, innerKey).get(this)).repaint();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method listen = ReflectionBridge.method(5001318408055122170L, key);
      try {
        listen.invoke(receiver, listenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void fail(int index) {
    long key = 93663657967230L;
    Option[] options = CodeWithMeOptions.options();
    String format;
    switch (index) {
      case 2:
      case 3:
        format = decodeString(-988792080 + -(char) -17778, 988792080 + 18490, (int) key);
        break;
      default:
        format = decodeString(-988792080 + -(char) -17779, 988792080 + 22993, (int) key);
        break;
    }
    int size;
    if (options != null) {
      size = index;
    }
    else {
      switch (index) {
        case 2:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    var args = new Object[size];
    if (options == null) {
      switch (index) {
        case 1:
          args[0] = decodeString(-988792080 + -(char) -17780, 988792080 + (char) -23321, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decodeString(-988792080 + -(char) -17783, -988792080 - 32693, (int) key);
          break;
        default:
          args[0] = decodeString(-988792080 + -(char) -17781, 988792080 + 27701, (int) key);
          break;
      }
    }
    switch (index) {
      default:
        args[1] = decodeString(-988792080 + -(char) -17782, -988792080 - 32181, (int) key);
        if (options == null) {
          break;
        }
      case 2:
        args[1] = decodeString(-988792080 + -(char) -17785, 988792080 + (char) -20897, (int) key);
        if (options == null) {
          break;
        }
      case 3:
        args[1] = decodeString(-988792080 + -(char) -17784, -988792080 + -(char) -25743, (int) key);
        break;
    }
    switch (index) {
      case 2:
      case 3:
        break;
      default:
        args[2] = decodeString(-988792080 + -(char) -17787, 988792080 + 32675, (int) key);
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 2:
      case 3:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  private static String decodeString(int offset, int length, int key) {
    int index = (offset ^ key ^ 0x3E1F) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();

      int highKeyBase = 0;
      switch (chars[0] & 0xFF) {
        case 0: highKeyBase = 177; break;
        case 1: highKeyBase = 68; break;
        case 2: highKeyBase = 173; break;
        case 3: highKeyBase = 160; break;
        case 4: highKeyBase = 90; break;
        case 5: highKeyBase = 184; break;
        case 6: highKeyBase = 102; break;
        case 7: highKeyBase = 43; break;
        case 8: highKeyBase = 172; break;
        case 9: highKeyBase = 155; break;
        case 10: highKeyBase = 60; break;
        case 11: highKeyBase = 56; break;
        case 12: highKeyBase = 21; break;
        case 13: highKeyBase = 174; break;
        case 14: highKeyBase = 143; break;
        case 15: highKeyBase = 130; break;
        case 16: highKeyBase = 127; break;
        case 17: highKeyBase = 175; break;
        case 18: highKeyBase = 70; break;
        case 19: highKeyBase = 190; break;
        case 20: highKeyBase = 42; break;
        case 21: highKeyBase = 121; break;
        case 22: highKeyBase = 100; break;
        case 23: highKeyBase = 49; break;
        case 24: highKeyBase = 227; break;
        case 25: highKeyBase = 11; break;
        case 26: highKeyBase = 243; break;
        case 27: highKeyBase = 141; break;
        case 28: highKeyBase = 176; break;
        case 29: highKeyBase = 118; break;
        case 30: highKeyBase = 168; break;
        case 31: highKeyBase = 57; break;
        case 32: highKeyBase = 238; break;
        case 33: highKeyBase = 171; break;
        case 34: highKeyBase = 36; break;
        case 35: highKeyBase = 40; break;
        case 36: highKeyBase = 195; break;
        case 37: highKeyBase = 162; break;
        case 38: highKeyBase = 210; break;
        case 39: highKeyBase = 183; break;
        case 40: highKeyBase = 245; break;
        case 41: highKeyBase = 188; break;
        case 42: highKeyBase = 164; break;
        case 43: highKeyBase = 82; break;
        case 44: highKeyBase = 166; break;
        case 45: highKeyBase = 9; break;
        case 46: highKeyBase = 25; break;
        case 47: highKeyBase = 116; break;
        case 48: highKeyBase = 62; break;
        case 49: highKeyBase = 44; break;
        case 50: highKeyBase = 196; break;
        case 51: highKeyBase = 55; break;
        case 52: highKeyBase = 17; break;
        case 53: highKeyBase = 214; break;
        case 54: highKeyBase = 6; break;
        case 55: highKeyBase = 126; break;
        case 56: highKeyBase = 236; break;
        case 57: highKeyBase = 225; break;
        case 58: highKeyBase = 98; break;
        case 59: highKeyBase = 135; break;
        case 60: highKeyBase = 197; break;
        case 61: highKeyBase = 180; break;
        case 62: highKeyBase = 182; break;
        case 63: highKeyBase = 220; break;
        case 64: highKeyBase = 19; break;
        case 65: highKeyBase = 12; break;
        case 66: highKeyBase = 13; break;
        case 67: highKeyBase = 18; break;
        case 68: highKeyBase = 165; break;
        case 69: highKeyBase = 204; break;
        case 70: highKeyBase = 159; break;
        case 71: highKeyBase = 34; break;
        case 72: highKeyBase = 217; break;
        case 73: highKeyBase = 71; break;
        case 74: highKeyBase = 120; break;
        case 75: highKeyBase = 24; break;
        case 76: highKeyBase = 29; break;
        case 77: highKeyBase = 149; break;
        case 78: highKeyBase = 161; break;
        case 79: highKeyBase = 91; break;
        case 80: highKeyBase = 63; break;
        case 81: highKeyBase = 119; break;
        case 82: highKeyBase = 75; break;
        case 83: highKeyBase = 39; break;
        case 84: highKeyBase = 139; break;
        case 85: highKeyBase = 33; break;
        case 86: highKeyBase = 221; break;
        case 87: highKeyBase = 216; break;
        case 88: highKeyBase = 251; break;
        case 89: highKeyBase = 14; break;
        case 90: highKeyBase = 129; break;
        case 91: highKeyBase = 61; break;
        case 92: highKeyBase = 237; break;
        case 93: highKeyBase = 235; break;
        case 94: highKeyBase = 86; break;
        case 95: highKeyBase = 35; break;
        case 96: highKeyBase = 178; break;
        case 97: highKeyBase = 132; break;
        case 98: highKeyBase = 253; break;
        case 99: highKeyBase = 7; break;
        case 100: highKeyBase = 52; break;
        case 101: highKeyBase = 200; break;
        case 102: highKeyBase = 48; break;
        case 103: highKeyBase = 249; break;
        case 104: highKeyBase = 101; break;
        case 105: highKeyBase = 107; break;
        case 106: highKeyBase = 94; break;
        case 107: highKeyBase = 244; break;
        case 108: highKeyBase = 232; break;
        case 109: highKeyBase = 95; break;
        case 110: highKeyBase = 163; break;
        case 111: highKeyBase = 202; break;
        case 112: highKeyBase = 215; break;
        case 113: highKeyBase = 169; break;
        case 114: highKeyBase = 255; break;
        case 115: highKeyBase = 69; break;
        case 116: highKeyBase = 206; break;
        case 117: highKeyBase = 28; break;
        case 118: highKeyBase = 199; break;
        case 119: highKeyBase = 58; break;
        case 120: highKeyBase = 2; break;
        case 121: highKeyBase = 205; break;
        case 122: highKeyBase = 140; break;
        case 123: highKeyBase = 189; break;
        case 124: highKeyBase = 128; break;
        case 125: highKeyBase = 252; break;
        case 126: highKeyBase = 47; break;
        case 127: highKeyBase = 83; break;
        case 128: highKeyBase = 222; break;
        case 129: highKeyBase = 113; break;
        case 130: highKeyBase = 142; break;
        case 131: highKeyBase = 156; break;
        case 132: highKeyBase = 147; break;
        case 133: highKeyBase = 122; break;
        case 134: highKeyBase = 110; break;
        case 135: highKeyBase = 84; break;
        case 136: highKeyBase = 179; break;
        case 137: highKeyBase = 73; break;
        case 138: highKeyBase = 153; break;
        case 139: highKeyBase = 125; break;
        case 140: highKeyBase = 131; break;
        case 141: highKeyBase = 53; break;
        case 142: highKeyBase = 111; break;
        case 143: highKeyBase = 213; break;
        case 144: highKeyBase = 230; break;
        case 145: highKeyBase = 106; break;
        case 146: highKeyBase = 194; break;
        case 147: highKeyBase = 109; break;
        case 148: highKeyBase = 41; break;
        case 149: highKeyBase = 1; break;
        case 150: highKeyBase = 50; break;
        case 151: highKeyBase = 224; break;
        case 152: highKeyBase = 138; break;
        case 153: highKeyBase = 76; break;
        case 154: highKeyBase = 193; break;
        case 155: highKeyBase = 117; break;
        case 156: highKeyBase = 105; break;
        case 157: highKeyBase = 254; break;
        case 158: highKeyBase = 85; break;
        case 159: highKeyBase = 54; break;
        case 160: highKeyBase = 16; break;
        case 161: highKeyBase = 219; break;
        case 162: highKeyBase = 30; break;
        case 163: highKeyBase = 46; break;
        case 164: highKeyBase = 154; break;
        case 165: highKeyBase = 4; break;
        case 166: highKeyBase = 211; break;
        case 167: highKeyBase = 103; break;
        case 168: highKeyBase = 115; break;
        case 169: highKeyBase = 248; break;
        case 170: highKeyBase = 66; break;
        case 171: highKeyBase = 87; break;
        case 172: highKeyBase = 218; break;
        case 173: highKeyBase = 170; break;
        case 174: highKeyBase = 77; break;
        case 175: highKeyBase = 81; break;
        case 176: highKeyBase = 51; break;
        case 177: highKeyBase = 157; break;
        case 178: highKeyBase = 144; break;
        case 179: highKeyBase = 3; break;
        case 180: highKeyBase = 187; break;
        case 181: highKeyBase = 45; break;
        case 182: highKeyBase = 59; break;
        case 183: highKeyBase = 239; break;
        case 184: highKeyBase = 88; break;
        case 185: highKeyBase = 5; break;
        case 186: highKeyBase = 226; break;
        case 187: highKeyBase = 152; break;
        case 188: highKeyBase = 89; break;
        case 189: highKeyBase = 233; break;
        case 190: highKeyBase = 246; break;
        case 191: highKeyBase = 209; break;
        case 192: highKeyBase = 250; break;
        case 193: highKeyBase = 8; break;
        case 194: highKeyBase = 185; break;
        case 195: highKeyBase = 64; break;
        case 196: highKeyBase = 241; break;
        case 197: highKeyBase = 96; break;
        case 198: highKeyBase = 22; break;
        case 199: highKeyBase = 92; break;
        case 200: highKeyBase = 247; break;
        case 201: highKeyBase = 74; break;
        case 202: highKeyBase = 0; break;
        case 203: highKeyBase = 15; break;
        case 204: highKeyBase = 191; break;
        case 205: highKeyBase = 78; break;
        case 206: highKeyBase = 67; break;
        case 207: highKeyBase = 234; break;
        case 208: highKeyBase = 26; break;
        case 209: highKeyBase = 123; break;
        case 210: highKeyBase = 124; break;
        case 211: highKeyBase = 23; break;
        case 212: highKeyBase = 38; break;
        case 213: highKeyBase = 186; break;
        case 214: highKeyBase = 80; break;
        case 215: highKeyBase = 114; break;
        case 216: highKeyBase = 231; break;
        case 217: highKeyBase = 212; break;
        case 218: highKeyBase = 133; break;
        case 219: highKeyBase = 137; break;
        case 220: highKeyBase = 148; break;
        case 221: highKeyBase = 181; break;
        case 222: highKeyBase = 97; break;
        case 223: highKeyBase = 99; break;
        case 224: highKeyBase = 158; break;
        case 225: highKeyBase = 65; break;
        case 226: highKeyBase = 104; break;
        case 227: highKeyBase = 145; break;
        case 228: highKeyBase = 242; break;
        case 229: highKeyBase = 208; break;
        case 230: highKeyBase = 192; break;
        case 231: highKeyBase = 223; break;
        case 232: highKeyBase = 201; break;
        case 233: highKeyBase = 240; break;
        case 234: highKeyBase = 198; break;
        case 235: highKeyBase = 203; break;
        case 236: highKeyBase = 136; break;
        case 237: highKeyBase = 27; break;
        case 238: highKeyBase = 146; break;
        case 239: highKeyBase = 20; break;
        case 240: highKeyBase = 150; break;
        case 241: highKeyBase = 10; break;
        case 242: highKeyBase = 112; break;
        case 243: highKeyBase = 229; break;
        case 244: highKeyBase = 167; break;
        case 245: highKeyBase = 151; break;
        case 246: highKeyBase = 79; break;
        case 247: highKeyBase = 108; break;
        case 248: highKeyBase = 72; break;
        case 249: highKeyBase = 134; break;
        case 250: highKeyBase = 228; break;
        case 251: highKeyBase = 207; break;
        case 252: highKeyBase = 37; break;
        case 253: highKeyBase = 93; break;
        case 254: highKeyBase = 32; break;
        default: highKeyBase = 31;
      }

      int keyLow = ((length ^ key) & 0xFF) - highKeyBase;
      if (keyLow < 0) keyLow += 256;
      int keyHigh = (((length ^ key) & 0xFFFF) >>> 8) - highKeyBase;
      if (keyHigh < 0) keyHigh += 256;

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= keyLow;
          keyLow = (((keyLow >>> 3) | (keyLow << 5)) ^ chars[i]) & 0xFF;
        } else {
          chars[i] ^= keyHigh;
          keyHigh = (((keyHigh >>> 3) | (keyHigh << 5)) ^ chars[i]) & 0xFF;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  static {
    String[] s = new String[11];
    int j = 0;

    String str = "";
    int length = "".length();
    char c = '\u000b';
    int i = -1;
    int seed = 89;
    while (true) {
      char[] ca = str.substring(++i, i + c).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
          case 0: mask = 108; break;
          case 1: mask = 48; break;
          case 2: mask = 68; break;
          case 3: mask = 83; break;
          case 4: mask = 104; break;
          case 5: mask = 51; break;
          default: mask = 16;
        }
        ca[k] = (char) (ca[k] ^ (seed ^ mask));
        k++;
      }
      while (k < ca.length);

      s[j++] = new String(ca).intern();
      if ((i += c) < length) {
        c = str.charAt(i);
        continue;
      }
      if (seed == 50) {
        break;
      }
      // second block of encoded strings
      str = "";
      length = "".length();
      c = '\u0012';
      i = -1;
      seed = 50;
    }
    encodedStrings = s;
    decodedStrings = new String[11];
  }
}
