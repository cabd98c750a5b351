/*
 * Builds the content of a consent banner for a connection handler. The content is, in order: an
 * HTML description, a row naming the policy in force, a card of permission check boxes, and an
 * options card holding two buttons and a progress hint. Most calls go through invoke, with a
 * Method taken from ReflectionBridge. Each builder derives its own long keys from the key it
 * receives, by XOR with a constant. User-visible text comes from message lookups whose ids
 * decodeString unmasks from the static table and caches. Every check box is bound both ways: a
 * Consumer registered on the handler sets the box, and an action listener writes the box's state
 * back to the handler.
 */
package com.intellij.ide.codewithme.settings;

import com.intellij.ide.codewithme.MessageBundle;
import com.intellij.ide.codewithme.Option;
import com.intellij.ide.consent.PolicyHintComponent;
import com.intellij.ide.bridge.AccessPolicy;
import com.intellij.ide.bridge.BaseHandler;
import com.intellij.ide.bridge.ConnectionRole;
import com.intellij.ide.codewithme.permissions.model.ConnectionState;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Banner panel typed on BaseHandler. The handler is null-checked before it reaches the superclass.
 * Its content comes from createContentPanel. Several builders read a handler or role back from
 * this panel through ReflectionBridge.field, not through a parameter.
 */
class ConsentPanel extends AbstractBannerPanel<BaseHandler> {
  /**
   * Table of 35 entries built once by the static initializer. Each entry still carries a second
   * mask, which decodeString removes on first use.
   */
  private static final String[] strings;
  /**
   * Lazily filled twin of strings, with the same 35 slots. A null slot means that entry has not
   * been unmasked yet. Once filled, a slot is returned as is on later calls.
   */
  private static final String[] stringCache;

  // Unpacks the encoded string table: two packed blobs made of length-prefixed chunks.
  static {
    // The 35 slots must match the total number of chunks in both blobs. Each chunk fills the next
    // slot through count, so more chunks would overrun the array and fewer would leave null
    // entries.
    String[] decoded = new String[35];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk, given as a char value. Later lengths are read from the blob
    // itself, one char in front of each chunk.
    char chunkLength = '\u001b';
    // Starts at -1 because the loop increments position before reading a chunk. On later passes
    // that same increment steps over the length char just read.
    int position = -1;
    int key = 45;
    boolean lastPart = false;
    while (true) {
      position++;
      // Copies the chunk out so it can be unmasked in place without touching the packed blob.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt repeats with period 7 over the index inside the chunk, so each chunk restarts
        // the cycle at index 0. For example, the chars at index 0 and index 7 get the same salt.
        switch (index % 7) {
          case 0:
            salt = 120;
            break;
          case 1:
            salt = 58;
            break;
          case 2:
            salt = 122;
            break;
          case 3:
            salt = 113;
            break;
          case 4:
            salt = 59;
            break;
          case 5:
            salt = 2;
            break;
          default:
            salt = 112;
            break;
        }
        // Each char is XOR'd with key^salt. Because XOR undoes itself, applying the same mask
        // twice gives back the input.
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      // Interning lets equal strings share one instance with anything else interned.
      decoded[count++] = new String(chars).intern();
      // Advances past the chunk. If data remains, the char at the new position is the next chunk's
      // length, and the loop's own increment then skips that char.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // lastPart is set only after the first blob is finished, so the loop ends when the second
      // blob runs out.
      if (lastPart) {
        break;
      }
      // The second blob uses its own first chunk length and key.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0013';
      position = -1;
      key = 118;
      lastPart = true;
    }
    // The tables are assigned only after every chunk is processed, so decodeString sees a complete
    // table.
    strings = decoded;
    // The cache gets the same size as strings, because decodeString indexes both arrays with the
    // same slot.
    stringCache = new String[35];
  }

  /**
   * checkHandler runs while the superclass arguments are evaluated, so a null handler fails with
   * IllegalArgumentException before the superclass sees it. The message lookup gets a decoded id,
   * a second derived key and an empty argument array.
   */
  ConsentPanel(@NotNull BaseHandler handler, long key) {
    super(key ^ 0x60e3d6e5ca67L, checkHandler(handler), MessageBundle.message(decodeString(809226180 - (char) -23785, -809226180 - -(char) -15620, (int) key), key ^ 0x688c06936a0dL, new Object[0]));
  }

  /**
   * throwInvalidArgument(0) always throws, because index 0 falls in the IllegalArgumentException
   * branch. The return is reached only with a non-null handler.
   */
  private static BaseHandler checkHandler(BaseHandler handler) {
    if (handler == null) {
      throwInvalidArgument(0);
    }
    return handler;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    // Order matters. The cancel button must exist before the permissions card, which takes it as
    // an argument. The hint must exist before the state consumer that toggles it and before the
    // actions panel that holds it.
    try {
      // Every sub-builder gets its own key, made by XOR of this method's key with a fixed
      // constant, so no two callees receive the same value.
      long panelKey = key ^ 0x4a86e2e841b5L;
      long messageKey = key ^ 0x73bc0cd0732cL;
      long cancelKey = key ^ 0x5be4c5ecfc62L;
      long stateKey = key ^ 0x62ca50b71b43L;
      long secondButtonKey = key ^ 0x6b1edea35e1fL;
      long buttonsKey = key ^ 0x2b947e6f122bL;
      long actionsKey = key ^ 0x3f8e6ba74dafL;
      long permissionsKey = key ^ 0x3f21dfad420cL;
      long cardKey = key ^ 0x60b46c7916eaL;
      long infoKey = key ^ 0x4edc23be82baL;
      long optionsKey = key ^ 0x7cb2fd5f767eL;
      // The options card receives its key split into an int, a short and an int.
      int optionsKeyHigh = (int) (optionsKey >>> 32);
      int optionsKeyMiddle = (int) (optionsKey << 32 >>> 48);
      int optionsKeyLow = (int) (optionsKey << 48 >>> 48);
      // The result is cast to JBPanel and given a GridBagLayout; the rows below rely on that
      // layout.
      JBPanel panel = (JBPanel) invoke(null, ReflectionBridge.args(panelKey, new GridBagLayout()), ReflectionBridge.method(-6616772117605361044L, key));
      // Fill 1 is GridBagConstraints.BOTH and anchor 18 is NORTHWEST. Weight x of 1.0 lets every
      // row take the extra width.
      GridBag gb = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0D);
      // The returned object goes to the cancel button builder together with the Runnable. It comes
      // from the same lookup method, with messageKey and an empty argument array, as the other
      // texts.
      Object text = invoke(null, ReflectionBridge.args(decodeString(980927880 + 28677, -980927880 - 21109, (int) key), messageKey, new Object[0]), ReflectionBridge.method(-6354578575178246041L, key));
      BaseHandler handler = (BaseHandler) ReflectionBridge.field(-6616701404182900805L, key).get(this);
      // Called with the handler alone; its result is not kept.
      invoke(null, ReflectionBridge.args(handler), ReflectionBridge.method(-6614481837839995251L, key));
      // The Runnable calls cancel on the handler that was read back just above, not on a later
      // read.
      JButton cancel = (JButton) invoke(this, ReflectionBridge.args(text, (Runnable) () -> handler.cancel(), cancelKey), ReflectionBridge.method(-6506496590310383500L, key));
      // Description pane. It uses the IDE default style sheet extended by two loaded sheets.
      JEditorPane text_panel1 = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(980927880 + 28678, -980927880 - 15408, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(980927880 + 28679, 980927880 + (char) -18587, (int) key)));
      // setEditorKit replaces the pane's document, so it must run before setText; text set earlier
      // would be discarded with the old document.
      text_panel1.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      String description = (String) invoke(null, ReflectionBridge.args(decodeString(980927880 + 28672, 980927880 + (char) -22048, (int) key), messageKey, new Object[0]), ReflectionBridge.method(-6354578575178246041L, key));
      text_panel1.setText(description);
      String hintText = (String) invoke(null, ReflectionBridge.args(decodeString(980927880 + 28673, -980927880 + -(char) -21433, (int) key), messageKey, new Object[0]), ReflectionBridge.method(-6354578575178246041L, key));
      // Horizontal alignment 10 is SwingConstants.LEADING. The animated icon shows progress beside
      // the text.
      JLabel hint = new JLabel(hintText, AnimatedIcon.Default.INSTANCE, 10);
      hint.setBorder(JBUI.Borders.emptyTop(14));
      // Starts hidden. Only the state consumer registered below changes its visibility.
      hint.setVisible(false);
      BaseHandler baseHandler = (BaseHandler) ReflectionBridge.field(-6616701404182900805L, key).get(this);
      // Registers a Consumer of ConnectionState on the handler. The lambda uses a fixed literal
      // key because it derives nothing from this method's key.
      invoke(baseHandler, ReflectionBridge.args(ReflectionBridge.field(-6567508896182108091L, key).get(null), stateKey, (Consumer<ConnectionState>) state -> {
        try {
          long lambdaKey = 78643315807535L;
          Option[] options = CodeWithMeOptions.options();
          boolean visible;
          if (options == null && state == null) {
            visible = false;
          } else {
            // Visibility comes from a boolean returned by a call on the reported state.
            visible = (Boolean) invoke(state, ReflectionBridge.args(lambdaKey ^ 0x132e8b02bf92L), ReflectionBridge.method(1683990462325395643L, lambdaKey));
          }
          // The hint follows each reported state, so it can appear and disappear more than once.
          hint.setVisible(visible);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionBridge.method(-6569883854992996031L, key));
      // Array order sets order in the row: cancel first, then the button built from
      // secondButtonKey.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = cancel;
      buttons[1] = (JButton) invoke(this, ReflectionBridge.args(secondButtonKey), ReflectionBridge.method(-6606820996345100521L, key));
      Object buttonsRow = invoke(null, ReflectionBridge.args(buttonsKey, buttons), ReflectionBridge.method(-6623745604645665049L, key));
      // The button row and the hint are combined into one panel. That panel is handed to the
      // options card below rather than added to this panel directly.
      JPanel actionButtons = (JPanel) invoke(null, ReflectionBridge.args(buttonsRow, hint, actionsKey), ReflectionBridge.method(-6723040903483432000L, key));
      Object o = ReflectionBridge.field(-6616176997247808917L, key).get(this);
      ConnectionRole role = (ConnectionRole) ReflectionBridge.field(-6616701404182900805L, key).get(this);
      JBPanel optionsPanel = new JBPanel();
      // Arguments are in createPermissionsPanel's parameter order: handler, the cancel button
      // whose enabled state it drives, then the key.
      Object permissions = invoke(this, ReflectionBridge.args((BaseHandler) ReflectionBridge.field(-6616701404182900805L, key).get(this), cancel, permissionsKey), ReflectionBridge.method(-6723139378026910518L, key));
      // The card receives the field value, the role, an empty JBPanel, the permissions component,
      // two nulls and false.
      CardPanel cardPanel = (CardPanel) invoke(null, ReflectionBridge.args(cardKey, o, role, optionsPanel, permissions, null, null, false), ReflectionBridge.method(-6535328330144176492L, key));
      // Rows go top to bottom. The description and info rows span the whole line through
      // coverLine; the card row does not.
      panel.add(text_panel1, gb.nextLine().next().coverLine());
      // The argument matches createInfoPanel, which takes only a key.
      JPanel infoPanel = (JPanel) invoke(this, ReflectionBridge.args(infoKey), ReflectionBridge.method(-6722928763312163718L, key));
      panel.add(infoPanel, gb.nextLine().next().coverLine());
      panel.add(cardPanel, gb.nextLine().next());
      ConnectionRole currentRole = (ConnectionRole) ReflectionBridge.field(-6616701404182900805L, key).get(this);
      Object optionsText = invoke(null, ReflectionBridge.args(decodeString(980927880 + 28674, 980927880 + 24461, (int) key), messageKey, new Object[0]), ReflectionBridge.method(-6354578575178246041L, key));
      Object optionsNote = invoke(null, ReflectionBridge.args(decodeString(980927880 + 28675, -980927880 + -(char) -21405, (int) key), messageKey, new Object[0]), ReflectionBridge.method(-6354578575178246041L, key));
      // Passes optionsKey split into int, short and int, the same split getCheckBoxTextIndent
      // reverses.
      CardPanel optionsCard = (CardPanel) invoke(this, ReflectionBridge.args(optionsKeyHigh, currentRole, actionButtons, optionsText, false, optionsNote, false, (short) optionsKeyMiddle, null, optionsKeyLow, false), ReflectionBridge.method(-6615846442571526562L, key));
      // The last row gets weighty 1.0, so it absorbs all spare height and keeps the rows above
      // packed at the top. insetTop 16 separates it from the card.
      panel.add(optionsCard, gb.nextLine().next().coverLine().insetTop(16).weighty(1.0D));
      if (key > 0L && panel == null) {
        invoke(null, ReflectionBridge.args(1), ReflectionBridge.method(-6722973446192037896L, key));
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stacks topPanel above bottomPanel with GroupLayout, on the panel returned by the reflective
   * call with panelKey. The horizontal group is a LEADING parallel group, so both components start
   * at the left edge. The vertical group is sequential and ends with a gap of 0 to
   * Short.MAX_VALUE, which takes the spare height and keeps the pair at the top. Adding components
   * to GroupLayout groups also adds them to the host, so no panel.add is needed. Each component
   * appears in both groups, as GroupLayout requires.
   */
  @NotNull
  private static JPanel createStackedPanel(@NotNull JComponent topPanel, @NotNull JComponent bottomPanel, long key) {
    try {
      long panelKey = key ^ 0x7faada40d9a7L;
      Option[] options = CodeWithMeOptions.options();
      Object target = topPanel;
      if (options == null) {
        if (target == null) {
          invoke(null, ReflectionBridge.args(2), ReflectionBridge.method(-1217083732558499241L, key));
        }
        target = bottomPanel;
      }
      if (key > 0L) {
        if (target == null) {
          invoke(null, ReflectionBridge.args(3), ReflectionBridge.method(-1217083732558499241L, key));
        }
        target = invoke(null, ReflectionBridge.args(panelKey), ReflectionBridge.method(-1620991143597173072L, key));
      }
      JBPanel panel = (JBPanel) target;
      GroupLayout lg = new GroupLayout(panel);
      panel.setLayout(lg);
      GroupLayout.ParallelGroup horizontalGroup = lg.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = lg.createSequentialGroup();
      lg.setHorizontalGroup(horizontalGroup);
      lg.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(topPanel).addComponent(bottomPanel);
      verticalGroup.addComponent(topPanel).addComponent(bottomPanel).addGap(0, 0, Short.MAX_VALUE);
      if (key >= 0L && panel == null) {
        invoke(null, ReflectionBridge.args(4), ReflectionBridge.method(-1217083732558499241L, key));
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Lays out one baseline-aligned row: a label, then a PolicyHintComponent built from the
   * AccessPolicy the handler returns for a field value. The label text gets a trailing space so it
   * does not touch the link. The flexible trailing gap in the horizontal group keeps both items at
   * the left.
   */
  @NotNull
  private JPanel createInfoPanel(long key) {
    try {
      long panelKey = key ^ 0xef8925916b2L;
      long messageKey = key ^ 0x3d602f6ef196L;
      long policyKey = key ^ 0x6473fb57522fL;
      long hintKey = key ^ 0x1cf120fd0e1eL;
      JBPanel target = (JBPanel) invoke(null, ReflectionBridge.args(panelKey), ReflectionBridge.method(2779957331818961317L, key));
      GroupLayout lg = new GroupLayout(target);
      GroupLayout.SequentialGroup horizontalGroup = lg.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = lg.createParallelGroup(GroupLayout.Alignment.BASELINE);
      String text = (String) invoke(null, ReflectionBridge.args(decodeString(432399930 + (char) -12028, 432399930 + (char) -8711, (int) key), messageKey, new Object[0]), ReflectionBridge.method(2696053810707552989L, key));
      JLabel hint = new JLabel(text + " ");
      BaseHandler baseHandler = (BaseHandler) ReflectionBridge.field(2780568137029324033L, key).get(this);
      Object policy = invoke(baseHandler, ReflectionBridge.args(policyKey, ReflectionBridge.field(2874582519433168609L, key).get(null)), ReflectionBridge.method(2768266424169106830L, key));
      PolicyHintComponent policyLinkLabel = new PolicyHintComponent(hintKey, (AccessPolicy) policy);
      horizontalGroup.addComponent(hint).addComponent(policyLinkLabel).addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(hint).addComponent(policyLinkLabel);
      lg.setHorizontalGroup(horizontalGroup);
      lg.setVerticalGroup(verticalGroup);
      target.setLayout(lg);
      if (key > 0L && target == null) {
        invoke(null, ReflectionBridge.args(5), ReflectionBridge.method(2308514381746961730L, key));
      }
      return target;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a vertically stacked panel of permission rows. First, a Consumer on the handler drives
   * the enabled state of the given button. Next, the option rows are added through a call whose
   * arguments match buildOptionLayout. Finally, a value row is added, with arguments that match
   * addValueRow.
   */
  @NotNull
  private JComponent createPermissionsPanel(@NotNull BaseHandler handler, @NotNull JButton button, long key) {
    try {
      long panelKey = key ^ 0x7f056e4ad604L;
      long enabledKey = key ^ 0x5deb8f1a594fL;
      long optionKey = key ^ 0x5ff6bce3ce28L;
      long policyKey = key ^ 0x158e07449299L;
      long rowKey = key ^ 0x2aa497f03030L;
      if (handler == null) {
        invoke(null, ReflectionBridge.args(6), ReflectionBridge.method(-2252067662358397452L, key));
      }
      Object target = button;
      if (key > 0L) {
        if (target == null) {
          invoke(null, ReflectionBridge.args(7), ReflectionBridge.method(-2252067662358397452L, key));
        }
        target = invoke(null, ReflectionBridge.args(panelKey), ReflectionBridge.method(-1863903608599471853L, key));
      }
      JBPanel panel = (JBPanel) target;
      GroupLayout lg = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = lg.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = lg.createSequentialGroup();
      lg.setHorizontalGroup(horizontalGroup);
      lg.setVerticalGroup(verticalGroup);
      panel.setLayout(lg);
      // From here on, each Boolean the handler reports sets button.setEnabled. The button passed
      // in is the cancel button, so the handler can enable or disable it.
      invoke(handler, ReflectionBridge.args(ReflectionBridge.field(-1778166437521943132L, key).get(null), enabledKey, (Consumer<Boolean>) enabled -> button.setEnabled(enabled)), ReflectionBridge.method(-1810681999673996467L, key));
      // The call gets the shared GroupLayout and both groups, so its rows land in this panel's
      // layout.
      invoke(this, ReflectionBridge.args(handler, lg, optionKey, horizontalGroup, verticalGroup), ReflectionBridge.method(-2251940449711077527L, key));
      Object result = invoke(handler, ReflectionBridge.args(policyKey, ReflectionBridge.field(-1777823154067244195L, key).get(null)), ReflectionBridge.method(-1811385652421440200L, key));
      AccessPolicy policy = (AccessPolicy) result;
      // A null policy skips the value row, so the panel then holds only the option rows.
      if (key >= 0L && policy != null) {
        invoke(null, ReflectionBridge.args(handler, rowKey, lg, horizontalGroup, verticalGroup, policy), ReflectionBridge.method(-2256184565936933842L, key));
      }
      if (key > 0L && panel == null) {
        invoke(null, ReflectionBridge.args(8), ReflectionBridge.method(-2252067662358397452L, key));
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds one option to a shared GroupLayout. The option is a check box followed by a policy link,
   * with a description pane below it, indented so its text lines up with the check box text. The
   * horizontal and vertical groups belong to the caller, so rows pile up in call order.
   */
  private void buildOptionLayout(@NotNull BaseHandler handler, @NotNull GroupLayout lg, @NotNull long key, @NotNull GroupLayout.ParallelGroup horizontalGroup, @NotNull GroupLayout.SequentialGroup verticalGroup) {
    try {
      long messageKey = key ^ 0x136b6f9eff08L;
      long checkBoxKey = key ^ 0x588c262f367cL;
      long selectionKey = key ^ 0x21d33f99767L;
      long styleKey = key ^ 0x6e04b59cff8bL;
      long paneKey = key ^ 0x21e32be53a9eL;
      long policyKey = key ^ 0x4a78bba75cb1L;
      long hintKey = key ^ 0x32fa600d0080L;
      long indentKey = key ^ 0x1c9ac1ef9693L;
      int indentKeyHigh = (int) (indentKey >>> 32);
      int indentKeyMiddle = (int) (indentKey << 32 >>> 48);
      int indentKeyLow = (int) (indentKey << 48 >>> 48);
      if (handler == null) {
        invoke(null, ReflectionBridge.args(9), ReflectionBridge.method(3357243934330352604L, key));
      }
      if (key >= 0L && lg == null) {
        invoke(null, ReflectionBridge.args(10), ReflectionBridge.method(3357243934330352604L, key));
      }
      if (key > 0L && horizontalGroup == null) {
        invoke(null, ReflectionBridge.args(11), ReflectionBridge.method(3357243934330352604L, key));
      }
      Object o = verticalGroup;
      if (key >= 0L) {
        if (o == null) {
          invoke(null, ReflectionBridge.args(12), ReflectionBridge.method(3357243934330352604L, key));
        }
        o = invoke(null, ReflectionBridge.args(decodeString(1496819400 - (char) -4825, 1496688330 + (char) -6914, (int) key), messageKey, new Object[0]), ReflectionBridge.method(3167262692528346179L, key));
      }
      String text = (String) o;
      // The check box is made by a reflective call from its label text.
      JCheckBox checkBox = (JCheckBox) invoke(null, ReflectionBridge.args(checkBoxKey, text + ""), ReflectionBridge.method(2897690832592941722L, key));
      // Handler-to-box direction: each reported Boolean sets the box. setSelected fires no
      // ActionEvent, so this update does not trigger the listener below and cannot loop.
      invoke(handler, ReflectionBridge.args(ReflectionBridge.field(2988966273995004812L, key).get(null), selectionKey, (Consumer<Boolean>) selected -> checkBox.setSelected(selected)), ReflectionBridge.method(2951957437342483813L, key));
      // Box-to-handler direction: a user click writes the new selection back to the handler, using
      // a fixed literal key.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 50033778610051L;
          invoke(handler, ReflectionBridge.args(ReflectionBridge.field(-3717220949720252769L, listenerKey).get(null), listenerKey ^ 0x61c2417284a3L, Boolean.valueOf(checkBox.isSelected())), ReflectionBridge.method(-3608542189597178088L, listenerKey));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // Applies styling to the check box through a call that takes the box and styleKey.
      invoke(this, ReflectionBridge.args(checkBox, styleKey), ReflectionBridge.method(2913760101064140157L, key));
      Object description = invoke(null, ReflectionBridge.args(decodeString(1496819400 - (char) -4826, -1496819400 - -(char) -6464, (int) key), messageKey, new Object[0]), ReflectionBridge.method(3167262692528346179L, key));
      // The description pane is made with the medium IDE font; BrowserHyperlinkListener opens
      // activated links in the browser.
      JEditorPane text_panel1 = (JEditorPane) invoke(null, ReflectionBridge.args(description, JBFont.medium(), paneKey), ReflectionBridge.method(3013534982331871901L, key));
      text_panel1.addHyperlinkListener(new BrowserHyperlinkListener());
      Object policy = invoke(handler, ReflectionBridge.args(policyKey, ReflectionBridge.field(2989020999538722146L, key).get(null)), ReflectionBridge.method(2951253783923753744L, key));
      PolicyHintComponent policyLinkLabel = new PolicyHintComponent(hintKey, (AccessPolicy) policy);
      // ParallelGroup.addGroup returns the same parallel group, so rowGroup is horizontalGroup
      // itself. The indented description added next becomes a sibling of the check box row.
      GroupLayout.ParallelGroup rowGroup = horizontalGroup.addGroup(lg.createSequentialGroup().addComponent(checkBox).addComponent(policyLinkLabel));
      GroupLayout.SequentialGroup indentGroup = lg.createSequentialGroup();
      // Passes indentKey split into three parts, which getCheckBoxTextIndent rebuilds into one
      // long.
      int indent = (Integer) invoke(null, ReflectionBridge.args(checkBox, indentKeyHigh, (short) indentKeyMiddle, indentKeyLow), ReflectionBridge.method(3357347450991440531L, key));
      // The description is aligned with the check box text.
      rowGroup.addGroup(indentGroup.addGap(JBUI.scale(indent) - text_panel1.getInsets().left).addComponent(text_panel1));
      // Worked spacing: a scaled gap of 14 before each option, then a baseline row of box and
      // link, then a gap of 1, then the description. Both components must also appear in the
      // horizontal group, as they do above.
      verticalGroup.addGap(JBUI.scale(14))
          .addGroup(lg.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
          .addComponent(policyLinkLabel)).addGap(JBUI.scale(1)).addComponent(text_panel1);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the unscaled x at which the check box text starts; the caller applies JBUI.scale.
   */
  private static int getCheckBoxTextIndent(@NotNull JCheckBox checkBox, int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Rebuilds the long from its parts. The short is sign-extended, but shifting left by 48
      // drops the extra bits, and shifting right unsigned by 32 puts the 16 bits at positions 16
      // to 31. For parts 0x1234, 0x5678 and 0x9ABC this gives 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Option[] options = CodeWithMeOptions.options();
      if (options == null && checkBox == null) {
        invoke(null, ReflectionBridge.args(13), ReflectionBridge.method(-5186933971220961969L, key));
      }
      ButtonUI ui = checkBox.getUI();
      int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
      if (options != null) {
        return darcula;
      }
      if (darcula == 0) {
        // Fixed fallback of 28 pixels when the UI is not DarculaCheckBoxUI and its text rectangle
        // cannot be asked for.
        return 28;
      }
      // Asks the Darcula UI for the actual text rectangle, so the indent follows that look and
      // feel's icon size and gaps.
      return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds a single check box row bound to the handler, followed by a link for the given policy. It
   * uses the same two-way binding as buildOptionLayout but has no description pane. A scaled gap
   * of 3 keeps it close to the row above.
   */
  private static void addValueRow(@NotNull BaseHandler handler, @NotNull long key, @NotNull GroupLayout lg, @NotNull GroupLayout.ParallelGroup horizontalGroup, @NotNull GroupLayout.SequentialGroup verticalGroup, @NotNull AccessPolicy policy) {
    try {
      long messageKey = key ^ 0x6639448d0110L;
      long checkBoxKey = key ^ 0x2dde0d3cc864L;
      long selectionKey = key ^ 0x774f18ea697fL;
      long hintKey = key ^ 0x47a84b1efe98L;
      if (handler == null) {
        invoke(null, ReflectionBridge.args(14), ReflectionBridge.method(-3418470985923588668L, key));
      }
      if (key > 0L && lg == null) {
        invoke(null, ReflectionBridge.args(15), ReflectionBridge.method(-3418470985923588668L, key));
      }
      if (key >= 0L && horizontalGroup == null) {
        invoke(null, ReflectionBridge.args(16), ReflectionBridge.method(-3418470985923588668L, key));
      }
      if (key > 0L && verticalGroup == null) {
        invoke(null, ReflectionBridge.args(17), ReflectionBridge.method(-3418470985923588668L, key));
      }
      Object o = policy;
      if (key >= 0L) {
        if (o == null) {
          invoke(null, ReflectionBridge.args(18), ReflectionBridge.method(-3418470985923588668L, key));
        }
        o = invoke(null, ReflectionBridge.args(decodeString(1915063770 - 17951, 1915063770 - 26529, (int) key), messageKey, new Object[0]), ReflectionBridge.method(-3032024322258752933L, key));
      }
      String text = (String) o;
      JCheckBox checkBox = (JCheckBox) invoke(null, ReflectionBridge.args(checkBoxKey, text + ""), ReflectionBridge.method(-3013225739877593982L, key));
      // Reported values set the box. setSelected raises no ActionEvent, so the listener below
      // fires only for user clicks.
      invoke(handler, ReflectionBridge.args(ReflectionBridge.field(-2926430355967181772L, key).get(null), selectionKey, (Consumer<Boolean>) selected -> checkBox.setSelected(selected)), ReflectionBridge.method(-2959145382056232067L, key));
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 70473625839207L;
          // Sends the box's current selection to the handler, using a fixed literal key.
          invoke(handler, ReflectionBridge.args(ReflectionBridge.field(2705559550027763419L, listenerKey).get(null), listenerKey ^ 0xc5b4f846d47L, Boolean.valueOf(checkBox.isSelected())), ReflectionBridge.method(2598449881189854972L, listenerKey));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      PolicyHintComponent policyLinkLabel = new PolicyHintComponent(hintKey, policy);
      horizontalGroup.addGroup(lg.createSequentialGroup().addComponent(checkBox).addComponent(policyLinkLabel));
      verticalGroup.addGap(JBUI.scale(3)).addGroup(lg.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(policyLinkLabel));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message with String.format and throws. Indexes 1, 4, 5 and 8 throw
   * IllegalStateException with a two-argument message; every other index throws
   * IllegalArgumentException with three arguments. The callers in this class pass 4, 5 and 8 only
   * when a built panel is null, and the other indexes for null arguments. Control never returns
   * normally, which checkHandler relies on.
   */
  private static void throwInvalidArgument(int index) {
    long key = 122475758246878L;
    Option[] options = CodeWithMeOptions.options();
    String format;
    // The format string is picked by the same index groups that later pick the exception type.
    switch (index) {
      case 1:
      case 4:
      case 5:
      case 8:
        format = decodeString(-470803440 - 21285, -470803440 - 22062, (int) key);
        break;
      default:
        format = decodeString(-470803440 - 21286, -470803440 - 13645, (int) key);
        break;
    }
    int size;
    if (options != null) {
      // With options null, the array size matches the number of arguments the chosen format
      // receives.
      size = index;
    } else {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 8:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (options == null) {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 8:
          args[0] = decodeString(-470803440 - 21287, -470803440 - 11410, (int) key);
          break;
        case 2:
          args[0] = decodeString(-470803440 - 21274, -470803440 - 32164, (int) key);
          break;
        case 3:
          args[0] = decodeString(-470803440 - 21273, -470803440 - 19770, (int) key);
          break;
        case 7:
          args[0] = decodeString(-470803440 - 21276, -470803440 - 14955, (int) key);
          break;
        case 10:
        case 15:
          args[0] = decodeString(-470803440 - 21275, -470803440 + -(char) -29204, (int) key);
          break;
        case 11:
        case 16:
          args[0] = decodeString(-470803440 - 21278, 470803440 + 20283, (int) key);
          break;
        case 12:
        case 17:
          args[0] = decodeString(-470803440 - 21277, -470803440 - 20258, (int) key);
          break;
        case 13:
          args[0] = decodeString(-470803440 - 21280, -470803440 - 13148, (int) key);
          break;
        case 18:
          args[0] = decodeString(-470803440 - 21279, -470803440 - 14768, (int) key);
          break;
        default:
          args[0] = decodeString(-470803440 - 21288, 470803440 + 26595, (int) key);
          break;
      }
    }
    // When options are present, each case falls through to the following assignments.
    switch (index) {
      default:
        args[1] = decodeString(-470803440 - 21266, 470803440 + 8116, (int) key);
        if (options == null) {
          break;
        }
      case 1:
        args[1] = decodeString(-470803440 - 21265, 470803440 + 14484, (int) key);
        if (options == null) {
          break;
        }
      case 4:
        args[1] = decodeString(-470803440 - 21268, 470803440 + (char) -31147, (int) key);
        if (options == null) {
          break;
        }
      case 5:
        args[1] = decodeString(-470803440 - 21267, -470803440 - 30491, (int) key);
        if (options == null) {
          break;
        }
      case 8:
        args[1] = decodeString(-470803440 - 21270, -470803440 - 8938, (int) key);
    }
    // For indexes 1, 4, 5 and 8 with options null, the branch breaks before writing args[2], which
    // their two-slot array lacks.
    switch (index) {
      default:
        args[2] = decodeString(-470803440 - 21269, 470803440 + 19340, (int) key);
        if (options == null) {
          break;
        }
      case 1:
      case 4:
      case 5:
      case 8:
        if (options == null) {
          break;
        }
      case 2:
      case 3:
        args[2] = decodeString(-470803440 - 21272, -470803440 - 31026, (int) key);
        if (options == null) {
          break;
        }
      case 6:
      case 7:
        args[2] = decodeString(-470803440 - 21271, -470803440 - 32442, (int) key);
        if (options == null) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        args[2] = decodeString(-470803440 - 21322, -470803440 - 29378, (int) key);
        if (options == null) {
          break;
        }
      case 13:
        args[2] = decodeString(-470803440 - 21321, 470803440 + 9253, (int) key);
        if (options == null) {
          break;
        }
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
        args[2] = decodeString(-470803440 - 21324, 470803440 + 22281, (int) key);
    }
    // String.format ignores extra arguments but fails on missing ones, so the array size must
    // cover every placeholder in the chosen format.
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 4:
      case 5:
      case 8:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Arguments come before the method so that they are evaluated first; invocation errors are unwrapped.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    // Only InvocationTargetException is unwrapped. Other reflective errors, such as
    // IllegalAccessException, propagate as they are.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns table entry number (start ^ id ^ 0xffff9338) & 0xffff with its second mask removed.
   * The slot must fall in 0 to 34, or the array access fails. The first result per slot is cached
   * and returned on every later call with the same slot, whatever length is passed then.
   */
  private static String decodeString(int start, int length, int id) {
    int hash = (start ^ id ^ 0xffff9338) & 0xffff;
    if (stringCache[hash] == null) {
      char[] chars = strings[hash].toCharArray();
      int mask;
      // The first char's low byte selects a mask from the 256-entry table; the entry must not be
      // empty.
      switch (chars[0] & 0xff) {
        case 0:
          mask = 254;
          break;
        case 1:
          mask = 83;
          break;
        case 2:
          mask = 22;
          break;
        case 3:
          mask = 45;
          break;
        case 4:
          mask = 112;
          break;
        case 5:
          mask = 136;
          break;
        case 6:
          mask = 15;
          break;
        case 7:
          mask = 85;
          break;
        case 8:
          mask = 106;
          break;
        case 9:
          mask = 127;
          break;
        case 10:
          mask = 156;
          break;
        case 11:
          mask = 237;
          break;
        case 12:
          mask = 49;
          break;
        case 13:
          mask = 78;
          break;
        case 14:
          mask = 181;
          break;
        case 15:
          mask = 129;
          break;
        case 16:
          mask = 224;
          break;
        case 17:
          mask = 145;
          break;
        case 18:
          mask = 211;
          break;
        case 19:
          mask = 189;
          break;
        case 20:
          mask = 65;
          break;
        case 21:
          mask = 227;
          break;
        case 22:
          mask = 117;
          break;
        case 23:
          mask = 73;
          break;
        case 24:
          mask = 122;
          break;
        case 25:
          mask = 208;
          break;
        case 26:
          mask = 144;
          break;
        case 27:
          mask = 207;
          break;
        case 28:
          mask = 134;
          break;
        case 29:
          mask = 101;
          break;
        case 30:
          mask = 25;
          break;
        case 31:
          mask = 8;
          break;
        case 32:
          mask = 69;
          break;
        case 33:
          mask = 193;
          break;
        case 34:
          mask = 37;
          break;
        case 35:
          mask = 201;
          break;
        case 36:
          mask = 161;
          break;
        case 37:
          mask = 177;
          break;
        case 38:
          mask = 111;
          break;
        case 39:
          mask = 32;
          break;
        case 40:
          mask = 232;
          break;
        case 41:
          mask = 172;
          break;
        case 42:
          mask = 150;
          break;
        case 43:
          mask = 244;
          break;
        case 44:
          mask = 80;
          break;
        case 45:
          mask = 242;
          break;
        case 46:
          mask = 38;
          break;
        case 47:
          mask = 126;
          break;
        case 48:
          mask = 63;
          break;
        case 49:
          mask = 206;
          break;
        case 50:
          mask = 125;
          break;
        case 51:
          mask = 253;
          break;
        case 52:
          mask = 197;
          break;
        case 53:
          mask = 34;
          break;
        case 54:
          mask = 109;
          break;
        case 55:
          mask = 90;
          break;
        case 56:
          mask = 226;
          break;
        case 57:
          mask = 195;
          break;
        case 58:
          mask = 41;
          break;
        case 59:
          mask = 43;
          break;
        case 60:
          mask = 184;
          break;
        case 61:
          mask = 81;
          break;
        case 62:
          mask = 91;
          break;
        case 63:
          mask = 20;
          break;
        case 64:
          mask = 115;
          break;
        case 65:
          mask = 0;
          break;
        case 66:
          mask = 10;
          break;
        case 67:
          mask = 82;
          break;
        case 68:
          mask = 11;
          break;
        case 69:
          mask = 84;
          break;
        case 70:
          mask = 58;
          break;
        case 71:
          mask = 28;
          break;
        case 72:
          mask = 61;
          break;
        case 73:
          mask = 9;
          break;
        case 74:
          mask = 251;
          break;
        case 75:
          mask = 212;
          break;
        case 76:
          mask = 57;
          break;
        case 77:
          mask = 178;
          break;
        case 78:
          mask = 31;
          break;
        case 79:
          mask = 215;
          break;
        case 80:
          mask = 137;
          break;
        case 81:
          mask = 130;
          break;
        case 82:
          mask = 223;
          break;
        case 83:
          mask = 190;
          break;
        case 84:
          mask = 146;
          break;
        case 85:
          mask = 23;
          break;
        case 86:
          mask = 230;
          break;
        case 87:
          mask = 44;
          break;
        case 88:
          mask = 216;
          break;
        case 89:
          mask = 221;
          break;
        case 90:
          mask = 202;
          break;
        case 91:
          mask = 209;
          break;
        case 92:
          mask = 40;
          break;
        case 93:
          mask = 164;
          break;
        case 94:
          mask = 39;
          break;
        case 95:
          mask = 12;
          break;
        case 96:
          mask = 94;
          break;
        case 97:
          mask = 141;
          break;
        case 98:
          mask = 79;
          break;
        case 99:
          mask = 27;
          break;
        case 100:
          mask = 183;
          break;
        case 101:
          mask = 217;
          break;
        case 102:
          mask = 4;
          break;
        case 103:
          mask = 29;
          break;
        case 104:
          mask = 70;
          break;
        case 105:
          mask = 92;
          break;
        case 106:
          mask = 86;
          break;
        case 107:
          mask = 182;
          break;
        case 108:
          mask = 213;
          break;
        case 109:
          mask = 76;
          break;
        case 110:
          mask = 239;
          break;
        case 111:
          mask = 46;
          break;
        case 112:
          mask = 160;
          break;
        case 113:
          mask = 249;
          break;
        case 114:
          mask = 116;
          break;
        case 115:
          mask = 143;
          break;
        case 116:
          mask = 99;
          break;
        case 117:
          mask = 171;
          break;
        case 118:
          mask = 228;
          break;
        case 119:
          mask = 246;
          break;
        case 120:
          mask = 153;
          break;
        case 121:
          mask = 154;
          break;
        case 122:
          mask = 235;
          break;
        case 123:
          mask = 5;
          break;
        case 124:
          mask = 60;
          break;
        case 125:
          mask = 131;
          break;
        case 126:
          mask = 245;
          break;
        case 127:
          mask = 220;
          break;
        case 128:
          mask = 157;
          break;
        case 129:
          mask = 233;
          break;
        case 130:
          mask = 205;
          break;
        case 131:
          mask = 191;
          break;
        case 132:
          mask = 26;
          break;
        case 133:
          mask = 67;
          break;
        case 134:
          mask = 104;
          break;
        case 135:
          mask = 187;
          break;
        case 136:
          mask = 62;
          break;
        case 137:
          mask = 133;
          break;
        case 138:
          mask = 138;
          break;
        case 139:
          mask = 148;
          break;
        case 140:
          mask = 114;
          break;
        case 141:
          mask = 135;
          break;
        case 142:
          mask = 151;
          break;
        case 143:
          mask = 51;
          break;
        case 144:
          mask = 71;
          break;
        case 145:
          mask = 159;
          break;
        case 146:
          mask = 140;
          break;
        case 147:
          mask = 128;
          break;
        case 148:
          mask = 119;
          break;
        case 149:
          mask = 98;
          break;
        case 150:
          mask = 248;
          break;
        case 151:
          mask = 3;
          break;
        case 152:
          mask = 68;
          break;
        case 153:
          mask = 163;
          break;
        case 154:
          mask = 75;
          break;
        case 155:
          mask = 7;
          break;
        case 156:
          mask = 173;
          break;
        case 157:
          mask = 199;
          break;
        case 158:
          mask = 219;
          break;
        case 159:
          mask = 250;
          break;
        case 160:
          mask = 1;
          break;
        case 161:
          mask = 113;
          break;
        case 162:
          mask = 100;
          break;
        case 163:
          mask = 149;
          break;
        case 164:
          mask = 247;
          break;
        case 165:
          mask = 174;
          break;
        case 166:
          mask = 155;
          break;
        case 167:
          mask = 188;
          break;
        case 168:
          mask = 110;
          break;
        case 169:
          mask = 192;
          break;
        case 170:
          mask = 203;
          break;
        case 171:
          mask = 2;
          break;
        case 172:
          mask = 35;
          break;
        case 173:
          mask = 53;
          break;
        case 174:
          mask = 152;
          break;
        case 175:
          mask = 194;
          break;
        case 176:
          mask = 102;
          break;
        case 177:
          mask = 222;
          break;
        case 178:
          mask = 108;
          break;
        case 179:
          mask = 47;
          break;
        case 180:
          mask = 166;
          break;
        case 181:
          mask = 33;
          break;
        case 182:
          mask = 139;
          break;
        case 183:
          mask = 231;
          break;
        case 184:
          mask = 229;
          break;
        case 185:
          mask = 162;
          break;
        case 186:
          mask = 255;
          break;
        case 187:
          mask = 169;
          break;
        case 188:
          mask = 118;
          break;
        case 189:
          mask = 252;
          break;
        case 190:
          mask = 142;
          break;
        case 191:
          mask = 165;
          break;
        case 192:
          mask = 103;
          break;
        case 193:
          mask = 132;
          break;
        case 194:
          mask = 87;
          break;
        case 195:
          mask = 238;
          break;
        case 196:
          mask = 243;
          break;
        case 197:
          mask = 18;
          break;
        case 198:
          mask = 74;
          break;
        case 199:
          mask = 93;
          break;
        case 200:
          mask = 120;
          break;
        case 201:
          mask = 88;
          break;
        case 202:
          mask = 179;
          break;
        case 203:
          mask = 123;
          break;
        case 204:
          mask = 89;
          break;
        case 205:
          mask = 241;
          break;
        case 206:
          mask = 147;
          break;
        case 207:
          mask = 72;
          break;
        case 208:
          mask = 95;
          break;
        case 209:
          mask = 16;
          break;
        case 210:
          mask = 50;
          break;
        case 211:
          mask = 56;
          break;
        case 212:
          mask = 54;
          break;
        case 213:
          mask = 175;
          break;
        case 214:
          mask = 124;
          break;
        case 215:
          mask = 77;
          break;
        case 216:
          mask = 210;
          break;
        case 217:
          mask = 6;
          break;
        case 218:
          mask = 36;
          break;
        case 219:
          mask = 180;
          break;
        case 220:
          mask = 170;
          break;
        case 221:
          mask = 240;
          break;
        case 222:
          mask = 167;
          break;
        case 223:
          mask = 13;
          break;
        case 224:
          mask = 14;
          break;
        case 225:
          mask = 168;
          break;
        case 226:
          mask = 24;
          break;
        case 227:
          mask = 121;
          break;
        case 228:
          mask = 42;
          break;
        case 229:
          mask = 196;
          break;
        case 230:
          mask = 200;
          break;
        case 231:
          mask = 218;
          break;
        case 232:
          mask = 198;
          break;
        case 233:
          mask = 204;
          break;
        case 234:
          mask = 66;
          break;
        case 235:
          mask = 214;
          break;
        case 236:
          mask = 158;
          break;
        case 237:
          mask = 186;
          break;
        case 238:
          mask = 21;
          break;
        case 239:
          mask = 17;
          break;
        case 240:
          mask = 234;
          break;
        case 241:
          mask = 236;
          break;
        case 242:
          mask = 225;
          break;
        case 243:
          mask = 105;
          break;
        case 244:
          mask = 59;
          break;
        case 245:
          mask = 176;
          break;
        case 246:
          mask = 185;
          break;
        case 247:
          mask = 64;
          break;
        case 248:
          mask = 30;
          break;
        case 249:
          mask = 52;
          break;
        case 250:
          mask = 48;
          break;
        case 251:
          mask = 19;
          break;
        case 252:
          mask = 96;
          break;
        case 253:
          mask = 107;
          break;
        case 254:
          mask = 55;
          break;
        default:
          mask = 97;
          break;
      }
      // Two running keys come from length ^ id: its low byte, and its bits 8 to 15. Each has the
      // mask subtracted modulo 256. Example: mixed 0x1234 and mask 0x10 give lowerByte 0x24 and
      // hiByte 0x02. Low byte 0x05 with the same mask gives -11, which wraps to 245.
      int mixed = length ^ id;
      int lowerByte = (mixed & 0xff) - mask;
      if (lowerByte < 0) {
        lowerByte += 256;
      }
      int hiByte = ((mixed & 0xffff) >>> 8) - mask;
      if (hiByte < 0) {
        hiByte += 256;
      }
      // Even positions use the low key and odd positions the high key. Each output char depends on
      // every earlier char of the same parity, so entries must be unmasked from the start and
      // whole.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ lowerByte);
          // Rotates the key right by 3 within 8 bits, then mixes in the unmasked char. Example:
          // 0x24 rotates to 0x84 before the XOR. The final & 0xff also trims chars above 0xff.
          lowerByte = ((lowerByte >>> 3 | lowerByte << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ hiByte);
          hiByte = ((hiByte >>> 3 | hiByte << 5) ^ chars[i]) & 0xff;
        }
      }
      // Only the finished string is stored, so a failure partway leaves the slot null for the next
      // call.
      stringCache[hash] = new String(chars).intern();
    }
    return stringCache[hash];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the compiler accepts throwing any
   * Throwable without a throws clause. The cast is erased, so the original throwable leaves
   * unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...) and
   * satisfy flow analysis; the method itself never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
