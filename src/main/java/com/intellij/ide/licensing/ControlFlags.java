package com.intellij.ide.licensing;

/**
 * Holder of the flow flags that {@link LicenseRecord} reads.
 */
final class ControlFlags {
    private static String[] flags;

    private ControlFlags() {
    }

    static String[] current() {
        return flags;
    }
}
