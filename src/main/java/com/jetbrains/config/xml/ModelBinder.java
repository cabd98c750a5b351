package com.jetbrains.config.xml;

/**
 * Holder of the flow flag that {@link HtmlEscaper} reads.
 */
final class ModelBinder {
    private static String token;

    private ModelBinder() {
    }

    static String token() {
        return token;
    }
}
