package com.jetbrains.certs;

/**
 * A certificate chain with a revoked certificate.
 */
public class RevocationException extends ValidationException {
    public RevocationException(CertificateChainVerifier verifier, String message) {
        super(verifier, message);
    }
}
