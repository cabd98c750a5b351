package com.intellij.ide.consent;

/** What a licence sync session describes its state with; its members are reached only through look-ups by number. */
public interface Descriptor {
}
