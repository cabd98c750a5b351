package com.intellij.ide.guest.model;

/**
 * The licences of the signed-in account, as a list; its members are reached only through look-ups by number.
 */
public interface LicenseCollection {
}
