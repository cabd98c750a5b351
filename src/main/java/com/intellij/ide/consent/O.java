package com.intellij.ide.consent;

/** Licence options; its members are reached by number. */
public interface O {
}
