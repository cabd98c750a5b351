package com.intellij.ide.consent;

/** A licence context; its members are reached by number. */
public interface C {
}
