/*
 * Builds a settings panel with two opt-in check boxes, a toggle link with a hint pane, and a
 * details pane that starts hidden, then reports which boxes are ticked. Every string it shows
 * comes from a static table of 11 entries, which `decrypt` decodes on first use and caches. Most
 * field reads, field writes and method calls go through reflective handles looked up by a long key
 * plus a caller-supplied seed; the seed is also XOR-ed with fixed constants to derive per-call
 * keys. Branches depend on `ControlFlags` (zero or not) and on the sign of the seed. Callers build
 * the panel once, may register callbacks with `addAction`, and later read the selection through
 * `isSubscriptionSelected`, `isTipsSelected` or `collectTips`.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.AppModel;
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

import java.awt.Color;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The panel uses a GridBagLayout. Each check box is added only when the checks in the constructor
 * pass. Until then the panel may hold just the link row and the details pane, or nothing at all
 * when the constructor returns early.
 */
class SubscriptionPanel extends JPanel {
  /**
   * Created in every constructor run, even when the constructor returns before it lays out any
   * rows. Code outside the constructor reads it through a reflective handle rather than by name.
   */
  private final JCheckBox tipsCheckBox;
  /**
   * Always constructed, like the tips box, but added to the panel only on the layout path. Its
   * label is the message formatted with the product name.
   */
  private final JCheckBox subscriptionCheckBox;
  /**
   * The constructor clears three boolean flags reflectively and sets some of them to true later.
   * The other methods read them through keyed handles.
   */
  private boolean subscribed;
  private boolean tipsRequested;
  private boolean tipsAvailable;
  /**
   * Callbacks that the expand-link lambda runs after each toggle. The list exists before any
   * reflective call that may read it.
   */
  private final List<Runnable> actions;
  /**
   * Holds the 11 still-encoded entries, filled once by the static initializer below and never
   * written again.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Lazy cache parallel to ENCRYPTED_STRINGS. A null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] DECODED_STRINGS;

  // Builds the encrypted string table
  static {
    // Eleven slots, matching DECODED_STRINGS. Every decode in the class indexes into this fixed
    // size.
    String[] table = new String[11];
    int count = 0;
    // The packed source is read as length-prefixed chunks. The char at each chunk boundary gives
    // the length of the next chunk.
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk. A second source later restarts with its own first length (22) and
    // its own salt.
    char chunkLength = '\u0015';
    int position = -1;
    // Each pass of the outer loop takes one chunk, XOR-decodes it char by char, interns it and
    // stores it in the next table slot, then moves to the next chunk.
    outer: while (true) {
      // Salt for chunks of the first source. Chunks of the second source use 105 instead.
      int salt = 78;
      position++;
      // position was just moved past the length char, so this substring is exactly the chunk's
      // payload.
      String chunk = packed.substring(position, position + chunkLength);
      // -1 marks the first source. After that source is used up, mode becomes 0 for the second
      // source, and the switch below uses it to decide what happens once every chunk is read.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int previousMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSalt = salt;
        int pending;
        // A chunk of two or more chars starts by checking the end-of-chunk condition before
        // decoding anything.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          // pending is set after each decoded char, so every char is followed by a check of
          // whether index has reached the chunk length.
          if (pending != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedSalt = currentSalt;
            limit = savedLimit;
            // Once every char of the chunk is decoded, the buffer becomes the table entry.
            if (savedLimit <= index) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              // Mode 0, the second source, ends the whole initializer on its last chunk. The
              // default mode, the first source, continues with the next chunk or switches to the
              // second source.
              switch (currentMode) {
                case 0:
                  table[count++] = value;
                  // Moves past the chunk just stored. If data remains, that char is the next
                  // chunk's length.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // The encoded table is published and an empty cache of the same size is created
                  // only here, after the last chunk of the second source.
                  ENCRYPTED_STRINGS = table;
                  DECODED_STRINGS = new String[11];
                  break outer;
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  // The first source is used up, so the loop restarts on the second source with
                  // chunk length 22, position reset to -1 and, below, salt 105.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0016';
                  position = -1;
                  break;
              }
              // This code is reached either with a next chunk of the second source or right after
              // switching to it. In both cases it loads that chunk with the second salt and mode
              // 0.
              salt = 105;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSalt = currentSalt;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int outSalt = xorSalt;
            char original = target[targetIndex];
            int key;
            // The per-char key cycles through seven constants by position, so chars 0 and 7 share
            // a key.
            switch (index % 7) {
              case 0:
                key = 78;
                break;
              case 1:
                key = 49;
                break;
              case 2:
                key = 111;
                break;
              case 3:
                key = 26;
                break;
              case 4:
                key = 82;
                break;
              case 5:
                key = 118;
                break;
              default:
                key = 46;
                break;
            }
            // Each char is XOR-ed with salt ^ key. For example, with salt 78 and position 0 (key
            // 78), the mask is 78 ^ 78 = 0 and the char stays as it is.
            out[outIndex] = (char) (original ^ (outSalt ^ key));
            index++;
            // The salt is 78 or 105 and never zero, so this exit always fires after one char,
            // which sends control back to the end-of-chunk check.
            if (currentSalt != 0) {
              pending = 1;
              break;
            }
            xorSalt = currentSalt;
            target = buffer;
            targetIndex = currentSalt;
          }
        }
      }
    }
  }

  /**
   * Resolves the named link colour through JBColor.namedColor and passes a fallback built from a
   * packed RGB int for the light theme and DarculaColors.BLUE for the dark theme. The name comes
   * from the string table. The int cast keeps only the low 32 bits of the seed for the decode.
   * When the seed is non-negative and the result is null, a method resolved by key is invoked
   * before the null is returned. `createTipsPane` reaches this method through a keyed handle to
   * build its CSS.
   */
  @NotNull
  private static JBColor getLinkColor(long seed) {
    try {
      try {
        JBColor color = JBColor.namedColor(decrypt(1667079330 - 15335, 1667079330 - 23782, (int) seed),
                                           new JBColor(new Color(2388147), DarculaColors.BLUE));
        if (seed >= 0L && color == null) {
          Object[] args = com.jetbrains.codeWithMe.model.i.a(0);
          Method method = com.jetbrains.codeWithMe.model.i.d(6692377127341816516L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwraps reflective failures, so the caller sees the invoked method's own exception
            // rather than InvocationTargetException.
            throw e.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException e) {
        // Rethrows the same instance. The nested try only adds another catch layer.
        throw passThrough(e);
      }
    } catch (Throwable t) {
      // Any Throwable, checked or not, leaves unchanged through sneakyThrow. That is why the
      // method declares no checked exceptions.
      throw sneakyThrow(t);
    }
  }

  /**
   * `seed` drives both the reflective lookups and the per-call keys XOR-ed from it below.
   * `consentHandler` supplies the product name, the current AppModel and a further yes/no check.
   * `model` is compared against the handler's current model.
   */
  SubscriptionPanel(long seed, ConsentHandler consentHandler, AppModel model) {
    super(new GridBagLayout());
    // Each derived key is the seed XOR-ed with a fixed 48-bit constant. These keys are passed to
    // the reflective argument builders, and the same seed always yields the same keys.
    long nameKey = seed ^ 0x71a56454fcb7L;
    long messageKey = seed ^ 0x5c240bd49288L;
    long modelKey = seed ^ 0x4a21416eeccL;
    long infoKey = seed ^ 0x725d2f303042L;
    long packedKey = seed ^ 0x65fe032355dcL;
    // Splits packedKey into its upper 32 bits, bits 16 to 31 and the low 16 bits.
    // isSubscriptionSelected rebuilds the long from these same three parts. For example,
    // 0x1234_ABCD_5678 gives 0x1234, 0xABCD and 0x5678.
    int packedHigh = (int) (packedKey >>> 32);
    int packedMiddle = (int) (packedKey << 32 >>> 48);
    int packedLow = (int) (packedKey << 48 >>> 48);
    long paneKey = seed ^ 0x58f3166ffbd4L;
    long linkKey = seed ^ 0x67cb9afa302bL;
    // Read once here and copied into `flag`. Every later branch tests whether it is zero.
    int flags = ControlFlags.next();
    try {
      // Fields and methods are resolved reflectively by key
      com.jetbrains.codeWithMe.model.i.c(-2349659154005704695L, seed).setBoolean(this, false);
      com.jetbrains.codeWithMe.model.i.c(-2349690999523535831L, seed).setBoolean(this, false);
      com.jetbrains.codeWithMe.model.i.c(-2348719580726085078L, seed).setBoolean(this, false);
      // The list is created before any reflective code can reach it, so it is never null once
      // construction is past this point.
      actions = new ArrayList<>();
      String subscriptionKey = decrypt(1992526140 + 23036, 1992526140 + 28653, (int) seed);
      Object[] messageParams = new Object[1];
      Object[] nameArgs = com.jetbrains.codeWithMe.model.i.a(model, nameKey);
      Method nameMethod = com.jetbrains.codeWithMe.model.i.d(-2325778341778869222L, seed);
      String productName;
      try {
        // Asks the handler for a product name derived from `model`. That name becomes the single
        // format argument of the subscription message.
        productName = (String) nameMethod.invoke(consentHandler, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      messageParams[0] = productName;
      // The message lookup takes the decoded key, the derived message key and the parameter array.
      // The same static method, reached through the same handle key, also produces the tips,
      // details and hint texts.
      Object[] messageArgs = com.jetbrains.codeWithMe.model.i.a(subscriptionKey, messageKey, messageParams);
      Method messageMethod = com.jetbrains.codeWithMe.model.i.d(-2312197998333046517L, seed);
      String subscriptionText;
      try {
        subscriptionText = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both check boxes are created before any early return, which keeps the final fields
      // assigned on every path.
      subscriptionCheckBox = new JCheckBox(subscriptionText);
      int flag = flags;
      Object[] tipsArgs = com.jetbrains.codeWithMe.model.i.a(decrypt(1992526140 + 23039, -1992526140 - 3918, (int) seed), messageKey,
                                                             new Object[0]);
      Method tipsMethod = com.jetbrains.codeWithMe.model.i.d(-2312197998333046517L, seed);
      String tipsText;
      try {
        tipsText = (String) tipsMethod.invoke(null, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);
      // Stays true unless application info is consulted and says subscription tips are
      // unavailable. It controls whether the tips row is added.
      boolean showTips = true;
      setup: {
        enable: {
          boolean matches;
          check: {
            IllegalStateException error;
            fallback: {
              try {
                // Fetches the handler's current AppModel and compares it with `model` through
                // equals, so the two must be equal models, not necessarily the same instance.
                Object[] modelArgs = com.jetbrains.codeWithMe.model.i.a(modelKey);
                Method modelMethod = com.jetbrains.codeWithMe.model.i.d(-2329757819922851219L, seed);
                AppModel currentModel;
                try {
                  currentModel = (AppModel) modelMethod.invoke(consentHandler, modelArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                matches = model.equals(currentModel);
                // With a non-zero flag the rest is skipped, and a false `matches` makes the
                // constructor return with an empty panel.
                if (flag != 0) {
                  break check;
                }
                // With a zero flag and a mismatch, control drops to the fallback below, where the
                // handler's packed-key method decides instead.
                if (!matches) {
                  break fallback;
                }
              } catch (IllegalStateException e1) {
                throw passThrough(e1);
              }
              // Reached only when the models are equal. Fetches ApplicationInfoEx through a static
              // method, which may be the getApplicationInfo below.
              Object[] infoArgs = com.jetbrains.codeWithMe.model.i.a(infoKey);
              Method infoMethod = com.jetbrains.codeWithMe.model.i.d(-2349512685555198386L, seed);
              ApplicationInfoEx info;
              try {
                info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              tipsQuery: {
                ApplicationInfoEx appInfo;
                query: {
                  formCheck: {
                    IllegalStateException e1;
                    try {
                      // A negative seed skips the form and tips queries, leaving showTips at true.
                      if (seed < 0L) {
                        break tipsQuery;
                      }
                      appInfo = info;
                      if (flag != 0) {
                        break query;
                      }
                      // A null subscription form id makes the constructor return right away. The
                      // check boxes exist, but no rows, link or details pane are added.
                      if (appInfo.getSubscriptionFormId() != null) {
                        break formCheck;
                      }
                    } catch (IllegalStateException e2) {
                      try {
                        throw passThrough(e2);
                      } catch (IllegalStateException e3) {
                        e1 = e3;
                        throw passThrough(e1);
                      }
                    }
                    try {
                      return;
                    } catch (IllegalStateException e2) {
                      e1 = e2;
                    }
                    throw passThrough(e1);
                  }
                  appInfo = info;
                }
                // Tips availability comes from the application info, so the tips row can be left
                // out while the subscription row is still shown.
                showTips = appInfo.areSubscriptionTipsAvailable();
              }
              try {
                // A seed of zero or less skips setting the enabled flag but still builds the
                // layout.
                if (seed <= 0L) {
                  break setup;
                }
                // On the usual path, zero flag and positive seed, control jumps straight to
                // setting the enabled flag without another `matches` test.
                if (flag == 0) {
                  break enable;
                }
              } catch (IllegalStateException e1) {
                error = e1;
                throw passThrough(error);
              }
            }
            try {
              // The packed key travels as (int, int, char) together with the model, the same split
              // shape that isSubscriptionSelected takes. The Boolean result replaces `matches`.
              Object[] enabledArgs = com.jetbrains.codeWithMe.model.i.a(packedHigh, model, packedMiddle, (char) packedLow);
              Method enabledMethod = com.jetbrains.codeWithMe.model.i.d(-2346860751182299183L, seed);
              try {
                matches = (Boolean) enabledMethod.invoke(consentHandler, enabledArgs);
                break check;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (IllegalStateException e1) {
              error = e1;
            }
            throw passThrough(error);
          }
          // Any path that ends with a false `matches` returns here, so no layout is built.
          if (!matches) {
            return;
          }
        }
        // Set only after the checks pass. collectTips returns null unless the flag it reads is
        // true.
        com.jetbrains.codeWithMe.model.i.c(-2348719580726085078L, seed).setBoolean(this, true);
      }
      // Anchor 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL, so every row sits
      // top-left and stretches across the full width.
      GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      int keyIndex;
      layout: {
        subscription: {
          tipsRow: {
            IllegalStateException error;
            try {
              // keyIndex first holds the flag value and then becomes the decode index for the
              // details text, so the branches below also decide which string index reaches
              // decrypt.
              keyIndex = flag;
              if (seed < 0L) {
                break layout;
              }
              if (keyIndex != 0) {
                break subscription;
              }
              // If application info reported no subscription tips, the tips check box is not
              // added.
              if (!showTips) {
                break tipsRow;
              }
            } catch (IllegalStateException e1) {
              try {
                throw passThrough(e1);
              } catch (IllegalStateException e2) {
                error = e2;
                throw passThrough(error);
              }
            }
            try {
              // The tips row goes first, with 15 pixels of bottom padding, and is read through a
              // keyed field handle rather than the field name. Right after, the matching flag is
              // set to true.
              add((JCheckBox) com.jetbrains.codeWithMe.model.i.c(-2349571420201403571L, seed).get(this),
                  bag.nextLine().insetBottom(15));
              com.jetbrains.codeWithMe.model.i.c(-2349659154005704695L, seed).setBoolean(this, true);
              break tipsRow;
            } catch (IllegalStateException e1) {
              error = e1;
            }
            throw passThrough(error);
          }
          // The subscription box is added on its own line, and a second flag is set. Both rows are
          // skipped when the flag is non-zero.
          add((JCheckBox) com.jetbrains.codeWithMe.model.i.c(-2349335062513653293L, seed).get(this),
              bag.nextLine());
          com.jetbrains.codeWithMe.model.i.c(-2349690999523535831L, seed).setBoolean(this, true);
        }
        // Every path that passes through the subscription block ends with this fixed decode index.
        keyIndex = 1992526140 + 23038;
      }
      Object[] detailsArgs = com.jetbrains.codeWithMe.model.i.a(decrypt(keyIndex, -1992526140 - 8764, (int) seed), messageKey, new Object[0]);
      Method detailsMethod = com.jetbrains.codeWithMe.model.i.d(-2312197998333046517L, seed);
      Object detailsText;
      try {
        detailsText = detailsMethod.invoke(null, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The decoded details text is wrapped in an HTML pane by a static factory resolved by key
      // and keyed with paneKey. The hint pane further down is built the same way.
      Object[] detailsPaneArgs = com.jetbrains.codeWithMe.model.i.a(paneKey, detailsText);
      Method detailsPaneMethod = com.jetbrains.codeWithMe.model.i.d(-2349415014800117298L, seed);
      JEditorPane createdDetails;
      try {
        createdDetails = (JEditorPane) detailsPaneMethod.invoke(null, detailsPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane detailsPane = createdDetails;
      // Links clicked in the details pane open through BrowserHyperlinkListener.
      detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Starts collapsed. Only the link's toggle or the hint's listener can change its visibility.
      detailsPane.setVisible(false);
      // The AtomicBoolean is the one expanded/collapsed state shared by the link lambda and
      // ExpandHyperlinkListener.
      AtomicBoolean expanded = new AtomicBoolean(false);
      Object[] hintArgs = com.jetbrains.codeWithMe.model.i.a(decrypt(1992526140 + 23041, 1992526140 + 8758, (int) seed), messageKey,
                                                             new Object[0]);
      Method hintMethod = com.jetbrains.codeWithMe.model.i.d(-2312197998333046517L, seed);
      Object hintText;
      try {
        hintText = hintMethod.invoke(null, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintPaneArgs = com.jetbrains.codeWithMe.model.i.a(paneKey, hintText);
      Method hintPaneMethod = com.jetbrains.codeWithMe.model.i.d(-2349415014800117298L, seed);
      JEditorPane createdHint;
      try {
        createdHint = (JEditorPane) hintPaneMethod.invoke(null, hintPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane hintPane = createdHint;
      // The hint pane's links drive the same `expanded` state and the same details pane as the
      // arrow link.
      hintPane.addHyperlinkListener(new ExpandHyperlinkListener(this, expanded, detailsPane));
      // Smaller font than the check boxes, as used for secondary hint text.
      hintPane.setFont(JBUI.Fonts.smallFont());
      // Toggles the details pane and notifies the registered actions
      Object[] linkArgs = com.jetbrains.codeWithMe.model.i.a(linkKey, null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // The lambda carries its own fixed seed for reflective lookups, so it does not depend on
          // the constructor's seed.
          long lambdaSeed = 139230073836848L;
          int lambdaFlags = ControlFlags.next();
          boolean value;
          try {
            Object[] getArgs = com.jetbrains.codeWithMe.model.i.c();
            Method getMethod = com.jetbrains.codeWithMe.model.i.d(-3126727301389234568L, lambdaSeed);
            try {
              value = (Boolean) getMethod.invoke(expanded, getArgs);
            } catch (InvocationTargetException e4) {
              throw e4.getTargetException();
            }
            // Only a zero flag negates the value read back. A non-zero flag writes the same value
            // back and leaves the details visibility unchanged.
            if (lambdaFlags == 0) {
              value = !value;
            }
          } catch (IllegalStateException e4) {
            throw passThrough(e4);
          }
          Object[] setArgs = com.jetbrains.codeWithMe.model.i.a(value);
          Method setMethod = com.jetbrains.codeWithMe.model.i.d(-3143451565147862777L, lambdaSeed);
          try {
            setMethod.invoke(expanded, setArgs);
          } catch (InvocationTargetException e4) {
            throw e4.getTargetException();
          }
          Object[] readArgs = com.jetbrains.codeWithMe.model.i.c();
          Method readMethod = com.jetbrains.codeWithMe.model.i.d(-3126727301389234568L, lambdaSeed);
          boolean visible;
          try {
            visible = (Boolean) readMethod.invoke(expanded, readArgs);
          } catch (InvocationTargetException e4) {
            throw e4.getTargetException();
          }
          // The value is read again after the write so that visibility matches the stored state.
          // Each Runnable in the list read through the keyed field then runs in list order.
          detailsPane.setVisible(visible);
          ((List) com.jetbrains.codeWithMe.model.i.c(-3127246083644913478L, lambdaSeed).get(this))
            .forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method linkMethod = com.jetbrains.codeWithMe.model.i.d(-2349244690722830759L, seed);
      ExpandLink createdLink;
      try {
        createdLink = (ExpandLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ExpandLink link = createdLink;
      // The link and the hint pane sit side by side on one line, 15 pixels below the check boxes,
      // with the details pane 10 pixels below them.
      Box box = JBBox.createHorizontalBox();
      box.add(link);
      box.add(hintPane);
      add(box, bag.nextLine().insetTop(15));
      add(detailsPane, bag.nextLine().insetTop(10));
    } catch (Throwable t) {
      // Reflective failures and any Throwable from construction leave unchanged through
      // sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the 64-bit seed from its three parts. For example, high 0x1234, middle 0xABCD and low
   * 0x5678 give 0x1234_ABCD_5678. With a zero ControlFlags value it returns the stored flag as it
   * stands. Otherwise it returns true only when that flag is set and the check box is also ticked.
   */
  boolean isSubscriptionSelected(int high, int middle, char low) {
    try {
      // middle is shifted into bits 16 to 31 and low into bits 0 to 15. The <<48 then >>> steps
      // drop any sign or high bits, so a negative middle cannot spill into the upper bits.
      long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      int flags = ControlFlags.current();
      boolean selected;
      done: {
        result: {
          IllegalStateException error;
          try {
            // The flag read here is one the constructor sets after adding a row, so a row that was
            // never added reports false on the non-zero path.
            selected = com.jetbrains.codeWithMe.model.i.c(-4507155414041960930L, seed).getBoolean(this);
            // With a zero flag, the check box itself is never read.
            if (flags == 0) {
              break result;
            }
            if (!selected) {
              break done;
            }
          } catch (IllegalStateException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalStateException e2) {
              error = e2;
              throw passThrough(error);
            }
          }
          try {
            // The check box is reached through a keyed field handle. Its live selection is the
            // result only when the flag is true.
            selected = ((JCheckBox) com.jetbrains.codeWithMe.model.i.c(-4507067174505011878L, seed).get(this))
              .isSelected();
            break result;
          } catch (IllegalStateException e1) {
            error = e1;
          }
          throw passThrough(error);
        }
        try {
          if (flags == 0) {
            return selected;
          }
          if (selected) {
            return true;
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
      }
      // Reached when flags are non-zero and either the flag or the check box is false.
      selected = false;
      return selected;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Follows the same rule as isSubscriptionSelected, but takes the seed directly. A negative seed
   * also skips the check box read and returns the flag as it stands.
   */
  boolean isTipsSelected(long seed) {
    try {
      int flags = ControlFlags.current();
      boolean selected;
      int branch;
      IllegalStateException error;
      done: {
        result: {
          IllegalStateException inner;
          try {
            // The boolean flag is read first. A false flag on the non-zero path returns false
            // without touching the check box.
            selected = com.jetbrains.codeWithMe.model.i.c(-5633606572364858724L, seed).getBoolean(this);
            branch = flags;
            // A negative seed jumps past the check box read. The flag alone then decides the
            // result.
            if (seed < 0L) {
              break done;
            }
            if (branch == 0) {
              break result;
            }
            if (!selected) {
              selected = false;
              return selected;
            }
          } catch (IllegalStateException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              inner = e3;
              throw passThrough(inner);
            }
          }
          try {
            // The live check box state becomes the answer when the flag is set, the seed is
            // non-negative and flags are non-zero.
            selected = ((JCheckBox) com.jetbrains.codeWithMe.model.i.c(-5633953781913385114L, seed).get(this))
              .isSelected();
            break result;
          } catch (IllegalStateException e2) {
            inner = e2;
          }
          throw passThrough(inner);
        }
        try {
          branch = flags;
        } catch (IllegalStateException e1) {
          error = e1;
          throw passThrough(error);
        }
      }
      try {
        // A zero flag returns the stored flag, matching the direct-return path of
        // isSubscriptionSelected.
        if (branch == 0) {
          return selected;
        }
        if (!selected) {
          selected = false;
          return selected;
        }
        return true;
      } catch (IllegalStateException e1) {
        error = e1;
      }
      throw passThrough(error);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Hands `action` to a method resolved by key, invoked on the object read from a keyed field. The
   * method's return value is discarded.
   */
  void addAction(long seed, Runnable action) {
    try {
      Object target = com.jetbrains.codeWithMe.model.i.c(6548738818770241218L, seed).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.i.a(action);
      Method method = com.jetbrains.codeWithMe.model.i.d(6511639654927321783L, seed);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null unless the flag read through the first handle is true. Otherwise it returns a
   * list of decoded strings: one entry when the subscription check is true, and a second when the
   * tips check is also true. Both entries are added only when the flag is zero and the seed is
   * positive. A non-zero flag or a seed of zero or less can return the list before the tips check,
   * possibly still empty.
   */
  @Nullable
  List collectTips(long seed) {
    try {
      // Splits the derived key the same way the constructor does: the upper 32 bits, bits 16 to 31
      // and the low 16 bits.
      long packedKey = seed ^ 0x1cf59a021a81L;
      int high = (int) (packedKey >>> 32);
      int middle = (int) (packedKey << 32 >>> 48);
      int low = (int) (packedKey << 48 >>> 48);
      long tipsKey = seed ^ 0x47572a256a23L;
      int flags = ControlFlags.next();
      try {
        // When this flag is false, the caller gets null rather than an empty list, so it can tell
        // "not enabled" apart from "nothing selected".
        if (!com.jetbrains.codeWithMe.model.i.c(-2598088265170862404L, seed).getBoolean(this)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      ArrayList list = new ArrayList<>();
      IllegalStateException error;
      IllegalStateException rethrown;
      failed: {
        boolean selected;
        int branch;
        decide: {
          tipsCheck: {
            subscriptionCheck: {
              IllegalStateException inner;
              try {
                // A method on this panel is invoked with the (int, int, char) split of the derived
                // key, the same shape that isSubscriptionSelected takes. Its Boolean result
                // becomes `selected`.
                Object[] args = com.jetbrains.codeWithMe.model.i.a(high, middle, (char) low);
                Method method = com.jetbrains.codeWithMe.model.i.d(-2611196136053680817L, seed);
                try {
                  selected = (Boolean) method.invoke(this, args);
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
                branch = flags;
                // A seed of zero or less goes straight to the final decision using the result just
                // read. With a zero flag, a true result then adds one entry.
                if (seed <= 0L) {
                  break decide;
                }
                // A non-zero flag skips both additions and returns the list, which may be empty.
                if (branch != 0) {
                  break tipsCheck;
                }
                // A false first check skips the first entry but still asks the second check.
                if (!selected) {
                  break subscriptionCheck;
                }
              } catch (IllegalStateException e3) {
                try {
                  throw passThrough(e3);
                } catch (IllegalStateException e4) {
                  inner = e4;
                  throw passThrough(inner);
                }
              }
              try {
                // The first entry is a decoded string passed to a list method resolved by key.
                Object[] args = com.jetbrains.codeWithMe.model.i.a(decrypt(-999015540 - 21474,
                                                                           999015540 + (char) -22142, (int) seed));
                Method method = com.jetbrains.codeWithMe.model.i.d(-2644183314626262105L, seed);
                try {
                  method.invoke(list, args);
                  break subscriptionCheck;
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
              } catch (IllegalStateException e3) {
                inner = e3;
              }
              throw passThrough(inner);
            }
            // The second check calls a method on this panel with a single long key, the same shape
            // as isTipsSelected. Its result replaces `selected`.
            Object[] args = com.jetbrains.codeWithMe.model.i.a(tipsKey);
            Method method = com.jetbrains.codeWithMe.model.i.d(-2611024625636237741L, seed);
            try {
              selected = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          try {
            branch = flags;
          } catch (IllegalStateException e2) {
            error = e2;
            break failed;
          }
        }
        try {
          try {
            // Returns without the second entry unless the flag is zero and the latest check is
            // true.
            if (branch != 0 || !selected) {
              return list;
            }
          } catch (IllegalStateException e2) {
            error = e2;
            break failed;
          }
          // The second entry is decoded with a different index and key from the first, through the
          // same list-method handle.
          Object[] args = com.jetbrains.codeWithMe.model.i.a(decrypt(-999015540 - 21475, -999015540 + -(char) -20999,
                                                                     (int) seed));
          Method method = com.jetbrains.codeWithMe.model.i.d(-2644183314626262105L, seed);
          try {
            ((Boolean) method.invoke(list, args)).booleanValue();
            return list;
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        } catch (IllegalStateException e2) {
          rethrown = e2;
          throw passThrough(rethrown);
        }
      }
      try {
        throw passThrough(error);
      } catch (IllegalStateException e2) {
        rethrown = e2;
      }
      throw passThrough(rethrown);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a read-only HTML viewer. The CSS in the decoded tag is built from the small font, the
   * disabled-label colour and the link colour. `content` is inserted raw inside the body, so any
   * markup in it is rendered rather than escaped. The same seed drives both the decode and the
   * colour key.
   */
  private static JEditorPane createTipsPane(@NlsContexts.DetailedDescription long seed, @NlsContexts.DetailedDescription String content) {
    try {
      long colorKey = seed ^ 0x31a103f17856L;
      // SwingHelper.HtmlViewerBuilder supplies the editor pane that renders the text.
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      // The tag name comes from the string table, and the CSS font declaration is added to it as
      // raw content.
      HtmlChunk.Element style = HtmlChunk.tag(decrypt(1621860180 + 31126, 1621860180 + (char) -10600, (int) seed));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      // The colour key is passed to a static method resolved by key, which may be getLinkColor.
      // Its JBColor is the link colour in the CSS.
      Object[] args = com.jetbrains.codeWithMe.model.i.a(colorKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(2645404713303443008L, seed);
      JBColor linkColor;
      try {
        linkColor = (JBColor) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      builder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkColor, null)));
      // The body wraps the raw content, and the whole document is wrapped in html before it is set
      // as the pane's text.
      builder.append(HtmlChunk.raw(content).wrapWith(HtmlChunk.body()));
      pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the application's info when an application exists. Only on the non-zero flag path does
   * a missing instance fall back to ApplicationInfoImpl.getShadowInstance(). With a zero flag and
   * no application, the result is null, and the cast passes that null through.
   */
  private static ApplicationInfoEx getApplicationInfo(long seed) {
    int flags = ControlFlags.current();
    ApplicationInfo info = null;
    int branch = flags;
    // getInstance is called only when an application is present.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    ApplicationInfo result;
    done: {
      resolved: {
        try {
          result = info;
          // A zero flag returns whatever was found, null included, and skips the shadow-instance
          // fallback.
          if (branch == 0) {
            break done;
          }
          if (result != null) {
            break resolved;
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        // Fallback when the application has no info instance and the flag is non-zero.
        info = ApplicationInfoImpl.getShadowInstance();
      }
      result = info;
    }
    // The cast to ApplicationInfoEx fails with ClassCastException if the instance is of another
    // type.
    return (ApplicationInfoEx) result;
  }

  /**
   * Never returns normally. It formats a decoded template with two decoded arguments and throws
   * IllegalStateException carrying that message. `code` is not used.
   */
  private static void fail(int code) {
    long seed = 93681033218832L;
    // All three strings are decoded with the same fixed seed, so the message is identical on every
    // call.
    String message = String.format(decrypt(-793366710 + -(char) -1957, -793366710 + -(char) -13074, (int) seed),
                                   decrypt(-793366710 + -(char) -1956, 793366710 + (char) -17383, (int) seed),
                                   decrypt(-793366710 + -(char) -1955, -793497780 - -(char) -3919, (int) seed));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged. The many `throw passThrough(e)` sites therefore rethrow the
   * very same exception object.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table and caches it
  private static String decrypt(int index, int key, int seed) {
    // The slot comes from the low 16 bits of index ^ seed ^ 0x3df7. It must land below 11, the
    // table size, or the array access throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ seed ^ 0x3df7) & 0xffff;
    // A decode happens at most once per slot. Later calls return the cached interned string, even
    // when a different key is passed.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      // The base offset is looked up from the low byte of the entry's first char in a fixed
      // 256-entry table.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 29;
          break;
        case 1:
          shift = 190;
          break;
        case 2:
          shift = 238;
          break;
        case 3:
          shift = 216;
          break;
        case 4:
          shift = 66;
          break;
        case 5:
          shift = 141;
          break;
        case 6:
          shift = 92;
          break;
        case 7:
          shift = 200;
          break;
        case 8:
          shift = 100;
          break;
        case 9:
          shift = 166;
          break;
        case 10:
          shift = 202;
          break;
        case 11:
          shift = 193;
          break;
        case 12:
          shift = 82;
          break;
        case 13:
          shift = 132;
          break;
        case 14:
          shift = 99;
          break;
        case 15:
          shift = 39;
          break;
        case 16:
          shift = 43;
          break;
        case 17:
          shift = 209;
          break;
        case 18:
          shift = 182;
          break;
        case 19:
          shift = 157;
          break;
        case 20:
          shift = 188;
          break;
        case 21:
          shift = 113;
          break;
        case 22:
          shift = 35;
          break;
        case 23:
          shift = 172;
          break;
        case 24:
          shift = 85;
          break;
        case 25:
          shift = 88;
          break;
        case 26:
          shift = 192;
          break;
        case 27:
          shift = 181;
          break;
        case 28:
          shift = 243;
          break;
        case 29:
          shift = 179;
          break;
        case 30:
          shift = 65;
          break;
        case 31:
          shift = 191;
          break;
        case 32:
          shift = 1;
          break;
        case 33:
          shift = 119;
          break;
        case 34:
          shift = 146;
          break;
        case 35:
          shift = 159;
          break;
        case 36:
          shift = 67;
          break;
        case 37:
          shift = 27;
          break;
        case 38:
          shift = 234;
          break;
        case 39:
          shift = 106;
          break;
        case 40:
          shift = 34;
          break;
        case 41:
          shift = 127;
          break;
        case 42:
          shift = 150;
          break;
        case 43:
          shift = 184;
          break;
        case 44:
          shift = 11;
          break;
        case 45:
          shift = 133;
          break;
        case 46:
          shift = 2;
          break;
        case 47:
          shift = 108;
          break;
        case 48:
          shift = 143;
          break;
        case 49:
          shift = 162;
          break;
        case 50:
          shift = 74;
          break;
        case 51:
          shift = 102;
          break;
        case 52:
          shift = 174;
          break;
        case 53:
          shift = 232;
          break;
        case 54:
          shift = 5;
          break;
        case 55:
          shift = 53;
          break;
        case 56:
          shift = 23;
          break;
        case 57:
          shift = 134;
          break;
        case 58:
          shift = 246;
          break;
        case 59:
          shift = 247;
          break;
        case 60:
          shift = 103;
          break;
        case 61:
          shift = 101;
          break;
        case 62:
          shift = 248;
          break;
        case 63:
          shift = 231;
          break;
        case 64:
          shift = 83;
          break;
        case 65:
          shift = 196;
          break;
        case 66:
          shift = 178;
          break;
        case 67:
          shift = 139;
          break;
        case 68:
          shift = 70;
          break;
        case 69:
          shift = 237;
          break;
        case 70:
          shift = 251;
          break;
        case 71:
          shift = 240;
          break;
        case 72:
          shift = 87;
          break;
        case 73:
          shift = 245;
          break;
        case 74:
          shift = 20;
          break;
        case 75:
          shift = 163;
          break;
        case 76:
          shift = 254;
          break;
        case 77:
          shift = 41;
          break;
        case 78:
          shift = 128;
          break;
        case 79:
          shift = 105;
          break;
        case 80:
          shift = 114;
          break;
        case 81:
          shift = 78;
          break;
        case 82:
          shift = 156;
          break;
        case 83:
          shift = 77;
          break;
        case 84:
          shift = 59;
          break;
        case 85:
          shift = 64;
          break;
        case 86:
          shift = 164;
          break;
        case 87:
          shift = 207;
          break;
        case 88:
          shift = 208;
          break;
        case 89:
          shift = 24;
          break;
        case 90:
          shift = 137;
          break;
        case 91:
          shift = 118;
          break;
        case 92:
          shift = 63;
          break;
        case 93:
          shift = 212;
          break;
        case 94:
          shift = 226;
          break;
        case 95:
          shift = 54;
          break;
        case 96:
          shift = 50;
          break;
        case 97:
          shift = 195;
          break;
        case 98:
          shift = 168;
          break;
        case 99:
          shift = 201;
          break;
        case 100:
          shift = 4;
          break;
        case 101:
          shift = 165;
          break;
        case 102:
          shift = 116;
          break;
        case 103:
          shift = 52;
          break;
        case 104:
          shift = 36;
          break;
        case 105:
          shift = 111;
          break;
        case 106:
          shift = 144;
          break;
        case 107:
          shift = 214;
          break;
        case 108:
          shift = 170;
          break;
        case 109:
          shift = 48;
          break;
        case 110:
          shift = 194;
          break;
        case 111:
          shift = 244;
          break;
        case 112:
          shift = 145;
          break;
        case 113:
          shift = 42;
          break;
        case 114:
          shift = 233;
          break;
        case 115:
          shift = 204;
          break;
        case 116:
          shift = 40;
          break;
        case 117:
          shift = 151;
          break;
        case 118:
          shift = 37;
          break;
        case 119:
          shift = 206;
          break;
        case 120:
          shift = 229;
          break;
        case 121:
          shift = 12;
          break;
        case 122:
          shift = 97;
          break;
        case 123:
          shift = 45;
          break;
        case 124:
          shift = 121;
          break;
        case 125:
          shift = 220;
          break;
        case 126:
          shift = 161;
          break;
        case 127:
          shift = 217;
          break;
        case 128:
          shift = 98;
          break;
        case 129:
          shift = 221;
          break;
        case 130:
          shift = 18;
          break;
        case 131:
          shift = 51;
          break;
        case 132:
          shift = 211;
          break;
        case 133:
          shift = 22;
          break;
        case 134:
          shift = 122;
          break;
        case 135:
          shift = 126;
          break;
        case 136:
          shift = 14;
          break;
        case 137:
          shift = 187;
          break;
        case 138:
          shift = 56;
          break;
        case 139:
          shift = 33;
          break;
        case 140:
          shift = 152;
          break;
        case 141:
          shift = 19;
          break;
        case 142:
          shift = 169;
          break;
        case 143:
          shift = 79;
          break;
        case 144:
          shift = 171;
          break;
        case 145:
          shift = 236;
          break;
        case 146:
          shift = 107;
          break;
        case 147:
          shift = 15;
          break;
        case 148:
          shift = 252;
          break;
        case 149:
          shift = 72;
          break;
        case 150:
          shift = 6;
          break;
        case 151:
          shift = 123;
          break;
        case 152:
          shift = 8;
          break;
        case 153:
          shift = 205;
          break;
        case 154:
          shift = 60;
          break;
        case 155:
          shift = 17;
          break;
        case 156:
          shift = 241;
          break;
        case 157:
          shift = 28;
          break;
        case 158:
          shift = 239;
          break;
        case 159:
          shift = 189;
          break;
        case 160:
          shift = 148;
          break;
        case 161:
          shift = 210;
          break;
        case 162:
          shift = 38;
          break;
        case 163:
          shift = 131;
          break;
        case 164:
          shift = 225;
          break;
        case 165:
          shift = 177;
          break;
        case 166:
          shift = 120;
          break;
        case 167:
          shift = 31;
          break;
        case 168:
          shift = 71;
          break;
        case 169:
          shift = 199;
          break;
        case 170:
          shift = 21;
          break;
        case 171:
          shift = 138;
          break;
        case 172:
          shift = 96;
          break;
        case 173:
          shift = 224;
          break;
        case 174:
          shift = 104;
          break;
        case 175:
          shift = 203;
          break;
        case 176:
          shift = 13;
          break;
        case 177:
          shift = 57;
          break;
        case 178:
          shift = 68;
          break;
        case 179:
          shift = 75;
          break;
        case 180:
          shift = 173;
          break;
        case 181:
          shift = 125;
          break;
        case 182:
          shift = 185;
          break;
        case 183:
          shift = 186;
          break;
        case 184:
          shift = 147;
          break;
        case 185:
          shift = 9;
          break;
        case 186:
          shift = 115;
          break;
        case 187:
          shift = 7;
          break;
        case 188:
          shift = 149;
          break;
        case 189:
          shift = 90;
          break;
        case 190:
          shift = 136;
          break;
        case 191:
          shift = 253;
          break;
        case 192:
          shift = 112;
          break;
        case 193:
          shift = 10;
          break;
        case 194:
          shift = 250;
          break;
        case 195:
          shift = 222;
          break;
        case 196:
          shift = 110;
          break;
        case 197:
          shift = 84;
          break;
        case 198:
          shift = 223;
          break;
        case 199:
          shift = 109;
          break;
        case 200:
          shift = 235;
          break;
        case 201:
          shift = 44;
          break;
        case 202:
          shift = 228;
          break;
        case 203:
          shift = 160;
          break;
        case 204:
          shift = 155;
          break;
        case 205:
          shift = 69;
          break;
        case 206:
          shift = 16;
          break;
        case 207:
          shift = 213;
          break;
        case 208:
          shift = 93;
          break;
        case 209:
          shift = 3;
          break;
        case 210:
          shift = 176;
          break;
        case 211:
          shift = 215;
          break;
        case 212:
          shift = 175;
          break;
        case 213:
          shift = 140;
          break;
        case 214:
          shift = 218;
          break;
        case 215:
          shift = 117;
          break;
        case 216:
          shift = 180;
          break;
        case 217:
          shift = 198;
          break;
        case 218:
          shift = 46;
          break;
        case 219:
          shift = 95;
          break;
        case 220:
          shift = 130;
          break;
        case 221:
          shift = 249;
          break;
        case 222:
          shift = 154;
          break;
        case 223:
          shift = 80;
          break;
        case 224:
          shift = 124;
          break;
        case 225:
          shift = 230;
          break;
        case 226:
          shift = 62;
          break;
        case 227:
          shift = 86;
          break;
        case 228:
          shift = 73;
          break;
        case 229:
          shift = 197;
          break;
        case 230:
          shift = 153;
          break;
        case 231:
          shift = 58;
          break;
        case 232:
          shift = 49;
          break;
        case 233:
          shift = 32;
          break;
        case 234:
          shift = 25;
          break;
        case 235:
          shift = 0;
          break;
        case 236:
          shift = 142;
          break;
        case 237:
          shift = 89;
          break;
        case 238:
          shift = 183;
          break;
        case 239:
          shift = 158;
          break;
        case 240:
          shift = 94;
          break;
        case 241:
          shift = 30;
          break;
        case 242:
          shift = 227;
          break;
        case 243:
          shift = 242;
          break;
        case 244:
          shift = 61;
          break;
        case 245:
          shift = 81;
          break;
        case 246:
          shift = 167;
          break;
        case 247:
          shift = 76;
          break;
        case 248:
          shift = 255;
          break;
        case 249:
          shift = 55;
          break;
        case 250:
          shift = 26;
          break;
        case 251:
          shift = 219;
          break;
        case 252:
          shift = 135;
          break;
        case 253:
          shift = 129;
          break;
        case 254:
          shift = 47;
          break;
        default:
          shift = 91;
          break;
      }
      int base = shift;
      int mixed;
      // Two 8-bit starting keys come from key ^ seed: the even key from its low byte and the odd
      // key from bits 8 to 15, each minus the base. For example, a low byte of 10 with a base of
      // 29 gives 10 - 29 = -19, which wraps to 237.
      int evenKey = ((mixed = key ^ seed) & 0xff) - base;
      // Adding 256 brings a negative difference back into the 0 to 255 range.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each key advances only on every other
      // char.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char c = chars[at];
        if (parity == 0) {
          chars[at] = (char) (c ^ evenKey);
          // After decoding a char, its key becomes an 8-bit right rotation by 3 XOR-ed with the
          // decoded char. For example, rotating 237 (0xED) gives 0xBD, which is then XOR-ed with
          // that char and masked to 8 bits.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning lets all callers share a single instance of each decoded string.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * Unchecked cast that rethrows any Throwable, checked ones included, without declaring it, using
   * Java's generic type erasure. The RuntimeException return type lets callers write `throw
   * sneakyThrow(t)`, which satisfies the compiler's reachability rules.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
