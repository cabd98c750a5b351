/*
 * Records statistics events for a session, with most steps run through ReflectionBridge lookups
 * that take a numeric identifier plus a long key. Each public logging method XORs its key with
 * constants to get per-step keys. It then creates event data through a call shaped like
 * createEventData, adds field/value pairs, builds the result and passes it to a call shaped like
 * logEvent. The instance keeps an EventSession and a SessionState that other methods create,
 * forward to and clear. The static currentKey, null after class initialization, decides whether
 * those null checks apply, and reportError draws its messages from a string table unpacked at
 * class load and decoded lazily.
 */
package com.intellij.ide.settings.session;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every method wraps its body in catch (Throwable) and hands the exception to rethrow, so checked
 * exceptions from reflective calls leave undeclared and unchanged. After each Method.invoke the
 * InvocationTargetException is unwrapped, so a caller sees the callee's own exception rather than
 * the reflection wrapper. The public methods all follow one of a few fixed pipelines, so a change
 * to one step usually has to be repeated in its siblings.
 */
public class EventLogger {
    /**
     * Assigned once in the constructor from the Integer returned by a no-argument call on a static
     * field's value. createEventData reads it back with Field.getInt(this), which can only target
     * an int field of this class, and this is the only instance int field declared.
     */
    protected final int sessionId;
    /**
     * Volatile, so a write on one thread is visible to later reads on another. closeSession and
     * resetState read an EventSession from this instance, and this is the only field declared with
     * that type; logSession writes a fresh session and resetState writes null.
     */
    protected volatile EventSession session;
    /**
     * Volatile like session. initializeState writes a new SessionState, dispatchFinished,
     * dispatchResult and flushState read one and forward a call to it, and clearState forwards a
     * final call and then writes null.
     */
    protected volatile SessionState state;
    /**
     * Captured once in the constructor from a static no-argument call returning a long.
     * createEventData reads it with getLong(this), the only instance long field, and subtracts it
     * from a later reading to get the elapsed value it attaches to each event.
     */
    private final long startTime;
    /**
     * Starts at zero in the static initializer and is shared by all instances.
     */
    private static final AtomicInteger counter;
    /**
     * Static and shared by every instance, and not volatile. The static initializer sets it to
     * null and logSession may later set it to a non-null value, after which the activeKey == null
     * branches in closeSession, resetState, the dispatch methods, flushState, clearState and
     * reportError take their other path.
     */
    private static String currentKey;
    /**
     * Thirteen entries filled by the static initializer. decodeString reads the entry for a slot
     * through toCharArray, which copies, so the array contents stay as loaded.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings, one slot per entry, all null at first. decodeString
     * fills a slot on its first use and returns the cached, interned string on later calls with
     * the same slot.
     */
    private static final String[] decryptedStrings;

    /**
     * Package-private, so instances are created from within this package. Both final fields must
     * be assigned on every normal path, which is why each reflective call sits in its own try
     * block and any failure aborts construction through rethrow instead of leaving a
     * half-initialized object.
     */
    EventLogger() {
        try {
            // A fixed key used for every lookup in the constructor, unlike the other methods,
            // which take their key from the caller.
            long key = 33577708207000L;
            Object[] noArguments = ReflectionBridge.noArgs();
            Method method = ReflectionBridge.findMethod(-5034872284029520186L, key);
            try {
                // A static call (null receiver, no arguments) whose result must be a Long. The
                // cast unboxes it, so a null result would throw NullPointerException here.
                this.startTime = (Long) method.invoke(null, noArguments);
            }
            catch (InvocationTargetException e) {
                // Throwing the target instead of the InvocationTargetException lets the callee's
                // own exception reach the outer catch, which rethrows it unchanged; the same
                // pattern follows every invoke in the class.
                throw e.getTargetException();
            }
            // Reads a static field (get(null)); its value becomes the receiver of the next call.
            Object source = ReflectionBridge.findField(-5058299646081593962L, key).get(null);
            noArguments = ReflectionBridge.noArgs();
            method = ReflectionBridge.findMethod(-5058328396971334740L, key);
            try {
                // The call on that value must return an Integer, which is unboxed into sessionId.
                this.sessionId = (Integer) method.invoke(source, noArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            // rethrow never returns normally; the throw keyword is there so the compiler treats
            // this path as ending, which definite assignment of the final fields requires.
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Wraps eventId.log(values) in a Runnable and hands it, with a derived key, to a static method
     * found through ReflectionBridge. When and on which thread the event is logged therefore
     * depends on that method. values is a raw List passed through untouched. The other log methods
     * end with a call of this same (event id, list, long) argument shape.
     */
    protected void logEvent(VarargEventId eventId, List values, long key) {
        try {
            // The lambda captures eventId and values, so log runs only if the receiving method
            // runs the Runnable. The passed key is key XOR a constant: a key of 0 passes
            // 0x74F26669DA0F, and flipping any bit of key flips the same bit in what is passed.
            Object[] arguments = ReflectionBridge.args((Runnable) () -> eventId.log(values), key ^ 0x74F26669DA0FL);
            Method method = ReflectionBridge.findMethod(3787642528586240813L, key);
            try {
                method.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Rebuilds a 64-bit key from three parts and makes an EventData in two chained calls with the
     * same identifier. The first pairs a static field with sessionId; the second pairs a static
     * EventField with the time elapsed since startTime. The result may be null; only with a
     * positive keyMiddle does a null result trigger a call carrying code 0 before returning.
     */
    @NotNull
    protected EventData createEventData(int keyHigh, int keyMiddle, char keyLow) {
        try {
            // keyHigh fills bits 32 to 63, the low 16 bits of keyMiddle fill bits 16 to 31 and
            // keyLow fills bits 0 to 15. For example, keyHigh 0x1, keyMiddle 0x2345 and keyLow
            // 0x6789 give 0x0000000123456789. The <<48>>>32 pair drops keyMiddle's upper bits, so
            // a keyMiddle of 0x12345 contributes only 0x2345.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Both add calls below receive this one derived key.
            long addKey = key ^ 0x37E2F41FB7EAL;
            try {
                // A fresh EventData for every call; it is the receiver of the first chained call
                // only.
                EventData eventData = new EventData();
                // Arguments are a static field's value, this instance's sessionId and addKey.
                Object[] arguments = ReflectionBridge.args(ReflectionBridge.findField(-7090399901668886751L, key).get(null),
                        ReflectionBridge.findField(-7090214208462028821L, key).getInt(this), addKey);
                Method method = ReflectionBridge.findMethod(-7090335106520649988L, key);
                Object builder;
                try {
                    // The returned object, not eventData, is the receiver of the second call, so
                    // the chain depends on the first call returning a usable object.
                    builder = method.invoke(eventData, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A static EventField, the field that the elapsed time is paired with.
                EventField field = (EventField) ReflectionBridge.findField(-7090463659287958768L, key).get(null);
                Object[] noArguments = ReflectionBridge.noArgs();
                method = ReflectionBridge.findMethod(-7028731951727062382L, key);
                long now;
                try {
                    // A static no-argument call unboxed to long; a null return would throw
                    // NullPointerException.
                    now = (Long) method.invoke(null, noArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Elapsed value equals the reading minus startTime; for example, a reading of 5000
                // after a start of 4200 attaches 800.
                arguments = ReflectionBridge.args(field, now - ReflectionBridge.findField(-7090142386448994400L, key).getLong(this), addKey);
                // Same identifier and key as the first chained call, so both fields are added
                // through the same method.
                method = ReflectionBridge.findMethod(-7090335106520649988L, key);
                EventData result;
                try {
                    // Cast to EventData: a return of another type throws ClassCastException, while
                    // null passes the cast and reaches the check below.
                    result = (EventData) method.invoke(builder, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Only a positive keyMiddle enables this check, so with keyMiddle 0 or below a
                // null result is returned without any call. The call passes the single int 0, the
                // same argument shape reportError takes.
                if (keyMiddle > 0 && result == null) {
                    arguments = ReflectionBridge.args(0);
                    method = ReflectionBridge.findMethod(-7090178090411642277L, key);
                    try {
                        method.invoke(null, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Reached only when the check above did not throw.
                return result;
            }
            catch (IllegalStateException e) {
                // unwrap returns its argument, so an IllegalStateException is rethrown as the same
                // object, and the outer catch rethrows it once more unchanged.
                throw EventLogger.unwrap(e);
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Calls one static method with a single long derived by XOR; nothing is built or returned, and
     * any exception from that method propagates unchanged. Example: key 0x17FFD35689B4 passes 0.
     */
    public void recordEvent(long key) {
        try {
            Object[] arguments = ReflectionBridge.args(key ^ 0x17FFD35689B4L);
            Method method = ReflectionBridge.findMethod(-1938645579083169299L, key);
            try {
                method.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Logs three boolean values as one event. The key is reassembled from its parts, XORed with a
     * constant and split again into the (int, int, char) arguments of the create call. Three add
     * calls with one identifier attach the flags in parameter order, a build call turns the chain
     * into a List, and a final call on this passes an event id, the list and logKey.
     */
    public void logThreeFlags(boolean firstFlag, boolean secondFlag, boolean thirdFlag, int keyHigh, int keyMiddle, char keyLow) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            // Same reassembly as createEventData, so the three parts and the split below
            // round-trip exactly.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // These three lines split the XOR result the inverse way: >>>32 takes bits 32 to 63,
            // <<32>>>48 takes bits 16 to 31 and <<48>>>48 takes bits 0 to 15. For
            // 0x0000000123456789 they give 1, 0x2345 and 0x6789, so a callee that reassembles them
            // gets the same 64-bit value back.
            int createHigh = (int) ((0x380D6D2A1346L ^ key) >>> 32);
            int createMiddle = (int) ((0x380D6D2A1346L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x380D6D2A1346L ^ key) << 48 >>> 48);
            // addKey, buildKey and logKey are each the key XOR its own constant, so each step gets
            // a distinct value; all three add calls share addKey.
            long addKey = 0xFEF9935A4ACL ^ key;
            long buildKey = 0x6472D5899C24L ^ key;
            long logKey = 0x537FCB44B979L ^ key;
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(-8152164521509138958L, key);
            try {
                // Invoked on this with the split key; the returned object starts the chain.
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each add passes a static field's value, a flag and addKey, and its result replaces
            // builder, so the order of these three calls is the order in which the flags are
            // attached.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-8152228001817464367L, key).get(null), firstFlag, addKey);
            method = ReflectionBridge.findMethod(-8152595303649706566L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-8152296865543783527L, key).get(null), secondFlag, addKey);
            method = ReflectionBridge.findMethod(-8152595303649706566L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-8152102051300832199L, key).get(null), thirdFlag, addKey);
            method = ReflectionBridge.findMethod(-8152595303649706566L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            // The build call takes only buildKey; its result is cast to a raw List, which throws
            // ClassCastException if it is anything else.
            method = ReflectionBridge.findMethod(-8155346025444474860L, key);
            List list;
            try {
                list = (List) method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The static field read here, the list and logKey form an (event id, list, long)
            // triple in the shape logEvent takes; the call runs on this.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-8155385888850299447L, key).get(null), list, logKey);
            method = ReflectionBridge.findMethod(-8155233897826744060L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Same pipeline as logThreeFlags with two flags, but the key arrives whole as a long, so no
     * reassembly is needed before the split.
     */
    public void logTwoFlags(boolean firstFlag, boolean secondFlag, long key) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            // Example of the split: if key XOR 0x1FBEF0CB8482 were 0x0000ABCD00120034, createHigh
            // would be 0xABCD, createMiddle 0x12 and createLow 0x34.
            int createHigh = (int) ((0x1FBEF0CB8482L ^ key) >>> 32);
            int createMiddle = (int) ((0x1FBEF0CB8482L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x1FBEF0CB8482L ^ key) << 48 >>> 48);
            long addKey = 0x285C04D43368L ^ key;
            long buildKey = 0x43C148680BE0L ^ key;
            long logKey = 0x74CC56A52EBDL ^ key;
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(1808641913382132278L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both adds use the same identifier and addKey and differ only in the static field and
            // the flag they pass.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(1807175427747736966L, key).get(null), firstFlag, addKey);
            method = ReflectionBridge.findMethod(1808211157296704126L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(1807107599320357979L, key).get(null), secondFlag, addKey);
            method = ReflectionBridge.findMethod(1808211157296704126L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            // Build step; its raw List result becomes the second argument of the final call.
            method = ReflectionBridge.findMethod(1807707394467993552L, key);
            List list;
            try {
                list = (List) method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(1807308585087024659L, key).get(null), list, logKey);
            // Final call on this with the event id, the list and logKey.
            method = ReflectionBridge.findMethod(1807894301866303168L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Logs one boolean. Unlike the list-based methods, it reads the event id first and keeps the
     * build result as a plain Object without a cast, passing that object as the second argument of
     * the final call.
     */
    public void logFlag(boolean flag, long key) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            int createHigh = (int) ((0x58A7F7870E7EL ^ key) >>> 32);
            int createMiddle = (int) ((0x58A7F7870E7EL ^ key) << 32 >>> 48);
            int createLow = (int) ((0x58A7F7870E7EL ^ key) << 48 >>> 48);
            long addKey = 0x6F450398B994L ^ key;
            long buildKey = 0x4D84F24811CL ^ key;
            long logKey = 0x33D551E9A441L ^ key;
            // Reading the event id first means a failure to resolve it stops the method before the
            // create call runs.
            Object eventId = ReflectionBridge.findField(-7788668887224221197L, key).get(null);
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(-7789590020095291190L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The only add: a static field's value, the flag and addKey.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-7788734930228106216L, key).get(null), flag, addKey);
            method = ReflectionBridge.findMethod(-7790020716050653054L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            method = ReflectionBridge.findMethod(-7788408941065528020L, key);
            try {
                // The build result overwrites builder and is passed on uncast, so no
                // ClassCastException can arise at this step.
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The event id read at the start, the built object and logKey go to the final call on
            // this.
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            method = ReflectionBridge.findMethod(-7788226440469867460L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Logs one boolean through the list-producing pipeline. The flag sits between keyHigh and
     * keyMiddle in the parameter list, so callers pass the key parts around it; the key itself is
     * reassembled as in createEventData.
     */
    public void logBooleanList(int keyHigh, boolean flag, int keyMiddle, char keyLow) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int createHigh = (int) ((0x6C9329C33E8L ^ key) >>> 32);
            int createMiddle = (int) ((0x6C9329C33E8L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x6C9329C33E8L ^ key) << 48 >>> 48);
            long addKey = 0x312BC6838402L ^ key;
            long buildKey = 0x5AB68A3FBC8AL ^ key;
            long logKey = 0x6DBB94F299D7L ^ key;
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(-5876195536111800996L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A single add with the flag; builder then holds whatever that call returns.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-5876272724579757697L, key).get(null), flag, addKey);
            method = ReflectionBridge.findMethod(-5876609273390768876L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            // Build to a raw List, as in logThreeFlags.
            method = ReflectionBridge.findMethod(-5873717301931728710L, key);
            List list;
            try {
                list = (List) method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Final call on this with a static field's value, the list and logKey.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-5873633354839163809L, key).get(null), list, logKey);
            method = ReflectionBridge.findMethod(-5873547967458825814L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Logs a ChannelFactory and an EventContext in one event. A null channelFactory first triggers
     * a call carrying code 1; if that call returns normally, the method goes on and adds the null
     * value. eventContext is added as given, null included.
     */
    public void logChannelContext(@NotNull ChannelFactory channelFactory, @Nullable int keyHigh, int keyMiddle, char keyLow, @Nullable EventContext eventContext) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int createHigh = (int) ((0x354AB4919333L ^ key) >>> 32);
            int createMiddle = (int) ((0x354AB4919333L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x354AB4919333L ^ key) << 48 >>> 48);
            long addKey = 0x2A8408E24D9L ^ key;
            long buildKey = 0x69350C321C51L ^ key;
            long logKey = 0x5E3812FF390CL ^ key;
            try {
                // The check runs before the event id lookup and the create call, so a failure here
                // logs nothing. Code 1 tells this site apart from logChannel (2), logInputEvent
                // (4) and logSession (5 and 6).
                if (channelFactory == null) {
                    arguments = ReflectionBridge.args(1);
                    method = ReflectionBridge.findMethod(1056540364591079784L, key);
                    try {
                        method.invoke(null, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
            // Read after the null check; it becomes the first argument of the final call.
            Object eventId = ReflectionBridge.findField(1055184326254463235L, key).get(null);
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(1056301682236607879L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // First add: a static field paired with channelFactory.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(1055004440156701710L, key).get(null), channelFactory, addKey);
            method = ReflectionBridge.findMethod(1056415736308399567L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second add with the same identifier, pairing a static field with eventContext.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(1055809290148346312L, key).get(null), eventContext, addKey);
            method = ReflectionBridge.findMethod(1056415736308399567L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            method = ReflectionBridge.findMethod(1055934376162263137L, key);
            try {
                // The build result is kept as an Object, as in logFlag.
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            method = ReflectionBridge.findMethod(1056028956662925681L, key);
            try {
                // Final call on this with the event id, the built object and logKey.
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Like logChannelContext without the context: a null channelFactory triggers a call carrying
     * code 2. One add then attaches the factory, and the built object goes to the final call on
     * this.
     */
    public void logChannel(@NotNull ChannelFactory channelFactory, long key) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            int createHigh = (int) ((0x40EDA93F1DD7L ^ key) >>> 32);
            int createMiddle = (int) ((0x40EDA93F1DD7L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x40EDA93F1DD7L ^ key) << 48 >>> 48);
            long addKey = 0x770F5D20AA3DL ^ key;
            long buildKey = 0x1C92119C92B5L ^ key;
            long logKey = 0x2B9F0F51B7E8L ^ key;
            try {
                if (channelFactory == null) {
                    // Code 2 marks this call site.
                    arguments = ReflectionBridge.args(2);
                    method = ReflectionBridge.findMethod(-9201451647983767668L, key);
                    try {
                        method.invoke(null, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
            Object eventId = ReflectionBridge.findField(-9205100430921667383L, key).get(null);
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(-9201758457681493149L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The only add: a static field paired with channelFactory.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-9205263811535271190L, key).get(null), channelFactory, addKey);
            method = ReflectionBridge.findMethod(-9201609245292367061L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            method = ReflectionBridge.findMethod(-9204483391697187195L, key);
            try {
                // Build step taking only buildKey.
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            method = ReflectionBridge.findMethod(-9204318485238970475L, key);
            try {
                // Final call on this with the event id, the built object and logKey.
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Logs a FusInputEvent, an EventContext and a ChannelFactory, added in that order. The key
     * parts are interleaved with the other parameters (keyHigh second, keyMiddle fourth, keyLow
     * last) and reassembled as in createEventData. Only channelFactory is null-checked, with code
     * 4; the other two values are added as given.
     */
    public void logInputEvent(@Nullable FusInputEvent fusInputEvent, @Nullable int keyHigh, @Nullable @NotNull EventContext eventContext, int keyMiddle, @NotNull ChannelFactory channelFactory, char keyLow) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int createHigh = (int) ((0x7C3BD9BD5DF7L ^ key) >>> 32);
            int createMiddle = (int) ((0x7C3BD9BD5DF7L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x7C3BD9BD5DF7L ^ key) << 48 >>> 48);
            long addKey = 0x4BD92DA2EA1DL ^ key;
            long buildKey = 0x2044611ED295L ^ key;
            long logKey = 0x17497FD3F7C8L ^ key;
            try {
                // channelFactory is checked here although it is added last, so a null factory is
                // reported before anything is built.
                if (channelFactory == null) {
                    arguments = ReflectionBridge.args(4);
                    method = ReflectionBridge.findMethod(-4580762613339852884L, key);
                    try {
                        method.invoke(null, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
            Object eventId = ReflectionBridge.findField(-4582590731293893760L, key).get(null);
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(-4581016541789650109L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Three adds with the same identifier and addKey attach fusInputEvent, eventContext
            // and channelFactory; reordering them changes the order of calls on the builder.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-4582634957358911793L, key).get(null), fusInputEvent, addKey);
            method = ReflectionBridge.findMethod(-4580884356781329653L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-4583901883764721908L, key).get(null), eventContext, addKey);
            method = ReflectionBridge.findMethod(-4580884356781329653L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-4584548406329029942L, key).get(null), channelFactory, addKey);
            method = ReflectionBridge.findMethod(-4580884356781329653L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            // Build step taking only buildKey.
            method = ReflectionBridge.findMethod(-4583776251081503067L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            method = ReflectionBridge.findMethod(-4583664084674197579L, key);
            try {
                // Final call on this with the event id, the built object and logKey.
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Forwards a close request, with a key derived by XOR, to the EventSession stored on this
     * instance. When currentKey is null, a missing session makes the method return without a call;
     * when currentKey is non-null the call goes ahead without that check.
     */
    public void closeSession(int keyHigh, int keyMiddle, char keyLow) {
        try {
            Method method;
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long closeKey = 0x68B02DE3AE27L ^ key;
            // Read once, so the branch taken for the whole call is fixed here.
            String activeKey = EventLogger.getCurrentKey();
            try {
                // The session is read before the check; because the field is volatile, each read
                // sees the latest write.
                EventSession eventSession = (EventSession) ReflectionBridge.findField(1502202590867236505L, key).get(this);
                if (activeKey == null) {
                    if (eventSession == null) {
                        return;
                    }
                    // A second read of the field; the value passed to the call below comes from
                    // this read.
                    eventSession = (EventSession) ReflectionBridge.findField(1502202590867236505L, key).get(this);
                }
                Object[] arguments = ReflectionBridge.args(closeKey);
                // The call runs on the session, with closeKey as its only argument.
                method = ReflectionBridge.findMethod(1502935217679023442L, key);
                try {
                    method.invoke(eventSession, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Starts a session and logs it. channelFactory is validated with code 5, and eventContext with
     * code 6 for a non-negative key. A new EventSession built from all inputs is stored, event
     * data is created and eventContext, label, fusInputEvent and channelFactory are added. A list
     * is then built and passed to the final call. Afterwards, for a non-negative key and a null
     * key from CodeWithMeGuestBundle, currentKey becomes non-null.
     */
    public void logSession(@NotNull ChannelFactory channelFactory, @NotNull EventContext eventContext, @Nullable String label, @Nullable long key, @Nullable FusInputEvent fusInputEvent) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            // sessionKey goes to the EventSession constructor; every derived key here is the input
            // XOR its own constant.
            long sessionKey = 0x4B7E22F3451L ^ key;
            int createHigh = (int) ((0x459F73E34A32L ^ key) >>> 32);
            int createMiddle = (int) ((0x459F73E34A32L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x459F73E34A32L ^ key) << 48 >>> 48);
            long addKey = 0x727D87FCFDD8L ^ key;
            long buildKey = 0x19E0CB40C550L ^ key;
            long logKey = 0x2EEDD58DE00DL ^ key;
            // The returned value is discarded; only the call is made.
            EventLogger.getCurrentKey();
            try {
                // Checked regardless of the sign of key.
                if (channelFactory == null) {
                    arguments = ReflectionBridge.args(5);
                    method = ReflectionBridge.findMethod(-2906821733100881815L, key);
                    try {
                        method.invoke(null, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // builder starts as eventContext and is replaced by the create call's result only
                // in the key >= 0 branch. For a negative key, no session is stored and the add
                // calls below run on eventContext itself.
                builder = eventContext;
                if (key >= 0L) {
                    // A null eventContext is reported with code 6 only inside this branch.
                    if (builder == null) {
                        arguments = ReflectionBridge.args(6);
                        method = ReflectionBridge.findMethod(-2906821733100881815L, key);
                        try {
                            method.invoke(null, arguments);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The session receives this logger along with the inputs. The constructor runs
                    // before the field write, so if it throws, any earlier session stays in place.
                    EventSession eventSession = new EventSession(sessionKey, this, channelFactory, eventContext, label, fusInputEvent);
                    // Stores the new session on this instance, overwriting any previous one
                    // without a close call.
                    ReflectionBridge.findField(-2908534090427537949L, key).set(this, eventSession);
                    arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
                    method = ReflectionBridge.findMethod(-2906567658118933370L, key);
                    try {
                        builder = method.invoke(this, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The four adds share one identifier and addKey, in this order: eventContext,
                // label, fusInputEvent, channelFactory.
                arguments = ReflectionBridge.args(ReflectionBridge.findField(-2907200959494250295L, key).get(null), eventContext, addKey);
                method = ReflectionBridge.findMethod(-2906980830608251698L, key);
                try {
                    builder = method.invoke(builder, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = ReflectionBridge.args(ReflectionBridge.findField(-2908594974238514357L, key).get(null), label, addKey);
                method = ReflectionBridge.findMethod(-2906980830608251698L, key);
                try {
                    builder = method.invoke(builder, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = ReflectionBridge.args(ReflectionBridge.findField(-2908748744536377078L, key).get(null), fusInputEvent, addKey);
                method = ReflectionBridge.findMethod(-2906980830608251698L, key);
                try {
                    builder = method.invoke(builder, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = ReflectionBridge.args(ReflectionBridge.findField(-2907829855503327985L, key).get(null), channelFactory, addKey);
                method = ReflectionBridge.findMethod(-2906980830608251698L, key);
                try {
                    builder = method.invoke(builder, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = ReflectionBridge.args(buildKey);
                // Build step; its result is cast to a raw List for the final call.
                method = ReflectionBridge.findMethod(-2907603052931032736L, key);
                List list;
                try {
                    list = (List) method.invoke(builder, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // This try covers the final call and the currentKey update, so an
                // IllegalStateException from either goes through unwrap before reaching the outer
                // handlers.
                try {
                    arguments = ReflectionBridge.args(ReflectionBridge.findField(-2908457337097028768L, key).get(null), list, logKey);
                    method = ReflectionBridge.findMethod(-2907438148686884752L, key);
                    try {
                        method.invoke(this, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Runs only after the final call returned normally. Because currentKey is
                    // static, setting it switches every instance's later activeKey checks to the
                    // non-null path.
                    if (key >= 0L && CodeWithMeGuestBundle.getCurrentKey() == null) {
                        EventLogger.setCurrentKey("");
                    }
                }
                catch (IllegalStateException e) {
                    throw EventLogger.unwrap(e);
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Ends the stored EventSession and then drops it. When currentKey is null and a session
     * exists, the session receives the flag plus an (int, int, char) triple split from key XOR a
     * constant. The field is set to null afterwards either way, unless the session call throws, in
     * which case it keeps its value.
     */
    public void resetState(long key, boolean flag) {
        try {
            Method method;
            // Same split as in logTwoFlags; the triple is passed to the session after the flag, in
            // high, middle, low order.
            int closeHigh = (int) ((0x14FC97AA683CL ^ key) >>> 32);
            int closeMiddle = (int) ((0x14FC97AA683CL ^ key) << 32 >>> 48);
            int closeLow = (int) ((0x14FC97AA683CL ^ key) << 48 >>> 48);
            String activeKey = EventLogger.getCurrentKey();
            try {
                // The field is read twice, once for the null check and once for the receiver.
                if (activeKey == null && (EventSession) ReflectionBridge.findField(5665786142071880929L, key).get(this) != null) {
                    Object eventSession = ReflectionBridge.findField(5665786142071880929L, key).get(this);
                    Object[] arguments = ReflectionBridge.args(flag, closeHigh, closeMiddle, (char) closeLow);
                    method = ReflectionBridge.findMethod(5666546234364606009L, key);
                    try {
                        method.invoke(eventSession, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
            // Runs on every normal exit, including when currentKey is non-null or no session was
            // stored, so a repeated resetState changes nothing beyond this write.
            ReflectionBridge.findField(5665786142071880929L, key).set(this, null);
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Forwards one call, carrying a single derived long, to the stored SessionState. The guard
     * matches closeSession: with currentKey null, an absent state makes it return; otherwise the
     * call is made without that check.
     */
    public void dispatchFinished(long key) {
        try {
            Method method;
            long dispatchKey = 0x6846A3580B03L ^ key;
            String activeKey = EventLogger.getCurrentKey();
            try {
                // First read of the state, used for the null check.
                SessionState sessionState = (SessionState) ReflectionBridge.findField(9206105566179218796L, key).get(this);
                if (activeKey == null) {
                    if (sessionState == null) {
                        return;
                    }
                    sessionState = (SessionState) ReflectionBridge.findField(9206105566179218796L, key).get(this);
                }
                Object[] arguments = ReflectionBridge.args(dispatchKey);
                // The call runs on the state, with dispatchKey as its only argument.
                method = ReflectionBridge.findMethod(9222657530586375247L, key);
                try {
                    method.invoke(sessionState, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Like dispatchFinished, but the flag is passed after the derived key.
     */
    public void dispatchResult(boolean flag, long key) {
        try {
            Method method;
            long dispatchKey = 0x493F0AE325DL ^ key;
            String activeKey = EventLogger.getCurrentKey();
            try {
                SessionState sessionState = (SessionState) ReflectionBridge.findField(-5061794243230690450L, key).get(this);
                if (activeKey == null) {
                    if (sessionState == null) {
                        return;
                    }
                    sessionState = (SessionState) ReflectionBridge.findField(-5061794243230690450L, key).get(this);
                }
                // Argument order is (dispatchKey, flag), the same order clearState forwards.
                Object[] arguments = ReflectionBridge.args(dispatchKey, flag);
                method = ReflectionBridge.findMethod(-5044204348935414554L, key);
                try {
                    method.invoke(sessionState, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Same shape as dispatchFinished, with its own XOR constant and method identifier.
     */
    public void flushState(long key) {
        try {
            Method method;
            // Example: key 0 passes 0x5CE9455E60C, and key 0x5CE9455E60C passes 0.
            long flushKey = 0x5CE9455E60CL ^ key;
            String activeKey = EventLogger.getCurrentKey();
            try {
                SessionState sessionState = (SessionState) ReflectionBridge.findField(8951340974805866135L, key).get(this);
                if (activeKey == null) {
                    if (sessionState == null) {
                        return;
                    }
                    sessionState = (SessionState) ReflectionBridge.findField(8951340974805866135L, key).get(this);
                }
                Object[] arguments = ReflectionBridge.args(flushKey);
                method = ReflectionBridge.findMethod(8937061414611387726L, key);
                try {
                    method.invoke(sessionState, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Creates a SessionState bound to this logger, with a key derived from the three parts, and
     * stores it on this instance, overwriting any earlier one without a call to it. Under a null
     * currentKey, the dispatch, flush and clear methods act only once a state is stored, so this
     * must run before them.
     */
    public void initializeState(int keyHigh, int keyMiddle, char keyLow) {
        try {
            SessionState sessionState;
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // The constructor runs before the store; if it throws, the previous state stays.
            sessionState = new SessionState(this, 0x6586AF825A8FL ^ key);
            ReflectionBridge.findField(6336152898851503424L, key).set(this, sessionState);
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * The SessionState counterpart of resetState. It forwards (clearKey, flag) to the stored state
     * when currentKey is null and a state exists, then sets the field to null.
     */
    public void clearState(boolean flag, long key) {
        try {
            Method method;
            long clearKey = 0x6577C78CA1DAL ^ key;
            String activeKey = EventLogger.getCurrentKey();
            try {
                // The state is read once for the check and again on the next line for the
                // receiver.
                if (activeKey == null && (SessionState) ReflectionBridge.findField(6082334856633450182L, key).get(this) != null) {
                    Object sessionState = ReflectionBridge.findField(6082334856633450182L, key).get(this);
                    Object[] arguments = ReflectionBridge.args(clearKey, flag);
                    method = ReflectionBridge.findMethod(6077554647545863042L, key);
                    try {
                        method.invoke(sessionState, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw EventLogger.unwrap(e);
            }
            // Reached on every normal path, so the state is dropped even when no call was
            // forwarded.
            ReflectionBridge.findField(6082334856633450182L, key).set(this, null);
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Logs an event without adding fields: create, build with buildKey, then the final call with
     * the event id read up front. There is no addKey because nothing is added.
     */
    public void recordDuration(long key) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            int createHigh = (int) ((0x4EBAB3E922E8L ^ key) >>> 32);
            int createMiddle = (int) ((0x4EBAB3E922E8L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x4EBAB3E922E8L ^ key) << 48 >>> 48);
            long buildKey = 0x12C50B4AAD8AL ^ key;
            long logKey = 0x25C8158788D7L ^ key;
            // Read before the create call, so a failed lookup stops the method before anything is
            // built.
            Object eventId = ReflectionBridge.findField(-4649400067251922561L, key).get(null);
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(-4651154944292488100L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            // The build result is kept as a plain Object.
            method = ReflectionBridge.findMethod(-4648817314454687302L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            // Final call on this with the event id, the built object and logKey.
            method = ReflectionBridge.findMethod(-4648630374881871702L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Same three-step pipeline as recordDuration, with its own constants and identifiers; the only
     * data are what the create step supplies.
     */
    public void logTimestamp(long key) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            int createHigh = (int) ((0x690F97487FAAL ^ key) >>> 32);
            int createMiddle = (int) ((0x690F97487FAAL ^ key) << 32 >>> 48);
            int createLow = (int) ((0x690F97487FAAL ^ key) << 48 >>> 48);
            long buildKey = 0x35702FEBF0C8L ^ key;
            long logKey = 0x27D3126D595L ^ key;
            Object eventId = ReflectionBridge.findField(-2145892439145793720L, key).get(null);
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            // Create call on this with the split key.
            method = ReflectionBridge.findMethod(-2147688648088903394L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            // Build step taking only buildKey.
            method = ReflectionBridge.findMethod(-2144220308920374024L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            // Final call on this with the event id, the built object and logKey.
            method = ReflectionBridge.findMethod(-2144108179218078232L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Attaches a flag and an EventSource, then builds. The second add's result is cast to
     * EventData and becomes the receiver of the build call, and the event id is read only after
     * both adds.
     */
    public void logChannelFlag(boolean flag, EventSource eventSource, long key) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            int createHigh = (int) ((0x33201CF8A3B5L ^ key) >>> 32);
            int createMiddle = (int) ((0x33201CF8A3B5L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x33201CF8A3B5L ^ key) << 48 >>> 48);
            long addKey = 0x4C2E8E7145FL ^ key;
            long buildKey = 0x6F5FA45B2CD7L ^ key;
            long logKey = 0x5852BA96098AL ^ key;
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(4480723885187497217L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // First add: a static field paired with the flag.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(4480656111497625890L, key).get(null), flag, addKey);
            method = ReflectionBridge.findMethod(4480838540286119241L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(4476671381884075753L, key).get(null), eventSource, addKey);
            method = ReflectionBridge.findMethod(4480838540286119241L, key);
            EventData eventData;
            try {
                // The cast throws ClassCastException if the add returns anything other than
                // EventData.
                eventData = (EventData) method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventId = ReflectionBridge.findField(4476586327505031538L, key).get(null);
            arguments = ReflectionBridge.args(buildKey);
            // Build step run on the EventData from the second add, taking only buildKey.
            method = ReflectionBridge.findMethod(4476974759446294759L, key);
            try {
                builder = method.invoke(eventData, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            // Final call on this with the event id, the built object and logKey.
            method = ReflectionBridge.findMethod(4477073733693127159L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Like logChannelFlag with an extra EventContext. flag, eventSource and eventContext are added
     * in that order, the last add's result is cast to EventData, and both nullable values are
     * added without checks.
     */
    public void logChannelEvent(long key, boolean flag, @Nullable EventSource eventSource, @Nullable EventContext eventContext) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            int createHigh = (int) ((0x708FAFD1BF6EL ^ key) >>> 32);
            int createMiddle = (int) ((0x708FAFD1BF6EL ^ key) << 32 >>> 48);
            int createLow = (int) ((0x708FAFD1BF6EL ^ key) << 48 >>> 48);
            long addKey = 0x476D5BCE0884L ^ key;
            long buildKey = 0x2CF01772300CL ^ key;
            long logKey = 0x1BFD09BF1551L ^ key;
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(2519193403130667482L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(2518989187422019065L, key).get(null), flag, addKey);
            method = ReflectionBridge.findMethod(2518745048146465170L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(2520634018583700018L, key).get(null), eventSource, addKey);
            method = ReflectionBridge.findMethod(2518745048146465170L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(2520812038739547541L, key).get(null), eventContext, addKey);
            method = ReflectionBridge.findMethod(2518745048146465170L, key);
            EventData eventData;
            try {
                eventData = (EventData) method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read only after the three adds have run.
            Object eventId = ReflectionBridge.findField(2520830758843110237L, key).get(null);
            arguments = ReflectionBridge.args(buildKey);
            method = ReflectionBridge.findMethod(2520374759184051260L, key);
            try {
                builder = method.invoke(eventData, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            // Final call on this with the event id, the built object and logKey.
            method = ReflectionBridge.findMethod(2520469296701482284L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Same pipeline as recordDuration, but the key arrives in three parts and is reassembled as in
     * createEventData.
     */
    public void reportMetric(int keyHigh, int keyMiddle, char keyLow) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int createHigh = (int) ((0x17E03B3082EEL ^ key) >>> 32);
            int createMiddle = (int) ((0x17E03B3082EEL ^ key) << 32 >>> 48);
            int createLow = (int) ((0x17E03B3082EEL ^ key) << 48 >>> 48);
            long buildKey = 0x4B9F83930D8CL ^ key;
            long logKey = 0x7C929D5E28D1L ^ key;
            // Read before the create call.
            Object eventId = ReflectionBridge.findField(2268953878665204359L, key).get(null);
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(2266892131714817114L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            method = ReflectionBridge.findMethod(2268209006737068476L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            // Final call on this with the event id, the built object and logKey.
            method = ReflectionBridge.findMethod(2268378349829789868L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Same pipeline as recordDuration with its own constants; the key arrives whole as a long.
     */
    public void recordCount(long key) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            int createHigh = (int) ((0x6731E28BFDFCL ^ key) >>> 32);
            int createMiddle = (int) ((0x6731E28BFDFCL ^ key) << 32 >>> 48);
            int createLow = (int) ((0x6731E28BFDFCL ^ key) << 48 >>> 48);
            long buildKey = 0x3B4E5A28729EL ^ key;
            long logKey = 0xC4344E557C3L ^ key;
            Object eventId = ReflectionBridge.findField(6948746340177572151L, key).get(null);
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(6946783406152098632L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            method = ReflectionBridge.findMethod(6946869234028572334L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            // Final call on this with the event id, the built object and logKey.
            method = ReflectionBridge.findMethod(6946968206199351230L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Same pipeline as recordDuration with its own constants and identifiers.
     */
    public void sendPending(long key) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            int createHigh = (int) ((0x3608903B180BL ^ key) >>> 32);
            int createMiddle = (int) ((0x3608903B180BL ^ key) << 32 >>> 48);
            int createLow = (int) ((0x3608903B180BL ^ key) << 48 >>> 48);
            long buildKey = 0x6A7728989769L ^ key;
            long logKey = 0x5D7A3655B234L ^ key;
            Object eventId = ReflectionBridge.findField(-8820224008434491184L, key).get(null);
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(-8822341067539560769L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            method = ReflectionBridge.findMethod(-8818208623484466343L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(eventId, builder, logKey);
            // Final call on this with the event id, the built object and logKey.
            method = ReflectionBridge.findMethod(-8818109644808322487L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    /**
     * Adds one EventFieldList to the event data and logs the built list; the key arrives in three
     * parts.
     */
    public void logFieldList(int keyHigh, int keyMiddle, char keyLow, EventFieldList eventFieldList) {
        try {
            Object builder;
            Object[] arguments;
            Method method;
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int createHigh = (int) ((0x79AF87967976L ^ key) >>> 32);
            int createMiddle = (int) ((0x79AF87967976L ^ key) << 32 >>> 48);
            int createLow = (int) ((0x79AF87967976L ^ key) << 48 >>> 48);
            long addKey = 0x4E4D7389CE9CL ^ key;
            long buildKey = 0x25D03F35F614L ^ key;
            long logKey = 0x12DD21F8D349L ^ key;
            arguments = ReflectionBridge.args(createHigh, createMiddle, (char) createLow);
            method = ReflectionBridge.findMethod(-1950638984793446462L, key);
            try {
                builder = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // eventFieldList is passed as the add value without a null check.
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-1952470644821253251L, key).get(null), eventFieldList, addKey);
            method = ReflectionBridge.findMethod(-1951069747323037814L, key);
            try {
                builder = method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(buildKey);
            method = ReflectionBridge.findMethod(-1953961504319378908L, key);
            List list;
            try {
                // Build step; its result is cast to a raw List.
                list = (List) method.invoke(builder, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(ReflectionBridge.findField(-1952412005546470268L, key).get(null), list, logKey);
            // Final call on this with a static field's value, the list and logKey.
            method = ReflectionBridge.findMethod(-1953849374615510220L, key);
            try {
                method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw EventLogger.rethrow(throwable);
        }
    }

    // Formats the message for the given error code and throws it.
    private static void reportError(int errorCode) {
        // Never returns, since every path ends in a throw. Whether the code is in the group 1 to 6
        // decides the format string, the array size, the second argument and the exception type:
        // IllegalArgumentException for 1 to 6, IllegalStateException otherwise. The low 32 bits of
        // this fixed key serve as the salt for every decodeString call.
        long key = 37092820534083L;
        // With currentKey null, the arguments depend only on the code; with it non-null, the array
        // size becomes the code itself and index 0 stays null.
        String activeKey = EventLogger.getCurrentKey();
        try {
            String format;
            switch (errorCode) {
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: {
                    format = EventLogger.decodeString(1482925980 + 31462, -1482925980 + -(char) -23901, (int) key);
                    break;
                }
                default: {
                    format = EventLogger.decodeString(1482925980 + 31463, -1482925980 + -(char) -14968, (int) key);
                }
            }
            // Example with currentKey null: code 4 gives three slots, and code 0 or 9 gives two.
            int size = errorCode;
            if (activeKey == null) {
                switch (errorCode) {
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: 
                    case 6: {
                        size = 3;
                        break;
                    }
                    default: {
                        size = 2;
                    }
                }
            }
            Object[] arguments = new Object[size];
            // Index 0 depends on the code: 1, 4 and 5 share one string, 2 and 3 another, 6 has its
            // own and all other codes a fourth.
            if (activeKey == null) {
                switch (errorCode) {
                    case 1: 
                    case 4: 
                    case 5: {
                        arguments[0] = EventLogger.decodeString(1482925980 + 31460, 1482925980 + 30695, (int) key);
                        break;
                    }
                    case 2: 
                    case 3: {
                        arguments[0] = EventLogger.decodeString(1482925980 + 31467, 1482925980 + (char) -12615, (int) key);
                        break;
                    }
                    case 6: {
                        arguments[0] = EventLogger.decodeString(1482925980 + 31466, 1482925980 + (char) -30049, (int) key);
                        break;
                    }
                    default: {
                        arguments[0] = EventLogger.decodeString(1482925980 + 31461, -1482925980 + -(char) -14031, (int) key);
                    }
                }
            }
            // Index 1 gets one string for codes 1 to 6. Other codes get a second string, replaced
            // by the first when currentKey is non-null.
            switch (errorCode) {
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: {
                    arguments[1] = EventLogger.decodeString(1482925980 + 31464, -1482925980 + -(char) -13825, (int) key);
                    break;
                }
                default: {
                    arguments[1] = EventLogger.decodeString(1482925980 + 31465, 1482925980 + (char) -18808, (int) key);
                    if (activeKey != null) {
                        arguments[1] = EventLogger.decodeString(1482925980 + 31464, -1482925980 + -(char) -13825, (int) key);
                    }
                }
            }
            // Without an active key only the entry for the code is filled; with one every later entry is applied in turn.
            switch (errorCode) {
                default: {
                    // With currentKey null and a code outside 1 to 6, this break leaves index 2
                    // unset, matching the two-slot array.
                    if (activeKey == null) {
                        break;
                    }
                }
                // With currentKey null, code 1 writes its own string and stops here; codes 2 to 6
                // enter at their own case below.
                case 1: {
                    arguments[2] = EventLogger.decodeString(1482925980 + 31471, 1482925980 + (char) -29309, (int) key);
                    if (activeKey == null) {
                        break;
                    }
                }
                case 2: {
                    arguments[2] = EventLogger.decodeString(1482925980 + 31470, 1482925980 + (char) -25311, (int) key);
                    if (activeKey == null) {
                        break;
                    }
                }
                case 3: {
                    arguments[2] = EventLogger.decodeString(1482925980 + 31469, -1482925980 + -(char) -25886, (int) key);
                    if (activeKey == null) {
                        break;
                    }
                }
                case 4: {
                    arguments[2] = EventLogger.decodeString(1482925980 + 31468, -1482925980 + -(char) -16254, (int) key);
                    if (activeKey == null) {
                        break;
                    }
                }
                // Codes 5 and 6 share this string. When currentKey is non-null every case falls
                // into the next, so this is the final value of index 2 for any code.
                case 5: 
                case 6: {
                    arguments[2] = EventLogger.decodeString(1482925980 + 31475, 1482925980 + (char) -24962, (int) key);
                }
            }
            // String.format ignores surplus arguments, so a format with fewer placeholders than
            // slots still works. It throws MissingFormatArgumentException, an
            // IllegalArgumentException, if the format needs more arguments than the array holds.
            String message = String.format(format, arguments);
            switch (errorCode) {
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: {
                    // Codes 1 to 6 leave here; no code in this group reaches the line after the
                    // switch.
                    throw new IllegalArgumentException(message);
                }
            }
            // Codes outside 1 to 6, for example 0, end here.
            throw new IllegalStateException(message);
        }
        catch (IllegalStateException e) {
            // Any IllegalStateException, including the one thrown just above, is rethrown as the
            // same object.
            throw EventLogger.unwrap(e);
        }
    }

    /**
     * A plain static write without synchronization; the static initializer calls it with null and
     * logSession with a non-null value.
     */
    public static void setCurrentKey(String key) {
        currentKey = key;
    }

    /**
     * Returns the shared static value; every instance sees the same one.
     */
    public static String getCurrentKey() {
        return currentKey;
    }

    /**
     * Returns its argument unchanged, so throw unwrap(e) rethrows e itself with its original stack
     * trace.
     */
    private static IllegalStateException unwrap(IllegalStateException illegalStateException) {
        return illegalStateException;
    }

    // Decodes and caches the string table entry selected by the given keys.
    private static String decodeString(int slotKey, int charKey, int salt) {
        int seed;
        // The slot index is slotKey XOR salt XOR 0x61C0, kept to 16 bits. With made-up inputs
        // slotKey 0x61C5 and salt 0, the slot is 5. The same (slotKey, salt) pair always selects
        // the same slot, which is what makes the cache below valid.
        int slot = slotKey ^ salt ^ 0x61C0;
        slot &= 0xFFFF;
        // On a cache hit, callers get the same interned instance and the table entry is not
        // decoded again.
        if (decryptedStrings[slot] != null) {
            return decryptedStrings[slot];
        }
        // toCharArray returns a copy, so decoding in place leaves the table entry as it was
        // loaded.
        char[] chars = encryptedStrings[slot].toCharArray();
        // The low byte of the first encoded character selects a seed from a fixed table of 256
        // cases, where 255 falls to the default. The seed shifts both starting keys computed after
        // the switch.
        switch (chars[0] & 0xFF) {
            case 0: {
                seed = 61;
                break;
            }
            case 1: {
                seed = 253;
                break;
            }
            case 2: {
                seed = 90;
                break;
            }
            case 3: {
                seed = 24;
                break;
            }
            case 4: {
                seed = 187;
                break;
            }
            case 5: {
                seed = 118;
                break;
            }
            case 6: {
                seed = 135;
                break;
            }
            case 7: {
                seed = 102;
                break;
            }
            case 8: {
                seed = 175;
                break;
            }
            case 9: {
                seed = 166;
                break;
            }
            case 10: {
                seed = 251;
                break;
            }
            case 11: {
                seed = 59;
                break;
            }
            case 12: {
                seed = 111;
                break;
            }
            case 13: {
                seed = 88;
                break;
            }
            case 14: {
                seed = 9;
                break;
            }
            case 15: {
                seed = 80;
                break;
            }
            case 16: {
                seed = 193;
                break;
            }
            case 17: {
                seed = 199;
                break;
            }
            case 18: {
                seed = 112;
                break;
            }
            case 19: {
                seed = 192;
                break;
            }
            case 20: {
                seed = 233;
                break;
            }
            case 21: {
                seed = 39;
                break;
            }
            case 22: {
                seed = 84;
                break;
            }
            case 23: {
                seed = 183;
                break;
            }
            case 24: {
                seed = 7;
                break;
            }
            case 25: {
                seed = 168;
                break;
            }
            case 26: {
                seed = 194;
                break;
            }
            case 27: {
                seed = 188;
                break;
            }
            case 28: {
                seed = 104;
                break;
            }
            case 29: {
                seed = 219;
                break;
            }
            case 30: {
                seed = 222;
                break;
            }
            case 31: {
                seed = 1;
                break;
            }
            case 32: {
                seed = 60;
                break;
            }
            case 33: {
                seed = 23;
                break;
            }
            case 34: {
                seed = 164;
                break;
            }
            case 35: {
                seed = 22;
                break;
            }
            case 36: {
                seed = 93;
                break;
            }
            case 37: {
                seed = 16;
                break;
            }
            case 38: {
                seed = 18;
                break;
            }
            case 39: {
                seed = 154;
                break;
            }
            case 40: {
                seed = 142;
                break;
            }
            case 41: {
                seed = 12;
                break;
            }
            case 42: {
                seed = 136;
                break;
            }
            case 43: {
                seed = 227;
                break;
            }
            case 44: {
                seed = 87;
                break;
            }
            case 45: {
                seed = 140;
                break;
            }
            case 46: {
                seed = 113;
                break;
            }
            case 47: {
                seed = 116;
                break;
            }
            case 48: {
                seed = 21;
                break;
            }
            case 49: {
                seed = 69;
                break;
            }
            case 50: {
                seed = 108;
                break;
            }
            case 51: {
                seed = 20;
                break;
            }
            case 52: {
                seed = 17;
                break;
            }
            case 53: {
                seed = 76;
                break;
            }
            case 54: {
                seed = 252;
                break;
            }
            case 55: {
                seed = 196;
                break;
            }
            case 56: {
                seed = 52;
                break;
            }
            case 57: {
                seed = 137;
                break;
            }
            case 58: {
                seed = 165;
                break;
            }
            case 59: {
                seed = 42;
                break;
            }
            case 60: {
                seed = 162;
                break;
            }
            case 61: {
                seed = 106;
                break;
            }
            case 62: {
                seed = 94;
                break;
            }
            case 63: {
                seed = 29;
                break;
            }
            case 64: {
                seed = 163;
                break;
            }
            case 65: {
                seed = 89;
                break;
            }
            case 66: {
                seed = 32;
                break;
            }
            case 67: {
                seed = 243;
                break;
            }
            case 68: {
                seed = 72;
                break;
            }
            case 69: {
                seed = 68;
                break;
            }
            case 70: {
                seed = 215;
                break;
            }
            case 71: {
                seed = 75;
                break;
            }
            case 72: {
                seed = 234;
                break;
            }
            case 73: {
                seed = 65;
                break;
            }
            case 74: {
                seed = 105;
                break;
            }
            case 75: {
                seed = 79;
                break;
            }
            case 76: {
                seed = 122;
                break;
            }
            case 77: {
                seed = 49;
                break;
            }
            case 78: {
                seed = 228;
                break;
            }
            case 79: {
                seed = 133;
                break;
            }
            case 80: {
                seed = 8;
                break;
            }
            case 81: {
                seed = 225;
                break;
            }
            case 82: {
                seed = 97;
                break;
            }
            case 83: {
                seed = 180;
                break;
            }
            case 84: {
                seed = 38;
                break;
            }
            case 85: {
                seed = 57;
                break;
            }
            case 86: {
                seed = 190;
                break;
            }
            case 87: {
                seed = 178;
                break;
            }
            case 88: {
                seed = 4;
                break;
            }
            case 89: {
                seed = 40;
                break;
            }
            case 90: {
                seed = 55;
                break;
            }
            case 91: {
                seed = 209;
                break;
            }
            case 92: {
                seed = 82;
                break;
            }
            case 93: {
                seed = 74;
                break;
            }
            case 94: {
                seed = 204;
                break;
            }
            case 95: {
                seed = 210;
                break;
            }
            case 96: {
                seed = 35;
                break;
            }
            case 97: {
                seed = 100;
                break;
            }
            case 98: {
                seed = 127;
                break;
            }
            case 99: {
                seed = 3;
                break;
            }
            case 100: {
                seed = 64;
                break;
            }
            case 101: {
                seed = 95;
                break;
            }
            case 102: {
                seed = 155;
                break;
            }
            case 103: {
                seed = 62;
                break;
            }
            case 104: {
                seed = 78;
                break;
            }
            case 105: {
                seed = 207;
                break;
            }
            case 106: {
                seed = 86;
                break;
            }
            case 107: {
                seed = 235;
                break;
            }
            case 108: {
                seed = 203;
                break;
            }
            case 109: {
                seed = 83;
                break;
            }
            case 110: {
                seed = 132;
                break;
            }
            case 111: {
                seed = 46;
                break;
            }
            case 112: {
                seed = 67;
                break;
            }
            case 113: {
                seed = 184;
                break;
            }
            case 114: {
                seed = 170;
                break;
            }
            case 115: {
                seed = 2;
                break;
            }
            case 116: {
                seed = 197;
                break;
            }
            case 117: {
                seed = 45;
                break;
            }
            case 118: {
                seed = 107;
                break;
            }
            case 119: {
                seed = 28;
                break;
            }
            case 120: {
                seed = 41;
                break;
            }
            case 121: {
                seed = 43;
                break;
            }
            case 122: {
                seed = 110;
                break;
            }
            case 123: {
                seed = 201;
                break;
            }
            case 124: {
                seed = 254;
                break;
            }
            case 125: {
                seed = 92;
                break;
            }
            case 126: {
                seed = 169;
                break;
            }
            case 127: {
                seed = 58;
                break;
            }
            case 128: {
                seed = 129;
                break;
            }
            case 129: {
                seed = 229;
                break;
            }
            case 130: {
                seed = 81;
                break;
            }
            case 131: {
                seed = 120;
                break;
            }
            case 132: {
                seed = 153;
                break;
            }
            case 133: {
                seed = 53;
                break;
            }
            case 134: {
                seed = 157;
                break;
            }
            case 135: {
                seed = 34;
                break;
            }
            case 136: {
                seed = 33;
                break;
            }
            case 137: {
                seed = 238;
                break;
            }
            case 138: {
                seed = 6;
                break;
            }
            case 139: {
                seed = 54;
                break;
            }
            case 140: {
                seed = 77;
                break;
            }
            case 141: {
                seed = 173;
                break;
            }
            case 142: {
                seed = 172;
                break;
            }
            case 143: {
                seed = 150;
                break;
            }
            case 144: {
                seed = 126;
                break;
            }
            case 145: {
                seed = 149;
                break;
            }
            case 146: {
                seed = 144;
                break;
            }
            case 147: {
                seed = 239;
                break;
            }
            case 148: {
                seed = 125;
                break;
            }
            case 149: {
                seed = 25;
                break;
            }
            case 150: {
                seed = 128;
                break;
            }
            case 151: {
                seed = 115;
                break;
            }
            case 152: {
                seed = 248;
                break;
            }
            case 153: {
                seed = 124;
                break;
            }
            case 154: {
                seed = 26;
                break;
            }
            case 155: {
                seed = 91;
                break;
            }
            case 156: {
                seed = 247;
                break;
            }
            case 157: {
                seed = 5;
                break;
            }
            case 158: {
                seed = 160;
                break;
            }
            case 159: {
                seed = 123;
                break;
            }
            case 160: {
                seed = 241;
                break;
            }
            case 161: {
                seed = 230;
                break;
            }
            case 162: {
                seed = 13;
                break;
            }
            case 163: {
                seed = 217;
                break;
            }
            case 164: {
                seed = 156;
                break;
            }
            case 165: {
                seed = 36;
                break;
            }
            case 166: {
                seed = 119;
                break;
            }
            case 167: {
                seed = 186;
                break;
            }
            case 168: {
                seed = 130;
                break;
            }
            case 169: {
                seed = 143;
                break;
            }
            case 170: {
                seed = 161;
                break;
            }
            case 171: {
                seed = 179;
                break;
            }
            case 172: {
                seed = 138;
                break;
            }
            case 173: {
                seed = 48;
                break;
            }
            case 174: {
                seed = 145;
                break;
            }
            case 175: {
                seed = 242;
                break;
            }
            case 176: {
                seed = 63;
                break;
            }
            case 177: {
                seed = 174;
                break;
            }
            case 178: {
                seed = 85;
                break;
            }
            case 179: {
                seed = 237;
                break;
            }
            case 180: {
                seed = 189;
                break;
            }
            case 181: {
                seed = 171;
                break;
            }
            case 182: {
                seed = 30;
                break;
            }
            case 183: {
                seed = 37;
                break;
            }
            case 184: {
                seed = 208;
                break;
            }
            case 185: {
                seed = 15;
                break;
            }
            case 186: {
                seed = 250;
                break;
            }
            case 187: {
                seed = 70;
                break;
            }
            case 188: {
                seed = 10;
                break;
            }
            case 189: {
                seed = 109;
                break;
            }
            case 190: {
                seed = 221;
                break;
            }
            case 191: {
                seed = 191;
                break;
            }
            case 192: {
                seed = 31;
                break;
            }
            case 193: {
                seed = 232;
                break;
            }
            case 194: {
                seed = 19;
                break;
            }
            case 195: {
                seed = 245;
                break;
            }
            case 196: {
                seed = 218;
                break;
            }
            case 197: {
                seed = 177;
                break;
            }
            case 198: {
                seed = 117;
                break;
            }
            case 199: {
                seed = 198;
                break;
            }
            case 200: {
                seed = 141;
                break;
            }
            case 201: {
                seed = 134;
                break;
            }
            case 202: {
                seed = 211;
                break;
            }
            case 203: {
                seed = 220;
                break;
            }
            case 204: {
                seed = 121;
                break;
            }
            case 205: {
                seed = 205;
                break;
            }
            case 206: {
                seed = 101;
                break;
            }
            case 207: {
                seed = 159;
                break;
            }
            case 208: {
                seed = 200;
                break;
            }
            case 209: {
                seed = 14;
                break;
            }
            case 210: {
                seed = 0;
                break;
            }
            case 211: {
                seed = 224;
                break;
            }
            case 212: {
                seed = 255;
                break;
            }
            case 213: {
                seed = 73;
                break;
            }
            case 214: {
                seed = 206;
                break;
            }
            case 215: {
                seed = 56;
                break;
            }
            case 216: {
                seed = 44;
                break;
            }
            case 217: {
                seed = 131;
                break;
            }
            case 218: {
                seed = 195;
                break;
            }
            case 219: {
                seed = 139;
                break;
            }
            case 220: {
                seed = 66;
                break;
            }
            case 221: {
                seed = 236;
                break;
            }
            case 222: {
                seed = 27;
                break;
            }
            case 223: {
                seed = 98;
                break;
            }
            case 224: {
                seed = 148;
                break;
            }
            case 225: {
                seed = 223;
                break;
            }
            case 226: {
                seed = 226;
                break;
            }
            case 227: {
                seed = 216;
                break;
            }
            case 228: {
                seed = 202;
                break;
            }
            case 229: {
                seed = 213;
                break;
            }
            case 230: {
                seed = 249;
                break;
            }
            case 231: {
                seed = 47;
                break;
            }
            case 232: {
                seed = 146;
                break;
            }
            case 233: {
                seed = 114;
                break;
            }
            case 234: {
                seed = 99;
                break;
            }
            case 235: {
                seed = 158;
                break;
            }
            case 236: {
                seed = 71;
                break;
            }
            case 237: {
                seed = 167;
                break;
            }
            case 238: {
                seed = 231;
                break;
            }
            case 239: {
                seed = 212;
                break;
            }
            case 240: {
                seed = 185;
                break;
            }
            case 241: {
                seed = 11;
                break;
            }
            case 242: {
                seed = 103;
                break;
            }
            case 243: {
                seed = 182;
                break;
            }
            case 244: {
                seed = 51;
                break;
            }
            case 245: {
                seed = 246;
                break;
            }
            case 246: {
                seed = 96;
                break;
            }
            case 247: {
                seed = 151;
                break;
            }
            case 248: {
                seed = 181;
                break;
            }
            case 249: {
                seed = 214;
                break;
            }
            case 250: {
                seed = 147;
                break;
            }
            case 251: {
                seed = 152;
                break;
            }
            case 252: {
                seed = 176;
                break;
            }
            case 253: {
                seed = 244;
                break;
            }
            case 254: {
                seed = 50;
                break;
            }
            default: {
                seed = 240;
            }
        }
        // mixed is charKey XOR salt; its low byte starts the key for even positions and its second
        // byte the key for odd positions.
        int mixed = charKey ^ salt;
        // Subtracts the seed modulo 256: a low byte of 10 with seed 61 gives -51, which the
        // correction below turns into 205.
        int evenKey = (mixed & 0xFF) - seed;
        if (evenKey < 0) {
            evenKey += 256;
        }
        // (mixed & 0xFFFF) >>> 8 takes bits 8 to 15, so mixed 0x1234 gives 0x12; the same seed
        // subtraction and wrap then follow.
        int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
        if (oddKey < 0) {
            oddKey += 256;
        }
        // Even and odd positions use separate running keys, so each key's sequence depends only on
        // the characters of its own parity.
        for (int index = 0; index < chars.length; ++index) {
            if (index % 2 == 0) {
                // XOR with the current key, then update the key to its 8-bit right rotation by 3
                // XOR the decoded character. For example, key 0x09 rotates to 0x21, and with a
                // decoded character 0x41 the next key is 0x60.
                chars[index] = (char) (chars[index] ^ evenKey);
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xFF;
                continue;
            }
            // Odd positions follow the same rule, using oddKey.
            chars[index] = (char) (chars[index] ^ oddKey);
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xFF;
        }
        // Interning makes equal decoded strings one instance; the cached copy is what every caller
        // receives.
        EventLogger.decryptedStrings[slot] = new String(chars).intern();
        return decryptedStrings[slot];
    }

    /**
     * Casts to the caller-chosen Throwable subtype T. Generic casts are erased, so nothing is
     * checked at runtime and any Throwable, checked or not, is thrown without being declared. The
     * RuntimeException return type is never produced; it lets callers write throw rethrow(t) so
     * the compiler treats the path as ended.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the length-prefixed string table in two passes with different masks.
    static {
        // The result array has 13 slots, the same size as decryptedStrings; count advances once
        // per chunk across both passes.
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is set here rather than read from a prefix character; later
        // lengths come from the character right after each chunk.
        char chunkLength = '*';
        // Starts at -1 because the loop increments before reading, so the first chunk begins at
        // index 0; afterwards the same increment steps past each length character.
        int position = -1;
        // From here on currentKey is null until something sets it, which is the state every
        // activeKey == null branch in the class expects at start.
        EventLogger.setCurrentKey(null);
        int xorKey = 66;
        boolean lastPass = false;
        while (true) {
            ++position;
            // substring excludes its end index, so exactly chunkLength characters are taken.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // Each character's mask is the pass's xorKey XOR one of seven constants chosen by
                // index % 7, so position 9 uses the entry for 2.
                chars[index] = (char) (chars[index] ^ (xorKey ^ switch (index % 7) {
                    case 0 -> 61;
                    case 1 -> 1;
                    case 2 -> 15;
                    case 3 -> 76;
                    case 4 -> 14;
                    case 5 -> 55;
                    default -> 34;
                }));
                ++index;
            } while (index < chars.length);
            // The chunk is interned and stored at count, which then advances.
            decoded[count++] = new String(chars).intern();
            // Moves position onto the length character of the next chunk, if there is one.
            position += chunkLength;
            // While data remains in this pass, read the next length and loop again, where
            // ++position steps past that character.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Both passes are done.
            if (lastPass) {
                break;
            }
            // Sets up the second pass: position resets, the preset length becomes 19 and the
            // per-pass key changes from 66 to 62; lastPass ensures this happens only once.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0013';
            position = -1;
            xorKey = 62;
            lastPass = true;
        }
        // Assigned only after both passes, so each static final field is set exactly once;
        // decryptedStrings starts all null and counter at zero.
        encryptedStrings = decoded;
        decryptedStrings = new String[13];
        counter = new AtomicInteger(0);
    }
}
