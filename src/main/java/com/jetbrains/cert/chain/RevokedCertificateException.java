package com.jetbrains.cert.chain;

/**
 * A certificate chain with a revoked certificate.
 */
public class RevokedCertificateException extends ChainValidationException {
  public RevokedCertificateException(CertificateChainValidator validator, String message) {
    super(validator, message);
  }
}
