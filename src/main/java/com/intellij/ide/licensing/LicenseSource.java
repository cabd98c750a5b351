package com.intellij.ide.licensing;

/** Where a licence session's licence comes from; it hands on the licence's details through look-ups by number. */
public interface LicenseSource {
}
