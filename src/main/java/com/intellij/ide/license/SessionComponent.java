package com.intellij.ide.license;

/** A component of a licence session, made of parts; its members are reached only through look-ups by number. */
public interface SessionComponent {
}
