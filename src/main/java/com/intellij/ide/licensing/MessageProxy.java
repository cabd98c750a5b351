/*
 * Implements LicenseInfo by handing each call to an object found at run time. Most public methods
 * first invoke an owner-finding method on this proxy with the asset context, then invoke the
 * matching operation on the returned owner. getText, getHint, getSettings and localize instead
 * invoke their operation on an object read from one of this proxy's fields. Nearly every call and
 * field read goes through ReflectionBridge lookups keyed by a long constant and the caller's id,
 * and each argument array must follow the target's parameter order. findOwner and
 * findMatchingOwner search a registry for an entry whose context equals the given one, with an
 * ErrorDialogs value as fallback, while reportFormatError builds exception messages from strings
 * decrypted on demand.
 */
package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.licensing.AssetContext;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.LicenseHandler;
import com.intellij.ide.licensing.LicenseInfo;
import com.intellij.ide.consent.ActionText;
import com.intellij.ide.consent.ErrorDialogs;
import com.intellij.license.store.ConsentStore;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards every call to the owner resolved for an asset context; all members are reached
 * through keyed reflection lookups.
 */
class MessageProxy implements LicenseInfo {
    /**
     * Final and set only by the constructor; its type matches the ErrorDialogs values that
     * findOwner and findMatchingOwner read reflectively as their fallback.
     */
    final ErrorDialogs defaultMessages;
    /**
     * Final and set only by the constructor, stored exactly as passed with no null check.
     */
    final PluginBridge pluginBridge;
    /**
     * Filled once by decodeStrings in the static initializer; decryptString reads slot pos from it
     * and never writes to it.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache parallel to encryptedStrings: slot pos stays null until decryptString first
     * decodes it, then holds the interned result for later calls. Its length of 11 matches the
     * table decodeStrings returns, so every slot index computed in decryptString has to fall
     * within 0..10.
     */
    private static final String[] decryptedStrings;

    static {
        // Runs once during class initialization, before any method can reach decryptString; an
        // exception here makes the class fail to initialize.
        encryptedStrings = decodeStrings();
        decryptedStrings = new String[11];
    }

    /**
     * Only stores the two references; no lookup or validation happens until one of the interface
     * methods is called.
     */
    MessageProxy(PluginBridge bridge, ErrorDialogs defaultMessages) {
        this.pluginBridge = bridge;
        this.defaultMessages = defaultMessages;
    }

    /**
     * Two reflective steps. First, a method found by its constant and the id is invoked on this
     * proxy with the context, the flag and ownerKey, and returns the owner. Second, another method
     * is invoked on that owner with the id first, then the context and both flags, and its result
     * is cast to LicenseHandler. Each args array must match its target's parameter list exactly,
     * so the order of values matters.
     */
    @Override
    public LicenseHandler resolveHandler(long invocationId, AssetContext context, boolean checkNickname, boolean previousException) {
        try {
            // Each method XORs the id with its own constant to form the key handed to the owner
            // lookup; with an id of 0 the key is the constant itself.
            long ownerKey = invocationId ^ 0x7dee61acce16L;
            // XOR with 0 leaves the id unchanged, so callKey always equals invocationId; it is the
            // key argument the target receives.
            long callKey = invocationId ^ 0L;
            Object[] ownerArgs = ReflectionBridge.args(context, checkNickname, ownerKey);
            Method ownerMethod = ReflectionBridge.method(-6920411568733543031L, invocationId);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException lets the exception thrown inside the target
                // surface as itself, not wrapped; the outer catch then passes it on unchanged
                // through rethrow.
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(callKey, context, checkNickname, previousException);
            Method callMethod = ReflectionBridge.method(-6950356758652603749L, invocationId);
            try {
                // A null from the target passes the cast and is returned as null; a result of
                // another type raises ClassCastException, which the outer catch rethrows.
                return (LicenseHandler) callMethod.invoke(owner, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow never returns: it throws the caught Throwable as is, checked or not, so
            // callers see the original exception without a throws clause; the throw keyword here
            // only satisfies the compiler's flow analysis.
            throw rethrow(thrown);
        }
    }

    /**
     * Same two-step forwarding as resolveHandler, with its own constants. The result is cast to
     * Boolean and unboxed, so a null returned by the target ends in NullPointerException, which
     * the outer catch rethrows.
     */
    @Override
    public boolean isAvailable(long invocationId, AssetContext context, boolean checkNickname, boolean previousException) {
        try {
            long ownerKey = invocationId ^ 0x6667c2238ab6L;
            long callKey = invocationId ^ 0L;
            Object[] ownerArgs = ReflectionBridge.args(context, checkNickname, ownerKey);
            Method ownerMethod = ReflectionBridge.method(-2641966111596388055L, invocationId);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(callKey, context, checkNickname, previousException);
            Method callMethod = ReflectionBridge.method(-2652101973879972028L, invocationId);
            try {
                return (Boolean) callMethod.invoke(owner, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Here the id is the last parameter, and the forwarded call keeps that order: context, both
     * flags, then callKey. Nothing is returned, so only exceptions from either step reach the
     * caller.
     */
    @Override
    public void runAction(AssetContext context, boolean checkNickname, boolean previousException, long invocationId) {
        try {
            long ownerKey = invocationId ^ 0x1e20de54dfbfL;
            long callKey = invocationId ^ 0L;
            Object[] ownerArgs = ReflectionBridge.args(context, checkNickname, ownerKey);
            Method ownerMethod = ReflectionBridge.method(-8188492354066697184L, invocationId);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(context, checkNickname, previousException, callKey);
            Method callMethod = ReflectionBridge.method(-8198060657921558626L, invocationId);
            try {
                callMethod.invoke(owner, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Receives a 48-bit key split into three parts. It rebuilds the key for both lookups, runs the
     * usual two-step forwarding, and splits the key again so the target gets three parts in the
     * same order.
     */
    @Override
    public void applyChange(int keyHigh, short keyMiddle, int keyLow, AssetContext context) {
        try {
            // keyHigh fills bits 32 to 63, the low 16 bits of keyMiddle fill bits 16 to 31 and the
            // low 16 bits of keyLow fill bits 0 to 15. Shifting left by 48 and then right unsigned
            // drops the sign bits. Example: keyHigh 1, keyMiddle 2, keyLow 3 give
            // 0x0000000100020003, and a keyMiddle of -1 contributes only 0xFFFF0000 instead of all
            // ones.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long ownerKey = key ^ 0xa65739be23aL;
            long callKey = key ^ 0L;
            // The three shifts reverse the packing: with the example key, callKeyHigh is 1,
            // callKeyMiddle 2 and callKeyLow 3. callKeyMiddle and callKeyLow always lie in
            // 0..65535. The cast to short below restores a negative middle part, but a keyLow
            // outside that range reaches the target as its low 16 bits only.
            int callKeyHigh = (int) (callKey >>> 32);
            int callKeyMiddle = (int) (callKey << 32 >>> 48);
            int callKeyLow = (int) (callKey << 48 >>> 48);
            // Unlike the methods that carry flags, the owner lookup here receives only the context
            // and the key.
            Object[] ownerArgs = ReflectionBridge.args(context, ownerKey);
            // Both lookups use the rebuilt long key, not any of the three separate parts.
            Method ownerMethod = ReflectionBridge.method(-6872524932305580034L, key);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(callKeyHigh, (short) callKeyMiddle, callKeyLow, context);
            Method callMethod = ReflectionBridge.method(-6854271529386833704L, key);
            try {
                callMethod.invoke(owner, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The id sits between the context and the exception argument in both the interface and the
     * forwarded call; the exception object is only passed along as data and is never thrown here.
     */
    @Override
    public void dispatch(AssetContext context, long invocationId, AssetWriteException previousException) {
        try {
            long ownerKey = invocationId ^ 0x3539fc7110c7L;
            long callKey = invocationId ^ 0L;
            Object[] ownerArgs = ReflectionBridge.args(context, ownerKey);
            Method ownerMethod = ReflectionBridge.method(5936550942186142979L, invocationId);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(context, callKey, previousException);
            Method callMethod = ReflectionBridge.method(5934563975978501226L, invocationId);
            try {
                callMethod.invoke(owner, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The list returned by the target comes back raw-typed and unchanged, and a null result is
     * returned as null.
     */
    @Override
    public List collectItems(AssetContext context, long invocationId, ConsentStore store) {
        try {
            long ownerKey = invocationId ^ 0xd4f1dff1196L;
            long callKey = invocationId ^ 0L;
            Object[] ownerArgs = ReflectionBridge.args(context, ownerKey);
            Method ownerMethod = ReflectionBridge.method(5995388236607650898L, invocationId);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(context, callKey, store);
            Method callMethod = ReflectionBridge.method(6012807481602428763L, invocationId);
            try {
                return (List) callMethod.invoke(owner, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Packs labelSize, baseline and end into one key the same way applyChange does. The begin flag
     * takes no part in the key and is forwarded unchanged, between the middle and low parts.
     */
    @Override
    public String formatLabel(AssetContext context, int labelSize, short baseline, boolean begin, int end) {
        try {
            long key = (long) labelSize << 32 | (long) baseline << 48 >>> 32 | (long) end << 48 >>> 48;
            long ownerKey = key ^ 0x4f4f7475ceaeL;
            long callKey = key ^ 0L;
            int callKeyHigh = (int) (callKey >>> 32);
            int callKeyMiddle = (int) (callKey << 32 >>> 48);
            int callKeyLow = (int) (callKey << 48 >>> 48);
            Object[] ownerArgs = ReflectionBridge.args(context, ownerKey);
            Method ownerMethod = ReflectionBridge.method(-8355400144010140822L, key);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(context, callKeyHigh, (short) callKeyMiddle, begin, callKeyLow);
            Method callMethod = ReflectionBridge.method(-8325747433928256912L, key);
            try {
                return (String) callMethod.invoke(owner, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The long parameter serves as the lookup id for both steps, and the context and flag are
     * forwarded to the owner lookup and the target in the same order.
     */
    @Override
    public String getTitle(AssetContext context, boolean checkNickname, long previousException) {
        try {
            long ownerKey = previousException ^ 0x3e71ac60f87eL;
            long callKey = previousException ^ 0L;
            Object[] ownerArgs = ReflectionBridge.args(context, checkNickname, ownerKey);
            Method ownerMethod = ReflectionBridge.method(-6224676414634978335L, previousException);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(context, checkNickname, callKey);
            Method callMethod = ReflectionBridge.method(-6198298324834317608L, previousException);
            try {
                return (String) callMethod.invoke(owner, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same shape as getTitle with its own constants; the handle flag reaches both the owner lookup
     * and the target.
     */
    @Override
    public String getDescription(AssetContext context, boolean handle, long previousException) {
        try {
            long ownerKey = previousException ^ 0x7e9169070f1dL;
            long callKey = previousException ^ 0L;
            Object[] ownerArgs = ReflectionBridge.args(context, handle, ownerKey);
            Method ownerMethod = ReflectionBridge.method(6845120857208644738L, previousException);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(context, handle, callKey);
            Method callMethod = ReflectionBridge.method(6844708757599822519L, previousException);
            try {
                return (String) callMethod.invoke(owner, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Skips the owner lookup. The receiver is read from a field of this proxy, found by key, and
     * the operation is invoked on that value with the context, the key and the flag.
     */
    @Override
    public String getText(AssetContext context, long invocationId, boolean checkNickname) {
        try {
            long callKey = invocationId ^ 0L;
            Object messages = ReflectionBridge.field(6353783090269054475L, invocationId).get(this);
            Object[] callArgs = ReflectionBridge.args(context, callKey, checkNickname);
            Method callMethod = ReflectionBridge.method(6354475393546173427L, invocationId);
            try {
                return (String) callMethod.invoke(messages, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads its receiver from a field as getText does, but forwards the key first, then the
     * context and the flag.
     */
    @Override
    public String getHint(long invocationId, AssetContext context, boolean previousException) {
        try {
            long callKey = invocationId ^ 0L;
            Object messages = ReflectionBridge.field(5244758328152159983L, invocationId).get(this);
            Object[] callArgs = ReflectionBridge.args(callKey, context, previousException);
            Method callMethod = ReflectionBridge.method(5245522828936398919L, invocationId);
            try {
                return (String) callMethod.invoke(messages, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards only the key to the object held in a field and casts the result to ActionText; null
     * passes through.
     */
    @Override
    public ActionText getSettings(long invocationId) {
        try {
            long callKey = invocationId ^ 0L;
            Object messages = ReflectionBridge.field(-549026481617484217L, invocationId).get(this);
            Object[] callArgs = ReflectionBridge.args(callKey);
            Method callMethod = ReflectionBridge.method(-548179768146466059L, invocationId);
            try {
                return (ActionText) callMethod.invoke(messages, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getName(@Nullable long invocationId, @Nullable AssetContext context) {
        try {
            long ownerKey = invocationId ^ 0x165c6f591157L;
            long callKey = invocationId ^ 0L;
            try {
                Object[] ownerArgs = ReflectionBridge.args(context, ownerKey);
                Method ownerMethod = ReflectionBridge.method(6049177373304945811L, invocationId);
                Object owner;
                try {
                    owner = ownerMethod.invoke(this, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(callKey, context);
                Method callMethod = ReflectionBridge.method(6048754199665009799L, invocationId);
                String result;
                try {
                    result = (String) callMethod.invoke(owner, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null result breaks the @NotNull contract and is reported.
                if (invocationId > 0L && result == null) {
                    // Each @NotNull call site passes its own index: 0 here, 1 in getPrefix, 2 in
                    // getSuffix, 3 and 4 in translate, 5 in localize. The method is invoked with a
                    // null receiver, which Method.invoke accepts only for static methods.
                    Object[] errorArgs = ReflectionBridge.args(0);
                    Method errorMethod = ReflectionBridge.method(6048770037421796875L, invocationId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                // passThrough returns the same exception object, so an IllegalStateException from
                // any step leaves unchanged; the outer catch then hands it to rethrow, which
                // throws it again as is.
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Packs labelSize, baseline and end as formatLabel does, then checks the result for null with
     * index 1, but only when end is not negative. The check reads the raw end argument, not the
     * unpacked low part.
     */
    @Override
    @NotNull
    public String getPrefix(@Nullable int labelSize, @Nullable AssetContext context, short baseline, int end) {
        try {
            long key = (long) labelSize << 32 | (long) baseline << 48 >>> 32 | (long) end << 48 >>> 48;
            long ownerKey = key ^ 0x20e159e0c240L;
            long callKey = key ^ 0L;
            int callKeyHigh = (int) (callKey >>> 32);
            int callKeyMiddle = (int) (callKey << 32 >>> 48);
            int callKeyLow = (int) (callKey << 48 >>> 48);
            try {
                Object[] ownerArgs = ReflectionBridge.args(context, ownerKey);
                Method ownerMethod = ReflectionBridge.method(-9158693848097869948L, key);
                Object owner;
                try {
                    owner = ownerMethod.invoke(this, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The target takes the high part first, then the context, then the middle and low
                // parts; this order differs from formatLabel's.
                Object[] callArgs = ReflectionBridge.args(callKeyHigh, context, (short) callKeyMiddle, callKeyLow);
                Method callMethod = ReflectionBridge.method(-9158405207260495787L, key);
                String result;
                try {
                    result = (String) callMethod.invoke(owner, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A negative end skips the check entirely, so a null result is returned as is in
                // that case.
                if (end >= 0 && result == null) {
                    Object[] errorArgs = ReflectionBridge.args(1);
                    Method errorMethod = ReflectionBridge.method(-9158427251883852516L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same as getName except for two things: the null check also runs for an id of zero, because
     * it uses >= 0 rather than > 0, and it passes index 2.
     */
    @Override
    @NotNull
    public String getSuffix(@Nullable long invocationId, @Nullable AssetContext context) {
        try {
            long ownerKey = invocationId ^ 0x68643d640844L;
            long callKey = invocationId ^ 0L;
            try {
                Object[] ownerArgs = ReflectionBridge.args(context, ownerKey);
                Method ownerMethod = ReflectionBridge.method(5395735653572339072L, invocationId);
                Object owner;
                try {
                    owner = ownerMethod.invoke(this, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(callKey, context);
                Method callMethod = ReflectionBridge.method(5396234436054497276L, invocationId);
                String result;
                try {
                    result = (String) callMethod.invoke(owner, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (invocationId >= 0L && result == null) {
                    Object[] errorArgs = ReflectionBridge.args(2);
                    Method errorMethod = ReflectionBridge.method(5396141889792538392L, invocationId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Behaviour depends on StringPool.pool(). When it returns null, a null baseline is reported
     * with index 3 and the string is then fetched from the owner. When it returns a value,
     * baseline is returned unchanged with no lookup at all. In both cases a null result with a
     * non-negative id is reported with index 4.
     */
    @Override
    @NotNull
    public String translate(@Nullable AssetContext context, @NotNull long invocationId, @NotNull String baseline) {
        try {
            long ownerKey = invocationId ^ 0x4b5f8a4a08f6L;
            long callKey = invocationId ^ 0L;
            // Read once per call, so the branch choice and every later test in this method see the
            // same value.
            String[] pool = StringPool.pool();
            try {
                String result = baseline;
                if (pool == null) {
                    // Runs before the owner lookup, so a null baseline is reported first; if the
                    // reporting call returns normally, the lookup still goes ahead with the null
                    // baseline.
                    if (result == null) {
                        Object[] errorArgs = ReflectionBridge.args(3);
                        Method errorMethod = ReflectionBridge.method(5355010093196670890L, invocationId);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] ownerArgs = ReflectionBridge.args(context, ownerKey);
                    Method ownerMethod = ReflectionBridge.method(5355804454857270578L, invocationId);
                    Object owner;
                    try {
                        owner = ownerMethod.invoke(this, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] callArgs = ReflectionBridge.args(context, callKey, baseline);
                    Method callMethod = ReflectionBridge.method(5355077719981310605L, invocationId);
                    try {
                        result = (String) callMethod.invoke(owner, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (invocationId >= 0L && result == null) {
                    Object[] errorArgs = ReflectionBridge.args(4);
                    // Uses the same lookup constant as the baseline check above; the two reports
                    // differ only in the index passed.
                    Method errorMethod = ReflectionBridge.method(5355010093196670890L, invocationId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Field-held receiver as in getText, with a null check on the result that runs only for a
     * positive id and uses index 5.
     */
    @Override
    @NotNull
    public String localize(long invocationId, String key) {
        try {
            long callKey = invocationId ^ 0L;
            try {
                Object messages = ReflectionBridge.field(-8158530044571602719L, invocationId).get(this);
                Object[] callArgs = ReflectionBridge.args(callKey, key);
                Method callMethod = ReflectionBridge.method(-8159843616151230424L, invocationId);
                String result;
                try {
                    result = (String) callMethod.invoke(messages, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (invocationId > 0L && result == null) {
                    Object[] errorArgs = ReflectionBridge.args(5);
                    Method errorMethod = ReflectionBridge.method(-8159220535245163714L, invocationId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks the owner-finding method on this proxy first with the flag set to false. Only when that
     * answer is the very object used as fallback does it ask again with the flag set to true, and
     * it then returns the second answer whatever it is.
     */
    private LicenseInfo findOwner(AssetContext context, long previousException) {
        try {
            long ownerKey = previousException ^ 0xd52a8941346L;
            String[] pool = StringPool.pool();
            Object[] firstArgs = ReflectionBridge.args(context, false, ownerKey);
            // The argument shape (context, flag, key) matches findMatchingOwner's parameter list.
            Method firstMethod = ReflectionBridge.method(4802441273524549849L, previousException);
            LicenseInfo owner;
            try {
                owner = (LicenseInfo) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object fallback = pool;
                // With a positive key and a non-null pool, the first answer is returned without
                // any comparison. With a positive key and a null pool, the object to compare
                // against is read from a field.
                if (previousException > 0L) {
                    if (fallback != null) {
                        return owner;
                    }
                    fallback = ReflectionBridge.field(4802295224661638275L, previousException).get(this);
                }
                // An identity comparison, not equals, so an owner that is only equal to the
                // fallback still counts as a real answer.
                if (owner != (ErrorDialogs) fallback) {
                    return owner;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            // The plain lookup only found the fallback, so retry with nickname matching.
            Object[] retryArgs = ReflectionBridge.args(context, true, ownerKey);
            // Uses the same lookup constant as the first call; only the flag changes from false to
            // true.
            Method retryMethod = ReflectionBridge.method(4802441273524549849L, previousException);
            try {
                return (LicenseInfo) retryMethod.invoke(this, retryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Walks the entries of a registry reached through this proxy's fields and returns the owner of
     * the first entry whose context equals the given one. A null context, or running out of
     * entries with a non-negative id, yields an ErrorDialogs value read from a field. Entries are
     * tried in iterator order, so the earliest match wins when several match.
     */
    private LicenseInfo findMatchingOwner(AssetContext context, boolean checkNickname, long invocationId) {
        try {
            // Four keys come from the id through distinct constants. The context and entry keys
            // are split into high, middle and low parts, as in applyChange, because the methods
            // they feed take three parts.
            long itemsKey = invocationId ^ 0x12a669de9e20L;
            long contextKey = invocationId ^ 0x6e85a11315bfL;
            int contextKeyHigh = (int) (contextKey >>> 32);
            int contextKeyMiddle = (int) (contextKey << 32 >>> 48);
            int contextKeyLow = (int) (contextKey << 48 >>> 48);
            long ownerKey = invocationId ^ 0x636ae5ac6a40L;
            long entryKey = invocationId ^ 0x46769552da9dL;
            int entryKeyHigh = (int) (entryKey >>> 32);
            int entryKeyMiddle = (int) (entryKey << 32 >>> 48);
            int entryKeyLow = (int) (entryKey << 48 >>> 48);
            String[] pool = StringPool.pool();
            try {
                // A null context returns the fallback at once, before the registry is touched, so
                // null never reaches context.equals below.
                if (context == null) {
                    return (ErrorDialogs) ReflectionBridge.field(5900598705376391109L, invocationId).get(this);
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            // Two chained field reads: one on this proxy yields an object, and a field of that
            // object yields the registry whose entries are iterated.
            Object bridge = ReflectionBridge.field(5900700167668041293L, invocationId).get(this);
            Object registry = ReflectionBridge.field(5899246072828699029L, invocationId).get(bridge);
            Object[] entriesArgs = ReflectionBridge.noArgs();
            Method entriesMethod = ReflectionBridge.method(5899384806009990212L, invocationId);
            Object entries;
            try {
                entries = entriesMethod.invoke(registry, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(5863033997454156576L, invocationId);
            Iterator entryIterator;
            try {
                entryIterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            nextEntry:
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                // hasNext and next are also called reflectively, with the same lookup constants as
                // in the inner item loop below.
                Method hasNextMethod = ReflectionBridge.method(5861396737836581304L, invocationId);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(entryIterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // candidate stays null when the iterator has no more entries; exhausted then sends
                // the inner loop to the fallback branch.
                Object candidate = null;
                boolean exhausted;
                if (hasNext) {
                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method nextMethod = ReflectionBridge.method(5860330255879034639L, invocationId);
                    try {
                        candidate = nextMethod.invoke(entryIterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    exhausted = false;
                } else {
                    exhausted = true;
                }
                while (true) {
                    if (exhausted) {
                        // No entry matched: fall back to the default messages.
                        candidate = (ErrorDialogs) ReflectionBridge.field(5900598705376391109L, invocationId).get(this);
                        // With a negative id the fallback is not returned here; the loop carries
                        // on with it as the candidate.
                        if (invocationId >= 0L) {
                            return (LicenseInfo) candidate;
                        }
                        exhausted = false;
                        continue;
                    }
                    // Each registry entry is cast to StringPool, and anything else raises
                    // ClassCastException.
                    StringPool entry = (StringPool) candidate;
                    // matched starts as the flag value. When the comparison block below is
                    // skipped, because the id is not positive or the pool is non-null, a true flag
                    // accepts the entry without comparing contexts.
                    boolean matched = checkNickname;
                    if (invocationId > 0L && pool == null) {
                        if (checkNickname) {
                            // Match the context against every result stored for the entry.
                            Object[] itemsArgs = ReflectionBridge.args(itemsKey);
                            Method itemsMethod = ReflectionBridge.method(5873708161750866979L, invocationId);
                            Iterable items;
                            try {
                                items = (Iterable) itemsMethod.invoke(entry, itemsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Iterator itemIterator = items.iterator();
                            while (true) {
                                Object[] itemHasNextArgs = ReflectionBridge.noArgs();
                                Method itemHasNextMethod = ReflectionBridge.method(5861396737836581304L, invocationId);
                                boolean hasItem;
                                try {
                                    hasItem = (Boolean) itemHasNextMethod.invoke(itemIterator, itemHasNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!hasItem) {
                                    break;
                                }
                                Object[] itemNextArgs = ReflectionBridge.noArgs();
                                Method itemNextMethod = ReflectionBridge.method(5860330255879034639L, invocationId);
                                Object item;
                                try {
                                    item = itemNextMethod.invoke(itemIterator, itemNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Each item is cast to ConsentResult and asked for its context,
                                // using the three parts of contextKey.
                                ConsentResult result = (ConsentResult) item;
                                Object[] contextArgs = ReflectionBridge.args(contextKeyHigh, (short) contextKeyMiddle, contextKeyLow);
                                Method contextMethod = ReflectionBridge.method(5870655846941090554L, invocationId);
                                AssetContext itemContext;
                                try {
                                    itemContext = (AssetContext) contextMethod.invoke(result, contextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // context is known to be non-null here, so equals is called on the
                                // caller's context; a null item context simply does not match.
                                if (context.equals(itemContext)) {
                                    Object[] ownerArgs = ReflectionBridge.args(ownerKey);
                                    Method ownerMethod = ReflectionBridge.method(5874486107087386289L, invocationId);
                                    try {
                                        return (LicenseInfo) ownerMethod.invoke(entry, ownerArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }
                            // No item matched, so the entry is rejected even though the flag was
                            // true.
                            matched = false;
                        } else {
                            // Match the context of the entry itself.
                            Object[] entryArgs = ReflectionBridge.args(entryKeyHigh, (short) entryKeyMiddle, entryKeyLow);
                            Method entryMethod = ReflectionBridge.method(5873345798098048777L, invocationId);
                            Object entryValue;
                            try {
                                entryValue = entryMethod.invoke(entry, entryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] contextArgs = ReflectionBridge.args(contextKeyHigh, (short) contextKeyMiddle, contextKeyLow);
                            Method contextMethod = ReflectionBridge.method(5870655846941090554L, invocationId);
                            AssetContext entryContext;
                            try {
                                entryContext = (AssetContext) contextMethod.invoke(entryValue, contextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The entry's value is fetched first, then that value's context, and
                            // the two contexts are compared with equals.
                            matched = context.equals(entryContext);
                        }
                    }
                    if (matched) {
                        Object[] ownerArgs = ReflectionBridge.args(ownerKey);
                        Method ownerMethod = ReflectionBridge.method(5874486107087386289L, invocationId);
                        try {
                            return (LicenseInfo) ownerMethod.invoke(entry, ownerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // With a null pool a rejected entry moves the search on to the next one;
                    // otherwise exhausted is set and the fallback branch runs.
                    if (pool == null) {
                        continue nextEntry;
                    }
                    exhausted = true;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a message with String.format from strings decrypted on demand and chosen by index,
     * then throws it: IllegalArgumentException for index 3, IllegalStateException for every other
     * index. The method never returns normally.
     */
    private static void reportFormatError(int index) {
        // A fixed key whose int cast is the third seed of every decryptString call below.
        long key = 121292053869645L;
        String[] pool = StringPool.pool();
        String format;
        switch (index) {
            case 3:
                // Both seed arguments are constant expressions; decryptString XORs the first with
                // the key to pick the table slot and uses the second to derive the decoding keys.
                format = decryptString(-2117566920 - -5929, -2117566920 - -7110, (int) key);
                break;
            default:
                format = decryptString(-2117566920 - -5928, 2117566920 - 26024, (int) key);
                break;
        }

        // With a null pool, index 3 gets three format arguments and every other index gets two.
        int argCount = index;
        if (pool == null) {
            switch (index) {
                case 3:
                    argCount = 3;
                    break;
                default:
                    argCount = 2;
                    break;
            }
        }

        Object[] formatArgs = new Object[argCount];

        if (pool == null) {
            switch (index) {
                case 3:
                    // The first format argument depends only on whether index is 3.
                    formatArgs[0] = decryptString(-2117566920 - -5931, -2117566920 - -25615, (int) key);
                    break;
                default:
                    formatArgs[0] = decryptString(-2117566920 - -5930, 2117566920 - 6368, (int) key);
                    break;
            }
        }

        // With the pool flag set, each case falls through into the next one.
        switch (index) {
            // With a null pool each case stores its own second argument and breaks, and index 0
            // takes the default branch.
            default:
                formatArgs[1] = decryptString(-2117566920 - -5932, -2117566920 - -4758, (int) key);
                if (pool == null) {
                    break;
                }
            case 1:
                formatArgs[1] = decryptString(-2117566920 - -5933, 2117566920 - 27932, (int) key);
                if (pool == null) {
                    break;
                }
            case 2:
                formatArgs[1] = decryptString(-2117566920 - -5934, 2117566920 - 10464, (int) key);
                if (pool == null) {
                    break;
                }
            case 3:
                formatArgs[1] = decryptString(-2117566920 - -5935, -2117566920 - -1165, (int) key);
                if (pool == null) {
                    break;
                }
            case 4:
                formatArgs[1] = decryptString(-2117566920 - -5936, 2117566920 - 30215, (int) key);
                if (pool == null) {
                    break;
                }
            case 5:
                formatArgs[1] = decryptString(-2117566920 - -5937, 2117566920 - 24889, (int) key);
                break;
        }

        // Only index 3 gets a third slot in the array when the pool is null, so only then is the
        // third argument stored.
        if (index == 3 || pool != null) {
            formatArgs[2] = decryptString(-2117566920 - -5938, 2117566920 - 21435, (int) key);
        }

        // Too few arguments for the format's specifiers would make String.format throw
        // MissingFormatArgumentException before the intended exception is built.
        String message = String.format(format, formatArgs);

        RuntimeException error;
        switch (index) {
            case 3:
                error = new IllegalArgumentException(message);
                break;
            default:
                error = new IllegalStateException(message);
                break;
        }

        throw error;
    }

    /**
     * Returns its argument unchanged; callers throw the result, so the exception keeps its type
     * and stack trace.
     */
    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    /**
     * Decodes one table entry on first use and caches it; later calls that reach the same slot
     * return the cached interned string without decoding again.
     */
    private static String decryptString(int seed1, int seed2, int seed3) {
        // The slot is the low 16 bits of seed1 ^ seed3 ^ 24877. It must fall within the 11 entries
        // of both tables, or an ArrayIndexOutOfBoundsException follows.
        int pos = (seed1 ^ seed3 ^ 24877) & '\uffff';
        if (decryptedStrings[pos] == null) {
            char[] chars = encryptedStrings[pos].toCharArray();
            int secret;
            // The low byte of the entry's first char selects a value from a fixed 256-way table;
            // that first char is then decoded in the loop below like every other char.
            switch (chars[0] & 255) {
                case 0:
                    secret = 30;
                    break;
                case 1:
                    secret = 193;
                    break;
                case 2:
                    secret = 255;
                    break;
                case 3:
                    secret = 159;
                    break;
                case 4:
                    secret = 218;
                    break;
                case 5:
                    secret = 138;
                    break;
                case 6:
                    secret = 128;
                    break;
                case 7:
                    secret = 230;
                    break;
                case 8:
                    secret = 239;
                    break;
                case 9:
                    secret = 142;
                    break;
                case 10:
                    secret = 15;
                    break;
                case 11:
                    secret = 101;
                    break;
                case 12:
                    secret = 100;
                    break;
                case 13:
                    secret = 111;
                    break;
                case 14:
                    secret = 54;
                    break;
                case 15:
                    secret = 125;
                    break;
                case 16:
                    secret = 35;
                    break;
                case 17:
                    secret = 155;
                    break;
                case 18:
                    secret = 210;
                    break;
                case 19:
                    secret = 181;
                    break;
                case 20:
                    secret = 136;
                    break;
                case 21:
                    secret = 46;
                    break;
                case 22:
                    secret = 197;
                    break;
                case 23:
                    secret = 11;
                    break;
                case 24:
                    secret = 63;
                    break;
                case 25:
                    secret = 169;
                    break;
                case 26:
                    secret = 38;
                    break;
                case 27:
                    secret = 119;
                    break;
                case 28:
                    secret = 123;
                    break;
                case 29:
                    secret = 77;
                    break;
                case 30:
                    secret = 116;
                    break;
                case 31:
                    secret = 229;
                    break;
                case 32:
                    secret = 69;
                    break;
                case 33:
                    secret = 220;
                    break;
                case 34:
                    secret = 173;
                    break;
                case 35:
                    secret = 235;
                    break;
                case 36:
                    secret = 39;
                    break;
                case 37:
                    secret = 206;
                    break;
                case 38:
                    secret = 192;
                    break;
                case 39:
                    secret = 180;
                    break;
                case 40:
                    secret = 183;
                    break;
                case 41:
                    secret = 75;
                    break;
                case 42:
                    secret = 91;
                    break;
                case 43:
                    secret = 120;
                    break;
                case 44:
                    secret = 50;
                    break;
                case 45:
                    secret = 166;
                    break;
                case 46:
                    secret = 83;
                    break;
                case 47:
                    secret = 79;
                    break;
                case 48:
                    secret = 254;
                    break;
                case 49:
                    secret = 146;
                    break;
                case 50:
                    secret = 49;
                    break;
                case 51:
                    secret = 61;
                    break;
                case 52:
                    secret = 10;
                    break;
                case 53:
                    secret = 211;
                    break;
                case 54:
                    secret = 199;
                    break;
                case 55:
                    secret = 73;
                    break;
                case 56:
                    secret = 203;
                    break;
                case 57:
                    secret = 140;
                    break;
                case 58:
                    secret = 32;
                    break;
                case 59:
                    secret = 186;
                    break;
                case 60:
                    secret = 151;
                    break;
                case 61:
                    secret = 172;
                    break;
                case 62:
                    secret = 42;
                    break;
                case 63:
                    secret = 238;
                    break;
                case 64:
                    secret = 74;
                    break;
                case 65:
                    secret = 20;
                    break;
                case 66:
                    secret = 233;
                    break;
                case 67:
                    secret = 34;
                    break;
                case 68:
                    secret = 90;
                    break;
                case 69:
                    secret = 118;
                    break;
                case 70:
                    secret = 51;
                    break;
                case 71:
                    secret = 251;
                    break;
                case 72:
                    secret = 162;
                    break;
                case 73:
                    secret = 215;
                    break;
                case 74:
                    secret = 27;
                    break;
                case 75:
                    secret = 48;
                    break;
                case 76:
                    secret = 87;
                    break;
                case 77:
                    secret = 198;
                    break;
                case 78:
                    secret = 78;
                    break;
                case 79:
                    secret = 150;
                    break;
                case 80:
                    secret = 237;
                    break;
                case 81:
                    secret = 112;
                    break;
                case 82:
                    secret = 114;
                    break;
                case 83:
                    secret = 201;
                    break;
                case 84:
                    secret = 96;
                    break;
                case 85:
                    secret = 33;
                    break;
                case 86:
                    secret = 115;
                    break;
                case 87:
                    secret = 156;
                    break;
                case 88:
                    secret = 246;
                    break;
                case 89:
                    secret = 207;
                    break;
                case 90:
                    secret = 81;
                    break;
                case 91:
                    secret = 232;
                    break;
                case 92:
                    secret = 19;
                    break;
                case 93:
                    secret = 31;
                    break;
                case 94:
                    secret = 7;
                    break;
                case 95:
                    secret = 176;
                    break;
                case 96:
                    secret = 70;
                    break;
                case 97:
                    secret = 185;
                    break;
                case 98:
                    secret = 226;
                    break;
                case 99:
                    secret = 161;
                    break;
                case 100:
                    secret = 110;
                    break;
                case 101:
                    secret = 18;
                    break;
                case 102:
                    secret = 141;
                    break;
                case 103:
                    secret = 242;
                    break;
                case 104:
                    secret = 148;
                    break;
                case 105:
                    secret = 1;
                    break;
                case 106:
                    secret = 67;
                    break;
                case 107:
                    secret = 222;
                    break;
                case 108:
                    secret = 135;
                    break;
                case 109:
                    secret = 109;
                    break;
                case 110:
                    secret = 41;
                    break;
                case 111:
                    secret = 154;
                    break;
                case 112:
                    secret = 2;
                    break;
                case 113:
                    secret = 85;
                    break;
                case 114:
                    secret = 157;
                    break;
                case 115:
                    secret = 139;
                    break;
                case 116:
                    secret = 14;
                    break;
                case 117:
                    secret = 55;
                    break;
                case 118:
                    secret = 52;
                    break;
                case 119:
                    secret = 22;
                    break;
                case 120:
                    secret = 86;
                    break;
                case 121:
                    secret = 144;
                    break;
                case 122:
                    secret = 64;
                    break;
                case 123:
                    secret = 5;
                    break;
                case 124:
                    secret = 126;
                    break;
                case 125:
                    secret = 165;
                    break;
                case 126:
                    secret = 60;
                    break;
                case 127:
                    secret = 212;
                    break;
                case 128:
                    secret = 9;
                    break;
                case 129:
                    secret = 12;
                    break;
                case 130:
                    secret = 29;
                    break;
                case 131:
                    secret = 56;
                    break;
                case 132:
                    secret = 62;
                    break;
                case 133:
                    secret = 217;
                    break;
                case 134:
                    secret = 84;
                    break;
                case 135:
                    secret = 164;
                    break;
                case 136:
                    secret = 137;
                    break;
                case 137:
                    secret = 163;
                    break;
                case 138:
                    secret = 247;
                    break;
                case 139:
                    secret = 97;
                    break;
                case 140:
                    secret = 65;
                    break;
                case 141:
                    secret = 223;
                    break;
                case 142:
                    secret = 244;
                    break;
                case 143:
                    secret = 190;
                    break;
                case 144:
                    secret = 187;
                    break;
                case 145:
                    secret = 250;
                    break;
                case 146:
                    secret = 149;
                    break;
                case 147:
                    secret = 225;
                    break;
                case 148:
                    secret = 152;
                    break;
                case 149:
                    secret = 0;
                    break;
                case 150:
                    secret = 66;
                    break;
                case 151:
                    secret = 175;
                    break;
                case 152:
                    secret = 124;
                    break;
                case 153:
                    secret = 23;
                    break;
                case 154:
                    secret = 147;
                    break;
                case 155:
                    secret = 107;
                    break;
                case 156:
                    secret = 209;
                    break;
                case 157:
                    secret = 194;
                    break;
                case 158:
                    secret = 37;
                    break;
                case 159:
                    secret = 131;
                    break;
                case 160:
                    secret = 243;
                    break;
                case 161:
                    secret = 158;
                    break;
                case 162:
                    secret = 93;
                    break;
                case 163:
                    secret = 4;
                    break;
                case 164:
                    secret = 133;
                    break;
                case 165:
                    secret = 248;
                    break;
                case 166:
                    secret = 224;
                    break;
                case 167:
                    secret = 16;
                    break;
                case 168:
                    secret = 160;
                    break;
                case 169:
                    secret = 106;
                    break;
                case 170:
                    secret = 191;
                    break;
                case 171:
                    secret = 127;
                    break;
                case 172:
                    secret = 98;
                    break;
                case 173:
                    secret = 153;
                    break;
                case 174:
                    secret = 249;
                    break;
                case 175:
                    secret = 45;
                    break;
                case 176:
                    secret = 167;
                    break;
                case 177:
                    secret = 59;
                    break;
                case 178:
                    secret = 182;
                    break;
                case 179:
                    secret = 240;
                    break;
                case 180:
                    secret = 58;
                    break;
                case 181:
                    secret = 216;
                    break;
                case 182:
                    secret = 76;
                    break;
                case 183:
                    secret = 204;
                    break;
                case 184:
                    secret = 43;
                    break;
                case 185:
                    secret = 71;
                    break;
                case 186:
                    secret = 252;
                    break;
                case 187:
                    secret = 88;
                    break;
                case 188:
                    secret = 189;
                    break;
                case 189:
                    secret = 170;
                    break;
                case 190:
                    secret = 145;
                    break;
                case 191:
                    secret = 213;
                    break;
                case 192:
                    secret = 122;
                    break;
                case 193:
                    secret = 28;
                    break;
                case 194:
                    secret = 89;
                    break;
                case 195:
                    secret = 129;
                    break;
                case 196:
                    secret = 108;
                    break;
                case 197:
                    secret = 40;
                    break;
                case 198:
                    secret = 134;
                    break;
                case 199:
                    secret = 102;
                    break;
                case 200:
                    secret = 57;
                    break;
                case 201:
                    secret = 6;
                    break;
                case 202:
                    secret = 117;
                    break;
                case 203:
                    secret = 236;
                    break;
                case 204:
                    secret = 168;
                    break;
                case 205:
                    secret = 72;
                    break;
                case 206:
                    secret = 245;
                    break;
                case 207:
                    secret = 171;
                    break;
                case 208:
                    secret = 44;
                    break;
                case 209:
                    secret = 8;
                    break;
                case 210:
                    secret = 214;
                    break;
                case 211:
                    secret = 221;
                    break;
                case 212:
                    secret = 121;
                    break;
                case 213:
                    secret = 92;
                    break;
                case 214:
                    secret = 205;
                    break;
                case 215:
                    secret = 99;
                    break;
                case 216:
                    secret = 25;
                    break;
                case 217:
                    secret = 53;
                    break;
                case 218:
                    secret = 234;
                    break;
                case 219:
                    secret = 231;
                    break;
                case 220:
                    secret = 21;
                    break;
                case 221:
                    secret = 208;
                    break;
                case 222:
                    secret = 47;
                    break;
                case 223:
                    secret = 177;
                    break;
                case 224:
                    secret = 195;
                    break;
                case 225:
                    secret = 143;
                    break;
                case 226:
                    secret = 17;
                    break;
                case 227:
                    secret = 228;
                    break;
                case 228:
                    secret = 202;
                    break;
                case 229:
                    secret = 68;
                    break;
                case 230:
                    secret = 241;
                    break;
                case 231:
                    secret = 82;
                    break;
                case 232:
                    secret = 253;
                    break;
                case 233:
                    secret = 95;
                    break;
                case 234:
                    secret = 174;
                    break;
                case 235:
                    secret = 179;
                    break;
                case 236:
                    secret = 113;
                    break;
                case 237:
                    secret = 178;
                    break;
                case 238:
                    secret = 188;
                    break;
                case 239:
                    secret = 26;
                    break;
                case 240:
                    secret = 104;
                    break;
                case 241:
                    secret = 3;
                    break;
                case 242:
                    secret = 80;
                    break;
                case 243:
                    secret = 130;
                    break;
                case 244:
                    secret = 132;
                    break;
                case 245:
                    secret = 196;
                    break;
                case 246:
                    secret = 200;
                    break;
                case 247:
                    secret = 219;
                    break;
                case 248:
                    secret = 94;
                    break;
                case 249:
                    secret = 227;
                    break;
                case 250:
                    secret = 36;
                    break;
                case 251:
                    secret = 13;
                    break;
                case 252:
                    secret = 24;
                    break;
                case 253:
                    secret = 184;
                    break;
                case 254:
                    secret = 105;
                    break;
                default:
                    secret = 103;
                    break;
            }

            // Even and odd positions start from separate keys: the low byte and the next byte of
            // seed2 ^ seed3, each reduced by the selected value modulo 256. Example: a low byte of
            // 10 with a selected value of 30 gives -20, which is corrected to 236.
            int mixed = seed2 ^ seed3;
            int evenKey = (mixed & 255) - secret;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & '\uffff') >>> 8) - secret;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Each char is XORed with the key for its parity. That key is then rotated right by 3
            // within 8 bits and XORed with the just-decoded char, so each char depends on all
            // earlier chars of the same parity. Example: a key of 1 rotates to 32 before that XOR.
            // Keys stay in 0..255, so only the low 8 bits of each char change.
            for (int index = 0; index < chars.length; ++index) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
                }
            }

            // Interning makes equal decoded strings share one instance, and the cached value is
            // returned by this and every later call for the slot.
            decryptedStrings[pos] = (new String(chars)).intern();
        }

        return decryptedStrings[pos];
    }

    /**
     * Unpacks the two packed parts into the encrypted string table; each part is a run of
     * length-prefixed chunks masked with that part's key.
     */
    private static String[] decodeStrings() {
        // The result is sized 11 to match decryptedStrings; a twelfth chunk in the packed data
        // would overflow it.
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is set here rather than read from the data; each later length
        // is the char stored just before its chunk.
        int chunkLength = 42;
        // Starting at -1 lets the increment at the top of the loop step over a length char, and
        // for the first chunk it simply lands on position 0.
        int offset = -1;
        int key = 100;
        boolean secondPart = false;

        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by position within the chunk and is
                // combined with the current part's key, so the same char decodes differently at
                // different positions.
                switch (index % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // Chunks are stored in the order they are read, first part before second, so a
            // string's slot is its chunk's position across both parts.
            decoded[count++] = new String(chars).intern();

            // After a chunk, offset points at the next length char; if it is still inside the
            // part, that char becomes the next chunk's length.
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // When the first part runs out, the second part is set up with its own starting length
            // and key; when the second part runs out, the loop ends.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 20;
            offset = -1;
            key = 81;
            secondPart = true;
        }

        return decoded;
    }

    /**
     * The cast is to a type parameter that a caller's throw statement lets the compiler infer as
     * RuntimeException; after erasure the cast does nothing, so any Throwable, checked ones
     * included, is thrown unchanged. The declared return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
