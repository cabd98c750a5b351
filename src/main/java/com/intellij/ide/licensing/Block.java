package com.intellij.ide.licensing;

/**
 * A licence block as a licence action reads it; its members are reached only through look-ups by number.
 */
public interface Block {
}
