package com.intellij.ide.guest.model;

/**
 * The account manager of a remote session: its signed-in account session; its members are reached only through look-ups by number.
 */
public interface AuthManager {
}
