package com.intellij.ide.u.z.u;

/** A licence list entry; its members are reached by number. */
public interface un {
}
