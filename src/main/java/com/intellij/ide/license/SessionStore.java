package com.intellij.ide.license;

/** Where a licence session is kept; its members are reached only through look-ups by number. */
public interface SessionStore {
}
