package com.intellij.D.r;

/** State of a licence handler; its values are read by number. */
public interface D {
}
