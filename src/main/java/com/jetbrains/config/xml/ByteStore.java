package com.jetbrains.config.xml;

/**
 * The input buffer of a {@link DigestEngine}; its members are reached only through look-ups by number.
 */
final class ByteStore {
}
