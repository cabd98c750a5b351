package com.jetbrains.cert.props.crypto.rsa.key.spec;

import java.math.BigInteger;

/**
 * An RSA key as a certificate signature is checked with: private or public, modulus and exponent.
 */
public class SignatureParameters {
  private final boolean privateKey;
  private final BigInteger modulus;
  private final BigInteger exponent;

  public SignatureParameters(boolean privateKey, BigInteger modulus, long key, BigInteger exponent) {
    this.privateKey = privateKey;
    this.modulus = modulus;
    this.exponent = exponent;
  }
}
