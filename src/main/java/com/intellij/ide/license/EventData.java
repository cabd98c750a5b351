package com.intellij.ide.license;

/**
 * The settings a licence session is made with; its members are reached only through look-ups by number.
 */
public interface EventData {
}
