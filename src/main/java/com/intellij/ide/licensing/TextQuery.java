package com.intellij.ide.licensing;

/**
 * The query a {@link LicenseRecord} runs on its holder to read its text; it is answered through look-ups by number.
 */
final class TextQuery {
}
