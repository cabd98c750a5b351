package com.intellij.ide.u.D;

/** A licence handle; its values are read by number. */
public interface D {
}
