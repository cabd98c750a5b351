package com.intellij.ide.licensing;

/**
 * The query a {@link LicenseRecord} runs on its holder to read whether it is valid; it is answered through look-ups by number.
 */
final class ValidityQuery {
}
