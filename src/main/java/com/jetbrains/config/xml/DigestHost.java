package com.jetbrains.config.xml;

/**
 * The class whose assertion status {@link DigestEngine} takes.
 */
final class DigestHost {
    private DigestHost() {
    }
}
