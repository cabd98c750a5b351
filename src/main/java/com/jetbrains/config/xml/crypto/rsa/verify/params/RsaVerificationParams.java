package com.jetbrains.config.xml.crypto.rsa.verify.params;

import java.math.BigInteger;

/**
 * An RSA key as a certificate signature is verified with: private or public, modulus and exponent.
 */
public class RsaVerificationParams {
    private final boolean privateKey;
    private final BigInteger modulus;
    private final BigInteger exponent;

    public RsaVerificationParams(boolean privateKey, long key, BigInteger modulus, BigInteger exponent) {
        this.privateKey = privateKey;
        this.modulus = modulus;
        this.exponent = exponent;
    }
}
