package com.intellij.ide.license;

/**
 * The outcome of an account request as it is handed on: its value, and the failure when there is one. The middle
 * numbers are the caller's key.
 */
public final class ConsentWrapper<T> {
    private final T value;
    private final Throwable failure;

    public ConsentWrapper(T value, int keyHigh, int keyMid, char keyLow, Throwable failure) {
        this.value = value;
        this.failure = failure;
    }
}
