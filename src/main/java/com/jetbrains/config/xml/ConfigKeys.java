package com.jetbrains.config.xml;

/**
 * Holder of the flow flag that {@link DigestEngine} reads.
 */
final class ConfigKeys {
    private static String marker;

    private ConfigKeys() {
    }

    static String marker() {
        return marker;
    }
}
