package com.intellij.ide.u;

/** A licence data type that is only handed on and cast; its members are reached by number. */
public interface Z {
}
