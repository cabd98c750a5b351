package com.intellij.ide.licensing;

/**
 * What handles the licence of an asset context, as its owner hands it out; its members are reached only through
 * look-ups by number.
 */
public interface LicenseHandler {
}
