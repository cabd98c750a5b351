package com.jetbrains.config.xml;

/**
 * Holder of the flow flag that {@link PropertyReflector} reads.
 */
final class FlowGuard {
    private static String token;

    private FlowGuard() {
    }

    static String token() {
        return token;
    }
}
