/*
 * Shows a consent form for a CollabSession as a DialogWrapper subclass. Its title, center panel,
 * options panel, OK text and button row come from methods and fields that ReflectionBridge
 * resolves at run time from pairs of long hashes and keys, while the Swing calls themselves stay
 * direct. Each method starts from a long key, derives sub-keys by XOR with constants, and passes
 * them to the bridge or, split into int, short and int parts, to the next method; keys travel this
 * way from the constructors into createSouthPanel, createOptionsPanel and confirmAndClose.
 * doOKAction, doCancelAction and onDismiss each invoke a bridge method with an exit code and a
 * three-part key, which is the argument shape of confirmAndClose. The OK button text follows the
 * Boolean sent into onConsentChanged, and display strings come from a static encrypted table that
 * decodeString decrypts lazily and caches.
 */
package com.intellij.ide.consent;

import com.intellij.ide.bridge.CollabSession;
import com.intellij.ide.collab.consent.ui.ConsentOptionsPanel;
import com.intellij.ide.collab.model.ConsentValue;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Session dialog whose logic is dispatched through {@link ReflectionBridge}.
 */
public class ConsentDialog extends DialogWrapper {

    /**
     * Set once in the main constructor and never read by name; instance state is read through
     * ReflectionBridge.field(...).get(this) lookups instead.
     */
    private final CollabSession session;
    /**
     * Held next to the session; confirmAndClose and onConsentChanged cast their bridge field reads
     * to ProjectContext, which is the type of this field.
     */
    private final ProjectContext project;
    /**
     * The convenience constructor supplies this as a new RemoteSessionProxy; callers of the
     * four-argument constructor pass their own.
     */
    private final ConsentPresenter presenter;

    /**
     * Strings still encrypted, filled by the static initializer; decodeString picks an entry by
     * slot and decrypts it the first time that slot is asked for.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings. A null slot means not yet decrypted; once filled, the
     * slot is returned unchanged on every later call.
     */
    private static final String[] decodedStrings;

    // Builds the encrypted string table used by decodeString.
    static {
        // Thirteen entries, the same size later given to decodedStrings, so every slot
        // decodeString computes has to fall in 0..12.
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Each chunk's length is read from the character just before it in data. This holds the
        // first chunk's length, and offset starts at -1 so the first increment lands on 0.
        char chunkLength = '!';
        int offset = -1;
        // Outer loop: cut the next chunk, transform it in place, store it, then move offset past
        // the chunk onto the next length character.
        outer: while (true) {
            // XOR key for chunks of the first source; the second source is processed with a
            // different key set at the shared continuation below.
            int xorKey = 29;
            offset++;
            // The substring end is offset + chunkLength, so each length character must be followed
            // by at least that many characters.
            String chunk = data.substring(offset, offset + chunkLength);
            // stage selects what happens once a chunk is finished: -1 for chunks of the first
            // source, 0 for the second source, whose end completes the build.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int key = xorKey;
                int pending;
                // pending decides whether the completion check runs before the next character is
                // transformed; chunks of one character or fewer skip that first check.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remainingCopy = remaining;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        remaining = remainingCopy;
                        // Completion: once index has walked past every character, the transformed
                        // buffer becomes a string.
                        if (remainingCopy <= index) {
                            // Interned, so equal table entries share one String instance.
                            String value = new String(buffer).intern();
                            int remainingSnapshot = remaining;
                            switch (currentStage) {
                                // Second source: store the value and read the next length; past
                                // the end, publish the table, allocate an empty cache of the same
                                // size and leave the initializer.
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = decoded;
                                    decodedStrings = new String[13];
                                    break outer;
                                // First source: store the value and continue the outer loop, whose
                                // offset++ steps over the length character. At its end, data,
                                // length and offset switch to the second source and control falls
                                // through to load that source's first chunk.
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Shared continuation for the second source: use its key, step past
                            // the length character, cut the chunk and mark stage 0 before
                            // restarting the per-chunk loop.
                            xorKey = 115;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        // After a check that finds characters left, the next pass transforms one
                        // character.
                        pending = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int mixKeyCopy = mixKey;
                        char current = target[position];
                        int salt;
                        // The salt cycles with index % 7, so characters 0, 7, 14 and so on share a
                        // salt; the XOR applied to each character is key ^ salt.
                        switch (index % 7) {
                            case 0:
                                salt = 7;
                                break;
                            case 1:
                                salt = 127;
                                break;
                            case 2:
                                salt = 20;
                                break;
                            case 3:
                                salt = 45;
                                break;
                            case 4:
                                salt = 26;
                                break;
                            case 5:
                                salt = 81;
                                break;
                            default:
                                salt = 107;
                                break;
                        }
                        // In-place XOR. buffer, target and chars are one array, so the string
                        // built at completion sees every change.
                        targetCopy[positionCopy] = (char) (current ^ (mixKeyCopy ^ salt));
                        index++;
                        // With a non-zero key the loop returns to the completion check after each
                        // character, so each pass transforms exactly one character.
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    /**
     * Packs keyHigh into bits 32-63, keyMid into bits 16-31 and keyLow into bits 0-15 of one long,
     * then XORs that long with two constants: one result is the main constructor's key, the other
     * goes to the RemoteSessionProxy used as presenter. Example: 1, 2 and 3 pack to
     * 0x0000000100020003. The shift pair masks a negative keyMid, so (short) -1 contributes only
     * 0xFFFF0000.
     */
    ConsentDialog(int keyHigh, CollabSession session, short keyMid, ProjectContext project, int keyLow) {
        this(session, project,
                ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x62f9e8ed24c6L,
                new RemoteSessionProxy(project,
                        ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
                                ^ 0xd8da8ffbdacL));
    }

    /**
     * Gets a model from a static bridge method, asks it for a Boolean, and uses that Boolean to
     * pick one of two decoded message keys. A message method given that key, bundleKey and an
     * empty varargs array returns the title. Only after the title is set are the fields stored,
     * the cancel action disabled and a last bridge method invoked on this with no arguments.
     */
    ConsentDialog(CollabSession session, ProjectContext project, long key, ConsentPresenter presenter) {
        // A constructor call to super must come first, so it runs before the title and fields
        // exist.
        super(true);
        // Sub-keys are fixed XOR offsets of key; each call site passes its own, so the bridge
        // receives the value expected at that call.
        long argsKey = key ^ 0x3815dcc4af6cL;
        long bundleKey = key ^ 0x442dbcf243b3L;
        try {
            Object[] modelArgs = ReflectionBridge.args(argsKey);
            Method modelMethod = ReflectionBridge.method(-7539452900255237627L, key);
            Object model;
            try {
                // Static call with a null receiver. InvocationTargetException is unwrapped so the
                // real exception surfaces, and the outer catch rethrows it unchecked.
                model = modelMethod.invoke(null, modelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] flagArgs = ReflectionBridge.noArgs();
            Method flagMethod = ReflectionBridge.method(-7761605121392600232L, key);
            boolean titleFlag;
            try {
                // Unboxing cast: a null result raises NullPointerException here.
                titleFlag = (Boolean) flagMethod.invoke(model, flagArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String title;
            // Both branches call the same message method; only the decoded key differs with the
            // flag.
            if (titleFlag) {
                Object[] messageArgs = ReflectionBridge.args(
                        decodeString(-1973783130 - 27763, -1973783130 - 2672, (int) key), bundleKey, new Object[0]);
                Method messageMethod = ReflectionBridge.method(-7543749391969720072L, key);
                try {
                    title = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } else {
                Object[] messageArgs = ReflectionBridge.args(
                        decodeString(-1973783130 - 27764, 1973783130 + 7792, (int) key), bundleKey, new Object[0]);
                Method messageMethod = ReflectionBridge.method(-7543749391969720072L, key);
                try {
                    title = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            setTitle(title);
            // The final fields are assigned on the only path that completes normally, and before
            // the closing bridge call, because panel-building methods read instance state through
            // bridge field lookups.
            this.session = session;
            this.project = project;
            this.presenter = presenter;
            // The cancel action is disabled here and its button is hidden in init, while
            // doCancelAction stays overridden to send cancellation through the bridge.
            getCancelAction().setEnabled(false);
            Object[] initArgs = ReflectionBridge.noArgs();
            Method initMethod = ReflectionBridge.method(-7761400414120340781L, key);
            try {
                // Invoked on this rather than statically; the return leaves before the generic
                // catch.
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Lets DialogWrapper build its components first. It then hands onConsentChanged as a
     * Consumer<Boolean>, with a static value and listenerKey, to a bridge method on one of this
     * dialog's fields, so that object can push Boolean updates back. The cancel button is hidden
     * last, because getButton finds a button only after super.init() has built the button row.
     */
    @Override
    protected void init() {
        try {
            // Local key literal; every bridge hash in this method is paired with it.
            long key = 131908192050968L;
            long listenerKey = key ^ 0x6fa4d1dea2efL;
            super.init();
            Object source = ReflectionBridge.field(2123979855372506851L, key).get(this);
            Object[] args = ReflectionBridge.args(ReflectionBridge.field(2124908609170549447L, key).get(null),
                    listenerKey, (Consumer<Boolean>) this::onConsentChanged);
            Method method = ReflectionBridge.method(2125444074037588205L, key);
            try {
                method.invoke(source, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Runs a static bridge call with a derived key and one of this dialog's fields before
     * super.show(), so its effect is in place before the window appears.
     */
    @Override
    public void show() {
        try {
            long key = 68332629889524L;
            Object[] args = ReflectionBridge.args(key ^ 0x69b741c68d6bL,
                    ReflectionBridge.field(-7811634656980550038L, key).get(this));
            Method method = ReflectionBridge.method(-7813194130664387788L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            super.show();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Calls a method on a field of this with valueKey and a static value and returns the Boolean
     * result. The caller supplies key, so these hashes resolve only with the key the caller
     * derived. A null result fails on the unboxing cast.
     */
    public boolean isActionAllowed(long key) {
        try {
            long valueKey = key ^ 0x4e7e79adda87L;
            Object source = ReflectionBridge.field(-5852553249244191395L, key).get(this);
            Object[] args = ReflectionBridge.args(valueKey,
                    ReflectionBridge.field(-5853737646200055431L, key).get(null));
            Method method = ReflectionBridge.method(-5853850858100947674L, key);
            Object result;
            try {
                result = method.invoke(source, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (Boolean) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returning null makes DialogWrapper add no border around the content pane; createSouthPanel
     * puts the default border on the rebuilt button row instead.
     */
    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        return null;
    }

    /**
     * Invokes a bridge method on this with exit code 1 and closeKey split into int, short and int
     * parts, the argument shape of confirmAndClose; 1 is the value of DialogWrapper's cancel exit
     * code.
     */
    @Override
    public void doCancelAction() {
        try {
            long key = 132228876982434L;
            long closeKey = key ^ 0x2a3cc57f9706L;
            // The split mirrors the packing in confirmAndClose: bits 32-63, 16-31 and 0-15.
            // Example: closeKey 0x0000000100020003 yields 1, (short) 2 and 3.
            Object[] args = ReflectionBridge.args(1, (int) (closeKey >>> 32), (short) (int) (closeKey << 32 >>> 48),
                    (int) (closeKey << 48 >>> 48));
            Method method = ReflectionBridge.method(-2681242197575438696L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same route as doCancelAction, but with exit code 0, the value of DialogWrapper's OK exit
     * code, and its own key constants.
     */
    @Override
    protected void doOKAction() {
        try {
            long key = 77411382804901L;
            long closeKey = key ^ 0x141997bb0e01L;
            Object[] args = ReflectionBridge.args(0, (int) (closeKey >>> 32), (short) (int) (closeKey << 32 >>> 48),
                    (int) (closeKey << 48 >>> 48));
            Method method = ReflectionBridge.method(4885682426459649951L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Null-checks the button lists, lets DialogWrapper build its default south panel, then
     * rebuilds it. The options component from createOptionsPanel, a 20-pixel gap and every right
     * button go into a horizontal JBBox. The panel's children are then replaced by a
     * SessionInfoPanel plus that box, and the panel gets the default border.
     */
    @Override
    @NotNull
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons,
            @NotNull List<? extends JButton> rightButtons, boolean hasHelpButton) {
        try {
            long key = 103861442349517L;
            // panelKey is split into the int, short and int parts that createOptionsPanel
            // reassembles.
            long panelKey = key ^ 0x58975398fd90L;
            int panelHigh = (int) (panelKey >>> 32);
            int panelMid = (int) (panelKey << 32 >>> 48);
            int panelLow = (int) (panelKey << 48 >>> 48);
            long headerKey = key ^ 0x51429004faaaL;
            // The value from FlowState.primary() steers the branches below. With a non-zero value
            // both lists are null-checked in turn; with zero, leftButtons goes straight to the
            // check that otherwise covers rightButtons.
            int flow = FlowState.primary();
            List buttons;
            resolved: {
                checkedLeft: {
                    IllegalArgumentException failure;
                    try {
                        buttons = leftButtons;
                        if (flow == 0) {
                            break resolved;
                        }
                        if (buttons != null) {
                            break checkedLeft;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException inner) {
                            failure = inner;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        // Reached when leftButtons is null: code 0 goes to a static method with
                        // failWithMessage's int-code shape. If that call returns normally, control
                        // moves on to the rightButtons check.
                        Object[] args = ReflectionBridge.args(0);
                        Method method = ReflectionBridge.method(-8382168245109336752L, key);
                        try {
                            method.invoke(null, args);
                            break checkedLeft;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                buttons = rightButtons;
            }
            try {
                // Code 1 reports that the list held in buttons is null.
                if (buttons == null) {
                    Object[] args = ReflectionBridge.args(1);
                    Method method = ReflectionBridge.method(-8382168245109336752L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            // Built first so the standard buttons already exist as children; the right ones are
            // moved into box below.
            JPanel panel = super.createSouthPanel(leftButtons, rightButtons, hasHelpButton);
            JBBox box = JBBox.createHorizontalBox();
            Object[] panelArgs = ReflectionBridge.args(panelHigh, (short) panelMid, panelLow);
            Method panelMethod = ReflectionBridge.method(-8381360909979959425L, key);
            JComponent component;
            try {
                // The arguments match createOptionsPanel(int, short, int), which rebuilds panelKey
                // from these parts.
                component = (JComponent) panelMethod.invoke(this, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            box.add(component);
            // Fixed 20-pixel horizontal gap between the options component and the buttons.
            box.add(Box.createHorizontalStrut(20));
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(-8603018144037038710L, key);
            Iterator iterator;
            try {
                // Iteration runs through bridge methods on rightButtons and on the returned
                // object, cast to Iterator and Boolean. leftButtons are never added to box, so
                // they are gone once the panel is cleared.
                iterator = (Iterator) iteratorMethod.invoke(rightButtons, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(-8603964882704738185L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method nextMethod = ReflectionBridge.method(-8603179786678563136L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    JButton button = (JButton) next;
                    try {
                        // Adding a button to box takes it out of the default panel, since a Swing
                        // component has a single parent.
                        box.add(button);
                        // With a zero flow the loop ends after the first button and skips the
                        // rebuild, so the panel from super is returned.
                        if (flow == 0) {
                            break;
                        }
                        if (flow != 0) {
                            continue;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                }
                // Reached when the iterator is exhausted: the old children are dropped, and the
                // header and the button box are added under decoded layout constraints.
                panel.removeAll();
                panel.add(new SessionInfoPanel(headerKey,
                        (CollabSession) ReflectionBridge.field(-8382098432925450186L, key).get(this)),
                        decodeString(-543285150 - -(char) -2443, 543154080 + (char) -3357, (int) key));
                panel.add(box, decodeString(-543285150 - -(char) -2444, -543154080 + -(char) -15229, (int) key));
                // createDefaultBorder supplies the padding that the null content-pane border
                // leaves out.
                panel.setBorder(createDefaultBorder());
                break;
            }
            try {
                // Code 2 reports a null panel; among failWithMessage's codes, 2 is the one raised
                // as IllegalStateException.
                if (panel == null) {
                    Object[] args = ReflectionBridge.args(2);
                    Method method = ReflectionBridge.method(-8382168245109336752L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Hands the whole center panel to a static bridge method, passing three fields of this and a
     * derived key; the result must be a JPanel or the cast fails.
     */
    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            long key = 124044794247906L;
            Object[] args = ReflectionBridge.args(ReflectionBridge.field(-5151023659051388135L, key).get(this),
                    ReflectionBridge.field(-5151782217591089796L, key).get(this),
                    ReflectionBridge.field(-5150448380155876123L, key).get(this), key ^ 0x2f809554daabL);
            Method method = ReflectionBridge.method(-5150526989981459570L, key);
            try {
                return (JPanel) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rebuilds the key from its three parts and gets an OptionsModel from a field of this. It
     * gives the model createDismissRunnable as a Supplier<Runnable>, together with a split handler
     * key, then builds a ConsentOptionsPanel from the model and registers setupContent on it as a
     * Runnable. The model receives its handler before the panel is created from it.
     */
    private JComponent createOptionsPanel(int keyHigh, short keyMid, int keyLow) {
        try {
            // Inverse of the split in createSouthPanel: the high part goes into bits 32-63, the
            // mid part into 16-31 and the low part into 0-15.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long modelKey = key ^ 0x56d86e96027cL;
            long handlerKey = key ^ 0x28ab053880L;
            int handlerHigh = (int) (handlerKey >>> 32);
            int handlerMid = (int) (handlerKey << 32 >>> 48);
            int handlerLow = (int) (handlerKey << 48 >>> 48);
            long panelKey = key ^ 0x268c52b4f82dL;
            long listenerKey = key ^ 0x1e953bf3f884L;
            Object source = ReflectionBridge.field(8519848928622296486L, key).get(this);
            Object[] modelArgs = ReflectionBridge.args(modelKey,
                    ReflectionBridge.field(8519419369696648112L, key).get(null));
            Method modelMethod = ReflectionBridge.method(8519096419942718941L, key);
            Object result;
            try {
                result = modelMethod.invoke(source, modelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A ClassCastException follows if the bridge method returns any other type.
            OptionsModel model = (OptionsModel) result;
            // A Supplier rather than a Runnable: each get() yields a Runnable bound to this dialog
            // that calls onDismiss.
            Object[] handlerArgs = ReflectionBridge.args(ReflectionBridge.field(8519492665699969765L, key).get(null),
                    handlerHigh, (short) handlerMid, handlerLow, (Supplier<Runnable>) this::createDismissRunnable);
            Method handlerMethod = ReflectionBridge.method(8519569662472797173L, key);
            try {
                handlerMethod.invoke(model, handlerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] panelArgs = ReflectionBridge.args(panelKey, model);
            Method panelMethod = ReflectionBridge.method(8519655730110958757L, key);
            ConsentOptionsPanel created;
            try {
                created = (ConsentOptionsPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ConsentOptionsPanel optionsPanel = created;
            // setupContent is handed over as a Runnable, so the options panel decides when content
            // is set up.
            Object[] listenerArgs = ReflectionBridge.args((Runnable) this::setupContent, listenerKey);
            Method listenerMethod = ReflectionBridge.method(8519176615868564052L, key);
            try {
                listenerMethod.invoke(optionsPanel, listenerArgs);
                return optionsPanel;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Applies or resets consent state, runs a finishing call, then closes with exitCode; the flow
     * value, a settings query, a confirmation and keyMid choose the path. With a zero flow, the
     * apply block at the end runs at once. With a non-zero flow, a true settings answer also goes
     * straight to apply; otherwise a confirmation runs, and a false answer returns without
     * closing. After confirmation, a non-positive keyMid goes directly to the reset call;
     * otherwise a state query on the context chooses apply (true) or reset (false).
     */
    private void confirmAndClose(int exitCode, int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long valueKey = key ^ 0x247372c3985L;
            long checkKey = key ^ 0x56b0383b0b4eL;
            long stateKey = key ^ 0x2245e496126cL;
            long applyKey = key ^ 0x50255ca42117L;
            int applyHigh = (int) (applyKey >>> 32);
            int applyMid = (int) (applyKey << 32 >>> 48);
            int applyLow = (int) (applyKey << 48 >>> 48);
            long resetKey = key ^ 0x7e287a017d8bL;
            int resetHigh = (int) (resetKey >>> 32);
            int resetMid = (int) (resetKey << 32 >>> 48);
            int resetLow = (int) (resetKey << 48 >>> 48);
            long finishKey = key ^ 0x363eb036bc21L;
            // The value from FlowState.primary(); zero skips the settings query and the
            // confirmation and applies at once.
            int flow = FlowState.primary();
            applied: {
                ConsentDialog dialog;
                applyNow: {
                    IllegalArgumentException failure;
                    skipped: {
                        IllegalArgumentException firstFailure;
                        IllegalArgumentException secondFailure;
                        failed: {
                            try {
                                dialog = this;
                                if (flow == 0) {
                                    break applyNow;
                                }
                                // settings is read from a field of this; its Boolean answer for
                                // valueKey and one static value decides whether the confirmation
                                // is skipped.
                                Object settings = ReflectionBridge.field(5604098525240231519L, key).get(dialog);
                                Object[] args = ReflectionBridge.args(valueKey,
                                        ReflectionBridge.field(5602782059919309435L, key).get(null));
                                Method method = ReflectionBridge.method(5602686369404479012L, key);
                                Object value;
                                try {
                                    value = method.invoke(settings, args);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if ((Boolean) value) {
                                    break skipped;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                    firstFailure = inner;
                                    break failed;
                                }
                            }
                            ProjectContext context;
                            int resetArg;
                            reset: {
                                reload: {
                                    boolean confirmed;
                                    checked: {
                                        try {
                                            try {
                                                // The confirmation receives the context field, this
                                                // dialog's root pane and checkKey; a false result
                                                // returns at once, leaving the dialog open with
                                                // nothing applied or reset.
                                                Object[] args = ReflectionBridge.args(
                                                        ReflectionBridge.field(5604470187495055418L, key).get(this),
                                                        getRootPane(), checkKey);
                                                Method method = ReflectionBridge.method(5602836828158356824L, key);
                                                try {
                                                    confirmed = (Boolean) method.invoke(null, args);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                if (flow == 0) {
                                                    break checked;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                firstFailure = ex;
                                                break failed;
                                            }
                                            if (!confirmed) {
                                                return;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            secondFailure = ex;
                                            throw passThrough(secondFailure);
                                        }
                                        try {
                                            context = (ProjectContext) ReflectionBridge.field(5604470187495055418L, key)
                                                    .get(this);
                                            resetArg = flow;
                                            // keyMid is the middle part of the caller's key. When
                                            // it is zero or negative the state query is skipped,
                                            // and the reset runs with flow as its second argument
                                            // instead of resetHigh.
                                            if (keyMid <= 0) {
                                                break reset;
                                            }
                                            if (resetArg == 0) {
                                                break reload;
                                            }
                                            Object[] args = ReflectionBridge.args(stateKey);
                                            Method method = ReflectionBridge.method(5604583121904818940L, key);
                                            ProjectContext target = context;
                                            try {
                                                // State query on the context object: true leads to
                                                // the apply block below, false to the reset call
                                                // with resetHigh.
                                                confirmed = (Boolean) method.invoke(target, args);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            throw passThrough(ex);
                                        }
                                    }
                                    IllegalArgumentException applyFailure;
                                    try {
                                        // Apply: reads the context and a static scope, and asks
                                        // settings for the ConsentValue matching valueKey and a
                                        // second static value, then passes all of them with the
                                        // split applyKey to a static apply method.
                                        if (confirmed) {
                                            Object contextValue = ReflectionBridge.field(5604470187495055418L, key)
                                                    .get(this);
                                            short applyMidShort = (short) applyMid;
                                            Object scope = ReflectionBridge.field(5617832838416004913L, key).get(null);
                                            Object settings = ReflectionBridge.field(5604098525240231519L, key)
                                                    .get(this);
                                            Object[] valueArgs = ReflectionBridge.args(valueKey,
                                                    ReflectionBridge.field(5603026190500938448L, key).get(null));
                                            Method valueMethod = ReflectionBridge.method(5602686369404479012L, key);
                                            Object value;
                                            try {
                                                value = valueMethod.invoke(settings, valueArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            // The argument order interleaves key parts with
                                            // objects: high, short mid, context, scope, low,
                                            // value.
                                            Object[] applyArgs = ReflectionBridge.args(applyHigh, applyMidShort,
                                                    contextValue, scope, applyLow, (ConsentValue) value);
                                            Method applyMethod = ReflectionBridge.method(5602493238066554000L, key);
                                            try {
                                                applyMethod.invoke(null, applyArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            // With a non-zero flow, a finished apply skips the
                                            // reset and goes to the finishing call.
                                            if (flow != 0) {
                                                break applied;
                                            }
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw passThrough(ex);
                                        } catch (IllegalArgumentException inner) {
                                            applyFailure = inner;
                                            throw passThrough(applyFailure);
                                        }
                                    }
                                    try {
                                        context = (ProjectContext) ReflectionBridge.field(5604470187495055418L, key)
                                                .get(this);
                                        break reload;
                                    } catch (IllegalArgumentException ex) {
                                        applyFailure = ex;
                                    }
                                    throw passThrough(applyFailure);
                                }
                                try {
                                    // The reset after a false state query uses resetHigh as its
                                    // second argument.
                                    resetArg = resetHigh;
                                } catch (IllegalArgumentException ex) {
                                    failure = ex;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                // Reset call: the context, the chosen second argument, the same
                                // static scope that apply uses, and the remaining two parts of
                                // resetKey.
                                Object[] args = ReflectionBridge.args(context, resetArg,
                                        ReflectionBridge.field(5617832838416004913L, key).get(null),
                                        (short) resetMid, resetLow);
                                Method method = ReflectionBridge.method(5602741016216407171L, key);
                                try {
                                    method.invoke(null, args);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (flow == 0) {
                                    break skipped;
                                }
                                break applied;
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            throw passThrough(firstFailure);
                        } catch (IllegalArgumentException ex) {
                            secondFailure = ex;
                        }
                        throw passThrough(secondFailure);
                    }
                    try {
                        dialog = this;
                        break applyNow;
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                // Shared apply path for a zero flow and for a true settings query; it makes the
                // same calls as the apply block above.
                Object contextValue = ReflectionBridge.field(5604470187495055418L, key).get(dialog);
                short applyMidShort = (short) applyMid;
                Object scope = ReflectionBridge.field(5617832838416004913L, key).get(null);
                Object settings = ReflectionBridge.field(5604098525240231519L, key).get(this);
                Object[] valueArgs = ReflectionBridge.args(valueKey,
                        ReflectionBridge.field(5603026190500938448L, key).get(null));
                Method valueMethod = ReflectionBridge.method(5602686369404479012L, key);
                Object value;
                try {
                    value = valueMethod.invoke(settings, valueArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] applyArgs = ReflectionBridge.args(applyHigh, applyMidShort, contextValue, scope, applyLow,
                        (ConsentValue) value);
                Method applyMethod = ReflectionBridge.method(5602493238066554000L, key);
                try {
                    applyMethod.invoke(null, applyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // The finishing call takes the context field and finishKey, and runs before close,
            // while the dialog is still open.
            Object[] finishArgs = ReflectionBridge.args(ReflectionBridge.field(5604470187495055418L, key).get(this),
                    finishKey);
            Method finishMethod = ReflectionBridge.method(5602593627239400768L, key);
            try {
                finishMethod.invoke(null, finishArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Ends the dialog with the caller's code; the bridge calls using this argument shape
            // pass 1 from doCancelAction and 0 from doOKAction and onDismiss.
            close(exitCode);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Gets a service from a static bridge method and builds content from a field of this. It then
     * hands both, with a static constant and the split addKey, to a method on the service. It runs
     * when the options panel calls the Runnable that createOptionsPanel registered.
     */
    private void setupContent() {
        try {
            long key = 108599148745352L;
            long serviceKey = key ^ 0x4fd11c55a0b6L;
            long contentKey = key ^ 0xb7eebcfacbfL;
            long addKey = key ^ 0x263b5f081a8cL;
            int addHigh = (int) (addKey >>> 32);
            int addMid = (int) (addKey << 32 >>> 48);
            int addLow = (int) (addKey << 48 >>> 48);
            Object[] serviceArgs = ReflectionBridge.args(serviceKey);
            Method serviceMethod = ReflectionBridge.method(1382214585201353509L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object constant = ReflectionBridge.field(1214491444205726237L, key).get(null);
            Object[] contentArgs = ReflectionBridge.args(ReflectionBridge.field(1218770507140258675L, key).get(this),
                    contentKey);
            Method contentMethod = ReflectionBridge.method(1219326743221830697L, key);
            Object content;
            try {
                content = contentMethod.invoke(null, contentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Argument order: constant, high, short mid, low, content.
            Object[] addArgs = ReflectionBridge.args(constant, addHigh, (short) addMid, addLow, content);
            Method addMethod = ReflectionBridge.method(1219220573026829213L, key);
            try {
                addMethod.invoke(service, addArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Creates the Runnable that the Supplier in createOptionsPanel hands out; running it calls
     * onDismiss on this dialog.
     */
    private Runnable createDismissRunnable() {
        return this::onDismiss;
    }

    /**
     * Closes along the OK route: exit code 0 and a split closeKey go to a bridge method on this
     * with confirmAndClose's argument shape.
     */
    private void onDismiss() {
        try {
            long key = 63562989381338L;
            long closeKey = key ^ 0x6bb14325697eL;
            Object[] args = ReflectionBridge.args(0, (int) (closeKey >>> 32), (short) (int) (closeKey << 32 >>> 48),
                    (int) (closeKey << 48 >>> 48));
            Method method = ReflectionBridge.method(2644195588729508064L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sets the OK button text from the Boolean sent by the listener installed in init. True
     * selects a fixed decoded message from the bundle method; false takes the text from a static
     * method given the context field and textKey. When FlowState.secondary() is zero, a false
     * input is first re-checked by a state query on the context, and a true answer there also
     * selects the bundle text.
     */
    private void onConsentChanged(Boolean accepted) {
        try {
            long key = 18408297273224L;
            long stateKey = key ^ 0x6085cad14a40L;
            long bundleKey = key ^ 0x1994cd52c210L;
            long textKey = key ^ 0x79a4710e0eedL;
            int flow = FlowState.secondary();
            String text;
            resolved: {
                ProjectContext context;
                fromContext: {
                    IllegalArgumentException failure;
                    fromBundle: {
                        boolean enabled;
                        checked: {
                            IllegalArgumentException firstFailure;
                            IllegalArgumentException secondFailure;
                            failed: {
                                try {
                                    // Unboxing: a null accepted raises NullPointerException, which
                                    // leaves through rethrow$.
                                    enabled = accepted;
                                    if (flow != 0) {
                                        break checked;
                                    }
                                    if (enabled) {
                                        break fromBundle;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (IllegalArgumentException inner) {
                                        firstFailure = inner;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        context = (ProjectContext) ReflectionBridge.field(1579445366186555414L, key)
                                                .get(this);
                                        if (flow != 0) {
                                            break fromContext;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        firstFailure = ex;
                                        break failed;
                                    }
                                    Object[] args = ReflectionBridge.args(stateKey);
                                    Method method = ReflectionBridge.method(1579418111521456848L, key);
                                    ProjectContext target = context;
                                    try {
                                        enabled = (Boolean) method.invoke(target, args);
                                        break checked;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    secondFailure = ex;
                                    throw passThrough(secondFailure);
                                }
                            }
                            try {
                                throw passThrough(firstFailure);
                            } catch (IllegalArgumentException ex) {
                                secondFailure = ex;
                            }
                            throw passThrough(secondFailure);
                        }
                        try {
                            if (enabled) {
                                break fromBundle;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw passThrough(failure);
                        }
                        context = (ProjectContext) ReflectionBridge.field(1579445366186555414L, key).get(this);
                        break fromContext;
                    }
                    try {
                        // Bundle message built from a decoded key, bundleKey and an empty varargs
                        // array, as in the constructor's title lookup.
                        Object[] args = ReflectionBridge.args(decodeString(-67501050 - -(char) -31602,
                                67501050 - (char) -20165, (int) key), bundleKey, new Object[0]);
                        Method method = ReflectionBridge.method(1651812110745987419L, key);
                        try {
                            text = (String) method.invoke(null, args);
                            break resolved;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                // Context-based text receives the context field and textKey.
                Object[] args = ReflectionBridge.args(context, textKey);
                Method method = ReflectionBridge.method(1579328117561603900L, key);
                try {
                    text = (String) method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            setOKButtonText(text);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Reports a null argument or result; code 2 raises IllegalStateException, other codes IllegalArgumentException.
    private static void failWithMessage(int code) {
        // The key literal is cast to int for every decodeString call here, so only its low 32 bits
        // matter.
        long key = 42949671716953L;
        // A zero flow makes size equal to code and leaves messageArgs unfilled; the notes below
        // trace a non-zero flow.
        int flow = FlowState.primary();
        String pattern;
        chosen: {
            try {
                // Pattern choice: one decoded format for code 2, another for every other code.
                switch (code) {
                    case 2:
                        break;
                    default:
                        pattern = decodeString(1179630 + (char) -26794, 1179630 + (char) -890, (int) key);
                        break chosen;
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            pattern = decodeString(1179630 + (char) -26791, 1179630 + (char) -15431, (int) key);
        }
        int size;
        sized: {
            IllegalArgumentException failure;
            try {
                size = code;
                if (flow == 0) {
                    break sized;
                }
                // With a non-zero flow the array has two elements for code 2 and three for any
                // other code.
                switch (size) {
                    case 2:
                        size = 2;
                        break sized;
                    default:
                        break;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw passThrough(ex);
                } catch (IllegalArgumentException inner) {
                    failure = inner;
                    throw passThrough(failure);
                }
            }
            try {
                size = 3;
                break sized;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw passThrough(failure);
        }
        Object[] messageArgs;
        filled: {
            IllegalArgumentException failure;
            useThird: {
                IllegalArgumentException pending;
                failed: {
                    useSecond: {
                        IllegalArgumentException caught;
                        retry: {
                            try {
                                messageArgs = new Object[size];
                                if (flow == 0) {
                                    break filled;
                                }
                                // Element 0 depends on the code: 1 and 2 jump to their own decoded
                                // strings, and any other code uses the default one.
                                switch (code) {
                                    case 1:
                                        break useSecond;
                                    case 2:
                                        break useThird;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                    caught = inner;
                                    break retry;
                                }
                            }
                            try {
                                try {
                                    messageArgs[0] = decodeString(1179630 + (char) -26792, 1179630 + (char) -23405,
                                            (int) key);
                                    if (flow == 0) {
                                        break useSecond;
                                    }
                                    break filled;
                                } catch (IllegalArgumentException ex) {
                                    caught = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                pending = ex;
                                break failed;
                            }
                        }
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException ex) {
                            pending = ex;
                            break failed;
                        }
                    }
                    try {
                        try {
                            messageArgs[0] = decodeString(1179630 + (char) -26789, 1179630 + (char) -12910,
                                    (int) key);
                            if (flow == 0) {
                                break useThird;
                            }
                            break filled;
                        } catch (IllegalArgumentException ex) {
                            pending = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw passThrough(failure);
                    }
                }
                try {
                    throw passThrough(pending);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw passThrough(failure);
                }
            }
            try {
                messageArgs[0] = decodeString(1179630 + (char) -26790, -1179630 + -(char) -18577, (int) key);
                break filled;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw passThrough(failure);
        }
        secondSet: {
            IllegalArgumentException failure;
            try {
                // Element 1: one decoded string for code 2, another for the rest.
                switch (code) {
                    case 2:
                        break;
                    default:
                        messageArgs[1] = decodeString(1179630 + (char) -26787, -1179630 + -(char) -23575, (int) key);
                        if (flow == 0) {
                            break;
                        }
                        break secondSet;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw passThrough(ex);
                } catch (IllegalArgumentException inner) {
                    failure = inner;
                    throw passThrough(failure);
                }
            }
            try {
                messageArgs[1] = decodeString(1179630 + (char) -26788, 1179630 + (char) -3653, (int) key);
                break secondSet;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw passThrough(failure);
        }
        try {
            // Element 2 exists only in the three-element array, so it is filled only for codes
            // other than 2.
            switch (code) {
                case 2:
                    break;
                default:
                    messageArgs[2] = decodeString(1179630 + (char) -26785, 1179630 + (char) -27446, (int) key);
                    break;
            }
        } catch (IllegalArgumentException ex) {
            try {
                throw passThrough(ex);
            } catch (IllegalArgumentException inner) {
                throw passThrough(inner);
            }
        }
        RuntimeException exception;
        built: {
            String message;
            try {
                // String.format fills the pattern from messageArgs. A missing argument would raise
                // MissingFormatArgumentException, a subclass of IllegalArgumentException, and the
                // catch below would pass it on unchanged.
                message = String.format(pattern, messageArgs);
                switch (code) {
                    case 2:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break built;
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    /**
     * Identity function: returns the same exception so call sites can write throw passThrough(ex),
     * keeping the original instance and its stack trace.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decrypts the table entry selected by index and keySeed once and caches it.
    private static String decodeString(int index, int seed, int keySeed) {
        // The slot is the low 16 bits of index ^ keySeed ^ a constant, and callers compute index
        // and keySeed so it lands in 0..12. The cache is keyed by slot alone, so a later call for
        // the same slot gets the cached string whatever seed it passes.
        int slot = (index ^ keySeed ^ 0xffff9f18) & 0xffff;
        // Lazy decrypt: only the first request for a slot does the work.
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int keyA;
            // The low byte of the first encrypted character picks base from a fixed set of 256
            // values; the default case covers 255.
            switch (chars[0] & 0xff) {
                case 0: keyA = 28; break;
                case 1: keyA = 2; break;
                case 2: keyA = 57; break;
                case 3: keyA = 239; break;
                case 4: keyA = 253; break;
                case 5: keyA = 209; break;
                case 6: keyA = 24; break;
                case 7: keyA = 17; break;
                case 8: keyA = 126; break;
                case 9: keyA = 73; break;
                case 10: keyA = 55; break;
                case 11: keyA = 174; break;
                case 12: keyA = 196; break;
                case 13: keyA = 80; break;
                case 14: keyA = 34; break;
                case 15: keyA = 154; break;
                case 16: keyA = 145; break;
                case 17: keyA = 85; break;
                case 18: keyA = 79; break;
                case 19: keyA = 241; break;
                case 20: keyA = 236; break;
                case 21: keyA = 244; break;
                case 22: keyA = 217; break;
                case 23: keyA = 18; break;
                case 24: keyA = 233; break;
                case 25: keyA = 61; break;
                case 26: keyA = 12; break;
                case 27: keyA = 41; break;
                case 28: keyA = 50; break;
                case 29: keyA = 139; break;
                case 30: keyA = 102; break;
                case 31: keyA = 71; break;
                case 32: keyA = 204; break;
                case 33: keyA = 221; break;
                case 34: keyA = 141; break;
                case 35: keyA = 227; break;
                case 36: keyA = 83; break;
                case 37: keyA = 98; break;
                case 38: keyA = 86; break;
                case 39: keyA = 148; break;
                case 40: keyA = 23; break;
                case 41: keyA = 149; break;
                case 42: keyA = 33; break;
                case 43: keyA = 246; break;
                case 44: keyA = 130; break;
                case 45: keyA = 195; break;
                case 46: keyA = 64; break;
                case 47: keyA = 124; break;
                case 48: keyA = 189; break;
                case 49: keyA = 105; break;
                case 50: keyA = 230; break;
                case 51: keyA = 231; break;
                case 52: keyA = 117; break;
                case 53: keyA = 144; break;
                case 54: keyA = 219; break;
                case 55: keyA = 191; break;
                case 56: keyA = 88; break;
                case 57: keyA = 220; break;
                case 58: keyA = 165; break;
                case 59: keyA = 7; break;
                case 60: keyA = 223; break;
                case 61: keyA = 251; break;
                case 62: keyA = 132; break;
                case 63: keyA = 146; break;
                case 64: keyA = 31; break;
                case 65: keyA = 214; break;
                case 66: keyA = 111; break;
                case 67: keyA = 15; break;
                case 68: keyA = 108; break;
                case 69: keyA = 164; break;
                case 70: keyA = 13; break;
                case 71: keyA = 16; break;
                case 72: keyA = 138; break;
                case 73: keyA = 182; break;
                case 74: keyA = 66; break;
                case 75: keyA = 120; break;
                case 76: keyA = 188; break;
                case 77: keyA = 106; break;
                case 78: keyA = 210; break;
                case 79: keyA = 46; break;
                case 80: keyA = 21; break;
                case 81: keyA = 81; break;
                case 82: keyA = 54; break;
                case 83: keyA = 252; break;
                case 84: keyA = 200; break;
                case 85: keyA = 1; break;
                case 86: keyA = 157; break;
                case 87: keyA = 121; break;
                case 88: keyA = 104; break;
                case 89: keyA = 211; break;
                case 90: keyA = 42; break;
                case 91: keyA = 229; break;
                case 92: keyA = 114; break;
                case 93: keyA = 178; break;
                case 94: keyA = 32; break;
                case 95: keyA = 243; break;
                case 96: keyA = 38; break;
                case 97: keyA = 198; break;
                case 98: keyA = 30; break;
                case 99: keyA = 147; break;
                case 100: keyA = 161; break;
                case 101: keyA = 40; break;
                case 102: keyA = 160; break;
                case 103: keyA = 206; break;
                case 104: keyA = 19; break;
                case 105: keyA = 245; break;
                case 106: keyA = 122; break;
                case 107: keyA = 240; break;
                case 108: keyA = 127; break;
                case 109: keyA = 87; break;
                case 110: keyA = 47; break;
                case 111: keyA = 67; break;
                case 112: keyA = 39; break;
                case 113: keyA = 228; break;
                case 114: keyA = 177; break;
                case 115: keyA = 203; break;
                case 116: keyA = 72; break;
                case 117: keyA = 179; break;
                case 118: keyA = 82; break;
                case 119: keyA = 14; break;
                case 120: keyA = 235; break;
                case 121: keyA = 5; break;
                case 122: keyA = 167; break;
                case 123: keyA = 115; break;
                case 124: keyA = 58; break;
                case 125: keyA = 36; break;
                case 126: keyA = 56; break;
                case 127: keyA = 202; break;
                case 128: keyA = 137; break;
                case 129: keyA = 93; break;
                case 130: keyA = 90; break;
                case 131: keyA = 184; break;
                case 132: keyA = 136; break;
                case 133: keyA = 116; break;
                case 134: keyA = 100; break;
                case 135: keyA = 150; break;
                case 136: keyA = 51; break;
                case 137: keyA = 135; break;
                case 138: keyA = 153; break;
                case 139: keyA = 48; break;
                case 140: keyA = 25; break;
                case 141: keyA = 247; break;
                case 142: keyA = 84; break;
                case 143: keyA = 97; break;
                case 144: keyA = 158; break;
                case 145: keyA = 37; break;
                case 146: keyA = 234; break;
                case 147: keyA = 142; break;
                case 148: keyA = 254; break;
                case 149: keyA = 134; break;
                case 150: keyA = 112; break;
                case 151: keyA = 22; break;
                case 152: keyA = 101; break;
                case 153: keyA = 181; break;
                case 154: keyA = 255; break;
                case 155: keyA = 248; break;
                case 156: keyA = 89; break;
                case 157: keyA = 76; break;
                case 158: keyA = 45; break;
                case 159: keyA = 0; break;
                case 160: keyA = 20; break;
                case 161: keyA = 77; break;
                case 162: keyA = 119; break;
                case 163: keyA = 92; break;
                case 164: keyA = 213; break;
                case 165: keyA = 103; break;
                case 166: keyA = 94; break;
                case 167: keyA = 11; break;
                case 168: keyA = 192; break;
                case 169: keyA = 52; break;
                case 170: keyA = 63; break;
                case 171: keyA = 173; break;
                case 172: keyA = 123; break;
                case 173: keyA = 176; break;
                case 174: keyA = 78; break;
                case 175: keyA = 3; break;
                case 176: keyA = 238; break;
                case 177: keyA = 91; break;
                case 178: keyA = 96; break;
                case 179: keyA = 140; break;
                case 180: keyA = 133; break;
                case 181: keyA = 222; break;
                case 182: keyA = 8; break;
                case 183: keyA = 226; break;
                case 184: keyA = 187; break;
                case 185: keyA = 168; break;
                case 186: keyA = 29; break;
                case 187: keyA = 43; break;
                case 188: keyA = 9; break;
                case 189: keyA = 216; break;
                case 190: keyA = 110; break;
                case 191: keyA = 193; break;
                case 192: keyA = 183; break;
                case 193: keyA = 159; break;
                case 194: keyA = 152; break;
                case 195: keyA = 70; break;
                case 196: keyA = 224; break;
                case 197: keyA = 225; break;
                case 198: keyA = 68; break;
                case 199: keyA = 212; break;
                case 200: keyA = 69; break;
                case 201: keyA = 62; break;
                case 202: keyA = 249; break;
                case 203: keyA = 27; break;
                case 204: keyA = 166; break;
                case 205: keyA = 10; break;
                case 206: keyA = 75; break;
                case 207: keyA = 6; break;
                case 208: keyA = 201; break;
                case 209: keyA = 143; break;
                case 210: keyA = 194; break;
                case 211: keyA = 162; break;
                case 212: keyA = 95; break;
                case 213: keyA = 199; break;
                case 214: keyA = 59; break;
                case 215: keyA = 242; break;
                case 216: keyA = 237; break;
                case 217: keyA = 163; break;
                case 218: keyA = 172; break;
                case 219: keyA = 26; break;
                case 220: keyA = 169; break;
                case 221: keyA = 4; break;
                case 222: keyA = 60; break;
                case 223: keyA = 44; break;
                case 224: keyA = 185; break;
                case 225: keyA = 49; break;
                case 226: keyA = 74; break;
                case 227: keyA = 99; break;
                case 228: keyA = 131; break;
                case 229: keyA = 197; break;
                case 230: keyA = 155; break;
                case 231: keyA = 128; break;
                case 232: keyA = 170; break;
                case 233: keyA = 171; break;
                case 234: keyA = 113; break;
                case 235: keyA = 151; break;
                case 236: keyA = 180; break;
                case 237: keyA = 207; break;
                case 238: keyA = 218; break;
                case 239: keyA = 53; break;
                case 240: keyA = 232; break;
                case 241: keyA = 35; break;
                case 242: keyA = 125; break;
                case 243: keyA = 129; break;
                case 244: keyA = 205; break;
                case 245: keyA = 186; break;
                case 246: keyA = 65; break;
                case 247: keyA = 156; break;
                case 248: keyA = 107; break;
                case 249: keyA = 190; break;
                case 250: keyA = 215; break;
                case 251: keyA = 175; break;
                case 252: keyA = 109; break;
                case 253: keyA = 208; break;
                case 254: keyA = 118; break;
                default: keyA = 250; break;
            }
            int base = keyA;
            int mixed;
            // Two 8-bit starting keys come from seed ^ keySeed: the low byte for even positions
            // and the next byte for odd ones, each minus base and wrapped into 0..255. Example: a
            // low byte of 16 with base 20 gives 16 - 20 = -4, wrapped to 252.
            int evenKey = ((mixed = seed ^ keySeed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Position 0 is decrypted as well, even though it also chose base.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char c = chars[position];
                if (parity == 0) {
                    // After each character, its lane key is rotated right by 3 within 8 bits and
                    // XORed with the character just decrypted, so each key depends on the earlier
                    // output in its lane. Example: key 1 rotates to 32, and XOR with a decrypted
                    // 65 gives 97.
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so repeated lookups return the same String instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked exceptions included, is thrown
     * unchanged without a throws clause at the call sites. The RuntimeException return type exists
     * only so callers can write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
