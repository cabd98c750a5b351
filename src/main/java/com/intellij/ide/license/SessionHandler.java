package com.intellij.ide.license;

/**
 * Told when the account session of an {@link AccountAuthManager} changes; its members are reached only through
 * look-ups by number.
 */
public interface SessionHandler {
}
