package com.intellij.ide.license;

/**
 * The signed bytes of a licence, whose signature the licence check verifies.
 */
final class Payload {
    private final LicenseInfo owner;
    private final byte[] bytes;

    Payload(int keyHigh, int keyMid, char keyLow, LicenseInfo owner, byte[] bytes) {
        this.owner = owner;
        this.bytes = bytes;
    }
}
