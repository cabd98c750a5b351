package com.intellij.ide.licensing.consent;

/**
 * The options of a licence action; its members are reached only through look-ups by number.
 */
public interface OptionHolder {
}
