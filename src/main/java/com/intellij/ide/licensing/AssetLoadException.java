package com.intellij.ide.licensing;

/**
 * A licence text that could not be read or does not check out. The trailing numbers are the caller's key.
 */
public class AssetLoadException extends Exception {
    public AssetLoadException(String message, int keyHigh, short keyMid, int keyLow) {
        super(message);
    }
}
