package com.jetbrains.config.xml;

/**
 * One certificate of a verified chain, as the chain verifier hands it on.
 */
public class CertificateInfo {
}
