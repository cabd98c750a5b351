package com.intellij.ide.licensing;

/**
 * The query a {@link LicenseRecord} runs on its holder to read its signed data; it is answered through look-ups by number.
 */
final class SignedDataQuery {
}
