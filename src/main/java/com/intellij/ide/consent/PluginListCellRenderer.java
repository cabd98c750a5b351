package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.LicenseInfoPlaceholder;
import com.intellij.ide.license.data.DerivedLicenseData;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.license.model.LicenseData;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> pluginIcons;
  private final LicenseEntryProvider entryProvider;
  private boolean opaque;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Fills the encrypted string table; entries are decrypted lazily by decrypt()
  static {
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;
    outer:
    while (true) {
      int mask = 64;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int position = 0;
        int end = chars.length;
        int charMask = mask;
        boolean checkEnd = chars.length > 1;
        while (true) {
          if (checkEnd) {
            if (end <= position) {
              String value = new String(chars).intern();
              switch (currentPass) {
                case 0:
                  strings[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = strings;
                  decryptedStrings = new String[18];
                  break outer;
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0011';
                  offset = -1;
                  break;
              }
              mask = 1;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int xorMask = charMask;
          char[] target = chars;
          int targetIndex = position;
          while (true) {
            char current = target[targetIndex];
            int salt;
            switch (position % 7) {
              case 0: salt = 26; break;
              case 1: salt = 74; break;
              case 2: salt = 35; break;
              case 3: salt = 20; break;
              case 4: salt = 109; break;
              case 5: salt = 90; break;
              default: salt = 7; break;
            }
            target[targetIndex] = (char)(current ^ (xorMask ^ salt));
            position++;
            if (charMask != 0) {
              checkEnd = true;
              break;
            }
            xorMask = charMask;
            target = chars;
            targetIndex = charMask;
          }
        }
      }
    }
  }

  private static void loadPlugins(Consumer<List<? extends IdeaPluginDescriptor>> consumer) {
    if (PluginManagerCore.arePluginsInitialized()) {
      consumer.accept(Arrays.asList(PluginManagerCore.getPlugins()));
      return;
    }
    PluginManagerCore.INSTANCE.getEnabledPluginRawList().thenAcceptAsync(consumer, runnable -> SwingUtilities.invokeLater(runnable));
  }

  public PluginListCellRenderer(LicenseEntryProvider entryProvider, long key) {
    pluginIcons = new HashMap<>();
    opaque = true;
    loadPlugins(list -> {
      for (IdeaPluginDescriptor descriptor : list) {
        if (descriptor.getProductCode() == null) {
          continue;
        }
        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
        pluginIcons.put(descriptor.getProductCode(), icon);
      }
    });
    this.entryProvider = entryProvider;
  }

  public void setOpaque(int keyHigh, short keyMiddle, int keyLow, boolean opaque) {
    this.opaque = opaque;
  }

  public Component getCellComponent(JList list,
                                    LicenseInfoPlaceholder entry,
                                    long key,
                                    int index,
                                    boolean isSelected,
                                    boolean cellHasFocus) {
    // Keys for the calls below are derived from the caller's key
    long licenseKey = key ^ 0x67eddb78b39bL;
    int licenseKeyHigh = (int)(licenseKey >>> 32);
    int licenseKeyMiddle = (int)(licenseKey << 32 >>> 48);
    int licenseKeyLow = (int)(licenseKey << 48 >>> 48);
    long dataKey = key ^ 0x1cfc9a02d143L;
    long freeKey = key ^ 0x18bc1815bdf0L;
    long invalidKey = key ^ 0x4ffd89ae165aL;
    long iconKey = key ^ 0x2ef5060dc2c5L;
    long nameKey = key ^ 0x7496a970f0b1L;
    long statusKey = key ^ 0x27937a205523L;
    long colorKey = key ^ 0x1d2ef8c8aaabL;
    int colorKeyHigh = (int)(colorKey >>> 32);
    int colorKeyMiddle = (int)(colorKey << 32 >>> 48);
    int colorKeyLow = (int)(colorKey << 48 >>> 48);
    long pluginKey = key ^ 0x21ceebdd87f6L;
    long messageKey = key ^ 0x644e8747b71L;
    long separatorKey = key ^ 0x79124c2c466bL;

    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    Color listForeground = UIUtil.getListForeground(isSelected, true);
    LicenseInfo license = entryProvider.getLicenseInfo(licenseKeyHigh, entry, (short)licenseKeyMiddle, licenseKeyLow);
    LicenseData data = license == null ? null : license.getLicenseData(dataKey);
    boolean disabled = !LicenseInfoPlaceholder.isFree(entry, freeKey) && (data == null || data.isInvalid(invalidKey));

    JLabel iconLabel = new JLabel(getIcon(entry, disabled, iconKey));
    iconLabel.setBorder(JBUI.Borders.empty(6, 10));
    panel.add(iconLabel, decrypt(555998940 - 17970, 555998940 - 3452, (int)key));

    Box box = new JBBox(1);
    box.add(Box.createVerticalGlue());
    box.setBorder(JBUI.Borders.emptyRight(10));
    JLabel nameLabel = new JLabel(getEntryName(entry, nameKey));
    nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
    nameLabel.setForeground(listForeground);
    box.add(nameLabel);
    box.add(Box.createVerticalStrut(JBUI.scale(3)));

    JLabel statusLabel = new JLabel(getStatusText(statusKey, entry));
    Color statusColor;
    if (data != null && data.isInvalid(invalidKey)) {
      statusColor = isSelected ? getSelectedErrorColor() : getErrorColor(colorKeyHigh, (short)colorKeyMiddle, colorKeyLow);
    }
    else {
      statusColor = listForeground;
    }
    statusLabel.setForeground(statusColor);
    if (!SystemInfo.isWindows) {
      Font font = statusLabel.getFont();
      statusLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
    }
    box.add(statusLabel);
    box.add(Box.createVerticalGlue());
    panel.add(box, decrypt(555998940 - 17969, -555998940 - -11664, (int)key));

    SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
    if (!opaque) {
      selectablePanel.setOpaque(false);
    }
    if (isSelected) {
      selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    selectablePanel.setBackground(UIUtil.getListBackground());
    selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
    JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    selectablePanel.setSelectionInsets(insets);
    selectablePanel.setBorder(JBUI.Borders.empty(insets));

    // The first plugin entry and the product entry at the top get a group header
    JPanel component = selectablePanel;
    if (isPlugin(pluginKey, entry)) {
      if (index == 0 || !isPlugin(pluginKey, (LicenseInfoPlaceholder)list.getModel().getElementAt(index - 1))) {
        String caption = LicenseBundle.message(decrypt(555998940 - 17972, -555998940 - -12765, (int)key), messageKey);
        component = createSeparatorPanel(list, selectablePanel, separatorKey, caption, false);
      }
    }
    else if (index == 0) {
      String caption = LicenseBundle.message(decrypt(555998940 - 17971, -555998940 - -10459, (int)key), messageKey);
      component = createSeparatorPanel(list, selectablePanel, separatorKey, caption, true);
    }

    component.getAccessibleContext().setAccessibleName(
      AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(), decrypt(555998940 - 17966, 555998940 - 4210, (int)key),
                                                     statusLabel.getText()));
    if (!opaque) {
      component.setOpaque(false);
    }
    return component;
  }

  @Nls
  private String getEntryName(LicenseInfoPlaceholder entry, long key) {
    long messageKey = key ^ 0x72d241048bc0L;
    if (entry == LicenseInfoPlaceholder.ALL_PLUGINS) {
      return LicenseBundle.message(decrypt(-2007861330 - -(char)-3984, -2007861330 - -(char)-26310, (int)key), messageKey);
    }
    return entryProvider.getName(entry);
  }

  @NotNull
  private JPanel createSeparatorPanel(JList list, SelectablePanel content, long key, @Nls String caption, boolean hideLine) {
    Box box = new JBBox(0);
    box.setOpaque(opaque);
    box.setBackground(list.getBackground());
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(caption);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    box.add(separator);
    JPanel panel = new RendererPanel(this, new BorderLayout());
    panel.add(content, decrypt(1829737200 + 19415, 1829737200 + 992, (int)key));
    panel.add(box, decrypt(1829737200 + 19414, 1829737200 + 17120, (int)key));
    return panel;
  }

  // Every entry other than the product's own one belongs to a plugin
  private boolean isPlugin(long key, LicenseInfoPlaceholder entry) {
    long productKey = key ^ 0x1088e560d7a8L;
    return !entry.equals(entryProvider.getProductEntry(productKey));
  }

  @NlsContexts.Label
  private String getStatusText(long key, LicenseInfoPlaceholder entry) {
    long freeKey = key ^ 0x3f2f6235e8d3L;
    long licenseKey = key ^ 0x407ea158e6b8L;
    int licenseKeyHigh = (int)(licenseKey >>> 32);
    int licenseKeyMiddle = (int)(licenseKey << 32 >>> 48);
    int licenseKeyLow = (int)(licenseKey << 48 >>> 48);
    long dataKey = key ^ 0x3b6fe0228460L;
    long pluginKey = key ^ 0x65d91fdd2d5L;
    long messageKey = key ^ 0x21d792542e52L;
    long expiredKey = key ^ 0x686ef38e4379L;
    long dateKey = key ^ 0x6dad597761bcL;

    if (entry == LicenseInfoPlaceholder.ALL_PLUGINS) {
      return " ";
    }
    if (LicenseInfoPlaceholder.isFree(entry, freeKey)) {
      return " ";
    }
    LicenseInfo license = entryProvider.getLicenseInfo(licenseKeyHigh, entry, (short)licenseKeyMiddle, licenseKeyLow);
    LicenseData data = license == null ? null : license.getLicenseData(dataKey);
    if (data == null) {
      if (isPlugin(pluginKey, entry)) {
        return LicenseBundle.message(decrypt(1526965500 + 10373, 1526965500 + 20889, (int)key), messageKey);
      }
      return LicenseBundle.message(decrypt(1526965500 + 10372, -1526965500 - 13672, (int)key), messageKey);
    }
    if (data.isExpired(expiredKey)) {
      return LicenseBundle.message(decrypt(1526965500 + 10375, -1526965500 - 11376, (int)key), messageKey);
    }
    Date date = data.getExpirationDate(dateKey);
    if (date != null && !(data instanceof DerivedLicenseData)) {
      return LicenseBundle.message(decrypt(1526965500 + 10377, -1526965500 - 13736, (int)key), messageKey);
    }
    return LicenseBundle.message(decrypt(1526965500 + 10374, -1526965500 - 9931, (int)key), messageKey);
  }

  private Icon getIcon(LicenseInfoPlaceholder entry, boolean disabled, long key) {
    long pluginKey = key ^ 0xf3bedd04533L;
    long codeKey = key ^ 0x3961e5e8413eL;
    Icon icon;
    if (isPlugin(pluginKey, entry)) {
      icon = pluginIcons.get(entry.getProductCode(codeKey));
    }
    else {
      icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }
    if (entry == LicenseInfoPlaceholder.ALL_PLUGINS) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    if (icon == null) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    if (disabled) {
      LayeredIcon layeredIcon = new LayeredIcon(2);
      layeredIcon.setIcon(icon, 0, 0);
      layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      icon = layeredIcon;
    }
    return icon;
  }

  @NotNull
  private static JBColor getErrorColor(int keyHigh, short keyMiddle, int keyLow) {
    long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    return JBColor.namedColor(decrypt(-638835180 + -(char)-3064, 638835180 + (char)-14669, (int)key),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getSelectedErrorColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    long key = 97621577786882L;
    return getCellComponent(list, (LicenseInfoPlaceholder)value, key ^ 0x57a76a54c8ebL, index, isSelected, cellHasFocus);
  }

  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x3643) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 50; break;
        case 1: shift = 120; break;
        case 2: shift = 117; break;
        case 3: shift = 204; break;
        case 4: shift = 20; break;
        case 5: shift = 168; break;
        case 6: shift = 189; break;
        case 7: shift = 42; break;
        case 8: shift = 188; break;
        case 9: shift = 138; break;
        case 10: shift = 178; break;
        case 11: shift = 22; break;
        case 12: shift = 54; break;
        case 13: shift = 98; break;
        case 14: shift = 41; break;
        case 15: shift = 85; break;
        case 16: shift = 68; break;
        case 17: shift = 15; break;
        case 18: shift = 61; break;
        case 19: shift = 176; break;
        case 20: shift = 39; break;
        case 21: shift = 94; break;
        case 22: shift = 180; break;
        case 23: shift = 153; break;
        case 24: shift = 135; break;
        case 25: shift = 131; break;
        case 26: shift = 233; break;
        case 27: shift = 33; break;
        case 28: shift = 127; break;
        case 29: shift = 192; break;
        case 30: shift = 148; break;
        case 31: shift = 124; break;
        case 32: shift = 37; break;
        case 33: shift = 16; break;
        case 34: shift = 92; break;
        case 35: shift = 213; break;
        case 36: shift = 118; break;
        case 37: shift = 157; break;
        case 38: shift = 194; break;
        case 39: shift = 172; break;
        case 40: shift = 119; break;
        case 41: shift = 8; break;
        case 42: shift = 100; break;
        case 43: shift = 59; break;
        case 44: shift = 144; break;
        case 45: shift = 158; break;
        case 46: shift = 35; break;
        case 47: shift = 56; break;
        case 48: shift = 182; break;
        case 49: shift = 64; break;
        case 50: shift = 223; break;
        case 51: shift = 252; break;
        case 52: shift = 81; break;
        case 53: shift = 171; break;
        case 54: shift = 155; break;
        case 55: shift = 216; break;
        case 56: shift = 70; break;
        case 57: shift = 110; break;
        case 58: shift = 142; break;
        case 59: shift = 104; break;
        case 60: shift = 165; break;
        case 61: shift = 253; break;
        case 62: shift = 9; break;
        case 63: shift = 255; break;
        case 64: shift = 12; break;
        case 65: shift = 186; break;
        case 66: shift = 229; break;
        case 67: shift = 90; break;
        case 68: shift = 3; break;
        case 69: shift = 152; break;
        case 70: shift = 112; break;
        case 71: shift = 87; break;
        case 72: shift = 245; break;
        case 73: shift = 235; break;
        case 74: shift = 111; break;
        case 75: shift = 24; break;
        case 76: shift = 248; break;
        case 77: shift = 166; break;
        case 78: shift = 45; break;
        case 79: shift = 58; break;
        case 80: shift = 241; break;
        case 81: shift = 82; break;
        case 82: shift = 65; break;
        case 83: shift = 217; break;
        case 84: shift = 99; break;
        case 85: shift = 74; break;
        case 86: shift = 228; break;
        case 87: shift = 67; break;
        case 88: shift = 5; break;
        case 89: shift = 177; break;
        case 90: shift = 6; break;
        case 91: shift = 136; break;
        case 92: shift = 236; break;
        case 93: shift = 109; break;
        case 94: shift = 36; break;
        case 95: shift = 32; break;
        case 96: shift = 63; break;
        case 97: shift = 44; break;
        case 98: shift = 140; break;
        case 99: shift = 79; break;
        case 100: shift = 34; break;
        case 101: shift = 77; break;
        case 102: shift = 106; break;
        case 103: shift = 76; break;
        case 104: shift = 7; break;
        case 105: shift = 237; break;
        case 106: shift = 154; break;
        case 107: shift = 161; break;
        case 108: shift = 114; break;
        case 109: shift = 226; break;
        case 110: shift = 107; break;
        case 111: shift = 254; break;
        case 112: shift = 156; break;
        case 113: shift = 234; break;
        case 114: shift = 43; break;
        case 115: shift = 230; break;
        case 116: shift = 183; break;
        case 117: shift = 88; break;
        case 118: shift = 60; break;
        case 119: shift = 211; break;
        case 120: shift = 173; break;
        case 121: shift = 95; break;
        case 122: shift = 123; break;
        case 123: shift = 179; break;
        case 124: shift = 91; break;
        case 125: shift = 200; break;
        case 126: shift = 219; break;
        case 127: shift = 251; break;
        case 128: shift = 23; break;
        case 129: shift = 116; break;
        case 130: shift = 10; break;
        case 131: shift = 2; break;
        case 132: shift = 203; break;
        case 133: shift = 151; break;
        case 134: shift = 49; break;
        case 135: shift = 26; break;
        case 136: shift = 221; break;
        case 137: shift = 201; break;
        case 138: shift = 62; break;
        case 139: shift = 231; break;
        case 140: shift = 232; break;
        case 141: shift = 133; break;
        case 142: shift = 29; break;
        case 143: shift = 242; break;
        case 144: shift = 227; break;
        case 145: shift = 80; break;
        case 146: shift = 89; break;
        case 147: shift = 143; break;
        case 148: shift = 102; break;
        case 149: shift = 246; break;
        case 150: shift = 145; break;
        case 151: shift = 14; break;
        case 152: shift = 126; break;
        case 153: shift = 205; break;
        case 154: shift = 30; break;
        case 155: shift = 78; break;
        case 156: shift = 139; break;
        case 157: shift = 206; break;
        case 158: shift = 47; break;
        case 159: shift = 215; break;
        case 160: shift = 96; break;
        case 161: shift = 115; break;
        case 162: shift = 71; break;
        case 163: shift = 147; break;
        case 164: shift = 220; break;
        case 165: shift = 149; break;
        case 166: shift = 195; break;
        case 167: shift = 57; break;
        case 168: shift = 52; break;
        case 169: shift = 46; break;
        case 170: shift = 196; break;
        case 171: shift = 25; break;
        case 172: shift = 163; break;
        case 173: shift = 128; break;
        case 174: shift = 0; break;
        case 175: shift = 243; break;
        case 176: shift = 27; break;
        case 177: shift = 73; break;
        case 178: shift = 130; break;
        case 179: shift = 175; break;
        case 180: shift = 113; break;
        case 181: shift = 125; break;
        case 182: shift = 209; break;
        case 183: shift = 48; break;
        case 184: shift = 207; break;
        case 185: shift = 187; break;
        case 186: shift = 55; break;
        case 187: shift = 197; break;
        case 188: shift = 169; break;
        case 189: shift = 238; break;
        case 190: shift = 212; break;
        case 191: shift = 210; break;
        case 192: shift = 224; break;
        case 193: shift = 190; break;
        case 194: shift = 93; break;
        case 195: shift = 18; break;
        case 196: shift = 105; break;
        case 197: shift = 129; break;
        case 198: shift = 83; break;
        case 199: shift = 174; break;
        case 200: shift = 31; break;
        case 201: shift = 214; break;
        case 202: shift = 69; break;
        case 203: shift = 162; break;
        case 204: shift = 21; break;
        case 205: shift = 222; break;
        case 206: shift = 38; break;
        case 207: shift = 66; break;
        case 208: shift = 202; break;
        case 209: shift = 198; break;
        case 210: shift = 101; break;
        case 211: shift = 184; break;
        case 212: shift = 51; break;
        case 213: shift = 193; break;
        case 214: shift = 4; break;
        case 215: shift = 150; break;
        case 216: shift = 146; break;
        case 217: shift = 208; break;
        case 218: shift = 103; break;
        case 219: shift = 132; break;
        case 220: shift = 137; break;
        case 221: shift = 17; break;
        case 222: shift = 40; break;
        case 223: shift = 134; break;
        case 224: shift = 11; break;
        case 225: shift = 218; break;
        case 226: shift = 170; break;
        case 227: shift = 164; break;
        case 228: shift = 240; break;
        case 229: shift = 167; break;
        case 230: shift = 122; break;
        case 231: shift = 181; break;
        case 232: shift = 160; break;
        case 233: shift = 239; break;
        case 234: shift = 19; break;
        case 235: shift = 225; break;
        case 236: shift = 28; break;
        case 237: shift = 86; break;
        case 238: shift = 121; break;
        case 239: shift = 247; break;
        case 240: shift = 84; break;
        case 241: shift = 53; break;
        case 242: shift = 13; break;
        case 243: shift = 141; break;
        case 244: shift = 199; break;
        case 245: shift = 250; break;
        case 246: shift = 75; break;
        case 247: shift = 244; break;
        case 248: shift = 108; break;
        case 249: shift = 191; break;
        case 250: shift = 72; break;
        case 251: shift = 1; break;
        case 252: shift = 185; break;
        case 253: shift = 159; break;
        case 254: shift = 249; break;
        default: shift = 97; break;
      }
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char current = chars[i];
        if (parity == 0) {
          chars[i] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }
}
