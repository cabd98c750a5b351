package com.intellij.ide.license;

/**
 * The query a {@link LicenseValidator} runs to read its flag; it is answered through look-ups by number.
 */
final class FlagQuery {
}
