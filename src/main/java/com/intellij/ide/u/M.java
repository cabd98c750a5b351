package com.intellij.ide.u;

/** A licence data entry; its members are reached by number. */
public interface M {
}
