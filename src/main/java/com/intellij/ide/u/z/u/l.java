package com.intellij.ide.u.z.u;

/** A licence list entry that can be expanded; its members are reached by number. */
public interface l {
}
