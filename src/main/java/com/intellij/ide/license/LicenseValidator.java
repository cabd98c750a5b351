package com.intellij.ide.license;

/**
 * Runs the queries of a licence check on one value (a licence's name or what a converter made of it).
 */
public final class LicenseValidator {
    private final Object value;

    LicenseValidator(long key, Object value) {
        this.value = value;
    }
}
