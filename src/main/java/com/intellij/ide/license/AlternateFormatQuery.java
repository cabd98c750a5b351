package com.intellij.ide.license;

/**
 * The query a {@link LicenseValidator} runs to read the form it is in; it is answered through look-ups by number.
 */
final class AlternateFormatQuery {
}
