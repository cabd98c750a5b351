/*
 * Builds a Swing panel with two opt-in checkboxes, a link row and a hidden details pane, and
 * reports which options were ticked. Labels and lookup names are fetched at run time, through
 * reflective calls and a static string table that decrypt() fills lazily. The constructor may
 * return before adding any components, and myInitialized records whether it reached the layout.
 * Callers later read the choices through buildTips, isSubscriptionSelected and isTipsSelected. The
 * expander runs any listeners registered with addRefreshListener.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.AssetContext;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.a;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GridBagLayout panel whose contents depend on checks made once in the constructor; nothing is
 * added or removed after construction.
 */
class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox myTipsCheckBox;
  private final JCheckBox mySubscribeCheckBox;
  /**
   * Set only when the subscribe checkbox was actually added, so a checkbox that is never shown
   * cannot report a selection.
   */
  private boolean myTipsAvailable;
  /**
   * Set once construction reaches the layout, where the tips checkbox is added unconditionally.
   */
  private boolean myTipsSubscribed;
  /**
   * Stays false when the constructor returns early; buildTips then returns null instead of a list.
   */
  private boolean myInitialized;
  /**
   * Run in the order added, each time the expander is toggled, so owners can relayout after the
   * details pane changes visibility.
   */
  private final List<Runnable> myRefreshListeners = new ArrayList<>();
  /**
   * Raw entries produced by the static initializer, indexed by the slot that decrypt() computes.
   */
  private static final String[] STRINGS;
  /**
   * Same length as STRINGS; a null entry means that slot has not been decoded yet.
   */
  private static final String[] STRING_CACHE;

  // Decodes the encrypted string table; entries are decrypted lazily by decrypt()
  static {
    // Holds exactly 11 entries, so the two passes below together must produce at most 11 chunks.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk; each later chunk length is read from the character just after the
    // previous chunk.
    char chunkLength = '\u0015';
    int position = -1;
    // Mixed with a 7-step repeating mask, so each character is XORed with xorKey ^ mask[index %
    // 7].
    int xorKey = 75;
    boolean secondPart = false;
    while (true) {
      position++;
      // Pre-incrementing position skips the character that carried this chunk's length.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 9;
            break;
          case 1:
            mask = 98;
            break;
          case 2:
            mask = 106;
            break;
          case 3:
            mask = 28;
            break;
          case 4:
            mask = 49;
            break;
          case 5:
            mask = 42;
            break;
          default:
            mask = 5;
            break;
        }
        // XOR with the same value reverses itself, so applying this twice restores the input.
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // When more data remains, the character at the new position is the next chunk's length, and
      // the loop continues from there.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second pass ends the loop; otherwise the loop restarts on the second data block with
      // its own first length and key.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0016';
      position = -1;
      xorKey = 45;
      secondPart = true;
    }
    STRINGS = strings;
    STRING_CACHE = new String[11];
  }

  /**
   * Resolves a theme color by a decrypted name and falls back to a JBColor that uses 0x2470B3 in
   * the light theme and DarculaColors.BLUE in the dark one.
   */
  @NotNull
  private static JBColor lookupColor(long key) {
    return JBColor.namedColor(decrypt(545382270 + 4845, 545382270 - 12427, (int) key),
                              new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
  }

  /**
   * Prepares both checkboxes first, so the final fields are assigned even when a later check
   * returns early and leaves the panel empty.
   */
  SubscriptionTipsPanel(long key, ProjectContext context, AssetContext assetContext) {
    super(new GridBagLayout());
    // Each sub-key is the incoming key XORed with a fixed constant, and the sub-keys are passed on
    // to the reflective and helper calls below.
    long messageKey = key ^ 0x4b0ffe7d2aa5L;
    long assetKey = key ^ 0x7c0d18b4018aL;
    long infoKey = key ^ 0x7890fd6d3b98L;
    long consentKey = key ^ 0x5fa13776693dL;
    // Splits a 48-bit value into 16-bit parts; for 0x123456789ABC, high is 0x1234, mid is 0x5678
    // and low is 0x9ABC.
    int consentKeyHigh = (int) (consentKey >>> 32);
    int consentKeyMid = (int) (consentKey << 32 >>> 48);
    int consentKeyLow = (int) (consentKey << 48 >>> 48);
    long paneKey = key ^ 0x6e716d542b8bL;
    long linkKey = key ^ 0x601ad4f38c1dL;
    int linkKeyHigh = (int) (linkKey >>> 32);
    int linkKeyMid = (int) (linkKey << 32 >>> 48);
    int linkKeyLow = (int) (linkKey << 48 >>> 48);
    try {
      String subscriptionMessageKey = decrypt(925485270 + (char) -6325, -925616340 - -(char) -5318, (int) key);
      Object[] subscriptionParams = new Object[1];
      Object[] nameArgs = a.a(assetContext);
      // Each returned Method is invoked directly, and an InvocationTargetException is unwrapped so
      // the callee's own exception propagates.
      Method nameMethod = a.d(-211940651182129530L, key);
      String assetName;
      try {
        assetName = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionParams[0] = assetName;
      // The value returned by the call on context is the only format parameter for this label.
      Object[] subscriptionMessageArgs = a.a(subscriptionMessageKey, messageKey, subscriptionParams);
      Method subscriptionMessageMethod = a.d(-119001484517178898L, key);
      String subscriptionString;
      try {
        subscriptionString = (String) subscriptionMessageMethod.invoke(null, subscriptionMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Must be assigned before any early return because the field is final.
      mySubscribeCheckBox = new JCheckBox(subscriptionString);

      Object[] tipsMessageArgs = a.a(decrypt(925485270 + (char) -6324, -925616340 - -(char) -4007, (int) key),
                                     messageKey, new Object[0]);
      Method tipsMessageMethod = a.d(-119001484517178898L, key);
      String tipsString;
      try {
        tipsString = (String) tipsMessageMethod.invoke(null, tipsMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      myTipsCheckBox = new JCheckBox(tipsString);

      boolean tipsAvailable = true;
      // The object obtained here decides which of the two availability checks applies.
      Object[] currentAssetArgs = a.a(assetKey);
      Method currentAssetMethod = a.d(-205950069193614010L, key);
      AssetContext currentAsset;
      try {
        currentAsset = (AssetContext) currentAssetMethod.invoke(context, currentAssetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses equals, not identity, to compare the panel's asset with the one the context returns.
      if (assetContext.equals(currentAsset)) {
        ApplicationInfoEx applicationInfo = getApplicationInfo(infoKey);
        // Without a subscription form id the constructor returns, leaving the panel empty and
        // myInitialized false.
        if (applicationInfo.getSubscriptionFormId() == null) {
          return;
        }
        // Decides only whether the subscribe checkbox is shown; the tips checkbox is added in both
        // branches.
        tipsAvailable = applicationInfo.areSubscriptionTipsAvailable();
      } else {
        // Passes the split consent key together with the asset, and the call must return a
        // Boolean, because it is unboxed below.
        Object[] acceptedArgs = a.a(consentKeyHigh, assetContext, (short) consentKeyMid, consentKeyLow);
        Method acceptedMethod = a.d(-151466667010474002L, key);
        boolean accepted;
        try {
          accepted = (Boolean) acceptedMethod.invoke(context, acceptedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false answer ends construction with the panel empty, as in the missing-form-id case.
        if (!accepted) {
          return;
        }
      }
      // Reached only after one of the two checks passes; buildTips depends on this flag.
      myInitialized = true;

      // Every row anchors to the top left and stretches horizontally to fill the panel's width.
      GridBag gridBag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);
      // Adding the subscribe box and setting its flag together keeps isSubscriptionSelected
      // consistent with what is on screen.
      if (tipsAvailable) {
        add(mySubscribeCheckBox, gridBag.nextLine().insetBottom(15));
        myTipsAvailable = true;
      }
      add(myTipsCheckBox, gridBag.nextLine());
      myTipsSubscribed = true;

      Object[] detailsMessageArgs = a.a(decrypt(925485270 + (char) -6323, -925616340 - -(char) -7665, (int) key),
                                        messageKey, new Object[0]);
      Method detailsMessageMethod = a.d(-119001484517178898L, key);
      Object detailsText;
      try {
        detailsText = detailsMessageMethod.invoke(null, detailsMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The details pane opens links through BrowserHyperlinkListener and starts hidden until the
      // expander or the summary link reveals it.
      JEditorPane detailsPane = createHtmlPane(paneKey, (String) detailsText);
      detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      detailsPane.setVisible(false);

      // A mutable holder shared by the lambda and SubscriptionLinkListener, so both read and flip
      // the same expanded state.
      AtomicBoolean detailsShown = new AtomicBoolean(false);
      Object[] summaryMessageArgs = a.a(decrypt(925485270 + (char) -6322, 925616340 - (char) -974, (int) key),
                                        messageKey, new Object[0]);
      Method summaryMessageMethod = a.d(-119001484517178898L, key);
      Object summaryText;
      try {
        summaryText = summaryMessageMethod.invoke(null, summaryMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane summaryPane = createHtmlPane(paneKey, (String) summaryText);
      // Receives the panel, the shared state and the details pane, so a link in the summary can
      // affect the details.
      summaryPane.addHyperlinkListener(new SubscriptionLinkListener(this, detailsShown, detailsPane));
      summaryPane.setFont(JBUI.Fonts.smallFont());

      // Like the other calls, this one takes the split link key, here with an arrow-down icon and
      // the toggle action as arguments.
      Object[] expanderArgs = a.a(linkKeyHigh, (short) linkKeyMid, null, AllIcons.General.ArrowDown,
                                  (Runnable) () -> {
                                    // Flips the shared state and then applies it, so clicking
                                    // twice returns the pane to hidden.
                                    detailsShown.set(!detailsShown.get());
                                    detailsPane.setVisible(detailsShown.get());
                                    // Runs after the visibility change, so listeners see the new
                                    // layout state.
                                    myRefreshListeners.forEach(Runnable::run);
                                  }, linkKeyLow);
      Method expanderMethod = a.d(-253046990701494721L, key);
      ExpandToggleLink expander;
      try {
        expander = (ExpandToggleLink) expanderMethod.invoke(null, expanderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Expander and summary share one horizontal row, with the details pane on the next row
      // below.
      Box linkBox = JBBox.createHorizontalBox();
      linkBox.add(expander);
      linkBox.add(summaryPane);
      add(linkBox, gridBag.nextLine().insetTop(15));
      add(detailsPane, gridBag.nextLine().insetTop(10));
    } catch (Throwable t) {
      // Rethrows checked exceptions from the reflective calls unchanged, without wrapping and
      // without a throws clause.
      throw sneakyThrow(t);
    }
  }

  /**
   * The key parameters are not read; the result depends only on whether the box was shown and
   * ticked.
   */
  boolean isSubscriptionSelected(int keyHigh, short keyMid, int keyLow) {
    return myTipsAvailable && mySubscribeCheckBox.isSelected();
  }

  /**
   * The key is not read; false whenever construction stopped before the layout.
   */
  boolean isTipsSelected(long key) {
    return myTipsSubscribed && myTipsCheckBox.isSelected();
  }

  /**
   * Keeps duplicates; a listener added twice runs twice per toggle.
   */
  void addRefreshListener(int keyHigh, Runnable refreshListener, short keyMid, int keyLow) {
    myRefreshListeners.add(refreshListener);
  }

  /**
   * Null means the panel never passed its checks; an empty list means it did but nothing was
   * ticked.
   */
  @Nullable
  List<String> buildTips(int keyHigh, short keyMid, int keyLow) {
    // Reassembles the split key: (long) keyMid << 48 >>> 32 puts the short's 16 bits into bits 16
    // to 31 whatever its sign, so 0x1234, 0x5678 and 0x9ABC give 0x123456789ABC.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long subscriptionKey = key ^ 0x288075e43d5fL;
    int subscriptionKeyHigh = (int) (subscriptionKey >>> 32);
    int subscriptionKeyMid = (int) (subscriptionKey << 32 >>> 48);
    int subscriptionKeyLow = (int) (subscriptionKey << 48 >>> 48);
    long tipsKey = key ^ 0x5ea714a0b487L;
    // Sub-keys are derived before this check, but none are used when it returns null.
    if (!myInitialized) {
      return null;
    }

    List<String> result = new ArrayList<>();
    // Adds at most one fixed decrypted entry per ticked box, subscription first, so the list holds
    // zero to two items.
    if (isSubscriptionSelected(subscriptionKeyHigh, (short) subscriptionKeyMid, subscriptionKeyLow)) {
      result.add(decrypt(613407600 - (char) -11869, 613407600 - 24813, (int) key));
    }

    if (isTipsSelected(tipsKey)) {
      result.add(decrypt(613407600 - (char) -11870, -613407600 - -(char) -11950, (int) key));
    }
    return result;
  }

  /**
   * Builds a read-only HTML viewer whose text shows in the small font and disabled label color.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long key, @NlsContexts.DetailedDescription String text) {
    long colorKey = key ^ 0x4f3c7aff69c0L;
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();

    HtmlBuilder builder = new HtmlBuilder();
    HtmlChunk.Element styleTag = HtmlChunk.tag(decrypt(1518183810 + (char) -2518, 1518183810 + (char) -2445, (int) key));
    JBFont font = JBUI.Fonts.smallFont();
    Color foreground = UIUtil.getLabelDisabledForeground();
    JBColor linkColor = lookupColor(colorKey);
    // The CSS comes from the small font, the disabled foreground and the link color, so links
    // stand out from the muted text.
    builder.append(styleTag.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
    // The text is inserted as raw HTML, so any markup in the message is rendered rather than
    // escaped.
    builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
    // Wraps the style chunk and body in an html element before setting the text.
    pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return pane;
  }

  /**
   * The key is not read.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    // Before an Application exists, ApplicationInfo.getInstance() is not called, and the shadow
    // instance is used instead.
    ApplicationInfo applicationInfo = ApplicationManager.getApplication() != null ? ApplicationInfo.getInstance() : null;
    return (ApplicationInfoEx) (applicationInfo != null ? applicationInfo : ApplicationInfoImpl.getShadowInstance());
  }

  /**
   * Decodes the STRINGS entry chosen by index ^ key, caches it, and returns the cached copy on
   * later calls.
   */
  private static String decrypt(int index, int seed, int key) {
    // Only the low 16 bits of the mix count, and the result must land inside the 11-entry table.
    int slot = (index ^ key ^ 0x4f1d) & 0xffff;
    // Decoding happens once per slot; calls with different seeds that hit a filled slot get the
    // cached text back.
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int offset;
      // The low byte of the first stored character selects a per-string offset, which is
      // subtracted from both starting keys.
      switch (chars[0] & 0xff) {
        case 0: offset = 204; break;
        case 1: offset = 176; break;
        case 2: offset = 168; break;
        case 3: offset = 246; break;
        case 4: offset = 130; break;
        case 5: offset = 22; break;
        case 6: offset = 217; break;
        case 7: offset = 172; break;
        case 8: offset = 187; break;
        case 9: offset = 234; break;
        case 10: offset = 224; break;
        case 11: offset = 4; break;
        case 12: offset = 56; break;
        case 13: offset = 91; break;
        case 14: offset = 235; break;
        case 15: offset = 173; break;
        case 16: offset = 112; break;
        case 17: offset = 196; break;
        case 18: offset = 144; break;
        case 19: offset = 29; break;
        case 20: offset = 135; break;
        case 21: offset = 208; break;
        case 22: offset = 149; break;
        case 23: offset = 171; break;
        case 24: offset = 129; break;
        case 25: offset = 247; break;
        case 26: offset = 92; break;
        case 27: offset = 26; break;
        case 28: offset = 17; break;
        case 29: offset = 15; break;
        case 30: offset = 198; break;
        case 31: offset = 62; break;
        case 32: offset = 25; break;
        case 33: offset = 161; break;
        case 34: offset = 57; break;
        case 35: offset = 96; break;
        case 36: offset = 83; break;
        case 37: offset = 107; break;
        case 38: offset = 248; break;
        case 39: offset = 8; break;
        case 40: offset = 34; break;
        case 41: offset = 213; break;
        case 42: offset = 61; break;
        case 43: offset = 243; break;
        case 44: offset = 18; break;
        case 45: offset = 100; break;
        case 46: offset = 78; break;
        case 47: offset = 191; break;
        case 48: offset = 236; break;
        case 49: offset = 163; break;
        case 50: offset = 74; break;
        case 51: offset = 212; break;
        case 52: offset = 199; break;
        case 53: offset = 52; break;
        case 54: offset = 116; break;
        case 55: offset = 148; break;
        case 56: offset = 215; break;
        case 57: offset = 231; break;
        case 58: offset = 141; break;
        case 59: offset = 24; break;
        case 60: offset = 137; break;
        case 61: offset = 86; break;
        case 62: offset = 48; break;
        case 63: offset = 41; break;
        case 64: offset = 30; break;
        case 65: offset = 70; break;
        case 66: offset = 133; break;
        case 67: offset = 194; break;
        case 68: offset = 245; break;
        case 69: offset = 88; break;
        case 70: offset = 77; break;
        case 71: offset = 174; break;
        case 72: offset = 218; break;
        case 73: offset = 85; break;
        case 74: offset = 113; break;
        case 75: offset = 105; break;
        case 76: offset = 202; break;
        case 77: offset = 20; break;
        case 78: offset = 82; break;
        case 79: offset = 42; break;
        case 80: offset = 65; break;
        case 81: offset = 119; break;
        case 82: offset = 197; break;
        case 83: offset = 175; break;
        case 84: offset = 63; break;
        case 85: offset = 6; break;
        case 86: offset = 12; break;
        case 87: offset = 110; break;
        case 88: offset = 51; break;
        case 89: offset = 72; break;
        case 90: offset = 169; break;
        case 91: offset = 157; break;
        case 92: offset = 125; break;
        case 93: offset = 69; break;
        case 94: offset = 60; break;
        case 95: offset = 99; break;
        case 96: offset = 241; break;
        case 97: offset = 21; break;
        case 98: offset = 166; break;
        case 99: offset = 167; break;
        case 100: offset = 39; break;
        case 101: offset = 89; break;
        case 102: offset = 71; break;
        case 103: offset = 0; break;
        case 104: offset = 222; break;
        case 105: offset = 32; break;
        case 106: offset = 23; break;
        case 107: offset = 226; break;
        case 108: offset = 16; break;
        case 109: offset = 160; break;
        case 110: offset = 11; break;
        case 111: offset = 156; break;
        case 112: offset = 223; break;
        case 113: offset = 138; break;
        case 114: offset = 221; break;
        case 115: offset = 3; break;
        case 116: offset = 87; break;
        case 117: offset = 14; break;
        case 118: offset = 177; break;
        case 119: offset = 75; break;
        case 120: offset = 66; break;
        case 121: offset = 136; break;
        case 122: offset = 59; break;
        case 123: offset = 73; break;
        case 124: offset = 214; break;
        case 125: offset = 238; break;
        case 126: offset = 252; break;
        case 127: offset = 205; break;
        case 128: offset = 2; break;
        case 129: offset = 232; break;
        case 130: offset = 209; break;
        case 131: offset = 170; break;
        case 132: offset = 193; break;
        case 133: offset = 237; break;
        case 134: offset = 58; break;
        case 135: offset = 192; break;
        case 136: offset = 145; break;
        case 137: offset = 186; break;
        case 138: offset = 98; break;
        case 139: offset = 7; break;
        case 140: offset = 68; break;
        case 141: offset = 201; break;
        case 142: offset = 139; break;
        case 143: offset = 121; break;
        case 144: offset = 114; break;
        case 145: offset = 184; break;
        case 146: offset = 242; break;
        case 147: offset = 118; break;
        case 148: offset = 46; break;
        case 149: offset = 188; break;
        case 150: offset = 53; break;
        case 151: offset = 10; break;
        case 152: offset = 106; break;
        case 153: offset = 45; break;
        case 154: offset = 9; break;
        case 155: offset = 152; break;
        case 156: offset = 249; break;
        case 157: offset = 158; break;
        case 158: offset = 120; break;
        case 159: offset = 115; break;
        case 160: offset = 181; break;
        case 161: offset = 183; break;
        case 162: offset = 229; break;
        case 163: offset = 203; break;
        case 164: offset = 162; break;
        case 165: offset = 19; break;
        case 166: offset = 31; break;
        case 167: offset = 93; break;
        case 168: offset = 195; break;
        case 169: offset = 164; break;
        case 170: offset = 147; break;
        case 171: offset = 1; break;
        case 172: offset = 44; break;
        case 173: offset = 143; break;
        case 174: offset = 150; break;
        case 175: offset = 49; break;
        case 176: offset = 250; break;
        case 177: offset = 189; break;
        case 178: offset = 80; break;
        case 179: offset = 132; break;
        case 180: offset = 35; break;
        case 181: offset = 36; break;
        case 182: offset = 13; break;
        case 183: offset = 108; break;
        case 184: offset = 124; break;
        case 185: offset = 155; break;
        case 186: offset = 104; break;
        case 187: offset = 178; break;
        case 188: offset = 122; break;
        case 189: offset = 253; break;
        case 190: offset = 55; break;
        case 191: offset = 27; break;
        case 192: offset = 227; break;
        case 193: offset = 102; break;
        case 194: offset = 79; break;
        case 195: offset = 190; break;
        case 196: offset = 180; break;
        case 197: offset = 131; break;
        case 198: offset = 67; break;
        case 199: offset = 151; break;
        case 200: offset = 126; break;
        case 201: offset = 207; break;
        case 202: offset = 179; break;
        case 203: offset = 81; break;
        case 204: offset = 103; break;
        case 205: offset = 123; break;
        case 206: offset = 211; break;
        case 207: offset = 230; break;
        case 208: offset = 200; break;
        case 209: offset = 244; break;
        case 210: offset = 76; break;
        case 211: offset = 206; break;
        case 212: offset = 127; break;
        case 213: offset = 95; break;
        case 214: offset = 84; break;
        case 215: offset = 134; break;
        case 216: offset = 255; break;
        case 217: offset = 117; break;
        case 218: offset = 90; break;
        case 219: offset = 228; break;
        case 220: offset = 165; break;
        case 221: offset = 64; break;
        case 222: offset = 33; break;
        case 223: offset = 50; break;
        case 224: offset = 220; break;
        case 225: offset = 251; break;
        case 226: offset = 37; break;
        case 227: offset = 240; break;
        case 228: offset = 154; break;
        case 229: offset = 153; break;
        case 230: offset = 185; break;
        case 231: offset = 159; break;
        case 232: offset = 225; break;
        case 233: offset = 109; break;
        case 234: offset = 210; break;
        case 235: offset = 254; break;
        case 236: offset = 239; break;
        case 237: offset = 146; break;
        case 238: offset = 94; break;
        case 239: offset = 142; break;
        case 240: offset = 140; break;
        case 241: offset = 38; break;
        case 242: offset = 128; break;
        case 243: offset = 28; break;
        case 244: offset = 111; break;
        case 245: offset = 43; break;
        case 246: offset = 97; break;
        case 247: offset = 219; break;
        case 248: offset = 182; break;
        case 249: offset = 54; break;
        case 250: offset = 216; break;
        case 251: offset = 101; break;
        case 252: offset = 40; break;
        case 253: offset = 5; break;
        case 254: offset = 233; break;
        default: offset = 47; break;
      }
      // The low byte of seed ^ key seeds even positions and the next byte seeds odd positions.
      int mixed = seed ^ key;
      // Subtraction wraps into 0 to 255; a byte of 16 minus an offset of 40 gives -24, which
      // becomes 232.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use two independent rolling keys, so each half of the string
      // depends only on its own earlier characters.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The next key rotates the 8-bit key right by 3 and XORs in the just-decoded character;
          // 232 (0xE8) rotates to 29 (0x1D) before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored interned so callers comparing results get one shared instance per slot.
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  /**
   * Erasure turns the cast to T into no check, so any Throwable escapes while callers declare
   * nothing.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Never returns normally; the RuntimeException return type only lets callers write throw
    // sneakyThrow(t) as a statement that ends the flow.
    throw (T) thrown;
  }
}
