package com.intellij.ide.license;

import com.intellij.ide.session.BuildInfoSource;
import com.intellij.ide.session.ChannelHandle;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

/**
 * The base of the licence sessions: the life cycle of a session (launched, started, stopped, finished), the store it
 * is kept in and the supplier of its result. It also holds the flow flags that the licence classes read.
 */
public abstract class BaseRemoteSession {
    private static String[] flags;

    private final SupplierWrapper result;
    private final SessionStore store;
    private CompletableDeferred<Object> finished;

    protected BaseRemoteSession(long key, SupplierWrapper result, SessionStore store) {
        this.result = result;
        this.store = store;
    }

    public static String[] snapshot() {
        return flags;
    }

    public static String[] getFlags() {
        return flags;
    }

    public static String[] guardStrings() {
        return flags;
    }

    protected abstract boolean isStarted(long key);

    public abstract ChannelHandle getSettings(long key);

    public abstract ModelView getContextHandle(long key);

    public abstract String getDisplayName(long key);

    public abstract BuildInfoSource getState(long key);

    public abstract void dispatchEvent(EventData intent, long key);

    protected abstract void startSession(long key);

    protected abstract void stopSession(int high, int mid, char low);

    /** Starts the session; what it returns completes with the session's result once the session finishes. */
    public Deferred launchAsync(long key) {
        finished = CompletableDeferredKt.CompletableDeferred(null);
        startSession(key);
        return finished;
    }

    /** Stops the session and hands its result to what {@link #launchAsync} returned. */
    protected void finishSession(int high, int mid, char low) {
        stopSession(high, mid, low);
        if (finished != null) {
            finished.complete(result.get());
        }
    }
}
