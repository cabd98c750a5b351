package com.intellij.ide.guest.model;

/**
 * A licence of the signed-in account (its id, product, licensee, kind and end date); its members are reached only through look-ups by number.
 */
public interface LicenseRecord {
}
