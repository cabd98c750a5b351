package com.jetbrains.config.xml;

/**
 * The running state of a {@link DigestEngine}: the hash words of a digest of the given length.
 */
final class HashState {
    private final int length;

    HashState(int length, int keyHigh, int keyMid, char keyLow) {
        this.length = length;
    }
}
