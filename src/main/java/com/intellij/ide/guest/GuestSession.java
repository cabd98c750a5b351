package com.intellij.ide.guest;

/**
 * The running remote session, on the client or on the host; its members are reached only through look-ups by number.
 */
public interface GuestSession {
}
