package com.intellij.ide.licensing.data;

/**
 * Where the account's licences are listed from; its members are reached only through look-ups by number.
 */
public interface LicenseSource {
}
