package com.intellij.ide.licensing;

/**
 * What a licence action reports its outcome to; its members are reached only through look-ups by number.
 */
public interface Callback {
}
