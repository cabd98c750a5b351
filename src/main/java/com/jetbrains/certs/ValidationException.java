package com.jetbrains.certs;

/**
 * A certificate chain that does not verify.
 */
public class ValidationException extends Exception {
    public ValidationException(CertificateChainVerifier verifier, String message) {
        super(message);
    }
}
