package com.intellij.ide.license;

/**
 * The account whose sign-in an {@link AccountAuthManager} keeps; its members are reached only through look-ups by number.
 */
public interface AccountHolder {
}
