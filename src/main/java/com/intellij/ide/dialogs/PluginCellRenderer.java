/*
 * Builds the list cell for each AppModel entry: a logo, a bold display name and a one-line status,
 * with a group header above some rows. The constructor starts filling iconCache with plugin logos
 * once the plugin list is available, and getPluginIcon reads from that cache later.
 * createPluginCell asks the ConsentHandler for the entry's ModelView and Registry2. It uses the
 * result to choose the disabled overlay, the status text from getStatusText and the status colour.
 * Layout constraints and message keys come from decodeString, which reads a string table unpacked
 * once in the static initializer; each helper gets its own long key, made by XOR-ing its caller's
 * key with a fixed constant.
 */
package com.intellij.ide.dialogs;

import com.intellij.dispatch.Registry2;
import com.intellij.icons.AllIcons;
import com.intellij.ide.license.AppModel;
import com.intellij.ide.license.ModelView;
import com.intellij.ide.license.EntryRecord;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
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
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * List cell renderer that shows an icon, a name and a status line for each entry,
 * optionally preceded by a group header.
 */
public final class PluginCellRenderer implements ListCellRenderer {
  /**
   * Logos keyed by plugin product code. The callback started by the constructor writes it, and
   * getPluginIcon reads it for the selected app.
   */
  private final Map<String, Icon> iconCache;
  /**
   * Source of per-entry model views, display names and the currently selected app. Every cell asks
   * it again on each render.
   */
  private final ConsentHandler context;
  /**
   * Encoded form of the strings used by this class, filled by the static initializer and indexed
   * by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings. A null slot means that string has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // per-position masks used when unpacking the encoded string table
  private static final int[] CHUNK_MASKS = {98, 80, 22, 102, 37, 110, 65};

  // substitution table indexed by the first character of an encoded string
  private static final int[] KEY_SUBSTITUTION = {
    127, 23, 200, 213, 248, 230, 62, 184, 108, 135, 112, 254, 253, 220, 6, 75,
    89, 209, 31, 179, 193, 113, 16, 169, 197, 96, 199, 245, 37, 88, 4, 13,
    66, 71, 45, 241, 7, 250, 3, 50, 203, 168, 224, 34, 22, 72, 63, 134,
    236, 133, 198, 149, 130, 97, 195, 48, 2, 26, 115, 120, 140, 61, 165, 100,
    77, 110, 163, 36, 174, 176, 9, 234, 82, 185, 30, 51, 87, 172, 218, 73,
    76, 206, 242, 255, 99, 156, 44, 249, 235, 55, 152, 144, 150, 91, 47, 103,
    246, 219, 78, 90, 25, 21, 114, 85, 40, 182, 211, 59, 222, 247, 105, 46,
    49, 161, 252, 137, 102, 173, 10, 141, 123, 24, 69, 74, 212, 201, 79, 157,
    19, 122, 18, 217, 8, 221, 118, 243, 84, 202, 215, 94, 14, 227, 70, 86,
    12, 187, 107, 146, 132, 207, 11, 0, 188, 208, 138, 56, 28, 57, 210, 27,
    239, 223, 190, 166, 231, 33, 238, 145, 151, 232, 240, 159, 5, 20, 117, 196,
    147, 54, 139, 93, 178, 189, 204, 39, 60, 111, 164, 83, 116, 214, 244, 228,
    124, 15, 126, 101, 180, 160, 38, 125, 186, 92, 68, 167, 192, 142, 29, 155,
    42, 153, 237, 229, 41, 104, 35, 191, 170, 251, 216, 95, 64, 148, 131, 177,
    1, 158, 17, 53, 162, 194, 119, 121, 43, 32, 106, 65, 128, 136, 233, 129,
    143, 154, 58, 80, 98, 181, 109, 205, 171, 225, 226, 67, 175, 81, 183, 52
  };

  static {
    // Unpacks the table in two passes over packed data, each with its own XOR key. Every chunk is
    // preceded by its length, and the chunks are stored in order into strings.
    String[] strings = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = 4;
    int pos = -1;
    int xorKey = 72;
    boolean lastBlock = false;
    while (true) {
      pos++;
      // pos points at a length character; the chunk starts one past it, which is why pos is
      // incremented before the substring.
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        // The mask varies with position modulo 7 and combines with the pass key, so equal
        // characters at different offsets encode differently.
        chars[i] = (char) (chars[i] ^ (xorKey ^ CHUNK_MASKS[i % 7]));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      // pos now lands on the next length prefix. If it has run past the data, the current pass is
      // finished.
      if ((pos += chunkLength) < packedLength) {
        // the character following a chunk holds the length of the next one
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // The second pass resets the cursor and switches to a different first-chunk length and XOR
      // key. lastBlock makes the loop stop after it.
      packed = "";
      packedLength = packed.length();
      chunkLength = 17;
      pos = -1;
      xorKey = 29;
      lastBlock = true;
    }
    encodedStrings = strings;
    // Same size as the encoded table, so any index valid for one is valid for the other.
    decodedStrings = new String[17];
  }

  /**
   * key is mixed with a constant and then split into three parts for runAfterPluginsLoaded.
   * context is assigned after the callback is registered.
   */
  public PluginCellRenderer(long key, ConsentHandler context) {
    // Split example: 0x123456789ABC gives keyHigh 0x1234 (bits 32 and up), keyMid 0x5678 (bits
    // 16–31) and keyLow 0x9ABC (bits 0–15).
    long loaderKey = key ^ 0x7f4be296a8faL;
    int keyHigh = (int) (loaderKey >>> 32);
    int keyMid = (int) (loaderKey << 32 >>> 48);
    int keyLow = (int) (loaderKey << 48 >>> 48);
    iconCache = new HashMap<>();
    // The callback can run now or later on the event thread. Until it runs, iconCache stays empty
    // and cache lookups return null.
    runAfterPluginsLoaded(keyHigh, keyMid, (char) keyLow, plugins -> {
      int flag = ControlFlags.getFlag();
      Iterator<IdeaPluginDescriptor> iterator = plugins.iterator();
      do {
        if (!iterator.hasNext()) {
          return;
        }
        IdeaPluginDescriptor descriptor = iterator.next();
        if (flag != 0 && descriptor.getProductCode() == null) {
          continue;
        }
        // Logos are requested at 40×40, the same size as the application icon used for other rows
        // in getPluginIcon.
        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
        iconCache.put(descriptor.getProductCode(), icon);
      } while (flag != 0);
    });
    this.context = context;
  }

  /**
   * Passes the plugin descriptors to callback, synchronously when they are already known and
   * otherwise when the enabled-plugin list completes.
   */
  private static void runAfterPluginsLoaded(int keyHigh, int keyMid, char keyLow, Consumer<List<IdeaPluginDescriptor>> callback) {
    int flag = ControlFlags.getFlag();
    // we want to wait for plugins to get loaded
    if (flag != 0 && PluginManagerCore.arePluginsInitialized()) {
      // Fast path: plugins are already initialized, so the callback runs on the calling thread
      // right away.
      callback.accept(Arrays.asList(PluginManagerCore.getPlugins()));
      return;
    }
    // The future's completion is handed to SwingUtilities.invokeLater, so the callback and its
    // iconCache writes run on the event dispatch thread, where the renderer also reads them.
    CompletableFuture pluginList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
    //noinspection unchecked
    pluginList.thenAcceptAsync(callback, runnable -> SwingUtilities.invokeLater(runnable));
  }

  /**
   * Swing entry point. The value must be an AppModel or the cast fails. A fixed key is passed down
   * to createPluginCell.
   */
  @Override
  public Component getListCellRendererComponent(final JList list, Object value, int index, boolean selected, boolean focused) {
    return createPluginCell(list, (AppModel) value, index, selected, 98253218138594L ^ 0x66d5ffc07b47L, focused);
  }

  /**
   * Builds a new component on every call rather than reusing one, so per-row state such as headers
   * never leaks between rows.
   */
  public Component createPluginCell(final JList list, final AppModel app, int index, boolean selected, long key, boolean focused) {
    // Each derived key feeds exactly one helper or context call below; the three-part split
    // repeats the scheme used in the constructor.
    long modelViewKey = key ^ 0x2d65ea449ca4L;
    long registryKey = key ^ 0xa94282aa08cL;
    int registryHigh = (int) (registryKey >>> 32);
    int registryMid = (int) (registryKey << 32 >>> 48);
    int registryLow = (int) (registryKey << 48 >>> 48);
    long disabledKey = key ^ 0x5b7fbe17fb0fL;
    long iconKey = key ^ 0x55109343964cL;
    long nameKey = key ^ 0x2282b17d10dcL;
    long statusKey = key ^ 0x5e0e0990d99dL;
    int statusHigh = (int) (statusKey >>> 32);
    int statusMid = (int) (statusKey << 32 >>> 48);
    int statusLow = (int) (statusKey << 48 >>> 48);
    long colorKey = key ^ 0x207d8f820377L;
    long selectedKey = key ^ 0x791696f38e15L;
    long messageKey = key ^ 0xf03defd7ee3L;
    long headerKey = key ^ 0x79b38e0a808cL;
    int mode = ControlFlags.getMode();

    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);

    Color foreground = UIUtil.getListForeground(selected, true);

    // With mode 0 and no model view, registry stays null. The code then treats the entry as
    // disabled instead of dereferencing null.
    ModelView modelView = this.context.getModelView(modelViewKey, app);
    Registry2 registry = (mode == 0 && modelView == null)
                         ? null
                         : modelView.getRegistry(registryHigh, registryMid, (char) registryLow);
    // In mode 0, a missing registry counts as disabled, which adds the overlay to the logo.
    boolean disabled = mode != 0 ? registry.isDisabled(disabledKey) : registry == null || registry.isDisabled(disabledKey);

    // plugin icon
    Icon pluginIcon = this.getPluginIcon(app, iconKey, disabled);
    JLabel iconLabel = new JLabel(pluginIcon);
    // Six pixels above and below and ten at the sides give the 40-pixel logo room inside the row.
    iconLabel.setBorder(JBUI.Borders.empty(6, 10));
    // The constraint string places the icon within the BorderLayout panel.
    panel.add(iconLabel, decodeString(-1544922090 - 11170, -1544922090 - -1506, (int) key));

    // plugin description panel

    Box descPanel = new JBBox(BoxLayout.Y_AXIS);
    descPanel.add(Box.createVerticalGlue());
    descPanel.setBorder(JBUI.Borders.emptyRight(10));

    // name
    String idAndVendor = this.context.getDisplayName(app, nameKey);
    JLabel idAndVendorLabel = new JLabel(idAndVendor);
    // The name is set to 13pt bold, while the status line below keeps the label default font,
    // reduced by 1pt off Windows.
    idAndVendorLabel.setFont(idAndVendorLabel.getFont().deriveFont(13.0F).deriveFont(Font.BOLD));
    idAndVendorLabel.setForeground(foreground);
    descPanel.add(idAndVendorLabel);

    // Scaled 3-pixel gap between the name and status lines; glue above and below keeps the pair
    // vertically centred.
    descPanel.add(Box.createVerticalStrut(JBUI.scale(3)));

    // short description
    String description = getStatusText(statusHigh, statusMid, (char) statusLow, app);

    JLabel descriptionLabel = new JLabel(description);
    Color descriptionColor;
    // Disabled entries get the status in pink when the row is selected, otherwise in the themed
    // error colour. Enabled entries use the list foreground, which already reflects selection.
    if (mode != 0) {
      descriptionColor = registry.isDisabled(disabledKey) ? getPinkColor() : getNamedColor(colorKey);
    }
    else if (registry != null && registry.isDisabled(disabledKey)) {
      descriptionColor = selected ? getPinkColor() : getNamedColor(colorKey);
    }
    else {
      descriptionColor = foreground;
    }
    descriptionLabel.setForeground(descriptionColor);
    if (mode == 0) {
      if (!SystemInfo.isWindows) {
        Font font = descriptionLabel.getFont();
        descriptionLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
      }
      descPanel.add(descriptionLabel);

      descPanel.add(Box.createVerticalGlue());

      // The description column is added with its own constraint string next to the icon, and only
      // in mode 0.
      panel.add(descPanel, decodeString(-1544922090 - 11169, -1544922090 - 11797, (int) key));
    }

    // The wrapper paints the rounded selection background behind the whole row.
    SelectablePanel wrappedPanel = SelectablePanel.wrap(panel);

    // The vertical inset is reset to 0 in mode 0, so there only the theme's horizontal selection
    // inset applies.
    int verticalInset = selected ? 1 : 0;
    if (mode == 0) {
      if (selected) {
        wrappedPanel.setSelectionColor(UIUtil.getListBackground(selected, true));
      }
      wrappedPanel.setBackground(UIUtil.getListBackground());
      wrappedPanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
      verticalInset = 0;
    }
    // The same insets define both where the selection is painted and the empty border, so content
    // and highlight stay aligned.
    JBInsets insets = JBUI.insets(verticalInset, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    wrappedPanel.setSelectionInsets(insets);
    wrappedPanel.setBorder(JBUI.Borders.empty(insets));

    JPanel component = wrappedPanel;

    if (mode != 0) {
      if (!isSelected(selectedKey, app)) {
        // Header shown with its line hidden, for entries that are not the selected app.
        String title = CodeWithMeGuestBundle.message(decodeString(-1544922090 - 11167, 1544922090 + 15469, (int) key), messageKey);
        component = createHeaderPanel(list, wrappedPanel, title, headerKey, true);
      }
    }
    else if (isSelected(selectedKey, app)) {
      // header above the first entry of the group
      if (index == 0 || !isSelected(selectedKey, (AppModel) list.getModel().getElementAt(index - 1))) {
        // The selected app's group gets a header with a visible separator line, but only on the
        // first row of the run, so consecutive matches share one header.
        String title = CodeWithMeGuestBundle.message(decodeString(-1544922090 - 11168, -1544922090 - 16342, (int) key), messageKey);
        component = createHeaderPanel(list, wrappedPanel, title, headerKey, false);
      }
    }
    else if (index == 0) {
      // In mode 0, an unselected entry gets the line-hidden header only at index 0, the top of the
      // list.
      String title = CodeWithMeGuestBundle.message(decodeString(-1544922090 - 11167, 1544922090 + 15469, (int) key), messageKey);
      component = createHeaderPanel(list, wrappedPanel, title, headerKey, true);
    }

    // Screen readers hear the name, a fixed separator string and the status as one accessible
    // name.
    component.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
      idAndVendor, decodeString(-1544922090 - 11174, 1544922090 - 6421, (int) key), description));
    if (CodeWithMeGuestBundle.getInstance() == null) {
      ControlFlags.setMode(mode + 1);
    }
    return component;
  }

  /**
   * Stacks a caption row on top of the cell inside a GroupCellPanel and returns that panel in
   * place of the plain cell.
   */
  @NotNull
  private static JPanel createHeaderPanel(JList list, SelectablePanel panel, @Nls String headerText, long key, boolean hideLine) {
    Box headerPanel = new JBBox(BoxLayout.X_AXIS);
    headerPanel.setOpaque(true);
    // The header takes the list background, not the selection colour, so it never looks selected.
    Color bg = list.getBackground();
    headerPanel.setBackground(bg);

    // Twenty pixels of left inset align the caption with the cell content; eight at the bottom
    // separate it from the row.
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(headerText);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    headerPanel.add(separator);

    JPanel cellPanel = new GroupCellPanel(new BorderLayout());
    cellPanel.add(panel, decodeString(769643040 + (char) -8483, -769643040 + -(char) -10985, (int) key));
    cellPanel.add(headerPanel, decodeString(769643040 + (char) -8482, -769643040 + -(char) -4727, (int) key));

    return cellPanel;
  }

  /**
   * Compares app with the context's selected app using equals. A non-zero ControlFlags flag
   * inverts the answer.
   */
  private boolean isSelected(long key, AppModel app) {
    long selectedAppKey = key ^ 0x2e9357cc8cb2L;
    AppModel selectedApp = this.context.getSelectedApp(selectedAppKey);
    boolean result = app.equals(selectedApp);
    if (ControlFlags.getFlag() != 0) result = !result;
    return result;
  }

  /**
   * Picks the status line for an entry. The split key is rebuilt first, then the cases are tried
   * in order, and the first match wins.
   */
  @NlsContexts.Label
  private String getStatusText(int keyHigh, int keyMid, char keyLow, AppModel app) {
    // Inverse of the split in createPluginCell: keyHigh, keyMid and keyLow go back into bits 32
    // and up, 16–31 and 0–15.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long modelViewKey = key ^ 0x736be3d44539L;
    long registryKey = key ^ 0x549a21ba7911L;
    int registryHigh = (int) (registryKey >>> 32);
    int registryMid = (int) (registryKey << 32 >>> 48);
    int registryLow = (int) (registryKey << 48 >>> 48);
    long selectedKey = key ^ 0x27189f635788L;
    long messageKey = key ^ 0x510dd76da77eL;
    long restrictedKey = key ^ 0x571b7872292L;
    long expirationKey = key ^ 0x4d2772cb32a5L;
    int mode = ControlFlags.getMode();
    // A single space rather than an empty string keeps the label at text height for placeholder
    // rows.
    if (app == AppModel.PLACEHOLDER) return " ";

    ModelView model = this.context.getModelView(modelViewKey, app);
    Registry2 managedApp = (mode == 0 && model == null)
                           ? null
                           : model.getRegistry(registryHigh, registryMid, (char) registryLow);
    // No registry in mode 0: the message depends only on whether the entry is the selected app.
    if (mode == 0 && managedApp == null) {
      if (isSelected(selectedKey, app)) {
        return CodeWithMeGuestBundle.message(
          decodeString(-1434823290 - -(char) -27544, -1434823290 - -(char) -31570, (int) key), messageKey);
      }
      return CodeWithMeGuestBundle.message(
        decodeString(-1434823290 - -(char) -27557, 1434823290 - 11829, (int) key), messageKey);
    }
    // Restricted entries get their own message before any expiration is looked at.
    if (mode == 0 && managedApp.isRestricted(restrictedKey)) {
      return CodeWithMeGuestBundle.message(
        decodeString(-1434823290 - -(char) -27558, 1434823290 - 27177, (int) key), messageKey);
    }

    Date expirationDate = managedApp.getExpiration(expirationKey);
    // An entry with no expiration, or one that is an EntryRecord, gets a message without a date.
    if (expirationDate == null || managedApp instanceof EntryRecord) {
      return CodeWithMeGuestBundle.message(
        decodeString(-1434823290 - -(char) -27555, 1434823290 - (char) -31080, (int) key), messageKey);
    }
    // Otherwise the expiration is passed to the message in long date format.
    return CodeWithMeGuestBundle.message(
      decodeString(-1434823290 - -(char) -27556, 1434823290 - 25428, (int) key), messageKey,
      NlsMessages.formatDateLong(expirationDate));
  }

  /**
   * Chooses the base logo, replaces it for placeholders and adds the disabled badge when needed.
   * Returns null when no base icon is found.
   */
  private Icon getPluginIcon(final AppModel app, long key, boolean disabled) {
    long selectedKey = key ^ 0x2c0605b01859L;
    long productCodeKey = key ^ 0x307caf66822dL;
    int mode = ControlFlags.getMode();
    Icon icon;
    if (mode != 0) {
      icon = (Icon) (Object) this;
    }
    else if (isSelected(selectedKey, app)) {
      // Returns null until the plugin list callback has cached a logo for this product code.
      icon = iconCache.get(app.getProductCode(productCodeKey));
    }
    else {
      // Unselected entries show the application icon at the same 40-pixel size as cached logos.
      icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }
    // The placeholder check runs after the branches above, so it overrides whatever they chose.
    if (key >= (long)0 && app == AppModel.PLACEHOLDER) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    if (icon == null) {
      return null;
    }
    // The badge goes in layer 1, drawn over the original icon in layer 0.
    if (disabled) {
      LayeredIcon disabledIcon = new LayeredIcon(2);
      disabledIcon.setIcon(icon, 0, 0);
      disabledIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      icon = disabledIcon;
    }
    return icon;
  }

  /**
   * Looks up a themed colour by name, falling back to 0xC7222D in light themes and the Darcula red
   * in dark ones.
   */
  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(decodeString(745001880 + 24439, 745001880 + 17286, (int) key),
                              new JBColor(new Color(0xC7222D), DarculaColors.RED));
  }

  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  /**
   * Returns the table string chosen by indexKey, decoding it on first use and serving it from
   * decodedStrings afterwards. Callers write indexKey and cipherKey as constant arithmetic and
   * pass the low int of their key as salt.
   */
  private static String decodeString(int indexKey, int cipherKey, int salt) {
    // Only the low 16 bits are kept, so the result is a non-negative array index.
    int idx = (indexKey ^ salt ^ 0x2d1) & 0xFFFF;
    if (decodedStrings[idx] == null) {
      char[] encoded = encodedStrings[idx].toCharArray();
      // The first encoded character's low byte, passed through the substitution table, gives the
      // seed for both keys.
      int seed = KEY_SUBSTITUTION[encoded[0] & 0xFF];
      int mixed = cipherKey ^ salt;
      // Keys are byte values in 0..255: for example a low byte of 10 with seed 20 gives -10, which
      // becomes 246.
      int evenKey = (mixed & 0xFF) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each character, its key is rotated
      // right by 3 within a byte and XOR-ed with the decoded character, so each output depends on
      // the ones before it.
      for (int i = 0; i < encoded.length; i++) {
        if (i % 2 == 0) {
          encoded[i] = (char) (encoded[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encoded[i]) & 0xFF;
        } else {
          encoded[i] = (char) (encoded[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encoded[i]) & 0xFF;
        }
      }
      // Interning makes repeated lookups return the same String instance.
      decodedStrings[idx] = new String(encoded).intern();
    }
    return decodedStrings[idx];
  }
}
