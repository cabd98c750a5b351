/*
 * Builds a Swing panel laid out as one GridBag column: a links area whose child is swapped by a
 * listener, a row of two buttons set 22 pixels below it, and vertical glue that keeps both at the
 * top. The constructor packs three integer parts into a 48-bit key and passes it with the adapter
 * to the superclass, while u_8 XORs its long key with fixed constants to get one subkey per
 * collaborator call. Most collaborators are reached through Method objects and get/set accessors,
 * and any InvocationTargetException is unwrapped and rethrown unchecked through rethrow. String
 * arguments come from d, which lazily decodes entries of g into the cache i, so the static
 * initializer must fill both arrays before d runs.
 */
package com.intellij.ide.u.z.h;

import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * The superclass is parameterized with the adapter type and receives the adapter and the packed
 * key from the constructor; u_8 overrides a hook of it and must return a non-null JPanel.
 */
class P extends H<com.intellij.ide.u.z.u.a> {
  private JButton W;

  /**
   * Filled once by the static initializer with the encoded entries; d reads an entry only the
   * first time its slot is requested.
   */
  private static final String[] g;
  /**
   * Cache of decoded strings with the same 16 slots as g; a null slot means d has not decoded that
   * entry yet, and d fills each slot at most once.
   */
  private static final String[] i;

  // Builds the encoded string table read by d(...)
  static {
    // Fixed capacity of 16: the number of chunks produced by both source passes together must not
    // exceed this, or the store into strings throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[16];
    int stringIndex = 0;
    String source = "";
    int sourceLength = source.length();
    // Length of the first chunk only; each later chunk length is read from the character that
    // follows the previous chunk in the source text.
    char chunk = 15;
    int offset = -1;
    int step = 42;
    int mode = -1;
    // Runs over the source as a sequence of length-prefixed chunks, decoding each into one table
    // entry, and leaves the loop only through the break taken at the end of the second pass.
    while (true) {
      // The pre-increment moves offset past the length character, so the substring starts at the
      // first payload character and spans exactly chunk characters.
      String chunkText = source.substring(++offset, offset + chunk);
      char[] chars = chunkText.toCharArray();
      int index = 0;
      do {
        // Each character is XORed with step combined with a mask that repeats every seven
        // positions, so index 8 uses the same mask as index 1; with step 42 and the index-1 mask
        // 65 the effective XOR value is 42 ^ 65 = 107.
        chars[index] = (char) (chars[index] ^ (step ^ (index % 7 != 0 ?
          (index % 7 != 1 ? (index % 7 != 2 ? (index % 7 != 3 ? (index % 7 != 4 ? (index % 7 != 5 ? 24 : 110) : 63) : 21) : 67) : 65) : 86)));
        ++index;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      strings[stringIndex++] = new String(chars).intern();
      // After consuming a chunk, offset points at the next length character; if it is still inside
      // the source, that character becomes the next chunk length and the loop continues.
      if ((offset += chunk) < sourceLength) {
        chunk = source.charAt(offset);
        continue;
      }
      // mode starts at -1, so the first time the source runs out control falls through to the
      // reset below; only after the second pass does it assign both tables and stop.
      if (mode == 0) {
        g = strings;
        i = new String[16];
        break;
      }
      // The second pass keeps stringIndex and the strings array, so its entries are appended after
      // those of the first pass, but it uses a new source, a first-chunk length of 6 and step 11.
      source = "";
      sourceLength = source.length();
      chunk = 6;
      offset = -1;
      step = 11;
      mode = 0;
    }
  }

  /**
   * Packs the parts into one long: keyHigh fills bits 32 and up, the low 16 bits of keyMiddle fill
   * bits 16 to 31, and the low 16 bits of keyLow fill bits 0 to 15. For keyHigh 1, keyMiddle 2 and
   * keyLow 3 the packed value is 0x100020003, which is then XORed with the constant before it
   * reaches the superclass.
   */
  P(@NotNull int keyHigh, @NotNull com.intellij.ide.u.z.u.a adapter, short keyMiddle, int keyLow) {
    super(requireAdapter(adapter),
          ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x5e659ce2b162L);
  }

  /**
   * Called inside the super(...) argument list so the null check runs before the superclass
   * constructor; Q(0) always ends by throwing, so a null adapter never reaches the superclass.
   */
  private static com.intellij.ide.u.z.u.a requireAdapter(com.intellij.ide.u.z.u.a adapter) {
    if (adapter == null) {
      Q(0);
    }
    return adapter;
  }

  // Collaborators are reached reflectively; every member is resolved from a numeric id and the derived key.
  @Override
  @NotNull
  JPanel u_8(long key) {
    // Every checked exception raised in the body, including ones unwrapped from reflective calls,
    // is caught at the end and passed to rethrow, so the method never declares throws clauses.
    try {
      // Each collaborator call gets its own subkey, the incoming key XORed with a distinct
      // constant; changing the incoming key changes every subkey and every id lookup below.
      long panelKey = key ^ 0x4a86e2e841b5L;
      long htmlPanelKey = key ^ 0x5f33168710cL;
      // Splits a subkey back into the three parts used by the constructor packing: bits 32 and up,
      // bits 16 to 31 and bits 0 to 15. For a subkey of 0x100020003 this yields 1, 2 and 3.
      int htmlKeyHigh = (int) (htmlPanelKey >>> 32);
      int htmlKeyMiddle = (int) (htmlPanelKey << 32 >>> 48);
      int htmlKeyLow = (int) (htmlPanelKey << 48 >>> 48);
      long messageKey = key ^ 0x73bc0cd0732cL;
      long buttonKey = key ^ 0x6158a1d56c82L;
      long sharingKey = key ^ 0x51eafc8cbc9dL;
      int sharingKeyHigh = (int) (sharingKey >>> 32);
      int sharingKeyMiddle = (int) (sharingKey << 32 >>> 48);
      int sharingKeyLow = (int) (sharingKey << 48 >>> 48);
      long installKey = key ^ 0x236587556feL;
      long listenerKey = key ^ 0x5208570c6614L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMiddle = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long extraButtonKey = key ^ 0x6b1edea35e1fL;
      long buttonRowKey = key ^ 0x2b947e6f122bL;
      long stateKey = key ^ 0x74a638aa18ccL;
      long wrapperKey = key ^ 0x7cb2fd5f767eL;
      int wrapperKeyHigh = (int) (wrapperKey >>> 32);
      int wrapperKeyMiddle = (int) (wrapperKey << 32 >>> 48);
      int wrapperKeyLow = (int) (wrapperKey << 48 >>> 48);
      long optionsKey = key ^ 0x72301db2cc20L;
      long resultKey = key ^ 0x60b46c7916eaL;
      // Kept for the checks further down; when this array is non-null the state lookup and
      // wrapped-panel branch are skipped.
      com.intellij.ide.u.l[] flags = K.u();

      // The GridBagLayout is passed through the argument array, so the panel returned by the
      // reflective factory already uses the column layout the GridBag constraints below rely on.
      Object[] mainArgs = com.jetbrains.codeWithMe.model.a.a(panelKey, new GridBagLayout());
      Method createMain = com.jetbrains.codeWithMe.model.a.d(-6616772117605361044L, key);
      JBPanel mainResult;
      try {
        // A null receiver means the resolved Method must be static; an instance method here would
        // throw NullPointerException before the target runs.
        mainResult = (JBPanel) createMain.invoke(null, mainArgs);
      }
      catch (InvocationTargetException e) {
        // Replaces the reflection wrapper with the exception the target actually threw, so the
        // outer catch rethrows the original cause.
        throw e.getTargetException();
      }
      JBPanel main = mainResult;
      // Every cell added with these defaults fills both directions, sticks to the top-left and
      // shares extra width, so each row stretches to the panel width.
      GridBag bag = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      Object[] htmlArgs = com.jetbrains.codeWithMe.model.a.a(htmlKeyHigh, (short) htmlKeyMiddle, htmlKeyLow);
      Method createHtml = com.jetbrains.codeWithMe.model.a.d(-6487939716512609786L, key);
      JPanel htmlResult;
      try {
        htmlResult = (JPanel) createHtml.invoke(this, htmlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel htmlPanel = htmlResult;

      // Only the low 32 bits of key reach d, so the chosen string depends on the int cast of the
      // key, not on its upper bits.
      Object[] firstTextArgs = com.jetbrains.codeWithMe.model.a.a(d(980927880 + 32092, 980927880 + 16268, (int) key), messageKey,
                                                                  new Object[0]);
      Method firstMessage = com.jetbrains.codeWithMe.model.a.d(-6354578575178246041L, key);
      Object firstText;
      try {
        firstText = firstMessage.invoke(null, firstTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondTextArgs = com.jetbrains.codeWithMe.model.a.a(d(980927880 + 32093, 980927880 + (char) -25405, (int) key),
                                                                   messageKey, new Object[0]);
      Method secondMessage = com.jetbrains.codeWithMe.model.a.d(-6354578575178246041L, key);
      Object secondText;
      try {
        secondText = secondMessage.invoke(null, secondTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The adapter is read once here and captured by the Supplier below; later reads of the same
      // field id fetch it again rather than reuse this local.
      com.intellij.ide.u.z.u.a adapter =
        (com.intellij.ide.u.z.u.a) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L, key).get(this);
      Object[] prepareArgs = com.jetbrains.codeWithMe.model.a.a(adapter);
      Method prepare = com.jetbrains.codeWithMe.model.a.d(-6614481837839995251L, key);
      try {
        prepare.invoke(null, prepareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonArgs = com.jetbrains.codeWithMe.model.a.a(firstText, secondText,
                                                               (Supplier<CompletionStage>) () -> adapter.z(), buttonKey);
      Method createButton = com.jetbrains.codeWithMe.model.a.d(-6539120271670849524L, key);
      Object button;
      try {
        button = createButton.invoke(this, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The created button is stored into an instance field through the accessor; the install call
      // and the button row both read it back from that field, so this store must come first.
      com.jetbrains.codeWithMe.model.a.c(-6487721180723906678L, key).set(this, button);

      // Constructed with the sharing subkey split into its three parts and with the adapter read
      // fresh from the field; the listener below can place this panel into the links area.
      d sharingPanel = new d(this, sharingKeyHigh,
                             (com.intellij.ide.u.z.u.a) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L, key).get(this),
                             (short) sharingKeyMiddle, sharingKeyLow);
      // Receives the adapter and the button just stored, both read through field accessors, so it
      // sees the same objects the rest of the method uses.
      Object[] installArgs = com.jetbrains.codeWithMe.model.a.a(installKey,
                                                                (com.intellij.ide.u.z.u.a) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L, key).get(this),
                                                                com.jetbrains.codeWithMe.model.a.c(-6487721180723906678L, key).get(this));
      Method install = com.jetbrains.codeWithMe.model.a.d(-6720260015705593352L, key);
      try {
        install.invoke(null, installArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Created with a BorderLayout so the listener can place a single child under a string
      // constraint, and added as the first GridBag row.
      Object[] linksArgs = com.jetbrains.codeWithMe.model.a.a(panelKey, new BorderLayout());
      Method createLinks = com.jetbrains.codeWithMe.model.a.d(-6616772117605361044L, key);
      JBPanel linksResult;
      try {
        linksResult = (JBPanel) createLinks.invoke(null, linksArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel linksPanel = linksResult;
      main.add(linksPanel, bag.nextLine());

      com.intellij.ide.u.z.u.a listenerAdapter =
        (com.intellij.ide.u.z.u.a) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L, key).get(this);
      // The Consumer is registered on the adapter read just above and runs on every later
      // notification, not only once during construction.
      Object[] listenerArgs = com.jetbrains.codeWithMe.model.a.a(listenerKeyHigh,
                                                                 com.jetbrains.codeWithMe.model.a.c(-6572363266660439919L, key).get(null),
                                                                 com.jetbrains.codeWithMe.model.a.c(-6508773161723310028L, key).get(null),
                                                                 (short) listenerKeyMiddle, listenerKeyLow,
                                                                 (Consumer<Pair>) pair -> {
        // Exceptions from the reflective status call cannot leave a Consumer as checked
        // exceptions, so they are caught and passed to rethrow.
        try {
          // Uses its own fixed key instead of the method key, so the ids resolved inside the
          // listener do not vary with the key passed to u_8.
          long lambdaKey = 124717970657457L;
          long statusKey = lambdaKey ^ 0x7c6ced23082L;
          com.intellij.ide.u.l[] lambdaFlags = K.u();
          // Clearing first means each notification replaces whatever the previous one added; when
          // nothing is added below, the links area stays empty.
          linksPanel.removeAll();
          com.intellij.ide.u.z.u.e item = (com.intellij.ide.u.z.u.e) pair.first;
          // pair.first is cast to the item type and pair.second to Boolean; either cast throws
          // ClassCastException if the notifier sends other types.
          Boolean enabled = (Boolean) pair.second;
          Object[] statusArgs = com.jetbrains.codeWithMe.model.a.a(statusKey);
          Method statusMethod = com.jetbrains.codeWithMe.model.a.d(-7871934907347028438L, lambdaKey);
          Object statusResult;
          try {
            statusResult = statusMethod.invoke(item, statusArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          com.intellij.ide.consentdialog.D status = (com.intellij.ide.consentdialog.D) statusResult;
          // When the array is non-null the listener returns here, after the links panel was
          // already cleared and without revalidate or repaint.
          if (lambdaFlags != null) {
            return;
          }
          if (status != null) {
            JPanel targetPanel;
            // Compared by reference with a static field value, so only that exact instance selects
            // the sharing panel.
            if (status == (com.intellij.ide.consentdialog.D) com.jetbrains.codeWithMe.model.a.c(-7857577533624611009L, lambdaKey).get(null)
                && lambdaFlags == null) {
              targetPanel = sharingPanel;
            }
            else {
              // Any other status shows the HTML panel only when enabled is true; a null enabled
              // Boolean throws NullPointerException on unboxing here.
              targetPanel = enabled.booleanValue() ? htmlPanel : null;
            }
            if (lambdaFlags != null || targetPanel != null) {
              // Because the listener returned earlier when lambdaFlags was non-null, this point is
              // reached only with a non-null targetPanel and the container is always linksPanel.
              JPanel container = lambdaFlags == null ? linksPanel : targetPanel;
              // The constraint string comes from d and selects the BorderLayout region that holds
              // the single child.
              container.add(targetPanel, d(-710268330 + -(char) -19086, 710399400 - (char) -8570, (int) lambdaKey));
            }
          }
          // Swing does not lay out again after children are removed or added, so revalidate and
          // repaint are needed for the swap to show.
          revalidate();
          repaint();
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // Invoked on the adapter instance read earlier, so the resolved Method must be an instance
      // method of that object.
      Method addListener = com.jetbrains.codeWithMe.model.a.d(-6616238685839735487L, key);
      try {
        addListener.invoke(listenerAdapter, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The button stored into the field earlier and a second button created here form the two
      // entries passed to the row factory, in that order.
      JComponent[] components = new JComponent[2];
      components[0] = (JButton) com.jetbrains.codeWithMe.model.a.c(-6487721180723906678L, key).get(this);
      Object[] extraButtonArgs = com.jetbrains.codeWithMe.model.a.a(extraButtonKey);
      Method createExtraButton = com.jetbrains.codeWithMe.model.a.d(-6606820996345100521L, key);
      JButton extraButton;
      try {
        extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = extraButton;
      Object[] rowArgs = com.jetbrains.codeWithMe.model.a.a(buttonRowKey, components);
      Method createRow = com.jetbrains.codeWithMe.model.a.d(-6623745604645665049L, key);
      JComponent row;
      try {
        row = (JComponent) createRow.invoke(null, rowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // nextLine puts the row below the links area, and insetTop(22) leaves a 22-pixel gap above
      // it.
      main.add(row, bag.nextLine().insetTop(22));
      // The glue takes all extra vertical space with weighty 1.0, pushing the links area and
      // button row to the top of the panel.
      main.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());

      // For a key of zero or below, owner stays this panel itself; otherwise it is replaced by a
      // field value read below.
      Object owner = this;
      // The state check and wrapped branch run only for a positive key with a null flags array.
      if (key > 0L) {
        if (flags == null) {
          com.intellij.ide.u.z.u.a stateAdapter =
            (com.intellij.ide.u.z.u.a) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L, key).get(owner);
          Object[] stateArgs = com.jetbrains.codeWithMe.model.a.a(stateKey);
          Method stateMethod = com.jetbrains.codeWithMe.model.a.d(-6720454027034131738L, key);
          boolean wrapped;
          try {
            // The reflective result is unboxed to boolean, so a null result throws
            // NullPointerException here.
            wrapped = (Boolean) stateMethod.invoke(stateAdapter, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When the state call returns true, the method returns a wrapped panel built around main
          // and does not reach the options and result factory below.
          if (wrapped) {
            com.intellij.ide.u.z.u.g wrapperAdapter =
              (com.intellij.ide.u.z.u.g) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L, key).get(this);
            // Title and description text come from the same reflective lookup used for the button
            // texts, with slot ids taken from d.
            Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(d(980927880 + 32094, -980927880 + -(char) -21420, (int) key),
                                                                    messageKey, new Object[0]);
            Method titleMessage = com.jetbrains.codeWithMe.model.a.d(-6354578575178246041L, key);
            Object title;
            try {
              title = titleMessage.invoke(null, titleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] descriptionArgs = com.jetbrains.codeWithMe.model.a.a(d(980927880 + 32095, 980927880 + (char) -20388, (int) key),
                                                                          messageKey, new Object[0]);
            Method descriptionMessage = com.jetbrains.codeWithMe.model.a.d(-6354578575178246041L, key);
            Object description;
            try {
              description = descriptionMessage.invoke(null, descriptionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // main is handed to the wrapper together with the title, description and the wrapper
            // subkey split into three parts; the wrapper call receives this as its target.
            Object[] wrapperArgs = com.jetbrains.codeWithMe.model.a.a(wrapperKeyHigh, wrapperAdapter, main, title, false, description,
                                                                      false, (short) wrapperKeyMiddle, null, wrapperKeyLow, true);
            Method wrap = com.jetbrains.codeWithMe.model.a.d(-6615846442571526562L, key);
            t wrappedPanel;
            try {
              wrappedPanel = (t) wrap.invoke(this, wrapperArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A non-null wrapped panel is returned directly; the error call below runs only when
            // the wrapper returned null.
            if (wrappedPanel != null) {
              return wrappedPanel;
            }
            // The code 1 passed here matches the index Q treats as a return-value case; if the
            // call returns normally, the null wrapped panel is still returned below.
            Object[] errorArgs = com.jetbrains.codeWithMe.model.a.a(1);
            Method reportError = com.jetbrains.codeWithMe.model.a.d(-6720333982214205162L, key);
            try {
              reportError.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return wrappedPanel;
          }
          // Both paths through this branch leave owner as this, so the line below reads the same
          // field from this panel whether or not the state check ran.
          owner = this;
        }
        // For a positive key, owner becomes the value of a field read from this panel and is
        // passed to the result factory instead of the panel.
        owner = com.jetbrains.codeWithMe.model.a.c(-6616176997247808917L, key).get(owner);
      }

      // Reads the same field id as the earlier adapter reads but casts the value to g, so the
      // stored object must also be a g or a ClassCastException is thrown.
      com.intellij.ide.u.z.u.g resultAdapter =
        (com.intellij.ide.u.z.u.g) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L, key).get(this);
      Object[] optionsArgs = com.jetbrains.codeWithMe.model.a.a(optionsKey,
                                                                (com.intellij.ide.u.z.u.a) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L, key).get(this));
      Method createOptions = com.jetbrains.codeWithMe.model.a.d(-6720142751055891201L, key);
      Object options;
      try {
        options = createOptions.invoke(null, optionsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // main is passed twice together with the options object, owner, the adapter, a null and
      // false; the factory is static since the receiver is null.
      Object[] resultArgs = com.jetbrains.codeWithMe.model.a.a(resultKey, owner, resultAdapter, main, main, options, null, false);
      Method createResult = com.jetbrains.codeWithMe.model.a.d(-6535328330144176492L, key);
      t result;
      try {
        result = (t) createResult.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The null check applies only for a positive key; with any other key a null result is
      // returned unchanged.
      if (key > 0L && result == null) {
        Object[] errorArgs = com.jetbrains.codeWithMe.model.a.a(2);
        Method reportError = com.jetbrains.codeWithMe.model.a.d(-6720333982214205162L, key);
        try {
          reportError.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      // rethrow throws the caught Throwable as it is, so callers see the original exception type
      // rather than a wrapper.
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent u(@NotNull long key, @NotNull com.intellij.ide.u.z.u.a adapter) {
    // Builds a panel that shows one component at its preferred size in the top-left corner, with
    // the remaining space left empty on both axes.
    try {
      long panelKey = key ^ 0x3214ac555828L;
      long componentKey = key ^ 0x67cc7f05066eL;
      int componentKeyHigh = (int) (componentKey >>> 32);
      int componentKeyMiddle = (int) (componentKey << 32 >>> 48);
      int componentKeyLow = (int) (componentKey << 48 >>> 48);
      // A null adapter triggers a reflective call with code 3, the same code Q treats as an
      // argument case; if that call returns, the method goes on with the null adapter.
      if (adapter == null) {
        Object[] errorArgs = com.jetbrains.codeWithMe.model.a.a(3);
        Method reportError = com.jetbrains.codeWithMe.model.a.d(7970493832583191862L, key);
        try {
          reportError.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The panel is created without a layout argument because a GroupLayout bound to this panel
      // replaces its layout just below.
      Object[] panelArgs = com.jetbrains.codeWithMe.model.a.a(panelKey);
      Method createPanel = com.jetbrains.codeWithMe.model.a.d(7498027851753690943L, key);
      JBPanel created;
      try {
        created = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel panel = created;

      // A GroupLayout must be built for the same container it lays out, so it is created from the
      // panel and then installed on it.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      // The groups are installed while still empty; the layout keeps the group objects, so
      // components added to them afterward still take part in layout.
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] componentArgs = com.jetbrains.codeWithMe.model.a.a(componentKeyHigh, adapter, (short) componentKeyMiddle, componentKeyLow);
      Method createComponent = com.jetbrains.codeWithMe.model.a.d(7970725407324838733L, key);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(null, componentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A maximum of PREFERRED_SIZE stops the component from growing past its preferred size, and
      // the following gap from 0 to Short.MAX_VALUE absorbs all extra space.
      horizontalGroup.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      // The vertical group repeats the horizontal arrangement, so extra height also goes to the
      // gap below the component.
      verticalGroup.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      if (key > 0L && panel == null) {
        Object[] errorArgs = com.jetbrains.codeWithMe.model.a.a(4);
        Method reportError = com.jetbrains.codeWithMe.model.a.d(7970493832583191862L, key);
        try {
          reportError.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returns the panel holding the component; the component itself is reachable only through
      // the panel.
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JPanel h(int keyHigh, short keyMiddle, int keyLow) {
    // Rebuilds the same 48-bit key that u_8 split into three parts; for keyHigh 1, keyMiddle 2 and
    // keyLow 3 it gives 0x100020003.
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x4f75d38030b9L;
      long listenerKey = key ^ 0x673961df6a4fL;
      Object[] panelArgs = com.jetbrains.codeWithMe.model.a.a(panelKey, new BorderLayout());
      Method createPanel = com.jetbrains.codeWithMe.model.a.d(-3089322955733980320L, key);
      JPanel created;
      try {
        created = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel htmlPanel = created;
      // The editor pane comes from the platform HTML viewer builder and is filled by the listener
      // below; until the first notification it shows whatever text the builder set.
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();

      com.intellij.ide.u.z.u.a adapter =
        (com.intellij.ide.u.z.u.a) com.jetbrains.codeWithMe.model.a.c(-3089252938091987273L, key).get(this);
      // The Consumer receives text, formats it through a service obtained on each call and puts
      // the result into the pane, so every notification replaces the displayed content.
      Object[] listenerArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-3089015887879295451L, key).get(null),
                                                                 listenerKey, (Consumer<String>) text -> {
        try {
          // A fixed key independent of the method key, so the three lookups inside the listener
          // resolve the same members on every call.
          long lambdaKey = 59572715152278L;
          long serviceKey = lambdaKey ^ 0x433cf3e75ad1L;
          long formatterKey = lambdaKey ^ 0x45f3d35a59d4L;
          long formatKey = lambdaKey ^ 0x11fdc115ecb0L;
          Object[] serviceArgs = com.jetbrains.codeWithMe.model.a.a(serviceKey);
          Method getService = com.jetbrains.codeWithMe.model.a.d(7125539727999799224L, lambdaKey);
          Object service;
          try {
            // The service is fetched on every notification rather than cached, and the formatter
            // is then obtained from that service instance.
            service = getService.invoke(null, serviceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatterArgs = com.jetbrains.codeWithMe.model.a.a(formatterKey);
          Method getFormatter = com.jetbrains.codeWithMe.model.a.d(7066846435867559205L, lambdaKey);
          Object formatter;
          try {
            formatter = getFormatter.invoke(service, formatterArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = com.jetbrains.codeWithMe.model.a.a(formatKey, text);
          Method format = com.jetbrains.codeWithMe.model.a.d(7466757663132446640L, lambdaKey);
          String htmlText;
          try {
            // The formatter must return a String; any other type throws ClassCastException before
            // the pane is touched.
            htmlText = (String) format.invoke(formatter, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // setText replaces the whole document, so text from earlier notifications is not kept.
          htmlPane.setText(htmlText);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method addListener = com.jetbrains.codeWithMe.model.a.d(-3035689471162320819L, key);
      try {
        addListener.invoke(adapter, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The pane goes into the BorderLayout panel under a constraint string from d; adding it
      // after registering the listener still works because the listener only keeps a reference to
      // the pane.
      htmlPanel.add(htmlPane, d(185595120 + 16124, -185595120 + -(char) -32137, (int) key));
      // The check uses only the high part of the key, so it runs for a positive keyHigh regardless
      // of the other two parts.
      if (keyHigh > 0 && htmlPanel == null) {
        Object[] errorArgs = com.jetbrains.codeWithMe.model.a.a(5);
        Method reportError = com.jetbrains.codeWithMe.model.a.d(-3192887026872836070L, key);
        try {
          reportError.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The returned panel contains only the pane; the listener keeps updating that pane after
      // this method returns.
      return htmlPanel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the error for a violated @NotNull contract: parameters (0, 3) or return values (1, 2, 4, 5).
  private static void Q(int index) {
    // Fixed key for every d call in this method, so the selected format and argument strings
    // depend only on index and the flags array.
    long key = 57029521478257L;
    final com.intellij.ide.u.l[] flags = K.u();
    // Indices 1, 2, 4 and 5 produce IllegalStateException; every other index, such as 0 and 3,
    // produces IllegalArgumentException.
    boolean stateError = index == 1 || index == 2 || index == 4 || index == 5;
    String format = stateError ?
      d(-945670050 + -(char) -15816, 945670050 + (char) -11199, (int) key) :
      d(-945670050 + -(char) -15817, 945801120 - (char) -5965, (int) key);
    // With a null flags array the argument array has 2 slots for state errors and 3 for argument
    // errors; index 4 gives 2 slots and index 3 gives 3.
    int size = flags != null ?
      index :
      stateError ? 2 : 3;
    Object[] args = new Object[size];
    // The first format argument is chosen only by the kind of error, the same split that picks the
    // format string.
    if (flags == null) {
      args[0] = stateError ?
        d(-945670050 + -(char) -15818, 945670050 + (char) -4421, (int) key) :
        d(-945670050 + -(char) -15819, -945801120 - -(char) -5502, (int) key);
    }
    // The second argument depends on the exact index: 1 and 2 share one string, 4 and 5 each have
    // their own, and 0 and 3 share the final branch.
    if (index == 1 || index == 2) {
      args[1] = d(-945670050 + -(char) -15820, -945670050 + -(char) -4645, (int) key);
      if (flags != null) {
        args[1] = d(-945670050 + -(char) -15823, 945801120 - (char) -4131, (int) key);
        args[1] = d(-945670050 + -(char) -15822, 945801120 - (char) -3559, (int) key);
      }
    }
    else if (index == 4) {
      args[1] = d(-945670050 + -(char) -15823, 945801120 - (char) -4131, (int) key);
      if (flags != null) {
        args[1] = d(-945670050 + -(char) -15822, 945801120 - (char) -3559, (int) key);
      }
    }
    else if (index == 5) {
      args[1] = d(-945670050 + -(char) -15822, 945801120 - (char) -3559, (int) key);
    }
    else {
      args[1] = d(-945670050 + -(char) -15821, -945670050 + -(char) -8847, (int) key);
      if (flags != null) {
        args[1] = d(-945670050 + -(char) -15820, -945670050 + -(char) -4645, (int) key);
        args[1] = d(-945670050 + -(char) -15823, 945801120 - (char) -4131, (int) key);
        args[1] = d(-945670050 + -(char) -15822, 945801120 - (char) -3559, (int) key);
      }
    }
    // Only argument errors fill a third slot when flags is null, which matches the 3-slot array
    // allocated for them; state errors stop at two.
    if (stateError) {
      if (flags != null) {
        args[2] = d(-945670050 + -(char) -15824, -945670050 + -(char) -6421, (int) key);
      }
    }
    else if (index == 3) {
      args[2] = d(-945670050 + -(char) -15824, -945670050 + -(char) -6421, (int) key);
    }
    else {
      args[2] = d(-945670050 + -(char) -15825, 945670050 + (char) -14352, (int) key);
      if (flags != null) {
        args[2] = d(-945670050 + -(char) -15824, -945670050 + -(char) -6421, (int) key);
      }
    }
    // String.format fills the chosen format with the arguments in order; the thrown exception
    // carries the resulting text as its message.
    String message = String.format(format, args);
    throw stateError ? new IllegalStateException(message) : new IllegalArgumentException(message);
  }

  /**
   * Returns the decoded string for one slot, decoding it on first request and serving the cached
   * copy from i afterwards.
   */
  private static String d(int slotKey, int cipherKey, int key) {
    // Only the low 16 bits of slotKey ^ key ^ 0xffffe450 select the slot, and the result must fall
    // in 0 to 15 because g and i have 16 slots.
    int index = (slotKey ^ key ^ 0xffffe450) & 0xffff;
    // The cache check means a slot is decoded once; later calls skip the work even if they pass a
    // different cipherKey.
    if (i[index] == null) {
      char[] chars = g[index].toCharArray();
      int delta = 0;
      // The low byte of the first encoded character picks a delta from a fixed 256-entry table
      // that maps each byte value to one delta.
      switch (chars[0] & 255) {
        case 255: {
          delta = 84;
          break;
        }
        case 254: {
          delta = 26;
          break;
        }
        case 253: {
          delta = 175;
          break;
        }
        case 252: {
          delta = 232;
          break;
        }
        case 251: {
          delta = 126;
          break;
        }
        case 250: {
          delta = 149;
          break;
        }
        case 249: {
          delta = 180;
          break;
        }
        case 248: {
          delta = 68;
          break;
        }
        case 247: {
          delta = 248;
          break;
        }
        case 246: {
          delta = 220;
          break;
        }
        case 245: {
          delta = 202;
          break;
        }
        case 244: {
          delta = 21;
          break;
        }
        case 243: {
          delta = 64;
          break;
        }
        case 242: {
          delta = 100;
          break;
        }
        case 241: {
          delta = 125;
          break;
        }
        case 240: {
          delta = 124;
          break;
        }
        case 239: {
          delta = 219;
          break;
        }
        case 238: {
          delta = 36;
          break;
        }
        case 237: {
          delta = 111;
          break;
        }
        case 236: {
          delta = 203;
          break;
        }
        case 235: {
          delta = 115;
          break;
        }
        case 234: {
          delta = 150;
          break;
        }
        case 233: {
          delta = 15;
          break;
        }
        case 232: {
          delta = 57;
          break;
        }
        case 231: {
          delta = 14;
          break;
        }
        case 230: {
          delta = 93;
          break;
        }
        case 229: {
          delta = 128;
          break;
        }
        case 228: {
          delta = 42;
          break;
        }
        case 227: {
          delta = 193;
          break;
        }
        case 226: {
          delta = 195;
          break;
        }
        case 225: {
          delta = 45;
          break;
        }
        case 224: {
          delta = 162;
          break;
        }
        case 223: {
          delta = 80;
          break;
        }
        case 222: {
          delta = 133;
          break;
        }
        case 221: {
          delta = 228;
          break;
        }
        case 220: {
          delta = 230;
          break;
        }
        case 219: {
          delta = 66;
          break;
        }
        case 218: {
          delta = 131;
          break;
        }
        case 217: {
          delta = 39;
          break;
        }
        case 216: {
          delta = 143;
          break;
        }
        case 215: {
          delta = 89;
          break;
        }
        case 214: {
          delta = 85;
          break;
        }
        case 213: {
          delta = 201;
          break;
        }
        case 212: {
          delta = 190;
          break;
        }
        case 211: {
          delta = 160;
          break;
        }
        case 210: {
          delta = 159;
          break;
        }
        case 209: {
          delta = 148;
          break;
        }
        case 208: {
          delta = 37;
          break;
        }
        case 207: {
          delta = 73;
          break;
        }
        case 206: {
          delta = 30;
          break;
        }
        case 205: {
          delta = 241;
          break;
        }
        case 204: {
          delta = 226;
          break;
        }
        case 203: {
          delta = 194;
          break;
        }
        case 202: {
          delta = 237;
          break;
        }
        case 201: {
          delta = 206;
          break;
        }
        case 200: {
          delta = 82;
          break;
        }
        case 199: {
          delta = 67;
          break;
        }
        case 198: {
          delta = 188;
          break;
        }
        case 197: {
          delta = 22;
          break;
        }
        case 196: {
          delta = 211;
          break;
        }
        case 195: {
          delta = 99;
          break;
        }
        case 194: {
          delta = 38;
          break;
        }
        case 193: {
          delta = 49;
          break;
        }
        case 192: {
          delta = 101;
          break;
        }
        case 191: {
          delta = 214;
          break;
        }
        case 190: {
          delta = 10;
          break;
        }
        case 189: {
          delta = 25;
          break;
        }
        case 188: {
          delta = 235;
          break;
        }
        case 187: {
          delta = 110;
          break;
        }
        case 186: {
          delta = 83;
          break;
        }
        case 185: {
          delta = 225;
          break;
        }
        case 184: {
          delta = 141;
          break;
        }
        case 183: {
          delta = 164;
          break;
        }
        case 182: {
          delta = 87;
          break;
        }
        case 181: {
          delta = 106;
          break;
        }
        case 180: {
          delta = 130;
          break;
        }
        case 179: {
          delta = 185;
          break;
        }
        case 178: {
          delta = 50;
          break;
        }
        case 177: {
          delta = 212;
          break;
        }
        case 176: {
          delta = 31;
          break;
        }
        case 175: {
          delta = 18;
          break;
        }
        case 174: {
          delta = 250;
          break;
        }
        case 173: {
          delta = 238;
          break;
        }
        case 172: {
          delta = 144;
          break;
        }
        case 171: {
          delta = 198;
          break;
        }
        case 170: {
          delta = 254;
          break;
        }
        case 169: {
          delta = 170;
          break;
        }
        case 168: {
          delta = 102;
          break;
        }
        case 167: {
          delta = 58;
          break;
        }
        case 166: {
          delta = 92;
          break;
        }
        case 165: {
          delta = 224;
          break;
        }
        case 164: {
          delta = 207;
          break;
        }
        case 163: {
          delta = 240;
          break;
        }
        case 162: {
          delta = 97;
          break;
        }
        case 161: {
          delta = 113;
          break;
        }
        case 160: {
          delta = 251;
          break;
        }
        case 159: {
          delta = 95;
          break;
        }
        case 158: {
          delta = 132;
          break;
        }
        case 157: {
          delta = 163;
          break;
        }
        case 156: {
          delta = 154;
          break;
        }
        case 155: {
          delta = 122;
          break;
        }
        case 154: {
          delta = 215;
          break;
        }
        case 153: {
          delta = 27;
          break;
        }
        case 152: {
          delta = 6;
          break;
        }
        case 151: {
          delta = 34;
          break;
        }
        case 150: {
          delta = 1;
          break;
        }
        case 149: {
          delta = 199;
          break;
        }
        case 148: {
          delta = 91;
          break;
        }
        case 147: {
          delta = 11;
          break;
        }
        case 146: {
          delta = 168;
          break;
        }
        case 145: {
          delta = 109;
          break;
        }
        case 144: {
          delta = 9;
          break;
        }
        case 143: {
          delta = 139;
          break;
        }
        case 142: {
          delta = 74;
          break;
        }
        case 141: {
          delta = 255;
          break;
        }
        case 140: {
          delta = 51;
          break;
        }
        case 139: {
          delta = 3;
          break;
        }
        case 138: {
          delta = 192;
          break;
        }
        case 137: {
          delta = 71;
          break;
        }
        case 136: {
          delta = 54;
          break;
        }
        case 135: {
          delta = 205;
          break;
        }
        case 134: {
          delta = 53;
          break;
        }
        case 133: {
          delta = 151;
          break;
        }
        case 132: {
          delta = 247;
          break;
        }
        case 131: {
          delta = 5;
          break;
        }
        case 130: {
          delta = 12;
          break;
        }
        case 129: {
          delta = 204;
          break;
        }
        case 128: {
          delta = 65;
          break;
        }
        case 127: {
          delta = 165;
          break;
        }
        case 126: {
          delta = 8;
          break;
        }
        case 125: {
          delta = 229;
          break;
        }
        case 124: {
          delta = 246;
          break;
        }
        case 123: {
          delta = 236;
          break;
        }
        case 122: {
          delta = 119;
          break;
        }
        case 121: {
          delta = 244;
          break;
        }
        case 120: {
          delta = 249;
          break;
        }
        case 119: {
          delta = 182;
          break;
        }
        case 118: {
          delta = 135;
          break;
        }
        case 117: {
          delta = 239;
          break;
        }
        case 116: {
          delta = 70;
          break;
        }
        case 115: {
          delta = 137;
          break;
        }
        case 114: {
          delta = 243;
          break;
        }
        case 113: {
          delta = 118;
          break;
        }
        case 112: {
          delta = 223;
          break;
        }
        case 111: {
          delta = 72;
          break;
        }
        case 110: {
          delta = 78;
          break;
        }
        case 109: {
          delta = 107;
          break;
        }
        case 108: {
          delta = 173;
          break;
        }
        case 107: {
          delta = 33;
          break;
        }
        case 106: {
          delta = 56;
          break;
        }
        case 105: {
          delta = 59;
          break;
        }
        case 104: {
          delta = 155;
          break;
        }
        case 103: {
          delta = 196;
          break;
        }
        case 102: {
          delta = 176;
          break;
        }
        case 101: {
          delta = 62;
          break;
        }
        case 100: {
          delta = 114;
          break;
        }
        case 99: {
          delta = 0;
          break;
        }
        case 98: {
          delta = 187;
          break;
        }
        case 97: {
          delta = 90;
          break;
        }
        case 96: {
          delta = 140;
          break;
        }
        case 95: {
          delta = 197;
          break;
        }
        case 94: {
          delta = 13;
          break;
        }
        case 93: {
          delta = 123;
          break;
        }
        case 92: {
          delta = 2;
          break;
        }
        case 91: {
          delta = 210;
          break;
        }
        case 90: {
          delta = 142;
          break;
        }
        case 89: {
          delta = 221;
          break;
        }
        case 88: {
          delta = 208;
          break;
        }
        case 87: {
          delta = 171;
          break;
        }
        case 86: {
          delta = 136;
          break;
        }
        case 85: {
          delta = 217;
          break;
        }
        case 84: {
          delta = 169;
          break;
        }
        case 83: {
          delta = 47;
          break;
        }
        case 82: {
          delta = 222;
          break;
        }
        case 81: {
          delta = 200;
          break;
        }
        case 80: {
          delta = 32;
          break;
        }
        case 79: {
          delta = 28;
          break;
        }
        case 78: {
          delta = 61;
          break;
        }
        case 77: {
          delta = 20;
          break;
        }
        case 76: {
          delta = 29;
          break;
        }
        case 75: {
          delta = 88;
          break;
        }
        case 74: {
          delta = 177;
          break;
        }
        case 73: {
          delta = 158;
          break;
        }
        case 72: {
          delta = 166;
          break;
        }
        case 71: {
          delta = 17;
          break;
        }
        case 70: {
          delta = 105;
          break;
        }
        case 69: {
          delta = 35;
          break;
        }
        case 68: {
          delta = 209;
          break;
        }
        case 67: {
          delta = 178;
          break;
        }
        case 66: {
          delta = 253;
          break;
        }
        case 65: {
          delta = 184;
          break;
        }
        case 64: {
          delta = 120;
          break;
        }
        case 63: {
          delta = 24;
          break;
        }
        case 62: {
          delta = 76;
          break;
        }
        case 61: {
          delta = 60;
          break;
        }
        case 60: {
          delta = 161;
          break;
        }
        case 59: {
          delta = 19;
          break;
        }
        case 58: {
          delta = 216;
          break;
        }
        case 57: {
          delta = 153;
          break;
        }
        case 56: {
          delta = 233;
          break;
        }
        case 55: {
          delta = 134;
          break;
        }
        case 54: {
          delta = 172;
          break;
        }
        case 53: {
          delta = 40;
          break;
        }
        case 52: {
          delta = 252;
          break;
        }
        case 51: {
          delta = 218;
          break;
        }
        case 50: {
          delta = 52;
          break;
        }
        case 49: {
          delta = 94;
          break;
        }
        case 48: {
          delta = 183;
          break;
        }
        case 47: {
          delta = 242;
          break;
        }
        case 46: {
          delta = 117;
          break;
        }
        case 45: {
          delta = 234;
          break;
        }
        case 44: {
          delta = 167;
          break;
        }
        case 43: {
          delta = 181;
          break;
        }
        case 42: {
          delta = 157;
          break;
        }
        case 41: {
          delta = 86;
          break;
        }
        case 40: {
          delta = 189;
          break;
        }
        case 39: {
          delta = 127;
          break;
        }
        case 38: {
          delta = 98;
          break;
        }
        case 37: {
          delta = 4;
          break;
        }
        case 36: {
          delta = 104;
          break;
        }
        case 35: {
          delta = 75;
          break;
        }
        case 34: {
          delta = 43;
          break;
        }
        case 33: {
          delta = 245;
          break;
        }
        case 32: {
          delta = 55;
          break;
        }
        case 31: {
          delta = 227;
          break;
        }
        case 30: {
          delta = 138;
          break;
        }
        case 29: {
          delta = 7;
          break;
        }
        case 28: {
          delta = 121;
          break;
        }
        case 27: {
          delta = 44;
          break;
        }
        case 26: {
          delta = 63;
          break;
        }
        case 25: {
          delta = 96;
          break;
        }
        case 24: {
          delta = 46;
          break;
        }
        case 23: {
          delta = 231;
          break;
        }
        case 22: {
          delta = 16;
          break;
        }
        case 21: {
          delta = 186;
          break;
        }
        case 20: {
          delta = 156;
          break;
        }
        case 19: {
          delta = 174;
          break;
        }
        case 18: {
          delta = 108;
          break;
        }
        case 17: {
          delta = 103;
          break;
        }
        case 16: {
          delta = 48;
          break;
        }
        case 15: {
          delta = 112;
          break;
        }
        case 14: {
          delta = 79;
          break;
        }
        case 13: {
          delta = 69;
          break;
        }
        case 12: {
          delta = 213;
          break;
        }
        case 11: {
          delta = 23;
          break;
        }
        case 10: {
          delta = 152;
          break;
        }
        case 9: {
          delta = 129;
          break;
        }
        case 8: {
          delta = 116;
          break;
        }
        case 7: {
          delta = 179;
          break;
        }
        case 6: {
          delta = 147;
          break;
        }
        case 5: {
          delta = 81;
          break;
        }
        case 4: {
          delta = 41;
          break;
        }
        case 3: {
          delta = 146;
          break;
        }
        case 2: {
          delta = 145;
          break;
        }
        case 1: {
          delta = 77;
          break;
        }
        case 0: {
          delta = 191;
          break;
        }
      }
      int plainDelta = delta;
      // Only the low 16 bits of cipherKey ^ key are used: the low byte seeds the even-position
      // stream and the second byte seeds the odd-position stream.
      int xor = cipherKey ^ key;
      // Each seed is the key byte minus delta, wrapped into 0 to 255; a low byte of 16 with delta
      // 20 gives -4, which becomes 252.
      int negXor = (xor & 255) - plainDelta;
      if (negXor < 0) negXor += 256;

      int invHigh = ((xor & 65535) >>> 8) - plainDelta;
      if (invHigh < 0) invHigh += 256;

      // Characters at even and odd positions are decoded by two separate running keys, and the
      // first character is decoded too even though it also chose the delta.
      for (int charIndex = 0; charIndex < chars.length; charIndex++) {
        int parity = charIndex % 2;
        int position = charIndex;
        char ch = chars[position];
        if (parity != 0) {
          chars[position] = (char)((int)ch ^ invHigh);
          // Each running key is rotated right by three bits within a byte and mixed with the
          // character just decoded; a key of 1 rotates to 32 before the mix, so one wrong
          // character changes every later character of the same parity.
          invHigh = (((invHigh >>> 3) | (invHigh << 5)) ^ chars[charIndex]) & 255;
        } else {
          chars[position] = (char)((int)ch ^ negXor);
          negXor = (((negXor >>> 3) | (negXor << 5)) ^ chars[charIndex]) & 255;
        }
      }
      // The decoded text is interned and cached in the slot, so later calls return the same
      // instance.
      i[index] = new String(chars).intern();
    }
    return i[index];
  }

  // Rethrows checked exceptions from reflective calls without wrapping them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased at run time, so the original Throwable is thrown unchanged, and
    // callers write throw rethrow(...) so the compiler knows control does not continue.
    throw (T) thrown;
  }
}
