package com.jetbrains.bean.props;

/**
 * The encoded certificate that a certificate chain validator starts from; its members are reached only through
 * look-ups by number.
 */
public class CertificateSource {
}
