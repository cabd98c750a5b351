package com.intellij.ide.dialogs;

/**
 * What waits for a licence session's connection to complete; its members are reached only through look-ups by number.
 */
public interface ApplicationAction {
}
