package com.intellij.ide.guest.model;

/**
 * A licence of the signed-in account that carries details (where its kind is read from); its members are reached only through look-ups by number.
 */
public interface DetailedLicenseRecord extends LicenseRecord {
}
