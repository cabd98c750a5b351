package com.intellij.ide.licensing;

/**
 * The query a {@link LicenseRecord} runs on its holder to read its flag; it is answered through look-ups by number.
 */
final class FlagQuery {
}
