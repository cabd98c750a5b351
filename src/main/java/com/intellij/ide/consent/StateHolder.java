package com.intellij.ide.consent;

/**
 * The state of a licence action; its members are reached only through look-ups by number.
 */
public interface StateHolder {
}
