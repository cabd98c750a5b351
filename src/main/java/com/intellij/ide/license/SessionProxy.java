package com.intellij.ide.license;

/**
 * The part of a feedback sender that knows the session's participants; its members are reached only through look-ups
 * by number.
 */
public interface SessionProxy {
}
