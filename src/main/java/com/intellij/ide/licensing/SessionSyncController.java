/*
 * Keeps a map from each Asset to the LicenseTask registered for it and answers per-asset queries
 * by looking the asset up there: a consent result, a consent check, its blocks and a display name.
 * The constructor fills the map once from a collection read off a field of the owning StringPool.
 * Nearly every field read and call goes through ReflectionBridge with a numeric id and a long key,
 * and many methods rebuild that key from int, short and int parts or split a derived key into such
 * parts. applyBlock and refreshBlocks change task state, and scheduleUpdate hands performUpdate to
 * the application executor. Most branches test whether StringPool.table() returned null and take a
 * different path when it did not.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Asset;
import com.intellij.ide.licensing.Block;
import com.intellij.ide.licensing.Callback;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.consent.Descriptor;
import com.intellij.license.store.ConsentStore;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/*
 * Fields and methods are reached through ReflectionBridge, which resolves them from numeric keys.
 */
final class SessionSyncController extends ActionPanel implements ClientSession {
    /**
     * Set once from the constructor argument. getAsset reads an Asset field resolved from an id
     * rather than naming this one.
     */
    private final Asset project;
    @NotNull
    private final Descriptor state;
    /**
     * Stored as given, with no null check, unlike state.
     */
    private final Callback callback;
    /**
     * A plain HashMap keyed by Asset, so lookups depend on Asset's equals and hashCode. A later
     * put for an equal asset replaces the earlier task, and the map has no synchronization of its
     * own.
     */
    private final Map<Asset, LicenseTask> tasks = new HashMap<>();
    /**
     * Package-private and final. The same StringPool is also handed to the ActionPanel superclass.
     */
    final StringPool owner;
    /**
     * Filled once by the static initializer with eight first-stage strings. decodeString reads
     * entries from it by slot and never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings, also eight entries long. A null entry means that slot
     * has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Decodes the string table at class load.
    static {
        // Eight slots. Chunks from both sources are appended here in order, and count is the next
        // free slot.
        String[] table = new String[8];
        int count = 0;
        // source holds length-prefixed chunks: the char just before each chunk gives that chunk's
        // length, while the first chunk's length is set directly in chunkLength.
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '>';
        int position = -1;
        chunks: while (true) {
            // Each chunk of the first source is decoded with seed 24. After the switch to the
            // second source, every chunk of it uses seed 27.
            int seed = 24;
            position++;
            // position is advanced past the length char before the substring is taken, so the
            // chunk is the chunkLength chars that follow that char.
            String chunk = source.substring(position, position + chunkLength);
            // pass -1 marks the first source and 0 the second. The switch below uses it to decide
            // whether running out of input means loading the second source or finishing.
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int decoding;
                // decoding starts at 1 only for chunks longer than one char, which first sends
                // control through the end-of-chunk check. A chunk of one char goes straight to the
                // XOR step.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        // Once every char of the chunk has been transformed, the chunk is interned
                        // and stored in the next table slot.
                        if (charCount <= charIndex) {
                            String decoded = new String(chars).intern();
                            switch (pass) {
                                // Second source: if a char remains, it becomes the next length and
                                // the chunk after it is read with seed 27. Otherwise the filled
                                // table is published as encodedStrings and an empty cache of eight
                                // is created, which ends the initializer.
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[8];
                                    break chunks;
                                // First source: more input continues the outer loop, which resets
                                // seed to 24. At the end, the second source is loaded with a first
                                // chunk length of 26 and position -1, and the lines after the
                                // switch read its first chunk.
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue chunks;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    position = -1;
                                    break;
                            }
                            // Reached when either case breaks out of the switch. The break that
                            // follows leaves the char loop, so the middle loop re-reads chars from
                            // the new chunk.
                            seed = 27;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        // Clearing decoding sends control to the XOR step for the char at
                        // charIndex.
                        decoding = 0;
                        continue;
                    }
                    // Each char is XORed with seed ^ mask, where mask cycles through seven values
                    // by charIndex % 7. For example, with seed 24 and charIndex 8: 8 % 7 = 1 gives
                    // mask 32, and the XOR value is 24 ^ 32 = 56.
                    int xorKey = seed;
                    char[] target = chars;
                    int targetIndex = charIndex;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 41;
                                break;
                            case 1:
                                mask = 32;
                                break;
                            case 2:
                                mask = 4;
                                break;
                            case 3:
                                mask = 6;
                                break;
                            case 4:
                                mask = 21;
                                break;
                            case 5:
                                mask = 71;
                                break;
                            default:
                                mask = 79;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (xorKey ^ mask));
                        // One char is done per pass. seed is 24 or 27 here, never zero, so control
                        // returns to the end-of-chunk check after every char.
                        charIndex++;
                        if (seed != 0) {
                            decoding = 1;
                            break;
                        }
                        xorKey = seed;
                        target = chars;
                        targetIndex = seed;
                    }
                }
            }
        }
    }

    /**
     * Requires a non-null state and stores the fields. It then walks a collection read from a
     * field of owner and registers each LicenseTask in a map field of this, under the Asset that
     * task reports. Every member is resolved through ReflectionBridge with key. Any throwable from
     * registration leaves through rethrow unchanged, including one unwrapped from an
     * InvocationTargetException.
     */
    SessionSyncController(StringPool owner, @NotNull long key, @NotNull Asset project,
            @NlsContexts.DetailedDescription Descriptor state,
            @NlsContexts.DetailedDescription Callback callback, String title) {
        // Java requires the super call to run first, so the superclass receives owner and title
        // before state is checked.
        super(owner, title);
        // Derives the key handed to each task's asset call and splits it into bits 32-63, bits
        // 16-31 and bits 0-15. For example, a derived value 0x0000000100020003 gives high 1, mid 2
        // and low 3. listAssets shows the matching reassembly.
        long taskKey = key ^ 0x5ac529230c7aL;
        int taskKeyHigh = (int) (taskKey >>> 32);
        int taskKeyMid = (int) (taskKey << 32 >>> 48);
        int taskKeyLow = (int) (taskKey << 48 >>> 48);
        String[] table = StringPool.table();
        // Checked before any field is written, so a rejected call leaves no partly built state
        // behind.
        if (state == null) {
            throwError(0);
        }
        this.owner = owner;
        try {
            this.project = project;
            this.state = state;
            this.callback = callback;
            // The task collection is read from a field of owner, not of this, so owner must
            // already hold its tasks when this object is built.
            Object taskSource = ReflectionBridge.field(8831959296901635051L, key).get(owner);
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            // Each method is resolved at its call site from an id and the same key. The iterator
            // call takes no arguments.
            Method iteratorMethod = ReflectionBridge.method(8817750911863711567L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(taskSource, iteratorArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping passes on the exception the target method actually threw, so callers
                // see its own type rather than the reflection wrapper.
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(8817364922181561010L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a null table, an exhausted iterator ends construction here. An empty
                // collection therefore registers nothing and still completes normally.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method nextMethod = ReflectionBridge.method(8817587068060957701L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Elements are cast to LicenseTask, so any other element type ends construction
                // with a ClassCastException through rethrow.
                LicenseTask task = (LicenseTask) next;
                Object taskMap = ReflectionBridge.field(8852925613809330204L, key).get(this);
                // The split derived key is passed as int, short and int, the three-part form the
                // task's call takes.
                Object[] assetArgs = ReflectionBridge.args(taskKeyHigh, (short) taskKeyMid, taskKeyLow);
                Method assetMethod = ReflectionBridge.method(8835183694657661173L, key);
                Object taskAsset;
                try {
                    taskAsset = assetMethod.invoke(task, assetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The asset goes first and the task second, so later lookups by that asset find
                // this task.
                Object[] putArgs = ReflectionBridge.args(taskAsset, task);
                Method putMethod = ReflectionBridge.method(8817655470768307792L, key);
                try {
                    putMethod.invoke(taskMap, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (table == null);
        } catch (Throwable undeclared) {
            // Every throwable, checked or not, is rethrown as is, although the constructor
            // declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns an Asset read from a field resolved by id. When that value is null and the table is
     * null, it returns instead whatever a method resolved from another id gives when called on
     * this with fallbackKey. With a non-null table, the field value is returned even if it is
     * null.
     */
    @Override
    public Asset getAsset(long key) {
        try {
            // Derived up front from key, but used only on the fallback path.
            long fallbackKey = key ^ 0x69281555b683L;
            String[] table = StringPool.table();
            Asset asset = (Asset) ReflectionBridge.field(5323578066915078353L, key)
                    .get(this);
            Asset result;
            try {
                result = asset;
                if (table != null) {
                    return result;
                }
                if (result != null) {
                    return asset;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
            Method fallbackMethod = ReflectionBridge.method(5323792724288698445L, key);
            try {
                result = (Asset) fallbackMethod.invoke(this, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the descriptor field resolved by id. For a key of zero or more, a null value first
     * triggers a static call with argument 1. A negative key skips that check and returns whatever
     * the field holds.
     */
    @Override
    @NotNull
    public Descriptor getDescriptor(long key) {
        try {
            try {
                Descriptor descriptor = (Descriptor) ReflectionBridge.field(-7627190809213319019L,
                        key).get(this);
                // The report call receives null as its target, so it must be a static method, and
                // its only argument is the constant 1. If it returns instead of throwing, the null
                // descriptor is returned.
                if (key >= 0L && descriptor == null) {
                    Object[] reportArgs = ReflectionBridge.args(1);
                    Method reportMethod = ReflectionBridge.method(-7626938460909168417L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return descriptor;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Always returns null and ignores key, so callers must handle having no linked asset.
     */
    @Override
    public Asset getLinkedAsset(long key) {
        return null;
    }

    /**
     * Rebuilds the long key from its three parts and reads the map field. It then takes a view of
     * that map with a no-argument call, passes the view to a static call and returns that call's
     * Collection, so the caller never receives the map field itself.
     */
    @Override
    public Collection listAssets(int keyHigh, short keyMid, int keyLow) {
        try {
            // keyHigh fills bits 32-63, keyMid bits 16-31 and keyLow bits 0-15. Shifting left by
            // 48 and then right by 32 or 48 drops sign-extension bits, so a negative short or a
            // keyLow above 0xffff cannot spill into higher bits. Parts 1, 2 and 3 give
            // 0x0000000100020003.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object taskMap = ReflectionBridge.field(-237580717603197324L, key).get(this);
            Object[] keysArgs = ReflectionBridge.noArgs();
            Method keysMethod = ReflectionBridge.method(-230803680467609224L, key);
            Object keys;
            try {
                keys = keysMethod.invoke(taskMap, keysArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = ReflectionBridge.args(keys);
            Method copyMethod = ReflectionBridge.method(-230554288375553993L, key);
            try {
                return (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Looks up the task for asset. When a task exists, it builds a ConsentResult from the task's
     * block, a flag read from the task's status object, the derived resultKey and a constant true.
     * An asset with no task yields null.
     */
    @Override
    public ConsentResult getConsentResult(int keyHigh, Asset asset, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Four keys are derived from the rebuilt key, each by XOR with its own constant. Three
            // are split for int-short-int calls, and resultKey goes whole into ConsentResult.
            long blockKey = key ^ 0x5e2190564029L;
            int blockKeyHigh = (int) (blockKey >>> 32);
            int blockKeyMid = (int) (blockKey << 32 >>> 48);
            int blockKeyLow = (int) (blockKey << 48 >>> 48);
            long statusKey = key ^ 0x1ce7accc373fL;
            int statusKeyHigh = (int) (statusKey >>> 32);
            int statusKeyMid = (int) (statusKey << 32 >>> 48);
            int statusKeyLow = (int) (statusKey << 48 >>> 48);
            long flagKey = key ^ 0x587023ef5791L;
            int flagKeyHigh = (int) (flagKey >>> 32);
            int flagKeyMid = (int) (flagKey << 32 >>> 48);
            int flagKeyLow = (int) (flagKey << 48 >>> 48);
            long resultKey = key ^ 0x3acefa5178b4L;
            Object taskMap = ReflectionBridge.field(2063175490622557798L, key).get(this);
            Object[] lookupArgs = ReflectionBridge.args(asset);
            Method lookupMethod = ReflectionBridge.method(2022431615143714108L, key);
            Object found;
            try {
                found = lookupMethod.invoke(taskMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseTask task = (LicenseTask) found;
            try {
                if (task != null) {
                    // block and status are both read from the same task, and flag is then read
                    // from status. A null status therefore ends in a NullPointerException from
                    // Method.invoke, which leaves through rethrow.
                    Object[] blockArgs = ReflectionBridge.args(blockKeyHigh, (short) blockKeyMid, blockKeyLow);
                    Method blockMethod = ReflectionBridge.method(2076440556799465491L, key);
                    Block block;
                    try {
                        block = (Block) blockMethod.invoke(task, blockArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] statusArgs = ReflectionBridge.args(statusKeyHigh, (short) statusKeyMid, statusKeyLow);
                    Method statusMethod = ReflectionBridge.method(2078637760633466986L, key);
                    Object status;
                    try {
                        status = statusMethod.invoke(task, statusArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = ReflectionBridge.args(flagKeyHigh, (short) flagKeyMid, flagKeyLow);
                    Method flagMethod = ReflectionBridge.method(2078506287761535115L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(status, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The fourth argument is always true here; only flag varies from task to task.
                    return new ConsentResult(asset, block, resultKey, true, flag);
                }
                // An asset with no registered task is answered with null rather than an exception.
                return null;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Looks up the task for asset and returns a boolean from a method called on that task,
     * normally with readyKey as its argument. With a null table and a non-negative keyHigh, a
     * missing task returns false without any call.
     */
    @Override
    public boolean hasConsent(int keyHigh, Asset asset, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long readyKey = key ^ 0x31b5bfc258bcL;
            String[] table = StringPool.table();
            Object taskMap = ReflectionBridge.field(-7506469054218107628L, key).get(this);
            Object[] lookupArgs = ReflectionBridge.args(asset);
            Method lookupMethod = ReflectionBridge.method(-7538062804667951538L, key);
            Object found;
            try {
                found = lookupMethod.invoke(taskMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseTask task = (LicenseTask) found;
            LicenseTask target;
            Object[] readyArgs;
            boolean ready;
            IllegalArgumentException failure;
            resolve: {
                try {
                    target = task;
                    readyArgs = table;
                    if (keyHigh < 0) {
                        break resolve;
                    }
                    // With a null table, an asset that has no task answers false here without any
                    // further call.
                    if (readyArgs == null) {
                        if (target == null) {
                            ready = false;
                            return ready;
                        }
                        target = task;
                    }
                } catch (IllegalArgumentException ex) {
                    throw passThrough(ex);
                }
                try {
                    readyArgs = ReflectionBridge.args(readyKey);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw passThrough(failure);
                }
            }
            try {
                Method readyMethod = ReflectionBridge.method(-7517947746979844051L, key);
                try {
                    ready = (Boolean) readyMethod.invoke(target, readyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Both returns below give ready unchanged; the table test only decides which of
                // them runs.
                if (table != null) {
                    return ready;
                }
                if (!ready) {
                    ready = false;
                    return ready;
                }
                return true;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw passThrough(failure);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Finds the TaskSource for asset in a field resolved by id and returns the blocks that source
     * reports. With a null table, a positive key and no source, an empty List from a static call
     * is returned instead. As in getDescriptor, a null result with a key of zero or more triggers
     * a static report call, here with argument 2.
     */
    @Override
    @NotNull
    public Collection getBlocks(long key, Asset asset) {
        try {
            // blocksKey is split for the per-source call, and that call receives these parts
            // whenever key is positive.
            long blocksKey = key ^ 0x4882dd57e40L;
            int blocksKeyHigh = (int) (blocksKey >>> 32);
            int blocksKeyMid = (int) (blocksKey << 32 >>> 48);
            int blocksKeyLow = (int) (blocksKey << 48 >>> 48);
            String[] table = StringPool.table();
            Object sources = ReflectionBridge.field(-5711192990656093574L, key).get(this);
            Object[] lookupArgs = ReflectionBridge.args(asset);
            Method lookupMethod = ReflectionBridge.method(-5760942025259175648L, key);
            Object found;
            try {
                found = lookupMethod.invoke(sources, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            TaskSource source = (TaskSource) found;
            Collection collection;
            lookup: {
                TaskSource target;
                Object[] blocksArgs;
                query: {
                    present: {
                        try {
                            target = source;
                            blocksArgs = table;
                            if (key <= 0L) {
                                break query;
                            }
                            // With a positive key, a non-null table or an existing source leads to
                            // the split-key call. Only a null source with a null table falls
                            // through to the empty list.
                            if (blocksArgs != null) {
                                break present;
                            }
                            if (target != null) {
                                target = source;
                                break present;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                        Object[] emptyArgs = ReflectionBridge.noArgs();
                        Method emptyMethod = ReflectionBridge.method(-5706627189375767909L, key);
                        try {
                            // A static no-argument call supplies the empty result, cast to List,
                            // so a missing source is answered without calling into any source.
                            collection = (List) emptyMethod.invoke(null, emptyArgs);
                            break lookup;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    blocksArgs = ReflectionBridge.args(blocksKeyHigh, (short) blocksKeyMid, blocksKeyLow);
                }
                Method blocksMethod = ReflectionBridge.method(-5701347702708154125L, key);
                try {
                    collection = (Collection) blocksMethod.invoke(target, blocksArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // The report argument 2 keeps this check apart from getDescriptor's, which passes
                // 1.
                if (key >= 0L && collection == null) {
                    Object[] reportArgs = ReflectionBridge.args(2);
                    Method reportMethod = ReflectionBridge.method(-5712035805817553342L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the name held by the descriptor of the asset's task, and falls back to a name
     * obtained from asset itself. The key is a fixed constant, so no caller input affects which
     * members are resolved or which derived keys are passed.
     */
    @Override
    public String getDisplayName(Asset asset) {
        try {
            long key = 90127210352559L;
            // Three keys are derived: descriptorKey and assetNameKey are split into int-short-int
            // parts, while nameKey is passed whole.
            long descriptorKey = key ^ 0x259c36cca5e2L;
            int descriptorKeyHigh = (int) (descriptorKey >>> 32);
            int descriptorKeyMid = (int) (descriptorKey << 32 >>> 48);
            int descriptorKeyLow = (int) (descriptorKey << 48 >>> 48);
            long nameKey = key ^ 0x4490dedb67fdL;
            long assetNameKey = key ^ 0x2f17ca5e1618L;
            int assetNameKeyHigh = (int) (assetNameKey >>> 32);
            int assetNameKeyMid = (int) (assetNameKey << 32 >>> 48);
            int assetNameKeyLow = (int) (assetNameKey << 48 >>> 48);
            String name = null;
            String[] table = StringPool.table();
            Object taskMap = ReflectionBridge.field(-8179409562246767429L, key).get(this);
            Object[] lookupArgs = ReflectionBridge.args(asset);
            Method lookupMethod = ReflectionBridge.method(-8157101200401395743L, key);
            Object found;
            try {
                found = lookupMethod.invoke(taskMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseTask task = (LicenseTask) found;
            resolve: {
                LicenseTask target;
                try {
                    target = task;
                    // With a null table, a missing task skips straight to the fallback with name
                    // still null.
                    if (table == null) {
                        if (target == null) {
                            break resolve;
                        }
                        target = task;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object[] descriptorArgs = ReflectionBridge.args(descriptorKeyHigh, (short) descriptorKeyMid,
                        descriptorKeyLow);
                Method descriptorMethod = ReflectionBridge.method(-8212886232933997897L, key);
                Object descriptor;
                try {
                    // The descriptor comes from the task and the name from the descriptor, so the
                    // primary name needs a registered task.
                    descriptor = descriptorMethod.invoke(target, descriptorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = ReflectionBridge.args(nameKey);
                Method nameMethod = ReflectionBridge.method(-8213260778690783791L, key);
                try {
                    name = (String) nameMethod.invoke(descriptor, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                if (table != null) {
                    return result;
                }
                // A non-null name wins and null goes to the asset fallback. With a non-null table,
                // name is returned directly, even if it is null.
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] fallbackArgs = ReflectionBridge.args(assetNameKeyHigh, (short) assetNameKeyMid, assetNameKeyLow);
            Method fallbackMethod = ReflectionBridge.method(-8202365050362153311L, key);
            try {
                // The fallback is called on asset, so a null asset ends in a NullPointerException
                // from Method.invoke on this path, which leaves through rethrow.
                result = (String) fallbackMethod.invoke(asset, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Applies block to the task registered for asset, then returns a ConsentResult from a method
     * resolved on this. When the apply result reports acceptance, the task is updated, and a field
     * of this receives a notify call and then a commit call. A missing task skips all of that and
     * only builds the result.
     */
    @Override
    public ConsentResult applyBlock(int keyHigh, Asset asset, short keyMid, Block block, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Six keys are derived. applyKey, updateKey and commitKey go whole into their calls,
            // while acceptedKey, notifyKey and resultKey are split.
            long applyKey = key ^ 0x47b8bc87767L;
            long acceptedKey = key ^ 0x7c58b52dc7a6L;
            int acceptedKeyHigh = (int) (acceptedKey >>> 32);
            int acceptedKeyMid = (int) (acceptedKey << 32 >>> 48);
            int acceptedKeyLow = (int) (acceptedKey << 48 >>> 48);
            long updateKey = key ^ 0x6bec82218fecL;
            long notifyKey = key ^ 0x3445e4fd4711L;
            int notifyKeyHigh = (int) (notifyKey >>> 32);
            int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
            int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
            long commitKey = key ^ 0x44494447a9b6L;
            long resultKey = key ^ 0x17d1c95ed34bL;
            int resultKeyHigh = (int) (resultKey >>> 32);
            int resultKeyMid = (int) (resultKey << 32 >>> 48);
            int resultKeyLow = (int) (resultKey << 48 >>> 48);
            String[] table = StringPool.table();
            Object taskMap = ReflectionBridge.field(-3464735975521428179L, key).get(this);
            Object[] lookupArgs = ReflectionBridge.args(asset);
            Method lookupMethod = ReflectionBridge.method(-3505479432230416777L, key);
            Object found;
            try {
                found = lookupMethod.invoke(taskMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseTask task = (LicenseTask) found;
            SessionSyncController target;
            Object[] resultArgs;
            build: {
                skip: {
                    apply: {
                        try {
                            // With no task for asset, control goes straight to building the
                            // result, so nothing is applied.
                            if (task == null) {
                                break apply;
                            }
                            target = this;
                            resultArgs = table;
                            if (keyHigh < 0) {
                                break build;
                            }
                            if (resultArgs != null) {
                                break skip;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                        // The applier, notifier and committer are all read from the field with one
                        // id, so the three steps act on whatever that field holds at each read.
                        Object applier = ReflectionBridge.field(-3464776234453033043L, key).get(target);
                        // The apply call receives the task, applyKey, the block and a null fourth
                        // argument.
                        Object[] applyArgs = ReflectionBridge.args(task, applyKey, block, null);
                        Method applyMethod = ReflectionBridge.method(-3489715614039748669L, key);
                        ApplyResult applyResult;
                        try {
                            applyResult = (ApplyResult) applyMethod.invoke(applier, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            Object[] acceptedArgs = ReflectionBridge.args(acceptedKeyHigh, (short) acceptedKeyMid,
                                    acceptedKeyLow);
                            Method acceptedMethod = ReflectionBridge.method(-3480160893601723837L, key);
                            boolean accepted;
                            try {
                                accepted = (Boolean) acceptedMethod.invoke(applyResult, acceptedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Only an accepted apply leads to the update, notify and commit calls.
                            // A rejected one goes straight to building the result.
                            if (accepted) {
                                // The update receives the block, true and updateKey, and runs
                                // before the notify and commit calls.
                                Object[] updateArgs = ReflectionBridge.args(block, true, updateKey);
                                Method updateMethod = ReflectionBridge.method(-3460296940177331443L, key);
                                try {
                                    updateMethod.invoke(task, updateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object notifier = ReflectionBridge.field(-3464776234453033043L, key).get(this);
                                Object[] notifyArgs = ReflectionBridge.args(notifyKeyHigh, (short) notifyKeyMid,
                                        notifyKeyLow, true, null);
                                Method notifyMethod = ReflectionBridge.method(-3484866200095552463L, key);
                                try {
                                    notifyMethod.invoke(notifier, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Commit runs last. An exception from update or notify stops the
                                // sequence before it and leaves through rethrow.
                                Object committer = ReflectionBridge.field(-3464776234453033043L, key).get(this);
                                Object[] commitArgs = ReflectionBridge.args(commitKey);
                                Method commitMethod = ReflectionBridge.method(-3489859811659141907L, key);
                                try {
                                    commitMethod.invoke(committer, commitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                    }
                    target = this;
                }
                // The result arguments are int, asset, short and int, in the same order as
                // getConsentResult's parameters.
                resultArgs = ReflectionBridge.args(resultKeyHigh, asset, (short) resultKeyMid, resultKeyLow);
            }
            Method resultMethod = ReflectionBridge.method(-3463966295256941678L, key);
            try {
                return (ConsentResult) resultMethod.invoke(target, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Fetches the blocks for asset through a call on this that takes (blocksKey, asset), the same
     * shape as getBlocks, then makes two passes. With a positive key and a null table, the first
     * pass calls a prepare method on each block and ignores any throwable it raises. The second
     * pass resets each block and reads its ConsentStore. For the first block whose store check
     * returns false, it calls a method on this with applyBlock's argument shape and then stops. A
     * finish call follows normal completion and also runs before any throwable from the passes is
     * rethrown.
     */
    @Override
    public void refreshBlocks(long key, Asset asset) {
        try {
            // Of the derived keys, only applyKey is split, because the apply call takes int,
            // asset, short, block and int.
            long blocksKey = key ^ 0x7f4adfd5ecd1L;
            long prepareKey = key ^ 0x299c4049c5eL;
            long resetKey = key ^ 0x45e22f992e5L;
            long checkKey = key ^ 0x4c4c0ae4e50cL;
            long applyKey = key ^ 0x738d916c9386L;
            int applyKeyHigh = (int) (applyKey >>> 32);
            int applyKeyMid = (int) (applyKey << 32 >>> 48);
            int applyKeyLow = (int) (applyKey << 48 >>> 48);
            long finishKey = key ^ 0x37c4d52b3a30L;
            String[] table = StringPool.table();
            Object[] blocksArgs = ReflectionBridge.args(blocksKey, asset);
            Method blocksMethod = ReflectionBridge.method(6659447232030070937L, key);
            Collection blocks;
            String[] activeTable;
            try {
                blocks = (Collection) blocksMethod.invoke(this, blocksArgs);
                // activeTable carries the table value into the loops, and every later table test
                // reads this copy.
                activeTable = table;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            iteration: {
                try {
                    Object[] iteratorArgs = ReflectionBridge.noArgs();
                    Method iteratorMethod = ReflectionBridge.method(6692544981243145885L, key);
                    Object iterator;
                    try {
                        // This first iterator serves only the prepare pass. A second iterator is
                        // taken from the same collection when that pass ends.
                        iterator = (Iterator) iteratorMethod.invoke(blocks, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = ReflectionBridge.noArgs();
                        Method hasNextMethod = ReflectionBridge.method(6695376207413447685L, key);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object element = null;
                        int exhausted;
                        // exhausted becomes 1 once the first iterator has no more elements, which
                        // switches the inner loop to starting the second pass.
                        if (hasNext) {
                            Object[] nextArgs = ReflectionBridge.noArgs();
                            Method nextMethod = ReflectionBridge.method(6694899059863182002L, key);
                            try {
                                element = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            exhausted = 0;
                        } else {
                            exhausted = 1;
                        }
                        while (true) {
                            Object pending = null;
                            int ready;
                            scan: {
                                if (exhausted == 0) {
                                    Block block = (Block) element;
                                    prepare: {
                                        try {
                                            Object[] prepareArgs = ReflectionBridge.args(prepareKey);
                                            Method prepareMethod = ReflectionBridge.method(6635678799439295691L, key);
                                            try {
                                                prepareMethod.invoke(block, prepareArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            break prepare;
                                        }
                                        pending = activeTable;
                                        if (key < 0L) {
                                            ready = 1;
                                            break scan;
                                        }
                                        if (pending != null) {
                                            ready = 0;
                                            break scan;
                                        }
                                    }
                                    // With a null table, control returns to the outer loop for the
                                    // next block whether or not prepare threw.
                                    if (activeTable != null) {
                                        exhausted = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // The prepare pass is finished, and a new iterator over the same
                                // blocks starts the second pass. With a positive key it replaces
                                // iterator, and ready 0 makes the loop below call hasNext first.
                                Object[] restartArgs = ReflectionBridge.noArgs();
                                Method restartMethod = ReflectionBridge.method(6692544981243145885L, key);
                                try {
                                    element = (Iterator) restartMethod.invoke(blocks, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (key <= 0L) {
                                    exhausted = 0;
                                    continue;
                                }
                                iterator = element;
                                ready = 0;
                            }
                            while (true) {
                                InvocationTargetException invocationFailure;
                                // ready 0 means pending is stale and hasNext must be called. ready
                                // 1 means pending holds the Boolean from that call.
                                if (ready != 0) {
                                    boolean hasMore;
                                    try {
                                        // This statement never runs. It only gives the try a
                                        // checked exception to throw, which Java requires before
                                        // the catch below can name it.
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        hasMore = (Boolean) pending;
                                    } catch (InvocationTargetException ex) {
                                        invocationFailure = ex;
                                        throw invocationFailure.getTargetException();
                                    }
                                    if (hasMore) {
                                        Object[] nextArgs = ReflectionBridge.noArgs();
                                        Method nextMethod = ReflectionBridge.method(6694899059863182002L, key);
                                        Object next;
                                        try {
                                            next = nextMethod.invoke(iterator, nextArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Block block = (Block) next;
                                        // Each block in the second pass is reset before its store
                                        // is read.
                                        Object[] resetArgs = ReflectionBridge.args(resetKey);
                                        Method resetMethod = ReflectionBridge.method(6642866767175342362L, key);
                                        try {
                                            resetMethod.invoke(block, resetArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Object[] storeArgs = ReflectionBridge.noArgs();
                                        Method storeMethod = ReflectionBridge.method(6643730384624536403L, key);
                                        ConsentStore store;
                                        try {
                                            store = (ConsentStore) storeMethod.invoke(block, storeArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Throwable failure;
                                        failed: {
                                            advance: {
                                                Throwable checkFailure;
                                                checking: {
                                                    ConsentStore target;
                                                    Object[] checkArgs;
                                                    checkCall: {
                                                        keyed: {
                                                            present: {
                                                                Throwable guardFailure;
                                                                try {
                                                                    if (activeTable != null) {
                                                                        return;
                                                                    }
                                                                    try {
                                                                        target = store;
                                                                        checkArgs = activeTable;
                                                                        // With a positive key and a null table, a null store
                                                                        // skips the check and moves on to the next block,
                                                                        // while a present store is checked with checkKey.
                                                                        if (key > 0L) {
                                                                            if (checkArgs == null) {
                                                                                if (target != null) {
                                                                                    break present;
                                                                                }
                                                                                break advance;
                                                                            }
                                                                            break keyed;
                                                                        }
                                                                        break checkCall;
                                                                    } catch (Throwable ex) {
                                                                        guardFailure = ex;
                                                                    }
                                                                } catch (Throwable ex) {
                                                                    try {
                                                                        throw passThrough(ex);
                                                                    } catch (Throwable inner) {
                                                                        guardFailure = inner;
                                                                    }
                                                                }
                                                                throw passThrough(guardFailure);
                                                            }
                                                            target = store;
                                                        }
                                                        try {
                                                            checkArgs = ReflectionBridge.args(checkKey);
                                                        } catch (Throwable ex) {
                                                            checkFailure = ex;
                                                            break checking;
                                                        }
                                                    }
                                                    try {
                                                        Method checkMethod = ReflectionBridge.method(6684486039682076085L,
                                                                key);
                                                        boolean accepted;
                                                        try {
                                                            accepted = (Boolean) checkMethod.invoke(target, checkArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        // A store that fails the check triggers the apply
                                                        // call with asset and this block. With a positive
                                                        // key and a null table, the second pass then ends,
                                                        // so at most one block is applied per call.
                                                        if (!accepted) {
                                                            try {
                                                                Object[] applyArgs = ReflectionBridge.args(applyKeyHigh, asset,
                                                                        (short) applyKeyMid, block, applyKeyLow);
                                                                Method applyMethod = ReflectionBridge.method(6659532639176571473L,
                                                                        key);
                                                                try {
                                                                    applyMethod.invoke(this, applyArgs);
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                if (key > 0L) {
                                                                    if (activeTable != null) {
                                                                        break advance;
                                                                    }
                                                                    break;
                                                                }
                                                                return;
                                                            } catch (Throwable ex) {
                                                                failure = ex;
                                                                break failed;
                                                            }
                                                        }
                                                        break advance;
                                                    } catch (Throwable ex) {
                                                        checkFailure = ex;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(checkFailure);
                                                } catch (Throwable ex) {
                                                    failure = ex;
                                                    break failed;
                                                }
                                            }
                                            // After an accepted store or a null store, ready 0
                                            // makes the loop ask hasNext for the next block.
                                            try {
                                                if (activeTable != null) {
                                                    break;
                                                }
                                                ready = 0;
                                                continue;
                                            } catch (Throwable ex) {
                                                failure = ex;
                                            }
                                        }
                                        throw passThrough(failure);
                                    }
                                    // hasNext returned false, so the second pass ends and control
                                    // reaches the finish call.
                                    break;
                                }
                                Object[] hasMoreArgs = ReflectionBridge.noArgs();
                                Method hasMoreMethod = ReflectionBridge.method(6695376207413447685L, key);
                                try {
                                    pending = hasMoreMethod.invoke(iterator, hasMoreArgs);
                                    ready = 1;
                                    continue;
                                } catch (InvocationTargetException ex) {
                                    invocationFailure = ex;
                                }
                                throw invocationFailure.getTargetException();
                            }
                            break iteration;
                        }
                    }
                } catch (Throwable e) {
                    Object finisher = ReflectionBridge.field(6659935248708176939L, key).get(this);
                    Object[] finishArgs = ReflectionBridge.args(finishKey);
                    Method finishMethod = ReflectionBridge.method(6636042438870417259L, key);
                    try {
                        finishMethod.invoke(finisher, finishArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    throw e;
                }
            }
            // Normal completion makes the same finish call with the same finishKey.
            Object finisher = ReflectionBridge.field(6659935248708176939L, key).get(this);
            Object[] finishArgs = ReflectionBridge.args(finishKey);
            Method finishMethod = ReflectionBridge.method(6636042438870417259L, key);
            try {
                finishMethod.invoke(finisher, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Hands a Runnable that calls performUpdate(reset) to the application executor service,
     * through a method resolved by id. key only selects that method and is not passed on.
     * performUpdate uses its own fixed key.
     */
    @Override
    public void scheduleUpdate(long key, boolean reset) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures reset and this, because performUpdate is an instance method.
            Object[] executeArgs = ReflectionBridge.args((Runnable) () -> performUpdate(reset));
            Method executeMethod = ReflectionBridge.method(-7762952923472060347L, key);
            try {
                // Exceptions thrown by the resolved submission call are unwrapped and leave
                // through rethrow.
                executeMethod.invoke(appExecutorService, executeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Starts a session obtained from a StringPool field. It then either resets, when reset is
     * true, or collects the stores accepted by isMarker, merges them through the same StringPool
     * and sends a notify call when the merge outcome is false. With a null table, a true reset
     * returns right after the reset call. On the collect path, a finish call receives finishKey
     * and a second field's value, both after success and before a failure is rethrown.
     */
    private void performUpdate(boolean reset) {
        try {
            // A fixed key, so every id resolves the same way on every run, whatever key
            // scheduleUpdate received.
            long key = 37757510705978L;
            long sessionKey = key ^ 0x6f2de50870adL;
            long startKey = key ^ 0x7bd25859de18L;
            int startKeyHigh = (int) (startKey >>> 32);
            int startKeyMid = (int) (startKey << 32 >>> 48);
            int startKeyLow = (int) (startKey << 48 >>> 48);
            long resetKey = key ^ 0x54bf2414389L;
            long collectKey = key ^ 0x6940ccfbea12L;
            int collectKeyHigh = (int) (collectKey >>> 32);
            int collectKeyMid = (int) (collectKey << 32 >>> 48);
            int collectKeyLow = (int) (collectKey << 48 >>> 48);
            long mergeKey = key ^ 0x476bdd75d6e1L;
            long notifyKey = key ^ 0x338aba4e4eb3L;
            long finishKey = key ^ 0x352d8595fe33L;
            String[] table = StringPool.table();
            // This field is read as a StringPool later on. The session, reset, collect, merge,
            // notify and finish calls all target it.
            Object ownerObject = ReflectionBridge.field(7127502050756178606L, key).get(this);
            Object[] sessionArgs = ReflectionBridge.args(sessionKey);
            Method sessionMethod = ReflectionBridge.method(7104152725739019305L, key);
            Object session;
            try {
                session = sessionMethod.invoke(ownerObject, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] startArgs = ReflectionBridge.args(startKeyHigh, (short) startKeyMid, startKeyLow);
            Method startMethod = ReflectionBridge.method(7104246841613003645L, key);
            String[] activeTable;
            try {
                // start is called before any branch, so it runs even when the update ends right
                // after a reset.
                startMethod.invoke(session, startArgs);
                activeTable = table;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            StringPool currentOwner;
            SessionSyncController self;
            completed: {
                Throwable failure;
                failed: {
                    boolean done;
                    collected: {
                        resetting: {
                            IllegalArgumentException resetFailure;
                            try {
                                // done starts as reset. On the collect path, the merge outcome
                                // overwrites it.
                                done = reset;
                                if (activeTable != null) {
                                    break collected;
                                }
                                try {
                                    // Reset path: the StringPool field is reset with resetKey.
                                    if (done) {
                                        Object target = ReflectionBridge.field(7127502050756178606L, key)
                                                .get(this);
                                        Object[] resetArgs = ReflectionBridge.args(resetKey);
                                        Method resetMethod = ReflectionBridge.method(7080997311531391791L, key);
                                        try {
                                            resetMethod.invoke(target, resetArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (activeTable == null) {
                                            return;
                                        }
                                    }
                                    break resetting;
                                } catch (IllegalArgumentException ex) {
                                    resetFailure = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                    resetFailure = inner;
                                }
                            }
                            // Only an IllegalArgumentException from the reset step reaches here.
                            // It propagates unchanged and without the finish call.
                            throw passThrough(resetFailure);
                        }
                        try {
                            try {
                                currentOwner = (StringPool) ReflectionBridge.field(7127502050756178606L, key).get(this);
                                self = this;
                                if (activeTable != null) {
                                    break completed;
                                }
                                Object target = ReflectionBridge.field(7127502050756178606L, key).get(self);
                                Object[] collectArgs = ReflectionBridge.args(collectKeyHigh, (short) collectKeyMid,
                                        collectKeyLow, false,
                                        (Predicate<ConsentStore>) SessionSyncController::isMarker);
                                Method collectMethod = ReflectionBridge.method(7106708398746149170L, key);
                                Object stores;
                                try {
                                    stores = collectMethod.invoke(target, collectArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] mergeArgs = ReflectionBridge.args(mergeKey, stores);
                                Method mergeMethod = ReflectionBridge.method(7105337054931284466L, key);
                                Object outcome;
                                try {
                                    // Merge is called on the StringPool just read, with the
                                    // collected stores. Its outcome gives a Boolean through a
                                    // no-argument call.
                                    outcome = mergeMethod.invoke(currentOwner, mergeArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] doneArgs = ReflectionBridge.noArgs();
                                Method doneMethod = ReflectionBridge.method(7080869422086477170L, key);
                                try {
                                    done = (Boolean) doneMethod.invoke(outcome, doneArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                throw passThrough(ex);
                            }
                        } catch (Throwable ex) {
                            // A failure in collect or merge is held in failure and leaves through
                            // the finish block below.
                            failure = ex;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // A false merge outcome triggers notify on the StringPool field. With
                            // a non-null table, the same happens for a false reset.
                            if (!done) {
                                Object target = ReflectionBridge.field(7127502050756178606L, key).get(this);
                                Object[] notifyArgs = ReflectionBridge.args(notifyKey);
                                Method notifyMethod = ReflectionBridge.method(7104410260121094717L, key);
                                try {
                                    notifyMethod.invoke(target, notifyArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException ex) {
                            throw passThrough(ex);
                        }
                    } catch (Throwable ex) {
                        failure = ex;
                        break failed;
                    }
                    currentOwner = (StringPool) ReflectionBridge.field(7127502050756178606L, key).get(this);
                    self = this;
                    break completed;
                }
                // Failure path: finish runs with finishKey and the current value of a second
                // field, then the held throwable is rethrown. A throwable from finish replaces it.
                Object target = ReflectionBridge.field(7127502050756178606L, key).get(this);
                Object[] finishArgs = ReflectionBridge.args(finishKey,
                        ReflectionBridge.field(7128919635914412844L, key).get(this));
                Method finishMethod = ReflectionBridge.method(7129992205825101758L, key);
                try {
                    finishMethod.invoke(target, finishArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                throw failure;
            }
            // Success path: the same finish call, targeted at currentOwner, the StringPool read
            // after notify.
            Object[] finishArgs = ReflectionBridge.args(finishKey,
                    ReflectionBridge.field(7128919635914412844L, key).get(self));
            Method finishMethod = ReflectionBridge.method(7129992205825101758L, key);
            try {
                finishMethod.invoke(currentOwner, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Predicate for performUpdate's collect call. With a null table, any store that is not an
     * AssetInfo passes, and an AssetInfo passes only when a method called on it with markerKey
     * returns true. With a non-null table, the answer is just whether the store is an AssetInfo,
     * and no call is made.
     */
    private static boolean isMarker(ConsentStore store) {
        try {
            long key = 39654262469418L;
            long markerKey = key ^ 0x5b65eb0a4009L;
            String[] table = StringPool.table();
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            check: {
                boolean result;
                try {
                    // instanceof is false for null, so a null store takes the non-AssetInfo
                    // branch.
                    result = store instanceof AssetInfo;
                    if (table != null) {
                        return result;
                    }
                    if (!result) {
                        result = true;
                        return result;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw passThrough(ex);
                    } catch (IllegalArgumentException inner) {
                        failure = inner;
                        break check;
                    }
                }
                try {
                    try {
                        AssetInfo info = (AssetInfo) store;
                        Object[] markerArgs = ReflectionBridge.args(markerKey);
                        Method markerMethod = ReflectionBridge.method(8268094095784559566L, key);
                        try {
                            result = (Boolean) markerMethod.invoke(info, markerArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (table != null) {
                            return result;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break check;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                    return false;
                } catch (IllegalArgumentException ex) {
                    rethrown = ex;
                    throw passThrough(rethrown);
                }
            }
            try {
                throw passThrough(failure);
            } catch (IllegalArgumentException ex) {
                rethrown = ex;
            }
            throw passThrough(rethrown);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws an IllegalArgumentException or IllegalStateException built from the string table.
    private static void throwError(int index) {
        try {
            // With a null table, index 1 or 2 builds an IllegalStateException from a two-argument
            // format, and any other index builds an IllegalArgumentException from a three-argument
            // format. Indexes 1 and 2 differ only in the second argument. All text comes from
            // decodeString, with the fixed key's low 32 bits as salt.
            long key = 72552093672291L;
            String[] table = StringPool.table();
            String format;
            pick: {
                try {
                    switch (index) {
                        case 1:
                        case 2:
                            break;
                        default:
                            // Each call site passes its own id expression. decodeString maps the
                            // id to a table slot and caches the text it decodes.
                            format = decodeString(1506125370 - 23539, -1506125370 - -15043, (int) key);
                            break pick;
                    }
                } catch (IllegalArgumentException ex) {
                    throw passThrough(ex);
                }
                format = decodeString(1506125370 - 23540, 1506125370 - (char) -26829, (int) key);
            }
            int size;
            sizing: {
                IllegalArgumentException failure;
                try {
                    // size is the argument count: 2 for indexes 1 and 2, and 3 for every other
                    // index.
                    size = index;
                    if (table != null) {
                        break sizing;
                    }
                    switch (size) {
                        case 1:
                        case 2:
                            size = 2;
                            break sizing;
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
                    break sizing;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw passThrough(failure);
            }
            Object[] formatArgs;
            first: {
                IllegalArgumentException failure;
                firstState: {
                    IllegalArgumentException error;
                    firstDefault: {
                        try {
                            formatArgs = new Object[size];
                            if (table != null) {
                                break first;
                            }
                            // The first argument depends on the index group: one text for 1 and 2,
                            // and another for the rest.
                            switch (index) {
                                case 1:
                                case 2:
                                    break firstState;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw passThrough(ex);
                            } catch (IllegalArgumentException inner) {
                                error = inner;
                                break firstDefault;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = decodeString(1506125370 - 23541, -1506125370 - -30665, (int) key);
                                if (table != null) {
                                    break firstState;
                                }
                                break first;
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw passThrough(error);
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw passThrough(failure);
                    }
                }
                try {
                    formatArgs[0] = decodeString(1506125370 - 23542, 1506125370 - (char) -32019, (int) key);
                    break first;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw passThrough(failure);
            }
            second: {
                IllegalArgumentException failure;
                secondState: {
                    IllegalArgumentException error;
                    secondDefault: {
                        try {
                            // Index 1 and index 2 take different second arguments, and the
                            // remaining indexes take a third one.
                            switch (index) {
                                case 1:
                                    break;
                                case 2:
                                    break secondState;
                                default:
                                    formatArgs[1] = decodeString(1506125370 - 23543, 1506125370 - 24305, (int) key);
                                    if (table != null) {
                                        break;
                                    }
                                    break second;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw passThrough(ex);
                            } catch (IllegalArgumentException inner) {
                                error = inner;
                                break secondDefault;
                            }
                        }
                        try {
                            try {
                                formatArgs[1] = decodeString(1506125370 - 23544, -1506125370 - -24129, (int) key);
                                if (table != null) {
                                    break secondState;
                                }
                                break second;
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw passThrough(error);
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw passThrough(failure);
                    }
                }
                try {
                    formatArgs[1] = decodeString(1506125370 - 23545, -1506125370 - -13046, (int) key);
                    break second;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw passThrough(failure);
            }
            try {
                switch (index) {
                    case 1:
                    case 2:
                        break;
                    default:
                        // Only the three-argument group has a third slot; for indexes 1 and 2,
                        // formatArgs stays at length 2.
                        formatArgs[2] = decodeString(1506125370 - 23546, 1506125370 - 15647, (int) key);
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
            create: {
                String message;
                try {
                    // The message is built before the exception type is chosen, so both types
                    // share this formatting step.
                    message = String.format(format, formatArgs);
                    switch (index) {
                        case 1:
                        case 2:
                            break;
                        default:
                            // Every other index, 0 included, gets IllegalArgumentException. So
                            // with a null table, the constructor's null check raises that type.
                            exception = new IllegalArgumentException(message);
                            break create;
                    }
                } catch (IllegalArgumentException ex) {
                    throw passThrough(ex);
                }
                // Indexes 1 and 2 end here with an IllegalStateException.
                exception = new IllegalStateException(message);
            }
            // The built exception is thrown, and the catch below only rethrows it unchanged.
            throw exception;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Identity: returns t itself, so throw passThrough(e) rethrows e with its type and stack trace
     * untouched. Each such throw is then caught by the enclosing catch of Throwable and leaves
     * through rethrow.
     */
    private static Throwable passThrough(Throwable t) {
        return t;
    }

    // Decodes and caches one entry of the string table.
    private static String decodeString(int id, int seed, int salt) {
        // slot is id ^ salt ^ 0x2924 cut to 16 bits, and it must land in 0..7 to index the
        // eight-entry arrays. For example, id 5 with salt 0x2921 gives 5 ^ 0x2921 ^ 0x2924 = 5 ^ 5
        // = 0.
        int slot = (id ^ salt ^ 0x2924) & 0xffff;
        // The first call for a slot decodes and stores the text. Later calls return the stored
        // string even if they pass a different seed. There is no locking, so concurrent first
        // calls may both decode.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low eight bits of the first char, before decoding, select shift from a fixed
            // table. 255 is the only value not listed, and it falls to the default with shift 0.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 152;
                    break;
                case 1:
                    shift = 132;
                    break;
                case 2:
                    shift = 41;
                    break;
                case 3:
                    shift = 144;
                    break;
                case 4:
                    shift = 104;
                    break;
                case 5:
                    shift = 50;
                    break;
                case 6:
                    shift = 36;
                    break;
                case 7:
                    shift = 211;
                    break;
                case 8:
                    shift = 165;
                    break;
                case 9:
                    shift = 199;
                    break;
                case 10:
                    shift = 170;
                    break;
                case 11:
                    shift = 121;
                    break;
                case 12:
                    shift = 81;
                    break;
                case 13:
                    shift = 48;
                    break;
                case 14:
                    shift = 163;
                    break;
                case 15:
                    shift = 225;
                    break;
                case 16:
                    shift = 126;
                    break;
                case 17:
                    shift = 71;
                    break;
                case 18:
                    shift = 200;
                    break;
                case 19:
                    shift = 178;
                    break;
                case 20:
                    shift = 151;
                    break;
                case 21:
                    shift = 110;
                    break;
                case 22:
                    shift = 160;
                    break;
                case 23:
                    shift = 103;
                    break;
                case 24:
                    shift = 228;
                    break;
                case 25:
                    shift = 1;
                    break;
                case 26:
                    shift = 17;
                    break;
                case 27:
                    shift = 51;
                    break;
                case 28:
                    shift = 109;
                    break;
                case 29:
                    shift = 203;
                    break;
                case 30:
                    shift = 3;
                    break;
                case 31:
                    shift = 111;
                    break;
                case 32:
                    shift = 64;
                    break;
                case 33:
                    shift = 74;
                    break;
                case 34:
                    shift = 230;
                    break;
                case 35:
                    shift = 33;
                    break;
                case 36:
                    shift = 88;
                    break;
                case 37:
                    shift = 167;
                    break;
                case 38:
                    shift = 127;
                    break;
                case 39:
                    shift = 122;
                    break;
                case 40:
                    shift = 207;
                    break;
                case 41:
                    shift = 213;
                    break;
                case 42:
                    shift = 90;
                    break;
                case 43:
                    shift = 206;
                    break;
                case 44:
                    shift = 148;
                    break;
                case 45:
                    shift = 137;
                    break;
                case 46:
                    shift = 181;
                    break;
                case 47:
                    shift = 182;
                    break;
                case 48:
                    shift = 98;
                    break;
                case 49:
                    shift = 248;
                    break;
                case 50:
                    shift = 4;
                    break;
                case 51:
                    shift = 25;
                    break;
                case 52:
                    shift = 172;
                    break;
                case 53:
                    shift = 23;
                    break;
                case 54:
                    shift = 147;
                    break;
                case 55:
                    shift = 252;
                    break;
                case 56:
                    shift = 227;
                    break;
                case 57:
                    shift = 125;
                    break;
                case 58:
                    shift = 221;
                    break;
                case 59:
                    shift = 63;
                    break;
                case 60:
                    shift = 106;
                    break;
                case 61:
                    shift = 183;
                    break;
                case 62:
                    shift = 37;
                    break;
                case 63:
                    shift = 215;
                    break;
                case 64:
                    shift = 20;
                    break;
                case 65:
                    shift = 113;
                    break;
                case 66:
                    shift = 140;
                    break;
                case 67:
                    shift = 34;
                    break;
                case 68:
                    shift = 185;
                    break;
                case 69:
                    shift = 105;
                    break;
                case 70:
                    shift = 238;
                    break;
                case 71:
                    shift = 216;
                    break;
                case 72:
                    shift = 191;
                    break;
                case 73:
                    shift = 184;
                    break;
                case 74:
                    shift = 2;
                    break;
                case 75:
                    shift = 235;
                    break;
                case 76:
                    shift = 251;
                    break;
                case 77:
                    shift = 16;
                    break;
                case 78:
                    shift = 70;
                    break;
                case 79:
                    shift = 42;
                    break;
                case 80:
                    shift = 79;
                    break;
                case 81:
                    shift = 222;
                    break;
                case 82:
                    shift = 32;
                    break;
                case 83:
                    shift = 173;
                    break;
                case 84:
                    shift = 145;
                    break;
                case 85:
                    shift = 169;
                    break;
                case 86:
                    shift = 226;
                    break;
                case 87:
                    shift = 246;
                    break;
                case 88:
                    shift = 156;
                    break;
                case 89:
                    shift = 254;
                    break;
                case 90:
                    shift = 130;
                    break;
                case 91:
                    shift = 61;
                    break;
                case 92:
                    shift = 201;
                    break;
                case 93:
                    shift = 19;
                    break;
                case 94:
                    shift = 53;
                    break;
                case 95:
                    shift = 239;
                    break;
                case 96:
                    shift = 177;
                    break;
                case 97:
                    shift = 193;
                    break;
                case 98:
                    shift = 189;
                    break;
                case 99:
                    shift = 65;
                    break;
                case 100:
                    shift = 82;
                    break;
                case 101:
                    shift = 245;
                    break;
                case 102:
                    shift = 69;
                    break;
                case 103:
                    shift = 46;
                    break;
                case 104:
                    shift = 11;
                    break;
                case 105:
                    shift = 129;
                    break;
                case 106:
                    shift = 161;
                    break;
                case 107:
                    shift = 159;
                    break;
                case 108:
                    shift = 40;
                    break;
                case 109:
                    shift = 242;
                    break;
                case 110:
                    shift = 10;
                    break;
                case 111:
                    shift = 56;
                    break;
                case 112:
                    shift = 68;
                    break;
                case 113:
                    shift = 196;
                    break;
                case 114:
                    shift = 219;
                    break;
                case 115:
                    shift = 179;
                    break;
                case 116:
                    shift = 28;
                    break;
                case 117:
                    shift = 205;
                    break;
                case 118:
                    shift = 192;
                    break;
                case 119:
                    shift = 99;
                    break;
                case 120:
                    shift = 202;
                    break;
                case 121:
                    shift = 26;
                    break;
                case 122:
                    shift = 112;
                    break;
                case 123:
                    shift = 233;
                    break;
                case 124:
                    shift = 194;
                    break;
                case 125:
                    shift = 83;
                    break;
                case 126:
                    shift = 101;
                    break;
                case 127:
                    shift = 58;
                    break;
                case 128:
                    shift = 76;
                    break;
                case 129:
                    shift = 224;
                    break;
                case 130:
                    shift = 107;
                    break;
                case 131:
                    shift = 249;
                    break;
                case 132:
                    shift = 44;
                    break;
                case 133:
                    shift = 47;
                    break;
                case 134:
                    shift = 38;
                    break;
                case 135:
                    shift = 157;
                    break;
                case 136:
                    shift = 12;
                    break;
                case 137:
                    shift = 244;
                    break;
                case 138:
                    shift = 171;
                    break;
                case 139:
                    shift = 240;
                    break;
                case 140:
                    shift = 141;
                    break;
                case 141:
                    shift = 89;
                    break;
                case 142:
                    shift = 117;
                    break;
                case 143:
                    shift = 234;
                    break;
                case 144:
                    shift = 84;
                    break;
                case 145:
                    shift = 153;
                    break;
                case 146:
                    shift = 212;
                    break;
                case 147:
                    shift = 62;
                    break;
                case 148:
                    shift = 55;
                    break;
                case 149:
                    shift = 118;
                    break;
                case 150:
                    shift = 67;
                    break;
                case 151:
                    shift = 255;
                    break;
                case 152:
                    shift = 187;
                    break;
                case 153:
                    shift = 220;
                    break;
                case 154:
                    shift = 214;
                    break;
                case 155:
                    shift = 80;
                    break;
                case 156:
                    shift = 134;
                    break;
                case 157:
                    shift = 93;
                    break;
                case 158:
                    shift = 6;
                    break;
                case 159:
                    shift = 102;
                    break;
                case 160:
                    shift = 190;
                    break;
                case 161:
                    shift = 154;
                    break;
                case 162:
                    shift = 66;
                    break;
                case 163:
                    shift = 135;
                    break;
                case 164:
                    shift = 116;
                    break;
                case 165:
                    shift = 209;
                    break;
                case 166:
                    shift = 229;
                    break;
                case 167:
                    shift = 166;
                    break;
                case 168:
                    shift = 8;
                    break;
                case 169:
                    shift = 124;
                    break;
                case 170:
                    shift = 13;
                    break;
                case 171:
                    shift = 237;
                    break;
                case 172:
                    shift = 43;
                    break;
                case 173:
                    shift = 7;
                    break;
                case 174:
                    shift = 155;
                    break;
                case 175:
                    shift = 218;
                    break;
                case 176:
                    shift = 59;
                    break;
                case 177:
                    shift = 197;
                    break;
                case 178:
                    shift = 174;
                    break;
                case 179:
                    shift = 94;
                    break;
                case 180:
                    shift = 146;
                    break;
                case 181:
                    shift = 231;
                    break;
                case 182:
                    shift = 73;
                    break;
                case 183:
                    shift = 52;
                    break;
                case 184:
                    shift = 176;
                    break;
                case 185:
                    shift = 162;
                    break;
                case 186:
                    shift = 243;
                    break;
                case 187:
                    shift = 54;
                    break;
                case 188:
                    shift = 114;
                    break;
                case 189:
                    shift = 120;
                    break;
                case 190:
                    shift = 18;
                    break;
                case 191:
                    shift = 128;
                    break;
                case 192:
                    shift = 139;
                    break;
                case 193:
                    shift = 30;
                    break;
                case 194:
                    shift = 247;
                    break;
                case 195:
                    shift = 223;
                    break;
                case 196:
                    shift = 232;
                    break;
                case 197:
                    shift = 175;
                    break;
                case 198:
                    shift = 60;
                    break;
                case 199:
                    shift = 133;
                    break;
                case 200:
                    shift = 131;
                    break;
                case 201:
                    shift = 208;
                    break;
                case 202:
                    shift = 188;
                    break;
                case 203:
                    shift = 136;
                    break;
                case 204:
                    shift = 29;
                    break;
                case 205:
                    shift = 195;
                    break;
                case 206:
                    shift = 119;
                    break;
                case 207:
                    shift = 15;
                    break;
                case 208:
                    shift = 31;
                    break;
                case 209:
                    shift = 24;
                    break;
                case 210:
                    shift = 210;
                    break;
                case 211:
                    shift = 236;
                    break;
                case 212:
                    shift = 253;
                    break;
                case 213:
                    shift = 168;
                    break;
                case 214:
                    shift = 72;
                    break;
                case 215:
                    shift = 45;
                    break;
                case 216:
                    shift = 204;
                    break;
                case 217:
                    shift = 78;
                    break;
                case 218:
                    shift = 86;
                    break;
                case 219:
                    shift = 100;
                    break;
                case 220:
                    shift = 39;
                    break;
                case 221:
                    shift = 250;
                    break;
                case 222:
                    shift = 85;
                    break;
                case 223:
                    shift = 142;
                    break;
                case 224:
                    shift = 95;
                    break;
                case 225:
                    shift = 27;
                    break;
                case 226:
                    shift = 241;
                    break;
                case 227:
                    shift = 123;
                    break;
                case 228:
                    shift = 97;
                    break;
                case 229:
                    shift = 164;
                    break;
                case 230:
                    shift = 186;
                    break;
                case 231:
                    shift = 158;
                    break;
                case 232:
                    shift = 217;
                    break;
                case 233:
                    shift = 77;
                    break;
                case 234:
                    shift = 150;
                    break;
                case 235:
                    shift = 22;
                    break;
                case 236:
                    shift = 14;
                    break;
                case 237:
                    shift = 143;
                    break;
                case 238:
                    shift = 92;
                    break;
                case 239:
                    shift = 57;
                    break;
                case 240:
                    shift = 180;
                    break;
                case 241:
                    shift = 198;
                    break;
                case 242:
                    shift = 91;
                    break;
                case 243:
                    shift = 115;
                    break;
                case 244:
                    shift = 5;
                    break;
                case 245:
                    shift = 9;
                    break;
                case 246:
                    shift = 35;
                    break;
                case 247:
                    shift = 149;
                    break;
                case 248:
                    shift = 49;
                    break;
                case 249:
                    shift = 75;
                    break;
                case 250:
                    shift = 21;
                    break;
                case 251:
                    shift = 138;
                    break;
                case 252:
                    shift = 87;
                    break;
                case 253:
                    shift = 96;
                    break;
                case 254:
                    shift = 108;
                    break;
                default:
                    shift = 0;
                    break;
            }
            int mixed;
            // evenKey is the low byte of seed ^ salt minus shift, wrapped into 0..255. For
            // example, a low byte of 16 with shift 20 gives -4, which becomes 252.
            int evenKey = ((mixed = seed ^ salt) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey is computed the same way from bits 8-15 of seed ^ salt; the 0xffff mask drops
            // all higher bits.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. Each key is updated only
            // from the decoded chars at its own parity.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // After the XOR, the key rotates right by 3 within eight bits and mixes in the
                    // decoded char. For example, key 0x01 becomes 0x20, and with decoded char 0x41
                    // the next key is 0x61. Each output char thus depends on every earlier char of
                    // the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned, so equal decoded texts share one instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        // Returns the cached entry, whether just stored or stored by an earlier call.
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time, and a checked
        // throwable escapes callers that do not declare it. The RuntimeException return type is
        // never produced. It lets call sites write throw rethrow(x), so the compiler treats those
        // statements as ending the method.
        throw (T) thrown;
    }
}
