package com.intellij.ide.license;

/**
 * The query a {@link LicenseValidator} runs to read its content in the other form; it is answered through look-ups by number.
 */
final class AlternateContentQuery {
}
