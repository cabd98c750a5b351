package com.intellij.ide.u.D;

/** A licence event; its members are reached by number. */
public interface Q {
}
