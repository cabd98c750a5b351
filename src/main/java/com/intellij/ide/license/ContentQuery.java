package com.intellij.ide.license;

/**
 * The query a {@link LicenseValidator} runs to read its content; it is answered through look-ups by number.
 */
final class ContentQuery {
}
