package com.jetbrains.cert.chain;

/**
 * A certificate chain that does not validate.
 */
public class ChainValidationException extends Exception {
  public ChainValidationException(CertificateChainValidator validator, String message) {
    super(message);
  }
}
