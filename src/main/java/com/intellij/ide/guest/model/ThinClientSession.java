package com.intellij.ide.guest.model;

import com.intellij.ide.guest.GuestSession;

/**
 * The remote session as the client runs it; its account manager is reached only through look-ups by number.
 */
public interface ThinClientSession extends GuestSession {
}
