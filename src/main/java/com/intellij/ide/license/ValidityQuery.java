package com.intellij.ide.license;

/**
 * The query a {@link LicenseValidator} runs to read whether it is valid; it is answered through look-ups by number.
 */
final class ValidityQuery {
}
