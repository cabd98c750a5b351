package com.intellij.license.consent;

/**
 * The stored consents of a licence block; its members are reached only through look-ups by number.
 */
public interface ConsentStore {
}
