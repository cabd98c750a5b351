package com.intellij.ide.licensing;

/**
 * The signed bytes of a {@link LicenseRecord}, whose signature the licence check verifies.
 */
final class SignedPayload {
    private final LicenseRecord owner;
    private final byte[] bytes;

    SignedPayload(long key, LicenseRecord owner, byte[] bytes) {
        this.owner = owner;
        this.bytes = bytes;
    }
}
