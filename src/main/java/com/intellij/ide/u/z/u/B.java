package com.intellij.ide.u.z.u;

/** A licence model value; its members are reached by number. */
public interface B {
}
