package com.intellij.ide.license;

/**
 * A licence text handed to a {@link LicenseValidator} query.
 */
final class Dataset {
    private final String text;

    Dataset(long key, String text) {
        this.text = text;
    }
}
