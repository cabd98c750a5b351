package com.jetbrains.config.xml;

/**
 * The trusted roots and algorithms that a certificate chain is verified against; its members are reached only
 * through look-ups by number.
 */
public class TrustConfig {
}
