package com.intellij.ide.license;

/**
 * The account service's answer to a sign-in request (the session it opened); its members are reached only through
 * look-ups by number.
 */
public interface AuthResponse {
}
