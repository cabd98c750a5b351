package com.intellij.ide.licensing;

/**
 * Whether a licence grants access; its constants are reached by number only.
 */
public enum AccessState {
}
