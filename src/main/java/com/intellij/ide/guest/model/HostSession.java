package com.intellij.ide.guest.model;

import com.intellij.ide.guest.GuestSession;

/**
 * The remote session as the host runs it; its account manager is reached only through look-ups by number.
 */
public interface HostSession extends GuestSession {
}
