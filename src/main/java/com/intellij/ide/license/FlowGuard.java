package com.intellij.ide.license;

/**
 * Holder of the flow flags that {@link AccountAuthManager} reads.
 */
final class FlowGuard {
    private static String[] flags;

    private FlowGuard() {
    }

    static String[] state() {
        return flags;
    }
}
