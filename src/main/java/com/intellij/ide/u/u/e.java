package com.intellij.ide.u.u;

/** Licence configuration; its members are reached by number. */
public interface e {
}
